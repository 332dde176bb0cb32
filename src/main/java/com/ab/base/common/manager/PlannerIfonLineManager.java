/*
 * Sends a planner's work status to the anchorOnline endpoint and, on success, stores a local state
 * value in shared preferences. Both public methods build the same POST request, with a version
 * header, a millisecond timestamp, a random request id and the user's access token. They differ
 * only in the status parameter they send. Neither method does anything when there is no current
 * user or the user type is not "2", and in that case the callback is never invoked. Results arrive
 * through a JsonCallback and are passed on to the optional OnLineCallback.
 */
package com.ab.base.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.blankj.utilcode.util.TimeUtils;

import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class PlannerIfonLineManager {
    //1:上班，2：下班
    public static String PLANNER_OFF_LINE="1";
    public static String PLANNER_ON_LINE="2";

    /**
     * 设置上班状态
     * @param state 1、2、3 时保存到本地
     */
    public static void setPlannerOffLine(final Context context, final int state, final OnLineCallback callback) {
        User user = User.getCurrentUser(context);
        // This returns without calling callback, so a caller waiting on it gets no answer when
        // nobody is logged in.
        if (user == null)
            return;
        //不是策划师，直接返回
        if( !"2".equals( user.getUsertype() ) ){
            return;
        }
        // X-ReqTs is the current time in milliseconds and X-ReqId is a fresh random UUID, so each
        // call carries distinct request headers.
        OkHttpUtils.post("https://planner-api.example/vcAnchorStatus/anchorOnline").headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", UUID.randomUUID().toString()).headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user.getId())
                .params("status",PLANNER_OFF_LINE)
                .execute(new JsonCallback<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean bean, Call call, Response response) {
                        LogUtil.e("2");
                        // Only states 1, 2 and 3 are saved, under key planner_state in the private
                        // eva_planner preferences. Any other state still reaches
                        // callback.onSuccess but leaves the stored value unchanged. apply() writes
                        // asynchronously.
                        if(state==1||state==2||state==3){
                            SharedPreferences sp = context.getSharedPreferences("eva_planner", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putInt("planner_state",state);
                            edit.apply();
                        }
                        if(callback!=null)
                            callback.onSuccess(bean,call,response);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {

                        if(callback!=null)
                            callback.onFailed(call,response,e);
                    }
                });
    }
    /**
     * 设置下班状态
     * @param state 1、2、3 时保存到本地
     */
    public static void setPlannerOnLine(final Context context, final int state,final OnLineCallback callback) {
        User user = User.getCurrentUser(context);
        if (user == null)
            return;
        //不是策划师，直接返回
        if( !"2".equals( user.getUsertype() ) ){
            return;
        }
        OkHttpUtils.post("https://planner-api.example/vcAnchorStatus/anchorOnline").headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", UUID.randomUUID().toString()).headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json;charset=UTF-8")
                .params("userid", user.getId())
                .params("status",PLANNER_ON_LINE)
                .execute(new JsonCallback<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean bean, Call call, Response response) {
                        LogUtil.e("2");
                        if(state==1||state==2||state==3){
                            SharedPreferences sp = context.getSharedPreferences("eva_planner", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putInt("planner_state",state);
                            edit.apply();
                        }
                        if(callback!=null)
                            callback.onSuccess(bean,call,response);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if(callback!=null)
                            callback.onFailed(call,response,e);
                    }
                });
    }
}
