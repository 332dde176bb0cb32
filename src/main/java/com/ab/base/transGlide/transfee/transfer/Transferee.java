/*
 * Opens a full-screen Dialog holding a ViewPager with one page per HD image URL from the applied
 * TransferConfig. Each page's image loads through the config's loader, or through a
 * GlideImageLoader for this context when none is set. show() builds the views, clamps the start
 * index, and adds a page listener that updates the index label and, in just-load-hit mode, loads
 * the page that became current. The adapter tags each page with its position so that listener can
 * find it. loadedPositions is shared by loadPage and destroyItem so each living page loads once.
 * apply must precede show; destroy, also called by tapping a picture, drops everything including
 * the config.
 */
package com.ab.base.transGlide.transfee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ab.base.transGlide.glideLoader.GlideImageLoader;
import com.ab.base.transGlide.transfee.style.progress.ProgressPieIndicator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 全屏大图浏览：一个全屏 Dialog，内含每张图一页的 ViewPager，从 TransferConfig 指定的下标开始，
 * 顶部显示 "i/n"。点击图片关闭，长按回调 OnTransfereeLongClickListener。
 * <p>
 * Usage: {@code Transferee.getDefault(activity).apply(config).show()}; the context must be an
 * Activity, since the viewer is a Dialog.
 */
public class Transferee {

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;
    private ViewPager viewPager;
    /**
     * Positions whose HD picture has been requested in the current show.
     */
    private final Set<Integer> loadedPositions = new HashSet<>();

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /**
     * 设置本次浏览的参数
     */
    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /**
     * 打开浏览。未 apply 参数、没有图片或已在显示时不做任何事。
     */
    public void show() {
        // Returns early when there is no config or no URLs, or when a dialog is already showing,
        // so a second show while showing is ignored.
        if (config == null || config.getSourceImageList().isEmpty() || (dialog != null && dialog.isShowing())) {
            return;
        }
        final List<String> urls = config.getSourceImageList();
        final int count = urls.size();
        // Clamps the start index into [0, count-1]. With 4 URLs, -2 becomes 0 and 9 becomes 3.
        int start = Math.max(0, Math.min(config.getNowThumbnailIndex(), count - 1));
        // Each show starts with no loaded positions, since all of its pages are built fresh.
        loadedPositions.clear();

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.getIndexIndicator() != null) {
            config.getIndexIndicator().attach(root);
            config.getIndexIndicator().update(start, count);
        }

        viewPager.setAdapter(new ImagePagerAdapter(urls));
        // The start page is set without animation, and before the listener is added, so
        // onPageSelected does not fire for it. instantiateItem loads it instead, because it
        // matches getCurrentItem.
        viewPager.setCurrentItem(start, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // destroy clears config, so callbacks arriving after it stop here.
                if (config == null) {
                    return;
                }
                if (config.getIndexIndicator() != null) {
                    config.getIndexIndicator().update(position, count);
                }
                if (config.isJustLoadHitImage()) {
                    // Finds the page by the Integer tag set in instantiateItem. A page not built
                    // yet gives null; it is loaded later, when instantiateItem sees it is the
                    // current item.
                    View page = viewPager.findViewWithTag(position);
                    if (page instanceof FrameLayout) {
                        loadPage((FrameLayout) page, position);
                    }
                }
            }
        });

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * 关闭浏览并释放参数
     */
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // All references are dropped, so a later apply and show start from scratch.
        dialog = null;
        viewPager = null;
        config = null;
        loadedPositions.clear();
    }

    /**
     * Loads the HD picture of a page (its ImageView is the page's first child) once while the page
     * exists. The ImageView's tag belongs to Glide, so loaded positions are kept in a set.
     */
    private void loadPage(FrameLayout page, final int position) {
        final ImageView imageView = (ImageView) page.getChildAt(0);
        // Set.add returns false for a position already loaded, so a page loads at most once until
        // destroyItem removes its position.
        if (config == null || !loadedPositions.add(position)) {
            return;
        }
        final ProgressPieIndicator progress = config.getProgressIndicator();
        if (progress != null) {
            progress.attach(position, page);
        }
        // Falls back to a loader for this context when the config gives none.
        GlideImageLoader loader = config.getImageLoader() != null
                ? config.getImageLoader()
                : GlideImageLoader.with(context);
        loader.showImage(config.getSourceImageList().get(position), imageView, placeholderFor(position),
                config.getErrorPlaceHolder(), new GlideImageLoader.Callback() {
                    @Override
                    public void onFinish(boolean success) {
                        // Runs on success and on failure, so the page's spinner is removed either
                        // way.
                        if (progress != null) {
                            progress.onFinish(position);
                        }
                    }
                });
    }

    /**
     * The thumbnail's current picture when the origin list has one for this position, otherwise
     * the miss placeholder (null when none was set).
     */
    private Drawable placeholderFor(int position) {
        List<ImageView> origins = config.getOriginImageList();
        // The thumbnail is used only when the origin list reaches this position and that ImageView
        // has a drawable. A shorter or empty list falls through to the miss placeholder.
        if (position < origins.size() && origins.get(position) != null && origins.get(position).getDrawable() != null) {
            Drawable.ConstantState state = origins.get(position).getDrawable().getConstantState();
            if (state != null) {
                // Builds a new Drawable from the constant state, so the viewer page and the
                // thumbnail do not share one Drawable instance.
                return state.newDrawable(context.getResources());
            }
        }
        return config.getMissPlaceHolder() != 0 ? ContextCompat.getDrawable(context, config.getMissPlaceHolder()) : null;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final List<String> urls;

        ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            // The Integer tag lets onPageSelected find this page with findViewWithTag.
            page.setTag(position);
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A tap on the picture closes the whole viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (config != null && config.getLongClickListener() != null) {
                        // Returns true, consuming the long press, only when a listener took it.
                        // Otherwise it returns false.
                        config.getLongClickListener().onLongClick(imageView, position);
                        return true;
                    }
                    return false;
                }
            });
            container.addView(page);
            // Loads now unless just-load-hit mode is on and this page is not current. Those other
            // pages show only the placeholder until they are selected.
            if (!config.isJustLoadHitImage() || position == viewPager.getCurrentItem()) {
                loadPage(page, position);
            } else {
                Drawable placeholder = placeholderFor(position);
                if (placeholder != null) {
                    imageView.setImageDrawable(placeholder);
                }
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page built again later gets a new ImageView, which must load again.
            loadedPositions.remove(position);
            if (config != null && config.getProgressIndicator() != null) {
                config.getProgressIndicator().onFinish(position);
            }
            container.removeView((View) object);
        }
    }

    /**
     * 长按图片回调
     */
    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int pos);
    }
}
