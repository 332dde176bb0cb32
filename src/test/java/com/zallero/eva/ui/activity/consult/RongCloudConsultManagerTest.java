package com.zallero.eva.ui.activity.consult;

import static com.zallero.eva.ui.activity.user.AccountTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.R;
import com.zallero.eva.bean.ConsultBean;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.mine.wallet.RechargeActivity;
import com.zallero.eva.ui.activity.user.AccountTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.Coins;
import standin.server.Consults;
import standin.server.StandinServer;

/** Starting a paid video consultation up to the hand-over to the call screen (job 27), and redialling after a failed call. */
@RunWith(RobolectricTestRunner.class)
public class RongCloudConsultManagerTest {

    private static final String VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    private StandinServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AccountTests.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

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
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VIDEO, started[0].getAction());
        return started[0];
    }

    private AlertDialog awaitDialog(String message) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void callsThePlannerWithANewPaidConsultation() {
        User user = AccountTests.logIn(server, "13900002701", "abc12345");
        Coins.add(user.getId(), 100);
        call("30001");
        Intent intent = awaitCall();
        ConsultBean bean = (ConsultBean) intent.getSerializableExtra("consultBean");
        assertEquals("30001", intent.getStringExtra("targetId"));
        assertEquals("林嘉怡", bean.getAnchorName());
        assertEquals(10f, bean.getRemainTime(), 0f);
        assertEquals(user.getId(), Consults.advisory(bean.getAdvisoryId()).get("userid"));
        assertEquals("10", Consults.advisory(bean.getAdvisoryId()).get("price"));
    }

    @Test
    public void aLowBalanceLeadsToRechargeAndAShortOneAsksFirst() {
        User user = AccountTests.logIn(server, "13900002702", "abc12345");
        Coins.add(user.getId(), 5);
        PlannerHomeActivity activity = call("30001");
        awaitDialog("您的余额不足一分钟的咨询费用，请充值").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), AccountTests.started(AccountTests.awaitStarted(activity)));

        Coins.add(user.getId(), 10);
        activity.findViewById(R.id.ll_callhim).performClick();
        awaitDialog("您的余额不足，请充值后使用").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), AccountTests.started(AccountTests.awaitStarted(activity)));

        Coins.add(user.getId(), 25);
        activity.findViewById(R.id.ll_callhim).performClick();
        awaitDialog("您的当前余额可咨询时间不足五分钟，是否继续呼叫？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4f, ((ConsultBean) awaitCall().getSerializableExtra("consultBean")).getRemainTime(), 0f);

        call("30002");
        AccountTests.awaitToast("规划师当前不在线");
    }

    @Test
    public void aFailedCallOffersARedial() {
        ConsultBean bean = new ConsultBean();
        bean.setTargetId("30001");
        Intent intent = new Intent(app, ConsultFialdActivity.class).putExtra("reason", "1").putExtra("bean", bean);
        ConsultFialdActivity activity = Robolectric.buildActivity(ConsultFialdActivity.class, intent).setup().get();
        assertEquals("您的保险顾问未能及时赶到！", ((TextView) activity.findViewById(R.id.tv_show_explain)).getText().toString());
        activity.findViewById(R.id.tv_call_again).performClick();
        assertEquals("30001", awaitCall().getStringExtra("targetId"));
        assertTrue(activity.isFinishing());
    }
}
