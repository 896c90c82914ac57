/*
 * Holds the order detail reply for one class as a list of rows with read-only String fields. money
 * stays a decimal string, and no rounding happens in this class.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 某班型的订单明细. money 为数字串, 显示时取整.
 */
public class OrderDetail {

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

        private String class_name;
        private String full_name;
        /**
         * A String, so it must be parsed to a number before any rounding or summing.
         */
        private String money;
        private String shijian;

        public String getClass_name() {
            return class_name;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getMoney() {
            return money;
        }

        public String getShijian() {
            return shijian;
        }
    }
}
