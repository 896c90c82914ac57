/*
 * Holds the school overview reply as one read-only DataBean of counts and an amount. The counts
 * are ints, while money is a String that keeps the formatting it was sent with.
 */
package com.solvero.exejialid.model;

/**
 * 驾校概览: 约课数、在学学员、教练数、报名人数、金额.
 */
public class SchoolInfoModel {

    /**
     * Null until filled by parsing, so check status before reading it.
     */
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
        private int coachCount;
        private String money;
        private int studyStudentNum;
        private int yueKeCount;

        public int getBmStudentNum() {
            return bmStudentNum;
        }

        public int getCoachCount() {
            return coachCount;
        }

        public String getMoney() {
            return money;
        }

        public int getStudyStudentNum() {
            return studyStudentNum;
        }

        public int getYueKeCount() {
            return yueKeCount;
        }
    }
}
