/*
 * Carries a share card through the IM SDK. obtain() fills the fields on the sending side, and
 * encode() turns them, plus any sender UserInfo, into UTF-8 JSON bytes. The byte-array constructor
 * rebuilds an instance from those bytes, and CREATOR reads a byte array from a Parcel and passes
 * it to that same constructor.
 */
package com.zallero.eva.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 分享到 eva 单聊的图文消息：标题、图片、描述、跳转地址，以及被分享内容的类型和 id
 * （类型见 ShareToEvaManager.TYPE_*，"4" 为网页）。
 * encode() 的 JSON：{"title","imageUrl","content","type","contentId","url","user"}，
 * user 只在设置了发送者信息时带上。
 */
@MessageTag(value = "EVA:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RCImageTextMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String title;
    private String imageUrl;
    /** The description shown under the title. */
    private String content;
    private String type;
    private String contentId;
    private String url;

    public RCImageTextMessage() {
    }

    /**
     * Rebuilds a message from the bytes encode() gave.
     */
    public RCImageTextMessage(byte[] data) {
        super(data);
        try {
            // Malformed JSON throws here and is only logged, so every field of the message stays
            // null.
            JSONObject json = new JSONObject(new String(data, UTF_8));
            // optString returns an empty string for a missing key. A decoded message therefore has
            // no null fields, unlike one built by obtain with null arguments.
            title = json.optString("title");
            imageUrl = json.optString("imageUrl");
            content = json.optString("content");
            type = json.optString("type");
            contentId = json.optString("contentId");
            url = json.optString("url");
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                // A missing or empty portrait becomes a null Uri instead of being parsed.
                String portrait = user.optString("portrait");
                setUserInfo(new UserInfo(user.optString("id"), user.optString("name"),
                        TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static RCImageTextMessage obtain(String title, String imageUrl, String content, String type, String contentId, String url) {
        RCImageTextMessage message = new RCImageTextMessage();
        message.title = title;
        message.imageUrl = imageUrl;
        message.content = content;
        message.type = type;
        message.contentId = contentId;
        message.url = url;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // nonNull is needed because JSONObject.put with a null value drops the key; with it
            // every key is always written.
            json.put("title", nonNull(title));
            json.put("imageUrl", nonNull(imageUrl));
            json.put("content", nonNull(content));
            json.put("type", nonNull(type));
            json.put("contentId", nonNull(contentId));
            json.put("url", nonNull(url));
            UserInfo user = getUserInfo();
            if (user != null) {
                JSONObject u = new JSONObject();
                u.put("id", user.getUserId());
                u.put("name", user.getName());
                // A null portrait is written as an empty string, which the byte constructor turns
                // back into a null Uri.
                u.put("portrait", user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
                json.put("user", u);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put threw, the keys added before it are still encoded and sent.
        return json.toString().getBytes(UTF_8);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static final Parcelable.Creator<RCImageTextMessage> CREATOR = new Parcelable.Creator<RCImageTextMessage>() {
        @Override
        public RCImageTextMessage createFromParcel(Parcel source) {
            return new RCImageTextMessage(source.createByteArray());
        }

        @Override
        public RCImageTextMessage[] newArray(int size) {
            return new RCImageTextMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    public String getUrl() {
        return url;
    }
}
