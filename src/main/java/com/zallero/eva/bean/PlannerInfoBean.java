package com.zallero.eva.bean;

/**
 * Holds only the tag row type that the edit menu turns into marks.
 */
public class PlannerInfoBean {
    public static class TabListBean {
        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
