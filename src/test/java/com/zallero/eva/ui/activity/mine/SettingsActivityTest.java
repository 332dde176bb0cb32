/*
 * Robolectric checks of SettingsActivity for a logged-in user. setUp starts a server, logs in and
 * builds the screen for each test. The first test follows the help, privacy and about entries,
 * loading the privacy page in PublicActivity and opening the share board from the about screen.
 * The second writes a file into the cache dir, clears it and checks the size label, then confirms
 * logout and checks that the user is gone and the screen closes.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.setting.AboutEvaActivity;
import com.zallero.eva.ui.activity.web.PublicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StandinServer;

/** Settings — pages, the about share, clearing the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private StandinServer server;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        server = EvaTests.start();
        EvaTests.logIn(server, "13612340041", "abc12345");
        // The user logs in before the screen is built, so settings load for that account.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void opensPagesAndSharesAboutApp() {
        settings.findViewById(R.id.tv_help).performClick();
        // Help opens HelpActivity directly.
        assertEquals(HelpActivity.class.getName(), started(shadowOf(settings).getNextStartedActivity()));
        settings.findViewById(R.id.tv_yinsi).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        // The privacy Intent is fed into PublicActivity, whose web view must load a path ending in
        // the privacy page.
        PublicActivity page = Robolectric.buildActivity(PublicActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.web_eva_web_layout);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pages/protocol/secret.html"));

        settings.findViewById(R.id.tv_about_eva).performClick();
        Intent toAbout = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutEvaActivity.class.getName(), started(toAbout));
        AboutEvaActivity about = Robolectric.buildActivity(AboutEvaActivity.class, toAbout).setup().get();
        // The toolbar's right icon opens the share board on the about screen.
        about.findViewById(R.id.toolbar_right_icon).performClick();
        // The share board opens once /vcShareConfig/getConfigByRemark has answered.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "分享到".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The title check alone does not prove the dialog is still up, so its shown state is
        // asserted too.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void clearsCacheAndLogsOut() throws Exception {
        // A 4096-byte file gives the cache something to clear.
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "picture.tmp"))) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.clearCacheLinear).performClick();
        // Advances the main looper's clock by 1.1 s, so tasks posted with a delay up to that long
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After clearing, the label reads "0B" and the cache dir holds no files.
        assertEquals("0B", ((TextView) settings.findViewById(R.id.cacheSizeTv)).getText().toString());
        assertEquals(0, settings.getCacheDir().listFiles().length);

        settings.findViewById(R.id.tv_exit_account).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirm dialog logs out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout removes the saved user and finishes the settings screen.
        assertNull(User.getCurrentUser(RuntimeEnvironment.getApplication()));
        assertTrue(settings.isFinishing());
    }
}
