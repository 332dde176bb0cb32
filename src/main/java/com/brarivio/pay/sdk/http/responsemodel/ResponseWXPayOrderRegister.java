/*
 * Holds the service name, token ID and amount returned when a WX pay order is registered.
 * parseResponseParams fills them from the params text, and until then they are null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseWXPayOrderRegister extends ResponseBase {
    /**
     * 服务名(微支付)
     */
    private String SERVICES;

    /**
     * TOKEN ID
     */
    private String TOKEN_ID;

    /**
     * 费用
     */
    private String AMOUNT;


    /**
     * Text that isEmpty reports as empty skips the parse, and malformed JSON throws JSONException.
     * Each missing key stores an empty string.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setSERVICES(jsonObject.optString("SERVICES"));
            setTOKEN_ID(jsonObject.optString("TOKEN_ID"));
            // AMOUNT stays a string exactly as sent; no number parsing or scaling happens here.
            setAMOUNT(jsonObject.optString("AMOUNT"));
        }
    }

    public String getSERVICES() {
        return SERVICES;
    }

    public void setSERVICES(String SERVICES) {
        this.SERVICES = SERVICES;
    }

    public String getTOKEN_ID() {
        return TOKEN_ID;
    }

    public void setTOKEN_ID(String TOKEN_ID) {
        this.TOKEN_ID = TOKEN_ID;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }
}
