/*
 * Holds the settings for one full-screen image viewing and is filled through the nested Builder.
 * build() returns a Builder wrapping a fresh config, each setter writes straight into it, and
 * create() hands back that same instance. The two list setters turn null into an empty list, so
 * those getters never return null. The other fields keep Java defaults (0, false, null) when
 * unset. Because create() does not copy, calling a setter after create() still changes the config
 * it returned.
 */
package com.ab.base.transGlide.transfee.transfer;

import android.widget.ImageView;

import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.index.NumberIndexIndicator;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览参数，用 {@link #build()} 得到的 Builder 设置后 create()
 */
public class TransferConfig {

    /**
     * Not range-checked here; Transferee clamps it into the URL list's range when showing.
     */
    private int nowThumbnailIndex;
    private List<String> sourceImageList = new ArrayList<>();
    private List<ImageView> originImageList = new ArrayList<>();
    /**
     * Resource id of the drawable shown when a page has no thumbnail picture. 0 means none, and
     * Transferee then uses no placeholder.
     */
    private int missPlaceHolder;
    /**
     * Resource id that Transferee passes to the image loader for a failed load.
     */
    private int errorPlaceHolder;
    private ProgressPieIndicator progressIndicator;
    private NumberIndexIndicator indexIndicator;
    /**
     * When false, every page loads its HD image as soon as the pager builds it.
     */
    private boolean justLoadHitImage;
    private GlideImageLoader imageLoader;
    private Transferee.OnTransfereeLongClickListener longClickListener;

    private TransferConfig() {
    }

    public static Builder build() {
        return new Builder();
    }

    /**
     * 打开时显示的图片下标
     */
    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    /**
     * 高清图地址
     */
    public List<String> getSourceImageList() {
        return sourceImageList;
    }

    /**
     * 与高清图一一对应的缩略图控件；其当前图片在高清图加载完成前作为占位
     */
    public List<ImageView> getOriginImageList() {
        return originImageList;
    }

    public int getMissPlaceHolder() {
        return missPlaceHolder;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public ProgressPieIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public NumberIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    /**
     * true：只在某页成为当前页时才加载它的高清图
     */
    public boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    public GlideImageLoader getImageLoader() {
        return imageLoader;
    }

    public Transferee.OnTransfereeLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public static class Builder {
        /**
         * The one config this Builder fills. Every setter mutates it in place, and create()
         * returns it without copying.
         */
        private final TransferConfig config = new TransferConfig();

        public Builder setNowThumbnailIndex(int nowThumbnailIndex) {
            config.nowThumbnailIndex = nowThumbnailIndex;
            return this;
        }

        public Builder setSourceImageList(List<String> sourceImageList) {
            // Null becomes an empty list. With an empty list, Transferee.show returns without
            // opening anything.
            config.sourceImageList = sourceImageList == null ? new ArrayList<String>() : sourceImageList;
            return this;
        }

        public Builder setOriginImageList(List<ImageView> originImageList) {
            config.originImageList = originImageList == null ? new ArrayList<ImageView>() : originImageList;
            return this;
        }

        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(ProgressPieIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setImageLoader(GlideImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
