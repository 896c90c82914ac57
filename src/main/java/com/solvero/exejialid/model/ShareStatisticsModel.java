/*
 * Holds the per-day share overview reply. Each entry pairs a day string with three count strings
 * and has only getters.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 分享热力图按天概览. day 为 yyyyMMdd, 次数为数字串.
 */
public class ShareStatisticsModel {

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
         * yyyyMMdd text compares in date order, so entries can be sorted by this string directly.
         */
        private String day;
        private String dj_num;
        private String share_num;
        private String visit_num;

        public String getDay() {
            return day;
        }

        public String getDj_num() {
            return dj_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public String getVisit_num() {
            return visit_num;
        }
    }
}
