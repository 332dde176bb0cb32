package io.rong.imkit.manager;

/**
 * Stand-in for IMKit's internal module manager. The real one loads the call kit's modules;
 * there is no call service here, so loading only records that it happened.
 */
public class InternalModuleManager {
    private static final InternalModuleManager sInstance = new InternalModuleManager();
    private boolean mLoaded;

    public static InternalModuleManager getInstance() {
        return sInstance;
    }

    public void onLoaded() {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }
}
