/*
 * Holds a coach arrangement reply made of a status, a message and a list of coaches, each with
 * cancel, order and rest counts. Only is_selected has a setter, so it is the one entry field that
 * changes after parsing.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 教练安排列表, 字段在顶层. is_selected 由应用设置, 标出选中的教练.
 */
public class ArrangingModel {

    private List<ListBean> list;
    private String msg;
    private int status;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public static class ListBean {

        private int cancel;
        private String coach_name;
        private String image;
        /**
         * Defaults to false, so an entry is unselected until setIs_selected is called.
         */
        private boolean is_selected;
        private int orderCount;
        private int rest;

        public int getCancel() {
            return cancel;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public String getImage() {
            return image;
        }

        /**
         * The accessor is named after the field rather than following the usual isX form, so
         * callers must use this exact name.
         */
        public boolean is_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public int getRest() {
            return rest;
        }
    }
}
