package io.rong.calllib;

/**
 * Stand-in for RongCloud's call client. There is no call service here, so no call is ever in
 * progress unless a stand-in call screen or a test sets one with setCallSession.
 */
public class RongCallClient {
    private static final RongCallClient sInstance = new RongCallClient();
    private RongCallSession mCallSession;

    public static RongCallClient getInstance() {
        return sInstance;
    }

    /** The call in progress, or null. */
    public RongCallSession getCallSession() {
        return mCallSession;
    }

    /** Stand-in: sets (or, with null, ends) the call in progress. */
    public void setCallSession(RongCallSession session) {
        mCallSession = session;
    }
}
