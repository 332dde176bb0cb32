/*
 * Carries a planner's home-page fields as plain strings, plus a list of tag entries that each pair
 * an id with a tag name in the nested ListBean. No field is checked or converted: price stays
 * text, so any number work is up to the caller. Every getter returns null until its setter runs.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * Data of /anchor/apply/myHome for the older planner form: name, job, price, description and
 * business tags.
 */
public class EditPlannerHomeBean {
    private String anchorName;
    private String job;
    private String price;
    private String descrip;
    /**
     * getList hands back this same list object, not a copy, so changes made through it show in the
     * bean; it is null, not empty, when no list was set.
     */
    private List<ListBean> list;

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries are built without an outer bean; nothing ties an id to its tagName beyond
     * sitting in the same entry.
     */
    public static class ListBean {
        private String id;
        private String tagName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
