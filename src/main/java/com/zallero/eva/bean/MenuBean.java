/*
 * Implements MultiItemEntity so a multi-type adapter can call getItemType, which returns whatever
 * itemType was last stored; nothing checks that it lies in 0 to 3.
 */
package com.zallero.eva.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the planner edit menu. itemType picks the row layout: 0 title, 1 name and value, 2
 * image, 3 tags (marks).
 */
public class MenuBean implements MultiItemEntity {
    private int itemType;
    private String name;
    private String value;
    private String imgUrl;
    private List<TabBean> marks;

    /**
     * Stores each argument without checks, so fields a row type does not use may be null; note
     * that marks comes before imgUrl in the parameter order.
     */
    public MenuBean(int itemType, String name, String value, List<TabBean> marks, String imgUrl) {
        this.itemType = itemType;
        this.name = name;
        this.value = value;
        this.marks = marks;
        this.imgUrl = imgUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Changing itemType on a row already in a list changes the layout the adapter picks the next
     * time it binds that row.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<TabBean> getMarks() {
        return marks;
    }

    public void setMarks(List<TabBean> marks) {
        this.marks = marks;
    }
}
