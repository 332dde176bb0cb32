/*
 * Holds the email, mobile number and check type from a login-check reply. parseResponseParams
 * fills them from the params text, and until something sets them they are null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆验证返回
 */
public class ResponseValitAcctEffect extends ResponseBase {

    /**
     * 邮箱
     */
    private String EMAIL;

    /**
     * 手机号码
     */
    private String MBL_NO;

    /**
     * 验证类型
     */
    private String ID_FLAG;


    /**
     * Text that isEmpty reports as empty leaves the fields unchanged. Malformed JSON throws
     * JSONException, and a missing key stores an empty string.
     */
    public void parseResponseParams() throws JSONException {
        String responseParameters = getResponseParams();
        if (!StringUtils.isEmpty(responseParameters)) {
            JSONObject jsonObject = new JSONObject(responseParameters);
            setEMAIL(jsonObject.optString("EMAIL"));
            setMBL_NO(jsonObject.optString("MBL_NO"));
            // ID_FLAG is kept as the raw string; this type does not interpret it.
            setID_FLAG(jsonObject.optString("ID_FLAG"));
        }
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getMBL_NO() {
        return MBL_NO;
    }

    public void setMBL_NO(String MBL_NO) {
        this.MBL_NO = MBL_NO;
    }

    public String getID_FLAG() {
        return ID_FLAG;
    }

    public void setID_FLAG(String ID_FLAG) {
        this.ID_FLAG = ID_FLAG;
    }
}
