/*
 * Robolectric test of the bound-card list. After a signed-in user binds one card,
 * BankCardsActivity shows it, and the row's delete icon starts BankCardsDelPayPwdInputActivity.
 * Confirming there with the sign-in password finishes that screen with RESULT_OK. The list screen
 * is then handed that result by hand and empties. A balance request through BangfubaoHelper is
 * awaited before the user's CARD_NUM is read back as zero.
 */
package com.brarivio.pay.sdk.activity.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.IFlushAccountBalance;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.adapter.HouseBankCardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class BankCardsActivityTest {

    @Test
    public void listsBoundCardAndUnbindsItWithPayPassword() {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayTests.signIn(pay, host, "13810000006", "周八", "909090");
        // Waiting for the bind screen to finish makes sure the card exists before the list screen
        // asks for cards.
        PayTests.await(PayTests.bindCard(pay, "6222020006000019", "13810000006")::isFinishing);

        ActivityController<BankCardsActivity> controller = Robolectric.buildActivity(BankCardsActivity.class).setup();
        BankCardsActivity cards = controller.get();
        ListView list = cards.findViewById(R.id.list_card1);
        // The adapter is set only after the list request returns, so the test polls until it
        // exists and holds exactly the one bound card.
        PayTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        HouseBankCardAdapter adapter = (HouseBankCardAdapter) list.getAdapter();
        // Turning the delete button on for row 0 before getView makes the freshly built row view
        // carry a clickable iv_right.
        adapter.setDelBtnOnItem(true, 0);
        adapter.getView(0, null, list).findViewById(R.id.iv_right).performClick();

        Intent unbind = shadowOf(cards).getNextStartedActivity();
        // For a 16-character card number, substring(12) keeps its last four characters, here 0019
        // from 6222020006000019.
        assertEquals("0019", unbind.getStringExtra("mCrdNo").substring(12));
        BankCardsDelPayPwdInputActivity pwd = Robolectric.buildActivity(BankCardsDelPayPwdInputActivity.class, unbind).setup().get();
        ((EditText) pwd.findViewById(R.id.pay_password)).setText("909090");
        pwd.findViewById(R.id.confirm).performClick();
        PayTests.await(pwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());

        // The two activities are built separately, so Robolectric does not route the result
        // between them; passing RESULT_OK by hand is what makes the list drop the card.
        shadowOf(cards).receiveResult(unbind, Activity.RESULT_OK, null);
        assertEquals(0, adapter.getCount());
        String[] balance = new String[1];
        BangfubaoHelper.getInstance().getAccountBalance(host, new IFlushAccountBalance() {
            @Override
            public void getNowBalance(String now) {
                balance[0] = now;
            }

            @Override
            public void getNowBalanceFail(String result) {
            }
        });
        // CARD_NUM is read only after this balance request has answered, so the check runs after
        // that round trip.
        PayTests.await(() -> balance[0] != null);
        assertEquals("0", UserInfoManager.getInstance().getCurrent().getCARD_NUM());
    }
}
