/*
 * Stateless static helpers shared by screens: checking and hashing strings, building waiting
 * dialogs, setting the status-bar text colour, and launching calls, SMS and in-app web pages.
 * Every launching helper goes through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity. Each dialog and intent is built fresh per call, so nothing
 * is kept between calls.
 */
package com.solvero.exejialid.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.WebViewActivity;
import com.solvero.exejialid.api.Retrofit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具方法
 */
public class Util {

    /**
     * 判断网络是否可用
     */
    public static boolean CheckNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No default network gives null, which counts as offline; a network still connecting also
        // reports false.
        return info != null && info.isConnected();
    }

    /**
     * 验证手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // Null gives false. An 11-digit number starting 12 fails on the second digit, and a
        // country prefix or spaces fail because matches must cover the whole string.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * MD5 加密，返回 32 位小写十六进制
     */
    public static String md5(String string) {
        try {
            // The text is hashed as UTF-8 bytes, so the same Chinese text gives the same digest
            // whatever the device's default charset.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0–255 and %02x pads it, so 0x0a prints "0a";
                // 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so these checked exceptions are
            // wrapped unchecked instead of being declared.
            throw new RuntimeException(e);
        }
    }

    /**
     * 加载对话框：转圈 + 提示文字
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp in pixels, e.g. 40 px on each side at density 2.0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tipText = new TextView(context);
        tipText.setText(msg);
        tipText.setGravity(Gravity.CENTER);
        layout.addView(tipText);

        Dialog loadingDialog = new Dialog(context, R.style.MyDialog);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot close it; the caller must dismiss it when the work ends.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout);
        return loadingDialog;
    }

    /**
     * 带提示文字的进度对话框（由调用者 show）
     */
    public static ProgressDialog getDialog(Context context, String msg) {
        // Returned unshown; the caller owns show and dismiss.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 状态栏文字颜色：dark 为 true 时深色文字（MIUI 用其窗口标记，其他系统 6.0 起用 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR）
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            // Reflection reaches a class and field that exist only on MIUI; elsewhere the lookup
            // throws and the catch falls through to the standard route.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask): the mask limits the change to the dark-mode bit, and
            // value 0 clears it, giving light text again.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            // 不是 MIUI
        }
        // Below API 23 neither route applies, so false tells the caller nothing changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Reading the current flags first keeps other system-UI bits such as fullscreen; only
            // the light-status-bar bit is set or cleared.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
            return true;
        }
        return false;
    }

    /**
     * 拨打电话：有拨号权限时直接拨出，否则打开拨号盘
     */
    public static void callPhone(String phoneNum, Context context) {
        // ACTION_CALL without CALL_PHONE granted throws SecurityException, so the dialer, which
        // needs no permission, opens instead.
        String action = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        Intent intent = new Intent(action, Uri.parse("tel:" + phoneNum));
        startActivity(context, intent);
    }

    /**
     * 调起系统短信界面
     */
    public static void doSendSMSTo(String phoneNumber, String message, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        // "sms_body" is the extra the messaging app reads to prefill the text.
        intent.putExtra("sms_body", message);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as the application needs a new
        // task; an Activity keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 用户协议
     */
    public static void jumpUsePage(Context context) {
        // The path is appended to Retrofit.BASE_URL directly, so that base must end with a slash
        // for the joined URL to be valid.
        jumpWebPage(context, "用户协议", Retrofit.BASE_URL + "page/user_agreement.html");
    }

    /**
     * 隐私协议
     */
    public static void jumpPrivatePage(Context context) {
        jumpWebPage(context, "隐私协议", Retrofit.BASE_URL + "page/privacy.html");
    }

    private static void jumpWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These keys must match the ones WebViewActivity reads.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    /**
     * 汉字转全拼（小写，无声调）；非汉字原样保留
     */
    public static String getPingYin(String inputString) {
        // Null yields an empty string instead of throwing.
        if (inputString == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", e.g. 女 becomes "nv"; with tones dropped each syllable is plain
        // letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder output = new StringBuilder();
        try {
            for (char c : inputString.toCharArray()) {
                // Polyphonic characters return several readings and only the first is kept, so 重
                // may come out as "zhong" where "chong" is meant.
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null && pinyins.length > 0) {
                    output.append(pinyins[0]);
                } else {
                    // Non-Chinese characters get null and are copied unchanged, so "A张" gives
                    // "Azhang".
                    output.append(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // 只有带声调符号的格式会抛出，上面的格式不会
            throw new IllegalStateException(e);
        }
        return output.toString();
    }
}
