package com.solvero.exejialid.model;

/**
 * 只带 status 与 msg 的回复 (发送验证码、退出、修改校长信息、提交复议).
 */
public class BaseModel {

    private String msg;
    private int status;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
