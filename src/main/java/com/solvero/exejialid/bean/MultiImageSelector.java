/*
 * Collects picker options through chained calls, then start passes the count and any preselected
 * paths to MultiImageSelectorActivity in intent extras.
 */
package com.solvero.exejialid.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器的入口：设置好参数后 start 打开 MultiImageSelectorActivity，
 * 结果在 onActivityResult 的 extra "select_result"（ArrayList<String> 文件路径）里。
 */
public class MultiImageSelector {
    /**
     * The default of 9 matches the activity's fallback when the extra is absent.
     */
    private int mMaxCount = 9;
    private ArrayList<String> mOriginData;

    public static MultiImageSelector create(Context context) {
        // The context argument is not used.
        return new MultiImageSelector();
    }

    /** 最多可选张数 */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /** 选择页没有拍照格（唯一的调用者传 false），show 不起作用 */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /** 选择页总是多选 */
    public MultiImageSelector multi() {
        return this;
    }

    /** 已选中的图片，打开时预先勾上 */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        // Without origin the picker opens with nothing selected.
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        // The requestCode comes back in onActivityResult so the caller can match the result.
        activity.startActivityForResult(intent, requestCode);
    }
}
