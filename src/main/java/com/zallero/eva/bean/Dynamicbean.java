/*
 * Holds one feed entry and implements MultiItemEntity, so a multi-type list adapter can ask each
 * entry for its row type. getItemType derives that type from the text field type alone; the other
 * fields are get/set values read when the row is drawn.
 */
package com.zallero.eva.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One dynamic of the hot or followed feed. dynamicId and praiseAmount are numbers; the status
 * fields are "0" or "1" text.
 */
public class Dynamicbean implements MultiItemEntity {
    private String type;
    /**
     * An int, so it defaults to 0 when the source leaves it out, and a missing id then cannot be
     * told apart from a real id of 0.
     */
    private int dynamicId;
    private String financialId;
    private String financialName;
    private String headUrl;
    private String company;
    private String position;
    private String title;
    private String content;
    /**
     * Null when unset; the list reference is stored and returned as it is, not copied.
     */
    private List<String> pictures;
    /**
     * Text, not a number; nothing here relates it to pictures.size().
     */
    private String picturesColumn;
    /**
     * An int, while commentAmount and transmitAmount are strings, so code that changes the praise
     * count can add to it directly, but the other two counts need parsing first.
     */
    private int praiseAmount;
    /**
     * Stored as text, so changing it means setting a new string rather than flipping a boolean.
     */
    private String praiseStatus;
    private String concernStatus;
    private String commentAmount;
    private String transmitAmount;
    private String createTime;

    /**
     * The row layout of DynamicAdapter follows type: "1" a dynamic, "2" a news link, anything
     * else the plain layout (3).
     */
    @Override
    public int getItemType() {
        // Comparing from the constant keeps a null type from throwing; null, "" and "3" all fall
        // through to 3.
        if ("1".equals(type)) {
            return 1;
        } else if ("2".equals(type)) {
            // Type "2" gives 2. Matching is exact, so "02" or " 2" would not reach this branch.
            return 2;
        }
        return 3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getFinancialId() {
        return financialId;
    }

    public void setFinancialId(String financialId) {
        this.financialId = financialId;
    }

    public String getFinancialName() {
        return financialName;
    }

    public void setFinancialName(String financialName) {
        this.financialName = financialName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getPicturesColumn() {
        return picturesColumn;
    }

    public void setPicturesColumn(String picturesColumn) {
        this.picturesColumn = picturesColumn;
    }

    public int getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(int praiseAmount) {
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
