/*
 * Holds one page of enrolment orders plus period totals. In DataBean, bmStudentNum and money cover
 * the whole chosen period, while list holds only the current page, so summing list entries gives
 * that page's share rather than the period total.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 招生订单分页列表: bmStudentNum 与 money 为所选时段的合计, list 为本页订单.
 */
public class ZhaoshengModel {

    private DataBean data;
    private String msg;
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private int bmStudentNum;
        private List<ListBean> list;
        /**
         * A String, so the amount keeps the formatting it was sent with and must be parsed before
         * any arithmetic.
         */
        private String money;

        public int getBmStudentNum() {
            return bmStudentNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getMoney() {
            return money;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, though only DataBean.getList uses it. Each
     * order's money is a String, like the period total.
     */
    public static class ListBean {

        private String class_name;
        private String create_time_str;
        private String full_name;
        private String money;
        private String phone;
        private String school_name;

        public String getClass_name() {
            return class_name;
        }

        public String getCreate_time_str() {
            return create_time_str;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getMoney() {
            return money;
        }

        public String getPhone() {
            return phone;
        }

        public String getSchool_name() {
            return school_name;
        }
    }
}
