/*
 * Pages through a list of fragments. updateadvice swaps the whole list and forces every page to be
 * rebuilt: getItemPosition returns POSITION_NONE, so the pager drops existing pages on notify.
 * getItemId is offset by baseId, so new pages never share an id with old ones.
 */
package com.zallero.eva.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyAdviceAdapter extends FragmentPagerAdapter{
    private List<Fragment> myadvicelist;
    private long baseId;

    public MyAdviceAdapter(FragmentManager fm, List<Fragment> myadvicelist) {
        super(fm);
        this.myadvicelist = myadvicelist;

    }

    @Override
    public Fragment getItem(int position) {
        return myadvicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        return myadvicelist.size();
    }



    public void updateadvice(List<Fragment> myadvicelist) {
        // The id base moves past the old page count. For example, three old pages with base 0 had
        // ids 0 to 2, so the new pages start at id 3.
        baseId += getCount();
        this.myadvicelist = myadvicelist;
        notifyDataSetChanged();
    }
}
