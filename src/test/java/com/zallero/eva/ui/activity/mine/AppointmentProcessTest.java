/*
 * Exercises the planner's side of bookings: the pending list in AppointmentProcessActivity with
 * its paging, the agree sheet's accept, change-time and cancel choices, and the cancelled list.
 * Bookings are created straight on the server for a planner account made by
 * SetPlannerTest.planner. The activities are then driven by clicks, and the server's booking
 * records are checked afterwards. Rows are fetched through row, which scrolls first because a
 * RecyclerView only holds views near its visible positions. Changing a time crosses three
 * activities, each built from the Intent the one before it started.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.PlannerWork;
import standin.server.StandinServer;
import standin.server.Planners;
import standin.server.Bookings;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The planner takes one booking, offers other times for another and lists a refused one. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentProcessTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /**
     * Scrolling makes the RecyclerView bind the holder at that position; the wait covers the
     * asynchronous layout. If the position is never bound, the second lookup returns null.
     */
    private static android.view.View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void acceptsOneAndOffersOtherTimesForTheOther() throws Exception {
        User user = SetPlannerTest.planner(server, "13814000009", "冯规划");
        String asker = server.routes.accounts.addAccount("13814000010", "abc12345")[0];
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // nine older bookings: the list takes two pages of ten
        for (int i = 0; i < 9; i++) {
            // i / 8 pushes the last booking one day further out. For i = 0..7 the factor is 2,
            // giving the day after tomorrow. For i = 8 it is 3, and BLOCKS[8 % 8] reuses the first
            // block, so no two older bookings share a day and block.
            String later = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + (2 + i / 8) * 86400000L));
            Bookings.book(asker, user.getId(), "早先的预约" + i, later + " " + Bookings.BLOCKS[i % 8]);
        }
        // The two bookings on tomorrow are made last. The list is expected to show the second at
        // row 0 and this one at row 1.
        String first = Bookings.book(asker, user.getId(), "想了解重疾险", day + " 10:00").id;
        String second = Bookings.book(asker, user.getId(), "家庭保障怎么配", day + " 11:00").id;

        Intent intent = new Intent().putExtra(AppointmentProcessActivity.PLNUMBER, AppointmentProcessActivity.PLDOING);
        ActivityController<AppointmentProcessActivity> controller = Robolectric.buildActivity(AppointmentProcessActivity.class, intent).setup();
        AppointmentProcessActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_process_doing);
        // Only the first page is needed before scrolling on.
        await(() -> list.getAdapter().getItemCount() >= 2);
        // Position 10 lies past the first page of ten, so scrolling there is what makes the
        // adapter fetch the second page; afterwards all 11 bookings are loaded.
        row(list, 10);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 11);
        assertEquals("家庭保障怎么配", ((TextView) row(list, 0).findViewById(R.id.tv_qinfodoing)).getText().toString());
        // The asker has no nickname set, and the expected name ends with the last four digits of
        // the asker's phone number.
        assertEquals("用户0010", ((TextView) row(list, 0).findViewById(R.id.tv_nickdoing)).getText().toString());
        // Row 1 holds the first booking; tv_agedae in the sheet that opens accepts it.
        row(list, 1).findViewById(R.id.ll_agreebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agedae).performClick();
        // The accept reaches the server asynchronously. Afterwards exactly one booking, the first,
        // is in the planner's list for status "5".
        await(() -> Bookings.forPlanner(user.getId(), "5").size() == 1);
        assertEquals(first, Bookings.forPlanner(user.getId(), "5").get(0).id);

        // Row 0 is still the second booking. This time the sheet's change-time option is chosen.
        row(list, 0).findViewById(R.id.ll_agreebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_changedae).performClick();
        Intent toChange = shadowOf(screen).getNextStartedActivity();
        ChangeReservationTimeActivity change = Robolectric.buildActivity(ChangeReservationTimeActivity.class, toChange).setup().get();
        change.findViewById(R.id.ll_changetimerda).performClick();
        Intent toSlots = shadowOf(change).getNextStartedActivity();
        ChangeReservationSTimeActivity slots = Robolectric.buildActivity(ChangeReservationSTimeActivity.class, toSlots).setup().get();
        RecyclerView times = slots.findViewById(R.id.rv_changesertimetime);
        // The slot screen shows one row per Bookings.BLOCKS entry. Tapping the first row and
        // confirming is expected to move the booking to 09:00 on the same day.
        await(() -> times.getChildCount() == Bookings.BLOCKS.length);
        times.getChildAt(0).findViewById(R.id.ll_psappointment).performClick();
        slots.findViewById(R.id.tv_ensurecrst).performClick();
        ((EditText) change.findViewById(R.id.et_ctimereasonrda)).setText("那天上午我在外地出差，改到早一点吧");
        change.findViewById(R.id.tv_ensurechangebtn).performClick();
        // The change screen finishes only after the server has taken the new time and the reason.
        await(change::isFinishing);
        assertEquals("3", Bookings.get(second).status);
        assertEquals(day + " 09:00", Bookings.get(second).reserveTime);
        // back on the list, it reloads from its first page: all but the booking taken
        controller.pause().resume();
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        assertEquals("家庭保障怎么配", ((TextView) row(list, 0).findViewById(R.id.tv_qinfodoing)).getText().toString());

        // A refused booking is listed as cancelled, its reason not shown as a changed time.
        Bookings.refuse(user.getId(), Bookings.book(asker, user.getId(), "年金险怎么选", day + " 14:00").id, "那天下午有培训");
        intent = new Intent().putExtra(AppointmentProcessActivity.PLNUMBER, AppointmentProcessActivity.PLCANCEL);
        // A separate activity instance opened with PLCANCEL fills rv_process_cancel instead of the
        // pending list.
        RecyclerView cancelled = Robolectric.buildActivity(AppointmentProcessActivity.class, intent).setup().get().findViewById(R.id.rv_process_cancel);
        await(() -> cancelled.getAdapter().getItemCount() >= 1);
        assertEquals("已取消", ((TextView) row(cancelled, 0).findViewById(R.id.tv_rstatusapc)).getText().toString());
        assertEquals(android.view.View.GONE, row(cancelled, 0).findViewById(R.id.ll_changeinfoapc).getVisibility());
    }

    @Test
    public void cancelInTheAgreeSheetRefusesThatBooking() throws Exception {
        User user = SetPlannerTest.planner(server, "13814000011", "褚规划");
        String asker = server.routes.accounts.addAccount("13814000012", "abc12345")[0];
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        String id = Bookings.book(asker, user.getId(), "年金险怎么领", day + " 10:00").id;
        Intent intent = new Intent().putExtra(AppointmentProcessActivity.PLNUMBER, AppointmentProcessActivity.PLDOING);
        RecyclerView list = Robolectric.buildActivity(AppointmentProcessActivity.class, intent).setup().get().findViewById(R.id.rv_process_doing);
        // Exactly one booking exists, so the wait checks the adapter's data size rather than the
        // laid-out rows.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        row(list, 0).findViewById(R.id.ll_agreebtn).performClick();
        // The cancel option opens a second dialog asking for a reason; getLatestDialog now returns
        // that one, not the sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_canceldae).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("那天临时有事");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_consent).performClick();
        // The toast is awaited first because the server's status is only updated once the request
        // completes.
        awaitToast("取消预约");
        assertEquals("4", Bookings.get(id).status);
    }
}
