/*
 * Builds fragments whose own layout sits inside a shared toolbar frame. initContentView inflates
 * fragment_base, puts the subclass layout from setContentView inside it and sets the right toolbar
 * icon to open the message center. setTitle and setLeftText look up their views in contentView, so
 * subclasses can call them only after initContentView has run. When the left text is shown, a tap
 * sends a user who is not logged in to the login screen and otherwise acts on a type tag.
 */
package com.zallero.eva.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.zallero.eva.R;
import com.zallero.eva.ui.activity.eva.ChoiceCompanyActivity;
import com.zallero.eva.ui.activity.message.MessageCenterActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

/**
*@describe: 带toolbar 的fragment
 */

public abstract class BaseToolbarFragment extends BaseFragment {
    /**
     * Stays null until setTitle runs.
     */
    protected Toolbar mToolbar;
    protected ViewGroup contentView;
    protected ImageView ivMessage;
    protected TextView toolbar_left_text;
    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so this frame becomes the fragment's root view.
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_base,null);
        // Passing contentView as the root attaches the subclass layout inside the frame, so the
        // return value does not need to be kept.
        inflater.inflate(setContentView(),contentView);
        ivMessage = (ImageView) contentView.findViewById(R.id.toolbar_right_icon);
        toolbar_left_text = (TextView) contentView.findViewById(R.id.toolbar_left_text);
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });
        return contentView;
    }

    /**
     * 设置加载的视图
     */
    protected abstract int setContentView();

    /**
    *@describe: 设置标题
     */
    protected void setTitle(String title) {
        mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        TextView tv_title = (TextView) contentView.findViewById(R.id.toolbar_title);
        // A null title keeps whatever text the layout already holds.
        if(title !=null) {
            tv_title.setText(title);
        }
    }

    /**
     * Does nothing when leftText is null, so the left text keeps its visibility from the layout.
     */
    protected void setLeftText(String leftText,final String Type) {
        if(leftText !=null) {
            toolbar_left_text.setText(leftText);
            toolbar_left_text.setVisibility(View.VISIBLE);
            toolbar_left_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_666666));
            toolbar_left_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            toolbar_left_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (User.getCurrentUser(getActivity()) == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // Only "FILTER" acts, by opening the company chooser; for a logged-in user
                        // any other type makes the tap do nothing.
                        switch (Type) {
                            case "FILTER":
                                //选择公司筛选
                                ChoiceCompanyActivity.startActivity(getActivity());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }
}
