/*
 * Walks two pay-password reset paths on SDK screens built with Robolectric. One uses an SMS code
 * plus a security question for a wallet opened with a card; the other uses name plus ID number for
 * a signed-in wallet. Each step types into a screen, clicks, then builds the next Activity from
 * the Intent the previous one started, checking each refusal toast before the correct entry. The
 * PayGateway from PayTests.start() supplies the SMS codes and holds the password checked at the
 * end.
 */
package com.brarivio.pay.sdk.activity.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.SmsCodeActivity;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class FindPwdQuestionActivityTest {

    /**
     * findPaymentPassword → SmsCodeActivity → FindPwdCheckWayActivity → question → new pay
     * password.
     */
    @Test
    public void resetsPayPasswordWithSmsAndSecurityAnswer() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13811090001";
        String userNo = PayAccounts.open(pay, PayTests.MERCHANT, "cust-090001", "周忘", PayTests.idNo(phone), phone,
                PayTests.PAY_PWD, "6222020014000027", "0.00");
        // Cleared first, so the wait below can only pass once authenticate has loaded user info
        // again, not on a flag left true by earlier work.
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        PayTests.Told told = PayTests.authenticate(pay, host, "cust-090001", "周忘", phone, PayTests.idNo(phone));
        PayTests.await(() -> !told.said.isEmpty() && BangfubaoHelper.getInstance().isGetUserInfo());

        BangfubaoHelper.getInstance().findPaymentPassword(host);
        Intent next = PayTests.awaitStarted(host);
        // ID_FLAG "1" is carried through; the second test passes the same value to
        // FindPwdCheckWayActivity directly.
        assertEquals("1", next.getStringExtra("ID_FLAG"));
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, next).setup().get();
        // Code held before the request, possibly null; waiting for a different non-null code
        // proves the click produced a fresh one.
        String before = pay.book.smsCode(phone);
        sms.findViewById(R.id.btn_code).performClick();
        PayTests.await(() -> pay.book.smsCode(phone) != null && !pay.book.smsCode(phone).equals(before));
        // a wrong code is refused by the server
        ((EditText) sms.findViewById(R.id.edt_code)).setText("99999");
        commit(sms.findViewById(R.id.btn_commit));
        PayTests.awaitToast("短信验证码不正确");
        ((EditText) sms.findViewById(R.id.edt_code)).setText(pay.book.smsCode(phone));
        commit(sms.findViewById(R.id.btn_commit));

        // After the accepted code, the SMS screen starts the check-way screen; its ID row must be
        // visible for this wallet.
        FindPwdCheckWayActivity way = Robolectric.buildActivity(FindPwdCheckWayActivity.class, PayTests.awaitStarted(sms))
                .setup().get();
        assertEquals(View.VISIBLE, way.findViewById(R.id.rl_id).getVisibility());
        way.findViewById(R.id.rl_question).performClick();
        FindPwdQuestionActivity question = Robolectric.buildActivity(FindPwdQuestionActivity.class,
                PayTests.awaitStarted(way)).setup().get();
        // The question must be the one held for this wallet; the first answer is refused by toast,
        // the second accepted.
        assertEquals("我的出生地?", ((TextView) question.findViewById(R.id.tv_question)).getText().toString());
        ((EditText) question.findViewById(R.id.edt_answer)).setText("上海");
        question.findViewById(R.id.btn).performClick();
        PayTests.awaitToast("密保问题答案不正确");
        ((EditText) question.findViewById(R.id.edt_answer)).setText("北京");
        question.findViewById(R.id.btn).performClick();

        FindPwdInputPwdActivity input = Robolectric.buildActivity(FindPwdInputPwdActivity.class,
                PayTests.awaitStarted(question)).setup().get();
        // the new password takes 8 to 16 characters
        ((EditText) input.findViewById(R.id.edt_pwd)).setText("2468");
        ((EditText) input.findViewById(R.id.edt_confirm)).setText("2468");
        input.findViewById(R.id.btn).performClick();
        // "2468" has 4 characters, below 8, so the resource's length error is shown; "24682468"
        // has exactly 8 and is accepted.
        PayTests.awaitToast(input.getString(R.string.ERROR_NEW_PASS_LENGTH));
        ((EditText) input.findViewById(R.id.edt_pwd)).setText("24682468");
        ((EditText) input.findViewById(R.id.edt_confirm)).setText("24682468");
        input.findViewById(R.id.btn).performClick();
        PayTests.awaitToast("重置支付密码成功");
        // Both checks are needed: the new password must match and the old one must no longer.
        assertTrue(PayAccounts.payPasswordIs(pay, userNo, "24682468"));
        assertFalse(PayAccounts.payPasswordIs(pay, userNo, PayTests.PAY_PWD));
    }

    /**
     * By ID for a wallet with no card: FindPwdAuthActivity checks name and ID (app4080051In), then
     * the new pay password.
     */
    @Test
    public void resetsPayPasswordByNameAndId() throws Exception {
        PayGateway pay = PayTests.start();
        Activity host = PayTests.host();
        String phone = "13811090002";
        PayTests.signIn(pay, host, phone, "郑记", "135790");
        // No SMS step here: the check-way screen is built straight from an Intent carrying ID_FLAG
        // "1".
        FindPwdCheckWayActivity way = Robolectric.buildActivity(FindPwdCheckWayActivity.class,
                new Intent(host, FindPwdCheckWayActivity.class).putExtra("ID_FLAG", "1")).setup().get();
        way.findViewById(R.id.rl_id).performClick();
        FindPwdAuthActivity auth = Robolectric.buildActivity(FindPwdAuthActivity.class, PayTests.awaitStarted(way)).setup().get();
        ((EditText) auth.findViewById(R.id.edt_nm)).setText("郑记");
        ((EditText) auth.findViewById(R.id.edt_id)).setText("110101199001010011");
        // The name matches but this ID number does not, so the identity toast is expected; the ID
        // that PayTests.idNo derives from the phone is accepted next.
        auth.findViewById(R.id.btn).performClick();
        PayTests.awaitToast("身份信息不正确");
        ((EditText) auth.findViewById(R.id.edt_id)).setText(PayTests.idNo(phone));
        auth.findViewById(R.id.btn).performClick();

        FindPwdInputPwdActivity input = Robolectric.buildActivity(FindPwdInputPwdActivity.class,
                PayTests.awaitStarted(auth)).setup().get();
        ((EditText) input.findViewById(R.id.edt_pwd)).setText("97531975");
        ((EditText) input.findViewById(R.id.edt_confirm)).setText("97531975");
        input.findViewById(R.id.btn).performClick();
        // Only the success toast is checked here; unlike the first test, the stored password is
        // not read back.
        PayTests.awaitToast("重置支付密码成功");
    }

    /**
     * Runs the button's enabled-click callback directly rather than performClick; used for the SMS
     * screen's commit, which is pressed twice in a row.
     */
    private static void commit(View button) {
        ((UnClickedLittleButton) button).getCallback().onClickEnable(button);
    }
}
