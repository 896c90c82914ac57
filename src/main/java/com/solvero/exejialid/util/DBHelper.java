/*
 * Keeps a local SQLite copy of the coach address book so that it can be searched. The table is
 * emptied with ClearTable and filled one row at a time with AddressBookInfoInsert.
 * getResultCityList then matches name or pinyin with LIKE and rebuilds ListBean objects from the
 * rows. Only name, phone, image and pinyin are stored, and each insert is its own write with no
 * shared transaction.
 */
package com.solvero.exejialid.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvero.exejialid.model.AddressBookModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练通讯录的本地副本，供通讯录搜索框查询
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "exejialid.db";
    /**
     * Raising this value makes onUpgrade run, which drops and recreates the table and so loses
     * every stored row.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_ADDRESS_BOOK = "address_book";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT _id records insertion order, and search results are sorted by it.
        db.execSQL("CREATE TABLE " + TABLE_ADDRESS_BOOK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " coach_name TEXT, coach_phone TEXT, image TEXT, pinyin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDRESS_BOOK);
        onCreate(db);
    }

    /**
     * 清空通讯录表
     */
    public void ClearTable() {
        // A null whereClause deletes every row. AUTOINCREMENT ids keep rising after the table is
        // cleared; they do not restart.
        getWritableDatabase().delete(TABLE_ADDRESS_BOOK, null, null);
    }

    /**
     * 插入一位教练（姓名、电话、头像、姓名拼音）
     */
    public void AddressBookInfoInsert(AddressBookModel.ListBean bean) {
        ContentValues values = new ContentValues();
        values.put("coach_name", bean.getCoach_name());
        values.put("coach_phone", bean.getCoach_phone());
        values.put("image", bean.getImage());
        // The pinyin column takes city_name_pingyi, so that field must be set before inserting. A
        // null value is stored as NULL, which LIKE never matches.
        values.put("pinyin", bean.getCity_name_pingyi());
        getWritableDatabase().insert(TABLE_ADDRESS_BOOK, null, values);
    }

    /**
     * 姓名或拼音包含 text 的教练（拼音不分大小写）
     */
    public List<AddressBookModel.ListBean> getResultCityList(String text) {
        List<AddressBookModel.ListBean> list = new ArrayList<>();
        // text is bound as a parameter, but % and _ inside it still act as wildcards; for example,
        // "_" matches any single character. A null text becomes the pattern "%null%".
        String like = "%" + text + "%";
        // SQLite's LIKE ignores case only for ASCII letters, which is what makes pinyin matching
        // case-insensitive. Sorting by _id returns matches in insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE_ADDRESS_BOOK,
                new String[]{"coach_name", "coach_phone", "image", "pinyin"},
                "coach_name LIKE ? OR pinyin LIKE ?", new String[]{like, like},
                null, null, "_id");
        try {
            // The column indexes follow the projection order above: 0 is name, 1 phone, 2 image
            // and 3 pinyin.
            while (cursor.moveToNext()) {
                AddressBookModel.ListBean bean = new AddressBookModel.ListBean();
                bean.setCoach_name(cursor.getString(0));
                bean.setCoach_phone(cursor.getString(1));
                bean.setImage(cursor.getString(2));
                bean.setCity_name_pingyi(cursor.getString(3));
                list.add(bean);
            }
        } finally {
            // Being in the finally block, the cursor is closed even if one of the getters throws.
            cursor.close();
        }
        return list;
    }
}
