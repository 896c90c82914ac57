/*
 * Static values shared across the app: screen size, the update check's version type, an image
 * cache folder created when the class first loads, the schedule calendar's selected day, and a
 * version-name lookup.
 */
package com.solvero.exejialid.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.solvero.exejialid.util.SystemUtil;

import java.io.File;

/**
 * 全局常量与共享状态
 */
public class General {
    /** 屏幕宽高（MainActivity 启动时写入） */
    public static int width;
    /**
     * Zero until MainActivity writes it.
     */
    public static int height;
    /** 版本更新接口的 version_type：本应用（校长端 Android） */
    public static String version_type = "2";
    /** 图片缓存目录（外部存储下），以 "/" 结尾 */
    public static final String DOWNLOAD_IMG_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/exejialid/";

    static {
        // 调用处只用 mkdir 建子目录（如 "photo/"），所以先建好这一层
        new File(DOWNLOAD_IMG_CACHE_PATH).mkdirs();
    }
    /** 排班日历当前选中的年、月（从 0 起）、日 */
    public static int CurrentYears;
    public static int CurrentMonth;
    public static int CurrentDay;

    /**
     * 当前版本名，取不到时返回 null
     */
    public static String getVersion(Context context) {
        PackageInfo info = SystemUtil.getPackageInfo(context);
        // Falls back to null when SystemUtil returns no PackageInfo.
        return info == null ? null : info.versionName;
    }
}
