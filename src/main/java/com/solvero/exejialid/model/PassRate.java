/*
 * Holds a reply of status, message and a DataBean with pass figures for km1 through km4. For each
 * of the four, the bean keeps a rate String, a second String with the Str suffix, an int
 * PassStudent count and an int notKm count, sixteen fields in all, each with its own getter and
 * setter. Nothing relates these values: the code neither derives a rate from the counts nor checks
 * that the two rate Strings agree. Any such link depends on whoever fills the bean. The order of
 * the accessors does not follow the field order, which has no effect on behaviour.
 */
package com.solvero.exejialid.model;

public class PassRate {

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
         * Rate and RateStr are both plain Strings with no parsing, so a caller who needs a number
         * must convert one and handle null or non-numeric text.
         */
        private String km1PassRate;
        private String km1PassRateStr;
        /**
         * The counts are primitive int, so each reads 0 until set, and a bean with no counts
         * filled in looks the same as one where every count is really zero.
         */
        private int km1PassStudent;
        private String km2PassRate;
        private String km2PassRateStr;
        private int km2PassStudent;
        private String km3PassRate;
        private String km3PassRateStr;
        private int km3PassStudent;
        private String km4PassRate;
        private String km4PassRateStr;
        private int km4PassStudent;
        /**
         * These notKm counts are kept apart from the PassStudent counts. If a caller treats each
         * pair as parts of one total, 30 passed and 10 not passed gives 30 / 40 = 75%, but this
         * class does no such sum, and the rate fields are not updated from the counts.
         */
        private int notKm1PassStudent;
        private int notKm2PassStudent;
        private int notKm3PassStudent;
        private int notKm4PassStudent;

        public int getNotKm3PassStudent() {
            return notKm3PassStudent;
        }

        public void setNotKm3PassStudent(int notKm3PassStudent) {
            this.notKm3PassStudent = notKm3PassStudent;
        }

        public int getNotKm1PassStudent() {
            return notKm1PassStudent;
        }

        public void setNotKm1PassStudent(int notKm1PassStudent) {
            this.notKm1PassStudent = notKm1PassStudent;
        }

        public String getKm4PassRateStr() {
            return km4PassRateStr;
        }

        public void setKm4PassRateStr(String km4PassRateStr) {
            this.km4PassRateStr = km4PassRateStr;
        }

        public String getKm3PassRateStr() {
            return km3PassRateStr;
        }

        public void setKm3PassRateStr(String km3PassRateStr) {
            this.km3PassRateStr = km3PassRateStr;
        }

        public int getKm4PassStudent() {
            return km4PassStudent;
        }

        public void setKm4PassStudent(int km4PassStudent) {
            this.km4PassStudent = km4PassStudent;
        }

        public String getKm1PassRate() {
            return km1PassRate;
        }

        public void setKm1PassRate(String km1PassRate) {
            this.km1PassRate = km1PassRate;
        }

        public String getKm2PassRate() {
            return km2PassRate;
        }

        public void setKm2PassRate(String km2PassRate) {
            this.km2PassRate = km2PassRate;
        }

        public int getNotKm2PassStudent() {
            return notKm2PassStudent;
        }

        public void setNotKm2PassStudent(int notKm2PassStudent) {
            this.notKm2PassStudent = notKm2PassStudent;
        }

        public int getKm3PassStudent() {
            return km3PassStudent;
        }

        public void setKm3PassStudent(int km3PassStudent) {
            this.km3PassStudent = km3PassStudent;
        }

        public int getNotKm4PassStudent() {
            return notKm4PassStudent;
        }

        public void setNotKm4PassStudent(int notKm4PassStudent) {
            this.notKm4PassStudent = notKm4PassStudent;
        }

        public String getKm2PassRateStr() {
            return km2PassRateStr;
        }

        public void setKm2PassRateStr(String km2PassRateStr) {
            this.km2PassRateStr = km2PassRateStr;
        }

        public String getKm1PassRateStr() {
            return km1PassRateStr;
        }

        public void setKm1PassRateStr(String km1PassRateStr) {
            this.km1PassRateStr = km1PassRateStr;
        }

        public String getKm3PassRate() {
            return km3PassRate;
        }

        public void setKm3PassRate(String km3PassRate) {
            this.km3PassRate = km3PassRate;
        }

        public String getKm4PassRate() {
            return km4PassRate;
        }

        public void setKm4PassRate(String km4PassRate) {
            this.km4PassRate = km4PassRate;
        }

        public int getKm1PassStudent() {
            return km1PassStudent;
        }

        public void setKm1PassStudent(int km1PassStudent) {
            this.km1PassStudent = km1PassStudent;
        }

        public int getKm2PassStudent() {
            return km2PassStudent;
        }

        public void setKm2PassStudent(int km2PassStudent) {
            this.km2PassStudent = km2PassStudent;
        }
    }
}
