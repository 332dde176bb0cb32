/*
 * Collects static UI and session helpers: a rounded bordered drawable, binding a business-code
 * bean into a pager page, showing the soft keyboard, a three-line overflow test, dp-to-px
 * conversion, a password format check, login gating and request error handling, plus a small data
 * holder. The login gate and the error handler both open LoginActivity when no session applies.
 * The error handler also clears the stored user when the exception message is 4003. endFailedLoad
 * pairs a SwipeRefreshLayout with a BaseQuickAdapter so that after a failure, the gesture that did
 * not fail is enabled again.
 */
package com.zallero.eva.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.bean.User;
import com.ab.base.common.util.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class Utils {
    public static GradientDrawable createDrawable(int color, int strokeColor, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The stroke width is fixed at 2 px; cornerRadius is also in pixels.
        drawable.setStroke(2, strokeColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Fills one pager page: the image from the bean's business URL, the caption from its name,
     * then the white mask's visibility from hideMask.
     */
    public static void setupItem(View view, VcBusinessCodeBean vcBusinessCodeBean, Boolean hideMask) {
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview_hotizontalpagerfragment);
        ImageLoader.load(view.getContext(), vcBusinessCodeBean.getBusinessUrl(), imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview_hotizontalpagerfragment);
        textView.setText(vcBusinessCodeBean.getBusName());
        TextView mask = (TextView) view.findViewById(R.id.item_textwhitecolor);
        // A null value throws when unboxed.
        if (hideMask) {
            mask.setVisibility(View.GONE);
        } else {
            mask.setVisibility(View.VISIBLE);
        }
    }

    public static void showKeyboard(EditText editText) {
        // The focus flags are set first because requestFocus fails on a view that cannot take
        // focus, and showSoftInput needs the view to have focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //调用此方法后，会显示软键盘
        imm.showSoftInput(editText, 0);
    }

    /**
     * 测量textview是否满
     */
    public static boolean judgeFull(TextView contentTextView) {
        // 文字总宽度
        float textLineWidth = contentTextView.getPaint().measureText(contentTextView.getText().toString());

        // Compares the text's single-line width with three times the inner width, so true means
        // the text needs more than about three lines. Example: an inner width of 300 px and text
        // 950 px wide gives true. Before layout, getWidth is 0, so any text with a positive width
        // counts as full.
        return textLineWidth > (contentTextView.getWidth() - contentTextView.getPaddingRight() - contentTextView.getPaddingLeft()) * 3;
    }

    /**
     * Plain holder for a title, a body text and a background string, all set by the constructor.
     */
    public static class LibraryObject {
        private String lcsbackground;
        private String mText;
        private String mTitle;

        public String getmText() {
            return mText;
        }

        public void setmText(String mText) {
            this.mText = mText;
        }

        public String getLcsbackground() {
            return lcsbackground;
        }

        public void setLcsbackground(String lcsbackground) {
            this.lcsbackground = lcsbackground;
        }

        public LibraryObject(String title, String text, String lcsbackground) {
            mTitle = title;
            mText = text;
            this.lcsbackground = lcsbackground;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dipTopx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 密码只能包含字母和数字
     */
    public static boolean isRightPwdStyle(String strPassword) {

        // Allows 6 to 16 ASCII letters or digits. The two lookaheads reject all-digit and
        // all-letter input, so abc123 passes while 123456 and abcdef fail.
        String strPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strPassword);
        return m.matches();
    }

    /**
     * Returns true when a current user exists. Otherwise it starts LoginActivity and returns
     * false, so the caller can stop its action.
     */
    public static Boolean UserLogin(Context activity) {
        User user = User.getCurrentUser(activity);
        if (user == null) {
            //未登录状态
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    public static void errorCallBack(Context activity, Response response, Exception e) {
        // A null response is treated as a network failure and shows the generic error string. With
        // a response, the exception message is either the 4003 code, which clears the stored user
        // and opens login, or text shown as a toast.
        if (null != response) {
            String message = e.getMessage();
            if ("4003".equals(message)) {
                //未登录状态
                User.clearUser(activity);
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                ToastUtils.showShort(message);
            }
        } else {
            ToastUtils.showShort(R.string.eva_net_error);
        }
    }

    /**
     * Ends a failed list request: a refresh stops its spinner and allows load-more again, a
     * load-more shows its retry footer and allows pull-to-refresh again. The caller steps its own
     * page number back for a load-more.
     */
    public static void endFailedLoad(boolean refresh, SwipeRefreshLayout swipe, BaseQuickAdapter<?, ?> adapter) {
        if (refresh) {
            swipe.setRefreshing(false);
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreFail();
            swipe.setEnabled(true);
        }
    }
}
