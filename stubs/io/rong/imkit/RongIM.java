package io.rong.imkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for RongCloud's IMKit entry point (2.x API, only the members the app uses), over the
 * in-memory RongIMClient stand-in (see its class comment for connecting and for the
 * deliverIncoming hook).
 *
 * <p>sendMessage runs as IMKit does: the OnSendMessageListener's onSend may replace the message
 * or veto it (null: nothing is sent and no callback runs); the current user info is attached when
 * setMessageAttachedUserInfo(true); RongIMClient stores and sends it (onAttached, then onSuccess
 * or onError); then onSent gets a null error code on success, else a SentMessageErrorCode.
 * Unread-count listeners hear the total over their conversation types at registration and at
 * every change.
 */
public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static Context sContext;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> sTemplates = new HashMap<>();

    private UserInfo mCurrentUserInfo;
    private boolean mMessageAttachedUserInfo;
    private OnSendMessageListener mSendMessageListener;
    private final Map<OnReceiveUnreadCountChangedListener, Conversation.ConversationType[]> mUnreadListeners = new LinkedHashMap<>();
    private final Map<OnReceiveUnreadCountChangedListener, Integer> mReportedUnread = new HashMap<>();
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();

    private final RongIMClient.StoreListener mStoreListener = new RongIMClient.StoreListener() {
        @Override
        public void onMessageStored(Message message, boolean received) {
            if (received) {
                RongExtensionManager.getInstance().receivedMessage(message);
            }
        }

        @Override
        public void onUnreadChanged(Conversation.ConversationType type, String targetId) {
            for (OnReceiveUnreadCountChangedListener listener : mUnreadListeners.keySet().toArray(new OnReceiveUnreadCountChangedListener[0])) {
                reportUnread(listener);
            }
        }
    };

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RongIMClient.init(sContext);
        RongIMClient.getInstance().addStoreListener(sInstance.mStoreListener);
        RongExtensionManager.init(readAppKey(sContext));
    }

    /** Never null, as in the real SDK. */
    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String userId) {
                RongExtensionManager.getInstance().connect(token);
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /**
     * Registers the provider that shows its content type (from its ProviderTag, else its type
     * argument) in ConversationFragment.
     */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        Class<?> type = contentTypeOf(provider.getClass());
        if (type != null) {
            sTemplates.put(type, provider);
        }
    }

    /** Stand-in: the provider registered for a content class, or null. */
    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentType) {
        return sTemplates.get(contentType);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        RongExtensionManager.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        RongExtensionManager.getInstance().disconnect();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean state) {
        mMessageAttachedUserInfo = state;
    }

    /** Replaces the cached info of that user; null is ignored. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * Stand-in (RongUserInfoManager in the real SDK): the cached info of a user, else the
     * UserInfoProvider's answer (cached when asked to), else null.
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = mUserInfoCache.get(userId);
        if (info == null && sUserInfoProvider != null) {
            info = sUserInfoProvider.getUserInfo(userId);
            if (info != null && sCacheUserInfo) {
                mUserInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendMessageListener = listener;
    }

    /** Reports the current total at once, then at every change. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... conversationTypes) {
        if (listener == null || conversationTypes == null || conversationTypes.length == 0) {
            return;
        }
        mUnreadListeners.put(listener, Arrays.copyOf(conversationTypes, conversationTypes.length));
        mReportedUnread.remove(listener);
        reportUnread(listener);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (mSendMessageListener != null && message != null) {
            message = mSendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        if (message != null && mMessageAttachedUserInfo && mCurrentUserInfo != null
                && message.getContent() != null && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(mCurrentUserInfo);
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                if (mSendMessageListener != null) {
                    mSendMessageListener.onSent(message, null);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
                if (mSendMessageListener != null && message != null) {
                    mSendMessageListener.onSent(message, SentMessageErrorCode.setValue(errorCode.getValue()));
                }
            }
        });
    }

    private void reportUnread(OnReceiveUnreadCountChangedListener listener) {
        Conversation.ConversationType[] types = mUnreadListeners.get(listener);
        if (types == null) {
            return;
        }
        int count = RongIMClient.getInstance().getUnreadCount(types);
        Integer reported = mReportedUnread.get(listener);
        if (reported == null || reported != count) {
            mReportedUnread.put(listener, count);
            listener.onMessageIncreased(count);
        }
    }

    private static Class<?> contentTypeOf(Class<?> providerClass) {
        ProviderTag tag = providerClass.getAnnotation(ProviderTag.class);
        if (tag != null) {
            return tag.messageContent();
        }
        for (Class<?> c = providerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == IContainerItemProvider.MessageProvider.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }

    private static String readAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("RONG_CLOUD_APP_KEY") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnReceiveUnreadCountChangedListener {
        /** @param count the total unread count over the listener's conversation types */
        void onMessageIncreased(int count);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send (the same or another), or null to send nothing. */
        Message onSend(Message message);

        /** @param sentMessageErrorCode null when the message was sent */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(-1),
        NOT_IN_DISCUSSION(21406),
        NOT_IN_GROUP(22406),
        REJECTED_BY_BLACKLIST(405);

        private final int code;

        SentMessageErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        /**
         * This stub has fewer constants than IMKit's enum, which also names codes such as not
         * being in a chat room; any code without a constant here comes back as UNKNOWN.
         */
        public static SentMessageErrorCode setValue(int code) {
            for (SentMessageErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }
}
