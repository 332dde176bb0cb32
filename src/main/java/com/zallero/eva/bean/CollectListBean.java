package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /collection/collectList, my collected dynamics and planners.
 */
public class CollectListBean {
    private List<ListBean> list;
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

    public static class ListBean {
        private String relationid;
        private String anchorid;
        private String anchor;
        private String headurl;
        private String title;
        private String new_abstract;
        private String picture;
        private boolean iscollection;
        private String create_dt;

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
