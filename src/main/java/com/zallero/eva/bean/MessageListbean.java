/*
 * Holds one page of push notices of a single type: list carries the notice rows, and hasNextPage
 * tells the caller whether another page exists.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /vcGtMsgLogController/vcGtMsgList, push notices of one type.
 */
public class MessageListbean {
    private List<ListBean> list;
    /**
     * A primitive boolean, so it reads false when the answer omits it, and paging then stops.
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
     * One notice row; all five fields are strings kept as received, including gtContentstate,
     * which is not converted to a number or enum here.
     */
    public static class ListBean {
        private String gtTitle;
        private String msgAppText;
        /**
         * Kept as an opaque string; this class gives it no meaning.
         */
        private String note1;
        private String gtContentstate;
        private String gtTranscontent;

        public String getGtTitle() {
            return gtTitle;
        }

        public void setGtTitle(String gtTitle) {
            this.gtTitle = gtTitle;
        }

        public String getMsgAppText() {
            return msgAppText;
        }

        public void setMsgAppText(String msgAppText) {
            this.msgAppText = msgAppText;
        }

        public String getNote1() {
            return note1;
        }

        public void setNote1(String note1) {
            this.note1 = note1;
        }

        public String getGtContentstate() {
            return gtContentstate;
        }

        public void setGtContentstate(String gtContentstate) {
            this.gtContentstate = gtContentstate;
        }

        public String getGtTranscontent() {
            return gtTranscontent;
        }

        public void setGtTranscontent(String gtTranscontent) {
            this.gtTranscontent = gtTranscontent;
        }
    }
}
