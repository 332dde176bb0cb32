/*
 * Builds Dialogs that host a caller's view at the top, center or bottom of the screen. The private
 * getDialog does all the work. The four public methods are its combinations of animated or not and
 * full width or wrap width. The returned dialog is not yet shown.
 */
package com.ab.base.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ab.base.R;

public class CustomDialogUtil {
    /**
     * 获取自定义的dialog
     *
     * @param view         自定义dialog的视图
     * @param showPosition SHOW_POSITION.TOP/ CENTER/ BOTTOM
     * @param hasAnimation 是否需要动画
     * @param isMatchForX  是否需要铺满宽度
     * @return 返回自定义的dialog
     */
    private static Dialog getDialog(Context context, View view, SHOW_POSITION showPosition, boolean hasAnimation, boolean isMatchForX)  {
        Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        Window dialogWindow = dialog.getWindow();


        // Bottom gravity and the bottom slide style are the defaults, so the BOTTOM case only
        // reassigns the same style. TOP swaps both values, and CENTER uses center gravity with the
        // alpha style. showPosition must not be null, because switching on a null enum throws
        // NullPointerException.
        int animId = R.style.dialogStyle_translate_bottom;
        int gravity = Gravity.BOTTOM;
        switch (showPosition)  {
            case TOP:
                gravity = Gravity.TOP;
                animId = R.style.dialogStyle_translate_top;
                break;
            case BOTTOM:
                animId = R.style.dialogStyle_translate_bottom;
                break;
            case CENTER:
                gravity = Gravity.CENTER;
                animId = R.style.dialogStyle_alpha;
                break;
        }
        dialogWindow.setGravity(gravity);

        // Without hasAnimation, no window animation style is set here.
        if (hasAnimation)  {
            dialogWindow.setWindowAnimations(animId);
        }

        // 去除默认的padding属性
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Decor padding was cleared above, so MATCH_PARENT lets the content reach both screen
        // edges, while WRAP_CONTENT sizes the window to the view.
        if (isMatchForX)  {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }  else  {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 重新设置width和height
        dialogWindow.setAttributes(lp);
        // The content view is set after the window attributes, and the caller still has to call
        // show().
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Selects both the window gravity and, when animation is on, the window animation style.
     */
    public enum SHOW_POSITION {TOP,  CENTER, BOTTOM}

    /**
     * 获取自定义宽铺满屏幕，高根据内容、没有动画的dialog
     */
    public  static Dialog getDialogWithoutAnimal(Context context, View view, SHOW_POSITION showPosition){
        return getDialog(context,view,showPosition,false,true);
    }
    /**
     * 获取自定义宽、高根据内容、没有动画的dialog
     */
    public  static Dialog getCustomWrapDialogWithoutAnimal(Context context, View view, SHOW_POSITION showPosition){
        return getDialog(context,view,showPosition,false,false);
    }
    /**
     * 获取自定义宽铺满屏幕，高根据内容 、有动画的dialog
     */
    public  static Dialog getCustomDialog(Context context, View view, SHOW_POSITION showPosition){
        return getDialog(context,view,showPosition,true,true);
    }
    /**
     * 获取自定义宽、高根据内容、有动画的dialog
     */
    public  static Dialog getCustomWrapDialog(Context context, View view, SHOW_POSITION showPosition){
        return getDialog(context,view,showPosition,true,false);
    }
}
