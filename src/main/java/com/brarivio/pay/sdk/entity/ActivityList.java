package com.brarivio.pay.sdk.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK screens that are open, in the order they were created, so they can all be closed at
 * once when the SDK hands control back to the host app. Screens add themselves when created and
 * BaseActivity removes them when destroyed.
 */
public class ActivityList {

    public static List<Activity> activityList = new ArrayList<Activity>();

    public static List<Activity> getActivityList() {
        return activityList;
    }
}
