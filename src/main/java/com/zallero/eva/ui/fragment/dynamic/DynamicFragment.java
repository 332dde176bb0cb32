package com.zallero.eva.ui.fragment.dynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.stl.OnTabSelectListener;
import com.ab.base.common.util.stl.SlidingTabLayout;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.ab.base.view.NoScrollViewPager;
import com.blankj.utilcode.util.SPUtils;
import com.zallero.eva.R;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the attention, hot and message tabs in a pager with a sliding tab strip. The message tab
 * at index 2 carries the unread count badge.
 */
public class DynamicFragment extends BaseFragment {
    private SlidingTabLayout stl_fdc;
    private NoScrollViewPager vp_fdc;

    TextView tv_numahy;
    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic, container , false);
    }

    @Override
    public void initView(View view) {
        tv_numahy = view.findViewById(R.id.tv_numahy);

        // setViewPager must run first, because setSliding binds the tab strip to vp_fdc and that
        // field is only assigned in setViewPager.
        setViewPager();
        setSliding();
    }

    private void setSliding() {
       stl_fdc = view.findViewById(R.id.stl_fdc);
        // Titles must stay in the same order as the fragments added in setViewPager. Index 2 is
        // the message tab that onEventComing badges.
        String[] ls = {getString(R.string.attention), getString(R.string.hot),
                getString(R.string.message)};
        stl_fdc.setViewPager(vp_fdc, ls);
        stl_fdc.setOnTabSelectListener(new TableListerer());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }
    /**
     * 消息个数监听器
     */
    private class TableListerer implements OnTabSelectListener {

        @Override
        public void onTabSelect(int position) {
            // Selecting any tab clears that tab's badge.
            stl_fdc.hideMsg(position);
        }

        @Override
        public void onTabReselect(int position) {
        }
    }

    private void setViewPager() {
        vp_fdc = view.findViewById(R.id.vp_fdc);
        // With three pages, a limit of 2 keeps every page alive once created, so switching tabs
        // never rebuilds one.
        vp_fdc.setOffscreenPageLimit(2);
        List<Fragment> lf = new ArrayList<Fragment>();
        lf.add(new AttentionFragment());
        lf.add(new HotFragment());
        lf.add(new MessageFragment());
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The child fragment manager ties the pages to this fragment's lifecycle.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(childFragmentManager, lf);
        vp_fdc.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posted on every visibility change, including false, so subscribers can track whether
        // this screen is shown.
        EventBus.getDefault().post(new EventCenter<>(EventConstants.IF_DYNAMIC_VISIBLE, isVisibleToUser));
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // Every incoming event refreshes the message badge from the stored "msgNum", whatever the
        // event code. The count shows only when above zero.
        int msgNum = Integer.parseInt(SPUtils.getInstance().getString("msgNum"));
        if (msgNum > 0){
            stl_fdc.showMsg(2,msgNum);
            stl_fdc.setMsgMargin(2,40f,30f);
        }else

        stl_fdc.hideMsg(2);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

}
