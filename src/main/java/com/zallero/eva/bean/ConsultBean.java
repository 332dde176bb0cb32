/*
 * Carries a consultation's display and billing values as settable fields and has no constructor
 * arguments, so a caller fills it through the setters before passing it on.
 */
package com.zallero.eva.bean;

import java.io.Serializable;

/**
 * What the video call screen needs about a consultation. Built by the caller, not parsed from JSON,
 * and passed in an Intent, so it is Serializable.
 */
public class ConsultBean implements Serializable {
    /**
     * Every field is a String or a float, so the whole object serializes without extra work; a new
     * field of a type that is not Serializable would make serialization fail with
     * NotSerializableException. No serialVersionUID is declared, so Java derives one from the
     * class's shape, and changing the fields changes it.
     */
    private String targetId;
    private String usDall;
    /**
     * Prices, counts and the attention flag are text (goldPrice, attentionCount, ifAttention), so
     * a receiver must parse them before doing arithmetic.
     */
    private String goldPrice;
    private String anchorName;
    private String anchorPic;
    private String userName;
    private String topic;
    private String profession;
    private String ifAttention;
    private String attentionCount;
    /**
     * The only numeric field. It is a float that defaults to 0.0f when the caller never sets it,
     * so an unset value is indistinguishable from an explicit 0.
     */
    private float remainTime;
    private String advisoryId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUsDall() {
        return usDall;
    }

    public void setUsDall(String usDall) {
        this.usDall = usDall;
    }

    public String getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(String goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorPic() {
        return anchorPic;
    }

    public void setAnchorPic(String anchorPic) {
        this.anchorPic = anchorPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIfAttention() {
        return ifAttention;
    }

    public void setIfAttention(String ifAttention) {
        this.ifAttention = ifAttention;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public float getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(float remainTime) {
        this.remainTime = remainTime;
    }

    public String getAdvisoryId() {
        return advisoryId;
    }

    public void setAdvisoryId(String advisoryId) {
        this.advisoryId = advisoryId;
    }
}
