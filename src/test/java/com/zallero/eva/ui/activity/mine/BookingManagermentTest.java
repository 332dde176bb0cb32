/*
 * Checks how a planner controls bookings. BookingManagermentActivity shows the not-set label until
 * a weekly schedule exists. It opens PlannerSetAppointmentActivity, where one slot is tapped and
 * saved through a confirm dialog. A fresh screen then shows the set label, and its button changes
 * the planner's reserveStatus on the server. The effects are read back through Bookings.isOpen and
 * PlannerWork.application rather than from the UI.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.PlannerWork;
import standin.server.StandinServer;
import standin.server.Bookings;

/** When the planner can be booked. */
@RunWith(RobolectricTestRunner.class)
public class BookingManagermentTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    @Test
    public void setsTheWeekAndStopsTakingBookings() throws Exception {
        User user = SetPlannerTest.planner(server, "13814000005", "周规划");
        BookingManagermentActivity screen = Robolectric.buildActivity(BookingManagermentActivity.class).setup().get();
        TextView set = screen.findViewById(R.id.tv_issetbmt);
        // The label is filled after an asynchronous load and compared with the string resource,
        // not a literal.
        await(() -> screen.getString(R.string.noset).equals(set.getText().toString()));

        screen.findViewById(R.id.ll_setspecialtime).performClick();
        Intent toWeek = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlannerSetAppointmentActivity.class.getName(), started(toWeek));
        PlannerSetAppointmentActivity week = Robolectric.buildActivity(PlannerSetAppointmentActivity.class, toWeek).setup().get();
        RecyclerView slots = week.findViewById(R.id.rv_psappoitment);
        await(() -> slots.getChildCount() == Bookings.BLOCKS.length);
        // Only slot 0 is tapped. The checks below expect that block closed and its neighbour still
        // open, so the save touches only the tapped slot.
        slots.getChildAt(0).findViewById(R.id.ll_psappointment).performClick();
        week.findViewById(R.id.tv_setappointmenttime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensuredialog).performClick();
        // The week screen finishes only after the server has accepted the save and the confirm
        // dialog has been tapped.
        await(week::isFinishing);
        assertEquals(false, Bookings.isOpen(user.getId(), 1, "1"));
        assertEquals(true, Bookings.isOpen(user.getId(), 1, "2"));

        // A new instance loads the schedule from the server again, so the set label is awaited
        // there.
        BookingManagermentActivity again = Robolectric.buildActivity(BookingManagermentActivity.class).setup().get();
        TextView setAgain = again.findViewById(R.id.tv_issetbmt);
        await(() -> again.getString(R.string.setted).equals(setAgain.getText().toString()));
        again.findViewById(R.id.tv_settimeabmt).performClick();
        // The tap's effect arrives asynchronously, so the test polls the application's
        // reserveStatus instead of asserting once.
        await(() -> "2".equals(PlannerWork.application(user.getId()).get("reserveStatus")));
    }
}
