/*
 * Sends form POST requests through one shared OkHttp client. Both post overloads end in the
 * three-argument one, which builds the form and enqueues the call. OkHttp reads the response on
 * its own thread, and MAIN then delivers either onResponse or onError on the UI thread, so the
 * callbacks may touch views.
 */
package com.zallero.eva.newbase;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XPresenter's model: posts the params as a form to the url and hands the body text, or the
 * failure, to the callback on the main thread. A non-2xx answer is a failure.
 */
public class XModel {

    /**
     * Static, so every XModel instance shares the same connection pool and threads; it allows 15 s
     * to connect and 30 s to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void post(String url, StringCallback callback) {
        post(url, callback, Collections.<String, String>emptyMap());
    }

    public void post(String url, final StringCallback callback, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or null value are skipped rather than sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    // The body is read in full before the finally block closes the response,
                    // because string() cannot be called after close.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read error takes the same path as a network failure, so the caller sees
                    // onError.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // This check runs after the body has been read and closed. A 404 therefore still
                // consumes its body, then becomes an IOException naming the code and the request
                // url.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code() + " for " + call.request().url()));
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}
