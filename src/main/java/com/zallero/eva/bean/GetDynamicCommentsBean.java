/*
 * Holds one page of comments with its page number, page count, total and the comment entries.
 * pageNum and pageCount are Integer, so either can be null when absent, while total is an int that
 * reads 0 when absent. The last page is reached when pageNum equals pageCount. Compare with
 * equals: boxed 200 == 200 is false outside the small-integer cache, but equals gives true.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /dynamic/getDynamicComments. pageNum and pageCount are boxed so the screen can
 * compare them with equals.
 */
public class GetDynamicCommentsBean {
    /**
     * Unboxing a null here, as in int n = getPageNum(), throws NullPointerException, so check for
     * null first; the same holds for pageCount.
     */
    private Integer pageNum;
    private Integer pageCount;
    /**
     * Primitive, unlike the two page fields, so an absent total reads 0 rather than null.
     */
    private int total;
    private List<ListBean> list;

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries exist without a page. Every field is a string with no parsing, so
     * createTime must be parsed by the caller before any date comparison, and type is compared as
     * text.
     */
    public static class ListBean {
        private String id;
        private String userid;
        private String userName;
        private String userHeaderUrl;
        private String createTime;
        private String content;
        private String type;
        private String replyUsername;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeaderUrl() {
            return userHeaderUrl;
        }

        public void setUserHeaderUrl(String userHeaderUrl) {
            this.userHeaderUrl = userHeaderUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReplyUsername() {
            return replyUsername;
        }

        public void setReplyUsername(String replyUsername) {
            this.replyUsername = replyUsername;
        }
    }
}
