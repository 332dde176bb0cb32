package com.zallero.eva.bean;

/**
 * Answer of /user/headPic: the new avatar URL.
 */
public class UpdateHeadpicBean {
    private String headurl;

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
}
