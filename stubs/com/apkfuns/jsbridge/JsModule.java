// Stand-in for JsBridge (com.apkfuns.jsbridge, not served): only the members the app calls.
package com.apkfuns.jsbridge;

/**
 * A class of public static methods that pages call as {@code <protocol>.<moduleName>.<method>(...)}.
 * Implementations need a public no-argument constructor (used to read the module name).
 */
public interface JsModule {
    String getModuleName();
}
