/*
 * Robolectric tests driving credit card repayment from BangfubaoHelper.repayCreditCard against a
 * freshly started PayGateway. The first test binds a credit card after a debit number is refused.
 * It then tries a balance repayment while the static bankSettles flag is false and again once it
 * is true, and follows the settled repayment into the other-bills list and its bill detail. The
 * second test binds two cards and deletes each from ManageCreditCardActivity, re-reading the first
 * row after every reload. The private helpers look views up by id, read their text and click them.
 */
package com.brarivio.pay.sdk.activity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultPayActivity;
import com.brarivio.pay.sdk.activity.detail.DetailsActivity;
import com.brarivio.pay.sdk.activity.detail.DetailsActivityTest;
import com.brarivio.pay.sdk.activity.detail.DetailsCommonBillActivity;
import com.brarivio.pay.sdk.view.PayPassRepayView;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class CreditCardRepaymentActivityTest {

    @After
    public void tearDown() {
        // bankSettles is static, so it is set back to false after each test; otherwise a later
        // test would start with the bank already confirming debits.
        PayGateway.bankSettles = false;
    }

    /**
     * repayCreditCard → BindCreditCardActivity → CreditCardRepaymentActivity → ResultPayActivity.
     */
    @Test
    public void bindsCreditCardAndRepaysFromBalanceOnceBankSettles() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13811060001";
        // Opens an account holding 500.00 with debit card 6222020014000027; the returned userNo is
        // used to read the balance after each try.
        String userNo = PayAccounts.open(pay, PayTests.MERCHANT, "cust-060001", "赵信", PayTests.idNo(phone), phone,
                PayTests.PAY_PWD, "6222020014000027", "500.00");
        login(pay, host, "cust-060001", "赵信", phone);

        BangfubaoHelper.getInstance().repayCreditCard(host);
        // With no credit card bound yet, repayCreditCard starts the bind screen; the last step of
        // this test shows that a bound card opens the management list instead.
        Intent next = PayTests.awaitStarted(host);
        assertEquals(BindCreditCardActivity.class.getName(), next.getComponent().getClassName());
        BindCreditCardActivity bind = Robolectric.buildActivity(BindCreditCardActivity.class, next).setup().get();
        // a debit card is looked up and refused
        ((EditText) bind.findViewById(R.id.edt_bankNo)).setText("6222020014000027");
        ((EditText) bind.findViewById(R.id.edt_name)).setText("赵信");
        click(bind, R.id.btn_submit);
        // The account's own debit card is looked up and refused on the credit bind screen with the
        // no-credit string.
        PayTests.awaitToast(bind.getString(R.string.RESULT_CREDIT_BIND_FAILED_NOCREDIT));
        ((EditText) bind.findViewById(R.id.edt_bankNo)).setText("4392250006000011");
        click(bind, R.id.btn_submit);
        next = PayTests.awaitStarted(bind);
        assertEquals(CreditCardRepaymentActivity.class.getName(), next.getComponent().getClassName());

        CreditCardRepaymentActivity repay = Robolectric.buildActivity(CreditCardRepaymentActivity.class, next).setup().get();
        // The repay screen shows the bank name and holder looked up for card 4392250006000011.
        assertEquals("招商银行", text(repay, R.id.tv_bankNM));
        assertEquals("赵信", text(repay, R.id.tv_userName));
        ((EditText) repay.findViewById(R.id.edt_payment)).setText("100");
        click(repay, R.id.btn_submit);
        View popup = repay.findViewById(R.id.pprv_view);
        // The pay popup stays hidden until the server answers, so it is checked GONE right after
        // the click and only then awaited.
        assertEquals(View.GONE, popup.getVisibility());
        PayTests.await(() -> popup.getVisibility() == View.VISIBLE);
        // own card: paid from the balance; fee 0.1% with 2 yuan at least
        assertEquals(repay.getString(R.string.TV_CREDIT_BALANCE_PAY), text(popup, R.id.tv_type));
        ((EditText) popup.findViewById(R.id.pay_password)).setText(PayTests.PAY_PWD);
        click(popup, R.id.btn_confirm);
        // With bankSettles false the gateway does not confirm the debit: a toast reports it and
        // the balance is still the opening 500.00.
        PayTests.awaitToast("还款未完成：银行未确认扣款");
        assertEquals("500.00", PayAccounts.balance(pay, userNo));

        // From here the bank confirms debits, so the same repayment must go through.
        PayGateway.bankSettles = true;
        click(repay, R.id.btn_submit);
        PayTests.await(() -> popup.getVisibility() == View.VISIBLE);
        // the way is picked again in RepaymentWayListActivity: the balance row
        click(popup, R.id.tv_type);
        next = PayTests.awaitStarted(repay);
        // Tapping the pay-type row starts RepaymentWayListActivity; its result is passed back to
        // the repay screen by hand, since the two activities are built separately.
        RepaymentWayListActivity way = Robolectric.buildActivity(RepaymentWayListActivity.class, next).setup().get();
        click(way, R.id.rl_banlance);
        shadowOf(repay).receiveResult(next, shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
        // Choosing the balance row sets the popup's pay type to "02".
        assertEquals("02", ((PayPassRepayView) popup).getPayType());
        ((EditText) popup.findViewById(R.id.pay_password)).setText(PayTests.PAY_PWD);
        click(popup, R.id.btn_confirm);
        next = PayTests.awaitStarted(repay);
        assertEquals(ResultPayActivity.class.getName(), next.getComponent().getClassName());
        // Worked fee: 0.1% of 100 is 0.10, below the 2 yuan floor, so the fee is 2 and sumMoney is
        // 102.0; 500.00 minus 102 leaves 398.00.
        assertEquals("102.0", next.getStringExtra("sumMoney"));
        assertEquals("398.00", PayAccounts.balance(pay, userNo));

        // both tries stand under 其他账单 (trade type 6), the settled one first, naming the card it repaid
        BangfubaoHelper.getInstance().orderDetail(host);
        DetailsActivity details = PayTests.open(DetailsActivity.class, PayTests.awaitStarted(host, DetailsActivity.class));
        DetailsActivityTest.rows(details, 0);
        click(details, R.id.rl_other_bill_details);
        // The filter popup, the list and the row's itemView are private fields read by reflection;
        // getView fills itemView, so it must run before the click.
        PopupWindow kinds = ReflectionHelpers.getField(details, "otherPopWindow");
        kinds.getContentView().findViewById(R.id.tv_other_bills_details).performClick();
        BaseAdapter bills = DetailsActivityTest.rows(details, 2);
        bills.getView(0, null, ReflectionHelpers.getField(details, "listView"));
        ((View) ReflectionHelpers.getField(bills, "itemView")).performClick();
        DetailsCommonBillActivity bill = PayTests.open(DetailsCommonBillActivity.class,
                PayTests.awaitStarted(details, DetailsCommonBillActivity.class));
        // The detail text loads asynchronously, so the test waits for the repayment-info prefix
        // before comparing the full line.
        PayTests.await(() -> text(bill, R.id.tv_oppo).startsWith("还款信息："));
        // The card is named by bank and tail 0011, the last four digits of 4392250006000011.
        assertEquals("还款信息：招商银行（尾号0011）", text(bill, R.id.tv_oppo));
        assertEquals("交易成功", text(bill, R.id.tv_result));

        // a bound card now opens the management list
        BangfubaoHelper.getInstance().repayCreditCard(host);
        assertEquals(ManageCreditCardActivity.class.getName(), PayTests.awaitStarted(host).getComponent().getClassName());
    }

    /** ManageCreditCardActivity reloads its list after a delete; the row views are then bound to other cards. */
    @Test
    public void deletesTheCardShownInARecycledRow() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = PayTests.host();
        // openWallet gives this user an account with 500.00; repayCreditCard then starts the bind
        // screen because no credit card is bound yet.
        PayTests.openWallet(pay, host, "060002", "钱多", "500.00");
        BangfubaoHelper.getInstance().repayCreditCard(host);
        bindCredit(host, "4392250006000011", "钱多");
        // Once one card is bound, the same call opens the management list.
        BangfubaoHelper.getInstance().repayCreditCard(host);
        ManageCreditCardActivity manage = PayTests.open(ManageCreditCardActivity.class,
                PayTests.awaitStarted(host, ManageCreditCardActivity.class));
        click(manage, R.id.btn_add);
        BindCreditCardActivity bind = bindCredit(manage, "4270200006000021", "钱多");
        // Delivering the second bind's result by hand is what makes the management list reload
        // with both cards.
        shadowOf(manage).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        ListView list = manage.findViewById(R.id.list_card);
        // Two rows are expected, tails 0011 and 0021.
        PayTests.await(() -> list.getChildCount() == 2);

        // the first row's card is deleted; the list reloads and that row view now shows the other card
        deleteRow(list, "0011");
        // After the delete the row view at index 0 is reused, so the wait re-reads getChildAt(0)
        // until it shows 0021 and only one row is left.
        PayTests.await(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.text_bank_tailNo).endsWith("0021"));
        deleteRow(list, "0021");
        // With no rows left there is no child to check, so the adapter count is polled instead.
        PayTests.await(() -> list.getAdapter().getCount() == 0);
    }

    /**
     * Waits for a BindCreditCardActivity started from the given activity, fills in the card number
     * and name, and submits. It returns only after the repay screen starts, so the card is bound
     * by the time the caller goes on.
     */
    private static BindCreditCardActivity bindCredit(Activity from, String number, String name) {
        BindCreditCardActivity bind = PayTests.open(BindCreditCardActivity.class,
                PayTests.awaitStarted(from, BindCreditCardActivity.class));
        ((EditText) bind.findViewById(R.id.edt_bankNo)).setText(number);
        ((EditText) bind.findViewById(R.id.edt_name)).setText(name);
        click(bind, R.id.btn_submit);
        PayTests.awaitStarted(bind, CreditCardRepaymentActivity.class);
        return bind;
    }

    /** Long-presses the first row, taps its delete icon and confirms. */
    private static void deleteRow(ListView list, String tail) {
        View row = list.getChildAt(0);
        // Checking the tail first makes sure the row about to be deleted holds the expected card.
        assertEquals(true, text(row, R.id.text_bank_tailNo).endsWith(tail));
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        // The long press reveals the delete icon; the row is fetched again from getChildAt(0)
        // because the list can replace the view.
        PayTests.await(() -> list.getChildAt(0).findViewById(R.id.img_delete).getVisibility() == View.VISIBLE);
        click(list.getChildAt(0), R.id.img_delete);
        // The delete is confirmed through the most recently shown dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }

    private static void login(PayGateway pay, Activity host, String custId, String name, String phone) {
        // Resetting the flag first makes the wait below depend on a fresh user-info fetch rather
        // than on a true left over from earlier.
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        PayTests.Told told = PayTests.authenticate(pay, host, custId, name, phone, PayTests.idNo(phone));
        PayTests.await(() -> !told.said.isEmpty() && BangfubaoHelper.getInstance().isGetUserInfo());
        // The first message reported back must be the passed identity check.
        assertEquals("ok:身份验证通过", told.said.get(0));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * An UnClickedLittleButton is driven by calling its callback's onClickEnable directly; any
     * other view gets an ordinary performClick.
     */
    private static void click(View v) {
        if (v instanceof UnClickedLittleButton) {
            ((UnClickedLittleButton) v).getCallback().onClickEnable(v);
        } else {
            v.performClick();
        }
    }
}
