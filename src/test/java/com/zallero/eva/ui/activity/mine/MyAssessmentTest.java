/*
 * Checks that MyAssessmentActivity lists the reviews a planner has received.
 * SetPlannerTest.planner logs in a user and approves them as a planner, and Planners.addRemark
 * stores one remark for that user. The first row's name view must then show the reviewer name
 * given to addRemark.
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

/** The reviews the planner received. */
@RunWith(RobolectricTestRunner.class)
public class MyAssessmentTest {

    @Test
    public void listsMyReviews() throws Exception {
        StandinServer server = EvaTests.start();
        User user = SetPlannerTest.planner(server, "13814000008", "郑规划");
        // The remark is stored before the activity is built, so the screen's first load already
        // includes it.
        Planners.addRemark(user.getId(), "1", "小红", null, "讲得很清楚", "2024-05-01");
        MyAssessmentActivity screen = Robolectric.buildActivity(MyAssessmentActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_myassessment);
        // Waits for a laid-out child row, not just adapter data, because the assertion reads a
        // view inside that row.
        await(() -> list.getChildCount() >= 1);
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nameamt)).getText().toString());
    }
}
