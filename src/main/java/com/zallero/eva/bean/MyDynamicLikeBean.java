/*
 * Holds one page of like notices: list carries the rows, and hasNextPage marks whether more pages
 * exist. Each row picks its layout from whether vcZanAnchorVo is present, so one row class serves
 * both likes on dynamics and likes on comments. The outer class itself is not a list item.
 */
package com.zallero.eva.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of /vcGtMsgLogController/zanList, like notices on my dynamics.
 */
public class MyDynamicLikeBean {
    private List<ListBean> list;
    /**
     * A primitive boolean, so it reads false when omitted, and the page is then treated as the
     * last.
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
     * One like notice used directly as a list item; only vcZanAnchorVo affects getItemType, so the
     * string fields are stored the same way whichever layout is chosen.
     */
    public static class ListBean implements MultiItemEntity {
        private String beid;
        private String username1;
        private String pic1;
        private String time1;
        private String username2;
        private String tcontent;
        /**
         * Its presence, not its content, selects layout 1, so an object whose own fields are all
         * null still yields layout 1.
         */
        private VcZanAnchorVoBean vcZanAnchorVo;

        /**
         * A like on a dynamic carries the dynamic in vcZanAnchorVo (layout 1); a like on a
         * comment carries the comment in username2 and tcontent instead (layout 2).
         */
        @Override
        public int getItemType() {
            // Example: on a row where vcZanAnchorVo was never set it stays null, so this returns
            // 2, and that layout reads username2 and tcontent.
            return vcZanAnchorVo != null ? 1 : 2;
        }

        public String getBeid() {
            return beid;
        }

        public void setBeid(String beid) {
            this.beid = beid;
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

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }

        public VcZanAnchorVoBean getVcZanAnchorVo() {
            return vcZanAnchorVo;
        }

        public void setVcZanAnchorVo(VcZanAnchorVoBean vcZanAnchorVo) {
            this.vcZanAnchorVo = vcZanAnchorVo;
        }

        /**
         * The liked dynamic as shown in layout 1: author name, avatar and position, plus its time,
         * title and picture, all as strings.
         */
        public static class VcZanAnchorVoBean {
            private String username;
            private String headurl;
            private String position;
            private String time;
            private String title;
            /**
             * Raw picture string; no separator handling or parsing happens in this class.
             */
            private String picture;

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
