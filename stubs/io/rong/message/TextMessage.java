package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Stand-in for RongCloud's text message ("RC:TxtMsg"). encode() gives
 * {"content": ..., "user": {"id", "name", "portrait"}} (user only when set), as the real one.
 */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private String content;

    /**
     * Unlike RongCloud's TextMessage, this stub has no constructor that decodes JSON bytes back
     * into a message.
     */
    public TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content == null ? "" : content);
            UserInfo user = getUserInfo();
            if (user != null) {
                JSONObject u = new JSONObject();
                u.put("id", user.getUserId());
                u.put("name", user.getName());
                u.put("portrait", user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
                json.put("user", u);
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return json.toString().getBytes(UTF_8);
    }
}
