/*
 * Builds a row of equal-width tabs from titles, follows a ViewPager as its page listener and draws
 * an indicator line under the current tab. setViewPager must run first: it registers the listener,
 * copies the titles and rebuilds the tab views. Taps go through setCurrentTab, which moves the
 * pager. Pager scrolling updates mCurrentTab and mCurrentPositionOffset, which onDraw reads to
 * slide the line toward the next tab. Each tab's tag holds its title and badge TextViews, which
 * the badge methods and the selection colouring look up by index.
 */
package com.ab.base.common.util.stl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每个标题一个等分的标签，选中标签下画一条跟随翻页滑动的指示线，
 * 每个标签可显示一个红色消息数角标。视图全部在代码里创建。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * ARGB colours with full alpha.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFF999999;
    private static final int COLOR_INDICATOR = 0xFFFE4742;
    private static final int COLOR_MSG = 0xFFFE4742;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private String[] mTitles;
    private OnTabSelectListener mListener;

    /**
     * During a swipe this is the page left of the scroll position, not necessarily the selected
     * page.
     */
    private int mCurrentTab;
    /**
     * ViewPager reports it in [0, 1): how far the view has moved from mCurrentTab toward the next
     * page.
     */
    private float mCurrentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill the viewport so the weighted tabs stretch to the strip's width.
        // setWillNotDraw(false) is needed so that onDraw runs and paints the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_INDICATOR);
    }

    /**
     * 绑定 ViewPager，titles 依次为每页的标题
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        // Detaches from the previous pager so that, after rebinding, only the new pager moves the
        // indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        // Copied so that later edits to the caller's array do not change the titles.
        mTitles = titles.clone();
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = mViewPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * 切换到第 position 个标签（同时翻到对应页）
     */
    public void setCurrentTab(int position) {
        // Notifies no listener; only a tap in createTab calls OnTabSelectListener.
        mCurrentTab = position;
        mCurrentPositionOffset = 0;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        updateTabSelection(position);
        invalidate();
    }

    /**
     * 显示消息数角标
     */
    public void showMsg(int position, int num) {
        TextView msg = getMsgView(position);
        if (msg == null) {
            return;
        }
        // The number is shown as given, so 0 or a negative count also shows a badge.
        msg.setText(String.valueOf(num));
        msg.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏消息数角标
     */
    public void hideMsg(int position) {
        TextView msg = getMsgView(position);
        if (msg != null) {
            msg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置角标位置：角标中心在标签中心右侧 leftPadding dp，角标底边在标签底边上方 bottomPadding dp
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView msg = getMsgView(position);
        if (msg == null) {
            return;
        }
        // The cast holds because createTab gives each badge FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.leftMargin = dp2px(leftPadding);
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = dp2px(bottomPadding);
        msg.setLayoutParams(lp);
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // Width 0 with weight 1 splits the width equally, so 4 tabs on a 360 px strip are 90 px
        // each.
        for (int i = 0; i < mTitles.length; i++) {
            mTabsContainer.addView(createTab(i, mTitles[i]),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(mCurrentTab);
        invalidate();
    }

    private View createTab(final int position, String title) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        tab.setPadding(dp2px(10), 0, dp2px(10), 0);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msgView.setGravity(Gravity.CENTER);
        msgView.setMinWidth(dp2px(16));
        msgView.setMinHeight(dp2px(16));
        msgView.setPadding(dp2px(4), 0, dp2px(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(COLOR_MSG);
        bg.setCornerRadius(dp2px(8));
        msgView.setBackground(bg);
        msgView.setVisibility(View.GONE);
        FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        msgLp.topMargin = dp2px(4);
        tab.addView(msgView, msgLp);

        // Index 0 is the title and index 1 the badge; getTitleView and getMsgView depend on this
        // order.
        tab.setTag(new TextView[]{titleView, msgView});
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on another tab moves the pager and then calls onTabSelect; a tap on the
                // current tab only calls onTabReselect.
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private TextView getTitleView(int position) {
        View tab = mTabsContainer.getChildAt(position);
        // getChildAt returns null for an index out of range, so callers such as showMsg ignore
        // unknown positions.
        return tab == null ? null : ((TextView[]) tab.getTag())[0];
    }

    private TextView getMsgView(int position) {
        View tab = mTabsContainer.getChildAt(position);
        return tab == null ? null : ((TextView[]) tab.getTag())[1];
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            getTitleView(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Swiping from page 1 to page 2 keeps position at 1 while the offset grows from 0 toward
        // 1, then reports 2 with offset 0.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Title colours change only when a page is selected, not while the pager is scrolling.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Keeps the current tab in view when the tabs are wider than the strip.
     */
    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Centres the tab plus the swiped fraction of its width. With a 360-wide strip and a
        // 120-wide tab at left 240, offset 0 gives a target of 240 - 120 = 120. Negative targets
        // clamp to 0.
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || getHeight() == 0) {
            return;
        }
        // The line spans the title text and slides toward the next tab as the page scrolls.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            // Interpolates both edges: a tab at 0..100 with the next at 100..200 and offset 0.5
            // gives 50..150, centred at 100.
            left += mCurrentPositionOffset * (next.getLeft() - tab.getLeft());
            right += mCurrentPositionOffset * (next.getRight() - tab.getRight());
        }
        TextView title = getTitleView(mCurrentTab);
        // The width comes from the current tab's title only, so a swipe toward a title of a
        // different length keeps this width until mCurrentTab changes.
        float textWidth = title.getPaint().measureText(title.getText().toString());
        float center = (left + right) / 2f;
        float height = dp2px(2);
        canvas.drawRect(center - textWidth / 2f, getHeight() - height, center + textWidth / 2f, getHeight(), mIndicatorPaint);
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5, which truncates to 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
