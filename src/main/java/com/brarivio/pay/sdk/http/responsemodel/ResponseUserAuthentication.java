/*
 * Parses a user-type reply: STATE and USER_NO are set first, and STATE then decides how the user
 * list is handled. STATE "1" rebuilds the static USR_LIST from the reply's array, and that list is
 * shared by every instance. STATE "2" finds the entry whose USER_NO equals the top-level one and
 * writes its number and name into the UserInfoManager singleton. Any other STATE sets only the two
 * fields.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import android.text.TextUtils;
import android.util.Log;

import com.brarivio.pay.sdk.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户类型返回model
 */
public class ResponseUserAuthentication extends ResponseBase {

    /**
     * 状态
     */
    public String STATE;

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    /**
     * 用户列表
     */
    public static List<User> USR_LIST = new ArrayList<>();
    public static List<User> getUSR_LIST() {
        return USR_LIST;
    }

    /**
     * 返回的用户编号
     */
    public String USER_NO;

    public String getUSER_NO() {
        return USER_NO;
    }

    public void setUSER_NO(String uSER_NO) {
        this.USER_NO = uSER_NO;
    }

    @Override
    public void parseResponseParams() throws JSONException {
        String responseParams = getResponseParams();
        if (!TextUtils.isEmpty(responseParams)) {
            JSONObject mainObject = new JSONObject(responseParams);
            setSTATE(mainObject.optString("STATE"));
            setUSER_NO(mainObject.optString("USER_NO"));
            // optString never returns null, so calling equals is safe even when STATE is missing.
            // A missing STATE gives "" and matches neither branch.
            if (getSTATE().equals("1")) {
                if (USR_LIST != null) {
                    // The list is emptied before refilling so that entries from an earlier reply
                    // don't linger. An empty or missing array then leaves it empty.
                    USR_LIST.clear();
                }
                JSONArray array = mainObject.optJSONArray("USR_LIST");
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned back into text and parsed again by User. A bad
                        // element yields a User with null fields instead of an error.
                        User rowsBean = new User(array.get(i).toString());
                        USR_LIST.add(rowsBean);
                    }
                } else {
                    Log.d("TAG", "USR_LIST为空");
                }
            }
            if (getSTATE().equals("2")) {
                String USER_NO = mainObject.optString("USER_NO");
                JSONArray array = mainObject.optJSONArray("USR_LIST");
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String USERNO = array.optJSONObject(i).optString("USER_NO");
                        // Every matching entry overwrites the manager's values, so with duplicates
                        // the last one wins.
                        if (USERNO.equals(USER_NO)) {
                            String USR_NM = array.optJSONObject(i).optString("USER_NM");
                            UserInfoManager.getInstance().setSDK_USER_NO(USER_NO);
                            UserInfoManager.getInstance().setSDK_USR_NM(USR_NM);
                        }
                    }
                } else {
                    Log.d("TAG", "USR_LIST为空");
                }
            }
        }
    }

    public class User {

        public String USER_NO;
        public String USER_NM;


        public User(String json) {
            try {
                JSONObject object = new JSONObject(json);
                this.USER_NO = object.optString("USER_NO");
                this.USER_NM = object.optString("USER_NM");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
