/*
 * Robolectric checks of MyCollectionActivity against collections seeded directly through
 * Collected. The first test sees one collected item listed, opens it in DynamicNewActivity, and
 * removes it from the collection through the row's icon. The second seeds 15 items so the list
 * needs more than one load, then adds a newer one and checks that a pause and resume reloads from
 * the top. Both tests wait on adapter data or server state, because the screen loads
 * asynchronously.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ab.base.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.bean.CollectListBean;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.Collected;

/** My collection lists what I collected, opens it, and un-collects it. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    @Test
    public void listsOpensAndUncollects() {
        User user = EvaTests.logIn(EvaTests.start(), "13600005101", "abc12345");
        // The item is seeded as type "1" with id "7001" before the screen opens, so it appears on
        // the first load.
        Collected.setCollected(user.getId(), "1", "7001", true);

        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_amn);
        // Waits on adapter data rather than child views, because the rows only exist after the
        // measure and layout that follow.
        await(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 1);
        // Exact 1080 by 1920 specs give the list a real size, so its rows are created and
        // getChildAt(0) works.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // With one item loaded, the empty-state layout must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_emptylayout).getVisibility());

        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicNewActivity.class.getName(), started(opened));

        // The collect icon inside the row removes the item, and the test waits until the server no
        // longer reports it as collected.
        rows.getChildAt(0).findViewById(R.id.ll_collectionicme).performClick();
        await(() -> !Collected.isCollected(user.getId(), "1", "7001"));
    }

    @Test
    public void comingBackShowsTheFirstPageAgain() {
        User user = EvaTests.logIn(EvaTests.start(), "13600005102", "abc12345");
        // Seeds items 8001 to 8015, fifteen in total, more than the first load brings in.
        for (int i = 1; i <= 15; i++) {
            Collected.setCollected(user.getId(), "1", String.valueOf(8000 + i), true);
        }
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rv_amn);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        // At least 10 items are expected from the first load.
        await(() -> adapter.getData().size() >= 10);
        // A 20000-pixel high layout shows every loaded row at once, and the next await expects the
        // rest to arrive, taking the list to all 15.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        await(() -> adapter.getData().size() == 15);

        // Item 8016 is added while the screen is open, so only a new load can show it.
        Collected.setCollected(user.getId(), "1", "8016", true);
        controller.pause().resume();
        // After resume the first row must be 8016, which shows the list was reloaded from its
        // first page with the newest item on top, not appended to the 15 already shown.
        await(() -> "8016".equals(((CollectListBean.ListBean) adapter.getData().get(0)).getRelationid()));
    }
}
