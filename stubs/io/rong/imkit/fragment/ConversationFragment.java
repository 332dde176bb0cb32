package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for IMKit's conversation screen, built in code: the stored messages of one
 * conversation (sender name over the content; a registered message template draws its content
 * type, a TextMessage shows its text, anything else its object name), and an input box with a
 * send button that sends a TextMessage through RongIM.sendMessage. Opening it marks the
 * conversation read; it follows new messages while shown.
 *
 * <p>The conversation comes from setUri: the last path segment is the conversation type name
 * ("private"), the query parameter "targetId" the other party.
 */
public class ConversationFragment extends Fragment implements RongIMClient.StoreListener {
    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final List<Message> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private EditText mInput;

    public ConversationFragment() {
    }

    public void setUri(Uri uri) {
        mUri = uri;
        mConversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
        mTargetId = uri.getQueryParameter("targetId");
        refresh();
        if (isResumed()) {
            markRead();
        }
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setStackFromBottom(true);
        mAdapter = new MessageAdapter();
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        mInput = new EditText(context);
        mInput.setHint("请输入消息");
        bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RongIMClient.getInstance().addStoreListener(this);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        markRead();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeStoreListener(this);
        mAdapter = null;
        mInput = null;
        super.onDestroyView();
    }

    @Override
    public void onMessageStored(Message message, boolean received) {
        if (isThisConversation(message)) {
            refresh();
            if (received && isResumed()) {
                markRead();
            }
        }
    }

    @Override
    public void onUnreadChanged(Conversation.ConversationType type, String targetId) {
    }

    private void sendText() {
        if (mInput == null || mConversationType == null || TextUtils.isEmpty(mTargetId)) {
            return;
        }
        String text = mInput.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        mInput.setText("");
        Message message = Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, null);
    }

    private boolean isThisConversation(Message message) {
        return message != null && message.getConversationType() == mConversationType
                && mTargetId != null && mTargetId.equals(message.getTargetId());
    }

    private void markRead() {
        if (mConversationType != null && mTargetId != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
        }
    }

    private void refresh() {
        mMessages.clear();
        if (mConversationType != null && mTargetId != null) {
            mMessages.addAll(RongIMClient.getInstance().getStoredMessages(mConversationType, mTargetId));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private String senderName(Message message) {
        String userId = message.getSenderUserId();
        UserInfo info = message.getContent() != null ? message.getContent().getUserInfo() : null;
        if (info == null || TextUtils.isEmpty(info.getName())) {
            info = RongIM.getInstance().getUserInfo(userId);
        }
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return userId != null ? userId : "";
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            final Message message = getItem(position);
            final UIMessage uiMessage = UIMessage.obtain(message);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;

            // This stub ignores convertView, so each call builds a new row and, for a registered
            // template, calls the provider's newView again. IMKit's own message list reuses the
            // recycled view and only binds it.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            row.setPadding(16, 8, 16, 8);

            TextView name = new TextView(context);
            name.setTextColor(Color.GRAY);
            name.setText(senderName(message));
            row.addView(name);

            final IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                    : RongIM.getMessageTemplate(message.getContent().getClass());
            final View body;
            if (provider != null) {
                body = provider.newView(context, row);
                provider.bindView(body, position, uiMessage);
                body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.onItemClick(v, position, message.getContent(), uiMessage);
                    }
                });
            } else {
                TextView text = new TextView(context);
                if (message.getContent() instanceof TextMessage) {
                    text.setText(((TextMessage) message.getContent()).getContent());
                } else {
                    text.setText("[" + message.getObjectName() + "]");
                }
                body = text;
            }
            row.addView(body);

            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                TextView failed = new TextView(context);
                failed.setTextColor(Color.RED);
                failed.setText("发送失败");
                row.addView(failed);
            }
            return row;
        }
    }
}
