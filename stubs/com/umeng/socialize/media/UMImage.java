package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's shared image: a URL or a drawable resource.
 */
public class UMImage extends BaseMediaObject {
    private String mImageUrl;
    private int mResId;

    public UMImage(Context context, String imageUrl) {
        mImageUrl = imageUrl;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    /** The image URL, or null for a resource image. */
    public String asUrlImage() {
        return mImageUrl;
    }

    /** The drawable resource id, or 0 for a URL image. */
    public int getResId() {
        return mResId;
    }
}
