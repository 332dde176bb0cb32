// Stand-in for JsBridge (com.apkfuns.jsbridge, not served): only the members the app calls.
package com.apkfuns.jsbridge;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/** A page function handed to a module method; apply calls it back in the page. */
public class JSCallback {

    private final WebView webView;
    private final String protocol;
    private final String id;

    JSCallback(WebView webView, String protocol, String id) {
        this.webView = webView;
        this.protocol = protocol;
        this.id = id;
    }

    /** Calls the page function with the given arguments (strings arrive as strings, JSON as objects). */
    public void apply(Object... args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        final String script = "window[" + JSONObject.quote(protocol) + "]&&window[" + JSONObject.quote(protocol)
                + "].__callback(" + JSONObject.quote(id) + "," + array + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
