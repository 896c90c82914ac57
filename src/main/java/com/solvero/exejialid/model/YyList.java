/*
 * Holds the day's booking list, with one entry per booking giving the coach, lesson and names
 * along with a time string. All fields are read-only Strings.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 当日约课列表.
 */
public class YyList {

    private List<DataBean> data;
    private String msg;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String coach_name;
        private String lesson_name;
        private String me_name;
        /**
         * A String as sent; nothing here parses it into a time.
         */
        private String time;
        private String true_name;

        public String getCoach_name() {
            return coach_name;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public String getMe_name() {
            return me_name;
        }

        public String getTime() {
            return time;
        }

        public String getTrue_name() {
            return true_name;
        }
    }
}
