package com.ab.base.bean;

/**
 * /api/token/refresh 返回的新token
 */
public class TokenBean {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
