/*
 * Holds the login reply, made of a status, a message and a DataBean with the principal's identity
 * and school. Unlike most reply classes here, every DataBean field has a setter, so a DataBean can
 * be built or edited in code as well as read from a reply.
 */
package com.solvero.exejialid.model;

/**
 * 登录的回复: status 0 为成功, data 为校长信息, 登录后存入 SharedPreferences "system" 并放进
 * MyApplication.rector.
 */
public class LoginModel {

    /**
     * Stays null unless it is filled by parsing, so check status before reading it.
     */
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

        private int id;
        private int schoolId;
        private String rectorPhone;
        private String image;
        /**
         * A plain int with no named values defined in this class.
         */
        private int rectorSex;
        private String trueName;
        /**
         * Held as an opaque String; nothing here parses or checks it.
         */
        private String authxcid;
        private String schoolName;
        /**
         * type and group_id are plain ints with no constants defined here. They read 0 when
         * absent.
         */
        private int type;
        private int group_id;

        public int getId() {
            return id;
        }

        /**
         * The setters only assign, with no validation. Any int, and any String including null, is
         * accepted as given.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getRectorPhone() {
            return rectorPhone;
        }

        public void setRectorPhone(String rectorPhone) {
            this.rectorPhone = rectorPhone;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getRectorSex() {
            return rectorSex;
        }

        public void setRectorSex(int rectorSex) {
            this.rectorSex = rectorSex;
        }

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public String getAuthxcid() {
            return authxcid;
        }

        public void setAuthxcid(String authxcid) {
            this.authxcid = authxcid;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }
    }
}
