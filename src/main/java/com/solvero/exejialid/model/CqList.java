/*
 * Holds a day's attendance reply, in which data wraps the summed used and remaining counts along
 * with a per-coach list. ListBean is declared beside DataBean rather than inside it, although only
 * DataBean.getList refers to it.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 当日考勤: 合计的已约与剩余, list 为每位教练.
 */
public class CqList {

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

        private List<ListBean> list;
        /**
         * Both totals are read as sent and are not summed from the list in this class.
         */
        private int totalRemain;
        private int totalUsed;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalRemain() {
            return totalRemain;
        }

        public int getTotalUsed() {
            return totalUsed;
        }
    }

    public static class ListBean {

        private String coach_name;
        private String coach_phone;
        /**
         * A per-coach absence count, held next to that coach's used and remaining slot counts.
         */
        private int noWorkNum;
        private int remainNum;
        private int usedNum;

        public String getCoach_name() {
            return coach_name;
        }

        public String getCoach_phone() {
            return coach_phone;
        }

        public int getNoWorkNum() {
            return noWorkNum;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public int getUsedNum() {
            return usedNum;
        }
    }
}
