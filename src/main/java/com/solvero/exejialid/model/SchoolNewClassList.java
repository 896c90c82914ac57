/*
 * Holds the class list reply. The public constructor lets code add entries, such as one whose
 * class_id is null.
 */
package com.solvero.exejialid.model;

import java.util.List;

/**
 * 驾校班型列表 (剩余名额的班型筛选). class_id 为 null 的项表示不筛选.
 */
public class SchoolNewClassList {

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

        /**
         * An Integer, so null can mean no filter. Assigning a null value to an int throws
         * NullPointerException.
         */
        private Integer class_id;
        private String class_name;

        public DataBean(Integer class_id, String class_name) {
            this.class_id = class_id;
            this.class_name = class_name;
        }

        public Integer getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
