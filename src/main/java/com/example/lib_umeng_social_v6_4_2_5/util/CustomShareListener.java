/*
 * Reacts to share outcomes reported by the share SDK by showing a centred toast layout through
 * CenterToastUtils. Success shows an ok layout, an error shows a failed layout, and a cancel shows
 * a cancel layout. Success and error show nothing for a fixed set of platforms. A Weixin-favourite
 * success shows a plain text toast instead. The activity is held through a weak reference, and
 * each callback reads it again with get().
 */
package com.example.lib_umeng_social_v6_4_2_5.util;

import android.app.Activity;
import android.widget.Toast;

import com.example.lib_umeng_social_v6_4_2_5.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

public class CustomShareListener implements UMShareListener {

    /**
     * Weak, so this listener does not keep the activity alive while a share is pending.
     */
    private WeakReference<Activity> mActivity;

    public CustomShareListener(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Matched by the enum constant's name rather than by identity.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        } else {
            // Platforms in this list get no success toast; for example SMS or EMAIL ends here
            // silently.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                CenterToastUtils.setView(mActivity.get(), R.layout.um_dialog_center_ok);
                CenterToastUtils.show(mActivity.get());
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Same exclusion list as onResult, so those platforms get no failure toast either.
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST

                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE
                ) {
            CenterToastUtils.setView(mActivity.get(), R.layout.um_dialog_center_failed);
            CenterToastUtils.show(mActivity.get());
            // Only the message is logged, and only when a throwable was passed.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Unlike success and error, cancel shows its toast for every platform.
        CenterToastUtils.setView(mActivity.get(), R.layout.um_dialog_center_cancel);
        CenterToastUtils.show(mActivity.get());
    }
}
