/*
 * Shows the logged-in user's profile page and its actions, driven by the shared
 * MyApplication.rector object, which every click checks first. Changing the avatar runs as a
 * chain: a picker dialog, then the camera or gallery with runtime permissions, then the clip
 * activity, then a JPEG saved under the head directory, then a signed multipart upload, and
 * finally a profile update that rewrites the saved login. The version check fetches update info
 * with Retrofit, downloads the APK on a worker thread and installs it only if its package name and
 * signatures match the installed app. Logout wipes the preferences and the shared state, then
 * opens the login screen. The fields path and photoFileName carry state between starting an
 * activity and handling its result, and two Handlers move worker-thread results back to the main
 * thread.
 */
package com.solvero.exejialid.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.AddressBookActivity;
import com.solvero.exejialid.activity.ClipImageActivity;
import com.solvero.exejialid.activity.FeedbackActivity;
import com.solvero.exejialid.activity.LoginActivity;
import com.solvero.exejialid.activity.StudentsMessageActivity;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.bean.General;
import com.solvero.exejialid.model.BaseModel;
import com.solvero.exejialid.model.UploadImageModel;
import com.solvero.exejialid.model.VersionupdateModel;
import com.solvero.exejialid.util.Base64Util;
import com.solvero.exejialid.util.DownLoadManager;
import com.solvero.exejialid.util.FileUtils;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.CustomDialog;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Registers itself in init as the click listener for every row, so onClick dispatches on the view
 * id.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Host context captured in onAttach; every dialog, toast, intent and preferences lookup below
	 * uses it, so none of them may run before attachment.
	 */
	private Context mcontext;
	/**
	 * Root view inflated in onCreateView; init looks up every child view from it.
	 */
	private View LayoutView;
	private TextView user_name,tv_school_gender,tv_school_name,tv_school_region;//用户名，性别，姓名，所属区域
	private RelativeLayout rl_school_name,rl_school_gender,rl_school_region,rl_school_update,rl_school_feedback,rl_address_book;
	private Button btn_logout;//退出登陆
	private LinearLayout user_head_lin;
	private RelativeLayout rl_xylx,rl_yhxy,rl_ysxy;

	/**
	 * The "system" preferences file, which also holds the saved login fields written in
	 * UpdateUser; logout and the -10000 status clear it completely.
	 */
	private SharedPreferences preferences;
	//图片裁剪功能
	private ImageView user_head_img,simulat_top_img;
	private RelativeLayout simulat_top_lin;
	/**
	 * Created anew on each popupDialog call; the null checks guard the dismiss calls that can run
	 * before any popup has been shown.
	 */
	Dialog mCameraDialog;    //图片选择框

	/**
	 * Request codes routed in onActivityResult; PHOTO_REQUEST_CUT is shared by the clip activity
	 * and the system crop intent, so both deliver their results to the same branch.
	 */
	private static final int REQUEST_CAMERA = 2;    //拍照
	private static final int REQUEST_GALLERY = 1;    //从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;    //结果
	private static final String IMAGE_UNSPECIFIED = "image/*";    //图片格式
	/**
	 * Random 12-digit camera file name, set in onResume and openCamera and read back in the
	 * REQUEST_CAMERA result, so it must not change between launching the camera and receiving its
	 * result.
	 */
	private String photoFileName;     //文件名称

	/**
	 * Last decoded avatar bitmap from the PHOTO_REQUEST_CUT branch.
	 */
	private Bitmap head; //头像Bitmap
	/**
	 * Download address from the last version check; it is replaced by the new-version address when
	 * the user confirms.
	 */
	private String downurl = "";
	/**
	 * Download progress dialog, handed to DownLoadManager; the worker thread dismisses it after
	 * install starts, and mHandler dismisses it on failure.
	 */
	private ProgressDialog pd;
	
    /**
     * Avatar display options built in init: rounded corners, one placeholder for loading, empty
     * URI and failure, and caching in memory and on disk.
     */
    private DisplayImageOptions mOptions;
    
	private LayoutInflater mInflater;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for the fragment's lifetime, because onCreateView and every later callback use this
		// context rather than getActivity().
		mcontext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates through a fresh inflater built from the attached context; init must run after
		// this, since it reads children of LayoutView.
		mInflater=LayoutInflater.from(mcontext);
		LayoutView = mInflater.inflate(R.layout.fragment_personal, container,
				false);

		init();
		return LayoutView;
	}

	private void init() {

		simulat_top_lin=(RelativeLayout) LayoutView.findViewById(R.id.simulat_top_lin);
		user_head_lin=(LinearLayout) LayoutView.findViewById(R.id.user_head_lin);
		simulat_top_img=(ImageView) LayoutView.findViewById(R.id.simulat_top_img);
		// Measures the header image and the avatar block with UNSPECIFIED specs to get their
		// natural heights before layout, then sizes the header container to the image height plus
		// half the avatar block. For example, a 200 px image and a 120 px avatar block give 200 +
		// 60 = 260 px.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 如果希望知道控件测量后的具体高度
		simulat_top_img.measure(width, height);
		user_head_lin.measure(width, height);
		int height_top_img = simulat_top_img.getMeasuredHeight();
		int height_user_head = (user_head_lin.getMeasuredHeight()/2);
		// The cast requires the container's parent to be a LinearLayout, since getLayoutParams
		// returns the parent's params type.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) simulat_top_lin.getLayoutParams();
		lp.height=height_top_img+height_user_head;
		simulat_top_lin.setLayoutParams(lp);

		user_head_img=(ImageView) LayoutView.findViewById(R.id.user_head_img);
		user_name=(TextView) LayoutView.findViewById(R.id.user_name);
		rl_school_name=(RelativeLayout) LayoutView.findViewById(R.id.rl_school_name);
		tv_school_gender =(TextView) LayoutView.findViewById(R.id.tv_school_gender);
		rl_school_gender=(RelativeLayout) LayoutView.findViewById(R.id.rl_school_gender);
		tv_school_name=(TextView) LayoutView.findViewById(R.id.tv_school_name);
		rl_school_region=(RelativeLayout) LayoutView.findViewById(R.id.rl_school_region);
		tv_school_region=(TextView) LayoutView.findViewById(R.id.tv_school_region);
		rl_school_update=(RelativeLayout) LayoutView.findViewById(R.id.rl_school_update);
		rl_school_feedback=(RelativeLayout) LayoutView.findViewById(R.id.rl_school_feedback);
		rl_address_book = (RelativeLayout) LayoutView.findViewById(R.id.rl_address_book);

		btn_logout=(Button) LayoutView.findViewById(R.id.btn_logout);

		rl_xylx=(RelativeLayout) LayoutView.findViewById(R.id.rl_xylx);
		rl_yhxy=(RelativeLayout) LayoutView.findViewById(R.id.rl_yhxy);
		rl_ysxy=(RelativeLayout) LayoutView.findViewById(R.id.rl_ysxy);

		// Every clickable row routes to this fragment's onClick, which checks login state before
		// acting.
		rl_xylx.setOnClickListener(this);
		rl_yhxy.setOnClickListener(this);
		rl_ysxy.setOnClickListener(this);
		
		rl_school_name.setOnClickListener(this);
		rl_school_gender.setOnClickListener(this);
		rl_school_region.setOnClickListener(this);
		rl_school_update.setOnClickListener(this);
		rl_school_feedback.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		user_head_img.setOnClickListener(this);
		rl_address_book.setOnClickListener(this);
         
		
        mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.moren)
        .showImageForEmptyUri(R.drawable.moren)//空白图片
        .showImageOnFail(R.drawable.moren)//下载异常显示的图片
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(300))// 是否设置为圆角
        .build();
        
        // Opened once here and reused by logout and the profile update; the version-check and
        // -10000 branches open the same file again by name.
        preferences = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes made to the shared rector object while another screen
		// was on top appear here.
		Util.setMiuiStatusBarDarkMode(getActivity(), false);
		// Resets the shared photo directory and draws a fresh camera file name each time the
		// fragment resumes.
		path = General.DOWNLOAD_IMG_CACHE_PATH + "photo/";
		photoFileName = createRandom(true, 12) + ".jpg";

		// With a logged-in rector this shows the avatar and name and offers logout; otherwise it
		// blanks the fields, hides logout and resets the avatar image.
		if(MyApplication.rector!=null){
			if(!TextUtils.isEmpty(MyApplication.rector.getImage())){

				ImageLoader.getInstance().displayImage(MyApplication.rector.getImage(), user_head_img, mOptions);
			}
			
			// The name fields and gender are updated only when a true name is present; otherwise
			// they keep what they last showed.
			if(!TextUtils.isEmpty(MyApplication.rector.getTrueName()) ){
				user_name.setText(MyApplication.rector.getTrueName());
				tv_school_name.setText(MyApplication.rector.getTrueName());
				if(MyApplication.rector.getRectorSex()==1){
					tv_school_gender.setText("");
				}else{
					tv_school_gender.setText("");
				}

			}
			btn_logout.setVisibility(View.VISIBLE);
		}else{
			user_name.setText("");

			tv_school_name.setText("");
			tv_school_gender.setText("");
			btn_logout.setVisibility(View.GONE);
			if(user_head_img!=null && mOptions!=null){
				ImageLoader.getInstance().displayImage("", user_head_img, mOptions);
			}
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {

		// Every action requires a logged-in rector; without one, any click opens LoginActivity
		// with source 1 instead of handling the row.
		if(MyApplication.rector != null){
			switch (v.getId()) {


			case R.id.rl_school_gender:


				break;
			case R.id.rl_school_region:


				break;
			case R.id.rl_xylx:
				startActivity(new Intent(mcontext, StudentsMessageActivity.class));

				break;
			case R.id.rl_yhxy:
				Util.jumpUsePage(mcontext);
				break;
			case R.id.rl_ysxy:
				Util.jumpPrivatePage(mcontext);
				break;
			case R.id.rl_address_book:
				startActivity(new Intent(mcontext,AddressBookActivity.class));
				break;

				 
			case R.id.rl_school_feedback:
				startActivity(new Intent(mcontext, FeedbackActivity.class));
				break;
			case R.id.rl_school_update:
				Versionupdate();
				break;
			case R.id.btn_logout:
				setLogoutHint();
				break;

			case R.id.user_head_img:

				// The avatar starts the picker dialog, the first step of the upload chain that
				// ends in UpdateUser.
				popupDialog();

				break;


			}
		}else{
			Toast.makeText(mcontext, "", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(mcontext, LoginActivity.class);
			intent.putExtra("source", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Drives the avatar pipeline: gallery and camera results both go to the clip activity,
		// whose result comes back here under PHOTO_REQUEST_CUT.
		switch (requestCode) {

		case REQUEST_GALLERY:
			// Only RESULT_OK is handled; cancelling the picker leaves everything unchanged.
			if (resultCode == getActivity().RESULT_OK) {
				gotoClipActivity(data.getData());
			}

			break;
			
		case REQUEST_CAMERA:
			if (resultCode == getActivity().RESULT_OK) {
				// The image is located from path and photoFileName, the same fields openCamera
				// used for EXTRA_OUTPUT, not from the returned intent.
				gotoClipActivity(Uri.fromFile(new File(path, photoFileName)));

			}

			break;
		case PHOTO_REQUEST_CUT:	 
			//处理裁剪成功以后的功能
			if(data != null){
				Uri uri =  data.getData();
				
				
				// A null URI ends the method here, which also skips the super call below; a null
				// data intent only skips this branch.
				if (uri == null) {
					return;
				}
				// Resolves the URI to a file path and decodes it at full size; a null bitmap from
				// an unreadable file is ignored.
				head = BitmapFactory.decodeFile(FileUtils.getRealFilePathFromUri(mcontext, uri));
				if(head!=null){
					setPicToView(head);
				}
				
			}

			break;
		default:

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a full-width dialog anchored to the bottom of the screen from layout_camera_control,
	 * with all three buttons sharing btnlistener, and stores it in mCameraDialog.
	 */
	private void popupDialog() {
		mCameraDialog = new Dialog(mcontext, R.style.my_dialog);
		LinearLayout root = (LinearLayout) LayoutInflater.from(mcontext).inflate(
				R.layout.layout_camera_control, null);
		//初始化视图
		root.findViewById(R.id.btn_open_camera).setOnClickListener(btnlistener);
		root.findViewById(R.id.btn_choose_img).setOnClickListener(btnlistener);
		root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
		mCameraDialog.setContentView(root);
		// 设置模态框，点击模态框之外的位置会销毁模态框
		mCameraDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = mCameraDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		// The y offset applies relative to the bottom gravity, and the width spans the full
		// display width in pixels.
		lp.y = -20; // 新位置Y坐标
		lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.alpha = 9f; // 透明度

		// A spec of 0 means UNSPECIFIED mode with no size limit, so root is measured at its
		// natural size before the attributes are applied.
		root.measure(0, 0);
		dialogWindow.setAttributes(lp);
		mCameraDialog.show();
	}

	/**
	 * Handles the picker dialog's buttons; every path ends with the dialog dismissed, and the
	 * gallery path also resets path.
	 */
	private View.OnClickListener btnlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 照相获取图片
			case R.id.btn_open_camera:
				// Before Android 6.0, permissions are granted at install time, so the camera opens
				// without a runtime check.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					openCamera();
				}else{
					List<String> permissionList = new ArrayList<>();
					permissionList.add(Manifest.permission.CAMERA);
					permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// The capture is written into the shared storage directory, so both camera and
					// storage access are needed; if either is missing, both are requested
					// together.
					if(!XXPermissions.isGranted(mcontext, permissionList)){
						XXPermissions.with(mcontext)
						.permission(Manifest.permission.CAMERA)
						.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.request(new OnPermissionCallback() {

							@Override
							public void onGranted(List<String> permissions, boolean all) {
								// all is true only when every requested permission was granted; a
								// partial grant just closes the dialog.
								if(all) {
									openCamera();
								}
								if(mCameraDialog!=null){
									mCameraDialog.dismiss();
								}
							}

							@Override
							public void onDenied(List<String> permissions, boolean never) {
								Toast.makeText(mcontext, "暂未授权相机权限，请在设置中打开此权限！", Toast.LENGTH_SHORT).show();
								if(mCameraDialog!=null){
									mCameraDialog.dismiss();
								}
							}



						});
					}else{
						openCamera();
					}
				}
				// Dismisses the dialog as soon as the request or the camera has been started,
				// whichever path ran above.
				if(mCameraDialog!=null){
					mCameraDialog.dismiss();
				}
				break;
			case R.id.btn_choose_img:  //从相册中取图片
				List<String> permissionList = new ArrayList<>();
				permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// The gallery needs read and write storage; if either is missing, both are
				// requested.
				if(!XXPermissions.isGranted(mcontext, permissionList)){
					XXPermissions.with(mcontext)
					.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
					.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.request(new OnPermissionCallback() {

						@Override
						public void onGranted(List<String> permissions, boolean all) {

							path = General.DOWNLOAD_IMG_CACHE_PATH + "photo/";
							Intent intent = new Intent(Intent.ACTION_PICK,null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
							startActivityForResult(intent, REQUEST_GALLERY);
							if(mCameraDialog!=null){
								mCameraDialog.dismiss();
							}
						}

						@Override
						public void onDenied(List<String> permissions, boolean never) {

							// On denial, the library's settings page opens for the denied
							// permissions before the toast explains why.
							XXPermissions.startPermissionActivity(mcontext, permissions);
							Toast.makeText(mcontext, "暂未授权存储权限，请在设置中打开此权限！", Toast.LENGTH_SHORT).show();
							if(mCameraDialog!=null){
								mCameraDialog.dismiss();
							}
						}



					});
				}else{
					path = General.DOWNLOAD_IMG_CACHE_PATH + "photo/";
					Intent intent = new Intent(Intent.ACTION_PICK,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, REQUEST_GALLERY);
					if(mCameraDialog!=null){
						mCameraDialog.dismiss();
					}
				}
				
				break;
			case R.id.btn_cancel:
				if(mCameraDialog!=null){
					mCameraDialog.dismiss();
				}
				break;

			}
		}
	};

	/**
	 * Draws a new file name, makes sure the photo directory exists (mkdirs creates any missing
	 * parents) and asks a camera app to write the capture straight into that file.
	 */
	private void openCamera(){
		path = General.DOWNLOAD_IMG_CACHE_PATH + "photo/";
		photoFileName = createRandom(true, 12) + ".jpg";


		File outDir = new File(path);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}

		File file = new File(path, photoFileName);



		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //拍照得到图片后自定义保存路径
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uriForFile = FileProvider.getUriForFile(mcontext, mcontext.getApplicationContext().getPackageName() + ".fileProvider", file);
		}else{
			uriForFile = Uri.fromFile(file);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
		startActivityForResult(intent, REQUEST_CAMERA);
		if(mCameraDialog!=null){
			mCameraDialog.dismiss();
		}
	}
	/**
	 * URI handed to the camera as EXTRA_OUTPUT; it always refers to the latest capture file.
	 */
	private Uri uriForFile = null;
	// 请求Permission后的回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles request code 222 only and reads grantResults[0], so it expects at least one
		// result; other codes fall through to the default handling.
		if (requestCode == 222) {
			if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
				openCamera();
			}else{
				Toast.makeText(mcontext,"很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。",Toast.LENGTH_SHORT).show();
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// 用来生成文件名称
	public static String createRandom(boolean numberFlag, int length) {
		// Builds a string of length characters drawn uniformly from the table, repeating the whole
		// draw until at least two of them are digits. With numberFlag true every character is a
		// digit, so any length of 2 or more finishes in one pass; for example, 12 gives a 12-digit
		// name. length must be at least 2, since fewer characters can never hold two digits.
		String retStr = "";
		String strTable = numberFlag ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyz";
		int len = strTable.length();
		boolean bDone = true;
		do {
			retStr = "";
			int count = 0;
			for (int i = 0; i < length; i++) {
				// Math.random() is below 1, so floor(r * len) stays between 0 and len - 1 and
				// charAt stays in range.
				double dblR = Math.random() * len;
				int intR = (int) Math.floor(dblR);
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9')) {
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			if (count >= 2) {
				bDone = false;
			}
		} while (bDone);

		return retStr;
	}


	/**
	 * Sends the image to the system crop action with a 768:1024 aspect and output size, writing a
	 * PNG to a new random file under path instead of returning the bitmap in the intent. path must
	 * already be set, and the result arrives under PHOTO_REQUEST_CUT like the clip activity's.
	 */
	public void cropPhoto(Uri uri) {
		createImageFile();
		mSmallUri =Uri.fromFile(new File(path, createRandom(true, 12) + ".jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 768);
		intent.putExtra("aspectY", 1024);
		intent.putExtra("outputX", 768);
		intent.putExtra("outputY", 1024);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mSmallUri);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * 创建图片路径及名称
	 */
	private File createImageFile() {
		// Creates an empty .jpg with a unique name in the app's external pictures directory, since
		// createTempFile adds a random part after the prefix; an IOException yields null.
		String timeStamp  = new SimpleDateFormat("").format(new Date());
		String imageFileName = timeStamp  + "_";
		File storageDir = mcontext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File imageFile = null;

		try {
			imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
		} catch (IOException e) {
			e.printStackTrace();

		}

		return imageFile;
	}


	/**
	 * 跳转到剪切图片页面
	 */
	public void gotoClipActivity(Uri uri) {
		// Opens ClipImageActivity with type 1 on the picked or captured image; a null URI ends the
		// chain without any message.
		if (uri == null) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(mcontext,ClipImageActivity.class);
		intent.putExtra("type", 1);
		intent.setData(uri);
		startActivityForResult(intent,PHOTO_REQUEST_CUT);
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under the head directory and, once written, hands
	 * the file to UploadHead; nothing happens when external storage is not mounted.
	 */
	private void setPicToView(Bitmap mBitmap) {
		try{
			String sdStatus = Environment.getExternalStorageState();
			if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			FileOutputStream out = null;
			// This local path shadows the field path and points at the head directory, not the
			// photo directory.
			String path = General.DOWNLOAD_IMG_CACHE_PATH + "head/";
			File tempFile = new File(path);
			if(!tempFile.exists()){
				// mkdir creates only the last level, so the parent cache directory must already
				// exist.
				tempFile.mkdir();
			}
			// 生成新的文件名
			String headFileName = "head_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".jpg";

			// The name carries a timestamp at one-second resolution, so two saves within the same
			// second get the same name and the later one overwrites the earlier file.
			String fileName = path + headFileName;

			try {
				out = new FileOutputStream(fileName);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件(压缩)
				UploadHead(path,headFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally{
				if(out != null){
					try {
						out.close();
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}finally{
		}
	}


	/**版本更新**/
	private void Versionupdate() {
		// Asks the server whether a newer build exists for the current version and
		// General.version_type, then picks a dialog from the returned status and update_type.
		showDialog("正在检查更新 ...");
		String version = General.getVersion(mcontext);
		if(version != null){
			if(Util.CheckNetwork(mcontext)){

				retrofit.Call<VersionupdateModel> call = com.solvero.exejialid.api.Retrofit.getApiService().getVersionupdate(version, General.version_type);
				call.enqueue(new retrofit.Callback<VersionupdateModel>() {

					@Override
					public void onResponse(retrofit.Response<VersionupdateModel> response, retrofit.Retrofit retrofit) {
						closeDialog();
						// A non-200 HTTP code only shows the response message; the body is not
						// read.
						if(response.code() == 200){
							final VersionupdateModel model = response.body();
							// Status 0 means an update exists: update_type 1 offers confirm and
							// cancel, update_type 2 offers only confirm, and any other type shows
							// nothing. Status -10000 logs the user out, and any other status
							// reports the current version as the latest.
							if(model.getStatus() == 0){
								// version_address is stored first, but the download uses
								// new_version_address, read when the user confirms.
								downurl = model.getData().getVersion_address();
								if(model.getData().getUpdate_type() == 1){
						        	CustomDialog.Builder builder = new CustomDialog.Builder(mcontext,true);  
						            builder.setMessage(model.getData().getUpdate_content());
						            builder.setTitle("");  
						            builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {  
						                @Override  
						                public void onClick(DialogInterface dialog, int which) {
						                	downurl = model.getData().getNew_version_address();
						                	downLoadApk(downurl, model.getData().getUpdate_type());
						                	dialog.dismiss();  
						                }  
						            });  
						            builder.setNegativeButton("",  
						                    new android.content.DialogInterface.OnClickListener() {  
						                        @Override  
						                        public void onClick(DialogInterface dialog, int which) {  
						                            dialog.dismiss();  
						                            
						                        }  
						                    });  
						            builder.create().show(); 
								}else if(model.getData().getUpdate_type() == 2){
									CustomDialog.Builder builder = new CustomDialog.Builder(mcontext,true);  
									builder.setMessage(model.getData().getUpdate_content());
									builder.setTitle("");  
									builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {  
										@Override  
										public void onClick(DialogInterface dialog, int which) {
											downurl = model.getData().getNew_version_address();
											downLoadApk(downurl, model.getData().getUpdate_type());
											dialog.dismiss();  
										}  
									});  
									builder.create().show(); 
								}
							}else if(model.getStatus() == -10000){
								// Session rejected: the saved login is erased, the shared rector
								// is cleared and the login screen opens with source 1.
								Toast.makeText(mcontext, model.getMsg() , Toast.LENGTH_SHORT).show();
								SharedPreferences preferences = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);
								preferences.edit().clear().commit();
								MyApplication.rector=null;
								Intent intent = new Intent(mcontext, LoginActivity.class);
								intent.putExtra("source", 1);
								mcontext.startActivity(intent);
							}else{
								CustomDialog.Builder builder = new CustomDialog.Builder(mcontext,false);  
							    builder.setMessage("已是最新版本 ...");  
							    builder.setTitle(""); 
								builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {  
							        @Override
							        public void onClick(DialogInterface dialog, int which) {
							            dialog.dismiss();
							        }
							    });
								builder.create().show();
							}
						}else{
							Toast.makeText(mcontext, response.message() , Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t) {
						closeDialog();
						Toast.makeText(mcontext, "", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				closeDialog();
				Toast.makeText(mcontext, "" , Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**下载安装新版本**/
	protected void downLoadApk(final String downurl,final int updateType) {

		// Names the local file after the URL's last path segment (a URL ending in /files/app.apk
		// gives app.apk) in internal storage. A file already there that passes matchesInstalledApp
		// is installed at once; otherwise any stale file is deleted and a fresh download runs on a
		// worker thread.
		final String apkName = downurl.substring(downurl.lastIndexOf("/")+1);
		File file = new File(mcontext.getFilesDir(),apkName);
		if (!file.exists() || !matchesInstalledApp(file)) {
			if (file.isFile()) {
				file.delete();
			}

			pd = new ProgressDialog(mcontext);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载更新");
			pd.setCancelable(false);
			pd.show();


			new Thread() {
				@Override
				public void run() {

					try {
						// Downloads into apkName with pd showing progress, waits 3 seconds, then
						// installs only if the archive has this app's package name and signatures.
						// A mismatch deletes the file and becomes an exception, so it takes the
						// same failure path as a download error.
						File file = DownLoadManager.getFileFromServer(downurl, pd,apkName);		
						sleep(3000);
						if (!matchesInstalledApp(file)) {
							if (file != null) {
								file.delete();
							}
							throw new IOException("package signature mismatch");
						}
						installApk(file,updateType);
						pd.dismiss();

					} catch (Exception e) {
						// Failures go through mHandler so the toast and the dismissal run on the
						// main thread.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			installApk(file,updateType);
		}
	}

	//检查安装包是否与当前应用为同一包名且签名一致
	private boolean matchesInstalledApp(File file) {
		// Returns true only when the archive parses, declares this app's package name and carries
		// the same set of signing certificates as the installed app. Comparing sets ignores order;
		// a missing file, missing signatures or any exception gives false.
		if (file == null || !file.isFile()) {
			return false;
		}
		try {
			PackageManager pm = mcontext.getPackageManager();
			String packageName = mcontext.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Main-thread end of a failed download: message 1 shows the failure toast and dismisses pd,
	 * which downLoadApk must have created first.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mcontext, "", Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * update_type is accepted, but every type takes the same install path.
	 */
	protected void installApk(File file,int update_type) {
		installApkNew(file);
	}

	//安装
	private void installApkNew(File file) {
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mcontext is not an Activity.
		Intent intent = new Intent();  
		//执行动作  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);  
		//执行的数据类型  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			System.out.println("package="+mcontext.getApplicationContext().getPackageName());
			// From Android 7.0 the APK is shared through the FileProvider authority with read
			// access and the MIME type the provider reports; older versions use a file URI and the
			// extension-based type.
			Uri uri= FileProvider.getUriForFile(mcontext, mcontext.getApplicationContext().getPackageName() + ".fileProvider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri,mcontext.getContentResolver().getType(uri));
		}else{
			intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
		}
		try{
			// If no app can handle the intent, the exception is caught and a toast tells the user.
			mcontext.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(mcontext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
		}
	}
	//根据文件扩展名获取MIME类型
	public String getMIMEType(File file) {  
		// Takes the text after the last dot, lower-cased, and looks it up in the platform MIME
		// map: app.APK gives apk, and a name with no dot uses the whole name. Unknown extensions
		// return null.
		String type="";  
		String name = file.getName();  
		String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();  
		MimeTypeMap typemap = MimeTypeMap.getSingleton();  
		type = typemap.getMimeTypeFromExtension(end);  
		return type;  
	}

	/**显示是否退出登录提示框**/
	private void setLogoutHint() {
		// Confirmation dialog; only the positive button goes on to setLogout, after dismissing
		// itself.
		CustomDialog.Builder builder = new CustomDialog.Builder(mcontext,false);  
		builder.setMessage("是否退出登录?");
		builder.setTitle(""); 
		builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
				setLogout();
			}  
		});  
		builder.setNegativeButton("",  
			new android.content.DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();  
			}  
		});  
		builder.create().show();
	}

	/**退出登陆**/
	private void setLogout() {

		// Clears the local session however the server call ends: on any response, on failure and
		// with no network alike, it wipes the preferences, nulls rector and schoolModelData, opens
		// LoginActivity with source 0 and finishes the host activity.
		final ProgressDialog dialog = Util.getDialog(mcontext, "");
		dialog.show();
		if(Util.CheckNetwork(mcontext)){
			retrofit.Call<BaseModel> call = com.solvero.exejialid.api.Retrofit.getApiService().logoutC("");
			call.enqueue(new retrofit.Callback<BaseModel>() {

				@Override
				public void onResponse(retrofit.Response<BaseModel> response, retrofit.Retrofit retrofit) {
					// The server's answer is not inspected; reaching onResponse is enough to
					// complete logout.
					preferences.edit().clear().commit();
					MyApplication.rector=null;
					MyApplication.schoolModelData=null;
					dialog.dismiss();
					Intent intent = new Intent(mcontext, LoginActivity.class);
					intent.putExtra("source", 0);
					startActivity(intent);

					if(MyApplication.rector!=null){
						if(!TextUtils.isEmpty(MyApplication.rector.getImage())){

							ImageLoader.getInstance().displayImage(MyApplication.rector.getImage(), user_head_img, mOptions);
						}
						if(!TextUtils.isEmpty(MyApplication.rector.getTrueName()) ){
							user_name.setText(MyApplication.rector.getTrueName());	
						}
						btn_logout.setVisibility(View.VISIBLE);
					}else{
						user_name.setText("");
						btn_logout.setVisibility(View.GONE);
						Toast.makeText(mcontext, "", Toast.LENGTH_SHORT).show();
						if(user_head_img!=null && mOptions!=null){
							ImageLoader.getInstance().displayImage("", user_head_img, mOptions);
						}

					}	
					getActivity().finish();
				}
				@Override
				public void onFailure(Throwable t) {
					preferences.edit().clear().commit();
					dialog.dismiss();
					MyApplication.rector=null;
					MyApplication.schoolModelData=null;
					user_name.setText("");
					btn_logout.setVisibility(View.GONE);
					Toast.makeText(mcontext, "", Toast.LENGTH_SHORT).show();
					if(user_head_img!=null && mOptions!=null){
						ImageLoader.getInstance().displayImage("", user_head_img, mOptions);
					}
					Intent intent = new Intent(mcontext, LoginActivity.class);
					intent.putExtra("source", 0);
					startActivity(intent);
					getActivity().finish();
				}


			});
		}else{
			dialog.dismiss();
			preferences.edit().clear().commit();
			MyApplication.rector=null;
			MyApplication.schoolModelData=null;
			user_name.setText("");
			btn_logout.setVisibility(View.GONE);
			Toast.makeText(mcontext, "", Toast.LENGTH_SHORT).show();
			if(user_head_img!=null && mOptions!=null){
				ImageLoader.getInstance().displayImage("", user_head_img, mOptions);
			}
			Intent intent = new Intent(mcontext, LoginActivity.class);
			intent.putExtra("source", 0);
			startActivity(intent);
			getActivity().finish();
		}

	}

	/**
	 * Directory shared by the camera, gallery and crop steps; onResume, openCamera and the gallery
	 * branch reassign it before each use.
	 */
	private  String path ="";
	/**
	 * Output target of the system crop intent, set in cropPhoto.
	 */
	private Uri mSmallUri = null;
	
	/**
	 * Uploads the file at path plus fileName, so path must end with a separator, as the head
	 * directory does.
	 */
	private void UploadHead(String path, String fileName) {

		post_file(path+fileName);

	}


	/**
	 * Builds a client whose interceptor stamps every request with the current Unix time in
	 * seconds, a token equal to the MD5 of that timestamp's Base64, the user's authxcid and the
	 * device fields from MyApplication. It reads MyApplication.rector, so any request through this
	 * client requires a logged-in user.
	 */
	private static OkHttpClient okHttpClient(){
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
		.addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request originalRequest = chain.request();
				String timestamp = (System.currentTimeMillis()/1000)+"";
				String token = Base64Util.encode((timestamp).getBytes());
				Request newRequest = originalRequest.newBuilder()
				.header("token", Util.md5(token))
				.header("timestamp", timestamp)
				.header("authxcid", MyApplication.rector.getAuthxcid())
				.header("platform", "android")
				.header("version", MyApplication.VERSION_NAME)
				.header("appsource", "2")
				.header("market", MyApplication.MARKET)
				.header("sysversion", MyApplication.SYSVERSION)
				.header("model", MyApplication.MODEL)
				.header("screen", MyApplication.SCREEN)
				.addHeader("Content-Type", "multipart/form-data")
				.method(originalRequest.method(),originalRequest.body())
				.build();

				return chain.proceed(newRequest);

			}
		});

		return builder.build();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String path = (String) msg.obj;
				System.out.println("handler:"+path);
				ImageLoader.getInstance().displayImage("file://" + path, user_head_img, mOptions);
			}
		}
	};

	/**
	 * Sends the saved JPEG as the multipart form field file to the upload endpoint with a 5 second
	 * read timeout; OkHttp calls back on a worker thread, so all UI work is posted to handler.
	 */
	protected void post_file(final String imgPath) {

		File file = new File(imgPath);
		
		showDialog("正在上传头像 ...");
		if(Util.CheckNetwork(mcontext)){

			OkHttpClient mOkHttpClient = okHttpClient();
			final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

			// The part is labelled image/jpg and its content is read from the file.
			RequestBody body = RequestBody.create(MediaType.parse("image/jpg" ), file);

			builder.addFormDataPart("file", file.getName(), body);

			// newBuilder keeps the signing interceptor and only overrides the read timeout for
			// this call.
			Request request = new Request.Builder()
				.url(com.solvero.exejialid.api.Retrofit.BASE_URL + "rector/rectorMine/uploadHeadPortraits.action")
			.post(builder.build()).tag(mcontext).build();    
			//读取超时时间 5 秒
			mOkHttpClient.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build()
			.newCall(request)
			.enqueue(new okhttp3.Callback() {  
				@Override  
				public void onFailure(Call call, IOException e) {
					// OkHttp 在工作线程回调，提示交给主线程
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mcontext, "头像上传失败,请稍后重试..." , Toast.LENGTH_SHORT).show();
							closeDialog();
						}
					});
				}  

				@Override  
				public void onResponse(Call call, final okhttp3.Response response) throws IOException {  
					// Only 2xx responses are parsed; the body string is read on the worker thread
					// before posting, because a response body can be consumed only once.
					if (response.isSuccessful()){
						closeDialog();
						String str = response.body().string();

						Gson gson = new Gson();
						final UploadImageModel model = gson.fromJson(str, UploadImageModel.class);
						// 结果在主线程处理（提示、跳转）
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Status 0 continues with UpdateUser using the server's path and
								// image name; -10000 clears the session and opens login with
								// source 1; any other status only shows the server message.
								if(model.getStatus() == 0){
									UpdateUser(model.getPath(),model.getImage(),imgPath);
								}else if(model.getStatus() == -10000){
									Toast.makeText(mcontext, model.getMsg() , Toast.LENGTH_SHORT).show();
									preferences.edit().clear().commit();
									MyApplication.rector=null;
									Intent intent = new Intent(mcontext, LoginActivity.class);
									intent.putExtra("source", 1);
									mcontext.startActivity(intent);
								}else{
									Toast.makeText(mcontext, model.getMsg() , Toast.LENGTH_SHORT).show();
								}
							}
						});


					} else {    
						// The unread body is closed to release the connection before the error is
						// shown.
						response.body().close();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mcontext, response.message() , Toast.LENGTH_SHORT).show();
								closeDialog();
							}
						});
					}
				}  
			});  
		}else{
			closeDialog();
			Toast.makeText(mcontext, "" , Toast.LENGTH_SHORT).show();
		}

	}


	/**修改头像**/
	
	private void UpdateUser(final String path,final String image,String imgPath) {
		// Shows the uploaded file locally at once through handler, then tells the server to use
		// the new image while keeping the current sex and true name.
		System.out.println("UpdateUser");
		
		Message msg = handler.obtainMessage(1);
		msg.obj = imgPath;
		handler.sendMessage(msg);
		System.out.println("UpdateUser:2222");

		
		// When the app version can't be read or there is no network, the server update is skipped,
		// but the local preview already posted stays.
		if(General.getVersion(mcontext)!= null){
			if(Util.CheckNetwork(mcontext)){
				// Requires a logged-in rector; the only caller is the upload success path.
				retrofit.Call<BaseModel> call = com.solvero.exejialid.api.Retrofit.getApiService().updateRector(image,MyApplication.rector.getRectorSex(),MyApplication.rector.getTrueName());
				call.enqueue(new retrofit.Callback<BaseModel>() {


							@Override
							public void onResponse(retrofit.Response<BaseModel> response, retrofit.Retrofit retrofit) {
								if(response.code() == 200){
									BaseModel model = response.body();
									if(model.getStatus() == 0){
										Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
										MyApplication.rector.setImage(path+image);
										// On success every saved login field is written again,
										// with image set to path + image, the same value stored in
										// rector, so the preferences match the shared object.
										preferences.edit().putInt("id",MyApplication.rector.getId())
										.putInt("schoolId",MyApplication.rector.getSchoolId())
										.putString("rectorPhone",MyApplication.rector.getRectorPhone())
										.putString("image",path+image)
										.putInt("rectorSex",MyApplication.rector.getRectorSex())
										.putString("trueName",MyApplication.rector.getTrueName())
										.putString("authxcid",MyApplication.rector.getAuthxcid()).commit();
									}else if(model.getStatus() == -10000){
										Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
										SharedPreferences preferences = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);
										preferences.edit().clear().commit();
										MyApplication.rector=null;
										Intent intent = new Intent(mcontext, LoginActivity.class);
										intent.putExtra("source", 1);
										mcontext.startActivity(intent);
									}else{
										Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(mcontext, response.message() , Toast.LENGTH_SHORT).show();
								}
							}
							@Override
							public void onFailure(Throwable t) {
								Toast.makeText(mcontext, "", Toast.LENGTH_SHORT).show();
							}
				
				
				});
			}else{
				Toast.makeText(mcontext, "" , Toast.LENGTH_SHORT).show();
			}
		}
	}





}
