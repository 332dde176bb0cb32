/*
 * Loads a url into an ImageView with Glide at the image's own size, without an animation, and
 * reports the result to an optional Callback. with() keeps only the application context, and each
 * showImage builds a new Glide request from it.
 */
package com.ab.base.transGlide.glideLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 大图浏览（Transferee）用的 Glide 图片加载器
 */
public class GlideImageLoader {

    private final Context context;

    private GlideImageLoader(Context context) {
        // Requests made with the application context follow the application's lifecycle, not an
        // Activity's, so they are not paused or cleared along with a screen.
        this.context = context.getApplicationContext();
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    /**
     * Loads url into imageView at its original size. placeholder shows while loading (may be
     * null); errorRes shows when the load fails (0 for none). callback, when given, hears once
     * whether the load succeeded.
     */
    public void showImage(String url, ImageView imageView, @Nullable Drawable placeholder, int errorRes,
                          @Nullable final Callback callback) {
        // SIZE_ORIGINAL decodes the image at its source dimensions rather than the view's size.
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(errorRes)
                .override(Target.SIZE_ORIGINAL)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFinish(false);
                        }
                        // Returning false lets Glide carry on, so the error drawable is still set;
                        // returning true would leave the view untouched.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                        // Returning false lets Glide put the loaded drawable into imageView after
                        // the callback.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载结束回调
     */
    public interface Callback {
        void onFinish(boolean success);
    }
}
