/*
 * Holds a discount campaign: a title, an end time and a current time as longs, a display flag
 * string, and a list of discounted anchors. Each anchor entry has a name, company, position,
 * photo, discounted price, original price and user id. All methods are plain getters and setters
 * with no checks.
 */
package com.zallero.eva.bean;

import java.util.List;

public class VcDiscountAnchorBean {

    private String discountTitle;
    /**
     * The end time and current time are longs that read as 0 when never set. This class does not
     * compare them or compute any remaining time from them.
     */
    private long discountEndTime;
    private long nowTime;
    /**
     * The display flag is kept as a string, and nothing here maps it to a boolean or limits its
     * values.
     */
    private String isdisplay;
    /**
     * Null until it is set. The getter returns the stored list itself, not a copy.
     */
    private List<VcDiscountAnchorVosBean> vcDiscountAnchorVos;

    public String getIsdisplay() {
        return isdisplay;
    }

    public void setIsdisplay(String isdisplay) {
        this.isdisplay = isdisplay;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public long getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(long discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public List<VcDiscountAnchorVosBean> getVcDiscountAnchorVos() {
        return vcDiscountAnchorVos;
    }

    public void setVcDiscountAnchorVos(List<VcDiscountAnchorVosBean> vcDiscountAnchorVos) {
        this.vcDiscountAnchorVos = vcDiscountAnchorVos;
    }

    /**
     * One discounted anchor entry in the campaign list. Every field is a string with a
     * pass-through getter and setter.
     */
    public static class VcDiscountAnchorVosBean {
        private String anchorName;
        private String company;
        private String position;
        private String tjphoto;
        /**
         * The discounted and original prices are both strings. The class does no arithmetic on
         * them, so any saving must be worked out after parsing each one.
         */
        private String discountPrice;
        private String primePrice;
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getTjphoto() {
            return tjphoto;
        }

        public void setTjphoto(String tjphoto) {
            this.tjphoto = tjphoto;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getPrimePrice() {
            return primePrice;
        }

        public void setPrimePrice(String primePrice) {
            this.primePrice = primePrice;
        }
    }
}
