/*
 * Hosts an in-app web page in a WebView, with a title bar, back, close and share buttons around
 * it, and passes the stored login token to the page as a cookie. onCreate calls bindView, which
 * reads the url, title and share extras from the launching Intent and registers the ObjectJS
 * bridge as mobile_obj. bindView then calls initData, which configures the WebView, its page and
 * chrome clients and its download listener, and only then loads the url. Page callbacks and bridge
 * calls share the title, share fields and button visibility with the activity, and bridge methods
 * that change views post their work to the UI thread. Back presses step through WebView history
 * before closing the activity.
 */
package com.zallero.eva.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.example.lib_umeng_social_v6_4_2_5.util.CustomShareListener;
import com.example.lib_umeng_social_v6_4_2_5.util.UMShareControl;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险web页面
 */
public class InsurWebActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Whether the share icon stays visible; bindView overwrites it from the isShare extra, which
     * defaults to false when absent.
     */
    private boolean isShare = true;
    ImageView ivLeft;
    ImageView ivRight;
    TextView tvRight;
    /**
     * Share payload read by getDynamicShare; filled from Intent extras when sharing is on, and
     * replaced by the page through initShare.
     */
    String shareUrl, imageUrl, contentId, subtitle;
    protected WebView mWebView;
    TextView tvCenter, tv_close, tv_back;
    /**
     * url is the start page, reloaded by onStart and by a quick double back press; title is shown
     * in the centre text view and is also the share title.
     */
    protected String url, title;
    protected ProgressBar pbWeb;
    private TextView titleTV;
    /**
     * Time of the previous back press in milliseconds, compared in onKeyDown to detect two presses
     * within one second.
     */
    private long mOldTime;
    /**
     * When true, onStart reloads url once and resets it to false.
     */
    private boolean flag;
    /**
     * Last URL reported by shouldOverrideUrlLoading or onPageFinished.
     */
    private String currentUrl = "";
    /**
     * True while a full-screen custom view from the page is shown; in that state onKeyDown does
     * not finish the activity when there is no history.
     */
    private boolean isLandscape = false;
    /**
     * Container that holds the full-screen custom view handed over by the chrome client.
     */
    private FrameLayout mLayout;
    /**
     * When set, a back press with history loads the page stored under the ryx preference key
     * instead of going back.
     */
    private boolean isResult = false;
    /**
     * When set, onPageFinished runs the verify-view scripts after each page load.
     */
    private boolean isBack = false;

    @Override
    public void onClick(View v) {
        // The left arrow and back text step back through web history and close the activity only
        // when there is none; the close text always finishes.
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.tv_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_right:
                getDynamicShare();
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_right:
                // Clicks the page element with id APP, so the right text button, shown by
                // markRead, acts through the page's own handler.
                mWebView.loadUrl("javascript:document.getElementById('APP').click();");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_insur);
        // Must run after setContentView so that findViewById finds the layout's views.
        bindView();
    }

    public void bindView() {
        // A missing extra leaves title or url null; a null title shows as empty text.
        title = getIntent().getStringExtra("title");
        pbWeb = (ProgressBar) findViewById(R.id.pb_web);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tvCenter.setText(title);
        mWebView = (WebView) findViewById(
                R.id.webView);
        mLayout = (FrameLayout) findViewById(R.id.fl_video);
        url = getIntent().getStringExtra("url");
        // When sharing is on and no shareUrl extra is given, the start url becomes the shared
        // link.
        isShare = getIntent().getBooleanExtra("isShare", false);
        if (!isShare) {
            ivRight.setVisibility(View.GONE);
        } else {
            shareUrl = getIntent().getStringExtra("shareUrl");
            imageUrl = getIntent().getStringExtra("imageUrl");
            contentId = getIntent().getStringExtra("contentId");
            subtitle = getIntent().getStringExtra("subtitle");
            Log.e("jsonDate=", "" + title + "zzzz");
            if (StringUtils.isEmpty(shareUrl))
                shareUrl = url;
        }

        // The null check keeps a launch without a url extra from failing here.
        if (url != null && url.contains("polyv")) {//视频页开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        /* 自定义的javascript接口 */
        mWebView.addJavascriptInterface(new ObjectJS(this), "mobile_obj");
        // initData loads url, so the bridge object is registered before the first page runs and
        // page scripts can reach mobile_obj from the start.
        initData();
        tv_close.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    @SuppressLint("JavascriptInterface")
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = mWebView.getSettings();

        /*整个程序的关键，表示支持JavaScript脚本的执行*/
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, pages served over HTTPS may still load some HTTP resources in
            // compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.requestFocusFromTouch();
        // Together with setLoadWithOverviewMode below, pages use their declared viewport width and
        // open zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDomStorageEnabled(true);//打开本地存储

        webSettings.supportMultipleWindows();

        webSettings.setBuiltInZoomControls(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);

        //设置webview的缓存模式
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//优先加载
        // Pages are fetched without the HTTP cache, so each load requests fresh content from the
        // network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不缓存
        webSettings.setAppCacheEnabled(true);   //启动应用缓存
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(true);
        String dir = "/data/data/org.itri.html5webview/databases/";
        //设置地理位置数据库路径
        webSettings.setGeolocationDatabasePath(dir);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared, then, when a url is given, a token cookie taken from
        // SPUtils shared preferences is set for that url so the page's first request carries the
        // login token.
        cookieManager.removeSessionCookie();
        if (!StringUtils.isEmpty(url)) {
            String cookieStr = "token=" + SPUtils.getInstance().getString("token");
            cookieManager.setCookie(url, cookieStr);
        }
        cookieManager.getCookie(url);
        // Decides which links stay in the WebView and updates the title bar and buttons as pages
        // start and finish.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Each navigation records the URL and hides the right text button until the next
                // page asks for it again through markRead.
                currentUrl = url;
                tvRight.setVisibility(View.GONE);
                if (url.contains("app/model.html")) {
                    ivRight.setVisibility(View.GONE);
                }
                // tel: links are handed to the system handler instead of being loaded in the
                // WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                    String path = url;
                    if (url.contains("&pdfUrl=")) {
                        path = url.substring(url.indexOf("&pdfUrl=") + 8, url.length());
                    }
                    // As with downloads, the PDF is handed to the system's viewer.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                    return true;
                }
                // http and https links stay in the WebView through the default handling; other
                // schemes go to an external app, and a failure such as no app for the scheme is
                // swallowed while still returning true, so the WebView does not try to load that
                // URL.
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                    // Otherwise allow the OS to handle it
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            /**
             * webView开始加载
             */
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Shows the progress bar at each page start; onPageFinished hides it again.
                pbWeb.setVisibility(View.VISIBLE);
                if (url.contains("app/message.html")) {
                    tvCenter.setText("消息提醒");
                }
                // On the result page the back stack is cleared, so later back presses no longer
                // step to earlier pages, and a script hides the reapply element.
                if (url.contains("touBaoJieGuo")) {
                    mWebView.clearHistory();
                    webView.loadUrl("javascript:$('.reapplyDiv').hide();");

                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            /**
             * webView加载完毕
             *
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages whose URL contains insureInfo.do hide the share icon.
                if (url.contains("insureInfo.do")) {
                    ivRight.setVisibility(View.GONE);
                }
                pbWeb.setVisibility(View.GONE);
                currentUrl = url;

                // Switches the page to its verify view and calls the page's explosion function
                // both directly and through the bridge object name.
                if (isBack) {
                    mWebView.loadUrl("javascript:$('.J_xverify').addClass('show').siblings().removeClass('show')");
                    mWebView.loadUrl("javascript:window.mobile_obj.explosion()");
                    mWebView.loadUrl("javascript:explosion()");
                    testJS();
                }
                // Half a second after each load the title is read back through the bridge, first
                // document.title and then the tempTitle element, so the second wins when that
                // element exists; a page without it keeps its document title.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:window.mobile_obj.setTitle(document.title);");
                            mWebView.loadUrl("javascript:window.mobile_obj.setTitle(document.getElementById('tempTitle').innerHTML);");
                        }
                    }
                }, 500);
            }
        });

        /* 设置完webViewClient后再设置webViewChromeClient*/
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Full-screen view currently shown by the page, or null; only one is shown at a time.
            private View mCustomView;

            // Callback from the WebView for the shown view, called when the view is taken down.
            private CustomViewCallback mCustomViewCallback;

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResult; returning true tells the WebView that
                // this request is handled here.
                mUploadCallbackAboveL = filePathCallback;
                InsurWebActivity.this.showDialogHead();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                pbWeb.setProgress(newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Page console output goes to logcat, and returning true marks each message as
                // handled.
                Log.i("liunianprint:", "js console log: " + cmsg.message());
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second request while a view is already shown is refused at once by reporting
                // the new view as hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The page's view is placed in mLayout above the WebView and the screen is forced
                // to landscape.
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                mLayout.addView(mCustomView);
                mLayout.setVisibility(View.VISIBLE);
                mLayout.bringToFront();
                isLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to hide when no custom view is shown.
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mLayout.removeView(mCustomView);
                mCustomView = null;
                mLayout.setVisibility(View.GONE);
                try {
                    // Any exception from the callback is ignored, so the orientation is still set
                    // back to portrait below.
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e) {

                }
                isLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        });

        // Downloads are passed to an external app by URL, and this activity then closes.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

                finish();
            }
        });

        // The start page loads only after all clients are set, so its first load already goes
        // through the handlers above.
        mWebView.loadUrl(url);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the window full screen and portrait undoes it; the rotation itself is
        // requested by the chrome client's custom view callbacks.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the start page once when flag was raised before the activity came back to the
        // foreground.
        if (flag) {
            mWebView.loadUrl(url);
            flag = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press within one second of the previous one clears history and reloads the
            // start page, e.g. presses at 10000 and 10600 ms differ by 600, which is under 1000.
            if (System.currentTimeMillis() - mOldTime < 1000) {
                mWebView.clearHistory();
                mWebView.loadUrl(url);
            } else {
                if (mWebView.canGoBack()) {
                    // isResult sends back to the stored ryx page and clears history after starting
                    // that load; otherwise back steps one page and hides both right-side buttons.
                    if (isResult) {
                        String ryxUrl = SPUtils.getInstance().getString("ryx");
                        mWebView.loadUrl(ryxUrl);
                        mWebView.clearHistory();
                    } else {
                        mWebView.goBack();
                        ivRight.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    }
                } else if (!isLandscape) {
                    finish();
                }
            }
            // The timestamp is updated on every back press, so three quick presses each reload the
            // start page.
            mOldTime = System.currentTimeMillis();
            return true;//不会向上传
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * java 调用js代码
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void testJS() {
        mWebView.loadUrl("javascript:explosion()");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    ValueCallback<Uri> mUploadMessage;
    private File filePath;
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Delivers the chooser result to the page once and clears the callback; a cancel passes
        // null so the page's file input can be used again.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // from camera
                    case 0: {
                        Uri[] cameraResult = new Uri[1];
                        cameraResult[0] = Uri.fromFile(filePath);

                        mUploadCallbackAboveL.onReceiveValue(cameraResult);
                        mUploadCallbackAboveL = null;
                        break;
                    }

                    // from file picker
                    case 1: {
                        Uri[] pickerResult = new Uri[1];
                        pickerResult[0] = data.getData();

                        mUploadCallbackAboveL.onReceiveValue(pickerResult);
                        mUploadCallbackAboveL = null;
                        break;
                    }

                    default:
                        break;
                }
                break;

            case RESULT_CANCELED:

                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Methods exposed to page scripts as window.mobile_obj; those that change views post their
     * work to runOnUiThread, because bridge calls do not arrive on the UI thread.
     */
    public class ObjectJS {

        private Context context;

        public ObjectJS(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void closeView() {
            InsurWebActivity.this.finish();
        }

        @JavascriptInterface
        public void goHome() {
            InsurWebActivity.this.finish();
        }

        /**
         * Ignores empty titles, unlike showTitle, which sets any text, including empty text.
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            InsurWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(title)) {
                        tvCenter.setText(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            InsurWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvCenter.setText(title);
                }
            });
        }

        @JavascriptInterface
        public void goCard() {
        }

        @JavascriptInterface
        public void gocustomer(String json) {
        }


        /**
         * Opens the given URL in an external app instead of this WebView.
         */
        @JavascriptInterface
        public void openBrow(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

        /**
         * Replaces the title and share fields from the page's JSON and shows the share icon;
         * optString gives empty strings for missing keys, and malformed JSON is only logged and
         * leaves the fields unchanged.
         */
        @JavascriptInterface
        public void initShare(String json) {
            Log.e("jsonDate=", "" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                title = jsonObject.optString("title");
                subtitle = jsonObject.optString("subtitle");
                imageUrl = jsonObject.optString("imageUrl");
                shareUrl = jsonObject.optString("shareUrl");
                contentId = jsonObject.optString("contentId");
                InsurWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivRight.setVisibility(View.VISIBLE);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides the share icon at the page's request.
         */
        @JavascriptInterface
        public void closeShare() {

            InsurWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivRight.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Shows the right text button; tapping it clicks the page's APP element through onClick.
         */
        @JavascriptInterface
        public void markRead() {
            Log.e("log", "markRead");
            InsurWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvRight.setText("全部标记已读");
                    tvRight.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void otherShare(String json) {
            Log.e("otherShare=", "" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.optString("title");
                jsonObject.optString("subtitle");
                jsonObject.optString("imageUrl");
                jsonObject.optString("shareUrl");
                InsurWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 我的邀请更多
         */
        @JavascriptInterface
        public void myInvitationMore() {

        }


    }

    /**
     * Builds the share payload from the current fields, using the start url when shareUrl is
     * empty, and opens the share panel; its in-app option opens IMChatListActivity with the same
     * payload.
     */
    private void getDynamicShare() {
        UMShareControl mUMShareControl = UMShareControl.Builder(InsurWebActivity.this).setmShareListener(new CustomShareListener(InsurWebActivity.this));
        UMShareBean umShareBean = new UMShareBean();
        umShareBean.setTittle(title);
        umShareBean.setDestric(subtitle);
        umShareBean.setImageUrl(imageUrl);
        umShareBean.setShareUrl(StringUtils.isEmpty(shareUrl) ? url : shareUrl);
        umShareBean.setSubjectStr("");//话题
        umShareBean.setText("");//文章内容
        mUMShareControl.setEvaClickListener(new UMShareControl.EvaClickListener() {
            @Override
            public void callBack() {
                IMChatListActivity.startActivity(InsurWebActivity.this, "4", umShareBean, "");
            }
        }).setUMShareBean(umShareBean).openDynamic();
    }

    private void showDialogHead() {
    }

}
