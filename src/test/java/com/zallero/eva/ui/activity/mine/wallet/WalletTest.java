/*
 * Drives the wallet, top-up and withdrawal screens under Robolectric against the server from
 * EvaTests.start(). Coins and transaction records are seeded through the static Coins and Wallet
 * helpers, and the tests check both what the UI shows and the balance Coins reports. setUp
 * registers and logs in a fresh random phone number, so each test works on a new account.
 * Wallet.paid is a static switch that one test flips, and tearDown puts it back. Screens fill in
 * asynchronously, so checks wait through EvaTests.await and awaitToast instead of asserting at
 * once.
 */
package com.zallero.eva.ui.activity.mine.wallet;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.mine.TransactionRecordActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.server.Coins;
import standin.server.StandinServer;
import standin.server.Wallet;

/** The wallet, top-ups and withdrawals against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private StandinServer server;
    private String phone;
    private User user;

    @Before
    public void setUp() {
        server = EvaTests.start();
        // Always eight digits after "139": nextInt(89999999) gives 0..89999998, so the sum is
        // 10000000..99999998; for example, nextInt returning 5 gives "13910000005".
        phone = "139" + (10000000 + new Random().nextInt(89999999));
        user = EvaTests.logIn(server, phone, "abc12345");
    }

    @After
    public void tearDown() {
        // Wallet.paid is static and outlives the test; without this reset, later tests would start
        // with top-ups already paid.
        Wallet.paid = false;
    }

    @Test
    public void walletShowsBalanceAndGatesWithdrawalOnRealName() {
        // Seeded before the activity is built, so the first balance load already shows "120".
        Coins.add(user.getId(), 120);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_vcbalanceamwt);
        await(() -> "120".equals(balance.getText().toString()));
        // A new account is not verified: the banner shows and withdrawing is refused.
        await(() -> wallet.findViewById(R.id.tv_hint) != null);
        // Withdraw is refused with the real-name verification toast, because the account has not
        // been verified.
        wallet.findViewById(R.id.wallet_extract).performClick();
        awaitToast("您的账户尚未进行实名认证，请先点击上方提示条进行认证后再进行下一步操作");
        // Recharge and the toolbar's right text only start activities; getNextStartedActivity pops
        // started intents in order, so each assertion reads the screen opened by the click just
        // before it.
        wallet.findViewById(R.id.wallet_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), started(shadowOf(wallet).getNextStartedActivity()));
        wallet.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals(TransactionRecordActivity.class.getName(), started(shadowOf(wallet).getNextStartedActivity()));
    }

    @Test
    public void weChatTopUpIsUnpaidUntilPaid() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView packages = recharge.findViewById(R.id.recharge_recyclerview);
        // The package list loads asynchronously; clickPackage needs the six rows bound before it
        // can click one.
        await(() -> packages.getAdapter().getItemCount() == 6);
        // Submitting with no package selected is refused with "请先选择充值金额".
        recharge.findViewById(R.id.recharge_submit).performClick();
        awaitToast("请先选择充值金额");

        clickPackage(packages, 0);
        recharge.findViewById(R.id.recharge_wx).performClick();
        recharge.findViewById(R.id.recharge_submit).performClick();
        // With Wallet.paid still false, the WeChat submit ends in the server's "3001" toast and
        // Coins still reports 0.
        awaitToast("3001");
        assertEquals(0, Coins.balance(user.getId()));

        // After the switch is flipped, the same submit succeeds: package 0 gives the "微信充值6成功"
        // toast and 60 coins, both in the recharge_money label and in Coins.
        Wallet.paid = true;
        recharge.findViewById(R.id.recharge_submit).performClick();
        awaitToast("微信充值6成功");
        TextView money = recharge.findViewById(R.id.recharge_money);
        await(() -> "60".equals(money.getText().toString()));
        assertEquals(60, Coins.balance(user.getId()));
    }

    @Test
    public void alipayTopUpOpensTheCashierPage() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView packages = recharge.findViewById(R.id.recharge_recyclerview);
        await(() -> packages.getAdapter().getItemCount() == 6);
        // Position 2 is the third package; for this choice the cashier intent is expected to carry
        // ALIPAYNUM "3".
        clickPackage(packages, 2);
        // No payment method is clicked in this test, yet submit opens EVAWebActivity at the Alipay
        // interface url.
        recharge.findViewById(R.id.recharge_submit).performClick();
        Intent cashier = shadowOf(recharge).getNextStartedActivity();
        assertEquals(EVAWebActivity.class.getName(), started(cashier));
        assertEquals("https://api.example/alipay/alipayInterface", cashier.getStringExtra("url"));
        assertEquals("3", cashier.getStringExtra("ALIPAYNUM"));
    }

    @Test
    public void withdrawToAlipayTakesCoinsAndIsRecorded() {
        Coins.add(user.getId(), 100);
        // The 27 seeded top-ups plus the withdrawal give the record list enough rows to load a
        // second page; after scrolling to the end, 20 rows are expected.
        for (int i = 0; i < 27; i++) {
            Wallet.record(user.getId(), "6", "微信充值", 10);
        }
        ExtractMoneyActivity extract = Robolectric.buildActivity(ExtractMoneyActivity.class).setup().get();
        TextView total = extract.findViewById(R.id.tv_all_money);
        // The total label must start with "账户余额100", matching the 100 seeded coins.
        await(() -> total.getText().toString().startsWith("账户余额100"));
        ((EditText) extract.findViewById(R.id.et_zfb)).setText("pay@example.com");
        EditText amount = extract.findViewById(R.id.et_extract_money);

        // An amount of 500 is over the 100-coin balance and is refused with the maximum. An amount
        // of 5 is refused because, per the toast, 10 coins make 1 yuan.
        amount.setText("500");
        extract.findViewById(R.id.btn_submit).performClick();
        awaitToast("可提取金额最大为100.0金币");
        amount.setText("5");
        extract.findViewById(R.id.btn_submit).performClick();
        awaitToast("您提现的V币为5不足1元,10.0V币为1元");

        // 30 passes both checks and opens the SMS confirmation dialog, which smsDialog() finds
        // among the shown dialogs.
        amount.setText("30");
        extract.findViewById(R.id.btn_submit).performClick();
        Dialog[] smsDialog = new Dialog[1];
        // The one-element array lets the lambda keep the dialog it found, since a lambda can't
        // assign a local variable.
        await(() -> (smsDialog[0] = smsDialog()) != null);
        EditText sms = smsDialog[0].findViewById(R.id.edit_sms);
        // A wrong code gets the "1004" toast; the code the server issued for this phone then
        // completes the withdrawal, and 100 − 30 leaves 70 coins.
        sms.setText("000000x");
        smsDialog[0].findViewById(R.id.submit).performClick();
        awaitToast("1004");
        sms.setText(server.routes.accounts.smsCode(phone));
        smsDialog[0].findViewById(R.id.submit).performClick();
        awaitToast("提现成功");
        assertEquals(70, Coins.balance(user.getId()));

        ActivityController<TransactionRecordActivity> records = Robolectric.buildActivity(TransactionRecordActivity.class).setup();
        RecyclerView all = records.get().findViewById(R.id.rv_transaction_all);
        // Waits for both adapter data and laid-out children, because getChildAt(0) needs a bound
        // row; the newest record, the withdrawal, is expected first.
        await(() -> all.getAdapter().getItemCount() > 0 && all.getChildCount() > 0);
        TextView name = all.getChildAt(0).findViewById(R.id.tv_topnameatl);
        assertEquals("支付宝提现", name.getText().toString());
        assertEquals("-30 金币", ((TextView) all.getChildAt(0).findViewById(R.id.tv_moneyatl)).getText().toString());

        // scrolled to page 2, left and resumed: the list starts again from page 1
        List<?> rows = ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData();
        // Scrolling to the last row makes the list fetch its next page, after which the adapter's
        // data is expected to hold 20 rows.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        await(() -> rows.size() == 20);
        records.pause();
        // The new "支付宝充值" record is added while the screen is paused, so seeing it at row 0 after
        // resume shows that the list was fetched again.
        Wallet.record(user.getId(), "6", "支付宝充值", 10);
        records.resume();
        await(() -> "支付宝充值".equals(((Map<?, ?>) rows.get(0)).get("TRANSNAME")));
    }

    /**
     * Returns the first shown dialog that is still showing and holds an edit_sms field, or null
     * while the SMS dialog isn't up yet, which lets await poll it.
     */
    private static Dialog smsDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.edit_sms) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void clickPackage(RecyclerView packages, int position) {
        // The RecyclerView is measured and laid out on a 1080×1920 frame, and the main looper is
        // idled, so findViewHolderForAdapterPosition has a bound holder to click.
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 1920);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        packages.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
