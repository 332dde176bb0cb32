/*
 * Shows an agreement or help page in a WebView. The title, the default page and the offline
 * fallback page are chosen from the "TO_HTML" int in the intent extras. A "TOOUTWEBVIEW" extra
 * holding an http or https URL replaces the default page. Each page load shows the progress dialog
 * until it finishes. On a load error, the view steps back in history if it can and then loads the
 * fallback page for the same type. The back key moves through web history before closing the
 * screen.
 */
package com.brarivio.pay.sdk.activity.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.config.Config;

public class HtmlProtocolActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_protocol_html);
		// intent and paras are fields of BaseActivity; every later lookup of "TO_HTML" and
		// "TOOUTWEBVIEW" reads from paras.
		if (intent != null) {
			paras = intent.getExtras();
		}
		initTitlebar();
		setWebView();
	}

	private void initTitlebar() {
		TextView title_text = (TextView) findViewById(R.id.tv_title_text);
		initTitleString(title_text);

		ImageButton backBtn = (ImageButton) findViewById(R.id.iv_back_arrow);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HtmlProtocolActivity.this.finish();
			}
		});
	}

	private void initTitleString(TextView title_text_view_instance) {
		// Bundle.getInt returns 0 for a missing key, so an absent type shows the same title as
		// type 0. Types 9 to 14 fall to the default case.
		int type = paras.getInt("TO_HTML");
		switch (type) {
		case 0:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_HELP);
			break;
		case 1:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_QUICK);
			break;
		case 2:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_SERVICE);
			break;
		case 3:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_REPAY);
			break;
		case 4:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_BALANCE_HELP);
			break;
		case 5:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_BALANCE_SEVICE);
			break;
		case 6:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_BALANCE_USER);
			break;
		case 7:
			title_text_view_instance.setText(R.string.COMMON_QUESTION_TITLE);
			break;
		case 8:
			title_text_view_instance.setText(R.string.INSURANCE_PROTOCOL_TITLE);
			break;
		case 15:
			title_text_view_instance.setText(R.string.RECHARGE_QUATO_TITLE);
			break;
		default:
			title_text_view_instance.setText(R.string.TV_PROTOCOL_HELP);
			break;
		}
	}

	/**
	 * Each listed type passes its own number to Config.getProlHelp. Any other value, including 9
	 * to 14, uses 0.
	 */
	private void initWebUrl() {
		int type = paras.getInt("TO_HTML");
		switch (type) {
		case 0:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 0));
			break;
		case 1:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 1));
			break;
		case 2:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 2));
			break;
		case 3:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 3));
			break;
		case 4:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 4));
			break;
		case 5:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 5));
			break;
		case 6:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 6));
			break;
		case 7:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 7));
			break;
		case 8:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 8));
			break;
		case 15:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 15));
			break;
		default:
			mWebView.loadUrl(Config.getProlHelp(Config.CONFIG_PATH, 0));
			break;
		}
	}

	/**
	 * Types 7 and 15 have no fallback case here, so they get the type-0 error page through the
	 * default case.
	 */
	private void initNoneNetUrl(WebView view) {
		int type = paras.getInt("TO_HTML");
		switch (type) {
		case 0:
			view.loadUrl(Config.CONFIG_PROTOCOL_HELP_ERROR);
			break;
		case 1:
			view.loadUrl(Config.CONFIG_PROTOCOL_QUICK_ERROR);
			break;
		case 2:
			view.loadUrl(Config.CONFIG_PROTOCOL_REGISTER_ERROR);
			break;
		case 3:
			view.loadUrl(Config.CONFIG_PROTOCOL_REPAY_ERROR);
			break;
		case 4:
			view.loadUrl(Config.CONFIG_PROTOCOL_BALANCE_HELP_ERROR);
			break;
		case 5:
			view.loadUrl(Config.CONFIG_PROTOCOL_BALANCE_BUSINESS_ERROR);
			break;
		case 6:
			view.loadUrl(Config.CONFIG_PROTOCOL_BALANCE_USER_ERROR);
			break;
		case 8:
			mWebView.loadUrl(Config.CONFIG_PROTOCOL_INSURANCE);
			break;
		default:
			view.loadUrl(Config.CONFIG_PROTOCOL_HELP_ERROR);
			break;
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setEnableSmoothTransition(true);
		// A private app directory holds the WebView application cache.
		String appCacheDir = this.getDir("netCache", Context.MODE_PRIVATE)
				.getAbsolutePath();
		setting.setAppCacheEnabled(true);
		setting.setAppCachePath(appCacheDir);
		// The starting cache limit is 1024 × 1024 × 5 bytes, which is 5 MB.
		// AppCacheWebChromeClient raises it when it is reached.
		setting.setAppCacheMaxSize(1024 * 1024 * 5);
		// Cached content is used whenever present, even if expired; the network is used only when
		// nothing is cached.
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setting.setTextSize(WebSettings.TextSize.LARGEST);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE)
				.getPath());
		// The client is attached before any loadUrl call, so the first load already triggers the
		// progress dialog and the error fallback.
		mWebView.setWebViewClient(new MonitorWebClient());

		String url = paras.getString("TOOUTWEBVIEW");
		if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
			mWebView.loadUrl(url);
		} else {
			initWebUrl();
		}

		mWebView.setWebChromeClient(new AppCacheWebChromeClient());
	}

	private class AppCacheWebChromeClient extends WebChromeClient {
		@Override
		public void onReachedMaxAppCacheSize(long reqSize, long quotaSize,
				WebStorage.QuotaUpdater qu) {
			// Each time the quota is hit, the grant is twice the requested size. For example, a 6
			// MB request is given 12 MB.
			qu.updateQuota(reqSize * 2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key while web history remains. Once it is empty, the
			// default handling closes the activity.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MonitorWebClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Each cleanup call has its own try block, so an exception in stopLoading does not
			// skip clearView or the fallback load.
			try {
				mWebView.stopLoading();
			} catch (Exception e) {
			}
			try {
				mWebView.clearView();
			} catch (Exception e) {
			}
			// Steps back before loading the fallback, so the fallback page is added on top of the
			// previous entry rather than the failed one.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
			initNoneNetUrl(view);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load whenever the certificate check fails; the page is not
			// shown and no override is offered.
			handler.cancel();
		}

		// 每次URL开始加载的时候，启动progressDialog
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start opens the dialog and the matching onPageFinished closes it, so
			// redirects open and close it once per page.
			showProgressDialog();
			super.onPageStarted(view, url, favicon);
		}

		// 每次URL加载结束后，关闭progressDialog
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressDialog();
			super.onPageFinished(view, url);
		}
	}
}
