/*
 * Sends shared content as a custom image-text message into a private chat with one recipient, then
 * records the chat on the server. sendToEva builds an RCImageTextMessage from the share bean,
 * attaches the sender's info when a user is logged in, and sends it through RongIM. On success,
 * postMessage saves a chat record whose last message is "[分享]", and the passed activity finishes
 * once that request completes, whatever its outcome. A send error finishes the activity at once.
 */
package com.zallero.eva.common.manager;

import android.app.Activity;
import android.net.Uri;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.zallero.eva.message.RCImageTextMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分享到eva的管理，只分享到单聊对话
 */
public class ShareToEvaManager {
    /**
     * Content type codes passed as type and carried inside the message.
     */
    public static final String TYPE_DYNAMIC = "1";
    public static final String TYPE_PLANNER_HOME = "2";
    public static final String TYPE_QUESTION_ANSWER = "3";

    /**
     * @param activity 发送结束后finish的activity
     * @param UMBean   分享的内容
     * @param type     分享的内容的类型
     * @param anthorId 接受方id
     * @param contentId 分享的内容id
     */
    public static void sendToEva(final Activity activity, UMShareBean UMBean, final String type, final String anthorId, String contentId) {
        //构建自定义消息
        final RCImageTextMessage textMessage = RCImageTextMessage.obtain(UMBean.getTittle(), UMBean.getImageUrl(), UMBean.getDestric(), type, contentId, UMBean.getShareUrl());
        //添加自己的用户信息
        final User user = User.getCurrentUser(activity);
        if (user != null) {
            // Uses the nickname as the display name, without the fallback chain used in
            // ImConnManager.
            textMessage.setUserInfo(new UserInfo(user.getId(), user.getNickname(), Uri.parse(user.getHeadurl())));
        }
        //分享给用户的融云身份
        Message message = Message.obtain(anthorId, Conversation.ConversationType.PRIVATE, textMessage);
        // Sends the literal "pushContent" as the push text and no push data.
        RongIM.getInstance().sendMessage(message, "pushContent", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                ToastUtils.showShort("发送成功");
                // With no logged-in user, no record is saved and the activity is not finished
                // here.
                if (null != user)
                    postMessage(activity, user, "[分享]", anthorId);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode i) {
                ToastUtils.showShort("发送失败，请重试");
                activity.finish();
            }
        });
    }

    /**
     * userid is the recipient. The activity finishes on either outcome, so the share screen closes
     * once the record has been attempted.
     */
    private static void postMessage(final Activity activity, User user, String msg, final String userid) {
        PostRequest request = OkHttpUtils
                .post("https://api.example/vcImChat/save")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid1", user.getId())
                .params("userid2", userid)
                .params("lastMessage", msg);
        request.execute(new JsonCallback<BaseBean<Object>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                activity.finish();
            }

            @Override
            public void onSuccess(BaseBean data, Call call, Response response) {
                activity.finish();
            }
        });
    }
}
