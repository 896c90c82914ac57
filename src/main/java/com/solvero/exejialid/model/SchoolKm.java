/*
 * Holds the subject list reply. DataBean has a public constructor, so entries can be built in code
 * as well as parsed, for example an extra entry whose lesson_id is null.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 驾校科目列表 (约课与剩余名额的科目筛选). lesson_id 为 null 的项表示不筛选.
 */
public class SchoolKm {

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

        /**
         * An Integer rather than an int, so that null can stand for no filter. Unboxing a null
         * value into an int throws NullPointerException.
         */
        private Integer lesson_id;
        private String lesson_name;

        public DataBean(Integer lesson_id, String lesson_name) {
            this.lesson_id = lesson_id;
            this.lesson_name = lesson_name;
        }

        public Integer getLesson_id() {
            return lesson_id;
        }

        public String getLesson_name() {
            return lesson_name;
        }
    }
}
