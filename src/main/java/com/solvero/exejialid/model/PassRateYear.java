/*
 * Holds a reply of status, message and a DataBean with three lists, km1, km2 and km3, each typed
 * as a list of ListBean1 rows. Each row pairs a float pass_rate and an int renshu with a String
 * yuefen. Nothing here sorts, fills or checks the rows, and nothing keeps the three lists the same
 * length.
 */
package com.solvero.exejialid.model;

import java.util.List;

public class PassRateYear {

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

    public static class DataBean {
        /**
         * Each list is null until set, so callers must handle both a null list and an empty one.
         */
        private List<ListBean1> km1;
        private List<ListBean1> km2;
        private List<ListBean1> km3;

        public List<ListBean1> getKm1() {
            return km1;
        }

        public void setKm1(List<ListBean1> km1) {
            this.km1 = km1;
        }

        public List<ListBean1> getKm2() {
            return km2;
        }

        public void setKm2(List<ListBean1> km2) {
            this.km2 = km2;
        }

        public List<ListBean1> getKm3() {
            return km3;
        }

        public void setKm3(List<ListBean1> km3) {
            this.km3 = km3;
        }

    }

    public static class ListBean1 {

        /**
         * A row whose fields are never set reads pass_rate 0 and renshu 0, not null, because both
         * fields are primitives.
         */
        private float pass_rate;
        private int renshu;
        private String yuefen;

        public float getPass_rate() {
            return pass_rate;
        }

        public void setPass_rate(float pass_rate) {
            this.pass_rate = pass_rate;
        }

        public int getRenshu() {
            return renshu;
        }

        public void setRenshu(int renshu) {
            this.renshu = renshu;
        }

        public String getYuefen() {
            return yuefen;
        }

        public void setYuefen(String yuefen) {
            this.yuefen = yuefen;
        }
    }

    /**
     * Has the same fields and accessors as ListBean1 but is a separate type, so an instance cannot
     * be stored in a List<ListBean1> or cast to ListBean1. The same holds for ListBean3.
     */
    public static class ListBean2 {

        private float pass_rate;
        private int renshu;
        private String yuefen;

        public float getPass_rate() {
            return pass_rate;
        }

        public void setPass_rate(float pass_rate) {
            this.pass_rate = pass_rate;
        }

        public int getRenshu() {
            return renshu;
        }

        public void setRenshu(int renshu) {
            this.renshu = renshu;
        }

        public String getYuefen() {
            return yuefen;
        }

        public void setYuefen(String yuefen) {
            this.yuefen = yuefen;
        }
    }

    public static class ListBean3 {
        private float pass_rate;
        private int renshu;
        private String yuefen;

        public float getPass_rate() {
            return pass_rate;
        }

        public void setPass_rate(float pass_rate) {
            this.pass_rate = pass_rate;
        }

        public int getRenshu() {
            return renshu;
        }

        public void setRenshu(int renshu) {
            this.renshu = renshu;
        }

        public String getYuefen() {
            return yuefen;
        }

        public void setYuefen(String yuefen) {
            this.yuefen = yuefen;
        }
    }
}
