/*
 * Shows two order-list fragments as swipeable pages under a sliding tab strip, inside a toolbar
 * layout. initView creates both fragments, hands the list to a pager adapter, and links the tabs
 * to the pager. It looks up views from the layout set in bindLayout, so it relies on bindLayout
 * having run first. The other lifecycle hooks are empty, and the event bus is off.
 */
package com.zallero.eva.ui.activity.policy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;
import com.zallero.eva.ui.fragment.policy.PlannerAllSingleFragment;
import com.zallero.eva.ui.fragment.policy.PlannerPendingPaymentFragment;

import java.util.ArrayList;

public class MySingleActivity extends BaseActivity{
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private MyFragmentPagerAdapter mAdapter;
    /**
     * The tab labels match pages by index, so their order must match the order in which fragments
     * are added to fragList.
     */
    private String[] title = {"全部","待付款"};
    private PlannerAllSingleFragment plannerAllSingleFragment;
    private PlannerPendingPaymentFragment plannerPendingPaymentFragment;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_single, true, "我的出单");
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout_my_single);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_my_single);
        plannerAllSingleFragment=new PlannerAllSingleFragment();
        fragList.add(plannerAllSingleFragment);
        plannerPendingPaymentFragment=new PlannerPendingPaymentFragment();
        fragList.add(plannerPendingPaymentFragment);
        // The adapter receives the same fragList, so its page count is the two fragments added
        // just above.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragList);
        mViewPager.setAdapter(mAdapter);
        // Linking the tabs to the pager after setAdapter lets the tab strip build one tab per
        // page, using these titles.
        tabLayout.setViewPager(mViewPager,title);
        mViewPager.setCurrentItem(0);
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
