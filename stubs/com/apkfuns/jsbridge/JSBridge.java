// Stand-in for JsBridge (com.apkfuns.jsbridge, not served): only the members the app calls.
// injectJs gives the page an object named after the protocol with one function per public static
// method of each module. A call reaches onJsPrompt as
//   <protocol>://<module>.<method>?{"__jsbridge_args__":[...]}
// where a page function argument is sent as {"__jsbridge_cb__":"<id>"}. callJsPrompt runs the
// module's static method, filling each parameter by its type: the Context (or activity) and the
// WebView, a JSCallback for each page function, and the page's other arguments in order
// (String, JSONObject, JSONArray, numbers, booleans; objects sent as JSON text to a String).
// A message whose JSON has no "__jsbridge_args__" is taken as one argument.
package com.apkfuns.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSBridge {

    static final String ARGS = "__jsbridge_args__";
    static final String CALLBACK = "__jsbridge_cb__";

    private static final JSBridgeConfig CONFIG = new JSBridgeConfig();

    private JSBridge() {
    }

    public static JSBridgeConfig getConfig() {
        return CONFIG;
    }

    /**
     * Runs the module method named in the prompt message. Returns the method's result as text
     * ("" for void or null), null when the message is not for this bridge, or "error: ..." when
     * the module or method is unknown or the call fails.
     */
    public static String callJsPrompt(Context context, WebView webView, String message) {
        String prefix = CONFIG.getProtocol() + "://";
        if (message == null || !message.startsWith(prefix)) {
            return null;
        }
        String rest = message.substring(prefix.length());
        int query = rest.indexOf('?');
        String target = query < 0 ? rest : rest.substring(0, query);
        String json = query < 0 ? "" : rest.substring(query + 1);
        int dot = target.indexOf('.');
        if (dot <= 0 || dot == target.length() - 1) {
            return "error: bad call " + target;
        }
        Class<? extends JsModule> module = CONFIG.getModules().get(target.substring(0, dot));
        if (module == null) {
            return "error: no module " + target.substring(0, dot);
        }
        Method method = findMethod(module, target.substring(dot + 1));
        if (method == null) {
            return "error: no method " + target;
        }
        List<Object> args = new ArrayList<>();
        try {
            if (!json.trim().isEmpty()) {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.optJSONArray(ARGS);
                if (array == null) {
                    args.add(object);
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        args.add(array.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            return "error: bad arguments " + e.getMessage();
        }
        try {
            Object result = method.invoke(null, fill(method.getParameterTypes(), context, webView, args));
            return result == null ? "" : String.valueOf(result);
        } catch (InvocationTargetException e) {
            return "error: " + e.getCause();
        } catch (IllegalAccessException | IllegalArgumentException | JSONException e) {
            return "error: " + e;
        }
    }

    /** Gives the page its bridge object; call it once the page has loaded. */
    public static void injectJs(WebView webView) {
        String p = JSONObject.quote(CONFIG.getProtocol());
        StringBuilder js = new StringBuilder();
        js.append("(function(){var B=window[").append(p).append("]||(window[").append(p).append("]={});")
                .append("B.__cbs=B.__cbs||{};B.__n=B.__n||0;")
                .append("B.__call=function(m,f,a){var args=[];for(var i=0;i<a.length;i++){var v=a[i];")
                .append("if(typeof v==='function'){var id='cb'+(++B.__n);B.__cbs[id]=v;")
                .append("var c={};c['").append(CALLBACK).append("']=id;args.push(c);}")
                .append("else{args.push(v===undefined?null:v);}}")
                .append("var o={};o['").append(ARGS).append("']=args;")
                .append("return prompt(").append(p).append("+'://'+m+'.'+f+'?'+JSON.stringify(o));};")
                .append("B.__callback=function(id,args){var cb=B.__cbs[id];")
                .append("if(cb){delete B.__cbs[id];cb.apply(null,args);}};");
        for (Map.Entry<String, Class<? extends JsModule>> entry : CONFIG.getModules().entrySet()) {
            String m = JSONObject.quote(entry.getKey());
            js.append("B[").append(m).append("]=B[").append(m).append("]||{};");
            for (Method method : entry.getValue().getMethods()) {
                if (!Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String f = JSONObject.quote(method.getName());
                js.append("B[").append(m).append("][").append(f).append("]=function(){return B.__call(")
                        .append(m).append(',').append(f).append(",arguments);};");
            }
        }
        js.append("})();");
        webView.evaluateJavascript(js.toString(), null);
    }

    private static Method findMethod(Class<?> module, String name) {
        for (Method method : module.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Object[] fill(Class<?>[] types, Context context, WebView webView, List<Object> args)
            throws JSONException {
        List<String> callbacks = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof JSONObject && ((JSONObject) arg).length() == 1 && ((JSONObject) arg).has(CALLBACK)) {
                callbacks.add(((JSONObject) arg).getString(CALLBACK));
            } else {
                values.add(arg);
            }
        }
        Object[] out = new Object[types.length];
        int nextCallback = 0;
        int nextValue = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (type == JSCallback.class) {
                // A method asking for a callback the page did not pass gets one that calls nothing.
                String id = nextCallback < callbacks.size() ? callbacks.get(nextCallback++) : "";
                out[i] = new JSCallback(webView, CONFIG.getProtocol(), id);
            } else if (type != Object.class && type.isInstance(context)) {
                out[i] = context;
            } else if (type != Object.class && type.isInstance(webView)) {
                out[i] = webView;
            } else {
                Object value = nextValue < values.size() ? values.get(nextValue++) : null;
                out[i] = convert(type, value);
            }
        }
        return out;
    }

    private static Object convert(Class<?> type, Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            if (!type.isPrimitive()) {
                return null;
            }
            if (type == boolean.class) {
                return false;
            }
            value = 0;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        }
        if (type == JSONArray.class) {
            return value instanceof JSONArray ? value : new JSONArray(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        }
        return value;
    }
}
