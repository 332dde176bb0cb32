/*
 * Represents one dynamic row for a multi-type list: getItemType always returns the fixed layout 1,
 * and the string fields carry the author's name, avatar and position, the text, the pictures and
 * the counters for that layout. Every count and status is kept as a string, so callers must parse
 * them before doing any arithmetic.
 */
package com.zallero.eva.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One dynamic of /dynamic/dynamicList. picture is one string of URLs split by ";".
 */
public class MyDynamicBean implements MultiItemEntity {
    private String id;
    private String userName;
    private String headurl;
    private String position;
    private String title;
    /**
     * Splitting on ";" turns a value like "a.jpg;b.jpg" into two entries, but an empty value
     * splits into one blank entry rather than none, so it would produce one blank image unless
     * checked first.
     */
    private String picture;
    /**
     * Kept as a string such as "12"; any arithmetic needs a parse, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String praiseAmount;
    /**
     * Status values are plain strings whose meaning is not fixed in this class.
     */
    private String praiseStatus;
    private String concernStatus;
    private String commentAmount;
    private String transmitAmount;
    private String createTime;

    /**
     * /dynamic/dynamicList lists the dynamics of one author, so every row uses MyDynamicAdapter's
     * own-dynamic layout (1).
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getConcernStatus() {
        return concernStatus;
    }

    public void setConcernStatus(String concernStatus) {
        this.concernStatus = concernStatus;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getTransmitAmount() {
        return transmitAmount;
    }

    public void setTransmitAmount(String transmitAmount) {
        this.transmitAmount = transmitAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
