/*
 * Hosts EvaFragment alone in a plain AppCompatActivity after a login, through hosted(), and checks
 * the match button. The first test waits until the topics list and the minute count have arrived,
 * taps the first topic and reads the extras on the PlannerChoiceActivity Intent. The second taps
 * before anything has arrived and expects no activity at all.
 */
package com.zallero.eva.ui.fragment.eva;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.PlannerChoiceActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The EVA tab: topics, the consulted minutes, and "匹配规划师" with the chosen topic. */
@RunWith(RobolectricTestRunner.class)
public class EvaFragmentTest {

    @Test
    public void matchesPlannersForTheCheckedTopic() {
        EvaFragment eva = hosted();
        AppCompatActivity activity = (AppCompatActivity) eva.getActivity();
        View view = eva.getView();
        RecyclerView topics = view.findViewById(R.id.rv_topic);
        TextView minutes = view.findViewById(R.id.activity_lcs_totaltimes);
        // frame() comes first so the looper advances on every poll. It always returns true,
        // leaving the decision to the two list and text checks.
        await(() -> frame() && topics.getChildCount() == 2 && "11230".equals(minutes.getText().toString()));
        assertEquals("少儿重疾", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_topic)).getText().toString());
        // This tap makes the first topic the checked one whose values the Intent below carries.
        topics.getChildAt(0).findViewById(R.id.tv_topic).performClick();

        view.findViewById(R.id.bt_matplanner).performClick();
        // checkinfo, LEVETAB and profession all come from the topic checked above.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("checkinfo"));
        assertEquals("1", next.getStringExtra("LEVETAB"));
        assertEquals("重疾险", next.getStringExtra("profession"));
    }

    @Test
    public void aTapBeforeTheTopicsArriveOpensNothing() {
        EvaFragment eva = hosted();
        // Tapped right after commitNow with no await, so the topics have not arrived yet.
        eva.getView().findViewById(R.id.bt_matplanner).performClick();
        assertNull(shadowOf(eva.getActivity()).getNextStartedActivity());
    }

    /** Logs in and hosts the tab as HomeActivity's tab 2 does, in a plain AppCompatActivity. */
    private static EvaFragment hosted() {
        // Each call starts a new server, so the tests share no state.
        EvaTests.logIn(EvaTests.start(), "13900000261", "abc12345");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EvaFragment eva = new EvaFragment();
        // commitNow creates the fragment's view at once, so getView() is non-null for the callers.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, eva).commitNow();
        return eva;
    }

    /** Lets a frame pass, so the lists lay out what the answers brought. */
    static boolean frame() {
        // Moves Robolectric's main-looper clock on by 20 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }
}
