/*
 * Holds one page of chat partners: list carries the rows, and hasNextPage tells the caller whether
 * to request another page.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /vcImChat/list, my chat partners.
 */
public class ImChatListBean {
    private List<ListBean> list;
    /**
     * A primitive boolean, so it defaults to false when never set, and a page that omits the flag
     * reads as the last page.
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
     * One chat partner: user id, nickname and avatar URL, all strings that stay null until set.
     */
    public static class ListBean {
        private String userid;
        private String nickname;
        private String headurl;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }
    }
}
