/*
 * Holds one banner as four text fields with get/set accessors and no checks, so any field the
 * source leaves out stays null.
 */
package com.zallero.eva.bean;

/**
 * One home banner from /vcCarouselFigureController/carouselFigureList. cfType picks what a tap
 * opens and cfContent is its target.
 */
public class BannerListBean {
    private String cfType;
    private String cfContent;
    /**
     * Nothing here validates this image address, so a null or empty value reaches whatever code
     * loads the picture.
     */
    private String cfPictureUrl;
    private String cfIntroduction;

    public String getCfType() {
        return cfType;
    }

    public void setCfType(String cfType) {
        this.cfType = cfType;
    }

    public String getCfContent() {
        return cfContent;
    }

    public void setCfContent(String cfContent) {
        this.cfContent = cfContent;
    }

    public String getCfPictureUrl() {
        return cfPictureUrl;
    }

    public void setCfPictureUrl(String cfPictureUrl) {
        this.cfPictureUrl = cfPictureUrl;
    }

    public String getCfIntroduction() {
        return cfIntroduction;
    }

    public void setCfIntroduction(String cfIntroduction) {
        this.cfIntroduction = cfIntroduction;
    }
}
