/*
 * Holds one coach's absence dates for the month as a plain list of strings, next to a status and a
 * message. The strings are passed through unparsed.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 某位教练当月缺勤的日期.
 */
public class QqDayList {

    private List<String> data;
    private String msg;
    private int status;

    public List<String> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
