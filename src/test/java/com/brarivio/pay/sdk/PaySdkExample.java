package com.brarivio.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.activity.register.SetPayPasswordActivity;
import com.brarivio.pay.sdk.activity.web.MerchantCode;
import com.brarivio.pay.sdk.app.BangfubaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;
import standin.server.pay.PayGateway;

/**
 * The pay SDK's start: what a host app does with it, against the stand-in pay server. Not part of
 * the default test run; run it with {@code mvn -B test -Dtest=PaySdkExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySdkExample {

    private static final String MERCHANT = MerchantCode.MERC_ID_1;

    @Test
    public void hostAppVerifiesItsCustomerThenAsksTheBalance() {
        PayGateway pay = StandinServer.pointJvmHere().routes.pay;
        // A host app with its own Application must hand the SDK its context first.
        BangfubaoApplication.context = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The merchant's own server signs the request; the stand-in plays that part too.
        String merchSign = pay.merchSign(MERCHANT);

        PayTests.Told told = new PayTests.Told();
        BangfubaoHelper.getInstance().checkUserAuthentication(host, merchSign, "example-customer-1", "张小明",
                "13800000001", "00", "110101199001010011", "host-session-1", told, true, MERCHANT);
        Intent opened = PayTests.awaitStarted(host);
        System.out.println("SDK opened: " + opened.getComponent().getShortClassName());

        // A new customer: the user sets a pay password on the SDK's screen to open the wallet.
        SetPayPasswordActivity screen = Robolectric.buildActivity(SetPayPasswordActivity.class, opened).setup().get();
        ((EditText) screen.findViewById(R.id.pge_set_pay_password_input_pwd)).setText("123456");
        ((EditText) screen.findViewById(R.id.pge_set_pay_password_reinput_pwd)).setText("123456");
        ((TextView) screen.findViewById(R.id.tv_set_pay_password_question_selected)).setText("我的出生地?");
        ((EditText) screen.findViewById(R.id.et_set_pay_password_answer)).setText("北京");
        screen.findViewById(R.id.btn_set_pay_password_confirm).performClick();
        System.out.println("SDK opened: " + PayTests.awaitStarted(screen).getComponent().getShortClassName());

        // The host verifies the same customer again: the wallet is linked now.
        BangfubaoHelper.getInstance().checkUserAuthentication(host, merchSign, "example-customer-1", "张小明",
                "13800000001", "00", "110101199001010011", "host-session-1", told, true, MERCHANT);
        PayTests.await(() -> !told.said.isEmpty());
        System.out.println("SDK answered: " + told.said);

        String[] balance = new String[1];
        BangfubaoHelper.getInstance().getAccountBalance(host, new IFlushAccountBalance() {
            @Override
            public void getNowBalance(String now) {
                balance[0] = now;
            }

            @Override
            public void getNowBalanceFail(String result) {
                balance[0] = "failed " + result;
            }
        });
        PayTests.await(() -> balance[0] != null);
        System.out.println("SDK balance: " + balance[0]);
        String[] userId = new String[1];
        BangfubaoHelper.getInstance().getBFBUserId(host, id -> userId[0] = id);
        System.out.println("SDK user id: " + userId[0]);
    }
}
