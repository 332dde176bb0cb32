/*
 * Shows one static guide page: it reads no arguments, sets no listeners, loads no data and opts
 * out of events, so all it does is inflate and keep its view.
 */
package com.zallero.eva.ui.fragment.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.zallero.eva.R;

public class LCSCardGuideFragmentOne extends BaseFragment{
    private View rootView;
    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once per instance, and later calls return the same View object
        // instead of inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.guide_lcscardfragment_one, container, false);
        }
        return rootView;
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

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
