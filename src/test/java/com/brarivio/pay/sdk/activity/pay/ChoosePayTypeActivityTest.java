/*
 * Robolectric tests of BangfubaoHelper.payWithToken with a SupportModel, each against a freshly
 * started PayGateway that issues merchant order tokens. One test pays a 15.00 order by card
 * without an account. It picks the bank in SelectBankActivity, fails once while the static
 * bankSettles flag is false and pays after it is set. It then checks that the merchant callback is
 * told exactly once. The other test routes single methods: WeChat alone and no method end in
 * toasts, and account pay alone goes through LoginActivity to PaymentInfoActivity. smsCode
 * requests a code and types the one the gateway recorded for the phone.
 */
package com.brarivio.pay.sdk.activity.pay;

import static com.brarivio.pay.sdk.PayTests.await;
import static com.brarivio.pay.sdk.PayTests.awaitStarted;
import static com.brarivio.pay.sdk.PayTests.awaitToast;
import static com.brarivio.pay.sdk.PayTests.click;
import static com.brarivio.pay.sdk.PayTests.open;
import static com.brarivio.pay.sdk.PayTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.LoginActivity;
import com.brarivio.pay.sdk.activity.SelectBankActivity;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.model.SupportModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class ChoosePayTypeActivityTest {

    /**
     * The card number typed on the card-pay screen; the payee account in the details test uses the
     * same number.
     */
    private static final String CARD = "6222020001000001113";

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = PayTests.host();
    }

    @After
    public void tearDown() {
        // bankSettles is static, so it is set back to false after each test and does not leak into
        // later ones.
        PayGateway.bankSettles = false;
    }

    /** Asks for an SMS code on the card-pay screen and types the code the stand-in sent. */
    private void smsCode(PayWithoutAccountActivity screen, String phone) {
        // Recording the current code first lets the wait tell a newly sent code from the one used
        // by an earlier try.
        String before = pay.book.smsCode(phone);
        click(screen, R.id.btn_code);
        await(() -> pay.book.smsCode(phone) != null && !pay.book.smsCode(phone).equals(before));
        ((EditText) screen.findViewById(R.id.edt_code)).setText(pay.book.smsCode(phone));
    }

    /**
     * payWithToken(.., SupportModel, callback) with card and account pay → ChoosePayTypeActivity
     * → card pay without an account (bank from SelectBankActivity, SMS) → ResultPayActivity → callback.
     */
    @Test
    public void paysOrderByCardWithoutAccountOnceBankSettles() throws Exception {
        // merchantOrder returns a token for a 15.00 order, and the same merchant's sign goes to
        // payWithToken.
        String token = pay.merchantOrder(PayTests.MERCHANT, "ORDER-0005", "15.00", "会员服务");
        List<String> told = new ArrayList<>();
        BangfubaoHelper.getInstance().payWithToken(host, token, "ORDER-0005", pay.merchSign(PayTests.MERCHANT), "15.00",
                new SupportModel(true, true, false, ""), told::add);
        ChoosePayTypeActivity choose = open(ChoosePayTypeActivity.class, awaitStarted(host, ChoosePayTypeActivity.class));
        assertEquals("支付金额：15.00元", text(choose, R.id.tv_money1));
        assertEquals("会员服务", text(choose, R.id.tv_order_info));
        assertEquals(View.GONE, choose.findViewById(R.id.rl_wx_pay).getVisibility());
        click(choose, R.id.rl_bank_pay);

        PayWithoutAccountActivity card = open(PayWithoutAccountActivity.class,
                awaitStarted(choose, PayWithoutAccountActivity.class));
        // On this card-pay screen the login-and-pay button is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.btn_login_bfb_and_pay).getVisibility());
        click(card, R.id.btn_confirm);
        // Confirming with an empty form is refused first by the missing card number.
        awaitToast("请输入银行卡号");
        String phone = PayTests.phone("030001");
        ((EditText) card.findViewById(R.id.edt_card_no)).setText(CARD);
        ((EditText) card.findViewById(R.id.edt_name)).setText("赵六");
        ((EditText) card.findViewById(R.id.edt_id_no)).setText("110101199001010301");
        ((EditText) card.findViewById(R.id.edt_phone_no)).setText(phone);
        click(card, R.id.rl_card_issuing_bank);
        Intent pick = awaitStarted(card, SelectBankActivity.class);
        SelectBankActivity banks = open(SelectBankActivity.class, pick);
        ListView list = banks.findViewById(R.id.lv_banks);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The bank picker's result is passed back by hand, since the two activities are built
        // separately; the chosen BNKNM then shows on the card screen.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals(shadowOf(banks).getResultIntent().getStringExtra("BNKNM"), text(card, R.id.tv_bank));

        smsCode(card, phone);
        click(card, R.id.btn_confirm);
        // With bankSettles false the bank does not confirm, so the first try ends in a toast.
        awaitToast("支付未完成：银行未确认扣款");

        PayGateway.bankSettles = true;
        // Runs every main-looper task due within the next two minutes before a second code is
        // requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        smsCode(card, phone);
        click(card, R.id.btn_confirm);
        ResultPayActivity result = open(ResultPayActivity.class, awaitStarted(card, ResultPayActivity.class));
        click(result, R.id.btn_finish);
        // After the result screen is finished, the merchant callback has been told exactly once.
        assertEquals(1, told.size());
    }

    /**
     * With one method: account pay logs in on the SDK's LoginActivity, WeChat is not installed,
     * none is refused.
     */
    @Test
    public void routesSingleMethods() throws Exception {
        String userNo = PayTests.openWallet(pay, host, "030002", "钱七", "40.00");
        // The wallet holds 40.00, and a login password is set so LoginActivity can accept it
        // below.
        PayAccounts.loginPassword(pay, userNo, "abc12345");
        String token = pay.merchantOrder(PayTests.MERCHANT, "ORDER-0006", "10.00", "会员服务");
        BangfubaoHelper.getInstance().payWithToken(host, token, "ORDER-0006", pay.merchSign(PayTests.MERCHANT), "10.00",
                new SupportModel(false, false, true, "wx-app"));
        awaitToast("请先安装微信客户端");
        BangfubaoHelper.getInstance().payWithToken(host, token, "ORDER-0006", pay.merchSign(PayTests.MERCHANT), "10.00",
                new SupportModel(false, false, false, ""));
        awaitToast("请选择支付方式");

        BangfubaoHelper.getInstance().payWithToken(host, token, "ORDER-0006", pay.merchSign(PayTests.MERCHANT), "10.00",
                new SupportModel(false, true, false, ""));
        LoginActivity login = open(LoginActivity.class, awaitStarted(host, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user)).setText(PayTests.phone("030002"));
        ((EditText) login.findViewById(R.id.set_pwd)).setText("wrong999");
        click(login, R.id.btn_login);
        // A wrong login password is refused by toast, and the same screen is then used again with
        // the right one.
        awaitToast("登录密码错误");
        ((EditText) login.findViewById(R.id.set_pwd)).setText("abc12345");
        click(login, R.id.btn_login);
        PaymentInfoActivity info = open(PaymentInfoActivity.class, awaitStarted(login, PaymentInfoActivity.class));
        // After login, PaymentInfoActivity shows the order amount of 10.00.
        assertEquals("10.00元", text(info, R.id.tv_payment_info_amount));
    }
}
