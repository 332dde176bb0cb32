/*
 * Holds share content: a title, body text, picture URL and link as Strings, together with an id,
 * introduction, remark, creation time and three note values typed as Object. It has no logic; each
 * field has a plain getter and setter.
 */
package com.zallero.eva.bean;

public class InterShareBean {
    /**
     * Fields typed as Object return whatever was stored with no conversion, so callers must check
     * the runtime type before casting; a field that was never set returns null.
     */
    private Object id;
    private Object shareIntrduce;
    /**
     * These four Strings are the only fields with a concrete type, so they can be used directly as
     * text, though each is null until its setter is called.
     */
    private String shareTitle;
    private String shareText;
    private String sharePicUrl;
    private String shareUrl;
    private Object shareRemark;
    private Object createDt;
    private Object note1;
    private Object note2;
    private Object note3;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getShareIntrduce() {
        return shareIntrduce;
    }

    public void setShareIntrduce(Object shareIntrduce) {
        this.shareIntrduce = shareIntrduce;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Object getShareRemark() {
        return shareRemark;
    }

    public void setShareRemark(Object shareRemark) {
        this.shareRemark = shareRemark;
    }

    public Object getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Object createDt) {
        this.createDt = createDt;
    }

    public Object getNote1() {
        return note1;
    }

    public void setNote1(Object note1) {
        this.note1 = note1;
    }

    public Object getNote2() {
        return note2;
    }

    public void setNote2(Object note2) {
        this.note2 = note2;
    }

    public Object getNote3() {
        return note3;
    }

    public void setNote3(Object note3) {
        this.note3 = note3;
    }
}
