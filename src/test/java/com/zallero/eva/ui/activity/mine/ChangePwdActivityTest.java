/*
 * Checks ChangePwdActivity through submit, which fills the old, new and confirm fields and taps
 * the toolbar's right-hand text. The tests cover a successful change, the local input checks, a
 * wrong old password, and a saved login whose token the server does not accept. A successful
 * change and a rejected token both start LoginActivity and leave no current user saved. The failed
 * cases leave the server's stored password as it was.
 */
package com.zallero.eva.ui.activity.mine;

import static com.zallero.eva.EvaTests.awaitStarted;
import static com.zallero.eva.EvaTests.awaitToast;
import static com.zallero.eva.EvaTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/** Change the password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private StandinServer server;
    /**
     * Set by each test after logging in; submit reads its fields from it.
     */
    private ChangePwdActivity screen;

    @Before
    public void setUp() {
        server = EvaTests.start();
    }

    private void submit(String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.oldPwdEdit)).setText(old);
        ((EditText) screen.findViewById(R.id.pwdEdit2)).setText(fresh);
        ((EditText) screen.findViewById(R.id.confirmPwdEdit2)).setText(confirm);
        screen.findViewById(R.id.toolbar_right_text).performClick();
    }

    @Test
    public void changesPasswordThenLogsOut() {
        EvaTests.logIn(server, "13612340031", "abc12345");
        screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // On success the stored password changes and the user is logged out, which the test checks
        // through the saved user being null.
        submit("abc12345", "newpwd888", "newpwd888");
        assertEquals(LoginActivity.class.getName(), started(awaitStarted(screen)));
        assertEquals("newpwd888", server.routes.accounts.account("13612340031").get("pwd"));
        assertNull(User.getCurrentUser(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void checksNewPasswordAndOldOne() {
        EvaTests.logIn(server, "13612340032", "abc12345");
        screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each case breaks one rule and expects its own toast. "abc1234" has 7 characters;
        // "abcdefgh" has letters only; the confirmation differs in its last digit. The last case
        // is valid except for the old password, and the server's error text "1003" comes back as
        // the toast.
        submit("abc12345", "abc1234", "abc1234");
        awaitToast("新密码长度为8~16位");
        submit("abc12345", "abcdefgh", "abcdefgh");
        awaitToast("新密码必须为数字和字母的组合");
        submit("abc12345", "newpwd888", "newpwd889");
        awaitToast("两次输入的密码不一致");
        submit("wrong1234", "newpwd888", "newpwd888");
        awaitToast("1003");
        assertEquals("abc12345", server.routes.accounts.account("13612340032").get("pwd"));
    }

    @Test
    public void aStaleLoginOpensTheLoginScreen() {
        User user = EvaTests.logIn(server, "13612340033", "abc12345");
        // The token is replaced and saved before the screen is built, so the activity reads the
        // token from storage and the server refuses it.
        user.setAccessToken("stale-token");
        User.saveUser(RuntimeEnvironment.getApplication(), user);
        screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        submit("abc12345", "newpwd888", "newpwd888");
        assertEquals(LoginActivity.class.getName(), started(awaitStarted(screen)));
        assertNull(User.getCurrentUser(RuntimeEnvironment.getApplication()));
    }
}
