/*
 * Shows appointment progress as three swipeable tabs, in order in-progress, history and cancelled,
 * each backed by its own fragment. initData builds the fragments and pager adapter, attaches the
 * tab strip to the pager, and then opens the tab named by the PLNUMBER extra. When an
 * APPOINTMENT_PROCESS event arrives, the pager gets a new adapter with fresh fragments and moves
 * to the page index carried in the event data.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.ui.activity.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyAdviceAdapter;
import com.zallero.eva.ui.fragment.mine.ProcessCancel;
import com.zallero.eva.ui.fragment.mine.ProcessDoing;
import com.zallero.eva.ui.fragment.mine.ProcessEnsure;

import java.util.ArrayList;
import java.util.List;

public class AppointmentProcessActivity extends BaseActivity {


    /*预约进度中的 用户选择跳转到进行中*/
    public static final String PLDOING = "PLDOING";
    /*用户选择跳转到历史记录*/
    public static final String PLENSURE = "PLENSURE";
    /*预约取消*/
    public static final String PLCANCEL = "PLCANCEL";
    /**
     * Intent extra key whose value is expected to be PLDOING, PLENSURE or PLCANCEL; startActivity
     * fills it.
     */
    public static final String PLNUMBER = "PLNUMBER";
    private MyAdviceAdapter adapter;
    private SlidingTabLayout stl_aaps;
    private ViewPager vp_plappointment;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_appointment_process, true, getString(R.string.appointment_process));
    }

    /**
     * Fragments for the first adapter only; the event path builds its own separate list.
     */
    private List<Fragment> myadvicelist = new ArrayList<>();

    @Override
    public void initView() {
        vp_plappointment = findViewById(R.id.vp_plappointment);
        // A limit of 2 pages on each side keeps all three fragments alive while the user swipes.
        vp_plappointment.setOffscreenPageLimit(2);
        stl_aaps = findViewById(R.id.stl_aaps);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        //默认预约进行中
        initfragment();
        // The tab strip is bound to the pager only after initfragment has set the adapter, and
        // getinfo selects a page last.
        initTableAndLine();
        getinfo();
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventComing(EventCenter center) {
        if (center.getEventCode() == EventConstants.APPOINTMENT_PROCESS) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new ProcessDoing());
            fragments.add(new ProcessEnsure());
            fragments.add(new ProcessCancel());

            adapter = new MyAdviceAdapter(getSupportFragmentManager(), fragments);
            vp_plappointment.setAdapter(adapter);
            vp_plappointment.setOffscreenPageLimit(2);
            try {
                // The event data is read as a page index: "1" opens the history tab. Data that
                // does not parse, or null data, falls back to page 0.
                vp_plappointment.setCurrentItem(Integer.parseInt(center.getData().toString()));
            } catch (Exception e) {
                e.printStackTrace();
                vp_plappointment.setCurrentItem(0);
            }
        }
    }

    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, AppointmentProcessActivity.class);
        intent.putExtra(PLNUMBER, type);
        context.startActivity(intent);
    }

    private void initfragment() {
        //当前数据
        myadvicelist.add(new ProcessDoing());
        myadvicelist.add(new ProcessEnsure());
        myadvicelist.add(new ProcessCancel());
        adapter = new MyAdviceAdapter(getSupportFragmentManager(), myadvicelist);
        vp_plappointment.setAdapter(adapter);
    }


    /**
     * Each matching constant selects its page. A missing extra throws inside the try and is only
     * logged, and an unknown value matches nothing; either way the pager stays on its first page.
     */
    private void getinfo() {
        try {
            String stringExtra = getIntent().getStringExtra(PLNUMBER);
            if (stringExtra.equals(PLDOING)) {
                vp_plappointment.setCurrentItem(0);
            }
            if (stringExtra.equals(PLENSURE)) {
                vp_plappointment.setCurrentItem(1);
            }
            if (stringExtra.equals(PLCANCEL)) {
                vp_plappointment.setCurrentItem(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义设置滑动标签页
     */
    private void initTableAndLine() {
        // Titles are listed in the same order as the fragments, so each tab label sits on its
        // matching page.
        final String[] mTitles = {getString(R.string.reservation_ing), getString(R.string.reservation_nsure),
                getString(R.string.reservation_cancel)};
        stl_aaps.setViewPager(vp_plappointment, mTitles);
    }
}
