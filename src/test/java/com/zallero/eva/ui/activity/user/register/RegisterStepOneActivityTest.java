/*
 * Drives the three register activities under Robolectric against the StandinServer that
 * EvaTests.start() gives before each test, covering the FLAG 1 register path, the FLAG 2
 * password-reset path, and the rejections on each step. stepOne fills step one and returns the
 * Intent it starts. stepsTwoAndThree feeds that Intent to step two, types the SMS code the server
 * recorded for the phone, then sets the password on step three and taps its button. Outcomes are
 * read back from server.routes.accounts, and each test uses a phone number of its own.
 */
package com.zallero.eva.ui.activity.user.register;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitStarted;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandinServer;

/** Register in three steps, and reset a forgotten password through the same screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepOneActivityTest {

    /**
     * Reassigned before each test; its accounts route is both seeded (addAccount) and read back
     * (account, smsCode) by the tests.
     */
    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    /** Step one up to the confirmed SMS request; gives the Intent of step two. */
    private Intent stepOne(int flag, String phone) {
        // The FLAG extra picks register (1) or reset (2) on the same activity class, and later
        // steps carry it on.
        RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class,
                new Intent().putExtra("FLAG", flag)).setup().get();
        // Only flag 1 shows the rule row; any other flag must leave it GONE. A wrong flag
        // therefore fails here, before any request is made.
        assertEquals(flag == 1 ? View.VISIBLE : View.GONE, one.findViewById(R.id.registerRuleLinear).getVisibility());
        ((EditText) one.findViewById(R.id.inputPhoneEt)).setText(phone);
        // Next does not send at once: it opens a confirmation dialog, and the tap on that dialog's
        // confirmTv sends the SMS request. awaitStarted then waits for the Intent of step two.
        one.findViewById(R.id.registerNextTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        return awaitStarted(one);
    }

    /** Steps two and three with the code the phone received; gives step three. */
    private RegisterStepThreeActivity stepsTwoAndThree(Intent toTwo, String code, String pwd) {
        // Built from step one's Intent, so PHONE and FLAG reach step two unchanged.
        RegisterStepTwoActivity two = Robolectric.buildActivity(RegisterStepTwoActivity.class, toTwo).setup().get();
        ((EditText) two.findViewById(R.id.codeEt)).setText(code);
        // The next started activity is read right after this tap, with no await.
        two.findViewById(R.id.registerNext2Tv).performClick();
        RegisterStepThreeActivity three = Robolectric.buildActivity(RegisterStepThreeActivity.class,
                shadowOf(two).getNextStartedActivity()).setup().get();
        ((EditText) three.findViewById(R.id.pwdEt)).setText(pwd);
        // This tap sends the register or reset request. The method returns before its outcome, so
        // callers wait with awaitStarted(three).
        three.findViewById(R.id.completeRegisterTv).performClick();
        return three;
    }

    @Test
    public void registersInThreeStepsThenOpensLogin() {
        String phone = "13912340011";
        Intent toTwo = stepOne(1, phone);
        assertEquals(RegisterStepTwoActivity.class.getName(), started(toTwo));
        assertEquals(phone, toTwo.getStringExtra("PHONE"));

        // The code is whatever the server recorded for this phone when step one asked for it.
        RegisterStepThreeActivity three = stepsTwoAndThree(toTwo, server.routes.accounts.smsCode(phone), "abc12345");
        assertEquals(LoginActivity.class.getName(), started(awaitStarted(three)));
        // The stored password is compared as typed, "abc12345".
        assertEquals("abc12345", server.routes.accounts.account(phone).get("pwd"));
    }

    @Test
    public void resetsForgottenPasswordWithFlagTwo() {
        String phone = "13912340012";
        // A reset needs an existing account. It is seeded with the old password so that the last
        // assertion proves the password was replaced.
        server.routes.accounts.addAccount(phone, "old12345");
        RegisterStepThreeActivity three = stepsTwoAndThree(stepOne(2, phone), server.routes.accounts.smsCode(phone), "new12345");
        // The button text differs under flag 2, which shows the flag reached step three through
        // steps one and two.
        assertEquals("修改密码", ((TextView) three.findViewById(R.id.completeRegisterTv)).getText().toString());
        assertEquals(LoginActivity.class.getName(), started(awaitStarted(three)));
        awaitToast("密码修改成功，请重新登录");
        assertEquals("new12345", server.routes.accounts.account(phone).get("pwd"));
    }

    @Test
    public void stepsRejectBadInputAndServerErrors() {
        // No FLAG extra is given. The check of a ten-digit number happens before any dialog, so
        // only a toast follows.
        RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.inputPhoneEt)).setText("1391234001");
        one.findViewById(R.id.registerNextTv).performClick();
        awaitToast("请输入正确的手机号");

        // A phone registered already, and an unknown phone for a reset: the server's codes are shown.
        String phone = "13912340013";
        server.routes.accounts.addAccount(phone, "abc12345");
        // Flag 1 uses the phone just registered and flag 2 an unregistered one. Each run must show
        // the server's code as a toast and start no step two.
        for (int flag = 1; flag <= 2; flag++) {
            RegisterStepOneActivity step = Robolectric.buildActivity(RegisterStepOneActivity.class,
                    new Intent().putExtra("FLAG", flag)).setup().get();
            ((EditText) step.findViewById(R.id.inputPhoneEt)).setText(flag == 1 ? phone : "13912340014");
            step.findViewById(R.id.registerNextTv).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
            awaitToast(flag == 1 ? "1001" : "1002");
            assertNull(shadowOf(step).getNextStartedActivity());
        }

        // Step three is built directly from an Intent, skipping steps one and two, so no SMS code
        // was requested for this phone in the test.
        Intent toThree = new Intent().putExtra("PHONE", "13912340015").putExtra("VCODE", "000000").putExtra("FLAG", 1);
        RegisterStepThreeActivity three = Robolectric.buildActivity(RegisterStepThreeActivity.class, toThree).setup().get();
        EditText pwd = three.findViewById(R.id.pwdEt);
        // Five characters fail the length check before any request.
        pwd.setText("abc12");
        three.findViewById(R.id.completeRegisterTv).performClick();
        awaitToast("密码长度为6~16位");
        // Eight letters pass the length check but fail the digits-and-letters rule.
        pwd.setText("abcdefgh");
        three.findViewById(R.id.completeRegisterTv).performClick();
        awaitToast("密码必须为数字和字母的组合");
        // Both local checks pass, so the request reaches the server, which answers with the code
        // checked next.
        pwd.setText("abc12345");
        three.findViewById(R.id.completeRegisterTv).performClick();
        awaitToast("1004");
        // The refused request leaves no account behind.
        assertNull(server.routes.accounts.account("13912340015"));
    }
}
