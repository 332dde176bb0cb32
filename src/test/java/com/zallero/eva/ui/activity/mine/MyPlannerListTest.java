/*
 * Robolectric check of MyPlannerActivity, the list of planners a user follows. Two planners from
 * Planners.plannerIds are followed directly through Planners.setFollow, and the list is laid out
 * so both rows exist. A tap on the first row's slide-menu button makes that planner exclusive, and
 * a click on the second row's follow button unfollows it; each change is checked both on the
 * server and in the row text. The tap helper turns a view's centre into list coordinates and sends
 * real touch events, because the slide button is reached through the list's touch handling.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.MyPlanners;
import standin.server.Planners;

/** My planners, the exclusive one and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class MyPlannerListTest {

    @Test
    public void setsTheExclusivePlannerAndUnfollows() {
        User user = EvaTests.logIn(EvaTests.start(), "13600005001", "abc12345");
        List<String> ids = Planners.plannerIds();
        // Planners at index 0 and 3 are followed, and the rows are expected in that order: row 0
        // for index 0 and row 1 for index 3.
        Planners.setFollow(user.getId(), ids.get(0), true);
        Planners.setFollow(user.getId(), ids.get(3), true);

        MyPlannerActivity screen = Robolectric.buildActivity(MyPlannerActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.slideRecyclerView);
        // Waits for two adapter items and two laid-out rows, since both rows' views are used
        // below.
        await(() -> rows.getAdapter().getItemCount() >= 2 && rows.getChildCount() >= 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The row shows the planner card's anchorName followed by one space.
        assertEquals(Planners.card(ids.get(0)).get("anchorName") + " ",
                ((TextView) rows.getChildAt(0).findViewById(R.id.plannerName2Tv)).getText().toString());

        // The exclusive button is the row's slide menu: a tap on it goes to addSpecialClick.
        View special = rows.getChildAt(0).findViewById(R.id.addSpecialTv);
        tap(rows, special);
        // The server must record planner 0 as the user's exclusive planner.
        await(() -> ids.get(0).equals(MyPlanners.exclusiveOf(user.getId())));
        // After the change the same button must read "取消专属".
        await(() -> "取消专属".equals(((TextView) rows.getChildAt(0).findViewById(R.id.addSpecialTv)).getText().toString()));

        rows.getChildAt(1).findViewById(R.id.concernedTv).performClick();
        // The unfollow is checked on the server first, then on the button label, which must return
        // to "关注".
        await(() -> !Planners.follows(user.getId(), ids.get(3)));
        await(() -> "关注".equals(((TextView) rows.getChildAt(1).findViewById(R.id.concernedTv)).getText().toString()));
        assertFalse(Planners.follows(user.getId(), ids.get(3)));
    }

    /** A finger tap at the middle of view, sent to the list. */
    private static void tap(RecyclerView list, View view) {
        // The tap point starts at the view's centre in its own coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Each step adds the view's offset in its parent minus the parent's scroll, up to the
        // list. For example, a 200-pixel wide button at left 880 in a row at left 0 with no scroll
        // gives x = 100 + 880 = 980.
        for (View v = view; v != list; v = (View) v.getParent()) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        // DOWN and UP at the same point 50 ms apart form a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work the touch events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
