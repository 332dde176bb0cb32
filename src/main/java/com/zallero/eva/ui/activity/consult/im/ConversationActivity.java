/*
 * Shows a private chat with the person whose id arrives in the extras, and reports the first
 * successfully sent message to the server. bindLayout points the layout's conversation fragment at
 * a URI built from that id. It also installs a global send listener that turns each error-free
 * sent message into text, either a placeholder or the message's content field, and passes it to
 * postMessage. postMessage posts it together with both user ids. isHaveSend links the listener and
 * the HTTP callbacks so only one report goes out. onDestroy removes the listener and resets that
 * flag.
 */
package com.zallero.eva.ui.activity.consult.im;

import android.net.Uri;
import android.os.Bundle;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.alibaba.fastjson.JSONObject;
import com.zallero.eva.R;
import com.zallero.eva.bean.MessageContentBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import okhttp3.Call;
import okhttp3.Response;

public class ConversationActivity extends BaseActivity {

    private String mTargetId, mTargetIds;
    private Conversation.ConversationType mConversationType;

    /**
     * id is the other party's id and goes into the conversation URI. title is the toolbar text.
     * Both are only set in getBundleExtras, so extras must be read before bindLayout runs.
     */
    private String id, title;


    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_conversation, true, title);

        // The listener is global to RongIM rather than tied to this screen, which is why onDestroy
        // clears it.
        initRmSentMessage();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", id)
                .appendQueryParameter("title", "会话").build();

        // The fragment must already exist in activity_conversation under the id conversation,
        // because setUri is called on it straight away.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        fragment.setUri(uri);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // postMessage reads this user's access token and id, so initData must run before any
        // message is sent.
        user = User.getCurrentUser(context);
    }

    @Override
    public void setListener() {
    }

    private User user;
    /**
     * Set when a report starts and kept on success. Cleared on a failed report or on destroy.
     */
    private boolean isHaveSend = false;

    /**
     * 首条消息发送成功后上报最后一条消息
     */
    private void initRmSentMessage() {
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // Returning the message unchanged lets every outgoing message be sent as written.
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                // Reports only sends with no error code, and only until one report has succeeded.
                // The flag is set when a post starts and cleared in the post's error callback, so a
                // failed post lets the next sent message try again.
                if (sentMessageErrorCode == null && !isHaveSend) {

                    String replyMsg = "";
                    if (message.getObjectName().equals("RC:VcMsg")) {
                        replyMsg = "[语音]";
                    } else if (message.getObjectName().equals("RC:ShareMsg")) {
                        replyMsg = "[分享]";
                    } else if (message.getObjectName().equals("RC:ImgMsg")) {
                        replyMsg = "[图片]";
                    } else {
                        // Any other type is encoded to bytes, read as a JSON string and mapped to
                        // MessageContentBean. For example, content encoded as {"content":"hi"}
                        // reports "hi".
                        MessageContentBean messageContentBean = JSONObject.parseObject(new String(message.getContent().encode()), MessageContentBean.class);
                        replyMsg = messageContentBean.getContent();
                    }
                    String targetId = message.getTargetId();
                    // The flag is set before the request starts, so messages sent while it is
                    // still running are not reported a second time.
                    isHaveSend = true;
                    postMessage(replyMsg, targetId);
                }
                return false;
            }
        });
    }

    /**
     * Posts the current user's id, the other party's id and the message text, authorised with the
     * user's access token. Errors set isHaveSend back to false.
     */
    private void postMessage(String replyMsg, String targetId) {
        OkHttpUtils.post("https://api.example/vcImChat/save")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid1", user.getId())
                .params("userid2", targetId)
                .params("lastMessage",replyMsg)
                .execute(new JsonCallback<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean<Object> body, Call call, Response response) {
                       isHaveSend = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Clearing the flag means the next error-free sent message triggers
                        // another report.
                        isHaveSend = false;
                    }
                });
    }


    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // getString gives null when a key is absent, which would put a null targetId into the URI.
        id = extras.getString("id");
        title = extras.getString("title");
    }

    private void initRmUserProvider() {
        RongIM.UserInfoProvider userInfoProvider = new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                RongIM.getInstance().refreshUserInfoCache(null);
                return null;
            }
        };

        RongIM.setUserInfoProvider(userInfoProvider, true);//设置用户信息提供者。
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().setSendMessageListener(null);
        // The flag is reset so a later instance of this screen starts out able to report again.
        isHaveSend = false;
    }
}
