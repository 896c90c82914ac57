/*
 * Holds the per-subject student breakdown, in which data wraps the total and one ListBean per
 * subject. ListBean is declared beside DataBean rather than inside it. num is an int, while
 * percent is a String as sent.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 各科目在学学员: total 为总人数, list 每项为一个科目 (km 如 "科目一").
 */
public class StudyStudent {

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
         * Read as sent, not summed from list.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class ListBean {

        private String km;
        private int num;
        private String percent;

        public String getKm() {
            return km;
        }

        public int getNum() {
            return num;
        }

        public String getPercent() {
            return percent;
        }
    }
}
