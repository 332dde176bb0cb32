/*
 * Receives the result of TokenManager.refreshToken; overriding onNoUser is optional, its default
 * does nothing.
 */
package com.zallero.eva.common.manager;

import com.ab.base.bean.User;

public abstract class TokenCallback {
    public abstract void onSuccess(User user);
    public abstract void onFailed();
    public void onNoUser(){

    }
}
