/*
 * Covers the start of the app: SplashActivity sends a first run to GuideActivity and later runs to
 * HomeActivity, and GuideActivity shows a consent dialog before its pages. The "is_first" flag in
 * SPUtils chooses between the two routes, and setUp grants the microphone and camera permissions
 * that SplashActivity asks for. The planner test saves a planner user and a planner_state
 * preference, then checks that the server receives that state both at launch and after a
 * recent-apps broadcast.
 */
package com.zallero.eva.ui.activity;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.ab.base.common.constant.AppConstants;
import com.blankj.utilcode.util.SPUtils;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.web.PublicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Shell;
import standin.server.StandinServer;

/** The launcher, the first-run guide with its consent dialog, and planner presence. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandinServer server;
    private Application app;

    @Before
    public void setUp() {
        // The returned server is used by EvaTests.logIn in the planner test.
        server = StandinServer.pointJvmHere();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AppConstants.MICROPHONEPermission);
        shadowOf(app).grantPermissions(AppConstants.CAMERAPermission);
    }

    @Test
    public void firstRunShowsTheGuideThenHome() {
        SPUtils.getInstance().put("is_first", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), started(guideIntent));
        assertTrue(splash.isFinishing());
        // SplashActivity clears the first-run flag itself, so a second launch goes straight to
        // home.
        assertFalse(SPUtils.getInstance().getBoolean("is_first", true));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // The consent dialog is shown as soon as GuideActivity is set up.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView text = consent.findViewById(R.id.tv_safe_content);
        assertTrue(text.getText().toString().contains(app.getString(R.string.safe_dialog_privacy)));
        consent.findViewById(R.id.tv_safe_agree).performClick();
        assertFalse(consent.isShowing());
        assertFalse(guide.isFinishing());

        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Item 4 is the fifth page, the last one; idling lets the pager lay it out as a child
        // before lastPage looks for it.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        lastPage(pager).performClick();
        assertEquals(HomeActivity.class.getName(), started(shadowOf(guide).getNextStartedActivity()));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void consentRefusedLeavesAndItsLinksOpenTheAgreement() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.tv_safe_content);
        // Links in the consent text are ClickableSpans; the first one opens PublicActivity with
        // type 1.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(text);
        // The link starts its page from the application, so the intent is read from the
        // application's shadow and not from the guide's.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicActivity.class.getName(), started(page));
        assertEquals(1, page.getIntExtra("type", 0));
        consent.findViewById(R.id.tv_safe_disagree).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunsGoHomeAndReportThePlannersPresence() {
        SPUtils.getInstance().put("is_first", false);
        User planner = EvaTests.logIn(server, "13900000701", "abc12345");
        // Usertype "2" marks the saved user as a planner, which is what makes the splash report
        // planner_state to the server.
        planner.setUsertype("2");
        User.saveUser(app, planner);
        SharedPreferences state = app.getSharedPreferences("eva_planner", Context.MODE_PRIVATE);
        state.edit().putInt("planner_state", 1).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // planner_state 1 from the preferences reaches the server as "1" while the splash starts
        // home.
        await(() -> "1".equals(Shell.plannerState(planner.getId())));
        assertEquals(HomeActivity.class.getName(), started(shadowOf(splash).getNextStartedActivity()));

        // Back from the recent-apps screen, evaApp reports a planner on duty (state 2) online again.
        state.edit().putInt("planner_state", 2).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        // Building another activity after the broadcast is what makes the app send the new state
        // 2.
        Robolectric.buildActivity(PublicActivity.class).setup();
        await(() -> "2".equals(Shell.plannerState(planner.getId())));
    }

    @Test
    public void microphoneDeniedForGoodStartsHomeOnce() {
        SPUtils.getInstance().put("is_first", false);
        shadowOf(app).denyPermissions(AppConstants.MICROPHONEPermission);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(AppConstants.MICROPHONEPermission[0], asked.requestedPermissions[0]);
        // Removes the intent for the permission dialog, so the next intent read is the one that
        // follows the denial.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog

        // Denied with "never ask again": Robolectric gives no rationale.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started(home));
        // After the denial home is started exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Returns the first pager child that has a click listener; among the pages laid out next to
     * the current one, only the last page has one. Throws when that page is not a child of the
     * pager.
     */
    private static View lastPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("the last guide page is not shown");
    }
}
