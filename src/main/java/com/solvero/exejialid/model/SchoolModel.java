/*
 * Holds the reply listing the principal's schools as pairs of id and name.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 校长所属驾校的列表.
 */
public class SchoolModel {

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
         * A primitive, so an absent value reads as 0 rather than null.
         */
        private int id;
        private String school_name;

        public int getId() {
            return id;
        }

        public String getSchool_name() {
            return school_name;
        }
    }
}
