package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Stand-in for Umeng's share platforms (the ones the app names), with the word the share board
 * shows for each.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信", "wxsession"),
    WEIXIN_CIRCLE("微信朋友圈", "wxtimeline"),
    WEIXIN_FAVORITE("微信收藏", "wxfavorite"),
    MORE("更多", "more"),
    SMS("短信", "sms"),
    EMAIL("邮件", "email"),
    FLICKR("Flickr", "flickr"),
    FOURSQUARE("Foursquare", "foursquare"),
    TUMBLR("Tumblr", "tumblr"),
    POCKET("Pocket", "pocket"),
    PINTEREST("Pinterest", "pinterest"),
    INSTAGRAM("Instagram", "instagram"),
    GOOGLEPLUS("Google+", "gooleplus"),
    YNOTE("有道云笔记", "ynote"),
    EVERNOTE("印象笔记", "evernote");

    private final String showWord;
    private final String keyword;

    SHARE_MEDIA(String showWord, String keyword) {
        this.showWord = showWord;
        this.keyword = keyword;
    }

    public String getName() {
        return keyword;
    }

    /**
     * Umeng's also names the platform's icon; this stub leaves mIcon null, so the board shows no
     * icon.
     */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        platform.mPlatform = this;
        platform.mIndex = ordinal();
        return platform;
    }
}
