package com.zallero.eva.ui.activity;

import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ab.base.view.NoScrollViewPager;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.StandinServer;

/**
 * The link eva://com.zallero.eva/{num}/{id} opens home on the right tab and then the linked screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = StandinServer.pointJvmHere();
    }

    @Test
    public void aDynamicLinkOpensTheDynamicTabAndTheDynamic() {
        EvaTests.logIn(server, "13900000708", "abc12345");
        // The first path segment, dynamicDetail, names the target, and the second, 77, is its id.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("eva://com.zallero.eva/dynamicDetail/77"));
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        Intent homeIntent = shadowOf(link).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started(homeIntent));
        assertTrue(link.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // The linked screen is started from delayed main-looper work, so the looper's clock is
        // advanced 1100 ms rather than only idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent dynamic = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicNewActivity.class.getName(), started(dynamic));
        // The id from the URI path must arrive in the ACTIONID extra.
        assertEquals("77", dynamic.getStringExtra("ACTIONID"));
        // Index 3 of the home pager must be the dynamics tab.
        assertEquals(3, ((NoScrollViewPager) home.findViewById(R.id.noscrollview_activity_main)).getCurrentItem());
    }

    @Test
    public void withoutAUserTheLinkAsksToLogIn() {
        // The Intent carries num and anchorid directly instead of coming from DeepLinkActivity,
        // and with no logIn call no user is saved.
        Intent homeIntent = new Intent().putExtra("num", "homeView").putExtra("anchorid", "30001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(LoginActivity.class.getName(), started(shadowOf(home).getNextStartedActivity()));
    }
}
