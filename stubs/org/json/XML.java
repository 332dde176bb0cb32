// Stand-in for json.org's org.json.XML (Android's org.json has no XML class): only
// toJSONObject(String), the member the pay SDK calls. A new class beside android-all's org.json.
// Each element becomes a key of its parent under its (prefixed) tag name: an empty element gives
// "", a text-only element its text, otherwise an object with the attributes, the child elements
// and the text under "content". Repeated keys become a JSONArray. Texts are trimmed and turned
// into true/false/null or a number when they read back exactly the same.
package org.json;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XML {

    private XML() {
    }

    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject root = new JSONObject();
        Deque<JSONObject> objects = new ArrayDeque<>();
        Deque<String> names = new ArrayDeque<>();
        objects.push(root);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(string));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    JSONObject element = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.accumulate(parser.getAttributeName(i), stringToValue(parser.getAttributeValue(i)));
                    }
                    objects.push(element);
                    names.push(parser.getName());
                } else if (event == XmlPullParser.TEXT) {
                    String text = parser.getText().trim();
                    if (!text.isEmpty() && !names.isEmpty()) {
                        objects.peek().accumulate("content", stringToValue(text));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    JSONObject element = objects.pop();
                    String name = names.pop();
                    Object value;
                    if (element.length() == 0) {
                        value = "";
                    } else if (element.length() == 1 && element.has("content")) {
                        value = element.get("content");
                    } else {
                        value = element;
                    }
                    objects.peek().accumulate(name, value);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException("Bad XML: " + e.getMessage());
        }
        return root;
    }

    private static Object stringToValue(String string) {
        if ("true".equalsIgnoreCase(string)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(string)) {
            return Boolean.FALSE;
        }
        if ("null".equalsIgnoreCase(string)) {
            return JSONObject.NULL;
        }
        if (!string.isEmpty() && (string.charAt(0) == '-' || Character.isDigit(string.charAt(0)))) {
            try {
                long number = Long.parseLong(string);
                if (Long.toString(number).equals(string)) {
                    return number;
                }
            } catch (NumberFormatException notLong) {
                try {
                    double number = Double.parseDouble(string);
                    if (!Double.isInfinite(number) && Double.toString(number).equals(string)) {
                        return number;
                    }
                } catch (NumberFormatException notNumber) {
                    // stays text
                }
            }
        }
        return string;
    }
}
