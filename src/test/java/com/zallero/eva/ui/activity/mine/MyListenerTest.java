/*
 * Checks that MyListenerActivity lists the users who consulted the planner. One account is created
 * only to ask, a second becomes an approved planner through SetPlannerTest.planner, and
 * Consults.open links the two. The first row must show the asker under a name built from their
 * phone number.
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
import standin.server.Consults;

/** The consultations the planner gave. */
@RunWith(RobolectricTestRunner.class)
public class MyListenerTest {

    @Test
    public void listsWhoConsultedMe() throws Exception {
        StandinServer server = EvaTests.start();
        // The first element of the returned array is used as the asker's user id.
        String asker = server.routes.accounts.addAccount("13814000006", "abc12345")[0];
        User user = SetPlannerTest.planner(server, "13814000007", "吴规划");
        // The consultation is opened before the activity is built, so it appears on the first
        // load.
        Consults.open(asker, user.getId());
        MyListenerActivity screen = Robolectric.buildActivity(MyListenerActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_mylistener);
        await(() -> list.getChildCount() >= 1);
        // The expected name is "用户" followed by the last four digits of the asker's phone, here
        // "0006".
        assertEquals("用户0006", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nameam)).getText().toString());
    }
}
