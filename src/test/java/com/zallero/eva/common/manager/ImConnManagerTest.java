/*
 * Resets ImConnManager's singleton and the RongIM connection before each test. The tests then call
 * connect() once for a freshly logged-in user and once for a user whose access token was replaced.
 * The outcome is checked through RongIMClient and the saved User.
 */
package com.zallero.eva.common.manager;

import static com.zallero.eva.EvaTests.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ab.base.bean.User;
import com.zallero.eva.EvaTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import standin.server.StandinServer;

/** The IM connection with the token the server issues, and a rejected login. */
@RunWith(RobolectricTestRunner.class)
public class ImConnManagerTest {

    private StandinServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandinServer.pointJvmHere();
        app = RuntimeEnvironment.getApplication();
        // The manager keeps the first context it is given, which belongs to an earlier test's app.
        Field instance = ImConnManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field cleared, getInstance(app) below creates a fresh manager bound to
        // this test's app.
        instance.set(null, null);
        // Disconnecting first means a connection left by an earlier test cannot satisfy the wait.
        RongIM.getInstance().disconnect();
    }

    @Test
    public void connectsWithTheServersTokenAndKeepsIt() {
        User user = EvaTests.logIn(server, "13900000704", "abc12345");
        ImConnManager.getInstance(app).connect();
        // The client reports this user id only once connect has used the IM token the server
        // issued.
        await(() -> user.getId().equals(RongIMClient.getInstance().getCurrentUserId()));
        // The test expects the saved user's flag1 to hold that token, which is built from the user
        // id and a fixed suffix.
        assertEquals(user.getId() + "@stand-in", User.getCurrentUser(app).getFlag1());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void aRejectedLoginClearsTheUser() {
        User user = EvaTests.logIn(server, "13900000705", "abc12345");
        // This replaced access token makes the login behind connect fail, and the wait ends once
        // that failure clears the saved user.
        user.setAccessToken("expired");
        User.saveUser(app, user);
        ImConnManager.getInstance(app).connect();
        await(() -> User.getCurrentUser(app) == null);
    }
}
