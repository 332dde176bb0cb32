/*
 * Serves a list of fragments to a ViewPager by position. updateadvice swaps in a whole new list
 * and notifies the pager, so the page count is read again.
 */
package com.zallero.eva.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> myadvicelist;

    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> myadvicelist) {
        super(fm);
        this.myadvicelist = myadvicelist;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie between 0 and getCount() minus 1 of the current list.
        return myadvicelist.get(position);
    }


    @Override
    public int getCount() {
        return myadvicelist.size();
    }

    /**
     * 更新数据
     */
    public void updateadvice(List<Fragment> fragments) {
        this.myadvicelist = fragments;
        notifyDataSetChanged();
    }

}
