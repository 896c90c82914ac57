/*
 * Subclasses call showDialog before a request and closeDialog when it ends. The dialog comes from
 * Util.createLoadingDialog on demand and stays on screen until closeDialog runs, so each show
 * needs a matching close before another message can appear.
 */
package com.solvero.exejialid.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.solvero.exejialid.util.Util;

/**
 * 所有页面的基类：每个页面最多保持一个加载对话框（与 BaseFragment 相同）。
 */
public class BaseActivity extends FragmentActivity {
    private Dialog dialog;

    /**
     * 已有对话框在显示时不做任何事，msg 被忽略。
     */
    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = Util.createLoadingDialog(this, msg);
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // 置空，下次 showDialog 重新创建
            dialog = null;
        }
    }
}
