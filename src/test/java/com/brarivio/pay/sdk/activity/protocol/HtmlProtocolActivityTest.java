/*
 * Checks the agreement screen opened with the recharge-limit page number. It must show that page's
 * title, load the URL Config builds for that number, and the page served at that URL must carry
 * the same title.
 */
package com.brarivio.pay.sdk.activity.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.utils.ActivityIntentValueUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HtmlProtocolActivityTest {

    @Test
    public void opensAgreementPageOfItsNumberFromStandin() throws Exception {
        // Called for its side effect; the returned gateway is unused.
        PayTests.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlProtocolActivity.class)
                .putExtra(ActivityIntentValueUtils.TO_HTML, ActivityIntentValueUtils.TO_HTML_RECHARGE_QUATO);
        HtmlProtocolActivity screen = Robolectric.buildActivity(HtmlProtocolActivity.class, intent).setup().get();

        String title = ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString();
        assertEquals("充值限额说明", title);
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(Config.getProlHelp(Config.CONFIG_PATH, ActivityIntentValueUtils.TO_HTML_RECHARGE_QUATO), url);
        // Real HTTP fetch of the loaded URL; the page text doubles as the assertion message, so a
        // failure shows what was served.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("<title>" + title + "</title>"));
    }
}
