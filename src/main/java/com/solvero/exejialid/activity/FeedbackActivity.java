/*
 * Collects a text comment and up to nine photos from the user and submits them as one feedback
 * entry. Photos come from the camera or a multi-image picker. Each photo is downsampled and
 * JPEG-compressed into a cached copy whose path goes into ImageUrlList, while the source paths in
 * mSelectPath drive the grid. On submit, text-only feedback goes straight to the feedback API;
 * otherwise each cached copy is uploaded on its own OkHttp call, and the returned URLs collect in
 * uploadedUrls until the feedback call is sent with them joined by commas. A server status of
 * -10000 on either call clears saved preferences and opens the login screen.
 */
package com.solvero.exejialid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.FeedbackMyGridViewAdapter;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.bean.General;
import com.solvero.exejialid.bean.MultiImageSelector;
import com.solvero.exejialid.model.BaseModel;
import com.solvero.exejialid.model.UploadImageModel;
import com.solvero.exejialid.util.Base64Util;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.MyGridView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit.Retrofit;

/**
 * Acts as its own click listener, so the back and submit buttons share onClick, which dispatches
 * on the view id.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_comment;
    private ImageButton feed_beak;
    private Button feed_submit_btn;
    private TextView feed_failure;
    private LinearLayout ll_hint;
    private MyGridView feed_myGridView;

    /**
     * Bottom dialog offering camera, gallery or cancel. It is rebuilt on every popupDialog call,
     * and each of its three buttons' handlers dismisses it once the chosen action has run or been
     * refused.
     */
    private Dialog mCameraDialog;
    /**
     * Request code for the multi-image picker. The camera uses the literal 2, both when launching
     * in openCamera and when matching in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * These lists are static, so every instance shares them and other classes can reach them, and
     * init replaces both with new empty lists on each onCreate. mSelectPath holds the source paths
     * shown in the grid, and ImageUrlList holds the compressed copies that get uploaded;
     * onActivityResult fills the two in step.
     */
    public static ArrayList<String> mSelectPath, ImageUrlList;
    private FeedbackMyGridViewAdapter myGridViewAdapter;
    private Context mycontext;

    private String toastString;
    private SharedPreferences preferences;
    /**
     * Server URLs returned by successful image uploads, in the order the responses arrive.
     * Comparing its size with ImageUrlList decides when the feedback call is sent.
     */
    private ArrayList<String> uploadedUrls;


    private Bitmap head;
    /**
     * Set by openCamera before the camera starts, together with path. onActivityResult reads both
     * back under request code 2 to find the captured photo.
     */
    private String fileName;
    private String path = "";

    /**
     * Upper bound on selected photos: it caps the picker's count, and once reached the grid's
     * item-click handler no longer opens the add dialog.
     */
    int maxNum = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Util.setMiuiStatusBarDarkMode(this, true);
        // Kept as the context for toasts, dialogs, preferences and requests, including inside
        // anonymous callbacks where this refers to the inner class.
        mycontext = this;
//获取控件
        init();

    }

    /**
     * 获取控件
     */
    private void init() {
        // The failure text starts hidden. It is shown only when uploading ends with no image
        // uploaded, or when the network check fails with nothing uploaded yet.
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
        feed_failure = (TextView) findViewById(R.id.feed_failure);
        feed_failure.setVisibility(View.GONE);
        et_comment = (EditText) findViewById(R.id.et_comment);
        feed_beak = (ImageButton) findViewById(R.id.feed_beak);
        feed_submit_btn = (Button) findViewById(R.id.feed_submit_btn);
        feed_myGridView = (MyGridView) findViewById(R.id.feed_myGridView);

        feed_beak.setOnClickListener(this);
        feed_submit_btn.setOnClickListener(this);
        //点击Editext获取焦点
        et_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The placeholder hint is hidden while the field has focus or holds text, so it
                // only comes back when focus leaves an empty field.
                if (hasFocus || !TextUtils.isEmpty(et_comment.getText().toString())) {
                    ll_hint.setVisibility(View.GONE);
                } else {
                    ll_hint.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击GridView添加图片
        feed_myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Acts only while fewer than maxNum photos are chosen, and only for positions past
                // the last selected path. With 3 photos at positions 0 to 2, a tap on position 3
                // opens the dialog, while taps on the photos themselves do nothing.
                if (mSelectPath.size() < maxNum) {
                    if (position > mSelectPath.size() - 1) {
                        popupDialog();
                    }
                }


            }
        });


        // The lists must exist before the grid listener or the submit handler reads them, and they
        // start empty on each creation.
        ImageUrlList = new ArrayList<String>();
        mSelectPath = new ArrayList<String>();
        uploadedUrls = new ArrayList<String>();

        myGridViewAdapter = new FeedbackMyGridViewAdapter(this);
        feed_myGridView.setAdapter(myGridViewAdapter);
        // This is the same "system" preferences file that is wiped when a response carries status
        // -10000.
        preferences = mycontext.getSharedPreferences("system", Context.MODE_PRIVATE);
    }


    @Override
    public void onClick(View v) {
        // The text is read once for both buttons, but only the submit branch uses it.
        String s = et_comment.getText().toString();

        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.feed_submit_btn:
                // Empty text blocks submission even when photos are attached. Whitespace-only text
                // passes this check.
                if ("".equals(s)) {
                    Toast.makeText(mycontext, "内容不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // With no compressed copies there is nothing to upload, so the feedback is
                    // sent at once with an empty image list.
                    if (ImageUrlList == null || ImageUrlList.size() <= 0) {
                        setAddSchoolFeedback(s);
                    } else {
                        post_file(s);
                    }
                    // Hides any earlier failure message as soon as a new submission starts; the
                    // asynchronous callbacks may show it again.
                    feed_failure.setVisibility(View.GONE);
                }
                break;
        }
    }


    //保存到SD卡
    public void saveBitmap(String filePath, String fileName) {
        //修改图片的大小
        Bitmap bitmap = decodeSampledBitmapFromPath(filePath, 720, 1280);
        // Decodes the source at roughly 720 by 1280 or smaller and compresses it to JPEG at
        // quality 20. If that result is over 200 KB, it recompresses at quality 10. The bytes are
        // written under the feedbackPhoto cache folder as fileName plus .jpg.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        int maxKb = 200;
        // Integer division rounds down, so the second pass starts only at 201 KB. For example,
        // 205823 bytes gives 200 and keeps quality 20, while 205824 gives 201 and recompresses.
        if (baos.toByteArray().length / 1024 > maxKb) {  //大于200K
            baos.reset();//清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);//把压缩后的数据存放到baos中
        }

        // The cache folder, including any missing parents, is created on demand.
        String DOWNLOAD_DIR = General.DOWNLOAD_IMG_CACHE_PATH + "feedbackPhoto/";
        File dirFile = new File(DOWNLOAD_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(DOWNLOAD_DIR, fileName + ".jpg");
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(file);
            fout.write(baos.toByteArray());
            fout.flush();
            fout.close();
            // The cached path is recorded only after the write finishes without an IOException, so
            // ImageUrlList holds only fully written files. The grid list is updated separately by
            // the caller.
            ImageUrlList.add(DOWNLOAD_DIR + fileName + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds set, fills only outWidth and
     * outHeight; calculateInSampleSize turns those into the subsampling factor used for the real
     * decode.
     */
    private Bitmap decodeSampledBitmapFromPath(String filePath, int width, int height) {
        //获取图片的宽高，并不是把图片加载到内存中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);

        //使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    //计算可选的压缩比
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        int width = options.outWidth;
        int height = options.outHeight;
        // Subsampling is considered when either side reaches its target; when both sides are below
        // target, the factor stays 1.
        if (width >= reqWidth || height >= reqHeight) {
            //这个比例只是预估的，实际可能不等于这个
            int widthRatio = Math.round(width * 1.0f / reqWidth);
            int heightRatio = Math.round(height * 1.0f / reqHeight);

            // Taking the larger ratio keeps both sides near their bounds. A 3000 by 4000 image
            // against 720 by 1280 gives round(4.17)=4 and round(3.13)=3, so the factor is 4 and
            // the image decodes at about 750 by 1000. A 700 by 1300 image gives 1 and 1, so it
            // decodes at full size.
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        return inSampleSize;
    }


    /**
     * 图片上传
     */
    protected void post_file(final String s) {
        // The progress dialog stays up until the first callback arrives; every success, error and
        // failure callback calls closeDialog.
        showDialog("正在上传图片 ...");
        if (Util.CheckNetwork(mycontext)) {
            // One multipart request is made per compressed file, and all are enqueued at once.
            // Replies can arrive in any order, and uploadedUrls follows arrival order, not file
            // order.
            for (int i = 0; i < ImageUrlList.size(); i++) {
                final File file = new File(ImageUrlList.get(i));//filePath 图片地址
                // Each request gets a fresh client carrying the signing headers, and newBuilder
                // then adds a five-second read timeout.
                OkHttpClient client = okHttpClient();
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                // The file goes in the form field named file, under its cached name, typed
                // image/jpg.
                multipartBodyBuilder.addFormDataPart("file", file.getName(), fileBody);

                Request request = new Request.Builder()
                        .url(com.solvero.exejialid.api.Retrofit.BASE_URL + "rector/rectorMine/uploadFeedbackImages.action")
                        .post(multipartBodyBuilder.build())
                        .tag(mycontext)
                        .build();

                client.newBuilder()
                        .readTimeout(5000, TimeUnit.MILLISECONDS)
                        .build().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 回调在网络线程，界面与列表的改动放回主线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeDialog();
                                // If at least one image has already uploaded, a failed call still
                                // sends the feedback with the URLs gathered so far. Otherwise the
                                // error text is shown and nothing is sent.
                                if (uploadedUrls.size() > 0) {
                                    setAddSchoolFeedback(s);
                                } else {
                                    feed_failure.setVisibility(View.VISIBLE);
                                    feed_failure.setText("像上传失败,请稍后重试...");
                                }

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read here on the network thread, because string() does
                        // blocking I/O and can consume the body only once. The UI runnable
                        // receives only the text.
                        final String body = response.isSuccessful() ? response.body().string() : null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    closeDialog();
                                    Gson gson = new Gson();
                                    UploadImageModel uploadImageModel = gson.fromJson(body, UploadImageModel.class);
                                    // Status 0 means the upload worked. The feedback is sent only
                                    // when the number of returned URLs equals the number of cached
                                    // files, so with 3 files the third success triggers it.
                                    if (uploadImageModel.getStatus() == 0) {
                                        uploadedUrls.add(uploadImageModel.getUrl());
                                        if (uploadedUrls.size() == ImageUrlList.size()) {
                                            setAddSchoolFeedback(s);
                                        }
                                    } else if (uploadImageModel.getStatus() == -10000) {
                                        // Status -10000 logs the user out: saved preferences are
                                        // wiped, the global rector is cleared, and the login
                                        // screen opens with source 1.
                                        preferences.edit().clear().commit();
                                        MyApplication.rector = null;
                                        Intent intent = new Intent(mycontext, LoginActivity.class);
                                        intent.putExtra("source", 1);
                                        startActivity(intent);
                                    } else {
                                        // Any other status is handled like a failed call: send
                                        // with the partial URLs if there are any, otherwise show
                                        // the server's message.
                                        if (uploadedUrls.size() > 0) {
                                            setAddSchoolFeedback(s);
                                        } else {
                                            feed_failure.setVisibility(View.VISIBLE);
                                            feed_failure.setText(uploadImageModel.getMsg());
                                        }
                                    }

                                } else {
                                    // Non-2xx replies follow the same partial-or-error rule,
                                    // showing the HTTP reason phrase when nothing has uploaded.
                                    closeDialog();
                                    if (uploadedUrls.size() > 0) {
                                        setAddSchoolFeedback(s);
                                    } else {
                                        feed_failure.setVisibility(View.VISIBLE);
                                        feed_failure.setText(response.message());
                                    }

                                }
                            }
                        });
                    }
                });
            }
        } else {
            // Without a network, no request is made, and the same partial-or-error rule is applied
            // to whatever uploadedUrls already holds.
            closeDialog();
            if (uploadedUrls.size() > 0) {
                setAddSchoolFeedback(s);
            } else {
                feed_failure.setVisibility(View.VISIBLE);
                feed_failure.setText("");
            }

        }
    }


    /**
     * 建立请求所需的okhttpclient
     */
    private static OkHttpClient okHttpClient() {
        // Builds a client whose interceptor stamps each outgoing request with authentication and
        // device headers, keeping its method and body unchanged.
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // The timestamp is whole seconds, so 1234567 ms becomes "1234". Its bytes
                        // go through Base64Util.encode and then Util.md5 to form the token, so
                        // token and timestamp must travel together.
                        String timestamp = System.currentTimeMillis() / 1000 + "";
                        String token = Util.md5(Base64Util.encode(timestamp.getBytes()));
                        // authxcid is read from MyApplication.rector, so a rector must be set
                        // whenever a request runs. header replaces any existing value of that
                        // name, while addHeader appends the content type.
                        Request.Builder requestBuilder = originalRequest.newBuilder()
                                .header("token", token)
                                .header("timestamp", timestamp)
                                .header("authxcid", MyApplication.rector.getAuthxcid())
                                .header("platform", "android")
                                .header("version", MyApplication.VERSION_NAME)
                                .header("appsource", "2")
                                .header("market", MyApplication.MARKET)
                                .header("sysversion", MyApplication.SYSVERSION)
                                .header("model", MyApplication.MODEL)
                                .header("screen", MyApplication.SCREEN)
                                .addHeader("Content-Type","multipart/form-data")
                                .method(originalRequest.method(), originalRequest.body());
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * 弹出Dialog
     */
    private void popupDialog() {
        // Builds the dialog afresh each time from layout_camera_control and wires all three
        // buttons to btnlistener.
        mCameraDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mycontext).inflate(R.layout.layout_camera_control, null);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
        mCameraDialog.setContentView(root);
        mCameraDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mCameraDialog.getWindow();
        // The dialog is anchored to the bottom, stretched to the full screen width, offset 20
        // pixels on y, and sized to wrap its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        root.measure(0, 0);
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * PopupDialog的点击事件
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each option first checks its permissions with XXPermissions. If they are already
            // granted, the action runs at once; otherwise they are requested and the action runs
            // from the callback.
            switch (v.getId()) {
                case R.id.btn_open_camera:
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.CAMERA);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // The camera needs both camera and storage-write permission, since openCamera
                    // creates the photo file under the cache path.
                    if (!XXPermissions.isGranted(mycontext, permissions)) {
                        XXPermissions.with(mycontext)
                                .permission(Manifest.permission.CAMERA)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // all is true only when every requested permission was
                                        // granted; a partial grant shows a hint instead of opening
                                        // the camera.
                                        if (all) {
                                            openCamera();
                                        } else {
                                            Toast.makeText(mycontext, "部分权限未正常授予，请在设置中打开此权限！", Toast.LENGTH_SHORT).show();
                                        }
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        Toast.makeText(mycontext, "部分权限未正常授予，请在设置中打开此权限！", Toast.LENGTH_SHORT).show();
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        openCamera();
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                    }
                    break;
                case R.id.btn_choose_img:
                    ArrayList<String> permissions1 = new ArrayList<>();
                    permissions1.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions1.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!XXPermissions.isGranted(mycontext, permissions1)) {
                        XXPermissions.with(mycontext)
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // Unlike the camera branch, the picker opens on any grant,
                                        // whether partial or full.
                                        pickImage();
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        Toast.makeText(mycontext, "部分权限未正常授予，请在设置中打开此权限！", Toast.LENGTH_SHORT).show();
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        pickImage();
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                    }
                    break;
                case R.id.btn_cancel:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Handles only request code 222, opening the camera when the first result is granted;
        // every other code goes to the base class. The dialog buttons request permissions through
        // XXPermissions instead.
        if (requestCode == 222) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                //这里进行授权被允许的处理
                openCamera();
            } else {
                //用户拒绝了该权限
                Toast.makeText(FeedbackActivity.this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 返回的图片路径
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The picker returns the whole selection, seeded from mSelectPath by
                    // pickImage. The list is therefore replaced rather than appended, and every
                    // cached copy is rebuilt under a new random name.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    myGridViewAdapter.addGroup(mSelectPath, true);
                    ImageUrlList.clear();
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        saveBitmap(mSelectPath.get(i), createRandom(true, 16));
                    }
                }
                break;
            // Code 2 is the camera result. The photo sits at path plus fileName, set by
            // openCamera, and is appended to the selection and then cached.
            case 2:
                if (resultCode == RESULT_OK) {
                    mSelectPath.add(path + fileName);
                    myGridViewAdapter.addGroup(mSelectPath, true);
                    saveBitmap(path + fileName, createRandom(true, 16));
                }
                break;
        }

        // The base class still receives every result after the switch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动相机
     */
    private void openCamera() {
        // Each capture gets a new 12-digit name under the photo cache folder. path and fileName
        // stay in fields so that onActivityResult can find the file.
        path = General.DOWNLOAD_IMG_CACHE_PATH + "photo/";
        fileName = createRandom(true, 12) + ".jpg";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(path, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = null;
        // From Android N on, the file is exposed through FileProvider with the package name plus
        // .fileProvider as authority, and read permission is granted. Earlier versions pass a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            System.out.println("package=" + getApplicationContext().getPackageName());
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                fileUri);
        // The request code 2 here must match the camera case in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 生成制定长度的字符串空间
     *
     * @param numberFlag   是否是数字
     */
    public static String createRandom(boolean numberFlag, int length) {
        // Each character is drawn uniformly from the table: digits only when numberFlag is true,
        // otherwise digits and lowercase letters. The loop repeats until at least two digits
        // appear; a digit-only table meets this on the first pass for any length of 2 or more, so
        // 16 gives 16 digits.
        String retStr = "";
        String strTable = numberFlag ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyz";
        int len = strTable.length();
        boolean bDone = true;
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                // Math.random is below 1, so intR always falls between 0 and len minus 1.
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
     * 挑选图片
     */

    private void pickImage() {
        // 启动图片选择器
        MultiImageSelector selector = MultiImageSelector.create(FeedbackActivity.this);
        // Caps the picker at maxNum, hides its camera tile, allows multiple choice and preselects
        // the current mSelectPath. Results come back under REQUEST_IMAGE.
        selector.count(maxNum);
        // 不显示相机
        selector.showCamera(false);
        selector.multi();
        selector.origin(mSelectPath);
        selector.start(FeedbackActivity.this, REQUEST_IMAGE);
    }

    /**
     * 添加反馈
     */
    private void setAddSchoolFeedback(String comment) {
        // Joins the uploaded URLs with commas, so [a, b, c] becomes "a,b,c" and an empty list
        // gives an empty string.
        String imageUrls = "";
        for (int j = 0; j < uploadedUrls.size(); j++) {
            if ("".equals(imageUrls)) {
                imageUrls = uploadedUrls.get(j);
            } else {
                imageUrls = imageUrls + "," + uploadedUrls.get(j);
            }
        }
        // The request is made only when General.getVersion returns non-null and the network check
        // passes.
        if (General.getVersion(mycontext) != null) {
            if (Util.CheckNetwork(mycontext)) {
                com.solvero.exejialid.api.Retrofit.getApiService().addSchoolFeedback(comment, imageUrls)
                        .enqueue(new retrofit.Callback<BaseModel>() {
                    @Override
                    public void onResponse(retrofit.Response<BaseModel> response, Retrofit retrofit) {
                        // HTTP 200 with status 0 clears the text, all three lists and the grid,
                        // ready for another entry. Status -10000 logs the user out as in
                        // post_file, and other statuses or HTTP codes only show a toast.
                        if (response.code() == 200) {
                            BaseModel baseModel = response.body();
                            if (baseModel.getStatus() == 0) {
                                Toast.makeText(mycontext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                et_comment.setText("");
                                ImageUrlList.clear();
                                mSelectPath.clear();
                                uploadedUrls.clear();
                                myGridViewAdapter.addGroup(mSelectPath, true);

                            } else if (baseModel.getStatus() == -10000) {
                                Toast.makeText(mycontext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                mycontext.getSharedPreferences("system", Context.MODE_PRIVATE).edit().clear().commit();
                                MyApplication.rector = null;
                                Intent intent = new Intent(mycontext, LoginActivity.class);
                                intent.putExtra("source", 1);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mycontext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mycontext, response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(mycontext, "", Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                Toast.makeText(mycontext, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Accessors for the static lists. The setters swap in the given list object itself, which
     * every other reader of the field then sees.
     */
    public ArrayList<String> getmSelectPath() {
        return mSelectPath;
    }

    public void setmSelectPath(ArrayList<String> mSelectPath) {
        this.mSelectPath = mSelectPath;
    }

    public ArrayList<String> getImageUrlList() {
        return ImageUrlList;
    }

    public void setImageUrlList(ArrayList<String> imageUrlList) {
        this.ImageUrlList = imageUrlList;
    }
}
