/*
 * Orders address-book entries by their sort letter, placing every "#" entry after all lettered
 * ones.
 */
package com.solvero.exejialid.util;

import com.solvero.exejialid.model.AddressBookModel;

import java.util.Comparator;

/**
 * 按首字母 A–Z 排序通讯录，"#" 组排在最后
 */
public class PinyinComparator implements Comparator<AddressBookModel.ListBean> {

    @Override
    public int compare(AddressBookModel.ListBean o1, AddressBookModel.ListBean o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            // Two "#" entries compare equal; otherwise the "#" side counts as greater, so it sorts
            // last.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
