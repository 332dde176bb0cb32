package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's share action.
 *
 * <p>open() shows the share board as a dialog list: the display-list platforms, then the
 * addButton buttons, whose word and icon name the app's string and drawable resources. A tap
 * closes the board and calls the ShareBoardlistener with the item's
 * SnsPlatform and its SHARE_MEDIA (null for a custom button, whose keyword is in mKeyword);
 * with no board listener it shares to the tapped platform.
 *
 * <p>share() cannot reach WeChat or the other platforms here. It reports to the UMShareListener
 * as a share the platform accepted: onStart at once, then onResult posted to the main thread.
 * With no platform set, or a WeChat platform before PlatformConfig.setWeixin, it reports onError.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private final List<SnsPlatform> mButtons = new ArrayList<>();
    private ShareBoardlistener mBoardListener;
    private UMShareListener mListener;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMImage mImage;
    private String mText;
    private String mSubject;
    private AlertDialog mBoard;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        button.mIcon = icon;
        button.mGrayIcon = grayIcon;
        mButtons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        mSubject = subject;
        return this;
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        close();
        final List<SnsPlatform> items = new ArrayList<>();
        for (SHARE_MEDIA media : mDisplayList) {
            items.add(media.toSnsPlatform());
        }
        items.addAll(mButtons);
        String[] words = new String[items.size()];
        for (int i = 0; i < words.length; i++) {
            int word = resource(items.get(i).mShowWord, "string");
            words[i] = word == 0 ? items.get(i).mShowWord : mActivity.getString(word);
        }
        mBoard = new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.select_dialog_item, words) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView item = (TextView) super.getView(position, convertView, parent);
                        item.setCompoundDrawablesWithIntrinsicBounds(resource(items.get(position).mIcon, "drawable"), 0, 0, 0);
                        return item;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close();
                        onBoardClick(items.get(which));
                    }
                })
                .create();
        if (mBoard.getWindow() != null) {
            boolean center = config != null
                    && config.getShareboardPosition() == ShareBoardConfig.SHAREBOARD_POSITION_CENTER;
            mBoard.getWindow().setGravity(center ? Gravity.CENTER : Gravity.BOTTOM);
        }
        mBoard.show();
    }

    /** addButton's word and icon are names of the app's string and drawable resources; 0 for none. */
    private int resource(String name, String type) {
        return name == null ? 0 : mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }

    public void close() {
        if (mBoard != null && mBoard.isShowing()) {
            mBoard.dismiss();
        }
        mBoard = null;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        if (platform == null) {
            listener.onError(null, new Throwable("没有选择分享平台"));
            return;
        }
        boolean weixin = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                || platform == SHARE_MEDIA.WEIXIN_FAVORITE;
        if (weixin && PlatformConfig.getConfig("weixin") == null) {
            listener.onError(platform, new Throwable("没有配置微信appid"));
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }

    private void onBoardClick(SnsPlatform item) {
        if (mBoardListener != null) {
            mBoardListener.onclick(item, item.mPlatform);
        } else if (item.mPlatform != null) {
            setPlatform(item.mPlatform).share();
        }
    }
}
