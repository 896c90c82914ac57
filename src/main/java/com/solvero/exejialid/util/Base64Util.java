/*
 * Wraps Android's Base64 to produce a single-line standard encoding of a byte array.
 */
package com.solvero.exejialid.util;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Util {

    /**
     * 标准 Base64，不换行
     */
    public static String encode(byte[] data) {
        // NO_WRAP removes the line breaks that the default flags insert every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
