/*
 * Hosts NewMineFragment in InvFriendsActivity after a login and checks the nickname, the grid's
 * counts from the server, and the screens the grid rows open. The first test books one reservation
 * so row 0 shows a count of one, then opens rows 0 and 3. The second calls the private
 * showVip(true) by reflection to add row 6, with the days left, and opens the VIP web page. The
 * grid is measured and laid out by hand at 1080×1920 so later rows have view holders.
 */
package com.zallero.eva.ui.fragment.mine;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.InvFriendsActivity;
import com.zallero.eva.ui.activity.mine.MyPlannerActivity;
import com.zallero.eva.ui.activity.mine.MyReservationActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.Bookings;
import standin.server.Planners;

/**
 * The Mine tab shows the user, the counts from /mine/info (a member's days), and opens the grid's
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {

    @Test
    public void showsUserAndCountsAndOpensRows() throws Exception {
        User user = EvaTests.logIn(EvaTests.start(), "13600004901", "abc12345");
        // Two days ahead (2 × 86,400,000 ms), formatted as yyyy-MM-dd; " 16:00" is appended below.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        // Uses the fifth planner id, so the server must list at least five planners.
        Bookings.book(user.getId(), Planners.plannerIds().get(4), "想了解医疗险", tomorrow + " 16:00");

        // Any screen of the app can host the tab's fragment.
        InvFriendsActivity host = Robolectric.buildActivity(InvFriendsActivity.class).setup().get();
        NewMineFragment mine = new NewMineFragment();
        // commitNow creates the fragment's view at once, so the nickname can be read right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertEquals(user.getNickname(), ((TextView) mine.getView().findViewById(R.id.tv_namemine)).getText().toString());

        RecyclerView grid = mine.getView().findViewById(R.id.rv_mineoption);
        await(() -> grid.getChildCount() > 0
                && "1个预约".equals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_info)).getText().toString()));
        assertEquals("我的预约", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.ll_option).performClick();
        assertEquals(MyReservationActivity.class.getName(), started(shadowOf(host).getNextStartedActivity()));
        // An EXACTLY 1080×1920 pass lays out rows up to position 3.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_option).performClick();
        assertEquals(MyPlannerActivity.class.getName(), started(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void aMemberSeesTheDaysLeftAndOpensTheVipPage() {
        // A different account from the first test; its membership must show 30 days left.
        EvaTests.logIn(EvaTests.start(), "13900004901", "abc12345");
        InvFriendsActivity host = Robolectric.buildActivity(InvFriendsActivity.class).setup().get();
        NewMineFragment mine = new NewMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The row that showVip(true) adds; nothing in the app calls it yet.
        ReflectionHelpers.callInstanceMethod(mine, "showVip", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        RecyclerView grid = mine.getView().findViewById(R.id.rv_mineoption);
        await(() -> {
            // Measured and laid out again on each poll, because the row appears only once its data
            // arrives; until then the holder for position 6 is null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder vip = grid.findViewHolderForAdapterPosition(6);
            return vip != null && "会员剩余30天".equals(((TextView) vip.itemView.findViewById(R.id.tv_info)).getText().toString());
        });
        grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.ll_option).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(EVAWebActivity.class.getName(), started(web));
        // The row opens EVAWebActivity on the member page's URL.
        assertEquals("https://api.eva.example/vcVipMember/myMember", web.getStringExtra("url"));
    }
}
