/*
 * Hosts a two-tab pager: a QAChildFragment page and a QAChildMy2Fragment page, labeled from title
 * in the same order. initView builds the pages and the tab strip and wires the ask button. That
 * button opens QuestionActivity for a signed-in user and the login screen otherwise.
 */
package com.zallero.eva.ui.activity.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class QA2Fragment extends BaseFragment {
    private ViewPager askViewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    private QAChildFragment answeredFragment;
    private QAChildMy2Fragment unAnsweredFragment;
    /**
     * Pages in tab order; this order must match the labels in title, since the tab strip pairs
     * them by index.
     */
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private String[] title = {"有问必答", "我的问答"};
    private SlidingTabLayout tabLayout;
    private ImageView iv_tiwen;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qa, null);
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        askViewPager = (ViewPager) view.findViewById(R.id.ask_viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        iv_tiwen = (ImageView) view.findViewById(R.id.iv_tiwen);


        // Cleared first so that a repeated initView does not append duplicate pages.
        fragList.clear();
        answeredFragment = new QAChildFragment();
        fragList.add(answeredFragment);

        unAnsweredFragment = new QAChildMy2Fragment();
        fragList.add(unAnsweredFragment);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragList);
        askViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(askViewPager, title);
        askViewPager.setCurrentItem(0);

        iv_tiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the question screen with request code 0 and stores the "send" preference
                // as true; onActivityResult only calls the superclass, so the result is not read
                // here.
                if (User.getCurrentUser(getActivity()) != null) {
                    Intent intent = new Intent(getActivity(), QuestionActivity.class);
                    startActivityForResult(intent, 0);
                    SPUtils.getInstance().put("send", true);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void setListener() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
