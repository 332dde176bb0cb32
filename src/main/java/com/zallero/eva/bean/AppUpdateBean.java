/*
 * Holds the description of an app release: its id and version strings, upgrade level, size,
 * description text, platform, store name, download link, file name and creation time. The class is
 * a plain container with one getter and setter per field and no logic, so any version comparison
 * or size parsing happens in the code that reads it.
 */
package com.zallero.eva.bean;

public class AppUpdateBean {
    private int id;
    private String verSeq;
    private String verPublic;
    private String upgradeLevel;
    private String appSize;
    private String appPresent;
    private String osType;
    private String appStoreName;
    private String appDownloadUrl;
    private String appFilename;
    /**
     * The only numeric value besides id; it is a long, and its unit is whatever the setter was
     * given, since nothing here converts it.
     */
    private long createAt;
    /**
     * note1 and note2 are typed as Object, so whatever is stored comes back untyped and callers
     * must check or cast it before use.
     */
    private Object note1;
    private Object note2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVerSeq() {
        return verSeq;
    }

    public void setVerSeq(String verSeq) {
        this.verSeq = verSeq;
    }

    public String getVerPublic() {
        return verPublic;
    }

    public void setVerPublic(String verPublic) {
        this.verPublic = verPublic;
    }

    public String getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(String upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppPresent() {
        return appPresent;
    }

    public void setAppPresent(String appPresent) {
        this.appPresent = appPresent;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getAppStoreName() {
        return appStoreName;
    }

    public void setAppStoreName(String appStoreName) {
        this.appStoreName = appStoreName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppFilename() {
        return appFilename;
    }

    public void setAppFilename(String appFilename) {
        this.appFilename = appFilename;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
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
}
