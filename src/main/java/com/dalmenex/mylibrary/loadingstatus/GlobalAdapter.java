/*
 * Supplies Gloading's status view, reusing convertView when it is already a
 * GlobalLoadingStatusView, then applies status.
 */
package com.dalmenex.mylibrary.loadingstatus;

import android.view.View;

import com.billy.android.loading.Gloading;

public class GlobalAdapter implements Gloading.Adapter {

    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        GlobalLoadingStatusView statusView = null;
        // A reused view keeps the retry task it was built with.
        if (convertView != null && convertView instanceof GlobalLoadingStatusView) {
            statusView = (GlobalLoadingStatusView) convertView;
        }
        if (statusView == null) {
            statusView = new GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask());
        }
        statusView.setStatus(status);
        return statusView;
    }
}
