/*
 * Hosts FindFragment in a plain AppCompatActivity with no user logged in and waits for the news
 * list. A tap on the first item must open EVAWebActivity with that item's URL. The imv_message
 * icon then opens LoginActivity. After EvaTests.logIn against the same server, the same tap on the
 * same view opens MySingleActivity, so the login is checked at tap time.
 */
package com.zallero.eva.ui.fragment.home;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.policy.MySingleActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandinServer;

/**
 * Industry news in a fragment: the list as DiscoverActivity's, plus the "my orders" icon behind
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void listsNewsAndTheOrdersIconNeedsALogin() {
        // Kept for the login later in the test.
        StandinServer server = EvaTests.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FindFragment find = new FindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        View view = find.getView();
        RecyclerView list = view.findViewById(R.id.rv_fragment_find);
        // Waits for the first row to be laid out before its views are read.
        await(() -> list.getChildCount() > 0);
        assertEquals("医疗险续保条款的三个关键词", ((TextView) list.getChildAt(0).findViewById(R.id.tv_find_news_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(EVAWebActivity.class.getName(), started(web));
        assertEquals("https://api.eva.example/lczxnews/detail_view", web.getStringExtra("url"));

        view.findViewById(R.id.imv_message).performClick();
        // No user has logged in yet, so the icon leads to login.
        assertEquals(LoginActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
        // The login happens while the fragment stays in place, without re-creating it.
        EvaTests.logIn(server, "13847000001", "abc12345");
        view.findViewById(R.id.imv_message).performClick();
        assertEquals(MySingleActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }
}
