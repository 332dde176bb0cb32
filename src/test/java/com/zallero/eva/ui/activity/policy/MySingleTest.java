/*
 * Checks a planner's policy order list, the purchase details screen and paying the commission. A
 * second account is added as the buyer, and the logged-in user is made an approved planner. A
 * policy order is recorded and reviewed, so the list has an order to open. Policies.paid is
 * static: the test pays once with it false and once with it true, and tearDown resets it.
 */
package com.zallero.eva.ui.activity.policy;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.pay.PaySuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.Coins;
import standin.server.PlannerWork;
import standin.server.Policies;
import standin.server.StandinServer;

/** The planner's policy orders and paying the commission. */
@RunWith(RobolectricTestRunner.class)
public class MySingleTest {

    @After
    public void tearDown() {
        Policies.paid = false;
    }

    @Test
    public void showsTheOrderAndPaysTheCommissionOnlyWhenPaid() throws Exception {
        StandinServer server = EvaTests.start();
        // addAccount returns an array, and its first element is used as the buyer's id.
        String buyer = server.routes.accounts.addAccount("13814000011", "abc12345")[0];
        User user = EvaTests.logIn(server, "13814000012", "abc12345");
        PlannerWork.enter(user.getId(), "陈规划", 2);
        PlannerWork.review(user.getId(), true, null);
        String order = Policies.record(buyer, user.getId(), "安心重疾", "5000");
        // The 300 must show as the commission on the details screen; 100 is the buyer's Coins
        // balance once payment goes through.
        Policies.review(order, true, 300, 100, null);

        MySingleActivity screen = Robolectric.buildActivity(MySingleActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_policy_list);
        await(() -> list.getChildCount() >= 1);
        list.getChildAt(0).performClick();
        // Tapping the first order starts PurchaseDetailsActivity, built here from that captured
        // intent.
        Intent toDetails = shadowOf(screen).getNextStartedActivity();
        PurchaseDetailsActivity details = Robolectric.buildActivity(PurchaseDetailsActivity.class, toDetails).setup().get();
        assertEquals("300 V币", ((TextView) details.findViewById(R.id.tv_commission)).getText().toString());
        assertEquals("待付款", ((TextView) details.findViewById(R.id.tv_purchase_state)).getText().toString());

        // Confirm opens an AlertDialog whose positive button pays; with paid false this gives the
        // "7003" toast, and the buyer still has 0 coins.
        details.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("7003");
        assertEquals(0, Coins.balance(buyer));

        Policies.paid = true;
        // With paid true, the same two clicks finish the details screen and start
        // PaySuccessActivity.
        details.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(details::isFinishing);
        assertEquals(PaySuccessActivity.class.getName(), started(shadowOf(details).getNextStartedActivity()));
        assertEquals(100, Coins.balance(buyer));
    }
}
