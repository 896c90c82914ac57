/*
 * Holds a coach address-book reply made of a status, a message and a list of entries. The outer
 * class only has getters, while each entry has a getter and a setter for every field. DBHelper
 * writes entries into its table one field at a time and rebuilds them from it the same way.
 */
package com.solvero.exejialid.model;

import java.io.Serializable;
import java.util.List;

/**
 * 教练通讯录, 字段在顶层. city_name_pingyi 与 sortLetters 由应用填写 (拼音与分组字母);
 * ListBean 经 Intent 传给教练名片, 也存入本地 SQLite 供搜索.
 */
public class AddressBookModel {

    private List<ListBean> list;
    private String msg;
    private int status;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Entries carry both server fields and fields filled in locally. Only name, phone, image and
     * pinyin make the round trip through DBHelper.
     */
    public static class ListBean implements Serializable {

        /**
         * DBHelper stores this in its "pinyin" column, and its LIKE search matches against it. If
         * it is left null, a coach can be found only by name.
         */
        private String city_name_pingyi;
        private String coach_name;
        private String coach_phone;
        private String image;
        /**
         * AddressBookInfoInsert does not write this field. Entries returned by getResultCityList
         * therefore come back with null here and need it set again before grouping.
         */
        private String sortLetters;

        public String getCity_name_pingyi() {
            return city_name_pingyi;
        }

        public void setCity_name_pingyi(String city_name_pingyi) {
            this.city_name_pingyi = city_name_pingyi;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCoach_phone() {
            return coach_phone;
        }

        public void setCoach_phone(String coach_phone) {
            this.coach_phone = coach_phone;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
