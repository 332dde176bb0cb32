// Stand-in for JsBridge (com.apkfuns.jsbridge, not served): only the members the app calls.
package com.apkfuns.jsbridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** The bridge's protocol name (the page's global object) and its modules by name. */
public class JSBridgeConfig {

    private String protocol = "JsBridge";
    private final Map<String, Class<? extends JsModule>> modules = new LinkedHashMap<>();

    JSBridgeConfig() {
    }

    public JSBridgeConfig setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    /** Registers module classes under their getModuleName(); registering again replaces. */
    @SafeVarargs
    public final JSBridgeConfig registerModule(Class<? extends JsModule>... classes) {
        for (Class<? extends JsModule> c : classes) {
            try {
                modules.put(c.newInstance().getModuleName(), c);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("JsModule needs a public no-argument constructor: " + c, e);
            }
        }
        return this;
    }

    String getProtocol() {
        return protocol;
    }

    Map<String, Class<? extends JsModule>> getModules() {
        return modules;
    }
}
