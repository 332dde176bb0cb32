/*
 * Drives the message screens against a StandinServer that EvaTests.start creates fresh for each
 * test. Messages, bookings and policies are seeded through the server-side helpers, and the test
 * then reads what the activities render. Each test logs a user in, builds MessageCenterActivity or
 * a list activity with Robolectric, and waits with await until the asynchronous load has filled
 * the RecyclerView. A tap only queues an Intent, so the test reads it from the activity's shadow
 * and builds the target activity from it. Text checks read laid-out child rows, so each wait also
 * requires child views and not only an adapter count.
 */
package com.zallero.eva.ui.activity.message;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.SplashActivity;
import com.zallero.eva.ui.activity.mine.ReservationDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.Bookings;
import standin.server.Messages;
import standin.server.PlannerWork;
import standin.server.Policies;
import standin.server.StandinServer;

/**
 * The message center: latest message per type, the list of a type, routing a tap, and the messages
 * the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private StandinServer server;

    @Before
    public void setUp() {
        // A new server for each test keeps one test's accounts and messages out of the next.
        server = EvaTests.start();
    }

    @Test
    public void showsTheLatestMessagesAndOpensAListThatRoutesByState() {
        User user = EvaTests.logIn(server, "13900001601", "abc12345");
        // This message's content is expected in the center's first row, and tapping that row opens
        // a list with MessageType 1.
        Messages.send(user.getId(), "1", "版本更新", "新版本已上线", "101", "");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = center.findViewById(R.id.rv_message_center);
        // The center is expected to show four type rows. The wait also needs at least two laid-out
        // children, because rows 0 and 1 are read next.
        await(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 1);
        assertEquals("新版本已上线", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString());
        // Nothing was sent for the type in row 1, so that row shows its empty-state text.
        assertEquals("暂无预约回复", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_message_content)).getText().toString());

        rows.getChildAt(0).performClick();
        // The click only records the Intent; the list activity is built from it by hand so that
        // its extras reach MessageListActivity.
        Intent listIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(1, listIntent.getIntExtra("MessageType", 0));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, listIntent).setup().get();
        RecyclerView messages = list.findViewById(R.id.rv_ansy_msg_list);
        // Checking for the title view guards against reading a row that is present but not yet
        // bound.
        await(() -> messages.getChildCount() > 0 && messages.getChildAt(0).findViewById(R.id.tv_sys_msg_item_title) != null);
        assertEquals("版本更新", ((TextView) messages.getChildAt(0).findViewById(R.id.tv_sys_msg_item_title)).getText().toString());
        messages.getChildAt(0).performClick();
        // EvaTests.started turns the Intent into the name of the class it targets; this message is
        // expected to open SplashActivity.
        assertEquals(SplashActivity.class.getName(), EvaTests.started(shadowOf(list).getNextStartedActivity()));
    }

    /**
     * Returns tomorrow's date in the JVM's default time zone with the given time appended:
     * 86400000 ms is 24 hours, so "15:00" gives tomorrow's yyyy-MM-dd followed by " 15:00".
     */
    private static String tomorrow(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " " + time;
    }

    /**
     * Only row 0 is read. The wait requires both that a row exists and that it contains the view
     * id before the row is cast and read.
     */
    private static String text(RecyclerView list, int id) {
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(id) != null);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aBookingSendsThePlannerAMessageThatOpensTheBooking() throws Exception {
        User planner = EvaTests.logIn(server, "13900001602", "abc12345");
        // The planner's application is entered and then approved, so the account can take
        // bookings.
        PlannerWork.enter(planner.getId(), "韩规划", 2);
        PlannerWork.review(planner.getId(), true, null);
        // addAccount returns an array whose first element is used as the new account's id.
        String asker = server.routes.accounts.addAccount("13900001603", "abc12345")[0];
        // Making the booking is what makes the server send the planner the message checked below.
        // The id is kept to compare with the extra handed to the details screen.
        String id = Bookings.book(asker, planner.getId(), "想问问养老险", tomorrow("15:00")).id;

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = center.findViewById(R.id.rv_message_center);
        await(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 1);
        // The expected text embeds the question and tomorrow("15:00") again, so it matches only if
        // both calls fall on the same day.
        assertEquals("您有一个新的预约：想问问养老险（" + tomorrow("15:00") + "）",
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_message_content)).getText().toString());
        rows.getChildAt(1).performClick();
        // The list is built straight from the Intent the center started, carrying the type of row
        // 1.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        RecyclerView messages = list.findViewById(R.id.rv_ansy_msg_list);
        assertEquals("预约提醒", text(messages, R.id.tv_sys_msg_item_title));
        messages.getChildAt(0).performClick();
        Intent toBooking = shadowOf(list).getNextStartedActivity();
        assertEquals(ReservationDetailsActivity.class.getName(), EvaTests.started(toBooking));
        ReservationDetailsActivity booking = Robolectric.buildActivity(ReservationDetailsActivity.class, toBooking).setup().get();
        TextView state = booking.findViewById(R.id.tv_userappedard);
        // The details load asynchronously, so the state text is awaited before the question is
        // read.
        await(() -> "用户已预约".equals(state.getText().toString()));
        assertEquals("想问问养老险", ((TextView) booking.findViewById(R.id.tv_quresion_rdetails)).getText().toString());
        // The booking id reaches ReservationDetailsActivity as the RESERVEID string extra.
        assertEquals(id, toBooking.getStringExtra(ReservationDetailsActivity.RESERVEID));
    }

    @Test
    public void theOrderAndSystemListsShowAnAcceptedBookingAndAReviewedPolicy() throws Exception {
        User user = EvaTests.logIn(server, "13900001604", "abc12345");
        String planner = server.routes.accounts.addAccount("13900001605", "abc12345")[0];
        PlannerWork.enter(planner, "秦规划", 2);
        PlannerWork.review(planner, true, null);
        // The logged-in user books the planner and the planner accepts; this is expected to yield
        // the order message read below.
        Bookings.accept(planner, Bookings.book(user.getId(), planner, "想问问车险", tomorrow("16:00")).id);
        // The value returned by Policies.record is passed straight to Policies.review, which marks
        // the policy as passed.
        Policies.review(Policies.record(user.getId(), planner, "安心重疾", "3000"), true, 300, 30, null);

        // The order list and the system list are opened directly, without going through the
        // center, and only their first row is checked.
        OrderMsgListActivity orders = Robolectric.buildActivity(OrderMsgListActivity.class).setup().get();
        assertEquals("预约成功（" + tomorrow("16:00") + "）", text(orders.findViewById(R.id.rv_order_msg_list), R.id.tv_sys_msg_item_content));
        SysMsgListActivity notices = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        assertEquals("安心重疾的保单已审核通过", text(notices.findViewById(R.id.rv_sys_msg_list), R.id.tv_sys_msg_item_content));
    }
}
