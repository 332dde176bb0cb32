/*
 * Robolectric check of SetPlannerActivity for an approved planner. The static helper planner logs
 * a user in, submits a planner application and approves it, and is also used by other tests in
 * this package. The test waits for the profile name, switches the planner on duty and checks the
 * state on the server, then sets the price through a dialog, where 1200 is refused and 30 is
 * accepted. Last, the edit entry must open PlannerEditActivity.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.PlannerWork;
import standin.server.StandinServer;
import standin.server.Planners;
import standin.server.Shell;
import com.zallero.eva.ui.activity.planner.PlannerEditActivity;

/** The planner's workbench: going on duty, setting the price, editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class SetPlannerTest {

    /**
     * A new server is started before each test by setUp.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /** A logged-in user whose application was approved. */
    static User planner(StandinServer server, String phone, String name) throws Exception {
        User user = EvaTests.logIn(server, phone, "abc12345");
        // Enters the application with the name and the value 2, then approves it with no remark.
        PlannerWork.enter(user.getId(), name, 2);
        PlannerWork.review(user.getId(), true, null);
        return user;
    }

    @Test
    public void goesOnDutySetsThePriceAndOpensTheEditor() throws Exception {
        User user = planner(server, "13814000004", "孙规划");
        SetPlannerActivity screen = Robolectric.buildActivity(SetPlannerActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_phnameasp);
        // Waits for the profile to load, shown by the name given to planner.
        await(() -> "孙规划".equals(name.getText().toString()));

        screen.findViewById(R.id.sc_onoffline).performClick();
        // One click on the switch must change the planner's state on the server to "2".
        await(() -> "2".equals(Shell.plannerState(user.getId())));

        screen.findViewById(R.id.et_price_view).performClick();
        // The price dialog is taken as the latest dialog, and its same field is reused for both
        // tries.
        EditText price = ShadowDialog.getLatestDialog().findViewById(R.id.et_price);
        price.setText("1200");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // 1200 is above the 1000 limit, so it is refused with this toast.
        awaitToast("咨询价格不能大于1000");
        price.setText("30");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        awaitToast("修改成功");
        // After 30 is accepted, both the screen and the planner's card on the server hold "30".
        assertEquals("30", ((TextView) screen.findViewById(R.id.et_planner_price)).getText().toString());
        assertEquals("30", Planners.card(user.getId()).get("price"));

        screen.findViewById(R.id.tv_editbase).performClick();
        // The edit entry starts PlannerEditActivity.
        assertEquals(PlannerEditActivity.class.getName(), started(shadowOf(screen).getNextStartedActivity()));
    }
}
