/*
 * Opens account screens directly from Intents and runs registration, SMS login, forgotten-password
 * reset and password change against StandinServer. The smsCode helper types the phone, requests a
 * code and reads back what the server issued. Each flow then checks the server's kept password or
 * the saved current user, or which activity was started next.
 */
package com.zallero.eva.ui.activity.user;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitStarted;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/** The older account screens that nothing links to, each opened from its own Intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

    private StandinServer server;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps 获取验证码 and gives the code that the phone received. */
    private String smsCode(Activity screen, String phone) {
        type(screen, R.id.edt_phone_nb, phone);
        screen.findViewById(R.id.btn_get_sms).performClick();
        awaitToast("验证码已发送");
        return server.routes.accounts.smsCode(phone);
    }

    @Test
    public void registersThenLogsInWithSmsCode() {
        String phone = "13512340061";
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.edt_sms_code, smsCode(regist, phone));
        type(regist, R.id.edt_pwd, "abc12345");
        regist.findViewById(R.id.btn_regist).performClick();
        // Registration hands off to LoginActivity, and the server keeps the chosen password for
        // the phone.
        assertEquals(LoginActivity.class.getName(), started(awaitStarted(regist)));
        assertEquals("abc12345", server.routes.accounts.account(phone).get("pwd"));

        LoginBySMSCodeActivity login = Robolectric.buildActivity(LoginBySMSCodeActivity.class).setup().get();
        type(login, R.id.edt_sms_code, smsCode(login, phone));
        login.findViewById(R.id.btn_confirm).performClick();
        // The home screen is compared by class name string.
        assertEquals("com.zallero.eva.ui.activity.HomeActivity", started(awaitStarted(login)));
        assertEquals(phone, User.getCurrentUser(RuntimeEnvironment.getApplication()).getMobphone());
    }

    @Test
    public void resetsForgottenPasswordThenChangesIt() {
        String phone = "13512340062";
        server.routes.accounts.addAccount(phone, "abc12345");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.edt_sms_code, smsCode(forget, phone));
        type(forget, R.id.edt_pwd, "reset777");
        forget.findViewById(R.id.btn_confirm).performClick();
        awaitToast("密码已重置");
        assertEquals("reset777", server.routes.accounts.account(phone).get("pwd"));

        // ResetPwdActivity works on the current user, so another account is logged in first. A
        // wrong old password shows the server code before the correct one succeeds.
        EvaTests.logIn(server, "13512340063", "abc12345");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(reset, R.id.edt_pwd, "wrong123");
        type(reset, R.id.edt_pwd_new, "change888");
        reset.findViewById(R.id.btn_confirm).performClick();
        awaitToast("1003");
        type(reset, R.id.edt_pwd, "abc12345");
        reset.findViewById(R.id.btn_confirm).performClick();
        awaitToast("密码已修改");
        assertEquals("change888", server.routes.accounts.account("13512340063").get("pwd"));

        // FragetPwdActivity is only checked to build and produce a window.
        assertNotNull(Robolectric.buildActivity(FragetPwdActivity.class).setup().get().getWindow().getDecorView());
    }
}
