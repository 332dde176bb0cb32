/*
 * Sets up process-wide services at startup: crash handling, logging, utilities, a global OkHttp
 * client and, only in the main or push process, Rong IM with its push config, custom message type,
 * template and extension module. It also tracks home and recent-apps presses. A broadcast receiver
 * sets two static flags, and the activity lifecycle callbacks read and clear them. When an
 * activity resumes after a recent-apps press and the stored planner_state is 2, the planner is
 * marked online. When the app terminates, the planner is marked offline.
 */
package com.zallero.eva.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.ab.base.common.manager.PlannerIfonLineManager;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.cache.CacheMode;
import com.blankj.utilcode.util.Utils;
import com.zallero.eva.common.util.evaAppUtils;
import com.zallero.eva.message.MyExtensionModule;
import com.zallero.eva.message.RCImageTextMessage;
import com.zallero.eva.message.provider.CustomizeMessageItemProvider;
import com.zallero.eva.receiver.MyReceiveMessageListener;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.Iterator;
import java.util.List;

public class evaApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static evaApp mInstance;

    /**
     * Set by the receiver on a home-key press and cleared on every activity resume; onTrimMemory
     * reads it.
     */
    public static boolean isHomeClick;
    /**
     * Set by the receiver on a recent-apps press and consumed on the next activity resume.
     */
    public static boolean isMenuClick;
    /**
     * Opened in onCreate before the lifecycle callbacks are registered, so onActivityResumed can
     * always read it.
     */
    private SharedPreferences spPlanner;
    private int planner_state;

    public static evaApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs once in each process of the app, and this name decides below whether Rong
        // IM is set up in the current one.
        String processName = evaAppUtils.getCurProcessName(getApplicationContext());
        mInstance = this;
        // 捕捉异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        //当不需要输出log时调用关闭，规避隐私风险 这句话必须在所有log打印的最前面
        LogUtil.init(false);// 初始化日志打印开关
        Utils.init(this);

        //初始化okhttp3
        initOkHttp();
        spPlanner = getSharedPreferences("eva_planner", MODE_PRIVATE);
        // Rong IM is initialized only in the main process, whose name equals the package name, or
        // in the io.rong.push process; any other process skips it.
        if (getApplicationInfo().packageName.equals(processName) || "io.rong.push".equals(processName)) {
            initRongYunIM();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.e("ActivityLifecycleCallbacks onActivityResumed !!!" + activity + isHomeClick);
                // Any resume means the app is in the foreground again, so the home-key background
                // state is reset.
                isHomeClick = false;
                LogUtil.e("ActivityLifecycleCallbacks onActivityResumed 00000" + isHomeClick);
                // Reads 0 when nothing has been stored under this key.
                planner_state = spPlanner.getInt("planner_state", 0);
                LogUtil.e("planner_state" + planner_state);
                // For example, a recent-apps press followed by a return to the app with a stored
                // value of 2 marks the planner online; a stored 0 or 1 does nothing.
                if (isMenuClick&& planner_state == 2) {
                    LogUtil.e("ActivityLifecycleCallbacks onActivityResumed !!!" + isHomeClick);
                    LogUtil.e("ActivityLifecycleCallbacks onActivityResumed !!!" + planner_state);
                    PlannerIfonLineManager.setPlannerOnLine(activity, 0, null);
                    LogUtil.e("evaApp onActivityResumed !!!OnLine !!!");
                }
                // Cleared on every resume, even when the condition failed, so a later resume
                // cannot act on an old press.
                isMenuClick = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.e("ActivityLifecycleCallbacks onActivityStopped !!!");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Delivers close-system-dialogs broadcasts to the receiver; onTerminate unregisters it.
        registerReceiver(homeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    //初始化融云IM即时通讯
    private void initRongYunIM() {
        PushConfig config =
                new PushConfig.Builder()
                        .enableHWPush(true) // 是否打开华为
                        .enableMiPush("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY") // 是否打开小米，需要传入小米信息
                        .enableOppoPush("YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET") // 是否打开OPPO，需要传入OPPO信息
                        .enableVivoPush(true) // 是否打开VIVO
                        .enableFCM(true) // 是否打开FCM
                        .build();
        // The push config is set before RongIM.init below.
        RongPushClient.setPushConfig(config);

        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());//设置接收消息的监听器
        RongIM.registerMessageType(RCImageTextMessage.class);//注册自定义消息
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());//注册自定义消息模板
        // Runs after RongIM.init, because it works on the extension modules already present in
        // RongExtensionManager.
        setMyExtensionModule();
    }

    //替换扩展插件
    public void setMyExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        // If the list is null or holds no DefaultExtensionModule, nothing changes;
        // MyExtensionModule is registered only as a replacement for the first default module
        // found.
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                //扩展功能自定义
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any startup code
        // loads classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        LogUtil.e("evaApp onTerminate !!!");
        // The planner is marked offline before the superclass teardown and before the receiver is
        // unregistered.
        PlannerIfonLineManager.setPlannerOffLine(this, 0, null);
        super.onTerminate();
        if (homeKeyEventReceiver != null) {
            unregisterReceiver(homeKeyEventReceiver);
        }
    }

    @Override
    public void onLowMemory() {
        LogUtil.e("evaApp onLowMemory !!!");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.e("evaApp onTrimMemory !!!" + level);
        // The offline message is logged only when no home-key press has occurred since the last
        // activity resume.
        if (!isHomeClick)
            LogUtil.e("evaApp onTrimMemory !!!offLine!!!");
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e(" evaApp onConfigurationChanged !!!");
        super.onConfigurationChanged(newConfig);
    }

    private BroadcastReceiver homeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onCreate admits only this action, so this check matches
            // every delivered intent.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // TextUtils.equals tolerates a null reason; a missing or unrecognised reason sets
                // neither flag.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    isHomeClick = true;
                    LogUtil.e("home 键 ！！！");
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    isMenuClick = true;
                    LogUtil.e("菜单键 ！！！");
                }
            }
        }
    };

    private void initOkHttp() {
        OkHttpUtils.init(this);
        try {
            // Timeouts are in milliseconds, so 60000L gives 60 seconds each for connect, read and
            // write; caching is off and failed requests are not retried.
            OkHttpUtils.getInstance()
                    //全局的连接超时时间
                    .setConnectTimeout(60000L)
                    //全局的读取超时时间
                    .setReadTimeOut(60000L)
                    //全局的写入超时时间
                    .setWriteTimeOut(60000L)
                    //全局缓存模式
                    .setCacheMode(CacheMode.NO_CACHE)
                    //全局缓存过期时间
                    .setCacheTime(-1L)
                    //全局设置超时重连次数
                    .setRetryCount(0);
        } catch (Exception e) {
            // Any configuration error is printed and swallowed, so startup continues.
            e.printStackTrace();
        }
    }
}
