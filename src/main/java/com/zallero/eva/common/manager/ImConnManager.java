/*
 * Keeps one connection to the RongIM messaging service for the logged-in user. connect() loads the
 * stored user and uses the token cached in flag1 if there is one; otherwise it fetches a token
 * from the server, saves it into the user and passes it to connectRongYun. The RongIM connect
 * callbacks post result codes to mHander. On a token error mHander asks the server for a new
 * token, and on any other error it restarts the whole flow three seconds later. mUser is shared by
 * these asynchronous paths and is reloaded at the start of each token request.
 */
package com.zallero.eva.common.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.app.evaApp;
import com.zallero.eva.bean.RongTokenBean;
import com.zallero.eva.common.util.evaAppUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 连接融云的管理
 */
public class ImConnManager {
    /**
     * Message codes for mHander's switch: FAIL_GET_TOKEN and RM_TOKEN_ERROR both lead to a token
     * refresh, RM_ERROR leads to a delayed retry, and RM_SUCCESS does nothing.
     */
    private static final int FAIL_GET_TOKEN = 0;
    private static final int RM_TOKEN_ERROR = 1;
    private static final int RM_ERROR = 2;
    private static final int RM_SUCCESS = 3;

    /**
     * Taken from the first getInstance call and kept for the singleton's lifetime; contexts passed
     * in later calls are ignored.
     */
    private Context mContext;
    private static ImConnManager instance;
    /**
     * Loaded by each token request. The RongIM success callback reads it to build the displayed
     * UserInfo.
     */
    private User mUser = null;

    /**
     * Registers the status listener once, when the singleton is built. Status changes are only
     * logged by it.
     */
    private ImConnManager(Context context) {
        mContext = context;
        if (RongIM.getInstance() != null) {
            if (RongIM.getInstance() != null) {
                //监听融云连接状态
                RongIM.setConnectionStatusListener(new ImConnectionStatusListener());
            }
        }
    }

    /**
     * Creates the singleton lazily, so the context argument only matters on the first call.
     */
    public static ImConnManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImConnManager(context);
        }
        return instance;
    }

    /**
     * 连接融云的主接口
     */
    public void connect() {
        // Returns at once. The outcome reaches only mHander, so callers get no direct success or
        // failure signal.
        postUserRongToken();
    }

    public void setOnReceiveUnreadCountChangedListener(RongIM.OnReceiveUnreadCountChangedListener listener) {
        // Covers six conversation types, so unread-count changes from any of them reach the
        // listener.
        final Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE
                , Conversation.ConversationType.DISCUSSION
                , Conversation.ConversationType.GROUP
                , Conversation.ConversationType.SYSTEM
                , Conversation.ConversationType.PUBLIC_SERVICE
                , Conversation.ConversationType.APP_PUBLIC_SERVICE};
        // A Handler created with no arguments binds to the calling thread's Looper, so this must
        // run on a thread that has one, such as the main thread. The listener is registered 500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(listener, conversationTypes);
            }
        }, 500);
    }

    private void postUserRongToken() {
        mUser = User.getCurrentUser(mContext);
        // Does nothing when there is no current user.
        if (mUser == null)
            return;
        // A non-empty cached token in flag1 skips the network request entirely.
        if (!TextUtils.isEmpty(mUser.getFlag1())) {
            connectRongYun(mUser.getFlag1());
            return;
        }

        // Sends the user's stored access token as it is, without refreshing it through
        // TokenManager first.
        PostRequest request = OkHttpUtils
                .post("https://api.example/api/ro/getRoToken")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", mUser.getAccessToken())
                .params("id", mUser.getId());
        request.execute(new JsonCallback<BaseBean<RongTokenBean>>() {
            @Override
            public void onSuccess(BaseBean<RongTokenBean> data, Call call, Response response) {
                String roToken = data.getData().getRoToken();
                // An empty token only logs and ends the attempt; no retry is scheduled on this
                // path.
                if (TextUtils.isEmpty(roToken)) {
                    LogUtil.i("RongYun 获取融云token失败; " + mUser.getId() + " token is null");
                    return;
                }
                // Caches the token in flag1 and saves the user, so the next connect() skips the
                // request.
                mUser.setFlag1(roToken);
                User.saveUser(mContext, mUser);
                connectRongYun(roToken);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // If there is a response, an error message of "4002" clears the stored user and
                // any other message is only logged. With no response, a network-error toast is
                // shown. None of these paths retries.
                if (response != null) {
                    String errorMsg = e.getMessage();
                    if ("4002".equals(errorMsg)) {
                        User.clearUser(mContext);
                    } else {
                        LogUtil.i(errorMsg);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    /**
     * 通过token连接融云主接口
     *
     * @param token 融云token
     */
    private void connectRongYun(final String token) {
        // Connects only when the current process name, as reported by evaAppUtils, equals the
        // package name. In any other process the call does nothing.
        if (mContext.getApplicationInfo().packageName.equals(evaAppUtils.getCurProcessName(evaApp.getInstance()))) {
            // Drops any existing connection before connecting with the new token.
            RongIM.getInstance().disconnect();
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误，需要向 App Server 重新请求一个新的 Token
                 */
                @Override
                public void onTokenIncorrect() {
                    // Makes mHander request a new token from the update endpoint.
                    mHander.sendEmptyMessage(RM_TOKEN_ERROR);
                    LogUtil.w("RongYun --> onTokenIncorrect: cann't connect rongyun");
                }

                /**
                 * @param userId token对应的userId
                 */
                @Override
                public void onSuccess(String userId) {
                    mHander.sendEmptyMessage(RM_SUCCESS);
                    LogUtil.w("RongYun --> onSuccess: connected to rongyun ok " + userId);
                    //连接融云成功后，填入当前用户信息
                    String headUrl = mUser.getHeadurl();
                    // The empty string keeps a null avatar from reaching Uri.parse.
                    if (headUrl == null) headUrl = "";
                    String name = mUser.getChiname();
                    String nickName = mUser.getNickname();
                    String phone = mUser.getMobphone();

                    if (name == null || name.equals("")) {
                        if (nickName != null && !nickName.equals("")) {
                            name = nickName;
                        } else {
                            name = phone;
                        }
                    }
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, name, Uri.parse(headUrl)));
                    }
                    // Makes RongIM attach the current user info to outgoing messages.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Makes mHander rerun postUserRongToken after 3 s. That run reuses the cached
                    // flag1 token if one is present.
                    mHander.sendEmptyMessage(RM_ERROR);
                    LogUtil.w("RongYun --> onError: connected to rongyun error errorCode = " + errorCode);
                }
            });
        }
    }

    //处理连接结果，连接失败时延迟3s后再次连接融云
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The RongIM callbacks post here, so the switch runs on the thread where the singleton
            // was first created.
            switch (msg.what) {
                case FAIL_GET_TOKEN:
                case RM_TOKEN_ERROR:
                    //Token 错误。向 App Server 重新请求 Token
                    refreshUserRongToken();
                    break;
                case RM_ERROR:
                    //连接 融云失败
                    mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext == null)
                                return;
                            postUserRongToken();
                        }
                    }, 3000);
                    break;
                case RM_SUCCESS:
                    //连接 融云成功
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Only logs status changes; it never triggers a reconnect.
     */
    private class ImConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus status) {
            log(status);
        }

        private void log(ConnectionStatus status) {
            // Statuses not listed in the switch leave logMsg empty and are not logged.
            String logMsg = "";
            switch (status) {
                case CONNECTED:
                    logMsg = "连接成功";
                    break;
                case DISCONNECTED:
                    logMsg = "已断开连接";
                    break;
                case CONNECTING:
                    logMsg = "连接中";
                    break;
                case NETWORK_UNAVAILABLE:
                    logMsg = "网络不可用";
                    break;

                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    logMsg = "已在其他设备登录";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(logMsg))
                LogUtil.i("RongYun--ConnectionStatus: " + logMsg);
        }
    }

    /**
     * Works like postUserRongToken but always calls the update endpoint and ignores the rejected
     * flag1 token. Server errors other than "4002" are shown as a toast instead of being logged.
     */
    private void refreshUserRongToken() {
        mUser = User.getCurrentUser(mContext);
        if (mUser == null)
            return;
        PostRequest request = OkHttpUtils
                .post("https://api.example/api/ro/updateRoToken")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", mUser.getAccessToken())
                .params("id", mUser.getId());
        request.execute(new JsonCallback<BaseBean<RongTokenBean>>() {

            @Override
            public void onSuccess(BaseBean<RongTokenBean> data, Call call, Response response) {
                String roToken = data.getData().getRoToken();
                if (TextUtils.isEmpty(roToken)) {
                    LogUtil.i("RongYun 获取融云token失败; " + mUser.getId() + " token is null");
                    return;
                }
                mUser.setFlag1(roToken);
                User.saveUser(mContext, mUser);
                connectRongYun(roToken);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    String errorMsg = e.getMessage();
                    if ("4002".equals(errorMsg)) {
                        User.clearUser(mContext);
                    } else {
                        ToastUtils.showShort(errorMsg);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

}
