/*
 * Holds one page of comment notices and a hasNextPage flag. Each notice row is flat text except
 * for one nested object, vcZanAnchorVo, which describes the item the notice refers to with its own
 * user, picture and title fields. All classes are get/set beans with no checks, so any field
 * missing from the source stays null, or false for the flag.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One page of /vcGtMsgLogController/comList, comment notices on my dynamics.
 */
public class ComListBean {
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

    /**
     * One notice. All its fields are strings, so none has a numeric default and any of them may be
     * null.
     */
    public static class ListBean {
        private String beid;
        /**
         * Held as raw text; this class has no logic that branches on it.
         */
        private String ztype;
        /**
         * The numbered fields (userid1, username1, pic1, time1, username2, note1) are separate
         * flat strings, not lists, and username2 has no matching id or picture field in this row.
         */
        private String userid1;
        private String username1;
        private String pic1;
        private String time1;
        private String username2;
        /**
         * content and tcontent are two independent text fields; nothing here links or trims them.
         */
        private String content;
        private String tcontent;
        private String note1;
        /**
         * Null when the notice carries no nested object, so calling getVcZanAnchorVo().getTitle()
         * on such a row throws a NullPointerException.
         */
        private VcZanAnchorVoBean vcZanAnchorVo;

        public String getBeid() {
            return beid;
        }

        public void setBeid(String beid) {
            this.beid = beid;
        }

        public String getZtype() {
            return ztype;
        }

        public void setZtype(String ztype) {
            this.ztype = ztype;
        }

        public String getUserid1() {
            return userid1;
        }

        public void setUserid1(String userid1) {
            this.userid1 = userid1;
        }

        public String getUsername1() {
            return username1;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getTime1() {
            return time1;
        }

        public void setTime1(String time1) {
            this.time1 = time1;
        }

        public String getUsername2() {
            return username2;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }

        public String getNote1() {
            return note1;
        }

        public void setNote1(String note1) {
            this.note1 = note1;
        }

        public VcZanAnchorVoBean getVcZanAnchorVo() {
            return vcZanAnchorVo;
        }

        public void setVcZanAnchorVo(VcZanAnchorVoBean vcZanAnchorVo) {
            this.vcZanAnchorVo = vcZanAnchorVo;
        }

        /**
         * Nested item data (user, avatar, position, time, title and picture), each a plain string
         * with no checks.
         */
        public static class VcZanAnchorVoBean {
            private String userid;
            private String username;
            private String headurl;
            private String position;
            /**
             * Kept as text; nothing here parses or formats it.
             */
            private String time;
            private String title;
            private String picture;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getHeadurl() {
                return headurl;
            }

            public void setHeadurl(String headurl) {
                this.headurl = headurl;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }
    }
}
