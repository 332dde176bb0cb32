package com.brarivio.pay.sdk.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.ISDKCallback;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.server.StandinServer;
import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

/** What the tests of pay SDK jobs 73-82 share: a wallet user that the host app has authenticated. */
public final class PayFixture {

    /** A merchant that the stand-in knows (pay-seed.json). */
    public static final String MERCHANT = "800010000060049";
    /** Pay password of the fixture's users. */
    public static final String PAY_PWD = "135790";

    public final PayGateway pay;
    public final Activity host;
    public String userNo;
    public String phone;

    private PayFixture(PayGateway pay, Activity host) {
        this.pay = pay;
        this.host = host;
    }

    /** Starts the stand-in and a host screen, as the host app has them. */
    public static PayFixture start() {
        StandinServer server = StandinServer.pointJvmHere();
        BangfubaoApplication.context = RuntimeEnvironment.getApplication();
        PayGateway.bankSettles = false;
        return new PayFixture(server.routes.pay, Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Opens a wallet for host customer p17-&lt;n&gt; (phone 13817&lt;n, six digits&gt;, an ICBC debit
     * card, the balance given) and authenticates it through checkUserAuthentication, waiting
     * until the SDK has the user info.
     */
    public PayFixture login(String n, String name, String balance) throws Exception {
        phone = "13817" + n;
        userNo = PayAccounts.open(pay, MERCHANT, "p17-" + n, name, "11010119900101" + n.substring(2), phone,
                PAY_PWD, "6222021717000001113", balance);
        final String[] said = new String[1];
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        BangfubaoHelper.getInstance().checkUserAuthentication(host, pay.merchSign(MERCHANT), "p17-" + n, name, phone,
                "00", "11010119900101" + n.substring(2), "host-token-" + n, new ISDKCallback() {
                    @Override
                    public void doSuccess(String message) {
                        said[0] = message;
                    }

                    @Override
                    public void doFail(String message) {
                        said[0] = "fail:" + message;
                    }
                }, true, MERCHANT);
        await(() -> said[0] != null && BangfubaoHelper.getInstance().isGetUserInfo());
        assertEquals("身份验证通过", said[0]);
        return this;
    }

    /** Runs the main looper until the condition holds (the SDK's answers come on other threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits for the screen to start another one of the given class and gives its Intent. */
    public static Intent awaitStarted(Activity from, Class<?> next) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = screen.findViewById(id);
        if (v instanceof UnClickedLittleButton) {
            // It takes one click per two seconds of wall-clock time: this is a click after that.
            ((UnClickedLittleButton) v).getCallback().onClickEnable(v);
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
