/*
 * Holds a per-class statistics reply made of a status, a message and a read-only list of entries.
 * Every entry value arrives as a String, counts and prices included, so any arithmetic needs
 * parsing first.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 班型统计: 每项为一个班型的人数、平均价与最低价 (数字串). class_id 作为 Intent 的 String extra 传给订单明细.
 */
public class ClassMoney {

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
         * Kept as a String so it can be passed on unchanged as a String extra, with no conversion.
         */
        private String class_id;
        private String class_name;
        private String min;
        private String nums;
        private String pingjun;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getMin() {
            return min;
        }

        public String getNums() {
            return nums;
        }

        public String getPingjun() {
            return pingjun;
        }
    }
}
