/*
 * Shows a guide page whose close text ends the whole hosting Activity, not just this page. The
 * layout is inflated and wired on the first call to initContentView and then kept. The base hooks
 * are left empty, so that path is the only setup.
 */
package com.zallero.eva.ui.fragment.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.zallero.eva.R;

public class LCSCardGuideFragmentTwo extends BaseFragment {
    private View rootView;
    private TextView guide_lcscardfragment_two_close;
    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.guide_lcscardfragment_two, container, false);
            // Wiring runs only with the first inflation, so the kept view gets its click listener
            // once and is never bound twice.
            initview(rootView);
        }
        return rootView;
    }

    private void initview(View view) {
        guide_lcscardfragment_two_close=(TextView)view.findViewById(R.id.guide_lcscardfragment_two_close);
        guide_lcscardfragment_two_close.setOnClickListener(new LCSCardGuideFragmentTwoClick());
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

    private class LCSCardGuideFragmentTwoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.guide_lcscardfragment_two_close) {
                // finish() closes the hosting Activity, so every page it shows goes away with it.
                getActivity().finish();
            }
        }
    }
}
