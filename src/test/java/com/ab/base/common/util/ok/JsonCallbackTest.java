/*
 * Runs JsonCallback against a local JDK HttpServer to check how OkHttpUtils posts form parameters
 * and how the callback sorts results. Each test posts to one path: /ok answers a well-formed body
 * with errorCode 0000, /code answers an error code, and any other path answers HTML. post() blocks
 * the test thread and pumps Robolectric's main looper until onSuccess or onError marks the shared
 * Result done. lastRequestBody lets a test see the form body the server received.
 */
package com.ab.base.common.util.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.TokenBean;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonCallbackTest {
    private HttpServer server;
    private String base;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it after
     * the callback.
     */
    private volatile String lastRequestBody;

    @Before
    public void setUp() throws Exception {
        OkHttpUtils.init(RuntimeEnvironment.getApplication());
        // Port 0 takes a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read for every path before answering, so each test can check what was
            // sent.
            lastRequestBody = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String body;
            if (path.equals("/ok")) {
                body = "{\"errorCode\":\"0000\",\"msg\":\"ok\",\"data\":{\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}}";
            } else if (path.equals("/code")) {
                body = "{\"errorCode\":\"4003\",\"msg\":\"请登录\",\"data\":null}";
            } else {
                body = "<html>not json</html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Every answer has status 200, so the error tests reach onError through the body
            // alone, not through the status.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void successBodyIsParsedIntoTheCallbacksType() throws Exception {
        Result result = post("/ok");
        assertNull(result.error);
        assertEquals("a1", result.bean.getData().getAccessToken());
        assertEquals("r1", result.bean.getData().getRefreshToken());
        // Parameters arrive form-encoded in the order they were added, with the int 2 sent as its
        // text.
        assertEquals("userid=7&page=2", lastRequestBody);
    }

    @Test
    public void errorCodeReachesOnErrorAsTheMessage() throws Exception {
        Result result = post("/code");
        assertNull(result.bean);
        // onError still receives the Response, since the HTTP exchange itself succeeded.
        assertNotNull(result.response);
        // A non-success errorCode is handed over as the exception message, not the msg text.
        assertEquals("4003", result.error.getMessage());
    }

    @Test
    public void malformedBodyReachesOnError() throws Exception {
        Result result = post("/bad");
        assertNull(result.bean);
        assertNotNull(result.response);
        // HTML that Gson cannot read reaches onError as Gson's JsonParseException instead of being
        // thrown to the caller.
        assertTrue(result.error instanceof JsonParseException);
    }

    private Result post(String path) throws InterruptedException {
        final Result result = new Result();
        OkHttpUtils.post(base + path)
                .headers("Accept", "application/json")
                .params("userid", "7")
                .params("page", 2)
                .execute(new JsonCallback<BaseBean<TokenBean>>() {
                    @Override
                    public void onSuccess(BaseBean<TokenBean> bean, Call call, Response response) {
                        result.bean = bean;
                        result.done = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        result.response = response;
                        result.error = e;
                        result.done = true;
                    }
                });
        // Waits up to 10 seconds; idling the main looper on each turn runs the callbacks queued
        // for the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails with this message, instead of returning a half-filled Result, when neither
        // callback arrived in time.
        assertTrue("callback not delivered", result.done);
        return result;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // read returns -1 at the end of the stream; each pass copies only the n bytes actually
        // read.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class Result {
        /**
         * Only done is volatile. The other fields are written before it in the callback and read
         * after it is seen true, and that ordering makes them visible.
         */
        volatile boolean done;
        BaseBean<TokenBean> bean;
        Response response;
        Exception error;
    }
}
