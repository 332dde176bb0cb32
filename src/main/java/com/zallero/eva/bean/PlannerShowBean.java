/*
 * Carries everything shown on one planner's profile: personal and work details, counters, follow
 * and online state, photos, tags, and certificates and honours. The class only stores what it is
 * given and derives nothing, so every field stays null until assigned and every list getter can
 * return null.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * A planner's page from /anchor/anchorInfo.
 */
public class PlannerShowBean {
    private String anchorName;
    /**
     * Spelled headurl in lower case, unlike headUrl in the list beans, so the accessors here are
     * getHeadurl and setHeadurl.
     */
    private String headurl;
    private String sex;
    private String company;
    private String position;
    private String major;
    private String school;
    private String workYear;
    /**
     * Price, like the counters below, is a String, so it must be parsed before any arithmetic, and
     * parsing throws if the value is empty or not a number.
     */
    private String price;
    private String descript;
    private String address;
    private String onlineStatus;
    /**
     * A String here, while PlannerSelectListBean.ListBean keeps fansCount as an int, so showing a
     * follow change means parsing, adjusting and writing back, e.g. "12" to 13 to "13".
     */
    private String fansCount;
    private String attentStatus;
    /**
     * answerCount, dynamicCount and remarkCount are Strings too, so comparing them needs parsing
     * first, because string order puts "10" before "9".
     */
    private String answerCount;
    private String dynamicCount;
    private String remarkCount;
    private String mark;
    private String nomber;
    private String advisorTime;
    /**
     * Each list getter returns the very list that was set, so a caller that edits the returned
     * list changes the bean's own data.
     */
    private List<ImageListBean> imageList;
    private List<TabListBean> tabList;
    /**
     * Certificates come in two lists: sysCertName holds SysCertNameBean objects with a name, and
     * customCertName holds plain Strings. A view wanting every certificate has to read both, and
     * either may be null.
     */
    private List<SysCertNameBean> sysCertName;
    private List<String> customCertName;
    /**
     * Honours follow the same split as certificates: objects with a name in sysHonorName, and
     * plain Strings in customHonorName.
     */
    private List<SysHonorNameBean> sysHonorName;
    private List<String> customHonorName;

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAttentStatus() {
        return attentStatus;
    }

    public void setAttentStatus(String attentStatus) {
        this.attentStatus = attentStatus;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public String getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(String remarkCount) {
        this.remarkCount = remarkCount;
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

    public String getAdvisorTime() {
        return advisorTime;
    }

    public void setAdvisorTime(String advisorTime) {
        this.advisorTime = advisorTime;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    public List<SysCertNameBean> getSysCertName() {
        return sysCertName;
    }

    public void setSysCertName(List<SysCertNameBean> sysCertName) {
        this.sysCertName = sysCertName;
    }

    public List<String> getCustomCertName() {
        return customCertName;
    }

    public void setCustomCertName(List<String> customCertName) {
        this.customCertName = customCertName;
    }

    public List<SysHonorNameBean> getSysHonorName() {
        return sysHonorName;
    }

    public void setSysHonorName(List<SysHonorNameBean> sysHonorName) {
        this.sysHonorName = sysHonorName;
    }

    public List<String> getCustomHonorName() {
        return customHonorName;
    }

    public void setCustomHonorName(List<String> customHonorName) {
        this.customHonorName = customHonorName;
    }

    /**
     * One photo of the planner, holding its id and its URL.
     */
    public static class ImageListBean {
        private String imageId;
        private String imageUrl;

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * One tag; its field is tagName even though the list holding it is named tabList.
     */
    public static class TabListBean {
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    /**
     * Holds one system certificate name. It has the same shape as SysHonorNameBean but is a
     * separate type, so a list of one cannot be assigned to a field of the other.
     */
    public static class SysCertNameBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class SysHonorNameBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
