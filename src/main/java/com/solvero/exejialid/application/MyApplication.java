package com.solvero.exejialid.application;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.solvero.exejialid.bean.General;
import com.solvero.exejialid.model.LoginModel;
import com.solvero.exejialid.model.SchoolModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Application subclass whose static fields hold process-wide state (device info, the logged-in
 * principal, the instance) that other classes read directly.
 */
public class MyApplication extends Application {

	private static final String TAG = MyApplication.class.getSimpleName();
	private NotificationManager mManager;
	private static final int NOTIFICATION_FLAG = 4369;
	public static String MARKET = "xconline";
	public static String VERSION_NAME;
	public static String MODEL = "";
	public static String SYSVERSION = "";
	public static String SCREEN = "";
	private Context mContext;
	public static LoginModel.DataBean rector;
	public static MyApplication mApplication;
	SharedPreferences systemPreferences;
	public static SchoolModel.DataBean schoolModelData = null;
	@Override
	public void onCreate() {
		super.onCreate();
		systemPreferences = this.getSharedPreferences("system",
				Context.MODE_PRIVATE);
		// setRector runs before mApplication is assigned, so getApplication() still returns null
		// while it runs.
		setRector();
		VERSION_NAME = General.getVersion(getApplicationContext());
		init();
		this.initImageLoader(this);
		// mApplication is set last; before onCreate finishes, getApplication() returns null.
		mApplication = this;
	}

	void init() {
		PackageManager pm = this.getPackageManager();
		try {
			pm.getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SYSVERSION = Build.VERSION.RELEASE;
		MODEL = Build.MODEL;
	}

	void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}

	public static MyApplication getApplication() {
		return mApplication;
	}
	
	//设置当前登录的校长
	void setRector() {
		SharedPreferences systemPreferences = getSharedPreferences("system", MODE_PRIVATE);
		String schoolName = systemPreferences.getString("schoolName", null);
		// No stored schoolName (null or empty) means no logged-in principal, so rector is cleared.
		if (TextUtils.isEmpty(schoolName)) {
			rector = null;
		} else {
			String name = systemPreferences.getString("trueName", "");
			// If schoolName is present but trueName is empty, rector is left unchanged rather
			// than reset.
			if(!"".equals(name)){
				// 将基本信息转换成用户全局变量
				rector = new LoginModel.DataBean();
				// Missing int keys default to 0 and missing string keys to "", so a partial record
				// still builds a DataBean.
				rector.setId(systemPreferences.getInt("id",0));// 用户id
				rector.setSchoolId(systemPreferences.getInt("schoolId",0));// 驾校id
				rector.setRectorPhone(systemPreferences.getString("rectorPhone","")); //校长电话
				rector.setImage(systemPreferences.getString("image","")); //头像
				rector.setRectorSex(systemPreferences.getInt("rectorSex",0)); //性别
				rector.setTrueName(systemPreferences.getString("trueName","")); //姓名
				rector.setAuthxcid(systemPreferences.getString("authxcid",""));
				rector.setSchoolName(systemPreferences.getString("schoolName","")); // 驾校名称
				rector.setType(systemPreferences.getInt("type", 0));
				rector.setGroup_id(systemPreferences.getInt("group_id", 0));
			}
		}
	}
}
