/*
 * Holds one mobile order's details as strings read from the JSON response text and turns its
 * status code into a display label. parseResponseParams fills all nine fields with optString and
 * leaves them unchanged on empty text. getORD_STS_CD_DES then maps ORD_STS_CD to fixed Chinese
 * text and falls back to the server's ORDER_STATUS string. Call parseResponseParams first, since
 * before it both fields, and so the label, are null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMobOrderDetail extends ResponseBase {

    public String getORD_TYP() {
        return ORD_TYP;
    }

    public void setORD_TYP(String value) {
        this.ORD_TYP = value;
    }

    private String ORD_TYP;

    public String getORD_STS_CD() {
        return ORD_STS_CD;
    }

    public void setORD_STS_CD(String value) {
        this.ORD_STS_CD = value;
    }

    private String ORD_STS_CD;

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String value) {
        this.ORDER_NO = value;
    }

    private String ORDER_NO;

    public String getPHONE_NO() {
        return PHONE_NO;
    }

    public void setPHONE_NO(String value) {
        this.PHONE_NO = value;
    }

    private String PHONE_NO;

    public String getRC_AMT() {
        return RC_AMT;
    }

    public void setRC_AMT(String value) {
        this.RC_AMT = value;
    }

    private String RC_AMT;

    public String getREAL_AMT() {
        return REAL_AMT;
    }

    public void setREAL_AMT(String value) {
        this.REAL_AMT = value;
    }

    private String REAL_AMT;

    public String getCARRIER() {
        return CARRIER;
    }

    public void setCARRIER(String value) {
        this.CARRIER = value;
    }

    private String CARRIER;

    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public void setORDER_STATUS(String value) {
        this.ORDER_STATUS = value;
    }

    private String ORDER_STATUS;

    public String getOWNER() {
        return OWNER;
    }

    public void setOWNER(String value) {
        this.OWNER = value;
    }

    private String OWNER;

    @Override
    public void parseResponseParams() throws JSONException {
        String params = getResponseParams();
        if (!StringUtils.isEmpty(params)) {
            JSONObject tRoot = new JSONObject(params);
            setORD_TYP(tRoot.optString("ORD_TYP"));
            setORDER_NO(tRoot.optString("ORDER_NO"));// 内部订单号
            setPHONE_NO(tRoot.optString("PHONE_NO"));// 手机号
            setRC_AMT(tRoot.optString("RC_AMT"));// 充值金额
            setREAL_AMT(tRoot.optString("REAL_AMT"));// 实际应付金额
            setCARRIER(tRoot.optString("CARRIER"));// 运营商
            setORDER_STATUS(tRoot.optString("ORDER_STATUS"));// 订单状态
            setOWNER(tRoot.optString("OWNER"));// 归属地
            setORD_STS_CD(tRoot.optString("ORD_STS_CD"));// 订单状态状态代码
        }
    }

    /**
     * The literal is compared on the left so a null code is never dereferenced, and each match
     * returns at once. For example, ORD_STS_CD "S2" gives the top-up-succeeded text, while "X9"
     * skips every branch and returns ORDER_STATUS.
     */
    public String getORD_STS_CD_DES(){
        // P1 is the only code mapped to the awaiting-payment label.
        if ("P1".equals(ORD_STS_CD)) {
            return "等待支付";
        }
        if ("S1".equals(ORD_STS_CD)) {
            // 支付成功提示
            return "支付成功";
        }

        if ("S2".equals(ORD_STS_CD)) {
            // 充值成功
            return "充值成功";
        }
        // F1 and F2 both map to the same top-up-failed label, so the label alone cannot tell them
        // apart.
        if ("F1".equals(ORD_STS_CD)) {
            return "充值失败";
        }
        if ("F2".equals(ORD_STS_CD)) {
            return "充值失败";
        }
        // E1 maps to the order-closed label.
        if ("E1".equals(ORD_STS_CD)) {
            return "订单关闭";
        }
        // Any unmapped code, including "" from an absent key, falls back to the server-supplied
        // ORDER_STATUS, which is null if parsing never ran.
        return ORDER_STATUS;
    }
}
