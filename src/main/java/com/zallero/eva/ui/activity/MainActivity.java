/*
 * Home screen with a bottom navigation bar whose three items each swap the text of one message
 * TextView, under a toolbar titled "首页" whose right icon shows a toast. It fills BaseActivity's
 * hooks: bindLayout sets the content view and toolbar, and initView looks up the views and
 * attaches the navigation listener. Event-bus use is turned off, and the remaining hooks are
 * empty.
 */
package com.zallero.eva.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;

public class MainActivity extends BaseActivity {

    private TextView mTextMessage;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true lets the bar mark the tapped item as selected. An id outside the
            // three cases returns false and leaves the text unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.title_home);
                    return true;
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.title_dashboard);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    return true;
            }
            return false;
        }
    };

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case EventConstants.GET_PHONE_VERRIFYCODE:
                break;
        }
    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_main, false, "首页", R.drawable.ic_launcher, new OnRightClickListener() {
            @Override
            public void rightClick() {
                ToastUtils.showShort("登录");
            }
        });
    }

    @Override
    public void initView() {
        mTextMessage = (TextView) findViewById(R.id.message);
        BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.navigation);

        // The listener field is set when the object is built, so it is not null here. The listener
        // writes to mTextMessage, which is looked up above before any tap can arrive.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void setListener() {

    }
}
