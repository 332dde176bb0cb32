/*
 * Checks the planner search screen's filter panel and the handpicked-planner list against the
 * planner data the server returns. The filter controls and the shown list are private fields, so
 * they are reached by name through ReflectionHelpers. shown is the activity's own plannerList,
 * taken once, and the awaits rely on the activity changing that same list when filters are
 * confirmed.
 */
package com.zallero.eva.ui.activity.planner;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.bean.PlannerSelectListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.server.StandinServer;

/** Finding a planner with the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class FindPlannerActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void filtersByStatusAndSex() {
        FindPlannerActivity activity = Robolectric.buildActivity(FindPlannerActivity.class).setup().get();
        List<PlannerSelectListBean.ListBean> shown = ReflectionHelpers.getField(activity, "plannerList");
        // With no filter set, all six planners are listed.
        await(() -> shown.size() == 6);

        ((View) ReflectionHelpers.getField(activity, "womenRb")).performClick();
        ((View) ReflectionHelpers.getField(activity, "onLineRb")).performClick();
        ((View) ReflectionHelpers.getField(activity, "confirmTv")).performClick();
        // Women plus online together leave two planners, asserted in this order.
        await(() -> shown.size() == 2);
        assertEquals("林嘉怡", shown.get(0).getAnchorName());
        assertEquals("陈晓雯", shown.get(1).getAnchorName());

        // "重置" puts every filter back to "all"; the list follows on confirm.
        ((View) ReflectionHelpers.getField(activity, "resetTv")).performClick();
        ((View) ReflectionHelpers.getField(activity, "confirmTv")).performClick();
        await(() -> shown.size() == 6);
    }

    @Test
    public void handpickedPlannersShowTheirRows() {
        // Logs in first, then only checks that the handpicked list binds at least one row.
        EvaTests.logIn(server, "13900000801", "abc12345");
        SelectPlannerActivity activity = Robolectric.buildActivity(SelectPlannerActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_select);
        await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
    }
}
