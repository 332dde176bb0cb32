/*
 * Shows two swipeable tab pages: AnsweredFragment is page 0 and UnAnsweredFragment is page 1, with
 * tab titles taken from the title array. initView creates both fragments, adds them to fragList in
 * page order, wraps the list in MyFragmentPagerAdapter, and then binds the ViewPager and titles to
 * the SlidingTabLayout. The other lifecycle hooks are left empty.
 */
package com.zallero.eva.ui.activity.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;
import com.zallero.eva.ui.fragment.squarefrags.AnsweredFragment;
import com.zallero.eva.ui.fragment.squarefrags.UnAnsweredFragment;

import java.util.ArrayList;

/**
 * 问答广场
 */

public class QASquareActivity extends BaseActivity {
    private ViewPager askViewPager;
    /**
     * Labels are matched to pages by index, so this order must stay the same as the order of the
     * fragList.add calls in initView.
     */
    private String[] title = {"已回答","待回答"};
    private SlidingTabLayout tabLayout;
    private AnsweredFragment answeredFragment;
    private UnAnsweredFragment unAnsweredFragment;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * The order of the add calls decides each page's index; the list is only filled in initView.
     */
    private ArrayList<Fragment> fragList= new ArrayList<>();

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_square,true,"问答广场");
    }

    @Override
    public void initView() {
        askViewPager = (ViewPager) findViewById(R.id.ask_viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        answeredFragment = new AnsweredFragment();
        fragList.add(answeredFragment);
        unAnsweredFragment = new UnAnsweredFragment();
        fragList.add(unAnsweredFragment);
        // The adapter is built after both fragments are added, so it sees two pages.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragList);
        askViewPager.setAdapter(pagerAdapter);
        // This must run after setAdapter, because the tab layout reads the pager's adapter, and
        // the title count has to equal the page count (two here).
        tabLayout.setViewPager(askViewPager,title);
        // Opens on the first tab, the answered list.
        askViewPager.setCurrentItem(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }
}
