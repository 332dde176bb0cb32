package com.zallero.eva.bean;

/**
 * The JSON body of an IM text message; only its text is read.
 */
public class MessageContentBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
