package com.zallero.eva;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.server.StandinServer;

/**
 * What the app's tests share: the stand-in server, waiting for its answers, and a logged-in user.
 */
public final class EvaTests {

    private EvaTests() {
    }

    /** Points the app at the stand-in and does what evaApp does for the HTTP layer. */
    public static StandinServer start() {
        StandinServer server = StandinServer.pointJvmHere();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        OkHttpUtils.init(app);
        return server;
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for a toast with this text, then forgets the toasts so that the next wait needs a new one. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits for the activity to start another one and gives its Intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Registers the phone on the stand-in and saves its logged-in User, as LoginActivity would. */
    public static User logIn(StandinServer server, String phone, String pwd) {
        String[] account = server.routes.accounts.addAccount(phone, pwd);
        User user = new User();
        user.setId(account[0]);
        user.setAccessToken(account[1]);
        user.setRefreshToken(account[2]);
        user.setTimestamp(TimeUtils.getNowMills());
        user.setMobphone(phone);
        user.setNickname(server.routes.accounts.account(phone).get("nickname"));
        user.setUsertype("1");
        user.setCertify("2");
        User.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    public static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
