/*
 * Recharges a freshly signed-in wallet from a card bound to it, once with the bank confirming the
 * debit and once without. It checks the next screen and the balance kept in the gateway's book.
 */
package com.brarivio.pay.sdk.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class RechargeInputMoneyActivityTest {

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Static flag; reset so the second test, which needs it false, cannot inherit it.
        PayGateway.bankSettles = false;
    }

    @Test
    public void rechargesFromBoundCardWhenBankSettles() {
        PayTests.signIn(pay, host, "13810000007", "吴九", "808080");
        // bindCard returns an Activity; this waits until that screen is finishing before
        // recharging.
        PayTests.await(PayTests.bindCard(pay, "6222020006000027", "13810000007")::isFinishing);
        PayGateway.bankSettles = true;

        RechargeInputMoneyActivity screen = PayTests.recharge(pay, "100", "808080", "13810000007");
        Intent result = PayTests.awaitStarted(screen);
        assertEquals(ResultPayActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("success", result.getStringExtra("payResult"));
        // A new wallet starts at 0.00, so the 100 recharge leaves exactly 100.00.
        assertEquals("100.00", pay.book.balance("13810000007"));
    }

    @Test
    public void rechargeStaysUnpaidWithoutBank() {
        PayTests.signIn(pay, host, "13810000008", "郑十", "707070");
        PayTests.await(PayTests.bindCard(pay, "6222020006000035", "13810000008")::isFinishing);

        RechargeInputMoneyActivity screen = PayTests.recharge(pay, "100", "707070", "13810000008");
        PayTests.awaitToast("充值未完成：银行未确认扣款");
        // No result screen on failure: the outcome is only the toast, and the book keeps 0.00.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals("0.00", pay.book.balance("13810000008"));
    }
}
