/*
 * Drives merchant-order payment through the SDK screens under Robolectric against the PayGateway
 * from PayTests.start(), checking screen text and wallet balances. Each test opens a wallet,
 * creates an order token with merchantOrder, hands it to BangfubaoHelper.pay and follows the
 * started Intents screen by screen with the PayTests helpers. PayGateway.bankSettles is static
 * shared state that decides whether a debit is confirmed; tests that need it set it, and tearDown
 * puts it back to false.
 */
package com.brarivio.pay.sdk.activity.pay;

import static com.brarivio.pay.sdk.PayTests.await;
import static com.brarivio.pay.sdk.PayTests.awaitStarted;
import static com.brarivio.pay.sdk.PayTests.awaitToast;
import static com.brarivio.pay.sdk.PayTests.click;
import static com.brarivio.pay.sdk.PayTests.open;
import static com.brarivio.pay.sdk.PayTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = PayTests.host();
    }

    @After
    public void tearDown() {
        // Reset after every test because the flag is static and would otherwise carry into the
        // next test.
        PayGateway.bankSettles = false;
    }

    /** pay(act, TOKEN) → PaymentInfoActivity → PayPwdInputActivity → ResultPayActivity. */
    @Test
    public void paysOrderFromAccountOnceBankSettles() throws Exception {
        String userNo = PayTests.openWallet(pay, host, "010001", "李四", "100.00");
        String token = pay.merchantOrder(PayTests.MERCHANT, "ORDER-0001", "12.50", "理财产品");
        BangfubaoHelper.getInstance().pay(host, token);
        PaymentInfoActivity info = open(PaymentInfoActivity.class, awaitStarted(host, PaymentInfoActivity.class));
        assertEquals("12.50元", text(info, R.id.tv_payment_info_amount));
        assertEquals("理财平台", text(info, R.id.tv_payment_info_merchant_name));
        // After the pay-method row is clicked, the label must read balance payment (余额支付), so the
        // order is paid from the wallet's 100.00.
        click(info, R.id.ll_payment_info_select_pay_method);
        assertEquals("余额支付", text(info, R.id.tv_bankCard_info));
        click(info, R.id.btn_payment_info_next_step);

        Intent next = awaitStarted(info, PayPwdInputActivity.class);
        PayPwdInputActivity pwd = open(PayPwdInputActivity.class, next);
        ((EditText) pwd.findViewById(R.id.pay_password)).setText(PayTests.PAY_PWD);
        // With bankSettles still false the debit is not confirmed: the unfinished-payment toast
        // appears and the balance stays at 100.00.
        click(pwd, R.id.btn_ok);
        awaitToast("支付未完成：银行未确认扣款");
        assertEquals("100.00", PayAccounts.balance(pay, userNo));

        // The same password screen is reused: once the bank settles, a second confirm on it
        // completes the payment.
        PayGateway.bankSettles = true;
        click(pwd, R.id.btn_ok);
        ResultPayActivity result = open(ResultPayActivity.class, awaitStarted(pwd, ResultPayActivity.class));
        assertEquals("交易已受理", text(result, R.id.text_pay_result));
        assertEquals("ORDER-0001", text(result, R.id.text_charge));
        // 100.00 − 12.50 = 87.50, so only the order amount is taken.
        assertEquals("87.50", PayAccounts.balance(pay, userNo));
    }

    /** Finishing the result screen of a failed payment tells the caller nothing. */
    @Test
    public void finishOnAFailedPaymentReportsNoSuccess() {
        List<String> told = new ArrayList<>();
        // Static callback; every value the SDK reports to the caller lands in told.
        BangfubaoHelper.payWithTokenCallBack = told::add;
        Bundle result = new Bundle();
        // The result Bundle is built by hand with a fail outcome, so the screen opens without
        // going through a payment.
        result.putString("payResult", "fail");
        result.putString("payType", "04");
        result.putString("payMsg", "余额不足");
        ResultPayActivity screen = Robolectric.buildActivity(ResultPayActivity.class,
                new Intent().putExtras(result)).setup().get();
        click(screen, R.id.btn_finish);
        assertTrue(told.isEmpty());
    }

    /** By card: the chosen card is shown by its last four digits. */
    @Test
    public void showsChosenCardByItsLastFourDigits() throws Exception {
        PayTests.openWallet(pay, host, "010002", "李四", "100.00");
        String token = pay.merchantOrder(PayTests.MERCHANT, "ORDER-0002", "12.50", "理财产品");
        BangfubaoHelper.getInstance().pay(host, token);
        PaymentInfoActivity info = open(PaymentInfoActivity.class, awaitStarted(host, PaymentInfoActivity.class));
        ListView cards = info.findViewById(R.id.show_bankcard_lvscrollview);
        // Cards arrive after the screen opens, so this waits until the list holds exactly one
        // before picking it.
        await(() -> cards.getAdapter().getCount() == 1);
        // Clicking row 0 chooses that card, which replaces the method label with bank name, card
        // type and last four digits.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals("ICBC储蓄卡(1113)", text(info, R.id.tv_bankCard_info));
    }
}
