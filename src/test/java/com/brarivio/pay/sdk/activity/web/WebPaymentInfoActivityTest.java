/*
 * Pays a merchant order on the QR web payment screen from the wallet balance and records EventBus
 * results. The test instance subscribes in setUp and unsubscribes in tearDown. Its two handlers
 * append each PaymentEvent and QRPaymentEvent to events as code:message strings, QR ones with a
 * prefix, so assertions can read them in arrival order. openQr starts the screen for a token, and
 * confirm enters the pay password in the screen's dialog.
 */
package com.brarivio.pay.sdk.activity.web;

import static com.brarivio.pay.sdk.PayTests.await;
import static com.brarivio.pay.sdk.PayTests.awaitStarted;
import static com.brarivio.pay.sdk.PayTests.awaitToast;
import static com.brarivio.pay.sdk.PayTests.click;
import static com.brarivio.pay.sdk.PayTests.open;
import static com.brarivio.pay.sdk.PayTests.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.dialog.AuthPwdDialog;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentInfoActivityTest {

    private PayGateway pay;
    private Activity host;
    /**
     * Shared by both handlers in arrival order; index 0 is the first event of the test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = PayTests.host();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so the default EventBus, a process-wide singleton, stops delivering to this
        // instance after the test.
        EventBus.getDefault().unregister(this);
        PayGateway.bankSettles = false;
    }

    @Subscribe
    public void onPayment(PaymentEvent event) {
        events.add(event.getResultCode() + ":" + event.getResultMSG());
    }

    @Subscribe
    public void onQrPayment(QRPaymentEvent event) {
        events.add("QR " + event.getResultCode() + ":" + event.getResultMSG());
    }

    private WebPaymentInfoActivity openQr(String token) {
        BangfubaoHelper.getInstance().pay(host, token, MerchantCode.MERC_CNL_QR, false);
        return open(WebPaymentInfoActivity.class, awaitStarted(host, WebPaymentInfoActivity.class));
    }

    /** Types the pay password in the screen's dialog and confirms it (one confirm per 3 s of real time). */
    private static void confirm(WebPaymentInfoActivity screen) {
        // Zeroing the static last-click time lets confirm run twice in one test without the second
        // press being dropped.
        ReflectionHelpers.setStaticField(UnClickedLittleButton.class, "lastClickTime", 0L);
        // The dialog is read from the screen's private field, since the test has no other handle
        // on it.
        AuthPwdDialog dialog = ReflectionHelpers.getField(screen, "mAuthPwdDialog");
        dialog.getEditPass().setText(PayTests.PAY_PWD);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * pay(act, token, "QR", false) → WebPaymentInfoActivity → WebSucessPayActivity →
     * QRPaymentEvent.
     */
    @Test
    public void paysQrOrderFromBalanceOnceBankSettles() throws Exception {
        String userNo = PayTests.openWallet(pay, host, "020001", "王五", "50.00");
        String big = pay.merchantOrder(PayTests.MERCHANT, "ORDER-0004", "80.00", "扫码商品");
        WebPaymentInfoActivity tooBig = openQr(big);
        // An order of 80.00 against a 50.00 balance is refused on the info screen before any
        // password is asked.
        click(tooBig, R.id.btn_payment_info_next_step);
        awaitToast("账户余额不足,请先充值后再支付");

        String token = pay.merchantOrder(PayTests.MERCHANT, "ORDER-0003", "20.00", "扫码商品");
        WebPaymentInfoActivity info = openQr(token);
        assertEquals("账户余额(余额：50.00)", text(info, R.id.tv_bankCard_info));
        assertEquals("20.00元", text(info, R.id.tv_payment_info_amount));
        click(info, R.id.btn_payment_info_next_step);
        confirm(info);
        await(info::isFinishing);
        // The failure arrives as a PaymentEvent, not a QRPaymentEvent, with code 999999, and the
        // balance is untouched.
        assertEquals("999999:支付未完成：银行未确认扣款", events.get(0));
        assertEquals("50.00", PayAccounts.balance(pay, userNo));

        PayGateway.bankSettles = true;
        // The same token is opened again, so the failed attempt must leave the order payable.
        WebPaymentInfoActivity again = openQr(token);
        click(again, R.id.btn_payment_info_next_step);
        confirm(again);
        WebSucessPayActivity paid = open(WebSucessPayActivity.class, awaitStarted(again, WebSucessPayActivity.class));
        assertEquals("支付金额 20.00元", text(paid, R.id.text_card_money));
        // 50.00 − 20.00 = 30.00.
        assertEquals("30.00", PayAccounts.balance(pay, userNo));
        paid.findViewById(R.id.btn_finish).performClick();
        // Finishing the success screen posts the last event, a QRPaymentEvent with code 000000 and
        // message FINISH.
        assertEquals("QR 000000:FINISH", events.get(events.size() - 1));
    }
}
