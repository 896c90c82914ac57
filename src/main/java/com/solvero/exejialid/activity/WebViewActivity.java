/*
 * Displays a web page in a Tencent SDK WebView, taking its address and initial title from the
 * intent extras "url" and "title". onCreate binds the views, clears session cookies, configures
 * the page settings and installs MyWebViewClient and MyWebChromeClient before loading. The chrome
 * client keeps the title bar and progress bar in step with the page, asks the user about
 * geolocation, and starts file pickers whose results return through onActivityResult to the
 * callback it stored. The back key and the back button walk the page history before closing. The
 * activity is added to the CloseMe registry on create and removed on destroy.
 */
package com.solvero.exejialid.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.CloseMe;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.CustomDialog;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell which file-chooser path started the picker.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    /**
     * Pending callback from openFileChooser; it is cleared after one answer so it is not called
     * twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is cleared after an answer, a replacement or a
     * failed launch.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    private String fileName;
    private String path = "";

    /**
     * Starts as the intent's url and is overwritten with each link followed in
     * shouldOverrideUrlLoading.
     */
    private String url;
    private String title;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.myProgressBar)
    ProgressBar myProgressBar;

    @Bind(R.id.wed_title)
    TextView wed_title;
    @Bind(R.id.login_finish)
    ImageButton loginfinish;
    @Bind(R.id.exit_html)
    ImageButton exitHtml;
    @Bind(R.id.close_html)
    ImageButton closeHtml;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Util.setMiuiStatusBarDarkMode(this, false);
        mContext = this;
        CloseMe.getInstance().Add(this);
        // Must come after setContentView so the bound views exist; a missing view makes binding
        // fail.
        ButterKnife.bind(this);
        // createInstance must be called before getInstance; the session cookies are then removed
        // so no earlier session carries over.
        CookieSyncManager.createInstance(WebViewActivity.this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();


        this.title = this.getIntent().getStringExtra("title");
        // A missing or empty title leaves the bar blank until the page supplies one in
        // onReceivedTitle.
        if (this.title != null && !"".equals(this.title)) {
            this.wed_title.setText(this.title);
        } else {
            this.wed_title.setText("");//空

        }
        this.url = getIntent().getStringExtra("url");


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);          //支持缩放


        webView.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，
        //则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true);//支持viewport

        webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小


        webView.getSettings().setAppCacheEnabled(true);//启用缓存功能

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);//加载网络图片


        // On API 21 and later, pages loaded over HTTPS may not load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The suffix is appended with no separator and lets served pages recognise requests from
        // this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "exejialid_android");


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // The view does not save downloads; the URL is handed to any app that can view it,
                // and if there is none the failure is only printed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        });

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
    }


    /**
     * 左上方的返回键
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Finishes on the toolbar home item but still passes the item to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 监听返回键，使WebView可以回退
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // While history exists, back navigates within the page and the key is consumed; on the
            // first page the activity finishes and the key still reaches the superclass.
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面

                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view and the stored url is updated; returning true
            // stops the view from handling the link a second time.
            WebViewActivity.this.url = url;
            view.loadUrl(WebViewActivity.this.url);  //在当前的webview中跳转到新的url
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The null check covers callbacks that arrive after unbind has cleared the fields.
            if (null != webView) {
                webView.getSettings().setBlockNetworkImage(false);//加载网络图片
                webView.requestFocus();
            }

        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the one passed in the intent.
            WebViewActivity.this.title = title;
            //标题显示
            if (null != wed_title) {
                wed_title.setText(WebViewActivity.this.title);
            }


        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden. Any lower value shows it again if hidden, so a new
            // navigation after a finished one brings the bar back.
            if (newProgress == 100) {
                //加载完毕进度条消失
                if (null != myProgressBar) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                }


            } else {
                //更新进度

                if (null != myProgressBar) {
                    //开始加载网页时显示进度条
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }

                    myProgressBar.setProgress(newProgress);
                }


            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);


        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissionsCallback callback) {
            // 由用户决定是否允许该网页获取位置（父类的默认实现会直接允许并记住）
            new CustomDialog.Builder(mContext, true)
                    .setMessage(origin + " 请求获取你的位置")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The third argument is false, so the choice is not remembered and the
                            // page asks again next time.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callback.invoke(origin, false, false);
                        }
                    })
                    .create().show();
        }


        //-----为webview添加文件选择的功能

        public
        void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // These overloads chain down to the three-argument form, which ignores acceptType and
            // capture and always offers any file type.
            openFileChooser(uploadMsg, "*/*");
        }

        public
        void openFileChooser(ValueCallback<Uri> uploadMsg,
                             String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        public
        void openFileChooser(ValueCallback<Uri> uploadMsg,
                             String acceptType, String capture) {
            // Stores the callback for onActivityResult, overwriting one still pending.
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            WebViewActivity.this.startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }


        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]>
                filePathCallback, FileChooserParams fileChooserParams) {
            // A chooser still pending is answered with null first so the page does not wait on it
            // forever.
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            }
            mUploadMessage5 = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                WebViewActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            } catch (ActivityNotFoundException e) {
                // Returning false after clearing the callback tells the view that no chooser was
                // shown.
                mUploadMessage5 = null;
                return false;
            }
            return true;
        }


    }

    @OnClick({R.id.login_finish, R.id.exit_html, R.id.close_html})
    public void OnClick(View view) {
        // login_finish goes back in the page history or closes, exit_html reloads the current
        // page, and close_html closes at once.
        switch (view.getId()) {
            case R.id.login_finish:
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();
                }
                break;
            case R.id.exit_html:
                webView.reload();

                break;
            case R.id.close_html:
                finish();

                break;
        }
    }

    /**
     * 把选中的文件交给网页的文件选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, yields null, which is still delivered so the
        // page's request completes.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessage5 != null) {
            // The newer callback takes an array, so one chosen file is wrapped as a single-element
            // array.
            mUploadMessage5.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessage5 = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound fields and removes this activity from CloseMe before the superclass
        // tears the activity down.
        ButterKnife.unbind(this);
        CloseMe.getInstance().Remove(this);
        super.onDestroy();
    }


}
