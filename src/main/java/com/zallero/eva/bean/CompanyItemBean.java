/*
 * Holds one company as five text fields with get/set accessors and no checks; any field the source
 * leaves out stays null.
 */
package com.zallero.eva.bean;

/**
 * One partner company from /vcCompany/getCompanyList.
 */
public class CompanyItemBean {
    private String companyName;
    /**
     * Three separate image addresses are kept (companyPictureUrl, bgPictureUrl and
     * homePictureUrl); each has its own accessor pair, and none falls back to another when it is
     * null.
     */
    private String companyPictureUrl;
    private String bgPictureUrl;
    /**
     * Free text; nothing here limits its length.
     */
    private String companyTagLine;
    private String homePictureUrl;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPictureUrl() {
        return companyPictureUrl;
    }

    public void setCompanyPictureUrl(String companyPictureUrl) {
        this.companyPictureUrl = companyPictureUrl;
    }

    public String getBgPictureUrl() {
        return bgPictureUrl;
    }

    public void setBgPictureUrl(String bgPictureUrl) {
        this.bgPictureUrl = bgPictureUrl;
    }

    public String getCompanyTagLine() {
        return companyTagLine;
    }

    public void setCompanyTagLine(String companyTagLine) {
        this.companyTagLine = companyTagLine;
    }

    public String getHomePictureUrl() {
        return homePictureUrl;
    }

    public void setHomePictureUrl(String homePictureUrl) {
        this.homePictureUrl = homePictureUrl;
    }
}
