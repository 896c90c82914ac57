/*
 * Decides where the app goes at startup. JudgeVersion compares the installed version name and code
 * with those stored in the "sysinfo" preferences. On a mismatch it shows a PolicyDialog: its agree
 * button opens LoadActivity for a result, and its exit button closes this screen. Otherwise
 * jumpMainPage sends the user to MainActivity or LoginActivity and closes this screen.
 * judgePermission and onRequestPermissionsResult form a permission loop that also ends in
 * JudgeVersion, though onCreate calls JudgeVersion directly. Code in this class reads the stored
 * version but does not write it.
 */
package com.solvero.exejialid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solvero.exejialid.R;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.urlscheme.SchemeHelper;
import com.solvero.exejialid.util.SystemUtil;
import com.solvero.exejialid.widget.PolicyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    private Context context;
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Each entry is checked in judgePermission, and only the ones not yet granted are put in
     * mPermissionList and requested.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.EXPAND_STATUS_BAR,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.GET_TASKS
    };
    /**
     * Set to false when a permission is denied and shouldShowRequestPermissionRationale returns
     * false for it.
     */
    boolean mShowRequestPermission = true;
    private SharedPreferences preferences;
    private SharedPreferences systemPreferences;
    private PolicyDialog policyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        {
            JudgeVersion();
        }

    }

    /**
     * Rebuilds mPermissionList from scratch, so repeated calls do not pile up duplicates. With
     * nothing missing it goes on to the version check. Otherwise it asks for only the missing
     * permissions under request code 1, which onRequestPermissionsResult answers.
     */
    private void judgePermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                //没有授权
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {
            //已经授权
            JudgeVersion();
        } else {
            //请求权限方法
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Shows the policy dialog when the installed version differs from the stored one, otherwise
     * goes straight on. Example: installed code 3 with nothing stored reads back code 0 and name
     * null, so 3 != 0 and the dialog appears. A stored code 3 with the same name skips it.
     */
    private void JudgeVersion() {
        PackageInfo packageInfo = SystemUtil.getPackageInfo(this);
        // These stay null and 0 if package info can't be read, and a null name skips the dialog
        // and goes straight to jumpMainPage.
        String currentVersionName = null;
        int currentVersionCode = 0;
        if (packageInfo != null) {
            currentVersionName = packageInfo.versionName;
            currentVersionCode = packageInfo.versionCode;

        }
        preferences = getSharedPreferences("sysinfo", Context.MODE_PRIVATE);
        String sysversionName = preferences.getString("versionName", null);
        int sysVersionCode = preferences.getInt("versionCode", 0);
        systemPreferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        if (currentVersionName != null) {
            // A differing code or a differing name is enough on its own. equals on a null stored
            // name is false, so with a readable installed name a first run always lands here.
            if (currentVersionCode != sysVersionCode || !currentVersionName.equals(sysversionName)) {
                policyDialog = new PolicyDialog(context, R.style.MyDialog, new PolicyDialog.MyDialogListener() {
                    @Override
                    public void agree() {
                        policyDialog.dismiss();
                        // Request code 200 pairs with onActivityResult: result 201 goes on to the
                        // main page or login, any other closes. This activity stays until then.
                        startActivityForResult(new Intent(context, LoadActivity.class), 200);
                    }

                    @Override
                    public void exit() {
                        policyDialog.dismiss();
                        finish();
                    }
                });
                policyDialog.show();
            } else {
                jumpMainPage();
            }
        } else {
            jumpMainPage();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                permissions[i])) {
                            judgePermission();
                            return;
                        } else {
                            mShowRequestPermission = false;
                        }
                    }
                }
                JudgeVersion();
                break;
            default:
                break;
        }
    }

    private void jumpMainPage() {
        // An intent built from the launch scheme keeps its extras when redirected to MainActivity.
        // A non-null MyApplication.rector decides between the main page and login.
        Intent invokeIntent = SchemeHelper.invokeSchemeToIntent(this.getIntent());
        if (invokeIntent == null) {
            invokeIntent = new Intent();
        }
        if (MyApplication.rector != null) {
            invokeIntent.setClass(context, MainActivity.class);
            startActivity(invokeIntent);
            finish();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("source", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == 201) {
                jumpMainPage();
            } else {
                finish();
            }
        }
    }
}
