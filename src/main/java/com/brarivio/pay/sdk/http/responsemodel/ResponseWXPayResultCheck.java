/*
 * Reads the order status from a WX pay result check and stores it as the raw string from the
 * params text.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseWXPayResultCheck extends ResponseBase {
    /**
     * 返回充值状态
     */
    private String ORDER_STS;


    /**
     * Text that isEmpty reports as empty leaves ORDER_STS unchanged. A missing key stores an empty
     * string.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setORDER_STS(jsonObject.optString("ORDER_STS"));
        }
    }

    public String getORDER_STS() {
        return ORDER_STS;
    }

    public void setORDER_STS(String ORDER_STS) {
        this.ORDER_STS = ORDER_STS;
    }
}
