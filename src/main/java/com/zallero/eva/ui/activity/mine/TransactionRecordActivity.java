/*
 * Shows transaction records as three fragment pages in a ViewPager under a sliding tab strip whose
 * titles come from string resources. initData first builds the fragment list and adapter, then
 * attaches the tab strip, which needs the adapter to exist.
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
import com.zallero.eva.ui.adapter.BaseViewPagerAdapter;
import com.zallero.eva.ui.fragment.mine.TransactionRAll;
import com.zallero.eva.ui.fragment.mine.TransactionREorn;
import com.zallero.eva.ui.fragment.mine.TransactionRPay;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends BaseActivity {
    private ViewPager vp_attd;
    private SlidingTabLayout stl_attd;
    private BaseViewPagerAdapter adapter;
    private List<Fragment> trlist = new ArrayList<>();

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_transactionrecord, true, getString(R.string.wallet_record));
    }

    @Override
    public void initView() {
        vp_attd = findViewById(R.id.vp_attd);
        // A limit of 2 with three pages keeps all three pages loaded whichever tab is selected, so
        // switching tabs does not recreate them.
        vp_attd.setOffscreenPageLimit(2);
        stl_attd = findViewById(R.id.stl_attd);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle bundle) {
        // Order matters: setViewPager in initTableAndLine reads the adapter that initfragment
        // installs.
        initfragment();
        initTableAndLine();
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TransactionRecordActivity.class));
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }


    private void initfragment() {
        // List order is page order and must line up with the title array in initTableAndLine.
        trlist.add(new TransactionRAll());
        trlist.add(new TransactionREorn());
        trlist.add(new TransactionRPay());
        adapter=new BaseViewPagerAdapter(getSupportFragmentManager(),trlist);
        vp_attd.setAdapter(adapter);
    }

    private void initTableAndLine() {
        // Three titles for three pages; the tab strip rejects a title count that differs from the
        // adapter's page count.
        String[] title = {getString(R.string.all),
                getString(R.string.earn),
                getString(R.string.payed)};
        stl_attd.setViewPager(vp_attd,title);
    }
}
