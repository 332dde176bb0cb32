package com.zallero.eva.ui.activity.planner;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zallero.eva.EvaTests;
import com.zallero.eva.bean.PlannerSelectListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Finding a planner with the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class FindPlannerActivityTest {

    @Before
    public void setUp() {
        EvaTests.start();
    }

    @Test
    public void filtersByStatusAndSex() {
        FindPlannerActivity activity = Robolectric.buildActivity(FindPlannerActivity.class).setup().get();
        List<PlannerSelectListBean.ListBean> shown = ReflectionHelpers.getField(activity, "plannerList");
        await(() -> shown.size() == 6);

        ((View) ReflectionHelpers.getField(activity, "womenRb")).performClick();
        ((View) ReflectionHelpers.getField(activity, "onLineRb")).performClick();
        ((View) ReflectionHelpers.getField(activity, "confirmTv")).performClick();
        await(() -> shown.size() == 2);
        assertEquals("林嘉怡", shown.get(0).getAnchorName());
        assertEquals("陈晓雯", shown.get(1).getAnchorName());

        // "重置" puts every filter back to "all"; the list follows on confirm.
        ((View) ReflectionHelpers.getField(activity, "resetTv")).performClick();
        ((View) ReflectionHelpers.getField(activity, "confirmTv")).performClick();
        await(() -> shown.size() == 6);
    }
}
