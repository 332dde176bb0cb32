// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): builds the rows of the list
// popups. A row is the caller's item layout (bindItemLayout) with its text in the view whose id is
// named "tv_text" and its icon in "iv_image" (the ids the real library's item layouts use), or a
// plain TextView when no item layout is bound.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

class ListItems {

    interface Picked {
        void onPicked(int position);
    }

    static View build(Context context, String title, String[] data, int[] iconIds, int itemLayoutId,
                      final Picked picked) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(0xFF333333);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, (int) (15 * density), 0, (int) (10 * density));
            column.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int textId = context.getResources().getIdentifier("tv_text", "id", context.getPackageName());
        int imageId = context.getResources().getIdentifier("iv_image", "id", context.getPackageName());
        for (int i = 0; i < (data == null ? 0 : data.length); i++) {
            final int position = i;
            View row;
            TextView textView = null;
            if (itemLayoutId != 0) {
                row = LayoutInflater.from(context).inflate(itemLayoutId, column, false);
                View found = textId != 0 ? row.findViewById(textId) : null;
                textView = found instanceof TextView ? (TextView) found : firstTextView(row);
                View image = imageId != 0 ? row.findViewById(imageId) : null;
                if (image instanceof ImageView) {
                    if (iconIds != null && i < iconIds.length) {
                        ((ImageView) image).setImageResource(iconIds[i]);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                }
            } else {
                textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(0xFF333333);
                textView.setGravity(Gravity.CENTER);
                textView.setMinHeight((int) (48 * density));
                if (iconIds != null && i < iconIds.length) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                    textView.setCompoundDrawablePadding((int) (8 * density));
                }
                row = textView;
            }
            if (textView != null) {
                textView.setText(data[i]);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked.onPicked(position);
                }
            });
            column.addView(row, row.getLayoutParams() != null ? row.getLayoutParams()
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    /** Calls listener with the picked row, then closes the popup when autoDismiss allows. */
    static void pick(OnSelectListener listener, String[] data, int position, com.lxj.xpopup.core.BasePopupView popup) {
        if (listener != null) {
            listener.onSelect(position, data[position]);
        }
        if (popup.popupInfo.autoDismiss) {
            popup.dismiss();
        }
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
