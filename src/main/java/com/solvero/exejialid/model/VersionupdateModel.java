/*
 * Holds the version check reply with one DataBean of update details. update_type is an int read as
 * sent, and this class defines no handling for values other than 1 and 2. The two address fields
 * are plain Strings.
 */
package com.solvero.exejialid.model;

/**
 * 版本更新的回复. update_type 1 为可稍后更新, 2 为必须更新.
 */
public class VersionupdateModel {

    private DataBean data;
    private String msg;
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String version_address;
        /**
         * Reads 0 when absent, which matches neither 1 nor 2.
         */
        private int update_type;
        private String update_content;
        private String new_version_address;

        public String getVersion_address() {
            return version_address;
        }

        public int getUpdate_type() {
            return update_type;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getNew_version_address() {
            return new_version_address;
        }
    }
}
