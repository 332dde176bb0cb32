/*
 * Seeds one finished and one ongoing consultation for a logged-in user, then checks
 * MyAdviceActivity. Row 0 is expected to show the ongoing one and row 1 the finished one, with
 * each row's planner, follow label, duration and cost. Following the finished one's planner from
 * its row must reach the server and then change that row's label.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Coins;
import standin.server.Consults;
import standin.server.Planners;
import standin.server.StandinServer;

/** My consultation history, with its follow toggle. */
@RunWith(RobolectricTestRunner.class)
public class MyAdviceTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen is short: lays the list out tall enough to show every row. */
    private static View row(RecyclerView list, int position) {
        // With exact measure specs of 1080 by 8000 pixels every row becomes a child, so
        // getChildAt(position) matches the adapter position. This only holds while all rows fit
        // from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(position);
    }

    @Test
    public void listsMyConsultationsAndFollowsAPlanner() throws Exception {
        User user = EvaTests.logIn(server, "13900003201", "abc12345");
        // Coins are credited before any consultation is opened.
        Coins.add(user.getId(), 100);
        // This consultation is closed, so it is expected in row 1 with "3分钟" as its duration and
        // 18 as its cost.
        Consults.close(Consults.open(user.getId(), "30005"), 150);
        // This consultation is left open and is expected in row 0 with a duration of 0 minutes.
        Consults.open(user.getId(), "30003");

        MyAdviceActivity activity = Robolectric.buildActivity(MyAdviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_completed);
        await(() -> list.getAdapter().getItemCount() >= 2);
        View newest = row(list, 0);
        View ended = row(list, 1);
        // Joining several fields with "|" checks them in a single assertion and shows all of them
        // on failure.
        assertEquals("陈晓雯|+ 关注|0分钟", text(newest, R.id.tv_pnameac) + "|" + text(newest, R.id.tv_attention) + "|" + text(newest, R.id.tv_consultatiomtimeac));
        assertEquals("孙静|3分钟|18", text(ended, R.id.tv_pnameac) + "|" + text(ended, R.id.tv_consultatiomtimeac) + "|" + text(ended, R.id.tv_consumeac));

        ended.findViewById(R.id.tv_attention).performClick();
        // The server's follow state is awaited first; row then lays the list out again, so the
        // refreshed label can be read.
        await(() -> Planners.follows(user.getId(), "30005"));
        await(() -> "已关注".equals(text(row(list, 1), R.id.tv_attention)));
        Planners.setFollow(user.getId(), "30005", false); // leaves the planner's fan count as seeded
    }
}
