/*
 * Opens the discount list with a title extra, polls the main looper until at least two planner
 * rows are laid out, then checks that the adapter holds three planners and reads the second row's
 * name. It then taps that row and reads the recorded intent to learn which planner page would
 * start. EvaTests.start runs in setUp before each test and provides the server the list loads
 * from.
 */
package com.zallero.eva.ui.activity.discount;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discount planners, and a tap opening the planner's page. */
@RunWith(RobolectricTestRunner.class)
public class DisCountListActivityTest {

    @Before
    public void setUp() {
        EvaTests.start();
    }

    @Test
    public void listsTheDiscountPlannersAndOpensOne() {
        // The title travels under the key "tittle", the spelling the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisCountListActivity.class).putExtra("tittle", "限时特惠");
        DisCountListActivity activity = Robolectric.buildActivity(DisCountListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecycleview);
        // Each poll first advances the main looper 20 ms through frame and then counts rows; two
        // rows are enough to reach index 1.
        await(() -> frame() && list.getChildCount() >= 2);
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals("王志远", ((TextView) list.getChildAt(1).findViewById(R.id.plannerNameTv)).getText().toString());
        list.getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching it, so the target class and
        // extras can be read directly.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30002", next.getStringExtra("anchorid"));
    }

    /** Lets a frame pass, so the lists lay out what the answers brought. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Always true, so it can sit at the front of an && chain inside await and add only the
        // looper step.
        return true;
    }
}
