/*
 * Robolectric tests of the transaction-detail screens opened by BangfubaoHelper.orderDetail, each
 * against a freshly started PayGateway. One test transfers 12.50 to another account with
 * bankSettles on, finds the transfer under the transfer filter, opens its bill detail and then
 * checks the all-details list. The other pulls up on an empty list. The static rows helper, also
 * used by the credit card repayment test, runs the delayed pull-down refresh and polls a screen's
 * private adapter for a given row count.
 */
package com.brarivio.pay.sdk.activity.detail;

import static com.brarivio.pay.sdk.PayTests.await;
import static com.brarivio.pay.sdk.PayTests.awaitStarted;
import static com.brarivio.pay.sdk.PayTests.click;
import static com.brarivio.pay.sdk.PayTests.open;
import static com.brarivio.pay.sdk.PayTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.view.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.passguard.PassGuardEdit;
import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = PayTests.host();
    }

    @After
    public void tearDown() {
        // bankSettles is static, so it is reset after each test to keep the transfer test's
        // setting from reaching later tests.
        PayGateway.bankSettles = false;
    }

    /** Runs the list's delayed pull-down refresh and waits for its rows. */
    public static BaseAdapter rows(Activity screen, int count) {
        // Idling the main looper for 600 ms runs a refresh posted with a delay up to that long.
        // Only then is the private adapter polled until it holds exactly count rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        BaseAdapter adapter = ReflectionHelpers.getField(screen, "detailsCommenAdapter");
        await(() -> adapter.getCount() == count);
        return adapter;
    }

    /** orderDetail → DetailsActivity (by kind) → DetailsAllActivity → DetailsCommonBillActivity. */
    @Test
    public void showsTransferInListsAndDetail() throws Exception {
        String payee = PayTests.phone("050002");
        // The payee gets an account with a 0.00 balance; only the payer's wallet is opened on this
        // host.
        PayAccounts.open(pay, PayTests.MERCHANT, "cust-050002", "吴十", "110101199001010502", payee, PayTests.PAY_PWD,
                "6222020001000001113", "0.00");
        PayTests.openWallet(pay, host, "050001", "郑一", "60.00");
        // The pay password goes through a PassGuardEdit, and its getOutput2 value is what
        // requestTransfer is given.
        PassGuardEdit password = new PassGuardEdit(host, null);
        password.setText(PayTests.PAY_PWD);
        // The transfer runs with the bank confirming the debit, so it ends in success.
        PayGateway.bankSettles = true;
        boolean[] done = new boolean[1];
        RequestManager.getInstances().requestTransfer(payee, "12.50", password.getOutput2(), "P",
                new BaseInvokeCallback<ResponseBase>(host) {
                    @Override
                    public void doSuccessResponse(ResponseBase body) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);

        BangfubaoHelper.getInstance().orderDetail(host);
        DetailsActivity details = open(DetailsActivity.class, awaitStarted(host, DetailsActivity.class));
        // The unfiltered first list has no rows; the transfer shows up only after the transfer
        // filter is picked below.
        rows(details, 0);
        click(details, R.id.rl_transfer_details);
        PopupWindow kinds = ReflectionHelpers.getField(details, "transferWindow");
        kinds.getContentView().findViewById(R.id.tv_transfer_account_details).performClick();
        BaseAdapter transfers = rows(details, 1);
        ListView list = ReflectionHelpers.getField(details, "listView");
        // getView fills the adapter's private itemView field, which the click on the next line
        // uses.
        transfers.getView(0, null, list);
        ((View) ReflectionHelpers.getField(transfers, "itemView")).performClick();

        DetailsCommonBillActivity bill = open(DetailsCommonBillActivity.class,
                awaitStarted(details, DetailsCommonBillActivity.class));
        // The bill detail loads asynchronously, so the test waits for the counterparty prefix
        // before checking its text.
        await(() -> text(bill, R.id.tv_oppo).startsWith("对方账户："));
        assertEquals("-12.50", text(bill, R.id.tv_amt));
        // The counterparty is shown by the payee's name with the middle of the phone number
        // masked.
        assertEquals("对方账户：吴十（138****0002）", text(bill, R.id.tv_oppo));
        assertEquals("交易成功", text(bill, R.id.tv_result));

        click(details, R.id.details_all);
        DetailsAllActivity all = open(DetailsAllActivity.class, awaitStarted(details, DetailsAllActivity.class));
        // The all-details screen lists the same single transfer.
        rows(all, 1);
    }

    /** A pull-up after an empty first page asks for page 1 and ends its loading. */
    @Test
    public void pullsUpAfterAnEmptyFirstPage() throws Exception {
        PayTests.openWallet(pay, host, "050003", "王三", "0.00");
        BangfubaoHelper.getInstance().orderDetail(host);
        DetailsActivity details = open(DetailsActivity.class, awaitStarted(host, DetailsActivity.class));
        rows(details, 0);
        PullToRefreshListView pull = ReflectionHelpers.getField(details, "mPullListView");
        // startLoading and isPullLoading are private and called by reflection; loading counts as
        // ended once isPullLoading turns false.
        ReflectionHelpers.callInstanceMethod(pull, "startLoading");
        await(() -> !(boolean) ReflectionHelpers.callInstanceMethod(pull, "isPullLoading"));
        // After the pull-up the list is still empty.
        rows(details, 0);
    }
}
