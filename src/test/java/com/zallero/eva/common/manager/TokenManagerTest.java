/*
 * Exercises the account endpoints and TokenManager.refreshToken through OkHttpUtils under a bare
 * Application. The sequence is a code request, registration with a wrong and then the real SMS
 * code, a repeated code request, a wrong and then a right login, and two refresh rounds. post()
 * encrypts sensitive fields with a fresh AES key and sends that key RSA-wrapped in a header. The
 * local await() turns callbacks into results by polling an AtomicReference while idling the main
 * looper.
 */
package com.zallero.eva.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.zallero.eva.bean.EvaUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;
import standin.server.StandinServer;

/** Register, log in and refresh the token against the stand-in server, through the app's HTTP layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenManagerTest {

    private StandinServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandinServer.pointJvmHere();
        app = RuntimeEnvironment.getApplication();
        // Only OkHttpUtils is set up, because the config puts a plain Application in place of the
        // app's own start-up.
        OkHttpUtils.init(app);
    }

    @Test
    public void registerLoginAndRefreshRoundTrip() throws Exception {
        String phone = "13800000001";
        assertEquals(BaseBean.SUCCESS_CODE, post("https://api.register-service.example/sms/smsCode", phone, "tel", phone, "regiestStatus", "1").code);
        // A wrong SMS code must be refused with 1004 before the real code is read from the
        // server's account routes.
        assertEquals("1004", post("https://api.register-service.example/user/regist", phone,
                "mobphone", phone, "pwd", "abc12345", "sms", "000000x").code);
        String sms = server.routes.accounts.smsCode(phone);
        assertEquals(BaseBean.SUCCESS_CODE, post("https://api.register-service.example/user/regist", phone,
                "mobphone", phone, "pwd", "abc12345", "sms", sms).code);
        // Asking again for a registration code for the now-registered phone must give 1001.
        assertEquals("1001", post("https://api.register-service.example/sms/smsCode", phone, "tel", phone, "regiestStatus", "1").code);

        // A wrong password must give 1003 before the right one logs in.
        assertEquals("1003", post("https://api.app.example/user/login", phone, "mobphone", phone, "pwd", "wrong999").code);
        Result login = post("https://api.app.example/user/login", phone, "mobphone", phone, "pwd", "abc12345");
        assertEquals(BaseBean.SUCCESS_CODE, login.code);
        EvaUser evaUser = login.bean.getData();
        // The phone comes back encrypted under the AES key this request sent, so login.key
        // decrypts it.
        assertEquals(phone, AesNetUtil.decryptData(login.key, evaUser.getMobphone()));

        User user = new User();
        user.setId(evaUser.getId());
        user.setAccessToken(evaUser.getAccessToken());
        user.setRefreshToken(evaUser.getRefreshToken());
        // Timestamp 0 dates the saved token far in the past, ahead of the first refresh.
        user.setTimestamp(0);
        User.saveUser(app, user);
        AtomicReference<String> outcome = new AtomicReference<>();
        TokenManager.refreshToken(app, new TokenCallback() {
            @Override
            public void onSuccess(User refreshed) {
                outcome.set("ok");
            }

            @Override
            public void onFailed() {
                outcome.set("failed");
            }
        });
        await(outcome);
        assertEquals("ok", outcome.get());
        User refreshed = User.getCurrentUser(app);
        // A different access token shows that the refresh replaced the saved one.
        assertNotEquals(evaUser.getAccessToken(), refreshed.getAccessToken());

        // 101 minutes on, the home tabs refresh at once with the same refresh token: all stay logged in.
        refreshed.setTimestamp(0);
        User.saveUser(app, refreshed);
        AtomicReference<String> second = new AtomicReference<>();
        // outcome is cleared so that the wait below needs the second round's callback rather than
        // the first round's ok.
        outcome.set(null);
        // Both refreshes start before either answer arrives, so both present the same saved
        // refresh token.
        for (AtomicReference<String> each : java.util.Arrays.asList(outcome, second)) {
            TokenManager.refreshToken(app, new TokenCallback() {
                @Override
                public void onSuccess(User u) {
                    each.set("ok");
                }

                @Override
                public void onFailed() {
                    each.set("failed");
                }
            });
        }
        await(outcome);
        await(second);
        // The concatenation checks both callbacks at once: it is okok only if each one succeeded,
        // and a failure would give okfailed or failedok.
        assertEquals("okok", outcome.get() + second.get());
        assertNotNull(User.getCurrentUser(app));
    }

    /**
     * key is the AES key used for one call. code holds the errorCode on success or the exception
     * message on error. bean is set only on success.
     */
    private static final class Result {
        String key;
        String code;
        BaseBean<EvaUser> bean;
    }

    /** Posts as the account screens do: AES fields, the AES key RSA-wrapped in X-AESKey. */
    private Result post(String url, String phone, String... pairs) throws Exception {
        Result result = new Result();
        // A new AES key is made for each call, and the same key is what decrypts fields in the
        // answer.
        result.key = AesNetUtil.generateKey();
        Map<String, String> params = new HashMap<>();
        // pairs alternate name and value, so an odd count would read past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            // Only tel, mobphone and pwd are encrypted, while sms and regiestStatus go as plain
            // text.
            boolean secret = pairs[i].equals("tel") || pairs[i].equals("mobphone") || pairs[i].equals("pwd");
            params.put(pairs[i], secret ? AesNetUtil.encryptData(result.key, pairs[i + 1]) : pairs[i + 1]);
        }
        AtomicReference<String> done = new AtomicReference<>();
        OkHttpUtils.post(url)
                .headers("X-AESKey", RSAUtils.encryptByPublicKey(result.key))
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseBean<EvaUser>>() {
                    @Override
                    public void onSuccess(BaseBean<EvaUser> bean, Call call, Response response) {
                        result.bean = bean;
                        done.set(bean.getErrorCode());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // An error must still carry a response, so the server did answer. Its
                        // exception message then becomes the result's code.
                        assertNotNull("no answer from the stand-in: " + e, response);
                        done.set(e.getMessage());
                    }
                });
        await(done);
        result.code = done.get();
        return result;
    }

    /**
     * Unlike EvaTests.await, this sleeps before each idle and waits only for a non-null value;
     * 1200 × 25 ms allows about 30 seconds.
     */
    private static void await(AtomicReference<String> value) throws InterruptedException {
        for (int i = 0; i < 1200 && value.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", value.get() != null);
    }
}
