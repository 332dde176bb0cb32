/*
 * Shows the user's reservations in three tabs for in-progress, completed and canceled entries,
 * each backed by its own fragment. initData builds nothing. Every onResume calls refreshAll, which
 * remembers the current page, creates three new fragments with a new adapter, rebinds the tab
 * strip and returns to the remembered page. The screen opts in to EventBus and reads the code of
 * each event it receives.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.ui.activity.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyAdviceAdapter;
import com.zallero.eva.ui.fragment.mine.AppointmenCancelFragment;
import com.zallero.eva.ui.fragment.mine.AppointmenDoingFragment;
import com.zallero.eva.ui.fragment.mine.AppointmenSuccessFragment;

import java.util.ArrayList;
import java.util.List;

public class MyReservationActivity extends BaseActivity {

    // 进行中
    private final String DOING = "DOING";
    // 已完成
    private final String SUCCESS = "SUCCESS";
    // 已取消
    private final String CANCEL = "CANCLE";

    private SlidingTabLayout stl_amrn;
    private TextView tv_line_appointment;
    private ViewPager vp_appointment;
    private MyAdviceAdapter adapter;


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_reservation, true, getString(R.string.my_reservation));
    }

    @Override
    public void initView() {
        vp_appointment = (ViewPager) findViewById(R.id.vp_appointment);
        stl_amrn = (SlidingTabLayout) findViewById(R.id.stl_amrn);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initTableAndLine() {
        // Three labels for three fragments; setViewPager pairs them with pages by position.
        String[] title = {getString(R.string.reservation_ing), getString(R.string.reservation_success), getString(R.string.reservation_cancel)};
        stl_amrn.setViewPager(vp_appointment, title);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        int code = eventCenter.getEventCode();
        if (code == EventConstants.RESERVATIONCONSULTATIONPLANNER) {

        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyReservationActivity.class));
    }


    private void initfragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AppointmenDoingFragment());
        fragmentList.add(new AppointmenSuccessFragment());
        fragmentList.add(new AppointmenCancelFragment());
        adapter = new MyAdviceAdapter(getSupportFragmentManager(), fragmentList);
        vp_appointment.setAdapter(adapter);
        // A limit of 2 keeps both neighbors of any page alive, so with three pages all fragments
        // stay loaded.
        vp_appointment.setOffscreenPageLimit(2);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so the fragments are recreated
        // each time.
        refreshAll();
    }

    /**
     * 刷新所有数据
     */
    private void refreshAll() {
        // Read before initfragment replaces the adapter, because setting a new adapter resets the
        // pager's position; on the first resume this is 0.
        int curItem = vp_appointment.getCurrentItem();
        initfragment();
        // The tab strip is bound after the new adapter so it labels the current pages.
        initTableAndLine();
        // If restoring the remembered page throws, the pager falls back to the first tab.
        try {
            vp_appointment.setCurrentItem(curItem);
        } catch (Exception e) {
            e.printStackTrace();
            vp_appointment.setCurrentItem(0);
        }
    }

}
