/*
 * Callback contract for planner status requests: onSuccess gets the returned bean, and onFailed
 * gets the failure exception.
 */
package com.ab.base.common.manager;

import com.ab.base.bean.BaseBean;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OnLineCallback {
    public abstract void onSuccess(BaseBean baseBean, Call call, Response response);

    public abstract void onFailed(Call call, Response response, Exception e);
}
