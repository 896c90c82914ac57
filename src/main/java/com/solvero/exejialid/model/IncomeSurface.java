/*
 * Holds the monthly income comparison reply as a list of rows whose fields are read-only Strings.
 * Amounts may be "-" and the last row is a total, so code that parses this_year or last_year as
 * numbers must handle both.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 今年与去年逐月收入对照表; 最后一项为合计. 无数据的金额为 "-".
 */
public class IncomeSurface {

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

        private String last_year;
        private String month;
        /**
         * Kept as the String that was sent; no ratio is worked out here.
         */
        private String percent;
        private String this_year;

        public String getLast_year() {
            return last_year;
        }

        public String getMonth() {
            return month;
        }

        public String getPercent() {
            return percent;
        }

        public String getThis_year() {
            return this_year;
        }
    }
}
