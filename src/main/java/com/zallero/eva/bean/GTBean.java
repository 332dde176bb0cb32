package com.zallero.eva.bean;

/**
 * Payload of a Getui push message. contentstate picks the screen to open and transcontent is its
 * argument.
 */
public class GTBean {
    private String title;
    private String text;
    private String contentstate;
    private String transcontent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContentstate() {
        return contentstate;
    }

    public void setContentstate(String contentstate) {
        this.contentstate = contentstate;
    }

    public String getTranscontent() {
        return transcontent;
    }

    public void setTranscontent(String transcontent) {
        this.transcontent = transcontent;
    }
}
