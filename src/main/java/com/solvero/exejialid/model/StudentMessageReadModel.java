/*
 * Holds the unread-message check reply. state is a separate field from status, so both have to be
 * read.
 */
package com.solvero.exejialid.model;

/**
 * 是否有未读站内信: state 0 为有未读.
 */
public class StudentMessageReadModel {

    private String msg;
    private int state;
    private int status;

    public String getMsg() {
        return msg;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }
}
