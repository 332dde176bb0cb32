/*
 * Hosts two tab pages, received questions and answered questions, in a ViewPager driven by a
 * SlidingTabLayout. initView builds both fragments, wraps them in the pager adapter and binds the
 * tab strip to the pager with the titles array, whose order must match fragList. startActivity
 * puts a MessageType extra that getBundleExtras stores in the field of that name.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;
import com.zallero.eva.ui.fragment.mine.MyAnswerFragment;
import com.zallero.eva.ui.fragment.mine.ReceivedQuestionFragment;

import java.util.ArrayList;

//我的回答
public class MyAnswerActivity extends BaseActivity {

    private SlidingTabLayout myAnswerTabLayout;
    private ViewPager myAnswerPager;
    private ReceivedQuestionFragment receivedQuestionFragment;
    private MyAnswerFragment myAnswerFragment;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Set from the MessageType extra; 0 when the extra is absent.
     */
    private int MessageType = 0;
    /**
     * Tab titles by index: index 0 pairs with receivedQuestionFragment and index 1 with
     * myAnswerFragment, in the order they are added to fragList.
     */
    private String[] titles = {"我收到的问题", "我回答过"};
    private ArrayList<Fragment> fragList = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_answer, true, "我的回答");
    }

    @Override
    public void initView() {
        myAnswerTabLayout = (SlidingTabLayout) findViewById(R.id.myAnswerTabLayout);
        myAnswerPager = (ViewPager) findViewById(R.id.myAnswerPager);
        receivedQuestionFragment = new ReceivedQuestionFragment();
        fragList.add(receivedQuestionFragment);
        myAnswerFragment = new MyAnswerFragment();
        fragList.add(myAnswerFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragList);
        myAnswerPager.setAdapter(pagerAdapter);
        // Runs after setAdapter because the tab strip takes its pages from the pager's adapter.
        myAnswerTabLayout.setViewPager(myAnswerPager, titles);
    }

    private void ansyMessageType() {
        switch (MessageType) {
            case 0:
            case 1:
                break;
        }
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // extras must be non-null; the value is 0 when the key is missing.
        MessageType = extras.getInt("MessageType", 0);
    }

    public static void startActivity(Context mContext, int MessageType) {
        Intent intent = new Intent(mContext, MyAnswerActivity.class);
        intent.putExtra("MessageType", MessageType);
        mContext.startActivity(intent);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
