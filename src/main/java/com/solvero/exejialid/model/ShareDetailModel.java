/*
 * Holds the share heat map detail reply, with one entry per coach. Every count arrives as a
 * String, so sorting or totalling needs numeric parsing first; compared as text, "10" sorts before
 * "9".
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 分享热力图详情: 每项为一位教练的分享、访问与报名次数.
 */
public class ShareDetailModel {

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
        private String dj_num;
        private String share_num;
        /**
         * Kept as the String that was sent; nothing here parses it.
         */
        private String stage;
        private String visit_num;

        public String getCoach_name() {
            return coach_name;
        }

        public String getDj_num() {
            return dj_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public String getStage() {
            return stage;
        }

        public String getVisit_num() {
            return visit_num;
        }
    }
}
