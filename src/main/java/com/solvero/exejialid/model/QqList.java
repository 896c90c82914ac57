/*
 * Holds the monthly absence reply, with one entry per coach giving student and absence-day counts.
 * Only isShow can be changed after parsing.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 当月缺勤: 每位教练的学员数与缺勤天数. isShow 是列表展开的标记, 由应用设置 (1 为展开).
 */
public class QqList {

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

        private int coach_id;
        private String coach_name;
        private String coach_phone;
        /**
         * Defaults to 0, so every entry starts collapsed. Expanding an entry sets it to 1 through
         * setIsShow, and setting it back to 0 collapses it again.
         */
        private int isShow;
        private int noWorkNum;
        private int xyNum;

        public int getCoach_id() {
            return coach_id;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public String getCoach_phone() {
            return coach_phone;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getNoWorkNum() {
            return noWorkNum;
        }

        public int getXyNum() {
            return xyNum;
        }
    }
}
