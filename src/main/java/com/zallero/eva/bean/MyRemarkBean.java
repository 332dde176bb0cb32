/*
 * Holds one page of the reviews a planner received: list carries the rows, and hasNextPage says
 * whether another page can be requested.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /anchor/myRemark, the reviews a planner received.
 */
public class MyRemarkBean {
    private List<ListBean> list;
    /**
     * A primitive boolean, so an answer without it reads as false and paging stops.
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
     * One review: the reviewer's avatar and name, the text, the thumbs count and a creation time
     * already held as a display string. Unlike the remarkList rows in PlannerHomeBean, it has no
     * markId and no thumsStatus.
     */
    public static class ListBean {
        private String headUrl;
        private String nickName;
        private String content;
        private String thumsNum;
        private String createString;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public String getCreateString() {
            return createString;
        }

        public void setCreateString(String createString) {
            this.createString = createString;
        }
    }
}
