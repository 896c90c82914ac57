/*
 * Holds a reply of status, message and a DataBean with four boxed Integer totals and a yufen_list
 * of ListBean rows, each row pairing two int counts with a String yuefen. Values are only stored,
 * and nothing checks that the totals match the sum of the rows. ListBean is nested in
 * StudentFlowTable, not in DataBean.
 */
package com.solvero.exejialid.model;

import java.util.List;

public class StudentFlowTable {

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
         * Boxed Integer with no default, so each getter returns null when unset. Unboxing that
         * null into an int throws NullPointerException, whereas the int counts in ListBean read 0
         * instead.
         */
        private Integer newest_nazhao_shuliang;
        private Integer newest_order_shuliang;
        private Integer total_nazhao_shuliang;
        private Integer total_order_shuliang;
        /**
         * Null until set, so callers must check it before looping. A list of two rows holding
         * nazhao_shuliang 4 and 6 does not change total_nazhao_shuliang, which is stored
         * separately.
         */
        private List<ListBean> yufen_list;

        public Integer getNewest_nazhao_shuliang() {
            return newest_nazhao_shuliang;
        }

        public void setNewest_nazhao_shuliang(Integer newest_nazhao_shuliang) {
            this.newest_nazhao_shuliang = newest_nazhao_shuliang;
        }

        public Integer getNewest_order_shuliang() {
            return newest_order_shuliang;
        }

        public void setNewest_order_shuliang(Integer newest_order_shuliang) {
            this.newest_order_shuliang = newest_order_shuliang;
        }

        public Integer getTotal_nazhao_shuliang() {
            return total_nazhao_shuliang;
        }

        public void setTotal_nazhao_shuliang(Integer total_nazhao_shuliang) {
            this.total_nazhao_shuliang = total_nazhao_shuliang;
        }

        public Integer getTotal_order_shuliang() {
            return total_order_shuliang;
        }

        public void setTotal_order_shuliang(Integer total_order_shuliang) {
            this.total_order_shuliang = total_order_shuliang;
        }

        public List<ListBean> getYufen_list() {
            return yufen_list;
        }

        public void setYufen_list(List<ListBean> yufen_list) {
            this.yufen_list = yufen_list;
        }

    }
    public static class ListBean {
        /**
         * Primitive int, so an unset count reads 0 and a row cannot show a missing count the way
         * the Integer totals in DataBean can.
         */
        private int nazhao_shuliang;
        private int order_shuliang;
        private String yuefen;

        public int getNazhao_shuliang() {
            return nazhao_shuliang;
        }

        public void setNazhao_shuliang(int nazhao_shuliang) {
            this.nazhao_shuliang = nazhao_shuliang;
        }

        public int getOrder_shuliang() {
            return order_shuliang;
        }

        public void setOrder_shuliang(int order_shuliang) {
            this.order_shuliang = order_shuliang;
        }

        public String getYuefen() {
            return yuefen;
        }

        public void setYuefen(String yuefen) {
            this.yuefen = yuefen;
        }
    }
}
