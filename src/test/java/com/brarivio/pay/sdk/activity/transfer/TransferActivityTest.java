/*
 * Exercises wallet-to-wallet and wallet-to-card transfers through the SDK screens against the
 * PayGateway from PayTests.start(). Payees are opened with PayAccounts.open and the payer with
 * PayTests.openWallet. BangfubaoHelper.transfers then starts TransferActivity, and each later
 * screen is opened from the Intent the previous one started. Whether the debit completes depends
 * on the static PayGateway.bankSettles flag, which tearDown resets to false.
 */
package com.brarivio.pay.sdk.activity.transfer;

import static com.brarivio.pay.sdk.PayTests.await;
import static com.brarivio.pay.sdk.PayTests.awaitStarted;
import static com.brarivio.pay.sdk.PayTests.awaitToast;
import static com.brarivio.pay.sdk.PayTests.click;
import static com.brarivio.pay.sdk.PayTests.open;
import static com.brarivio.pay.sdk.PayTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = PayTests.host();
    }

    @After
    public void tearDown() {
        PayGateway.bankSettles = false;
    }

    /**
     * transfers → TransferActivity (payee, amount) → PwdTransferInputActivity → ResultPayActivity,
     * then the payee is offered in TransferContactsActivity.
     */
    @Test
    public void transfersToAnotherWalletOnceBankSettles() throws Exception {
        String payee = PayTests.phone("040002");
        String payeeNo = PayAccounts.open(pay, PayTests.MERCHANT, "cust-040002", "孙八", "110101199001010402", payee,
                PayTests.PAY_PWD, "6222020001000001113", "0.00");
        // The payer holds 100.00; the payee starts at 0.00.
        String userNo = PayTests.openWallet(pay, host, "040001", "周九", "100.00");
        BangfubaoHelper.getInstance().transfers(host);
        TransferActivity transfer = open(TransferActivity.class, awaitStarted(host, TransferActivity.class));
        assertEquals("可转出余额：100.00元", text(transfer, R.id.tv_balance));
        EditText user = transfer.findViewById(R.id.edt_user);
        EditText amount = transfer.findViewById(R.id.edt_amt);
        user.setText("13811049999");
        // 150 exceeds the 100.00 balance; the limit line is checked right after typing, without a
        // click, so it updates as the amount changes.
        amount.setText("150");
        assertEquals("余额不足，当前可用余额100.00元，请先充值", text(transfer, R.id.tv_limit_money));
        amount.setText("25.00");
        // The amount is valid now, but 13811049999 has no wallet, so the payee is refused with a
        // toast.
        click(transfer, R.id.btn_next);
        awaitToast("收款账户不存在");
        user.setText(payee);
        click(transfer, R.id.btn_next);

        PwdTransferInputActivity pwd = open(PwdTransferInputActivity.class,
                awaitStarted(transfer, PwdTransferInputActivity.class));
        assertEquals("向" + payee + "转账", text(pwd, R.id.tv_msg));
        assertEquals("¥25.00元", text(pwd, R.id.tv_transfer_money_symbol));
        EditText password = pwd.findViewById(R.id.pay_password);
        // Wrong pay password first; the screen stays open for another try.
        password.setText("000000");
        click(pwd, R.id.btn_ok);
        awaitToast("支付密码错误");
        password.setText(PayTests.PAY_PWD);
        click(pwd, R.id.btn_ok);
        // Correct password, but bankSettles is false: nothing moves and the payer keeps 100.00.
        awaitToast("转账未完成：银行未确认扣款");
        assertEquals("100.00", PayAccounts.balance(pay, userNo));

        PayGateway.bankSettles = true;
        click(pwd, R.id.btn_ok);
        ResultPayActivity result = open(ResultPayActivity.class, awaitStarted(pwd, ResultPayActivity.class));
        assertEquals("交易受理", text(result, R.id.text_pay_result));
        // 100.00 − 25.00 = 75.00 for the payer and 0.00 + 25.00 = 25.00 for the payee, so no fee
        // on this path.
        assertEquals("75.00", PayAccounts.balance(pay, userNo));
        assertEquals("25.00", PayAccounts.balance(pay, payeeNo));

        // TransferActivity is still usable after the flow; its contact button lists the wallet
        // just paid.
        click(transfer, R.id.img_contact);
        TransferContactsActivity contacts = open(TransferContactsActivity.class,
                awaitStarted(transfer, TransferContactsActivity.class));
        ListView list = contacts.findViewById(R.id.lv_link);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Picking the contact returns result code 199 with the payee's number in TRNO and name in
        // TRNAME.
        assertEquals(199, shadowOf(contacts).getResultCode());
        assertEquals(payee, shadowOf(contacts).getResultIntent().getStringExtra("TRNO"));
        assertEquals("孙八", shadowOf(contacts).getResultIntent().getStringExtra("TRNAME"));
    }

    /**
     * To a card: free of charge, as TransferActivity says, so the balance loses the amount alone.
     */
    @Test
    public void transfersToACardFreeOfCharge() throws Exception {
        // Set before anything else, so the card transfer completes on its first confirm.
        PayGateway.bankSettles = true;
        String userNo = PayTests.openWallet(pay, host, "040003", "吴十", "100.00");
        BangfubaoHelper.getInstance().transfers(host);
        TransferActivity transfer = open(TransferActivity.class, awaitStarted(host, TransferActivity.class));
        // Switches the screen to the to-card form, whose card, amount and next-step views are
        // separate from the to-wallet ones.
        click(transfer, R.id.rl_transfer_to_card);
        ((EditText) transfer.findViewById(R.id.edt_card)).setText("6222020001000002228");
        ((EditText) transfer.findViewById(R.id.edt_amt2)).setText("12.30");
        // The next-step button is an UnClickedLittleButton; its enabled-click callback is run
        // directly instead of a click.
        View next = transfer.findViewById(R.id.btn_next2);
        ((UnClickedLittleButton) next).getCallback().onClickEnable(next);

        PwdTransferInputActivity pwd = open(PwdTransferInputActivity.class,
                awaitStarted(transfer, PwdTransferInputActivity.class));
        ((EditText) pwd.findViewById(R.id.pay_password)).setText(PayTests.PAY_PWD);
        click(pwd, R.id.btn_ok);
        ResultPayActivity result = open(ResultPayActivity.class, awaitStarted(pwd, ResultPayActivity.class));
        assertEquals("12.30", result.getIntent().getStringExtra("sumMoney"));
        // sumMoney carries the typed 12.30 unchanged, and 100.00 − 12.30 = 87.70.
        assertEquals("87.70", PayAccounts.balance(pay, userNo));
    }

    /** To an "ab" account shorter than eight characters: the password screen opens for it. */
    @Test
    public void opensPasswordScreenForAShortAbAccount() throws Exception {
        // Payee account "ab0406" is six characters, shorter than eight, and must still be accepted
        // as a payee.
        PayAccounts.open(pay, PayTests.MERCHANT, "cust-040006", "孙八", "110101199001010406", "ab0406",
                PayTests.PAY_PWD, "6222020001000001113", "0.00");
        PayTests.openWallet(pay, host, "040005", "周九", "100.00");
        BangfubaoHelper.getInstance().transfers(host);
        TransferActivity transfer = open(TransferActivity.class, awaitStarted(host, TransferActivity.class));
        ((EditText) transfer.findViewById(R.id.edt_user)).setText("ab0406");
        ((EditText) transfer.findViewById(R.id.edt_amt)).setText("5.00");
        click(transfer, R.id.btn_next);
        PwdTransferInputActivity pwd = open(PwdTransferInputActivity.class,
                awaitStarted(transfer, PwdTransferInputActivity.class));
        // Reaching this screen with the account in its message shows the short account passed the
        // payee check.
        assertEquals("向ab0406转账", text(pwd, R.id.tv_msg));
    }
}
