// Stand-in for okhttputils (com.zhy:okhttputils, pre-2.6 API, not served): only the members the app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Receives a request's body as text, or the failure. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
