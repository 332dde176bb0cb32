/*
 * Covers the planner-matching screen and the company picker that feeds it. The match screen first
 * starts the guide screen and then fills a card deck, read through its private adapter. That deck
 * must hold three planners, and following the current card must show on the server and in the
 * adapter. The company picker must refuse to finish before a choice and, after one, store the
 * company name in the LCSGUIDE preferences.
 */
package com.zallero.eva.ui.activity.eva;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.planner.card.CardAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Planners;
import standin.server.StandinServer;

/** The matched planners' deck, following from it, and the company filter. */
@RunWith(RobolectricTestRunner.class)
public class PlannerChoiceActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void showsTheGuideThenTheMatchedDeckAndFollows() {
        User user = EvaTests.logIn(server, "13900000262", "abc12345");
        // The extras carry the match request under the keys the screen reads, including "LEVETAB"
        // and an empty company name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerChoiceActivity.class)
                .putExtra("profession", "医疗险").putExtra("checkinfo", "201").putExtra("companyname", "")
                .putExtra("checkinfolist", "1.百万医疗").putExtra("LEVETAB", "2");
        PlannerChoiceActivity activity = Robolectric.buildActivity(PlannerChoiceActivity.class, intent).setup().get();
        // On setup the screen starts the guide screen before the deck has loaded.
        assertEquals(LCSFragmentGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The deck adapter is the private field mAdapter, read by reflection to check its count
        // and current card.
        CardAdapter cards = ReflectionHelpers.getField(activity, "mAdapter");
        await(() -> cards.getCount() == 3);
        assertEquals("30001", cards.getCurrentAnchorid());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.planner_choice_main).getVisibility());

        activity.findViewById(R.id.planner_attention).performClick();
        // Both the server's follow record and the adapter's own flag for the current card must
        // agree before the wait ends.
        await(() -> Planners.follows(user.getId(), "30001") && cards.isCurrentPlannerAttened());
    }

    @Test
    public void choosingACompanyIsSavedForTheMatch() {
        EvaTests.logIn(server, "13900000263", "abc12345");
        ChoiceCompanyActivity activity = Robolectric.buildActivity(ChoiceCompanyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.choicecompany_recyclerview);
        // Confirming before any company is chosen leaves the screen open.
        activity.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(!activity.isFinishing());
        await(() -> frame() && list.getChildCount() >= 3);
        // Taps the check area of the third company row; frame in the wait above makes sure it is
        // laid out.
        list.getChildAt(2).findViewById(R.id.ll_checkcompanyaccy).performClick();
        activity.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(activity.isFinishing());
        // The chosen name is read back from the LCSGUIDE preferences under COMPANYNAME, with "" as
        // the default.
        assertEquals("安和保险", activity.getSharedPreferences("LCSGUIDE", Context.MODE_PRIVATE).getString("COMPANYNAME", ""));
    }

    /** Lets a frame pass, so the lists lay out what the answers brought. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Always true, so it can be chained with && inside await and add only a 20 ms looper step.
        return true;
    }
}
