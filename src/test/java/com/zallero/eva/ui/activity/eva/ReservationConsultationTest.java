/*
 * Opens the booking screen as if from a planner's page, with the planner details packed into one
 * comma-separated extra. Sending is refused first without a question and then without a time. The
 * time is picked by building the slot chooser from the recorded intent and tapping its second
 * slot, after which one reservation must be stored for that planner. The second test checks that
 * the company is still shown when the position field is empty.
 */
package com.zallero.eva.ui.activity.eva;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.Bookings;
import standin.server.Planners;
import standin.server.StandinServer;

/** Booking a consultation from a planner's page, with the time picked from his open slots. */
@RunWith(RobolectricTestRunner.class)
public class ReservationConsultationTest {

    @Test
    public void booksAnOpenSlotOfThePlanner() {
        // Each test starts its own server because this class has no setUp.
        StandinServer server = EvaTests.start();
        User user = EvaTests.logIn(server, "13700005301", "abc12345");
        // Uses the second planner id, so the booking is not tied to the first seeded planner.
        String anchorid = Planners.plannerIds().get(1);
        // PLANNERINFO holds picture, name, company and position separated by commas; the name
        // field fills tv_pnamersp.
        Intent intent = new Intent().putExtra("TYPE", "PLANNERHOME").putExtra("ANCHORID", anchorid)
                .putExtra("RESERVEID", "").putExtra("PLANNERINFO", "h.jpg,林,恒远人寿,规划师");
        ReservationConsultationPlannerlActivity booking = Robolectric.buildActivity(ReservationConsultationPlannerlActivity.class, intent).setup().get();
        assertEquals("林", ((TextView) booking.findViewById(R.id.tv_pnamersp)).getText().toString());

        // The question and the time are both required.
        booking.findViewById(R.id.tv_commintnow).performClick();
        awaitToast("请填写问题");
        ((EditText) booking.findViewById(R.id.et_quertion)).setText("孩子的重疾险怎么配？");
        booking.findViewById(R.id.tv_commintnow).performClick();
        awaitToast("请选择时间");

        booking.findViewById(R.id.tv_userchoicetime).performClick();
        Intent toChoose = shadowOf(booking).getNextStartedActivity();
        assertEquals(UserChoicePlannertimeActivity.class.getName(), started(toChoose));
        UserChoicePlannertimeActivity choose = Robolectric.buildActivity(UserChoicePlannertimeActivity.class, toChoose).setup().get();
        RecyclerView slots = choose.findViewById(R.id.rv_userchecktime);
        // Waits until the chooser offers one slot for each entry of Bookings.BLOCKS.
        await(() -> slots.getAdapter().getItemCount() == Bookings.BLOCKS.length);
        // Measuring, laying out and idling the looper by hand creates the view holders; without
        // them findViewHolderForAdapterPosition(1) returns null.
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_psappointment).performClick();
        // Picking a slot finishes the chooser at once, before any wait.
        assertTrue(choose.isFinishing());
        String time = ((TextView) booking.findViewById(R.id.tv_userchoicetime)).getText().toString();
        // The picked time ends with a space and the label of BLOCKS[1]; the time string is the
        // failure message.
        assertTrue(time, time.endsWith(" " + Bookings.BLOCKS[1]));

        booking.findViewById(R.id.tv_commintnow).performClick();
        awaitToast("预约已提交");
        // The reservations filtered by status "1"; this test makes only one, so index 0 is it.
        List<Bookings.Reservation> waiting = Bookings.forPlanner(anchorid, "1");
        assertEquals(user.getId(), waiting.get(0).userid);
        assertEquals(time, waiting.get(0).reserveTime);
        assertEquals("孩子的重疾险怎么配？", waiting.get(0).question);
    }

    @Test
    public void showsTheCompanyOfAPlannerWithoutPosition() {
        StandinServer server = EvaTests.start();
        EvaTests.logIn(server, "13700005301", "abc12345");
        Intent intent = new Intent().putExtra("TYPE", "PLANNERHOME").putExtra("ANCHORID", Planners.plannerIds().get(1))
                .putExtra("RESERVEID", "").putExtra("PLANNERINFO", "h.jpg,林,恒远人寿,");
        ReservationConsultationPlannerlActivity booking = Robolectric.buildActivity(ReservationConsultationPlannerlActivity.class, intent).setup().get();
        assertEquals("恒远人寿", ((TextView) booking.findViewById(R.id.tv_companynamersp)).getText().toString());
    }
}
