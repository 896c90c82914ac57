/*
 * Holds a reply of status, message and a DataBean whose summary values are all Strings and whose
 * monthList holds ListBean rows, each pairing a float shishou with a String yuefen. Everything is
 * getters and setters with no checks. The outer class and both nested classes implement
 * Serializable, because Java serialization of the whole object fails if any reachable nested
 * object is not serializable. The monthList field is written only if its runtime list class is
 * serializable too.
 */
package com.solvero.exejialid.model;

import java.io.Serializable;
import java.util.List;

public class IncomeChartModel implements Serializable{

    private DataBean data;
    private String msg;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean implements Serializable{

        /**
         * All four summary values are Strings, so callers parse them themselves, and text that is
         * not a number fails at that point, not here.
         */
        private String percent;
        private String pingjun;
        private String shishou;
        private String yingshou;
        /**
         * Null until set, so a missing month list and an empty one are different cases for
         * callers.
         */
        private List<ListBean> monthList;

        public List<ListBean> getMonthList() {
            return monthList;
        }

        public void setMonthList(List<ListBean> monthList) {
            this.monthList = monthList;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getPingjun() {
            return pingjun;
        }

        public void setPingjun(String pingjun) {
            this.pingjun = pingjun;
        }

        public String getShishou() {
            return shishou;
        }

        public void setShishou(String shishou) {
            this.shishou = shishou;
        }

        public String getYingshou() {
            return yingshou;
        }

        public void setYingshou(String yingshou) {
            this.yingshou = yingshou;
        }
    }

    public static class ListBean implements Serializable{

        /**
         * Primitive float reads 0 when unset, so a missing value cannot be told from a real zero.
         */
        private float shishou;
        private String yuefen;

        public float getShishou() {
            return shishou;
        }

        public void setShishou(float shishou) {
            this.shishou = shishou;
        }

        public String getYuefen() {
            return yuefen;
        }

        public void setYuefen(String yuefen) {
            this.yuefen = yuefen;
        }
    }
}
