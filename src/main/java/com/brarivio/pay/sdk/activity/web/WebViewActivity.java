/*
 * Hosts a web page in a WebView and bridges its JavaScript calls to native payment and
 * payment-password checks. onCreate reads merchant_type from the intent, subscribes to EventBus,
 * registers NativeModule with JSBridge under the "BFBSDKBridge" protocol, configures the WebView
 * and loads the URL extra. doStartPaymentActivity and doVerifyPaymentPassword each store a
 * JavaScript callback in mJsCallback. Their outcomes arrive later as a PaymentEvent, which
 * onEventMainThread turns into JSON on NativeModule before it runs that callback. merchant_type
 * changes the title, the back behaviour and the loaded URL.
 */
package com.brarivio.pay.sdk.activity.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.VerifyMerchantSignTask;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.dialog.AuthPwdDialog;
import com.brarivio.pay.sdk.encrypt.EncryptPwd;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseValitPwd;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;
import com.apkfuns.jsbridge.JSBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接web的h5页面
 */

public class WebViewActivity extends BaseActivity{
    private WebView webView;
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_close;
    private AuthPwdDialog mAuthPwdDialog;
    private PassGuardEdit mPayPsd;
    private Runnable mJsCallback;
    /**
     * Null when the intent carries no "merchant_type" extra; every comparison calls equals on the
     * MerchantCode constant, so a null value simply matches no merchant.
     */
    String merchant_type=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_web_view);
        Intent intent=getIntent();
        if (intent!=null){
           merchant_type=intent.getStringExtra("merchant_type");
        }
        // Registration lets the @Subscribe method below receive PaymentEvent posts, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        // 新协议名称 BFBSDKBridge  原来协议名称JSBridge
        JSBridge.getConfig().setProtocol("BFBSDKBridge").registerModule(NativeModule.class);

        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_close= (TextView) findViewById(R.id.tv_close);
        if(MerchantCode.MERC_ID_2.equals(merchant_type)) {
            tv_title.setText("固定收益");
        }else if(MerchantCode.MERC_ID_3.equals(merchant_type)) {
            tv_title.setText("理财平台");
        }
        webView  = (WebView) findViewById(R.id.wv_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String useragent = webView.getSettings().getUserAgentString();
        // The token is appended only when it is not already present, so the user agent never
        // carries it twice.
        if (!useragent.contains(" HisunPay")) {
            webView.getSettings().setUserAgentString(useragent + " HisunPay");
        }

        System.out.println(webView.getSettings().getUserAgentString());
        String weburl = getIntent().getStringExtra("URL");
        // An empty URL only raises a toast; onCreate still goes on to load it.
        if (TextUtils.isEmpty(weburl)) {
            Toast.makeText(WebViewActivity.this, "URL = null", Toast.LENGTH_SHORT).show();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(final WebView view, String url, final String message, String defaultValue, final JsPromptResult result) {
                // JavaScript prompts serve as the bridge channel: JSBridge.callJsPrompt handles
                // the message, and its return string is confirmed as the prompt's answer so the
                // page gets it back at once. Returning true keeps the system prompt dialog from
                // showing.
                result.confirm(JSBridge.callJsPrompt(WebViewActivity.this, view, message));
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The message goes to the debug log only when the default handler did not consume
                // it.
                boolean hasSuperConsoleMessage = super.onConsoleMessage(consoleMessage);
                if (!hasSuperConsoleMessage) {
                    DebugUtil.d("TAG", consoleMessage.message());
                }
                return hasSuperConsoleMessage;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // For MERC_ID_2 the fixed title set in onCreate is kept unless the page title is
                // empty, in which case the title is cleared. Every other merchant type shows the
                // page title.
                if (TextUtils.isEmpty(title)||!MerchantCode.MERC_ID_2.equals(merchant_type)) {
                    tv_title.setText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the progress dialog that onPageStarted opened for this load.
                hideProgressDialog();
                super.onPageFinished(view, url);
                // The bridge script is injected again after every finished load, so each newly
                // loaded page can reach the native module.
                JSBridge.injectJs(view);
                if (!MerchantCode.MERC_ID_2.equals(merchant_type)) {
                    tv_title.setText(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
                // Close is shown when the WebView can go back or the history's current index is 0,
                // and hidden otherwise. A null history list leaves Close as it was.
                WebBackForwardList mWebBackForwardList = view.copyBackForwardList();
                if (mWebBackForwardList != null){
                    if (view.canGoBack()||mWebBackForwardList.getCurrentIndex() == 0) {
                        tv_close.setVisibility(View.VISIBLE);
                    } else {
                        tv_close.setVisibility(View.GONE);
                    }
                }
            }

            // tel: links go to an ACTION_VIEW intent, and http and https links load in this same
            // WebView. Because true is returned for every URL, links with any other scheme are
            // dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                }else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For MERC_ID_2, going back from history index 1 closes the screen instead of
                // returning to the entry at index 0. Otherwise the WebView goes back while it can,
                // and the screen closes when it cannot.
                if(MerchantCode.MERC_ID_2.equals(merchant_type) && webView.copyBackForwardList().getCurrentIndex() == 1){
                    finish();
                }else{
                    if(webView.canGoBack()){
                        setBackClick();
                    }else{
                        finish();
                    }
                }

            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds a channel parameter with '&', which relies on the URL already having a query
        // string.
        if(MerchantCode.MERC_ID_2.equals(merchant_type)){
            weburl = weburl+"&channel=PAY_PAB";
        }
        webView.loadUrl(weburl);
    }

    /**
     * 请求商户验签
     *
     * @param JsonString token
     */
    public void doStartPaymentActivity(String JsonString, Runnable mJsCallback) {
        // Overwrites any earlier callback, including one set by doVerifyPaymentPassword;
        // onEventMainThread runs only the latest one.
        this.mJsCallback = mJsCallback;
        try {
             // optString gives "" for a missing key. Malformed JSON is only printed, so no
             // verification starts and the callback is never run.
             JSONObject signobj = new JSONObject(JsonString);
             final String orderToken= signobj.optString("orderToken");
             String merchantSign = signobj.optString("merchantSign");
            VerifyMerchantSignTask verifyMerchantSignTask;
            verifyMerchantSignTask = new VerifyMerchantSignTask(this.context, merchantSign);
            // If the merchant signature passes, payment starts with the order token and merchant
            // type. If it fails, the SDK code is shown as a toast and the screen closes.
            verifyMerchantSignTask.setDoneListener(new VerifyMerchantSignTask.IVerifyState() {
                @Override
                public void taskDone(boolean result, String SDKCode) {
                    if (result){
                        BangfubaoHelper.getInstance().pay(WebViewActivity.this,orderToken,merchant_type,true);
                    }else{
                        Toast.makeText(WebViewActivity.this.context,SDKCode,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
            verifyMerchantSignTask.execute();
         }catch (JSONException e) {
         e.printStackTrace();
         }
    }

    /**
     * Stores the event as JSON on NativeModule before it runs the callback, so the callback can
     * read the result. Both the cancel path and the verification path of the password dialog post
     * this event.
     */
    @Subscribe
    public void onEventMainThread(PaymentEvent event) {
        //event（000000，成功； 111111，取消；）
        NativeModule.setJsonResult(createJsonResult(event.getResultCode(),event.getResultMSG()));
        mJsCallback.run();
    }
    /**
     * For example, ("111111", "取消") yields {"resultCode":"111111","resultMSG":"取消"}. A put failure
     * is only printed, and whatever was added up to that point is returned.
     */
    private String createJsonResult(String resultCode, String resultMSG) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("resultMSG", resultMSG);
        }catch (JSONException e) {
        e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here only while the WebView has history. It follows the same
        // MERC_ID_2 index-1 rule as the on-screen back button; with no history, the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if(MerchantCode.MERC_ID_2.equals(merchant_type) && webView.copyBackForwardList().getCurrentIndex() == 1) {
                finish();
            }else{
                setBackClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void setBackClick(){
        // The index must be read before goBack changes it. Going back from index 1 lands on the
        // first entry, so Close is hidden.
        boolean toFirst = webView.copyBackForwardList().getCurrentIndex() == 1;
        webView.goBack();
        if(toFirst){
            tv_close.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so events stop reaching a destroyed activity. The
        // WebView is then emptied and destroyed.
        EventBus.getDefault().unregister(this);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 验证交易密码
     */
    public void doVerifyPaymentPassword(String jsonStr, Runnable mJsCallback) {
        this.mJsCallback = mJsCallback;
        // A new dialog is built on every call. The literal title set below replaces the resource
        // title set here.
        mAuthPwdDialog = new AuthPwdDialog(this);
        mAuthPwdDialog.setTitle(getResources().getString(R.string.ERROR_PWD_NULL));
        mAuthPwdDialog.setPwdEditViewHint(getResources().getString(R.string.ERROR_PWD_NULL));
        mPayPsd=mAuthPwdDialog.getEditPass();
        mAuthPwdDialog.setTitle("请输入支付密码");
        mAuthPwdDialog.setTextMsg("");
        mAuthPwdDialog.setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the password is not encrypted and sent twice.
                if (UnClickedLittleButton.isFastClick()) {
                    return;
                }
                showProgressDialog();
                // A value of 0 means nothing was typed. That path toasts, hides the progress
                // dialog, clears the field and keeps the dialog open.
                int length = mPayPsd.getOutput3();
                if (0 == length) {
                    alertToast("密码不能为空");
                    hideProgressDialog();
                    mPayPsd.clear();
                    return;
                }
                // 密码加密
                EncryptPwd encryptPwd = new EncryptPwd(context) {
                    @Override
                    public void encryption_Result(Boolean success, String resultCode, String cipherText, String randomKey, String extra) {
                        // The cipher text from the encryptor is what goes to the server check.
                        requestValitPass(cipherText);
                    }
                };
                encryptPwd.startEncrypt(mPayPsd);
            }
        });
        mAuthPwdDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling posts a cancel PaymentEvent, so the page's callback still gets a
                // result.
                if (mAuthPwdDialog.isShowing()) {
                    mPayPsd.clear();
                    mAuthPwdDialog.dismiss();
                    EventBus.getDefault().post(new PaymentEvent(WebConstantCode.RESULT_CODE_CANCEL,"取消"));
                }
            }
        });
        mAuthPwdDialog.show();
    }

    /**
     * 验证交易密码
     */
    private void requestValitPass(String payPsw) {
        // On success, the dialog closes and a success PaymentEvent is posted, which reaches
        // onEventMainThread. On failure, the server message is shown and the input is cleared,
        // while the dialog stays open for another try.
        showProgressDialog();
        RequestManager.getInstances().requestValitPwd(payPsw, new BaseInvokeCallback<ResponseValitPwd>(WebViewActivity.this) {
            @Override
            public void doSuccessResponse(ResponseValitPwd data) {
                mAuthPwdDialog.dismiss();
                hideProgressDialog();
                EventBus.getDefault().post(new PaymentEvent(WebConstantCode.RESULT_CODE_SUCCESS,"成功"));
            }

            @Override
            public void doFailResponse(String code, String msg) {
                alertToast(msg);
                mPayPsd.clear();
                hideProgressDialog();
            }
        });
    }

}
