/*
 * Tests LoginActivity against StandinServer in password mode and SMS-code mode. Each test gets a
 * new server and a freshly built activity. The test instance is registered on the default EventBus
 * around each test, so onEvent records any login event. Accounts are created directly on the
 * server, and the server also supplies the issued SMS code.
 */
package com.zallero.eva.ui.activity.user;

import static com.zallero.eva.EvaTests.await;
import static com.zallero.eva.EvaTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.zallero.eva.EvaTests;
import com.zallero.eva.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandinServer;

/** Log in with phone and password, or with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandinServer server;
    private LoginActivity login;
    /**
     * Filled by onEvent on the default EventBus. Tests read events.get(0) for the first event
     * posted.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    @Before
    public void setUp() {
        server = EvaTests.start();
        // Registered before the activity is built, so events posted during setup are recorded too.
        // The default bus outlives the test, so tearDown must unregister.
        EventBus.getDefault().register(this);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * inputPwdEdit holds the password or the SMS code, depending on the current mode.
     */
    private void type(String phone, String pwdOrCode) {
        ((EditText) login.findViewById(R.id.inputPhoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.inputPwdEdit)).setText(pwdOrCode);
    }

    @Test
    public void logsInWithPasswordAndSavesTheUser() {
        String phone = "13712340021";
        // addAccount returns an array whose first element is the new user id.
        String id = server.routes.accounts.addAccount(phone, "abc12345")[0];
        type(phone, "abc12345");
        login.findViewById(R.id.loginTv).performClick();
        await(login::isFinishing);

        User user = User.getCurrentUser(RuntimeEnvironment.getApplication());
        assertEquals(id, user.getId());
        assertEquals(phone, user.getMobphone());
        // The nickname comes from the last four digits: 13712340021 gives "用户0021".
        assertEquals("用户0021", user.getNickname());
        assertEquals("K" + id, user.getKuserid());
        assertNotNull(user.getAccessToken());
        assertEquals(Integer.valueOf(EventConstants.LOGIN_EVENT), events.get(0));
    }

    @Test
    public void logsInWithAnSmsCode() {
        String phone = "13712340022";
        server.routes.accounts.addAccount(phone, "abc12345");
        // Switches the screen to SMS-code mode before the code is requested.
        login.findViewById(R.id.loginModeTv).performClick();
        type(phone, "");
        login.findViewById(R.id.getCodeTv).performClick();
        awaitToast("验证码已发送");
        ((EditText) login.findViewById(R.id.inputPwdEdit)).setText(server.routes.accounts.smsCode(phone));
        login.findViewById(R.id.loginTv).performClick();
        await(login::isFinishing);
        assertEquals(phone, User.getCurrentUser(RuntimeEnvironment.getApplication()).getMobphone());
        assertEquals(Integer.valueOf(EventConstants.LOGIN_EVENT), events.get(0));
    }

    @Test
    public void showsInputChecksAndServerCodes() {
        String phone = "13712340023";
        server.routes.accounts.addAccount(phone, "abc12345");
        // A 10-digit number is refused locally with a format toast before any server call.
        type("1371234002", "abc12345");
        login.findViewById(R.id.loginTv).performClick();
        awaitToast("请输入正确格式手机号");
        type(phone, "abc99999");
        login.findViewById(R.id.loginTv).performClick();
        // A wrong password and an unknown phone each surface the server's error code raw in the
        // toast.
        awaitToast("1003");
        type("13712340024", "abc12345");
        login.findViewById(R.id.loginTv).performClick();
        awaitToast("1002");

        login.findViewById(R.id.loginModeTv).performClick();
        type(phone, "123");
        login.findViewById(R.id.loginTv).performClick();
        // In SMS mode a code shorter than 4 characters is refused locally.
        awaitToast("验证码不少于4位");
        type("13712340024", "");
        login.findViewById(R.id.getCodeTv).performClick();
        awaitToast("1002");
        type(phone, "000000");
        login.findViewById(R.id.loginTv).performClick();
        awaitToast("1004");
        // After every failed attempt no user may be saved.
        assertNull(User.getCurrentUser(RuntimeEnvironment.getApplication()));
    }
}
