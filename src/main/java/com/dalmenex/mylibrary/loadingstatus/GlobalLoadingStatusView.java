/*
 * A vertical, horizontally centred status panel inflated from a layout with an image and a text.
 * setStatus maps a Gloading status code to an icon, a message, click-to-retry and visibility, and
 * a click runs the retry task given at construction.
 */
package com.dalmenex.mylibrary.loadingstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.mylibrary.R;
import com.billy.android.loading.Gloading;

@SuppressLint("ViewConstructor")
public class GlobalLoadingStatusView extends LinearLayout implements View.OnClickListener{
	private final ImageView mImageView;
	private final TextView mTextView;

	private final Runnable mRetryTask;

	public GlobalLoadingStatusView(Context context, Runnable retryTask) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the layout's children join this view and the findViewById calls
		// below can find them.
		inflater.inflate(R.layout.view_global_loading_status, this, true);
		mImageView = (ImageView) findViewById(R.id.image);
		mTextView = (TextView) findViewById(R.id.text);
		mRetryTask = retryTask;

		setBackgroundColor(0xfff0f0f0);
	}


	public void setMsgViewVisibility(boolean visible) {
		mTextView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Starts from the loading image, str_none and a visible panel without retry; a status matching
	 * no case keeps these defaults.
	 */
	public void setStatus(int status) {
		int img_id = R.drawable.loading;
		int msg_id = R.string.str_none;
		boolean needRetry = false;
		boolean hideStatusView = false;

		switch (status) {
			case Gloading.STATUS_LOADING: {
				msg_id = R.string.loading;
			}
			break;

			case Gloading.STATUS_LOAD_SUCCESS: {
				hideStatusView = true;
			}
			break;

			// Only a failed load turns retry on, which makes the whole panel clickable.
			case Gloading.STATUS_LOAD_FAILED: {
				img_id = R.drawable.icon_failed;
				msg_id = R.string.load_failed;
				needRetry = true;

				boolean hasNetwork = true;
				if (!hasNetwork) {
					img_id = R.drawable.icon_no_wifi;
					msg_id = R.string.load_failed_no_network;
					needRetry = true;
				}
			}
			break;

			case Gloading.STATUS_EMPTY_DATA: {
				img_id = R.drawable.icon_empty;
				msg_id = R.string.empty;
			}
			break;
		}

		mImageView.setImageResource(img_id);
		// Clearing the listener in other states stops a retry from an earlier failure firing on a
		// click.
		setOnClickListener(needRetry ? this : null);
		mTextView.setText(msg_id);
		// Success hides the panel with GONE, so it takes no layout space.
		setVisibility(hideStatusView ? GONE : VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// A null retry task makes a click do nothing.
		if (mRetryTask != null) {
			mRetryTask.run();
		}
	}
}
