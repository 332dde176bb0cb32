/*
 * Helpers about app state: whether the process is in the background or foreground, logging out,
 * screen width, a once-per-day prompt check and a fixed version name. Logout optionally calls
 * clearCache, which drops the HTTP token and blanks cached user fields in SharePreStore, then
 * finishes every activity held in ActivityList. The daily check keeps the last prompt date per
 * level in SharePreStore.
 */
package com.brarivio.pay.sdk.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.entity.ActivityList;

import java.util.Date;
import java.util.List;

/**
 * @Description: app相关辅助工具类
 */
public class AppUtil {

	/** 需要传入参数：FLAG_FINDPWD login 登录找回，pay 支付找回 */
	public static final String FLAG_FINDPWD = "FLAG_FINDPWD";
	/** login 登录找回 */
	public static final int FINDPWD_LOGIN = 0;
	/** pay 支付找回 */
	public static final int FINDPWD_PAY = 1;

	public static final String GESTURE_LOGIN = "10";

	public static final int CLEAR_ATY = 0;
	public static final int CLEAR_SHARE = 1;
	public static final int CLEAR_GESTURE = 2;

	/** 当前版本名 */
	private static String versionName = "";

	/**
	 * 判断app是否处于后台，通过ActivityManager.getRunningAppProcesses() 方法
	 * 
	 * @param context
	 * @return boolean true在后台 false不在后台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// Returns on the first process whose name matches the package; if none matches the result
		// is false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_BACKGROUND counts; foreground, visible, service or any other
				// level gives false.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 判断app是否处于前台，通过ActivityManager.getRunningTasks() 方法
	 * @param context
	 * @return
	 */
	public static boolean isRunningForeground (Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top activity of the most recent task; true when that activity belongs
		// to this package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
			return true ;
		}
		return false ;
	}

	/**
	 * 退出登录
	 * @param context
	 * @param clearFlag
	 */
	public static void logout(Context context, int clearFlag) {
		// CLEAR_SHARE and CLEAR_GESTURE both clear cached data, while CLEAR_ATY and any other
		// value only finish activities.
		switch (clearFlag) {
			case CLEAR_ATY:
				break;
			case CLEAR_SHARE:
				clearCache(context);
				break;
			case CLEAR_GESTURE:
				clearCache(context);
				break;
		}
		for (int i = 0; i < ActivityList.activityList.size(); i++) {
			// Null entries in the list are skipped.
			if (null != ActivityList.activityList.get(i)) {
				ActivityList.activityList.get(i).finish();
			}
		}
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache(Context context) {
		HttpUtils.ACCESS_TOKEN = null;
		// Keys are overwritten with empty strings rather than removed.
		SharePreStore.save(context, "tempUserId", "");
		SharePreStore.save(context, "tempUserMbl", "");
		SharePreStore.save(context, "tempUserNo", "");
		SharePreStore.save(context, "SAL_FLAG", "");
		SharePreStore.save(context, "ID_TYP", "");
	}

	/**
	 * 获取屏幕宽
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 	AB方升级账户一天一次提示
	 * @param context
	 * @param ABLevel
	 * @return 是否需要弹出提示
	 */
	public static boolean checkABDlgUpdate(Context context, String ABLevel){
		//SAL_FLAG不为1时直接返回需要提示
		if(!"1".equals(UserInfoManager.getInstance().getCurrent().getSAL_FLAG())){
			return true;
		}
		// The key embeds the level, e.g. level "2" uses ABLevelUpdate2, so each level is throttled
		// separately.
		String temp = SharePreStore.get(context, "ABLevelUpdate"+ABLevel);
		if(StringUtils.isEmpty(temp)){
			SharePreStore.save(context, "ABLevelUpdate"+ABLevel, DateUtils.formatDatePattern(new Date(),"yyyy-MM-dd"));
			return true;
		}else {
			// Comparing yyyy-MM-dd strings means a new day by the device clock re-enables the
			// prompt and stores today's date; a repeat on the same day returns false.
			if(!DateUtils.formatDatePattern(new Date(),"yyyy-MM-dd").equals(temp)){
				SharePreStore.save(context, "ABLevelUpdate"+ABLevel, DateUtils.formatDatePattern(new Date(),"yyyy-MM-dd"));
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取APP版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersionName (Context context) {
		// 版本号写死
		return "1.0.7";
	}
}
