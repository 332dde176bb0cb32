/*
 * Logs in, opens HomeActivity on tab 3 and exercises the hot feed: like, follow, a refresh of the
 * followed feed, and opening a dynamic's detail. Each change is checked on screen and in the
 * server's records through Dynamics and Planners. The h2000dp qualifier runs the test on a
 * 2000dp-tall screen. fragment() finds the AttentionFragment nested under the activity's fragments
 * so its refresh can be called directly.
 */
package com.zallero.eva.ui.fragment.dynamic;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Dynamics;
import standin.server.Planners;
import standin.server.StandinServer;

/** The hot and followed feeds of the dynamics tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DynamicFragmentTest {

    /**
     * Reassigned before each test and used for the login.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void hotFeedLikesFollowsAndOpensTheDetail() {
        User user = EvaTests.logIn(server, "13900001301", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.HOME_STATE, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView hot = home.findViewById(R.id.hot_recycler);
        // Waits for at least five items and at least one laid-out row, because the checks below
        // read child views.
        await(() -> hot.getAdapter().getItemCount() >= 5 && hot.getChildCount() > 0);
        // The most liked first: the seed dynamic of 林嘉怡 (12 likes).
        View first = hot.getChildAt(0);
        assertEquals("林嘉怡", ((TextView) first.findViewById(R.id.name)).getText().toString());

        first.findViewById(R.id.like).performClick();
        // The row is looked up again on each poll; the count must go from the seeded 12 to 13.
        await(() -> "13".equals(((TextView) hot.getChildAt(0).findViewById(R.id.tv_like)).getText().toString()));
        // The server's first kept dynamic is the same one, and its stored count agrees.
        assertEquals(13, (int) Dynamics.kept().get(0).get("praises"));

        hot.getChildAt(0).findViewById(R.id.attend).performClick();
        // The follow must reach the server for planner "30001" before the button's label is
        // checked.
        await(() -> Planners.follows(user.getId(), "30001"));
        await(() -> "已关注".equals(((TextView) hot.getChildAt(0).findViewById(R.id.tv_attend)).getText().toString()));

        RecyclerView followed = home.findViewById(R.id.circle_recyclery);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) fragment(home, AttentionFragment.class)).onRefresh();
        await(() -> followed.getAdapter().getItemCount() == 2);

        hot.getChildAt(0).performClick();
        // Read from the application's shadow rather than the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicNewActivity.class.getName(), EvaTests.started(detail));
        assertEquals("1", detail.getStringExtra("ACTIONID"));
    }

    /**
     * Searches only the child fragments of each top-level fragment, one level down. When none
     * matches it throws AssertionError, which fails the test.
     */
    private static Object fragment(HomeActivity home, Class<?> type) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no " + type);
    }
}
