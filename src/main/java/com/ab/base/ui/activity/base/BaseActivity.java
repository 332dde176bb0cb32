/*
 * Base Android activity that runs a fixed setup order in onCreate through the EvaAcCallback hooks,
 * tracks network state for the NetBroadcastReceiver callback, and offers helpers for toolbar
 * layouts and screen jumps. onCreate reads intent extras, optionally registers with EventBus, then
 * calls bindLayout, initView, initData, setListener and finally setStatusBar. The static evevt
 * field points at the latest created or resumed instance, and netState is seeded by inspectNet,
 * then replaced on each onNetChange. A lazily built Transferee is dropped on every pause and
 * destroy.
 */
package com.ab.base.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.R;
import com.ab.base.bean.EventCenter;
import com.ab.base.common.util.NetUtil;
import com.ab.base.receiver.NetBroadcastReceiver;
import com.ab.base.transGlide.transfee.transfer.Transferee;
import com.ab.base.ui.EvaAcCallback;
import com.jaeger.library.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends SupportActivity implements EvaAcCallback, NetBroadcastReceiver.NetEvevt {

    protected String TAG;

    public TextView title;

    public Toolbar toolbar;

    public Context context;

    private int netState;

    /**
     * Static, so it holds only the most recently created or resumed activity; onCreate and
     * onResume overwrite it, and onDestroy clears it when it still holds that activity.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;

    private Transferee mTransferee;

    /**
     * Created lazily and released in onPause and onDestroy, so a call after the activity resumes
     * builds a fresh Transferee rather than reusing the destroyed one.
     */
    public Transferee getMTransferee() {
        if (mTransferee == null) {
            mTransferee = Transferee.getDefault(this);
        }
        return mTransferee;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so it is ready before any of the subclass hooks below run.
        TAG = getClass().getSimpleName();
        evevt = this;
        // Seeds netState before any broadcast arrives, so isNetConnect already gives an answer
        // inside the subclass hooks.
        inspectNet();
        context = this;
        // getBundleExtras is skipped when the intent carries no extras, so implementations are
        // never handed a null bundle from here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            getBundleExtras(bundle);
        // EventBus only accepts subscribers that declare a @Subscribe method; onEventMainThread
        // below supplies one for every subclass.
        if (useEventBus())
            EventBus.getDefault().register(this);
        // bindLayout runs before initView, so views set up by the layout can be looked up there,
        // and data and listeners come after the views.
        bindLayout();
        initView();
        initData(savedInstanceState);
        setListener();
        // Runs last, after bindLayout has placed the content view; subclasses can override
        // setStatusBar to change the tint.
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes back the static callback when this activity returns to the front, since another
        // activity's onCreate may have overwritten it.
        evevt = this;
    }

    /**
     * 判断当前网络是否可用
     */
    public boolean inspectNet() {
        // Besides onNetChange, this is the only place that writes netState; it returns the
        // connected flag for the state just read.
        this.netState = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    /**
     * 判断当前网络是否可用
     */
    public boolean isNetConnect() {
        // Only wifi and mobile count as connected; none and any other value count as not
        // connected.
        if (netState == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netState == NetUtil.NETWORK_MOBILE) {
            return true;
        } else if (netState == NetUtil.NETWORK_NONE) {
            return false;
        }
        return false;
    }

    /**
     * 网络状态变化接口回调
     * @param netState
     */
    @Override
    public void onNetChange(int netState) {
        // Stores the new state, then forwards the same value to NetBroadcastReceiver.postNetEvent.
        this.netState = netState;
        isNetConnect();
        NetBroadcastReceiver.postNetEvent(netState);
    }

    /**
     * 设置状态栏的颜色
     */
    protected void setStatusBar() {
        // Tints the status bar with colorPrimary at alpha 40 on StatusBarUtil's 0 to 255 scale.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 40);
    }

    /**
     * EventBus接受消息到达
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // With no threadMode given, EventBus uses its default posting mode, so this runs on the
        // posting thread whatever the method name says; null events never reach onEventComing.
        if (event != null)
            onEventComing(event);
    }


    /**
     * 拥有toolbar的布局
     *
     * @param layoutResID  内容布局
     * @param isBack       是否返回
     * @param titleContent 标题
     */
    protected void setContentViewWithToolBar(int layoutResID, boolean isBack, String titleContent) {

        // Chains to the String overload with null right text, which in turn passes a null
        // listener, so only the title and back arrow are set.
        setContentViewWithToolBar(layoutResID, isBack, titleContent, null);
    }

    /**
     * 拥有toolbar的布局
     *
     * @param layoutResID  内容布局
     * @param isBack       是否返回
     * @param titleContent 标题
     * @param rightText    右文字
     */
    protected void setContentViewWithToolBar(int layoutResID, boolean isBack, String titleContent, String rightText) {

        // Passes a null listener, so the right text is shown but reacts to no click.
        setContentViewWithToolBar(layoutResID, isBack, titleContent, rightText, null);
    }

    /**
     * 拥有toolbar的布局
     *
     * @param layoutResID   内容布局
     * @param isBack        是否返回
     * @param titleContent  标题
     * @param rightImageRes 右图标
     */
    protected void setContentViewWithToolBar(int layoutResID, boolean isBack, String titleContent, int rightImageRes) {

        // Passes a null listener; the icon appears only if rightImageRes is above zero.
        setContentViewWithToolBar(layoutResID, isBack, titleContent, rightImageRes, null);
    }

    /**
     * 拥有toolbar的布局
     *
     * @param layoutResID    内容布局
     * @param isBack         是否返回
     * @param titleContent   标题
     * @param tvRight        右文字
     * @param rightClickLisn 点击事件
     */
    protected void setContentViewWithToolBar(int layoutResID, boolean isBack, String titleContent
            , String tvRight, final OnRightClickListener rightClickLisn) {
        LayoutInflater inflater = getLayoutInflater();

        // The base layout is inflated without a parent, then the caller's layout is inflated into
        // it and attached as a child, because a non-null root attaches by default.
        final ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.activity_base, null);
        inflater.inflate(layoutResID, contentView);
        setContentView(contentView);

        // Kept in the public field so subclasses can adjust the toolbar after this call.
        toolbar = contentView.findViewById(R.id.toolbar);
        // The back arrow calls onBackPressed.
        if (isBack) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        TextView tv = contentView.findViewById(R.id.toolbar_title);
        // A null title keeps whatever text the base layout gives the title view.
        if (titleContent != null)
            tv.setText(titleContent);

        TextView tvRightText = contentView.findViewById(R.id.toolbar_right_text);
        // Without text, the right text view keeps the visibility set in the layout.
        if (tvRight != null) {
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText(tvRight);
        }

        if (rightClickLisn != null) {
            tvRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClickLisn.rightClick();
                }
            });
        }

    }

    /**
     * 拥有toolbar的布局
     *
     * @param layoutResID    内容布局
     * @param isBack         是否返回
     * @param titleContent   标题
     * @param rightIconRes   右图标
     * @param rightClickLisn 点击事件
     */
    protected void setContentViewWithToolBar(int layoutResID, boolean isBack, String titleContent
            , int rightIconRes, final OnRightClickListener rightClickLisn) {

        LayoutInflater inflater = getLayoutInflater();

        final ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.activity_base, null);
        inflater.inflate(layoutResID, contentView);
        setContentView(contentView);

        toolbar = contentView.findViewById(R.id.toolbar);
        if (isBack) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        TextView tv = contentView.findViewById(R.id.toolbar_title);
        if (titleContent != null)
            tv.setText(titleContent);

        ImageView img = contentView.findViewById(R.id.toolbar_right_icon);
        // Resource ids are positive, so 0 means no icon and the image view keeps its layout
        // visibility.
        if (rightIconRes > 0) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(rightIconRes);
        }

        if (rightClickLisn != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClickLisn.rightClick();
                }
            });
        }

    }

    /**
     * 右部点击接口
     */
    public interface OnRightClickListener {
        void rightClick();
    }


    /**
     * @param cls 界面跳转
     */
    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, false);
    }

    /**
     * @param cls       界面跳转
     * @param isCurFin  关闭自身
     */
    public void gotoActivity(Class<?> cls, boolean isCurFin) {
        gotoActivity(cls, isCurFin, null);
    }

    /**
     * @param cls       界面跳转
     * @param isCurFin  关闭自身
     * @param bundle    传输数据
     */
    public void gotoActivity(Class<?> cls, boolean isCurFin, Bundle bundle) {
        // Extras are added only when a bundle is given; a target that extends this class receives
        // them in onCreate through getBundleExtras.
        Intent intent = new Intent(this, cls);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // finish runs after startActivity, so the new screen is launched before this one closes;
        // with isCurFin false this activity stays on the back stack.
        if (isCurFin)
            finish();
    }

    /**
     * 重写返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; held-key repeats with a count above 0 and all
        // other keys go to the default handling, and returning true consumes the press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback only if it still points here, so a newer activity that
        // already took it keeps it.
        if (evevt == this)
            evevt = null;
        EventBus.getDefault().unregister(this);
        // Also released in onPause; the second call does nothing because destoryTransferee checks
        // for null.
        destoryTransferee();
    }

    @Override
    protected void onPause() {
        super.onPause();
        destoryTransferee();
    }

    private void destoryTransferee() {
        if (mTransferee != null) {
            mTransferee.destroy();
            // Clearing the field lets getMTransferee build a new instance on next use.
            mTransferee = null;
        }
    }
}
