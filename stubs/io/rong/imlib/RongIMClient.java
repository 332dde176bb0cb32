package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for RongCloud's IM client (IMLib 2.x API, only the members the app uses). There is no
 * RongCloud server here: the connection, the message store and the unread counts live in memory,
 * per process. Every callback runs on the main thread (at once when called there, else posted).
 *
 * <p>Connecting: the stand-in cannot check a token's signature. Any non-empty token connects
 * (status CONNECTING, then CONNECTED, then onSuccess); an empty or null one gets onTokenIncorrect.
 * The user id is the part of the token before its first '@' when there is one (so a server may
 * issue {@code "<userId>@<anything>"}), else the whole token.
 *
 * <p>Stand-in hooks, not in the real SDK:
 * <ul>
 * <li>{@link #deliverIncoming(Message)}: a message arrives from the other party, as the server
 * would push it. Build it with {@code Message.obtain(senderId, ConversationType.PRIVATE, content)};
 * the target id is the sender for a private chat. While connected it is stored, counted as
 * unread, and handed to the OnReceiveMessageListener (left = 0), then the unread-count listeners
 * run. While not connected it waits and arrives right after the next successful connect, in
 * order, with {@code left} counting the ones still to come.</li>
 * <li>{@link #getStoredMessages}, {@link #getUnreadCount}, {@link #clearMessagesUnreadStatus},
 * {@link #addStoreListener}: synchronous views of the store, used by IMKit's stand-ins.</li>
 * </ul>
 * A message sent while not connected is stored as FAILED and reported through onError
 * (RC_NET_CHANNEL_INVALID), as the real client does.
 */
public class RongIMClient {
    private static final RongIMClient sInstance = new RongIMClient();
    private static Handler sMainHandler;
    private static Context sContext;
    private static OnReceiveMessageListener sReceiveMessageListener;
    private static ConnectionStatusListener sConnectionStatusListener;
    private static final Set<Class<? extends MessageContent>> sMessageTypes = new LinkedHashSet<>();

    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mUserId;
    private int mNextMessageId = 1;
    private final Map<String, List<Message>> mStore = new HashMap<>();
    private final Map<String, Integer> mUnread = new HashMap<>();
    private final List<Message> mPending = new ArrayList<>();
    private final List<StoreListener> mStoreListeners = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                sInstance.doConnect(token, callback);
            }
        });
        return sInstance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sMessageTypes.add(type);
    }

    /** Stand-in hook: see the class comment. */
    public static void deliverIncoming(final Message message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                sInstance.receive(message);
            }
        });
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets the user, so the next connect may be another user. */
    public void logout() {
        disconnect();
        mUserId = null;
    }

    public String getCurrentUserId() {
        return mUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /**
     * Stores the message in its conversation (onAttached), then sends it: onSuccess while
     * connected, else onError with RC_NET_CHANNEL_INVALID.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                doSend(message, callback);
            }
        });
    }

    /** Stand-in: the stored messages of a conversation of the current user, oldest first. */
    public List<Message> getStoredMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = mStore.get(key(type, targetId));
        return list == null ? Collections.<Message>emptyList() : new ArrayList<>(list);
    }

    /** Stand-in: the current user's unread messages over conversations of these types. */
    public int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Map.Entry<String, Integer> entry : mUnread.entrySet()) {
            for (Conversation.ConversationType type : types) {
                if (entry.getKey().startsWith(userKey() + type.getName() + "|")) {
                    count += entry.getValue();
                }
            }
        }
        return count;
    }

    /** Stand-in: marks a conversation read. Returns true if its unread count changed. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Integer old = mUnread.remove(key(type, targetId));
        if (old == null || old == 0) {
            return false;
        }
        for (StoreListener listener : mStoreListeners) {
            listener.onUnreadChanged(type, targetId);
        }
        return true;
    }

    /** Stand-in: listeners told of stored messages and unread changes, on the main thread. */
    public void addStoreListener(StoreListener listener) {
        if (!mStoreListeners.contains(listener)) {
            mStoreListeners.add(listener);
        }
    }

    public void removeStoreListener(StoreListener listener) {
        mStoreListeners.remove(listener);
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        int at = token.indexOf('@');
        mUserId = at > 0 ? token.substring(0, at) : token;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(mUserId);
        }
        List<Message> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (int i = 0; i < pending.size(); i++) {
            deliver(pending.get(i), pending.size() - 1 - i);
        }
    }

    private void doSend(Message message, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        message.setMessageId(mNextMessageId++);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(mUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        notifyStored(message, false);
        if (callback != null) {
            callback.onAttached(message);
        }
        boolean connected = mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        notifyStored(message, false);
        if (callback != null) {
            if (connected) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        }
    }

    private void receive(Message message) {
        if (mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            deliver(message, 0);
        } else {
            mPending.add(message);
        }
    }

    private void deliver(Message message, int left) {
        message.setMessageId(mNextMessageId++);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        if (message.getSenderUserId() == null) {
            message.setSenderUserId(message.getTargetId());
        }
        message.setSentStatus(Message.SentStatus.RECEIVED);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        message.setReceivedTime(System.currentTimeMillis());
        store(message);
        String key = key(message.getConversationType(), message.getTargetId());
        Integer unread = mUnread.get(key);
        mUnread.put(key, unread == null ? 1 : unread + 1);
        if (sReceiveMessageListener != null) {
            sReceiveMessageListener.onReceived(message, left);
        }
        notifyStored(message, true);
        for (StoreListener listener : mStoreListeners) {
            listener.onUnreadChanged(message.getConversationType(), message.getTargetId());
        }
    }

    private void store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = mStore.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mStore.put(key, list);
        }
        if (!list.contains(message)) {
            list.add(message);
        }
    }

    private void notifyStored(Message message, boolean received) {
        for (StoreListener listener : mStoreListeners) {
            listener.onMessageStored(message, received);
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(status);
        }
    }

    private String userKey() {
        return (mUserId == null ? "" : mUserId) + "|";
    }

    private String key(Conversation.ConversationType type, String targetId) {
        return userKey() + (type == null ? "" : type.getName()) + "|" + targetId;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            sMainHandler.post(runnable);
        }
    }

    /** Stand-in: what IMKit's stand-ins listen to. */
    public interface StoreListener {
        /** A message was stored or its sent status changed; received is true for an arrival. */
        void onMessageStored(Message message, boolean received);

        void onUnreadChanged(Conversation.ConversationType type, String targetId);
    }

    public abstract static class ConnectCallback {
        /** The token was refused: the app should get a new one from its server. */
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many received messages are still to come in this batch
         */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1),
            CONNECTED(0),
            CONNECTING(1),
            DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4),
            SERVER_INVALID(5);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_CHANNEL_INVALID(30001, "Socket does not exist"),
        RC_NET_UNAVAILABLE(30002, "Network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "Token incorrect"),
        PARAMETER_ERROR(33003, "Parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}
