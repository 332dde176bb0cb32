/*
 * Holds a profile record: an identifier, head image URL, display name, company and position, a
 * rating and several counts kept as text, a group of loosely typed optional values, and a list of
 * tags. It is declared Serializable and otherwise has only plain getters and setters with no
 * logic.
 */
package com.zallero.eva.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyInfoBean implements Serializable {


    /**
     * descript : null
     * price : null
     * mark : 5.80
     * nomber : 472
     * fansCount : 953
     * advisorTime : 4
     * jobYear : null
     * attentStatus : null
     * reserveStatus : null
     * earnings : null
     * exclu : null
     * tabList : [{"tagId":"29ccc728-5556-11e8-a092-00163e000971","tagName":"证券"},{"tagId":"7b64f65f-54c5-11e8-b07d-00163e000971","tagName":"退休规划"},{"tagId":"ba4ba071-54c7-11e8-b07d-00163e000971","tagName":"教育规划"},{"tagId":"c7975aff-5452-11e8-b07d-00163e000971","tagName":"保险"}]
     */

    private String anchorid;
    private String headUrl;
    private String anchorName;
    private String company;
    private String position;
    /**
     * descript, price, jobYear, attentStatus, reserveStatus, earnings and exclu are typed as
     * Object and are null in the sample; the stored value is returned untouched, so a caller must
     * check its runtime type before casting.
     */
    private Object descript;
    private Object price;
    /**
     * mark, nomber, fansCount and advisorTime are Strings even though the sample holds numbers
     * such as 5.80 and 953; text keeps formatting like the trailing zero, and any arithmetic needs
     * parsing first.
     */
    private String mark;
    private String nomber;
    private String fansCount;
    private String advisorTime;
    private Object jobYear;
    private Object attentStatus;
    private Object reserveStatus;
    private Object earnings;
    private Object exclu;
    /**
     * Tags attached to the profile, each an id and a display name; null until setTabList runs, so
     * code iterating it needs a null check.
     */
    private List<TabListBean> tabList;

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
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

    public Object getDescript() {
        return descript;
    }

    public void setDescript(Object descript) {
        this.descript = descript;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getNomber() {
        return nomber;
    }

    public void setNomber(String nomber) {
        this.nomber = nomber;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAdvisorTime() {
        return advisorTime;
    }

    public void setAdvisorTime(String advisorTime) {
        this.advisorTime = advisorTime;
    }

    public Object getJobYear() {
        return jobYear;
    }

    public void setJobYear(Object jobYear) {
        this.jobYear = jobYear;
    }

    public Object getAttentStatus() {
        return attentStatus;
    }

    public void setAttentStatus(Object attentStatus) {
        this.attentStatus = attentStatus;
    }

    public Object getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(Object reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public Object getEarnings() {
        return earnings;
    }

    public void setEarnings(Object earnings) {
        this.earnings = earnings;
    }

    public Object getExclu() {
        return exclu;
    }

    public void setExclu(Object exclu) {
        this.exclu = exclu;
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    /**
     * One tag entry pairing an opaque identifier with the label to show; both are plain Strings
     * with no validation.
     */
    public static class TabListBean {
        /**
         * tagId : 29ccc728-5556-11e8-a092-00163e000971
         * tagName : 证券
         */

        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
