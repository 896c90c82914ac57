package com.solvero.exejialid.urlscheme;

import android.content.Intent;

/**
 * 处理通过 URL scheme 启动应用时带来的数据。
 */
public class SchemeHelper {

    /**
     * 启动 intent 没有 scheme 数据（getData() 为空）时返回 null；否则返回带着该数据和 extras 的新 Intent。
     */
    public static Intent invokeSchemeToIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Intent invokeIntent = new Intent();
        invokeIntent.setData(intent.getData());
        if (intent.getExtras() != null) {
            invokeIntent.putExtras(intent.getExtras());
        }
        return invokeIntent;
    }
}
