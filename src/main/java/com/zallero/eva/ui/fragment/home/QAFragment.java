/*
 * Hosts two child fragments, AnsweredFragment and UnAnsweredFragment, in a ViewPager under a
 * sliding tab strip, all set up in initView. The other hooks are empty and events are not used.
 * The pages are added through the child fragment manager, so they belong to this fragment rather
 * than to its Activity.
 */
package com.zallero.eva.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;
import com.zallero.eva.ui.fragment.squarefrags.AnsweredFragment;
import com.zallero.eva.ui.fragment.squarefrags.UnAnsweredFragment;

import java.util.ArrayList;

public class QAFragment extends BaseFragment {


    private SlidingTabLayout tabLayout;
    private ViewPager askViewPager;
    /**
     * Tab titles are matched to pages by index: the first goes with AnsweredFragment, the second
     * with UnAnsweredFragment.
     */
    private String[] title = {"已回答", "待回答"};
    private AnsweredFragment answeredFragment;
    private UnAnsweredFragment unAnsweredFragment;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private MyFragmentPagerAdapter pagerAdapter;

    private ImageView qaMsgImg;


    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qa, null);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View v) {

        askViewPager = (ViewPager) v.findViewById(R.id.ask_viewpager);
        tabLayout = v.findViewById(R.id.tabLayout);

        // Cleared first so that a repeated initView rebuilds exactly two pages instead of adding
        // two more each time.
        fragList.clear();
        answeredFragment = new AnsweredFragment();
        fragList.add(answeredFragment);

        unAnsweredFragment = new UnAnsweredFragment();
        fragList.add(unAnsweredFragment);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragList);

        askViewPager.setAdapter(pagerAdapter);
        // Tabs are bound after the adapter is set, with one title per page, and the pager then
        // opens on the first tab.
        tabLayout.setViewPager(askViewPager, title);
        askViewPager.setCurrentItem(0);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
