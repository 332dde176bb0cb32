/*
 * Robolectric tests of mobile top-up, each against a freshly started PayGateway. The first test
 * authenticates a user with 100.00 and refuses a non-mobile number. It then buys the 30 yuan
 * product from the balance, first while the static bankSettles flag is false and again once it is
 * true, and follows the paid order into the history list and its bill detail. The second test
 * shows MobRechargeActivityNew letting a flow product above the balance go to the pay dialog when
 * a card is bound. The pay helper does the product, SMS and password steps shared by both tries.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.entity.MobAmtEntity;
import com.brarivio.pay.sdk.view.PullToRefreshListView;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class MobRechargeActivityOldTest {

    @After
    public void tearDown() {
        // bankSettles is static, so it is set back to false after each test; otherwise later tests
        // would start with the bank confirming debits.
        PayGateway.bankSettles = false;
    }

    /**
     * mobRecharge → MobRechargeActivityOld → pay from balance → ResultPayActivity; history and
     * bill.
     */
    @Test
    public void topsUpPhoneFromBalanceOnceBankSettlesAndListsIt() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13811070001";
        String userNo = PayAccounts.open(pay, PayTests.MERCHANT, "cust-070001", "钱充", PayTests.idNo(phone), phone,
                PayTests.PAY_PWD, "6222020014000027", "100.00");
        // Resetting the flag first makes the wait below depend on a fresh user-info fetch rather
        // than on a true left from earlier.
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        PayTests.Told told = PayTests.authenticate(pay, host, "cust-070001", "钱充", phone, PayTests.idNo(phone));
        PayTests.await(() -> !told.said.isEmpty() && BangfubaoHelper.getInstance().isGetUserInfo());

        BangfubaoHelper.getInstance().mobRecharge(host);
        MobRechargeActivityOld screen = Robolectric.buildActivity(MobRechargeActivityOld.class, PayTests.awaitStarted(host))
                .setup().get();
        // a number that is not a mobile number is refused before any lookup
        ((EditText) screen.findViewById(R.id.edt_mob)).setText("12011070001");
        PayTests.awaitToast(screen.getString(R.string.MOB_ILLEGLE));
        ((EditText) screen.findViewById(R.id.edt_mob)).setText("13811070002");
        TextView carrier = screen.findViewById(R.id.tv_carr);
        // A valid number sets off a carrier lookup; the carrier label filling in shows that the
        // lookup answered.
        PayTests.await(() -> "上海中国移动".equals(carrier.getText().toString()));

        pay(screen, pay, phone);
        // With bankSettles false the bank does not confirm: a toast reports it and the balance
        // stays 100.00.
        PayTests.awaitToast("支付未完成：银行未确认扣款");
        assertEquals("100.00", PayAccounts.balance(pay, userNo));

        PayGateway.bankSettles = true;
        pay(screen, pay, phone);
        Intent next = PayTests.awaitStarted(screen);
        assertEquals(ResultPayActivity.class.getName(), next.getComponent().getClassName());
        // The 30 yuan product is charged 29.85, so 100.00 minus 29.85 leaves 70.15.
        assertEquals("29.85", next.getStringExtra("sumMoney"));
        assertEquals("70.15", PayAccounts.balance(pay, userNo));

        // history: two orders, the newest one paid
        screen.findViewById(R.id.ib_title_bill).performClick();
        MobRechargeDetailsActivity details = Robolectric.buildActivity(MobRechargeDetailsActivity.class,
                PayTests.awaitStarted(screen)).setup().get();
        // getRefreshableView returns the inner ListView that holds the rows.
        ListView list = ((PullToRefreshListView) details.findViewById(R.id.lv_mob_details)).getRefreshableView();
        // the list loads through a pull-to-refresh started half a second after opening
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // At least two rows are expected: the unconfirmed try and the paid one.
        PayTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Row 0 is the newest order, the paid one, so its detail must read as a successful top-up.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MobRechargeBillDetailActivity bill = Robolectric.buildActivity(MobRechargeBillDetailActivity.class,
                PayTests.awaitStarted(details)).setup().get();
        TextView result = bill.findViewById(R.id.tv_result);
        PayTests.await(() -> "充值成功".equals(result.getText().toString()));
        assertEquals("13811070002", ((TextView) bill.findViewById(R.id.tv_mob)).getText().toString());
    }

    /** MobRechargeActivityNew orders a flow product above the balance when a card is bound: the pay dialog opens. */
    @Test
    public void newScreenOrdersFlowAboveBalanceWhenACardIsBound() throws Exception {
        PayTests.openWallet(PayTests.start(), PayTests.host(), "070003", "流充", "20.00");
        MobRechargeActivityNew screen = Robolectric.buildActivity(MobRechargeActivityNew.class).setup().get();
        // cardInfo is loaded asynchronously; waiting for it means the screen knows about the bound
        // card before anything is ordered.
        PayTests.await(() -> ReflectionHelpers.getField(screen, "cardInfo") != null);
        ((EditText) screen.findViewById(R.id.edt_mob)).setText("13811070004");
        screen.findViewById(R.id.rl_recharge_flow).performClick();
        GridView grid = screen.findViewById(R.id.gv);
        // Row 1 must exist and report isExist before it can be picked.
        PayTests.await(() -> grid.getAdapter().getCount() > 1 && ((MobAmtEntity) grid.getAdapter().getItem(1)).isExist());
        // the 500M product costs 30.00, more than the 20.00 balance
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        View next = screen.findViewById(R.id.btn_next);
        // The balance-limit note shows, yet the next button stays enabled because a card is bound.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_balance_limit).getVisibility());
        assertTrue(next.isEnabled());
        next.performClick();
        View dialog = screen.findViewById(R.id.dialog);
        PayTests.await(() -> dialog.getVisibility() == View.VISIBLE);
    }

    /** Picks the 30 yuan product, orders it, sends the SMS and pays with the password. */
    private static void pay(MobRechargeActivityOld screen, PayGateway pay, String phone) {
        // The product grid fills asynchronously, so the first product must exist before it is
        // picked.
        GridView grid = screen.findViewById(R.id.gv);
        PayTests.await(() -> grid.getAdapter().getCount() > 0 && ((MobAmtEntity) grid.getAdapter().getItem(0)).isExist());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        screen.findViewById(R.id.btn_next).performClick();
        View dialog = screen.findViewById(R.id.dialog);
        PayTests.await(() -> dialog.getVisibility() == View.VISIBLE);
        // Recording the current code first lets the wait below tell a newly sent code from one
        // left by an earlier try.
        String before = pay.book.smsCode(phone);
        dialog.findViewById(R.id.btn_code).performClick();
        PayTests.await(() -> pay.book.smsCode(phone) != null && !pay.book.smsCode(phone).equals(before));
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(pay.book.smsCode(phone));
        ((EditText) dialog.findViewById(R.id.pay_password)).setText(PayTests.PAY_PWD);
        // btn_ok is an UnClickedLittleButton, so the payment is sent by calling its callback's
        // onClickEnable directly.
        View ok = dialog.findViewById(R.id.btn_ok);
        ((UnClickedLittleButton) ok).getCallback().onClickEnable(ok);
    }
}
