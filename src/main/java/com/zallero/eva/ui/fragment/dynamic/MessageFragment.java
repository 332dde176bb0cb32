/*
 * Shows the dynamic tab's message entry page. Its two rows open the list of comments and the list
 * of likes on the user's own dynamics, and send a visitor with no saved user to the login screen
 * instead. setListener wires both rows to onClick, which checks for a user before switching on the
 * tapped view's id. Through the event bus it turns each received-message event into a new unread
 * count, posted as RC_MESSAGE_RECEIVED_FRAGMENT, and turns an EVA_DYNAMIC_SIGN event into a count
 * of zero.
 */
package com.zallero.eva.ui.fragment.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.SPUtils;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.dynamic.CommentActivity;
import com.zallero.eva.ui.activity.dynamic.MyDynamicLikeListActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态的消息页：我的动态收到的评论和赞。评论进入 CommentActivity（/vcGtMsgLogController/comList），
 * 赞进入 MyDynamicLikeListActivity（/vcGtMsgLogController/zanList），两个列表打开时各自标记已读。
 * 未登录时点击进入登录页。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        // onEventComing below depends on bus events, which this flag asks for; returning false
        // would leave the unread count unchanged.
        return true;
    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        view.findViewById(R.id.tv_msg_comment).setOnClickListener(this);
        view.findViewById(R.id.tv_msg_like).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both lists are notices on the current user's dynamics, so they need a logged-in user.
        if (User.getCurrentUser(context) == null) {
            // Returns before the switch, so no list opens for a visitor; after logging in, the
            // user has to tap the row again.
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_msg_comment:
                // Comments open through CommentActivity's own static starter, which takes only the
                // context; likes use a plain Intent.
                CommentActivity.startActivity(context);
                break;
            case R.id.tv_msg_like:
                startActivity(new Intent(context, MyDynamicLikeListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventComing(EventCenter event) {
        // A received IM message or push adds one to the last count HomeActivity kept in "msgNum";
        // HomeActivity shows it on the dynamic tab. EVA_DYNAMIC_SIGN clears it: a count of 0.
        if (event.getEventCode() == EventConstants.RC_MESSAGE_RECEIVED) {
            // An absent key reads as an empty string and counts as 0, so a stored "3" posts 4 and
            // nothing stored posts 1. A stored value that is not an integer makes parseInt throw.
            String last = SPUtils.getInstance().getString("msgNum");
            EventBus.getDefault().post(new EventCenter<>(EventConstants.RC_MESSAGE_RECEIVED_FRAGMENT, (last.isEmpty() ? 0 : Integer.parseInt(last)) + 1));
        } else if (event.getEventCode() == EventConstants.EVA_DYNAMIC_SIGN) {
            // Only the zero is posted here; this fragment never writes "msgNum" itself.
            EventBus.getDefault().post(new EventCenter<>(EventConstants.RC_MESSAGE_RECEIVED_FRAGMENT, 0));
        }
    }
}
