/*
 * Shows a full-screen, title-less guide of two swipeable pages. bindLayout sets the window flags
 * before setting the layout. initView then looks up the ViewPager and builds the two guide
 * fragments into fragmentList, which MyFrageStatePagerAdapter serves by position.
 */
package com.zallero.eva.ui.activity.eva;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.zallero.eva.R;
import com.zallero.eva.ui.fragment.guide.LCSCardGuideFragmentOne;
import com.zallero.eva.ui.fragment.guide.LCSCardGuideFragmentTwo;

import java.util.ArrayList;
import java.util.List;

public class LCSCardGuideActivity extends BaseActivity{
    private ViewPager activity_lcscard_guide_viewpager;
    private List<Fragment> fragmentList;
    private Fragment LCSCardGuideFragmentOne,LCSCardGuideFragmentTwo;
    private int currenttab=-1;
    private int screenWidth;
    @Override
    public void bindLayout() {
        // requestWindowFeature has to come before setContentView; called afterwards, Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lcscard_guide);
    }

    @Override
    public void initView() {
        initview();
        // initview must run first, because initdata sets the adapter on the ViewPager that
        // initview finds.
        initdata();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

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
    /**
     * Pages come straight from fragmentList, so its order (One, then Two) is the page order and
     * its size is the page count.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private void initdata() {
        // The list is filled before setAdapter, so getCount already sees both pages.
        fragmentList=new ArrayList<>();
        LCSCardGuideFragmentOne =new LCSCardGuideFragmentOne();
        LCSCardGuideFragmentTwo =new LCSCardGuideFragmentTwo();
        fragmentList.add(LCSCardGuideFragmentOne);
        fragmentList.add(LCSCardGuideFragmentTwo);
        activity_lcscard_guide_viewpager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
    }
    private void initview() {
        activity_lcscard_guide_viewpager=findViewById(R.id.activity_lcscard_guide_viewpager);
    }
}
