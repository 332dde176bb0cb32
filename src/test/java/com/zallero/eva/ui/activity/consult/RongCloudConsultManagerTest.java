/*
 * Takes a video consultation from PlannerHomeActivity through SingleCallActivity to
 * ConsultCompleteActivity, and checks the balance checks made before a call and the redial offered
 * after a failed call. The call helper opens a planner's page and taps call; awaitCall and
 * awaitDialog poll for the result, which is either the video call intent, started from the
 * application context, or an alert with a given message. RongCloudConsultManager keeps the current
 * consultation's state in storage that is read back through getConsultInfo, and the tests check it
 * during and after the call.
 */
package com.zallero.eva.ui.activity.consult;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.wallet.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import standin.server.Coins;
import standin.server.Consults;
import standin.server.StandinServer;

/**
 * A paid video consultation through the call screen to its bill, and redialling after a refused
 * call.
 */
@RunWith(RobolectricTestRunner.class)
public class RongCloudConsultManagerTest {

    /**
     * Action of the intent that starts the video call screen; awaitCall checks it and
     * aRefusedCallOffersARedial builds its own intent with it.
     */
    private static final String VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    private StandinServer server;
    private Application app;

    @Before
    public void setUp() {
        server = EvaTests.start();
        app = RuntimeEnvironment.getApplication();
        // Camera and audio permissions are granted so the call goes ahead without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Waits until the planner's name is shown, because the call button acts on the loaded planner.
     */
    private PlannerHomeActivity call(String anchorid) {
        Intent intent = new Intent(app, PlannerHomeActivity.class).putExtra("anchorid", anchorid);
        PlannerHomeActivity activity = Robolectric.buildActivity(PlannerHomeActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_phname);
        await(() -> name.getText().length() > 0);
        activity.findViewById(R.id.ll_callhim).performClick();
        return activity;
    }

    /** The call screen's Intent (the calls start it from the application context). */
    private Intent awaitCall() {
        Intent[] started = new Intent[1];
        // started[0] != null stops further polling once an intent has been found, since each
        // getNextStartedActivity call removes the intent it returns.
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VIDEO, started[0].getAction());
        return started[0];
    }

    /**
     * Waits for the latest alert to carry exactly this message, because several alerts can be
     * shown one after another in one test.
     */
    private AlertDialog awaitDialog(String message) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void callsThePlannerWithANewPaidConsultation() {
        User user = EvaTests.logIn(server, "13900002701", "abc12345");
        Coins.add(user.getId(), 100);
        call("30001");
        Intent intent = awaitCall();
        ConsultBean bean = (ConsultBean) intent.getSerializableExtra("consultBean");
        assertEquals("30001", intent.getStringExtra("targetId"));
        assertEquals("林嘉怡", bean.getAnchorName());
        // A price of 10 per minute on a balance of 100 gives 10 minutes of remaining time.
        assertEquals(10f, bean.getRemainTime(), 0f);
        assertEquals(user.getId(), Consults.advisory(bean.getAdvisoryId()).get("userid"));
        assertEquals("10", Consults.advisory(bean.getAdvisoryId()).get("price"));

        // The planner answers; after 150 s the call is kept at state 500, then the user hangs up.
        assertEquals(SingleCallActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SingleCallActivity screen = Robolectric.buildActivity(SingleCallActivity.class, intent).setup().get();
        // Marks the session as answered now; idling 150 seconds then lets the timer run while the
        // consultation stays in CONSULT_END_ERROR until hang-up.
        RongCallClient.getInstance().getCallSession().setActiveTime(System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(ConsultInfoSaveBean.CONSULT_END_ERROR, RongCloudConsultManager.getConsultInfo(app).getState());
        assertEquals(bean.getAdvisoryId(), RongCloudConsultManager.getConsultInfo(app).getAdvisoryId());
        screen.findViewById(R.id.rc_voip_call_hang_up).performClick();
        ConsultCompleteActivity complete = Robolectric.buildActivity(ConsultCompleteActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> RongCloudConsultManager.getConsultInfo(app).getState() == ConsultInfoSaveBean.CONSULT_END_OK);
        assertEquals("林嘉怡", ((TextView) complete.findViewById(R.id.tv_name)).getText().toString());
        // 150 seconds bill as 3 minutes at 10 each, so the cost is 30 and the balance goes from
        // 100 to 70.
        assertEquals("30", ((TextView) complete.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals(70, Coins.balance(user.getId()));
    }

    @Test
    public void aLowBalanceLeadsToRechargeAndAShortOneAsksFirst() {
        User user = EvaTests.logIn(server, "13900002702", "abc12345");
        Coins.add(user.getId(), 5);
        PlannerHomeActivity activity = call("30001");
        // A balance of 5 is below the price of one minute (10), and the alert's button leads to
        // RechargeActivity.
        awaitDialog("您的余额不足一分钟的咨询费用，请充值").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), EvaTests.started(EvaTests.awaitStarted(activity)));

        Coins.add(user.getId(), 10);
        activity.findViewById(R.id.ll_callhim).performClick();
        // At a balance of 15 the call is still refused with a second recharge alert.
        awaitDialog("您的余额不足，请充值后使用").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), EvaTests.started(EvaTests.awaitStarted(activity)));

        Coins.add(user.getId(), 25);
        activity.findViewById(R.id.ll_callhim).performClick();
        // At 40 the balance covers 4 minutes, fewer than five, so the user is asked first; the
        // call then carries a remaining time of 4.
        awaitDialog("您的当前余额可咨询时间不足五分钟，是否继续呼叫？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4f, ((ConsultBean) awaitCall().getSerializableExtra("consultBean")).getRemainTime(), 0f);

        call("30002");
        // Planner 30002 is offline, so the call ends with a toast instead of a call screen.
        EvaTests.awaitToast("规划师当前不在线");
    }

    @Test
    public void aRefusedCallOffersARedial() {
        ConsultBean bean = new ConsultBean();
        bean.setTargetId("30001");
        Intent call = new Intent(VIDEO).putExtra("consultBean", bean).putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        SingleCallActivity screen = Robolectric.buildActivity(SingleCallActivity.class, call).setup().get();
        // Without a session the outgoing call fails, and after a second the screen starts
        // ConsultFialdActivity.
        RongCallClient.getInstance().setCallSession(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ConsultFialdActivity activity = Robolectric.buildActivity(ConsultFialdActivity.class, intent).setup().get();
        assertEquals("您的保险顾问正在处理国家大事，请稍等...", ((TextView) activity.findViewById(R.id.tv_show_explain)).getText().toString());
        // Redialling calls the same target again and finishes the failure screen.
        activity.findViewById(R.id.tv_call_again).performClick();
        assertEquals("30001", awaitCall().getStringExtra("targetId"));
        assertTrue(activity.isFinishing());
    }
}
