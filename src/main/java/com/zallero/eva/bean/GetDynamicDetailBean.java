/*
 * Holds one post's detail: author fields, position, time, title, pictures, three counters or
 * status strings of each kind, and a self flag kept on the client. Counters and statuses are all
 * strings, so counts need parsing before arithmetic and statuses are compared as text. Every
 * string reads null until set.
 */
package com.zallero.eva.bean;

/**
 * Answer of /dynamic/getDynamicDetail. picture is one string of URLs split by ";". self is set by
 * the screen, not the server.
 */
public class GetDynamicDetailBean {
    private String userid;
    private String userName;
    private String headurl;
    private String position;
    private String createTime;
    private String title;
    /**
     * Splitting on ";" gives one entry per URL. For "a.jpg;b.jpg", String.split returns two
     * entries, and a trailing ";" adds no empty entry because split drops trailing empty strings.
     * A null picture must be checked before splitting.
     */
    private String picture;
    /**
     * A string, so counting a new praise means parsing, adding one and writing the text back; for
     * example, "12" becomes "13".
     */
    private String praiseAmount;
    private String praiseStatus;
    private String transmitAmount;
    private String collectionStatus;
    private String concernStatus;
    /**
     * Primitive, so it is false until the screen sets it.
     */
    private boolean self;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(String praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getTransmitAmount() {
        return transmitAmount;
    }

    public void setTransmitAmount(String transmitAmount) {
        this.transmitAmount = transmitAmount;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getConcernStatus() {
        return concernStatus;
    }

    public void setConcernStatus(String concernStatus) {
        this.concernStatus = concernStatus;
    }

    public boolean getSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
