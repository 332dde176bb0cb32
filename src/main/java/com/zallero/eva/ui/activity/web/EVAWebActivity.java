package com.zallero.eva.ui.activity.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.js.AliPayCaller;

/**
 * 通用网页：banner、资讯详情、支付宝充值、会员页
 * <p>
 * Extras: "url" the page, "title" the toolbar title (when absent the page's own title is shown),
 * "newsId" the news item of a detail page (-1 or absent for none), "ALIPAYNUM" the recharge
 * package of the Alipay cashier page. newsId and ALIPAYNUM are passed to the page as query
 * parameters of the same name.
 */
public class EVAWebActivity extends BaseActivity {

    protected WebView mWebView;
    private String url;
    private String mTitle;
    private int newsId = -1;
    private String alipayNum;

    @Override
    public void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
        mTitle = extras.getString("title");
        newsId = extras.getInt("newsId", -1);
        alipayNum = extras.getString("ALIPAYNUM");
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_evaweb, true, mTitle);
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_eva_web_layout);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title given by the caller is kept; otherwise the page names itself.
                if (TextUtils.isEmpty(mTitle)) {
                    TextView tv = findViewById(R.id.toolbar_title);
                    if (tv != null) {
                        tv.setText(pageTitle);
                    }
                }
            }
        });
        // The cashier page closes itself and opens the recharge screen through this bridge.
        if (alipayNum != null) {
            mWebView.addJavascriptInterface(new AliPayCaller(this), AliPayCaller.JS_NAME);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadUrl(buildUrl());
    }

    /**
     * The url with newsId and ALIPAYNUM appended when they were given.
     */
    private String buildUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (newsId != -1) {
            builder.appendQueryParameter("newsId", String.valueOf(newsId));
        }
        if (alipayNum != null) {
            builder.appendQueryParameter("ALIPAYNUM", alipayNum);
        }
        return builder.build().toString();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onEventComing(EventCenter event) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only on the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
