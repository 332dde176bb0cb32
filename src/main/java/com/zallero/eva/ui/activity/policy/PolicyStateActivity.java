/*
 * Shows the user's purchase records as three swipeable tabs: all, pending review and pending
 * rebate. Each tab is its own policy fragment in a ViewPager, and a SlidingTabLayout is linked to
 * that pager. The toolbar's right icon opens PolicyAddActivity. All setup happens in initView, and
 * the remaining lifecycle hooks are empty.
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
import com.zallero.eva.ui.fragment.policy.UserAllPolicyFragment;
import com.zallero.eva.ui.fragment.policy.UserAuditPolicyFragment;
import com.zallero.eva.ui.fragment.policy.UserRebatePolicyFragment;

import java.util.ArrayList;

public class PolicyStateActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mAdapter;
    private UserAllPolicyFragment userAllPolicyFragment;
    private UserAuditPolicyFragment userAuditPolicyFragment;
    private UserRebatePolicyFragment userRebatePolicyFragment;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    /**
     * Titles are matched to fragList by index, so adding or reordering a fragment means changing
     * this array the same way.
     */
    private String[] title = {"全部", "待审核", "待返利"};

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_policy_state, true, "产品购买记录", R.drawable.add_tab_icon, new OnRightClickListener() {
            @Override
            public void rightClick() {
                gotoActivity(PolicyAddActivity.class);
            }
        });
    }

    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout_policy_state);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_policy_state);
        userAllPolicyFragment = new UserAllPolicyFragment();
        fragList.add(userAllPolicyFragment);
        userAuditPolicyFragment = new UserAuditPolicyFragment();
        fragList.add(userAuditPolicyFragment);
        userRebatePolicyFragment = new UserRebatePolicyFragment();
        fragList.add(userRebatePolicyFragment);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragList);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps the other two pages alive from any tab, so switching tabs never
        // recreates a fragment.
        mViewPager.setOffscreenPageLimit(2);
        // The tab strip reads the pager's adapter, so the pager must already have its adapter when
        // this runs.
        tabLayout.setViewPager(mViewPager, title);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData(Bundle mSavedInstanceState) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter mEventCenter) {

    }
}
