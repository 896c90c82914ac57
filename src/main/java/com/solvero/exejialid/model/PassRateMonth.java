package com.solvero.exejialid.model;

/**
 * 月度通过率的回复. 应用里没有读取它的地方, 只留 status 与 msg.
 */
public class PassRateMonth {

    private String msg;
    private int status;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
