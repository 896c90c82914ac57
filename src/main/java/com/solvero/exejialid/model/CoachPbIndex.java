/*
 * Holds the scheduling home reply as two separate lists of days. data1 holds attendance counts and
 * data2 holds slot counts. Each list is keyed by its own day string, and nothing in this class
 * links the two, so pairing entries by index or by day is left to the reader.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 排班首页: data1 为逐日出勤与缺勤教练数, data2 为逐日已约、剩余与总名额. day 为 yyyyMMdd.
 */
public class CoachPbIndex {

    private List<Data1Bean> data1;
    private List<Data2Bean> data2;
    private String msg;
    private int status;

    public List<Data1Bean> getData1() {
        return data1;
    }

    public List<Data2Bean> getData2() {
        return data2;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public static class Data1Bean {

        /**
         * A yyyyMMdd string sorts as text in the same order as the dates it names.
         */
        private String day;
        private int noWorkNum;
        private int workNum;

        public String getDay() {
            return day;
        }

        public int getNoWorkNum() {
            return noWorkNum;
        }

        public int getWorkNum() {
            return workNum;
        }
    }

    public static class Data2Bean {

        private String day;
        /**
         * Read as sent. It is not computed here from totalNum minus usedNum.
         */
        private int remainNum;
        private int totalNum;
        private int usedNum;

        public String getDay() {
            return day;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getUsedNum() {
            return usedNum;
        }
    }
}
