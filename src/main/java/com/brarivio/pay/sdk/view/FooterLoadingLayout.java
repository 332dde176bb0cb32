/*
 * Footer indicator for a pull-to-load list, built from the pull_to_load_footer layout returned by
 * createLoadingView. While the user pulls, onPull and onReset rotate the arrow in proportion to
 * the pull and shrink layout_anim below full size. onRefreshing resets the rotation and starts an
 * endless spin. The pull-to-refresh, release, no-more-data and label hooks are left empty.
 */
package com.brarivio.pay.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarivio.pay.sdk.R;

/**
 * 
 * @ClassName: FooterLoadingLayout
 * @Description:ListView尾部的刷新控件
 *
 */
@SuppressWarnings("deprecation")
public class FooterLoadingLayout extends LoadingLayout {

    /**
     * One cycle of 0 to 720 degrees lasts 1200 ms, so the arrow turns twice every 1.2 s at a
     * constant rate.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private FrameLayout layout_anim;

    private ImageView mArrowImageView;
    private Context mContext;
    private Animation mRotateAnimation;

    public FooterLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after the superclass constructor and looks up layout_anim and the arrow in this view's
     * hierarchy, so both views must exist in the footer layout.
     */
    private void init(Context context) {
        mContext = context;
        layout_anim = (FrameLayout) findViewById(R.id.layout_anim);
        mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        mArrowImageView.setScaleType(ImageView.ScaleType.CENTER);
        mArrowImageView.setImageResource(R.drawable.anim_loading_small);
        // 3 * 240 = 720 degrees, pivoting on the centre of the image (0.5, 0.5 relative to
        // itself).
        mRotateAnimation = new RotateAnimation(0, 3 * 240, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        // Starts in RESET, so the footer is not spinning at first.
        setState(ILoadingLayout.State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
        return container;
    }

    @Override
    public int getContentSize() {
        // Uses the height of layout_anim, which is 0 until layout has run. The 40 dp fallback
        // applies only when the view is absent; for example, density 2.0 gives 80 px.
        View view = findViewById(R.id.layout_anim);
        if (null != view) {
            return view.getHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onPull(float scaleOfLayout) {
        // Rotation is 180 times the scale: 0.5 gives 90 degrees and 1.0 gives 180 degrees.
        mArrowImageView.setRotation(0 + 180 * scaleOfLayout);
        // True only when the scale is below 1 and the size is positive. Example: size 80 and scale
        // 0.6 give 48 < 80, so the scale becomes 0.6. A scale of 1.2 keeps the last scale, and a
        // size of 0 never scales.
        if (getContentSize() * scaleOfLayout < getContentSize()) {
            layout_anim.setScaleX(scaleOfLayout);
            layout_anim.setScaleY(scaleOfLayout);
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onReset(float scaleOfLayout) {
        // Stops any running spin before applying the pull-based rotation.
        mArrowImageView.clearAnimation();
        mArrowImageView.setRotation(0 + 180 * scaleOfLayout);
        if (getContentSize() * scaleOfLayout < getContentSize()) {
            layout_anim.setScaleX(scaleOfLayout);
            layout_anim.setScaleY(scaleOfLayout);
        }
    }

    /**
     * These states give no visual change; all feedback comes from onPull, onReset and
     * onRefreshing.
     */
    @Override
    protected void onPullToRefresh() {

    }

    @Override
    protected void onReleaseToRefresh() {

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onRefreshing() {
        // Setting the rotation back to 0 first makes the 0-to-720 spin start from an upright
        // arrow, instead of adding to the rotation left by the pull.
        resetRotation();
        mArrowImageView.startAnimation(mRotateAnimation);
    }

    @Override
    protected void onNoMoreData() {

    }

    private void resetRotation() {
        mArrowImageView.clearAnimation();
        mArrowImageView.setRotation(0);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

}
