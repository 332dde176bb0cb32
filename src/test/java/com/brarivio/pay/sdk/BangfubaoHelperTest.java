/*
 * Drives BangfubaoHelper's public entry points against the pay gateway that PayTests.start brings
 * up, with a bare Robolectric activity as the host app. Each case starts from setUp's fresh
 * gateway and host, then checks what the helper does: which screen it starts, what it hands its
 * callbacks and which toasts it shows. The helper is a singleton, so its flags and the current
 * user in UserInfoManager carry over between cases, and cases that depend on them either set them
 * or sign in first.
 */
package com.brarivio.pay.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.activity.common.ResultAccountAssociation;
import com.brarivio.pay.sdk.activity.register.SetPayPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class BangfubaoHelperTest {

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        pay = PayTests.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newCustomerOpensWalletWithPayPassword() {
        // This customer id, phone and ID number are new to the gateway, so the helper starts
        // SetPayPasswordActivity. idNo turns 13810000001 into 1101011990 + 10000001 =
        // 110101199010000001.
        PayTests.authenticate(pay, host, "cust-13810000001", "张三", "13810000001", PayTests.idNo("13810000001"));
        Intent intent = PayTests.awaitStarted(host);
        assertEquals(SetPayPasswordActivity.class.getName(), intent.getComponent().getClassName());

        SetPayPasswordActivity screen = Robolectric.buildActivity(SetPayPasswordActivity.class, intent).setup().get();
        // The screen masks the real name: the first character of the two-character name 张三 is
        // shown as *.
        assertEquals("*三", ((TextView) screen.findViewById(R.id.tv_set_pay_password_user_real_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.pge_set_pay_password_input_pwd)).setText("135790");
        ((EditText) screen.findViewById(R.id.pge_set_pay_password_reinput_pwd)).setText("135790");
        ((TextView) screen.findViewById(R.id.tv_set_pay_password_question_selected)).setText("我的出生地?");
        ((EditText) screen.findViewById(R.id.et_set_pay_password_answer)).setText("北京");
        // Confirming with matching passwords and an answered question opens the wallet: the next
        // screen is ResultAccountAssociation, and the new wallet's balance in the gateway's book
        // is 0.00.
        screen.findViewById(R.id.btn_set_pay_password_confirm).performClick();

        assertEquals(ResultAccountAssociation.class.getName(), PayTests.awaitStarted(screen).getComponent().getClassName());
        assertEquals("0.00", pay.book.balance("13810000001"));
    }

    @Test
    public void linkedCustomerIsVerifiedThenGetsBalanceAndUserId() {
        PayTests.Told told = PayTests.signIn(pay, host, "13810000002", "李四", "246810");
        assertEquals("ok:身份验证通过", told.said.get(0));

        // A one-slot array lets the anonymous callback write a result that the test reads after
        // the await.
        String[] balance = new String[1];
        BangfubaoHelper.getInstance().getAccountBalance(host, new IFlushAccountBalance() {
            @Override
            public void getNowBalance(String now) {
                balance[0] = now;
            }

            @Override
            public void getNowBalanceFail(String result) {
                // Writing a marker on failure ends the await at once, so a failure shows up as a
                // balance mismatch instead of a timeout.
                balance[0] = "fail";
            }
        });
        PayTests.await(() -> balance[0] != null);
        assertEquals(pay.book.balance("13810000002"), balance[0]);
        String[] userId = new String[1];
        // The user id is read right after the call, with no await; with this gateway it equals the
        // wallet's phone number.
        BangfubaoHelper.getInstance().getBFBUserId(host, id -> userId[0] = id);
        assertEquals(UserInfoManager.getInstance().getCurrent().getUSER_ID(), userId[0]);
        assertEquals("13810000002", userId[0]);
    }

    @Test
    public void merchantUnknownToStandinIsRefused() {
        // Swaps the merchant id inside an otherwise valid signature for one the gateway has no
        // record of, and leaves the rest of the signed text as it was.
        String sign = pay.merchSign(PayTests.MERCHANT).replace("merchantId=" + PayTests.MERCHANT, "merchantId=800099999999999");
        String[] result = new String[1];
        VerifyMerchantSignTask task = new VerifyMerchantSignTask(host, sign);
        // The listener folds the success flag and the message into one string, so a single
        // equality checks both.
        task.setDoneListener((success, msg) -> result[0] = success + ":" + msg);
        task.execute();
        PayTests.await(() -> result[0] != null);
        assertEquals("false:商户证书验证失败", result[0]);
    }

    @Test
    public void featureCallsWaitForVerificationAndUserInfo() {
        BangfubaoHelper helper = BangfubaoHelper.getInstance();
        // The helper's flags are set directly. When it is unauthenticated, a feature call only
        // toasts; when it is authenticated but has no user info yet, it toasts that the query is
        // still running.
        helper.setAuthenticated(false);
        helper.myBankCards(host);
        PayTests.awaitToast("请先进行用户身份验证");
        helper.setAuthenticated(true);
        helper.setGetUserInfo(false);
        helper.recharge(host);
        PayTests.awaitToast("用户信息查询中");
    }
}
