/*
 * Robolectric checks of MyReservationActivity and the appointment detail screen, with bookings
 * made directly through Bookings. The changedAppointment helper books a time, has the planner
 * offer one later time, finds the booking in the in-progress tab and opens its detail through the
 * row's Intent. One test accepts the new time and one refuses it with a reason; each checks the
 * stored booking. A third accepts a booking at once and checks that the taken tab opens it with
 * its planner. Dates are computed from the current clock, so the expected strings are built with
 * the same day helper.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.ReservationConsultationPlannerlActivity;
import com.zallero.eva.ui.fragment.mine.AppointmenDoingFragment;
import com.zallero.eva.ui.fragment.mine.AppointmenSuccessFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import standin.server.Bookings;
import standin.server.Planners;
import standin.server.StandinServer;

/** The user's appointments, and answering a planner's changed time. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationTest {

    /**
     * Set by setUp: a fresh random user and the planner at index 2, used by every booking in the
     * test.
     */
    private User user;
    private String anchorid;

    @Before
    public void setUp() {
        StandinServer server = EvaTests.start();
        user = EvaTests.logIn(server, "137" + (10000000 + new java.util.Random().nextInt(89999999)), "abc12345");
        anchorid = Planners.plannerIds().get(2);
    }

    /** An appointment whose planner offered one other time; gives its detail screen as the list opens it. */
    private ReservationConsultationPlannerlActivity changedAppointment(int day) throws Exception {
        // Books day(day) at 10:00, then the planner offers only day(day + 1) at 15:00 with a
        // reason.
        Bookings.Reservation r = Bookings.book(user.getId(), anchorid, "年金险值得买吗？", day(day) + " 10:00");
        Bookings.offer(anchorid, r.id, Collections.singletonList(day(day + 1) + " 15:00"), "那天有会");

        MyReservationActivity list = Robolectric.buildActivity(MyReservationActivity.class).setup().get();
        // Both tabs use the same list id, so the fragment type picks which list is read.
        RecyclerView doing = rows(list, AppointmenDoingFragment.class);
        await(() -> doing.getAdapter().getItemCount() > 0 && doing.getChildCount() > 0);
        TextView status = doing.getChildAt(0).findViewById(R.id.tv_showinfo);
        // A booking with a time offered by the planner shows this confirm prompt.
        assertEquals("理财师修改了预约时间，请确认", status.getText().toString());
        doing.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ReservationConsultationPlannerlActivity.class.getName(), started(detail));
        // The detail screen is opened in its "CHANGE" mode.
        assertEquals("CHANGE", detail.getStringExtra("TYPE"));
        ReservationConsultationPlannerlActivity screen = Robolectric.buildActivity(ReservationConsultationPlannerlActivity.class, detail).setup().get();
        TextView changed = screen.findViewById(R.id.tv_ctimersp);
        // Waits for the offered time to load, then checks that the user's original time is shown
        // beside it.
        await(() -> (day(day + 1) + " 15:00").equals(changed.getText().toString()));
        assertEquals(day(day) + " 10:00", ((TextView) screen.findViewById(R.id.tv_userchoicetime)).getText().toString());
        return screen;
    }

    @Test
    public void acceptsThePlannersChangedTime() throws Exception {
        // Day 3 at 10:00 is booked, so the accepted time must be day 4 at 15:00.
        ReservationConsultationPlannerlActivity screen = changedAppointment(3);
        screen.findViewById(R.id.tv_commintnow).performClick();
        awaitToast("预约成功");
        // The planner's bookings filtered by "5" must include this user's booking with the new
        // time.
        Bookings.Reservation r = Bookings.forPlanner(anchorid, "5").get(0);
        assertEquals(user.getId(), r.userid);
        assertEquals(day(4) + " 15:00", r.reserveTime);
    }

    @Test
    public void refusesTheChangedTimeWithAReason() throws Exception {
        ReservationConsultationPlannerlActivity screen = changedAppointment(5);
        // The reasons arrive from the server before the dialog is built.
        shadowOf(Looper.getMainLooper()).idle();
        // Real time passes so the reasons can arrive, and the looper is idled before and after the
        // sleep so the response is handled before the cancel dialog opens.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_cancelapp).performClick();
        // The test picks no reason before consenting, and the booking must still end with this
        // reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_consent).performClick();
        awaitToast("预约已取消");
        // After the refusal the booking is found under the "7" filter.
        Bookings.Reservation r = Bookings.forPlanner(anchorid, "7").get(0);
        assertEquals("时间安排有变", r.cancelReason);
    }

    @Test
    public void aTakenAppointmentOpensWithItsPlanner() throws Exception {
        // The planner accepts straight after booking, so the booking is listed on the taken tab.
        Bookings.accept(anchorid, Bookings.book(user.getId(), anchorid, "重疾险买多少保额？", day(2) + " 10:00").id);
        MyReservationActivity list = Robolectric.buildActivity(MyReservationActivity.class).setup().get();
        RecyclerView taken = rows(list, AppointmenSuccessFragment.class);
        await(() -> taken.getAdapter().getItemCount() > 0 && taken.getChildCount() > 0);
        taken.getChildAt(0).performClick();
        // The taken row opens a screen with the planner's id in "ANCHORID".
        assertEquals(anchorid, shadowOf(list).getNextStartedActivity().getStringExtra("ANCHORID"));
    }

    /**
     * Returns the list of the first attached fragment of the given type, or null when no such
     * fragment is attached yet.
     */
    private static RecyclerView rows(MyReservationActivity list, Class<? extends Fragment> tab) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_doingappointment);
            }
        }
        return null;
    }

    private static String day(int plus) {
        // Adds plus days in milliseconds to the current time and formats it in the default time
        // zone; for example, plus 3 gives the date three days from now. The long constant keeps
        // plus * 86400000 from overflowing int.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }
}
