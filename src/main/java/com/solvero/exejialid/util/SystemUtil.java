/*
 * Looks up this app's own PackageInfo with flags 0, so no optional sections are filled, and
 * returns null if the package manager cannot find the name.
 */
package com.solvero.exejialid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 本应用的包信息，取不到时返回 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
