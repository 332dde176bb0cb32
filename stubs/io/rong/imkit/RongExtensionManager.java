package io.rong.imkit;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for IMKit's extension manager: the list of extension modules, which RongIM.init
 * starts with a DefaultExtensionModule.
 */
public class RongExtensionManager {
    private static final RongExtensionManager sInstance = new RongExtensionManager();
    private final List<IExtensionModule> mModules = new ArrayList<>();
    private String mAppKey;
    private boolean mInitialized;

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    static void init(String appKey) {
        sInstance.mAppKey = appKey;
        if (!sInstance.mInitialized) {
            sInstance.mInitialized = true;
            sInstance.mModules.add(new DefaultExtensionModule());
        }
        for (IExtensionModule module : sInstance.getExtensionModules()) {
            module.onInit(appKey);
        }
    }

    /** A copy of the registered modules, in registration order. */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(mModules);
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null || mModules.contains(module)) {
            return;
        }
        mModules.add(module);
        if (mInitialized) {
            module.onInit(mAppKey);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        mModules.remove(module);
    }

    void connect(String token) {
        for (IExtensionModule module : getExtensionModules()) {
            module.onConnect(token);
        }
    }

    void receivedMessage(Message message) {
        for (IExtensionModule module : getExtensionModules()) {
            module.onReceivedMessage(message);
        }
    }

    void disconnect() {
        for (IExtensionModule module : getExtensionModules()) {
            module.onDisconnect();
        }
    }
}
