/*
 * Keeps the current order in a process-wide singleton. saveCurrent copies each field of a
 * ResponseOrderWithToken into one long-lived OrderInfo, and getCurrent hands out that same object,
 * so every caller shares and sees the latest values. The order token is held separately in
 * TOKEN_ORDER and is untouched by saveCurrent or deleteCurrent. deleteCurrent drops the OrderInfo
 * for good, which matters for any later save or read.
 */
package com.brarivio.pay.sdk;

import com.brarivio.pay.sdk.http.responsemodel.ResponseOrderWithToken;

public class OrderInfoManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static OrderInfoManager ourInstance = new OrderInfoManager();
    /**
     * Public as well as behind a getter and setter, so code may change it directly; it lives
     * outside OrderInfo and survives deleteCurrent.
     */
    public String TOKEN_ORDER;
    private OrderInfo orderInfo;

    public static OrderInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * The private constructor leaves the manager holding an empty OrderInfo, so saveCurrent can
     * write into it from the first call.
     */
    private OrderInfoManager() {
        if(orderInfo==null){
            orderInfo=new OrderInfo();
        }
    }

    /**
     * Writes into the existing OrderInfo instead of replacing it, so references taken earlier from
     * getCurrent see the new values. orderWithToken must be non-null, and each of the fifteen
     * fields is overwritten, null values included.
     */
    public void saveCurrent(ResponseOrderWithToken orderWithToken){
        orderInfo.setBACK_PARAM(orderWithToken.getBACK_PARAM());
        orderInfo.setSERVICE(orderWithToken.getSERVICE());
        orderInfo.setORDER_TIME(orderWithToken.getORDER_TIME());
        orderInfo.setSHOW_URL(orderWithToken.getSHOW_URL());
        orderInfo.setNOTIFY_URL(orderWithToken.getNOTIFY_URL());
        orderInfo.setMER_ID(orderWithToken.getMER_ID());
        orderInfo.setVALID_NUM(orderWithToken.getVALID_NUM());
        orderInfo.setMER_NAME(orderWithToken.getMER_NAME());
        orderInfo.setORDER_ID(orderWithToken.getORDER_ID());
        orderInfo.setREQ_ID(orderWithToken.getREQ_ID());
        orderInfo.setCURRENCY(orderWithToken.getCURRENCY());
        orderInfo.setPRODUCT_DESC(orderWithToken.getPRODUCT_DESC());
        orderInfo.setVERSION(orderWithToken.getVERSION());
        orderInfo.setVALID_UNIT(orderWithToken.getVALID_UNIT());
        orderInfo.setTOTAL_AMOUNT(orderWithToken.getTOTAL_AMOUNT());
    }
    /**
     * Returns the live shared object, not a copy; changes made through it affect every other
     * holder.
     */
    public OrderInfo getCurrent(){
        return orderInfo;
    }
    /**
     * Sets the holder to null and nothing in this class creates a new one, so afterwards
     * getCurrent returns null and saveCurrent would dereference null.
     */
    public void deleteCurrent(){
        orderInfo=null;
    }

    /**
     * Only reads the field; nothing here checks that it was ever set, so it may be null.
     */
    public String getTOKEN_ORDER() {
        return TOKEN_ORDER;
    }

    public void setTOKEN_ORDER(String TOKEN_ORDER) {
        this.TOKEN_ORDER = TOKEN_ORDER;
    }

    /**
     * A non-static inner class, so each instance is tied to an OrderInfoManager; every field is an
     * unvalidated String that starts null until saveCurrent or a setter fills it.
     */
    public class OrderInfo {
        private String BACK_PARAM;
        private String SERVICE;
        private String VERSION;
        private String MER_ID;
        private String MER_NAME;
        private String REQ_ID;
        private String ORDER_ID;
        private String ORDER_TIME;
        private String CURRENCY;
        private String TOTAL_AMOUNT;
        private String SHOW_URL;
        private String VALID_UNIT;
        private String VALID_NUM;
        private String PRODUCT_DESC;
        private String NOTIFY_URL;

        public String getSERVICE() {
            return SERVICE;
        }

        public void setSERVICE(String SERVICE) {
            this.SERVICE = SERVICE;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getMER_ID() {
            return MER_ID;
        }

        public void setMER_ID(String MER_ID) {
            this.MER_ID = MER_ID;
        }

        public String getMER_NAME() {
            return MER_NAME;
        }

        public void setMER_NAME(String MER_NAME) {
            this.MER_NAME = MER_NAME;
        }

        public String getREQ_ID() {
            return REQ_ID;
        }

        public void setREQ_ID(String REQ_ID) {
            this.REQ_ID = REQ_ID;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getORDER_TIME() {
            return ORDER_TIME;
        }

        public void setORDER_TIME(String ORDER_TIME) {
            this.ORDER_TIME = ORDER_TIME;
        }

        public String getCURRENCY() {
            return CURRENCY;
        }

        public void setCURRENCY(String CURRENCY) {
            this.CURRENCY = CURRENCY;
        }

        public String getTOTAL_AMOUNT() {
            return TOTAL_AMOUNT;
        }

        public void setTOTAL_AMOUNT(String TOTAL_AMOUNT) {
            this.TOTAL_AMOUNT = TOTAL_AMOUNT;
        }

        public String getSHOW_URL() {
            return SHOW_URL;
        }

        public void setSHOW_URL(String SHOW_URL) {
            this.SHOW_URL = SHOW_URL;
        }

        public String getVALID_UNIT() {
            return VALID_UNIT;
        }

        public void setVALID_UNIT(String VALID_UNIT) {
            this.VALID_UNIT = VALID_UNIT;
        }

        public String getVALID_NUM() {
            return VALID_NUM;
        }

        public void setVALID_NUM(String VALID_NUM) {
            this.VALID_NUM = VALID_NUM;
        }

        public String getPRODUCT_DESC() {
            return PRODUCT_DESC;
        }

        public void setPRODUCT_DESC(String PRODUCT_DESC) {
            this.PRODUCT_DESC = PRODUCT_DESC;
        }

        public String getBACK_PARAM() {
            return BACK_PARAM;
        }

        public void setBACK_PARAM(String BACK_PARAM) {
            this.BACK_PARAM = BACK_PARAM;
        }

        public String getNOTIFY_URL() {
            return NOTIFY_URL;
        }

        public void setNOTIFY_URL(String NOTIFY_URL) {
            this.NOTIFY_URL = NOTIFY_URL;
        }
    }
}
