/*
 * Holds a reply whose data is a list of DataBean rows rather than a single bean. Each row keeps
 * five Strings and an int me, and the classes only store values without ordering or checking the
 * rows.
 */
package com.solvero.exejialid.model;

import java.util.List;

public class RemainList {

    private String msg;
    private int status;
    /**
     * Null until set, so callers must check it before asking for its size or looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public static class DataBean {

        private String class_name;
        private String coach_name;
        private String lesson_name;
        /**
         * Primitive int reads 0 when unset, and me and me_name are separate fields that nothing
         * keeps in step.
         */
        private int me;
        private String me_name;
        /**
         * Held as a String with no parsing or format check here.
         */
        private String time;
        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public void setLesson_name(String lesson_name) {
            this.lesson_name = lesson_name;
        }

        public int getMe() {
            return me;
        }

        public void setMe(int me) {
            this.me = me;
        }

        public String getMe_name() {
            return me_name;
        }

        public void setMe_name(String me_name) {
            this.me_name = me_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
