package com.ab.base.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.EvaFgCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类，与 com.ab.base.ui.activity.base.BaseActivity 对应
 * <p>
 * Order: onCreate hands non-null arguments to getBundleExtras, then registers on EventBus when
 * useEventBus says so; each onCreateView builds the view with initContentView, stores it in
 * {@link #view} and runs initView, initData and setListener on it.
 */
public abstract class BaseFragment extends Fragment implements EvaFgCallback {

    /**
     * The host activity, set in onAttach.
     */
    protected Context context;

    /**
     * The root view from initContentView. Set before initView runs, so methods called from
     * initView can already use it.
     */
    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Skipped when there are no arguments, so getBundleExtras never receives null.
        if (bundle != null) {
            getBundleExtras(bundle);
        }
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = initContentView(inflater, container, savedInstanceState);
        initView(view);
        initData(savedInstanceState);
        setListener();
        return view;
    }

    /**
     * EventBus接受消息到达
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            onEventComing(event);
        }
    }

    /**
     * 返回键：返回 true 表示本 Fragment 已处理。默认不处理。
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
