/*
 * Holds one page of collected items plus a hasNextPage flag. Each item also implements
 * MultiItemEntity, so a multi-type list adapter can ask it for its row type. getItemType maps the
 * text field class_status to that type, so the layout chosen for a row depends on that field
 * alone.
 */
package com.zallero.eva.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of /collection/collectList, my collected dynamics and planners.
 */
public class CollectListBean {
    private List<ListBean> list;
    /**
     * False when absent, so a missing flag reads as the last page.
     */
    private boolean hasNextPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public static class ListBean implements MultiItemEntity {
        private String relationid;
        private String anchorid;
        private String anchor;
        private String headurl;
        private String title;
        private String new_abstract;
        private String picture;
        /**
         * A primitive boolean, so it reads false when the source leaves it out, the same as an
         * explicit false.
         */
        private boolean iscollection;
        private String create_dt;
        /**
         * What was collected: "1" a dynamic, "2" a news link. It is sent back unchanged with
         * /collection/newCollection.
         */
        private String class_status;

        /**
         * CollectListAdapter's layout follows class_status: 1 a dynamic, 2 a link, 3 anything else.
         */
        @Override
        public int getItemType() {
            // equals is called on the constant, so a null class_status returns false here instead
            // of throwing and falls through to 3.
            if ("1".equals(class_status)) {
                return 1;
            } else if ("2".equals(class_status)) {
                return 2;
            }
            // Any other value lands here, including null, "" or " 1" with a space; for example,
            // class_status "3" gives 3, and so does a missing field.
            return 3;
        }

        public String getClass_status() {
            return class_status;
        }

        public void setClass_status(String class_status) {
            this.class_status = class_status;
        }

        public String getRelationid() {
            return relationid;
        }

        public void setRelationid(String relationid) {
            this.relationid = relationid;
        }

        public String getAnchorid() {
            return anchorid;
        }

        public void setAnchorid(String anchorid) {
            this.anchorid = anchorid;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNew_abstract() {
            return new_abstract;
        }

        public void setNew_abstract(String new_abstract) {
            this.new_abstract = new_abstract;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Named getIscollection rather than isIscollection; it returns the primitive field
         * directly.
         */
        public boolean getIscollection() {
            return iscollection;
        }

        public void setIscollection(boolean iscollection) {
            this.iscollection = iscollection;
        }

        public String getCreate_dt() {
            return create_dt;
        }

        public void setCreate_dt(String create_dt) {
            this.create_dt = create_dt;
        }
    }
}
