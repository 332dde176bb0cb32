/*
 * Wraps one page of a planner's reviews one level deeper than usual: the answer holds remarkList,
 * which holds the rows and hasNextPage. Callers must go through getRemarkList first, and that
 * object is null whenever the answer omitted it.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * Answer of /anchor/remarkList: one page of a planner's reviews.
 */
public class PlannerHomeBean {
    /**
     * Null until set, so getRemarkList().getList() throws a NullPointerException when the wrapper
     * is missing.
     */
    private RemarkListBean remarkList;

    public RemarkListBean getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(RemarkListBean remarkList) {
        this.remarkList = remarkList;
    }

    public static class RemarkListBean {
        private List<ListBean> list;
        /**
         * A primitive boolean, so a missing flag reads as false and ends paging.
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

        /**
         * One review row that, beyond the reviewer and the text, carries markId and thumsStatus,
         * which the plain review rows in MyRemarkBean lack.
         */
        public static class ListBean {
            private String markId;
            private String userid;
            private String nickName;
            private String headUrl;
            private String content;
            /**
             * thumsNum and thumsStatus are independent strings; changing one through its setter
             * does not update the other, so a local thumbs toggle has to set both.
             */
            private String thumsNum;
            private String thumsStatus;
            /**
             * Already a display string, so no date parsing or time zone handling happens here.
             */
            private String createString;

            public String getMarkId() {
                return markId;
            }

            public void setMarkId(String markId) {
                this.markId = markId;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getThumsNum() {
                return thumsNum;
            }

            public void setThumsNum(String thumsNum) {
                this.thumsNum = thumsNum;
            }

            public String getThumsStatus() {
                return thumsStatus;
            }

            public void setThumsStatus(String thumsStatus) {
                this.thumsStatus = thumsStatus;
            }

            public String getCreateString() {
                return createString;
            }

            public void setCreateString(String createString) {
                this.createString = createString;
            }
        }
    }
}
