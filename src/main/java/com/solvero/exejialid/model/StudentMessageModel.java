/*
 * Holds one page of in-app messages together with paging numbers. currentPage and totalPage are
 * Integer, so a missing value stays null, and comparing them with int operators then throws
 * NullPointerException on unboxing.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 站内信分页列表, 字段在顶层: list 为本页的信, currentPage 与 totalPage 可为空.
 */
public class StudentMessageModel {

    /**
     * Check for null before comparing. For example, currentPage 2 with totalPage 3 leaves one more
     * page to load.
     */
    private Integer currentPage;
    private List<ListBean> list;
    private String msg;
    private int status;
    private Integer totalPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public static class ListBean {

        private String className;
        private String content;
        /**
         * The creation time arrives already formatted as a String; it is not parsed here.
         */
        private String createTimeStr;
        private String studentName;
        private String studentPhone;

        public String getClassName() {
            return className;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentPhone() {
            return studentPhone;
        }
    }
}
