/*
 * Holds the content of one share as plain fields with getters and setters and no checks. Every
 * String field may be null, and imageLocal uses 0 for no local image.
 */
package com.example.lib_umeng_social_v6_4_2_5.bean;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、网络或本地图片、链接、话题和正文。
 * Serializable, so it can travel in an Intent extra.
 */
public class UMShareBean implements Serializable {

    /**
     * Declared explicitly, so the serialized form does not depend on a computed default that
     * shifts with small edits to the class.
     */
    private static final long serialVersionUID = 1L;

    /** 标题 */
    private String tittle;
    /** 描述 */
    private String destric;
    /** 网络图片地址 */
    private String imageUrl;
    /** 本地图片资源 id，0 表示没有 */
    private int imageLocal;
    /** 分享链接 */
    private String shareUrl;
    /** 话题 */
    private String subjectStr;
    /** 正文 */
    private String text;

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getDestric() {
        return destric;
    }

    public void setDestric(String destric) {
        this.destric = destric;
    }

    /**
     * Independent of imageLocal; both can be set at once, and this bean does not choose between
     * them.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns 0 when no local image was set, because that is the int default.
     */
    public int getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(int imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSubjectStr() {
        return subjectStr;
    }

    public void setSubjectStr(String subjectStr) {
        this.subjectStr = subjectStr;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
