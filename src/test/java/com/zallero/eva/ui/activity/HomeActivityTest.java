/*
 * Drives HomeActivity on Robolectric against the server that StandinServer.pointJvmHere returns,
 * with versions, consultations and logins set up through Shell, Consults and EvaTests. Each test
 * builds a fresh HomeActivity, then checks the tab pager and bottom bar, the update dialog, a
 * consultation closed on a connectivity broadcast, or the message badge. Work that is posted to
 * the main looper or runs on other threads is let through with an explicit idle or with await
 * polling. tearDown publishes version 1 again, so an update that one test publishes does not show
 * its dialog in the next test.
 */
package com.zallero.eva.ui.activity;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.started;
import static com.zallero.eva.ui.activity.planner.enter.PlannerEnterTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.view.NoScrollViewPager;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.ui.activity.consult.RongCloudConsultManager;
import com.zallero.eva.ui.activity.eva.LCSCardGuideActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.server.Consults;
import standin.server.Shell;
import standin.server.StandinServer;

/**
 * The five tabs and the message count on the dynamic tab, the update check with its download,
 * closing a broken-off consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StandinServer server;
    private Application app;

    @Before
    public void setUp() {
        // Needed by EvaTests.logIn in the tests that sign a user in.
        server = StandinServer.pointJvmHere();
        app = RuntimeEnvironment.getApplication();
        // The update test writes its downloaded package to external storage, so the storage
        // permission is granted up front.
        shadowOf(app).grantPermissions(AppConstants.STORAGEPermission);
    }

    @After
    public void tearDown() {
        Shell.publishVersion(1, "0", "");
    }

    @Test
    public void fiveTabsOpenOnTheirFirstScreensAndBackTwiceLeaves() {
        // setup() runs create, start and resume; idling the main looper afterwards lets the pager
        // attach its fragments before their views are checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NoScrollViewPager pager = home.findViewById(R.id.noscrollview_activity_main);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, tabs.getCount());
        // getItem(i).getView() is non-null only for a fragment whose view was built, so this shows
        // all five tabs were created at start, not lazily; the class name labels a failure.
        for (int i = 0; i < 5; i++) {
            assertNotNull(tabs.getItem(i).getClass().getSimpleName(), tabs.getItem(i).getView());
        }
        RecyclerView bar = home.findViewById(R.id.rv_ahome);
        assertEquals(5, bar.getAdapter().getItemCount());
        // Tab 0 is selected at start, so its icon is the "on" one, while tab 3 shows its "off"
        // icon.
        assertTab(bar, 0, home.getString(R.string.home), R.mipmap.tab_home_on);
        assertTab(bar, 3, home.getString(R.string.dynamic), R.mipmap.tab_dynamic_off);

        // The first visit to the EVA tab opens the card guide once.
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTab(bar, 2, home.getString(R.string.BIBOcheck), R.mipmap.tab_eva_on);
        // Only the first visit to tab 2 starts the guide: after leaving for tab 3 and coming back,
        // no activity is started.
        assertEquals(LCSCardGuideActivity.class.getName(), started(shadowOf(home).getNextStartedActivity()));
        bar.getChildAt(3).performClick();
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The first back press leaves the activity running and only the second finishes it.
        home.onBackPressedSupport();
        assertFalse(home.isFinishing());
        home.onBackPressedSupport();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aForcedUpdateDownloadsAndInstallsTheApk() {
        // Version 2 with "1" as the second argument gives a dialog that carries this message and
        // has no decline button.
        Shell.publishVersion(2, "1", "修复了若干问题");
        // Without a mounted external storage state the download cannot begin.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is shown after the version check answers, so the test polls until the latest
        // dialog holds the update message view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvUptMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.tvUptMessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUptNoUpdate).getVisibility());
        dialog.findViewById(R.id.btnUptUpdate).performClick();

        Intent[] install = new Intent[1];
        // The array lets the lambda keep the intent it polled, because getNextStartedActivity
        // removes each intent it returns.
        await(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // After handing the package to the installer the activity finishes.
        assertTrue(home.isFinishing());
    }

    @Test
    public void anOptionalUpdateIsForcedAfterThreeLaters() {
        Shell.publishVersion(2, "0", "");
        // With "3" stored under key "0" in the LCSGUIDE preferences, an optional version ("0")
        // gets the fixed low-version text and loses its decline button, just as a forced update
        // does.
        app.getSharedPreferences("LCSGUIDE", 0).edit().putString("0", "3").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvUptMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的客户端版本过低，请升级至最新版本继续使用。",
                ((TextView) dialog.findViewById(R.id.tvUptMessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUptNoUpdate).getVisibility());
    }

    @Test
    public void aConsultationLeftRunningIsEndedWhenTheNetworkChanges() {
        User user = EvaTests.logIn(server, "13900000702", "abc12345");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Saves a consultation in the CONSULT_END_ERROR state with 90 as its time; the
        // connectivity broadcast makes the activity close it on the server and set the local state
        // to CONSULT_END_OK.
        String advisoryId = Consults.open(user.getId(), "30001");
        ConsultInfoSaveBean running = new ConsultInfoSaveBean();
        running.setState(ConsultInfoSaveBean.CONSULT_END_ERROR);
        running.setAdvisoryId(advisoryId);
        running.setAdvisoryTime("90");
        RongCloudConsultManager.saveConsultInfo(home, running);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> RongCloudConsultManager.getConsultInfo(home).getState() == ConsultInfoSaveBean.CONSULT_END_OK);
        // The server records 90 seconds as "2", rounded up to whole minutes, as 150 seconds become
        // 3 in the consultation tests.
        assertEquals("2", Consults.advisory(advisoryId).get("advisoryTime"));
    }

    @Test
    public void loggingInWithHomeOpenCountsReceivedMessagesOnTheDynamicTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        User user = EvaTests.logIn(server, "13900000703", "abc12345");
        // Home is already open when the user logs in, so the login event is what makes it start
        // counting messages.
        EventBus.getDefault().post(new EventCenter<>(EventConstants.LOGIN_EVENT));
        RongIMClient.connect(user.getId() + "@stand-in", null);
        RongIMClient.deliverIncoming(Message.obtain("30001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")));
        RongIMClient.deliverIncoming(Message.obtain("30001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")));
        RecyclerView bar = home.findViewById(R.id.rv_ahome);
        // Two incoming messages from 30001 show "2" on the badge of bar item 3, the dynamic tab.
        await(() -> "2".equals(((TextView) bar.getChildAt(3).findViewById(R.id.tv_numahy)).getText().toString()));
        // a dynamic seen clears the count, and the next message counts from there
        EventBus.getDefault().post(new EventCenter<>(EventConstants.EVA_DYNAMIC_SIGN, new java.util.HashMap<String, String>()));
        await(() -> "0".equals(((TextView) bar.getChildAt(3).findViewById(R.id.tv_numahy)).getText().toString()));
        RongIMClient.deliverIncoming(Message.obtain("30001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("还在吗")));
        await(() -> "1".equals(((TextView) bar.getChildAt(3).findViewById(R.id.tv_numahy)).getText().toString()));
        RecyclerView attention = home.findViewById(R.id.circle_recyclery);
        // With the user logged in and no follows, the attention list shows its empty-page text.
        await(() -> findText(attention, "页面无内容") != null);
    }

    /**
     * Compares the label and the resource the icon was created from for the bar item at position;
     * the item must already be laid out, or getChildAt returns null.
     */
    private static void assertTab(RecyclerView bar, int position, String text, int icon) {
        View item = bar.getChildAt(position);
        assertEquals(text, ((TextView) item.findViewById(R.id.tv_textahy)).getText().toString());
        ImageView image = item.findViewById(R.id.iv_photoahy);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
