/*
 * Holds one page of news items plus a flag for whether a further page exists. A list screen can
 * keep requesting pages while isHasNextPage returns true. The flag is a primitive boolean, so a
 * bean never given a value reads false and paging stops.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /lczxnews/list news items.
 */
public class FindNewsListBean {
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

    /**
     * Static nested class, so items can be created without an outer page instance.
     */
    public static class ListBean {
        private String title;
        private String summary;
        /**
         * Text, not a number, so ordering by it as a string would put "10" before "9"; parse it
         * before sorting.
         */
        private String readNum;
        private String picBig;
        /**
         * The only int in an item, so a missing id reads 0, which is indistinguishable from a real
         * id of 0.
         */
        private int id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getReadNum() {
            return readNum;
        }

        public void setReadNum(String readNum) {
            this.readNum = readNum;
        }

        public String getPicBig() {
            return picBig;
        }

        public void setPicBig(String picBig) {
            this.picBig = picBig;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
