/*
 * Builds the web activities from url and title extras and checks what their WebViews were told to
 * load. The fetch helper then reads those URLs with java.net.URL, after
 * StandinServer.pointJvmHere() in setUp, to check the page bodies. Robolectric's WebView runs no
 * page script, so each JS bridge is taken from the WebView shadow by its registered name and
 * called directly, as the page would. One test covers the cashier bridge, one the agreement page,
 * and one the insurance page's share path into an EVA chat.
 */
package com.zallero.eva.ui.activity.web;

import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zallero.eva.R;
import com.zallero.eva.ui.activity.EVAWebActivityChildren;
import com.zallero.eva.ui.activity.js.AliPayCaller;
import com.zallero.eva.ui.activity.mine.wallet.RechargeActivity;
import com.zallero.eva.ui.activity.planner.IMChatListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandinServer;

/** The web screens load the stand-in's pages; the JS bridges close, recharge and share. */
@RunWith(RobolectricTestRunner.class)
public class EVAWebActivityTest {

    @Before
    public void setUp() {
        // Runs before each test; the fetch calls below read their pages after this call.
        StandinServer.pointJvmHere();
    }

    @Test
    public void aBannerPageLoadsUnderItsTitle() throws IOException {
        String url = "https://api.service.example/h5/robot.html?userid=10001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EVAWebActivity.class)
                .putExtra("url", url).putExtra("title", "炫酷小精灵").putExtra("newsId", -1);
        EVAWebActivity web = Robolectric.buildActivity(EVAWebActivity.class, intent).setup().get();
        assertEquals("炫酷小精灵", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        // getLastLoadedUrl reports only what loadUrl was given, which is why the body is fetched
        // separately below.
        String loaded = shadowOf((WebView) web.findViewById(R.id.web_eva_web_layout)).getLastLoadedUrl();
        assertEquals(url, loaded);
        assertTrue(fetch(loaded).contains("您好，用户10001"));
    }

    @Test
    public void theCashierBridgeClosesOrOpensRecharge() {
        Intent intent = new Intent().putExtra("url", "https://api.example/alipay/alipayInterface").putExtra("ALIPAYNUM", "2");
        EVAWebActivity web = Robolectric.buildActivity(EVAWebActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.web_eva_web_layout);
        // The activity appends ALIPAYNUM as a query parameter, so ".../alipayInterface" with "2"
        // becomes ".../alipayInterface?ALIPAYNUM=2".
        assertEquals("https://api.example/alipay/alipayInterface?ALIPAYNUM=2", shadowOf(page).getLastLoadedUrl());
        // Looked up under AliPayCaller.JS_NAME, the name the activity registered it with.
        AliPayCaller bridge = (AliPayCaller) shadowOf(page).getJavascriptInterface(AliPayCaller.JS_NAME);
        bridge.jumpToRecharge();
        assertEquals(RechargeActivity.class.getName(), started(shadowOf(web).getNextStartedActivity()));
        // Called only after the recharge Intent has been read; this call finishes the activity.
        bridge.closeWindow();
        assertTrue(web.isFinishing());

        Intent vip = new Intent().putExtra("url", "https://api.service.example/h5/robot.html").putExtra("title", "会员");
        // The subclass adds the my_vipdetail text at the toolbar's right, beside the title from
        // the extra.
        EVAWebActivityChildren child = Robolectric.buildActivity(EVAWebActivityChildren.class, vip).setup().get();
        assertEquals("会员", ((TextView) child.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(child.getString(R.string.my_vipdetail), ((TextView) child.findViewById(R.id.toolbar_right_text)).getText().toString());
    }

    @Test
    public void theAgreementPageComesFromTheServer() throws IOException {
        // Type 1 selects the page. Only its body is checked, not the URL itself.
        PublicActivity page = Robolectric.buildActivity(PublicActivity.class, new Intent().putExtra("type", 1)).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_eva_web_layout)).getLastLoadedUrl();
        assertTrue(fetch(loaded).contains("用户注册协议"));
    }

    @Test
    public void anInsurancePageSharesIntoAnEvaChat() throws Exception {
        String url = "https://api.insure-app.example/h5/insure.html";
        InsurWebActivity web = Robolectric.buildActivity(InsurWebActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "保险")).setup().get();
        WebView page = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The served page must contain the initShare call. It is made by hand below, since the
        // page's script does not run here.
        assertTrue(fetch(url).contains("window.mobile_obj.initShare"));
        View share = web.findViewById(R.id.iv_right);
        // The share icon stays hidden until initShare has been called.
        assertEquals(View.GONE, share.getVisibility());

        // What the page's script calls on the mobile_obj bridge.
        Object bridge = shadowOf(page).getJavascriptInterface("mobile_obj");
        // Held as Object and invoked by reflection, so the test needs only the method names the
        // page's script uses.
        bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "安心意外险");
        bridge.getClass().getMethod("initShare", String.class).invoke(bridge,
                "{\"title\":\"安心意外险\",\"subtitle\":\"保障一整年\",\"imageUrl\":\"\",\"shareUrl\":\"" + url + "\",\"contentId\":\"1\"}");
        // Runs whatever the bridge calls left queued on the main thread, before the title and icon
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安心意外险", ((TextView) web.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The EVA chat entry is the board's last item. Its index comes from the item count, so it
        // holds however many targets come before it.
        CharSequence[] items = shadowOf(board).getItems();
        int eva = items.length - 1;
        shadowOf(board).clickOnItem(eva);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMChatListActivity.class.getName(), started(shadowOf(web).getNextStartedActivity()));
    }

    /**
     * Reads the whole body as UTF-8. Any IOException from openStream fails the calling test.
     */
    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
