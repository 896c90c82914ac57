/*
 * Hosts three tab fragments under a bottom bar of three clickable layouts and checks for an app
 * update on start. A tab click resets every tab icon and text colour, and then initFragment hides
 * all existing fragments in one transaction and adds or shows the chosen one, creating each
 * fragment the first time its tab is picked. onAttachFragment stores fragments that the
 * FragmentManager restores back into the same fields, so they are reused and not added a second
 * time. The update path goes from updateApp through a server response and a dialog to downLoadApk,
 * which downloads on a worker thread into the internal files directory and then hands the file to
 * installApkNew. Download failures reach the UI through mHandler. The back key only exits on a
 * second press within two seconds, tracked by isExit and cleared by exitHandler.
 */
package com.solvero.exejialid.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.bean.General;
import com.solvero.exejialid.fragment.DrivingSchoolFragment;
import com.solvero.exejialid.fragment.PersonalFragment;
import com.solvero.exejialid.fragment.SchedulingFragment;
import com.solvero.exejialid.model.CloseMe;
import com.solvero.exejialid.model.VersionupdateModel;
import com.solvero.exejialid.util.DownLoadManager;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.CustomDialog;

import java.io.File;
import java.lang.reflect.Method;

import retrofit.Response;
import retrofit.Retrofit;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each tab fragment is held in a field so it is created at most once and afterwards only shown
     * or hidden; null means it was neither created nor restored yet.
     */
    private SchedulingFragment mSchedulingFragment;// 排班管理
    private DrivingSchoolFragment mDrivingSchoolFragment;// 驾校
    private PersonalFragment mPersonalFragment;// 我的
    /**
     * Bottom tab bar; init measures it, and Xunni changes its bottom margin.
     */
    private LinearLayout buttom;
    private RelativeLayout r_lay_01;
    private TextView txt_01;
    private ImageView img_01;
    private RelativeLayout r_lay_02;
    private TextView txt_02;
    private ImageView img_02;
    private RelativeLayout r_lay_04;
    private TextView txt_04;
    private ImageView img_04;
    // 退出标识符
    private boolean isExit = false;
    // 记录当前显示界面
    private int current = 1;
    /**
     * Set from the update response only when the user confirms the update dialog.
     */
    private String downurl = "";
    /**
     * Created anew for each download in downLoadApk before the worker thread starts, so mHandler
     * and the worker can both dismiss it.
     */
    private ProgressDialog pd;
    /**
     * Built on the UI thread, so the download worker posts what == 1 here to show the error toast
     * and close the progress dialog on that thread instead of its own.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(MainActivity.this.context, "下载错误", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Any message clears isExit; exit() posts one delayed by 2000 ms, so a second back press only
     * quits if it lands inside that window.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Assigned in onCreate and used by the update, install and margin code; it is null until then.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CloseMe.getInstance().Add(this);
        context = this;
        // The default display's width and height are copied into static fields on General, so they
        // can be read without a reference to this activity.
        General.width = this.getWindowManager().getDefaultDisplay()
                .getWidth();
        General.height = this.getWindowManager().getDefaultDisplay()
                .getHeight();
        // init must run before initFragment, because initFragment writes to the img_ and txt_
        // views that init looks up.
        init();
        initFragment(1);
        // The update check is asynchronous, so onCreate returns with the first tab visible before
        // any update dialog can appear.
        updateApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 初始化控件
     */
    void init() {
        buttom = (LinearLayout) findViewById(R.id.buttom);
        r_lay_01 = (RelativeLayout) findViewById(R.id.r_lay_01);
        txt_01 = (TextView) findViewById(R.id.txt_01);
        img_01 = (ImageView) findViewById(R.id.img_01);
        r_lay_02 = (RelativeLayout) findViewById(R.id.r_lay_02);
        txt_02 = (TextView) findViewById(R.id.txt_02);
        img_02 = (ImageView) findViewById(R.id.img_02);
        r_lay_04 = (RelativeLayout) findViewById(R.id.r_lay_04);
        txt_04 = (TextView) findViewById(R.id.txt_04);
        img_04 = (ImageView) findViewById(R.id.img_04);
        r_lay_01.setOnClickListener(this);
        r_lay_02.setOnClickListener(this);
        r_lay_04.setOnClickListener(this);
        // Both specs are 0, because UNSPECIFIED is mode 0 and makeMeasureSpec(0, UNSPECIFIED) also
        // yields 0; measuring this way gives the bar a measured height before the first layout
        // pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.UNSPECIFIED;
        buttom.measure(w, h);
    }

    /**
     * 界面重建时由FragmentManager恢复的Fragment记回全局变量，避免再新建一份叠加显示
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DrivingSchoolFragment) {
            mDrivingSchoolFragment = (DrivingSchoolFragment) fragment;
        } else if (fragment instanceof SchedulingFragment) {
            mSchedulingFragment = (SchedulingFragment) fragment;
        } else if (fragment instanceof PersonalFragment) {
            mPersonalFragment = (PersonalFragment) fragment;
        }
    }

    /**
     * 根据点击按钮显示切换Fragment
     *
     * @param index
     * @return
     */
    public Fragment initFragment(int index) {
        // Every call commits one transaction. Example: the first click on tab 2 hides the driving
        // school fragment, adds a new SchedulingFragment to framelagout and returns it. Later
        // clicks only show the stored instance.
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有Fragment
        hideFragment(transaction);
        Fragment fragment = null;
        switch (index) {
            case 1:
                // Only the chosen tab is highlighted here; the other tabs keep their look from
                // resetBottomTabs, or from the layout on the first call in onCreate.
                img_01.setBackgroundResource(R.drawable.bottomlist1_selected);
                txt_01.setTextColor(getResources().getColor(R.color.tablayout_txt));
                // 常亮的Fragment把它们设置成全局变量，判断如果已经创建就直接从事务中取出，否则新建添加到事务中
                if (mDrivingSchoolFragment == null) {
                    mDrivingSchoolFragment = new DrivingSchoolFragment();
                    transaction.add(R.id.framelagout, mDrivingSchoolFragment);
                } else {
                    transaction.show(mDrivingSchoolFragment);
                }
                fragment = mDrivingSchoolFragment;
                // Tabs 1 and 2 pass true to the MIUI status bar helper, and tab 4 passes false.
                Util.setMiuiStatusBarDarkMode(this, true);
                break;
            case 2:
                img_02.setBackgroundResource(R.drawable.bottomlist2_selected);
                txt_02.setTextColor(getResources().getColor(R.color.tablayout_txt));
                // 常亮的Fragment把它们设置成全局变量，判断如果已经创建就直接从事务中取出，否则新建添加到事务中
                if (mSchedulingFragment == null) {
                    mSchedulingFragment = new SchedulingFragment();
                    transaction.add(R.id.framelagout, mSchedulingFragment);
                } else {
                    transaction.show(mSchedulingFragment);
                }
                fragment = mSchedulingFragment;
                Util.setMiuiStatusBarDarkMode(this, true);
                break;
            // Indices 3 and 5, like any index not listed, still commit a transaction that hides
            // every fragment and return null.
            case 5:
            case 3:
                break;
            case 4:
                img_04.setBackgroundResource(R.drawable.bottomlist4_selected);
                txt_04.setTextColor(getResources().getColor(R.color.tablayout_txt));
                // 常亮的Fragment把它们设置成全局变量，判断如果已经创建就直接从事务中取出，否则新建添加到事务中
                if (mPersonalFragment == null) {
                    mPersonalFragment = new PersonalFragment();
                    transaction.add(R.id.framelagout, mPersonalFragment);
                } else {
                    transaction.show(mPersonalFragment);
                }
                fragment = mPersonalFragment;
                Util.setMiuiStatusBarDarkMode(this, false);
                break;

            default:
                break;
        }
        // 提交事务
        transaction.commit();
        // 返回被初始化的Fragment
        return fragment;
    }

    /**
     * 隐藏当前所有Fragment已防重叠
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // The null checks skip tabs that were never opened, so the transaction only holds
        // fragments that are already added.
        if (mDrivingSchoolFragment != null) {
            transaction.hide(mDrivingSchoolFragment);
        }
        if (mSchedulingFragment != null) {
            transaction.hide(mSchedulingFragment);
        }
        if (mPersonalFragment != null) {
            transaction.hide(mPersonalFragment);
        }
    }

    @Override
    public void onClick(View view) {
        // All tabs are reset first so that initFragment only has to highlight one. An unknown view
        // id leaves current unchanged, so the previous tab is shown and highlighted again.
        resetBottomTabs();
        switch (view.getId()) {
            case R.id.r_lay_01:
                current = 1;
                break;
            case R.id.r_lay_02:
                current = 2;
                break;
            case R.id.r_lay_04:
                current = 4;
                break;
            default:
                break;
        }
        initFragment(current);
    }

    private void resetBottomTabs() {
        img_01.setBackgroundResource(R.drawable.bottomlist1);
        img_02.setBackgroundResource(R.drawable.bottomlist2);
        img_04.setBackgroundResource(R.drawable.bottomlist4);
        txt_01.setTextColor(this.getResources().getColor(R.color.tablayout_txt_bg));
        txt_02.setTextColor(this.getResources().getColor(R.color.tablayout_txt_bg));
        txt_04.setTextColor(this.getResources().getColor(R.color.tablayout_txt_bg));
    }

    /**
     * 虚拟按键适配：为底部栏留出导航栏高度
     */
    public void Xunni() {
        // If there are soft keys, the bar's bottom margin becomes the height the app area
        // excludes, except on the two listed model strings, which get 0. Without soft keys the
        // margin is also 0.
        String model = getPhonetype();
        boolean hasNavKey = hasSoftKeys((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (hasNavKey == true) {
            if ("FRD-AL10".equals(model) || "MHA-AL00".equals(model)) {
                RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) buttom
                        .getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                buttom.setLayoutParams(params);
            } else {

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();

                int navigationBarHeight = 0;
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics is called through reflection. Any exception leaves
                // navigationBarHeight at 0, so the margin falls back to none.
                try {
                    @SuppressWarnings("rawtypes")
                    Class c = Class.forName("android.view.Display");
                    @SuppressWarnings("unchecked")
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, dm);
                    int appUsableHeight = dm.heightPixels;
                    int screenRealHeight = windowManager.getDefaultDisplay().getHeight();
                    // dm holds the full display height from getRealMetrics and getHeight gives the
                    // app area height. For example, 2340 - 2210 = 130 px of bottom margin.
                    navigationBarHeight = appUsableHeight - screenRealHeight;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) buttom
                        .getLayoutParams();
                params.setMargins(0, 0, 0, navigationBarHeight);
                buttom.setLayoutParams(params);

            }
        } else {
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) buttom.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            buttom.setLayoutParams(params);
        }


    }

    /**
     * Compares the full display metrics with the app area metrics and reports soft keys if either
     * dimension is smaller. For example, 1080x2340 real against 1080x2210 returns true, and a bar
     * on the side in landscape counts as well.
     */
    private boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public String getPhonetype() {
        return Build.MODEL;
    }

    /**
     * 版本更新
     */
    private void updateApp() {
        // The progress dialog opened here is closed by the network callbacks, or right away when
        // there is no network.
        showDialog("正在检查更新");
        final String version = General.getVersion(context);
        if (version != null) {
            if (Util.CheckNetwork(context)) {
                com.solvero.exejialid.api.Retrofit.getApiService().getVersionupdate(version,
                        General.version_type).enqueue(
                        new retrofit.Callback<VersionupdateModel>() {

                            @Override
                            public void onResponse(Response<VersionupdateModel> response, Retrofit retrofit) {
                                MainActivity.this.closeDialog();
                                // Only an HTTP 200 with status 0 leads to a dialog. update_type 1
                                // offers "update now" and "later", update_type 2 offers only
                                // "update now", and any other type shows nothing.
                                if (response.code() == 200) {
                                    final VersionupdateModel updateModel = response.body();
                                    if (updateModel.getStatus() == 0) {
                                        if (updateModel.getData().getUpdate_type() == 1) {
                                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                                    MainActivity.this, true);
                                            builder.setMessage(updateModel.getData().getUpdate_content());
                                            builder.setTitle("版本更新");
                                            builder.setPositiveButton("立即更新",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The download URL is read when the button is
                                                            // tapped, and the update type passes through to
                                                            // installApk unchanged.
                                                            downurl = updateModel.getData().getNew_version_address();
                                                            downLoadApk(downurl,
                                                                    updateModel.getData().getUpdate_type());
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            closeDialog();
                                            builder.setNegativeButton("以后再说",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            builder.create().show();
                                        } else if (updateModel.getData().getUpdate_type() == 2) {
                                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                                    MainActivity.this, true);
                                            builder.setMessage(updateModel.getData().getUpdate_content());
                                            builder.setTitle("版本更新");
                                            builder.setPositiveButton("立即更新",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            downurl = updateModel.getData().getNew_version_address();
                                                            downLoadApk(downurl,
                                                                    updateModel.getData().getUpdate_type());
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            builder.create().show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                MainActivity.this.closeDialog();
                            }
                        });
            } else {
                closeDialog();
            }
        }
    }

    /**
     * 下载并安装程序
     */
    protected void downLoadApk(final String url, final int updateType) {
        // The file name is the URL text after the last '/'; for example, ".../app-v2.apk" becomes
        // files/app-v2.apk. If that file already exists, it is installed straight away and nothing
        // is downloaded.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        final File apk = new File(getFilesDir(), fileName);
        if (!apk.exists()) {
            pd = new ProgressDialog(this);// 进度条对话框
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("正在下载更新");
            pd.setCancelable(false);
            pd.show();
            // The worker thread fetches the file through DownLoadManager with the progress dialog,
            // waits 3 s, and then starts the install. Any exception on the way becomes message 1
            // for mHandler.
            new Thread() {
                public void run() {
                    try {
                        File file = DownLoadManager.getFileFromServer(url,
                                pd, fileName);
                        sleep(3000);
                        installApk(file, updateType);
                        pd.dismiss(); // 结束掉进度条对话框
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            installApk(apk, updateType);
        }
    }

    /**
     * 安装apk文件
     */
    protected void installApk(File file, int updateType) {
        // updateType is not used here; every install goes through installApkNew.
        installApkNew(file);
    }

    private void installApkNew(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            System.out.println("package=" + getApplicationContext().getPackageName());
            Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(uriForFile, context.getContentResolver().getType(uriForFile));
        } else {
            // On older versions a plain file Uri is used, with the MIME type looked up from the
            // file extension.
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }
        try {
            // If no activity can handle the intent, a toast is shown and nothing else happens.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    public String getMIMEType(File file) {
        String fName = file.getName();
        // 取最后一个"."之后的后缀名
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * 点击两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果点击了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 触发exit()函数
            exit();
            // For the back key, super is not called, so the default back handling never starts;
            // only exit() decides whether the activity finishes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序。
     */
    private void exit() {
        // The first press sets the flag and schedules its reset. A second press before the reset
        // finishes this activity and calls Close on the same CloseMe singleton that onCreate added
        // it to.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            CloseMe.getInstance().Close();
        }
    }
}
