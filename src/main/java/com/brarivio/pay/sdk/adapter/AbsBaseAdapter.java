/*
 * Base for list adapters that take map rows one at a time and can be emptied in a single call.
 */
package com.brarivio.pay.sdk.adapter;

import android.widget.BaseAdapter;

import java.util.Map;

public abstract class AbsBaseAdapter extends BaseAdapter {
    private final String TAG = "AbsBaseAdapter";

    public abstract void addObject(Map<String, String> obj2);

    public abstract void removeAllObject();
}
