/*
 * Exercises the BRH purchase entry. BangfubaoHelper.buyBRH starts BRHActivity, which starts
 * WebViewActivity on a page address carrying a token and an open id, and the page's JS bridge call
 * then asks for a pay-password check. The helper's test flag switches the page address to a fixed
 * development one. tearDown clears that flag so later cases get the default address even if an
 * assertion fails partway through. The second case checks that no dialog is left showing over the
 * host.
 */
package com.brarivio.pay.sdk.activity.brh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.apkfuns.jsbridge.JSBridge;
import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.web.MerchantCode;
import com.brarivio.pay.sdk.activity.web.NativeModule;
import com.brarivio.pay.sdk.activity.web.WebViewActivity;
import com.brarivio.pay.sdk.dialog.AuthPwdDialog;
import com.brarivio.pay.sdk.utils.FastClickUtils;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class BRHActivityTest {

    @After
    public void tearDown() {
        BangfubaoHelper.getInstance().setTest(false);
    }

    /**
     * buyBRH → BRHActivity (open id and token) → WebViewActivity; the page's bridge checks the pay
     * password.
     */
    @Test
    public void opensBrhPageWithOpenIdAndVerifiesPayPasswordForThePage() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13811100001";
        // The wallet is opened directly in the gateway's accounts, so authentication finds it
        // already linked and answers through the callback.
        PayAccounts.open(pay, PayTests.MERCHANT, "cust-100001", "吴荣", PayTests.idNo(phone), phone,
                PayTests.PAY_PWD, "6222020014000027", "0.00");
        // Clearing the flag first makes the await below wait for this customer's user info, not
        // for a value left over from an earlier case.
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        PayTests.Told told = PayTests.authenticate(pay, host, "cust-100001", "吴荣", phone, PayTests.idNo(phone));
        PayTests.await(() -> !told.said.isEmpty() && BangfubaoHelper.getInstance().isGetUserInfo());

        BangfubaoHelper.getInstance().buyBRH(host);
        // BRHActivity needs no input: it starts WebViewActivity by itself and finishes.
        BRHActivity brh = Robolectric.buildActivity(BRHActivity.class, PayTests.awaitStarted(host)).setup().get();
        Intent web = PayTests.awaitStarted(brh);
        String url = web.getStringExtra("URL");
        // The page address carries a tokenid made of word characters and an openid that starts
        // with OID.
        assertTrue(url, url.matches("https://pay-h5\\.example/brh-web/page/jsp/pay/logonResult\\.html\\?tokenid=\\w+&openid=OID\\w+"));
        // The page runs under the second merchant code, not the one the customer was authenticated
        // with.
        assertEquals(MerchantCode.MERC_ID_2, web.getStringExtra(MerchantCode.PARAS_MERCHANT_TYPE));
        assertTrue(brh.isFinishing());

        // test mode: the fixed development address, reached through the JVM's proxy setting
        BangfubaoHelper.getInstance().setTest(true);
        // Built with no intent; in test mode the page address it starts is the fixed development
        // one.
        brh = Robolectric.buildActivity(BRHActivity.class).setup().get();
        String devUrl = PayTests.awaitStarted(brh).getStringExtra("URL");
        assertTrue(devUrl, devUrl.startsWith("http://10.211.17.17:7001/brh-web/page/jsp/pay/logonResult.html?tokenid="));
        // The page text is read over HTTP from that address and must contain 八荣汇.
        String page = IOUtils.toString(new URL(devUrl).openStream(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("八荣汇"));
        // Test mode is turned off before the bridge step, so that step runs with the default
        // setup.
        BangfubaoHelper.getInstance().setTest(false);

        // the page asks the native bridge to check the pay password (app4080092In)
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = screen.findViewById(R.id.wv_webview);
        // Simulates the page's prompt call to BFBSDKVerifyPayPassword in module native, with an
        // empty JSON argument and callback id cb1.
        JSBridge.callJsPrompt(screen, webView,
                "BFBSDKBridge://native.BFBSDKVerifyPayPassword?{\"__jsbridge_args__\":[\"{}\",{\"__jsbridge_cb__\":\"cb1\"}]}");
        // The bridge shows an AuthPwdDialog straight away, so it is read as the latest dialog
        // without waiting.
        AuthPwdDialog dialog = (AuthPwdDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pay_password)).setText(PayTests.PAY_PWD);
        dialog.findViewById(R.id.btn_ok).performClick();
        // NativeModule keeps the last JSON result, which the test polls until it contains 000000
        // after the correct pay password is entered.
        PayTests.await(() -> NativeModule.getJsonResult().contains("000000"));
        assertTrue(!dialog.isShowing());
    }

    /** buyBRH leaves no loading dialog showing over the calling screen. */
    @Test
    public void buyBrhLeavesNoLoadingDialogOnTheHost() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openWallet(100002) opens a wallet with phone 13811 + 100002 = 13811100002 and ID number
        // 11010119900101 + 0002, and throws unless verification passes.
        PayTests.openWallet(pay, host, "100002", "吴华", "0.00");

        // The other case's buyBRH may have clicked a moment ago, within the fast-click interval.
        ReflectionHelpers.setStaticField(FastClickUtils.class, "lastClickTime", -1000L);
        BangfubaoHelper.getInstance().buyBRH(host);
        PayTests.awaitStarted(host);
        // Every dialog shown so far must be closed, not only the latest one.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
