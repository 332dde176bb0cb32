/*
 * Starts from a seeded dynamic found by its title and reads its id and praise count. It then opens
 * that planner's page, follows the "more dynamics" tap to the planner's dynamics list, and checks
 * the list's title extra. In the list, the first row must show the same title and count, a like
 * must raise both the row and the server by one, and tapping the row must start the detail screen
 * with the dynamic's id.
 */
package com.zallero.eva.ui.activity.dynamic;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitStarted;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.Dynamics;
import standin.server.StandinServer;

/** A planner's dynamics, opened from the planner's page: listed, liked and opened. */
@RunWith(RobolectricTestRunner.class)
public class PlannerDynamicListActivityTest {

    @Test
    public void listsThePlannersDynamicsLikesOneAndOpensIt() {
        // The server is started inside the test because this class has no setUp.
        StandinServer server = EvaTests.start();
        EvaTests.logIn(server, "13845000001", "abc12345");
        String title = "重疾险的等待期和观察期有什么区别？今天用三句话讲清楚。";
        Map<String, Object> kept = null;
        // Scans every kept dynamic; if several share the title, the last match is used.
        for (Map<String, Object> d : Dynamics.kept()) {
            if (title.equals(d.get("title"))) {
                kept = d;
            }
        }
        String id = (String) kept.get("id");
        // The count is read before any tap, so the later checks are relative: a seed of n must
        // become n+1.
        int praises = (Integer) kept.get("praises");

        Intent toPlanner = new Intent(RuntimeEnvironment.getApplication(), PlannerHomeActivity.class).putExtra("anchorid", "30002");
        PlannerHomeActivity planner = Robolectric.buildActivity(PlannerHomeActivity.class, toPlanner).setup().get();
        TextView name = planner.findViewById(R.id.tv_phname);
        await(() -> "王志远".equals(name.getText().toString()));
        planner.findViewById(R.id.ll_dynamicmoreaph).performClick();
        // awaitStarted polls until the planner page records a started intent, because the tap's
        // target appears only after the page has loaded.
        Intent toList = awaitStarted(planner);
        assertEquals(PlannerDynamicListActivity.class.getName(), started(toList));
        // The list title is the planner's name followed by the suffix "的动态".
        assertEquals("王志远的动态", toList.getStringExtra("tittle"));

        PlannerDynamicListActivity activity = Robolectric.buildActivity(PlannerDynamicListActivity.class, toList).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv)).getText().toString());
        assertEquals(String.valueOf(praises), ((TextView) row.findViewById(R.id.tv_like)).getText().toString());

        row.findViewById(R.id.like).performClick();
        // Re-reads row 0 on each poll, because the count only changes after the server answers and
        // the row is rebound.
        await(() -> String.valueOf(praises + 1).equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like)).getText().toString()));
        assertEquals(praises + 1, praisesOf(id));

        list.getChildAt(0).performClick();
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicNewActivity.class.getName(), started(toDetail));
        assertEquals(id, toDetail.getStringExtra("ACTIONID"));
    }

    /**
     * Returns -1 when the id is not kept, so the assertion fails with a value instead of a null
     * cast.
     */
    private static int praisesOf(String id) {
        for (Map<String, Object> d : Dynamics.kept()) {
            if (id.equals(d.get("id"))) {
                return (Integer) d.get("praises");
            }
        }
        return -1;
    }
}
