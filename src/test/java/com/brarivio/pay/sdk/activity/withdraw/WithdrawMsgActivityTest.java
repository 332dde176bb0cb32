/*
 * Withdraws to a bound card twice, once confirmed by the bank and once not, after funding the
 * wallet with a confirmed recharge. The withdraw helper walks the card list, amount and password
 * screens and returns the Intent the last screen starts. Each outcome is read from that Intent's
 * payResult and payMsg extras.
 */
package com.brarivio.pay.sdk.activity.withdraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class WithdrawMsgActivityTest {

    @After
    public void tearDown() {
        PayGateway.bankSettles = false;
    }

    @Test
    public void withdrawsToBoundCardWithFeeAndStaysUnpaidWithoutBank() {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13810000009";
        PayTests.signIn(pay, host, phone, "钱二", "606060");
        PayTests.await(PayTests.bindCard(pay, "6228480006000043", phone)::isFinishing);
        PayGateway.bankSettles = true;
        // A recharge of 100 with the bank settling funds the wallet; awaitStarted only waits for
        // the result screen.
        PayTests.awaitStarted(PayTests.recharge(pay, "100", "606060", phone));
        BangfubaoHelper.getInstance().refreshUserInfo(host);
        // Waits for the SDK's cached user info to show 100.00, so the withdraw screens start after
        // the refreshed balance is in place.
        PayTests.await(() -> "100.00".equals(com.brarivio.pay.sdk.UserInfoManager.getInstance().getCurrent().getBALANCE()));

        Intent result = withdraw("50", "606060");
        assertEquals("success", result.getStringExtra("payResult"));
        // 100.00 − 50 = 50.00, but the book holds 48.00, so 2.00 more is taken as a fee.
        assertEquals("48.00", pay.book.balance(phone));

        PayGateway.bankSettles = false;
        result = withdraw("10", "606060");
        // Unlike a failed recharge, a failed withdrawal still starts the next screen, with
        // payResult fail and the reason in payMsg; the balance stays 48.00.
        assertEquals("fail", result.getStringExtra("payResult"));
        assertEquals("提现未完成：银行未确认扣款", result.getStringExtra("payMsg"));
        assertEquals("48.00", pay.book.balance(phone));
    }

    /** WithdrawCardsActivity, WithdrawInputMoneyActivity, WithdrawMsgActivity: the next screen's Intent. */
    private static Intent withdraw(String amount, String payPassword) {
        WithdrawCardsActivity cards = Robolectric.buildActivity(WithdrawCardsActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.list_card);
        // The adapter may be null until the cards load, hence the null check before counting.
        PayTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 picks the first bound card.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        WithdrawInputMoneyActivity input = Robolectric.buildActivity(WithdrawInputMoneyActivity.class,
                PayTests.awaitStarted(cards)).setup().get();
        ((EditText) input.findViewById(R.id.input_withdraw_money)).setText(amount);
        input.findViewById(R.id.btn_withdraw_next).performClick();
        WithdrawMsgActivity msg = Robolectric.buildActivity(WithdrawMsgActivity.class, PayTests.awaitStarted(input))
                .setup().get();
        ((EditText) msg.findViewById(R.id.edt_payPwd)).setText(payPassword);
        msg.findViewById(R.id.btn_commit_pay).performClick();
        return PayTests.awaitStarted(msg);
    }
}
