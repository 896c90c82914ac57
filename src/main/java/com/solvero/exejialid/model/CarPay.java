/*
 * Holds a reply made of a status code, a message and one DataBean, which carries four boxed Double
 * totals, an int cheliang and a list of ListBean rows, each row holding four Float values and an
 * int yuefen. The classes only store values through getters and setters, and nothing computes,
 * checks or links the totals to the rows, so any sum or match between them is left to callers.
 * ListBean is nested in CarPay rather than in DataBean, so code names it CarPay.ListBean.
 */
package com.solvero.exejialid.model;

import java.util.List;

public class CarPay {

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
         * Totals are boxed Double and read 0 when the reply leaves them out, so an empty bean shows
         * zero costs.
         */
        private Double baoxian = 0d;
        /**
         * Primitive int, so it reads 0 when never set, while the list below stays null.
         */
        private int cheliang;
        private Double nengyuan = 0d;
        private Double nianjian = 0d;
        private Double weixiu = 0d;
        /**
         * Starts null, not empty, so callers must check it before looping.
         */
        private List<ListBean> list;

        public Double getBaoxian() {
            return baoxian;
        }

        public void setBaoxian(Double baoxian) {
            this.baoxian = baoxian;
        }

        public int getCheliang() {
            return cheliang;
        }

        public void setCheliang(int cheliang) {
            this.cheliang = cheliang;
        }


        public Double getNengyuan() {
            return nengyuan;
        }

        public void setNengyuan(Double nengyuan) {
            this.nengyuan = nengyuan;
        }

        public Double getNianjian() {
            return nianjian;
        }

        public void setNianjian(Double nianjian) {
            this.nianjian = nianjian;
        }

        public Double getWeixiu() {
            return weixiu;
        }

        public void setWeixiu(Double weixiu) {
            this.weixiu = weixiu;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }



    }
    /**
     * Its fields are boxed Float with no default, so each getter returns null until set, and
     * unboxing that into a float throws NullPointerException; the DataBean totals start at 0
     * instead, and they are Double, not Float.
     */
    public static class ListBean {

        private Float baoxian;
        private Float nengyuan;
        private Float nianjian;
        private Float weixiu;
        private int yuefen;

        public Float getBaoxian() {
            return baoxian;
        }

        public void setBaoxian(Float baoxian) {
            this.baoxian = baoxian;
        }

        public Float getNengyuan() {
            return nengyuan;
        }

        public void setNengyuan(Float nengyuan) {
            this.nengyuan = nengyuan;
        }

        public Float getNianjian() {
            return nianjian;
        }

        public void setNianjian(Float nianjian) {
            this.nianjian = nianjian;
        }

        public Float getWeixiu() {
            return weixiu;
        }

        public void setWeixiu(Float weixiu) {
            this.weixiu = weixiu;
        }

        public int getYuefen() {
            return yuefen;
        }

        public void setYuefen(int yuefen) {
            this.yuefen = yuefen;
        }
    }
}
