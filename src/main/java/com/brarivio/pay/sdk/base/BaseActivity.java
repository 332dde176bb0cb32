/*
 * Provides a shared base for the SDK's screens, with dialogs, navigation, title bars and
 * return-from-background handling. onCreate registers each screen in the shared ActivityList,
 * reads its launch extras into the static paras Bundle, builds a loading dialog and registers a
 * key broadcast receiver; onDestroy undoes the list entry, the receiver and the dialogs. onStop
 * records when the app left the foreground and onResume uses that time to decide whether a long
 * background stay happened. The goNext and invokeActivity helpers funnel into initParas, which
 * turns a single object into typed intent extras. onActivityResult passes two result codes back up
 * the stack of screens.
 */
package com.brarivio.pay.sdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.account.AccountLevelActivity;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.dialog.PromptDoubleDialog;
import com.brarivio.pay.sdk.dialog.PromptOneDialog;
import com.brarivio.pay.sdk.entity.ActivityList;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseAccountLever;
import com.brarivio.pay.sdk.receiver.KeyBroadCastReceiver;
import com.brarivio.pay.sdk.utils.CommonUtil;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描    述: Activity父类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Request codes are passed to startActivityForResult through invokeActivity, and result codes
     * are compared in onActivityResult. A REQ name and an RSP name may share a number (13, 15, 18,
     * 25) because request and result codes are checked in separate arguments.
     */
    public static final int FLAG_REQ_LOGIN = 1;
    public static final int FLAG_REQ_ACCOUNT_SET = 2;
    public static final int FLAG_REQ_ABOUT_US = 3;
    public static final int FLAG_REQ = 100;
    public static final int FLAG_REQ_RECHARGE_QUERY = 4;
    public static final int FLAG_REQ_WITHDRAW_QUERY = 6;
    public static final int FLAG_REQ_CONSUMPTION_QUERY = 5;
    public static final int FLAG_REQ_TRANSFER_QUERY = 7;
    public static final int FLAG_REQ_TRANSFER_CHOOSE = 8;
    public static final int FLAG_REQ_TRANSFER_PAY = 9;
    /**
     * Any BaseActivity that receives this result code copies it into its own result and finishes,
     * so the code unwinds a whole chain of screens.
     */
    public static final int FLAG_RSP_JUST_RETURN = 12;
    public static final int FLAG_REQ_SEARCH_LINKMAN = 13;
    public static final int FLAG_RSP_LINKMAN_RETURN = 13;
    public static final int FLAG_REQ_AUTHENTICATION = 14;
    public static final int FLAG_REQ_AUTHENBNKNO = 15;
    public static final int FLAG_RSP_AUTHENBNKNO = 15;
    public static final int FLAG_REQ_PWDMANAGER = 16;
    public static final int FLAG_REQ_RECHARGE = 17;
    public static final int FLAG_REQ_BNKMAN = 18;
    public static final int FLAG_RSP_CRDMAN_RETURN = 18;
    public static final int FLAG_REQ_ACCOUNT_REDPACKET = 19;
    public static final int FLAG_REQ_WITHDRAW = 20;
    public static final int FLAG_REQ_MYACCOUNT = 21;
    public static final int FLAG_REQ_MY_BANKCARD = 23;
    public static final int FLAG_REQ_CONSUMPTION_PAY = 24;
    public static final int FLAG_REQ_BANKS = 25;
    public static final int FLAG_REQ_SCAN_CODE = 26;
    public static final int FLAG_RSP_WITHDRAW_CARD = 25;
    public static final int FLAG_RSP_BIND_LOGIN = 102;
    /**
     * Handled like FLAG_RSP_JUST_RETURN in onActivityResult: the code is passed on as this
     * screen's result and the screen finishes.
     */
    public static final int FLAG_RSP_SPECIAL = 101;
    public static final int FLAG_REQ_QR_PAY = 35;// 二维码支付资金密码交易请求
    public static final int FLAG_RSP_SCAN_CODE = 28;
    /** 显示个人信息、修改用户信息 */
    public static final int FLAG_REQ_SHOWINFO = 31;
    /** 查询零钱宝转入转出余额 */
    public static final int FLAG_REQ_BALANCE_OF_FINANCE = 36;

    public static final int FLAG_RSP_CHECK_LOGIN_PSW_SECCESS = 29;// 校验登录密码成功
    public static final int FLAG_RSP_CHECK_LOGIN_PSW_FAIL = 30;// 校验登录密码失败
    public static final int FLAG_REQ_INTEGRAL = 31;

    /**
     * Set asynchronously by the button listeners of alertMsg(String, String, String): 0 for the
     * positive button and 1 for the negative one.
     */
    protected int ALERT_RESULT = 0;
    private Activity activity;
    public Dialog progressDialog = null;
    protected Intent intent = null;
    protected Context context = null;
    protected String mUserId = null, mUserNo;
    /**
     * Filled with the concrete subclass's simple name in onCreate, so each screen gets its own tag
     * without declaring one.
     */
    protected String TAG;
    // 跳转传递参数Bundle对象
    public static Bundle paras;
    // 在后台停留的时间（毫秒）
    public int mBackgroundMillis;
    //从后台返回标记
    protected KeyBroadCastReceiver receiver;
    // 弹出一个dialog的对象
    public PromptOneDialog promptOneDialog = null;
    /** 双按钮提示对话框 ,可显示在Activity之上 */
    public static PromptDoubleDialog promptDoubleDialog;

    // 解析本地图片的工具类
    protected Html.ImageGetter imageGetterFromLocal = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The img source must be a decimal drawable resource id; a non-numeric source makes
            // parseInt throw NumberFormatException out of the Html parsing call.
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            // Html needs explicit bounds to lay out an inline image, so the drawable is given its
            // intrinsic size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    /**
     * Downloads each img source synchronously on the thread that calls Html.fromHtml, so the
     * network read blocks that thread until it is done.
     */
    protected Html.ImageGetter imageGetterFromURL = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable d = null;
            InputStream in = null;
            try {
                in = new URL(source).openStream();
                // createFromStream returns null for data that cannot be decoded, which the null
                // check below handles.
                d = Drawable.createFromStream(in, "");
            } catch (Exception e) {
                // Any failure to open or decode the URL yields null instead of an exception; the
                // finally block still closes the stream.
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Covers a stream that opened but did not decode into an image.
            if (d == null) {
                return null;
            }
            // Bounds are set only after decoding has succeeded, as with the local getter.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content view is set, so subclasses need to call
        // super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Each screen puts itself into the shared list here; onDestroy removes it, and
        // finishAllActivity walks the same list.
        ActivityList.activityList.add(this);

        // context has to be assigned before the next line, because alertProgressDialog(String,
        // int) builds the dialog from this field.
        context = this;
        // The loading dialog is built ahead of time so that showProgressDialog can show it at
        // once; the message argument is not used by this overload.
        progressDialog = alertProgressDialog(null, R.layout.bfbpay_activity_loading_common);

        intent = this.getIntent();

        // paras is static, so each newly created screen replaces the Bundle seen by every other
        // screen with its own launch extras. This is null when the intent has no extras.
        paras = intent.getExtras(); // 跳转参数

        // getClass() returns the runtime subclass, so the tag names the real screen and not
        // BaseActivity.
        this.TAG = this.getClass().getSimpleName();

        //注册广播
        receiver = KeyBroadCastReceiver.getInstance();

        // The filter covers the system-dialogs close broadcast, sent on a home key press, and
        // screen-off; the receiver uses these to mark that the app went to the background.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); //home键
        filter.addAction(Intent.ACTION_SCREEN_OFF); //锁屏
        // The registration is paired with unregisterReceiver in onDestroy, and Android throws if a
        // receiver is unregistered twice or without having been registered.
        BaseActivity.this.registerReceiver(receiver, filter);

    }

    /**
     * Replaces the Bundle shared by all screens, just as onCreate does with the launch extras.
     */
    public static void putIntoBaseActivityBundle(Bundle paras) {
        BaseActivity.paras = paras;
    }

    /**
     * Rebuilds the loading dialog if it is null, so the call works even when the field has been
     * cleared.
     */
    public void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = alertProgressDialog(null, R.layout.bfbpay_activity_loading_common);
        }
        progressDialog.show();
    }

    //    隐藏progressDialog的方法
    public void hideProgressDialog(){
        // hide() keeps the dialog object so later showProgressDialog calls can reuse it; the
        // dialog is dismissed for good only in onDestroy.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.hide();
        }
    }

    //    显示提示框的方法
    public void showCommonDialog(String m, final IHandleBack callback){
            // One PromptOneDialog per screen is reused for the common, lost and auth-fail prompts,
            // which is why it is created lazily.
            if(promptOneDialog == null){
                promptOneDialog = PromptOneDialog.createDialog(this);
            }
            // When the dialog is already on screen the new message is dropped and the callback is
            // never registered, so only the first prompt is seen.
            if(!promptOneDialog.isShowing()){
                promptOneDialog.setCancelable(false);
                promptOneDialog.setTitle(this.getString(R.string.DIALOG_COMMON_TITLE));
                promptOneDialog.setMessage(m);
                // The OK listener closes the dialog before calling back, so the callback may open
                // a new prompt on the same dialog object.
                promptOneDialog.setOKOnclick(this.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptOneDialog.dismiss();
                        // callback must be non-null, since it is called without a check when OK is
                        // clicked.
                        callback.handleback();
                    }
                });
                promptOneDialog.show();
            }
    }

    //    时间超时的dialog
    public void showLostDialog(String m){
            // Works like showCommonDialog, but OK only closes the dialog and nothing is called
            // back.
            if(promptOneDialog == null){
                promptOneDialog = PromptOneDialog.createDialog(this);
            }
            if(!promptOneDialog.isShowing()){
                promptOneDialog.setCancelable(false);
                promptOneDialog.setTitle(this.getString(R.string.DIALOG_COMMON_TITLE));
                promptOneDialog.setMessage(m);
                promptOneDialog.setOKOnclick(this.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptOneDialog.dismiss();
                    }
                });
                promptOneDialog.show();
            }
    }

    /**
     * Returns the static Bundle shared by all screens, not this screen's own intent extras.
     */
    public Bundle getParas(){
        return paras;
    };

    /**
     * Same flow as showLostDialog: the message is shown only when the shared dialog is not already
     * visible, and OK just closes it.
     */
    public void showAuthFailDialog(String m){
            if(promptOneDialog == null){
                promptOneDialog = PromptOneDialog.createDialog(this);
            }
            if(!promptOneDialog.isShowing()){
                promptOneDialog.setCancelable(false);
                promptOneDialog.setTitle(this.getString(R.string.DIALOG_COMMON_TITLE));
                promptOneDialog.setMessage(m);
                promptOneDialog.setOKOnclick(this.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptOneDialog.dismiss();
                    }
                });
                promptOneDialog.show();
            }
    }

    /**
     * Callback used by showCommonDialog; handleback runs after the prompt has been dismissed.
     */
    public interface IHandleBack{

        public void handleback();
    };


    @Override
    protected void onStop() {
        super.onStop();

        // The leave time is stored in an application-wide static, and onResume of whichever screen
        // comes back next reads it.
        BangfubaoApplication.mBeforeTime = getCurrentTimeInLong();
    }

    /**
     * Wall-clock milliseconds, so a change of the device clock while in the background also
     * changes the computed background time.
     */
    public static long getCurrentTimeInLong(){
        return System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        // Dialogs still open when the screen is destroyed would leak their window, so both are
        // dismissed before teardown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (promptOneDialog != null)
            promptOneDialog.dismiss();

        //反注册receiver
        BaseActivity.this.unregisterReceiver(receiver);

        // 将销毁的Activity除去; some screens add themselves a second time in their own onCreate.
        while (ActivityList.activityList.contains(this)) {
            // List.remove(Object) drops only the first match, so the loop repeats until contains
            // is false.
            ActivityList.activityList.remove(this);
        }
        super.onDestroy();

    }

    /** 隐藏键盘 */
    public void hiddenKeyBoard() {
        // hideSoftInputFromWindow needs a window token, which is taken from the focused view; with
        // no focused view nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View focus = BaseActivity.this.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 自定义加载框
     *
     * @param resId
     * @return
     */
    public Dialog alertProgressDialog(String m, int resId) {
        // Both the loading dialog's look and its text come from the layout resource; the m
        // argument is not used here.
        return DialogUtil.createLoadingDialog(context, resId);
    }

    /**
     * 自定义ProgressDialog
     *
     * @param m
     * @return
     */
    public ProgressDialog alertProgressDialog(String m) {
        // Non-cancelable, so the back key cannot close it and the caller must dismiss it.
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage(m);
        d.setCancelable(false);
        return d;
    }

    /**
     * 自定义ProgressDialog 默认的消息
     *
     * @return
     */
    public ProgressDialog alertProgressDialog(int resId) {
        // Always shows the DIALOG_PROGRESS_MSG string, whatever resId is passed.
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage(getString(R.string.DIALOG_PROGRESS_MSG));
        d.setCancelable(false);
        return d;
    }

    /**
     * 自定义Toast 资源Id参数
     *
     * @param resId
     */
    public void alertToast(int resId) {
        // Uses the application context so the toast does not hold on to this screen; it is
        // centered with zero offsets.
        CustomToast.showToast(getApplicationContext(), resId, 10000, Gravity.CENTER, 0, 0);
    }

    /**
     * 自定义Toast 字符串参数
     *
     * @param msg
     */
    @SuppressLint("ShowToast")
    public void alertToast(String msg) {

        CustomToast.showToast(getApplicationContext(), msg, 10000, Gravity.CENTER, 0, 0);

    }

    /**
     * 自定义的无网络异常的处理
     *
     * @param cls
     */
    @SuppressWarnings("rawtypes") @Deprecated protected void networkException(final Class<?> cls) {
        // The positive button, labelled try_next, closes this screen; the negative one, labelled
        // try_again, retries by running a new instance of the given task class.
        new android.app.AlertDialog.Builder(this).setIcon(R.drawable.bfbpay_ic_launcher)
                .setMessage(R.string.network_not_work)
                .setPositiveButton(R.string.try_next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.finish();
                    }
                }).setNegativeButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                try {
                    // newInstance needs an accessible no-argument constructor, so a non-static
                    // inner AsyncTask class fails here with InstantiationException.
                    Object o = cls.newInstance();
                    // A class that is not an AsyncTask is created but never run, so the retry
                    // silently does nothing.
                    if (o instanceof AsyncTask) {
                        AsyncTask x = (AsyncTask) o;
                        // An empty String array is passed, so the task is started with no
                        // parameters.
                        x.execute(new String[0]);
                    }
                } catch (InstantiationException e) {
                    // Construction failures are only printed; the dialog is already closed and no
                    // retry happens.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * 自定义Alert弹出框
     *
     * @param msg
     * @param positive
     */
    public void alertMsg(String msg, DialogInterface.OnClickListener positive) {
        // The cancel label sits on the positive button slot and the sure label with the caller's
        // listener sits on the negative slot, which sets where each button appears.
        new AlertDialog.Builder(this).setTitle(this.getString(R.string.DIALOG_COMMON_TITLE)).setMessage(msg)
                .setPositiveButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(this.getString(R.string.sure), positive).show();

    }

    /**
     * 自定义Alert弹出框
     *
     * @param msg
     * @param positive
     * @param negative
     */
    public void alertMsg(String msg, String positive, String negative) {
        // show() returns at once, so ALERT_RESULT reflects the user's choice only after a button
        // is clicked, not when this method returns.
        new AlertDialog.Builder(this).setIcon(R.drawable.bfbpay_ic_launcher).setMessage(msg)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ALERT_RESULT = 0;
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ALERT_RESULT = 1;
            }
        }).show();
    }

    /**
     * 自定义Activity跳转方法
     */
    public void goNext(Class<?> cls) {
        // Each goNext overload ends in goNext(Class, String, Object, boolean); a null name means
        // initParas uses the key "paras".
        this.goNext(cls, null, null, false);
    }

    /**
     * 自定义Activity跳转方法
     */
    public void goNext(Class<?> cls, boolean isFinish) {
        this.goNext(cls, null, null, isFinish);
    }

    /**
     * 自定义Activity声明式跳转方法
     *
     */
    public void goNext(Class<?> cls, Object obj, boolean isFinish) {
        // Used with a Bundle, as guideLevelUpdate does: the Bundle's entries are merged straight
        // into the intent and no "paras" key is made.
        this.goNext(cls, null, obj, isFinish);
    }

    /**
     * 自定义Activity声明式跳转方法
     *
     * @param cls
     *            目标类
     * @param name
     * @param obj
     *            传递对象,仅限基本数据类型对象, 包括Integer,String,Boolean,Character,Byte,Double,Float,
     *            Long, ArrayList<Integer>,ArrayList<String>
     */
    public void goNext(Class<?> cls, String name, Object obj, boolean isFinish) {
        // This local intent shadows the field that holds this screen's launch intent.
        Intent intent = new Intent(context, cls);
        // 如果需要传递数据
        if (obj != null)
            initParas(intent, name, obj);

        // The next screen is started before this one finishes, so the back stack never goes empty
        // between the two.
        startActivity(intent);
        if (isFinish)
            finish();
    }

    /**
     * 自定义Activity声明式跳转方法
     *
     * @param cls
     *            目标类
     * @param requestFlag
     *            Activity标识码
     */
    public void invokeActivity(Class<?> cls, int requestFlag) {
        // With no extras the new screen gets a bare intent; its result comes back through
        // onActivityResult with requestFlag as the request code.
        this.invokeActivity(cls, null, null, requestFlag);
    }

    /**
     * 自定义Activity声明式跳转方法
     *
     * @param cls
     *            目标列支持参数类型
     * @param name
     *            参数名称
     * @param obj
     *            参数值
     * @param requestFlag
     *            Activity标识码
     */
    public void invokeActivity(Class<?> cls, String name, Object obj, int requestFlag) {
        // Builds the intent the same way as goNext, but asks for a result instead of optionally
        // finishing this screen.
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (obj != null)
            initParas(intent, name, obj);
        startActivityForResult(intent, requestFlag);
    }

    /**
     * 自定义Activity跳转方法辅助方法
     *
     * @param intent
     *            意图对象
     * @param name
     *            参数名
     * @param obj
     *            参数对象,仅限基本数据类型对象, 包括Integer,String,Boolean,Character,Byte,Double,Float,
     *            Long,StringBuffer,Bundle,ArrayList<Integer>,ArrayList<String>,Map<String,Object>
     */
    protected void initParas(Intent intent, String name, Object obj) {

        if (null == obj)
            return;

        // A null name falls back to the key "paras", which the receiving screen must read.
        if (name == null)
            name = "paras";

        // The checks run in order and the first matching type wins; a type that matches none of
        // them, for example another Serializable, adds no extra.
        if (obj instanceof Integer) {
            intent.putExtra(name, (Integer) obj);
        } else if (obj instanceof String) {
            intent.putExtra(name, (String) obj);
        } else if (obj instanceof Boolean) {
            intent.putExtra(name, (Boolean) obj);
        }
        else if (obj instanceof Character) {
            // putExtra(String, char) takes the unboxed value, so the receiver reads it with
            // getCharExtra.
            intent.putExtra(name, (Character) obj);
        } else if (obj instanceof Byte) {
            intent.putExtra(name, (Byte) obj);
        } else if (obj instanceof Double) {
            intent.putExtra(name, (Double) obj);
        } else if (obj instanceof Float) {
            intent.putExtra(name, (Float) obj);
        } else if (obj instanceof Long) {
            intent.putExtra(name, (Long) obj);
        } else if (obj instanceof StringBuffer) {
            // A StringBuffer is sent as its current text, so the receiver gets a plain String
            // extra.
            intent.putExtra(name, obj.toString());
        } else if (obj instanceof Bundle) {
            // A Bundle ignores name: its keys are merged into the intent's top-level extras.
            intent.putExtras((Bundle) obj);
        } else if (obj instanceof ArrayList) {
            // 如果是集合则根据集合中的最后一个元素类型是什么进行类型转换
            ArrayList<?> list = (ArrayList<?>) obj;
            // The list cast cannot give null once instanceof has matched, so only the empty case
            // returns here.
            if (list == null || list.size() == 0) {
                return;
            }

            // The list type is judged by its last element: an Integer there sends
            // it as an integer list, and anything else sends it as a string list. An empty list
            // puts nothing.
            Object lastEle = list.get(list.size() - 1);
            // For example, [1, 2, 3] ends in an Integer and is sent as an Integer list, while
            // ["a", "b"] is sent as a String list under the same key.
            if (lastEle instanceof Integer) {
                intent.putIntegerArrayListExtra(name, (ArrayList<Integer>) list);
            } else {
                intent.putStringArrayListExtra(name, (ArrayList<String>) list);
            }

        } else if (obj instanceof Map) {
            // Each map entry becomes a typed Bundle entry, and the Bundle is merged into the
            // intent at the end, so name is ignored for maps as well.
            Iterator iterator = ((Map) obj).keySet().iterator();
            Bundle bundle = new Bundle();
            while (iterator.hasNext()) {
                // Keys are cast to String, so a map with keys of another type throws
                // ClassCastException here.
                String key = (String) iterator.next();

                final Object v = ((Map) obj).get(key);

                // The checks are separate ifs, but the types are disjoint, so at most one of them
                // stores each value; Character and other types are skipped.
                if (v instanceof Integer) {
                    bundle.putInt(key, (Integer) v);
                }
                if (v instanceof String) {
                    bundle.putString(key, (String) v);
                }
                if (v instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) v);
                }
                if (v instanceof Byte) {
                    bundle.putByte(key, (Byte) v);
                }
                if (v instanceof Double) {
                    bundle.putDouble(key, (Double) v);
                }
                if (v instanceof Float) {
                    bundle.putFloat(key, (Float) v);
                }
                if (v instanceof Long) {
                    bundle.putLong(key, (Long) v);
                }
                if (v instanceof StringBuffer) {
                    bundle.putString(key, v.toString());
                }
                if (v instanceof ArrayList) {
                    // An empty list value is skipped with continue, so that key is left out of the
                    // Bundle; the element type is then judged by the last element, as for a
                    // top-level list.
                    if (((ArrayList<?>) v) == null || ((ArrayList<?>) v).size() == 0)
                        continue;

                    else if (((ArrayList<?>) v).get(((ArrayList<?>) v).size() - 1) instanceof Integer) {
                        bundle.putIntegerArrayList(key, (ArrayList<Integer>) v);
                    } else {
                        bundle.putStringArrayList(key, (ArrayList<String>) v);
                    }

                }
            }
            // Merging at the end means a map key with the same name as an existing extra replaces
            // it.
            intent.putExtras(bundle);
        }

    }

    @Override
    protected void onResume() {

        if (paras != null){
            if (paras.containsKey("Gesture")) {
                if ("2".equals(null)) {
                    super.onResume();

                    paras.putString("Gesture", "");
                    return;
                }
            }
        }

        // The receiver remembers whether a home press or screen-off happened since the last
        // resume; only then is the time spent in the background worked out.
        if(receiver.hasGoneToBackground()){
            //从后台返回前台
            //在后台时间

            BangfubaoApplication.mCurrentTime = getCurrentTimeInLong();

            // Background time is the resume time minus the time onStop stored, for example
            // 1,200,000 − 1,000,000 = 200,000 ms.
            mBackgroundMillis = (int) (BangfubaoApplication.mCurrentTime - BangfubaoApplication.mBeforeTime);
            // The threshold is 1000*60*3 = 180,000 ms, three minutes; with the example above,
            // 200,000 ms passes it, while 170,000 ms would leave the flag set and skip the block.
            if (mBackgroundMillis >= 1000*60*3) {
                // The flag is cleared only once the threshold is passed, so a shorter stay is
                // added to the next check instead of being reset.
                receiver.setWentToBackground(false);

                //如果上一个用户退出
                if (mUserId != null && !"".equals(mUserId)) {

                    //手势密码
                    final Map<String, String> DatabasePWDs = CommonUtil.getDatabasePwd(context,mUserId);

                    // When stored passwords come back for this user, the user id and number are
                    // written into the shared paras; otherwise Gesture is set to "7".
                    if (!"".equals(DatabasePWDs) && DatabasePWDs != null) {
                        paras.putString("USRID", mUserId);
                        paras.putString("USRNO", mUserNo);

                        List<Activity> activityList = ActivityList.activityList;
                    } else {
                        paras.putString("Gesture", "7");
                    }
                }
            }

        }

        // Reached in every case except the early return above, so super.onResume runs exactly once
        // per call.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 标题栏（没有按钮的情况）
     *
     * @param titleText
     *              标题
     */
    protected final void setTitleWithString(String titleText) {
        // 修改标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // A null title is shown as empty text, and a layout without tv_title makes this a
            // no-op.
            tvTitle.setText(titleText == null ? "" : titleText);
        }
    }

    /**
     * 初始化标题栏
     *
     * @param titleId
     */

    public void initTitlebar(int titleId, final Activity activity) {
        // Unlike setTitleWithString there is no null check, so the layout must contain both
        // tv_title_text and iv_back_arrow.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
        tvTitle.setText(titleId);
        ImageButton iv_back_arrow = (ImageButton) findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The back arrow finishes the activity passed in, which can be a different screen
                // from the one whose layout holds the button.
                activity.finish();
            }
        });
    }

    /**
     * 设置标题栏
     */
    public void initTitle(int titleId){
        // Only the title is checked for null; the back arrow lookup below still requires
        // iv_back_arrow in the layout.
        TextView title_text = (TextView) findViewById(R.id.tv_title_text);
        if (title_text != null) {
            title_text.setText(getResources().getString(titleId));
        }

        ImageButton iv_back_arrow = (ImageButton) findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * @param titleId
     *
     */
    protected final void setTitleWithId(int titleId) {
        // 修改标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Same as setTitleWithString, except the text comes from a string resource, which must
        // exist.
        if (tvTitle != null) {
            tvTitle.setText(BaseActivity.this.getResources().getString(titleId));

        }

    }

    public void showHintDialog(Context context, String message, final View.OnClickListener okListener) {
        // A new dialog replaces the shared field each time, so later showCommonDialog calls reuse
        // this one instead of the earlier one.
        promptOneDialog = PromptOneDialog.createDialog(this);
        if (promptOneDialog != null) {
            // The dialog is shown before its message and listener are set, so the content is
            // filled in after it becomes visible.
            promptOneDialog.show();

            promptOneDialog.setMessage(message);
            promptOneDialog.setOKOnclick(okListener);
        }
    }

    /**
     * 单按钮提示对话框
     *
     * @param context
     * @param message
     * @param okText
     *
     * @param okListener
     */
    public void showHintDialog(Context context, String title, String message, String okText, boolean check,
            final View.OnClickListener okListener) {
        // This overload does not create a dialog; it does nothing unless promptOneDialog was
        // already created by another method.
        if (promptOneDialog != null) {
            promptOneDialog.show();
            promptOneDialog.setCancelable(false);
            promptOneDialog.setTitle(title);
            promptOneDialog.setMessage(message);
            promptOneDialog.setOKOnclick(okText, okListener);
        }
    }

    /**
     * 单按钮提示对话框
     *
     * @param context
     * @param message
     * @param okText
     *            按钮确定文字
     * @param okListener
     */
    public void showHintDialog(Context context, String title, String message, String okText, final View.OnClickListener okListener) {
        // Passes true for the check flag and otherwise forwards every argument unchanged.
        showHintDialog(context, title, message, okText, true, okListener);
    }

    /**
     * 确定取消双按钮提示对话框
     *
     * @param context
     * @param title
     *            标题
     * @param message
     *            中间显示txt
     * @param okText
     *            确定按钮txt
     * @param okListener
     */
    public static void showHintDoubleDialog(Context context, String title, String message, String okText,
            final View.OnClickListener okListener) {
        // The static field always holds the latest double dialog, so listeners that call
        // promptDoubleDialog.dismiss() close whichever one was created last.
        promptDoubleDialog = PromptDoubleDialog.createDialog(context);

        promptDoubleDialog.show();

        promptDoubleDialog.setTitle(title);

        promptDoubleDialog.setMessage(message);

        promptDoubleDialog.setOK(okText, okListener);

        promptDoubleDialog.setCancel();
    }

    /**
     * 双按钮提示对话框
     *
     * @param context
     * @param title
     *            标题
     * @param message
     *            中间显示txt
     * @param cancelText
     *            取消按钮的文字
     * @param okText
     *            确定按钮txt
     * @param cancelListener
     *            取消按钮的监听事件
     * @param okListener
     *            确定按钮的监听事件
     *            描述: 展示双按钮的对话框
     */
    public static void showHintDoubleDialog(Context context, String title, String message, String cancelText, final View.OnClickListener cancelListener,
            String okText, final View.OnClickListener okListener) {
        // Same creation and show order as above, with caller-supplied cancel text and listener.
        promptDoubleDialog = PromptDoubleDialog.createDialog(context);

        promptDoubleDialog.show();

        promptDoubleDialog.setTitle(title);

        promptDoubleDialog.setMessage(message);

        promptDoubleDialog.setOK(okText, okListener);

        promptDoubleDialog.setCancel(cancelText, cancelListener);
    }

    /**
     * 双按钮提示对话框
     *
     * @param context
     * @param title
     *            标题
     * @param messageId
     *            中间显示txt的资源Id
     * @param cancelText
     *            取消按钮的文字
     * @param okText
     *            确定按钮txt
     * @param cancelListener
     *            取消按钮的监听事件
     * @param okListener
     *            确定按钮的监听事件
     *            描述: 展示双按钮的对话框
     */
    public static void showHintDoubleDialog(Context context, String title, int messageId, String cancelText, final View.OnClickListener cancelListener,
            String okText, final View.OnClickListener okListener) {
        promptDoubleDialog = PromptDoubleDialog.createDialog(context);

        promptDoubleDialog.show();

        promptDoubleDialog.setTitle(title);

        // The message is looked up from the given context's resources, so messageId must be a
        // string resource.
        promptDoubleDialog.setMessage(context.getResources().getString(messageId));

        promptDoubleDialog.setOK(okText, okListener);

        promptDoubleDialog.setCancel(cancelText, cancelListener);
    }

    /**
     * 处理子页面的返回值，需要直接返回时将结果码继续向上传递并结束当前页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child that returns FLAG_RSP_JUST_RETURN makes this screen set the same code and data
        // and finish, and its own parent does the same, until a screen that does not handle the
        // code is reached.
        if (resultCode == FLAG_RSP_JUST_RETURN) {
            this.setResult(FLAG_RSP_JUST_RETURN, data);
            this.finish();
        }

        // The two checks are separate ifs, but each needs a different result code, so at most one
        // of them runs per result.
        if (resultCode == BaseActivity.FLAG_RSP_SPECIAL) {
            this.setResult(resultCode, data);
            this.finish();
        }
    }

    /**
     * 结束掉所有的Activity
     */
    public static void finishAllActivity() {
        // finish() only asks for each screen to be destroyed; the list entries are removed later
        // in each onDestroy, so the index loop sees a stable list.
        List<Activity> avList = ActivityList.getActivityList();
        if (avList.size() > 0) {
            for (int i = 0; i < avList.size(); i++) {
                Activity tempAv = avList.get(i);
                tempAv.finish();
            }
        }

    }

    /**
     * 单按钮对话框
     */
    public void showSignleButtonDialog(String t, String str, String txt, final View.OnClickListener L) {
            // Same reuse rule as showCommonDialog: if the shared dialog is visible, the new title,
            // text and listener are ignored.
            if(promptOneDialog == null){
                promptOneDialog = PromptOneDialog.createDialog(this);
            }
            if(!promptOneDialog.isShowing()){
                promptOneDialog.setCancelable(false);
                promptOneDialog.setTitle(t);
                promptOneDialog.setMessage(str);
                promptOneDialog.setOKOnclick(txt, L);
                promptOneDialog.show();
            }
    }

    /**
     * 检查是否有高级账户(个人信息/设置)
     */
    protected boolean isHasHighLevelAccout = false;

    /**
     * Shows the loading dialog and asks the server for the account level; the callback chooses
     * which upgrade prompt to show.
     */
    public void checkIsHasHighLevelAccount(final int intResDesc, final int intResIntent, final Activity activity) {

        showProgressDialog();

        RequestManager.getInstances().requestAccountLever(
                new BaseInvokeCallback<ResponseAccountLever>(this) {

                    @Override
                    public void doSuccessResponse(ResponseAccountLever obj) {
                        // "Y".equals(...) turns a null or any other value into false, so only an
                        // exact "Y" counts as having the highest level.
                        final String HAVE_MAX_LEVEL = obj.getHAVE_MAX_LEVEL();

                        // The result is kept in a field so that code running after the response
                        // can read it.
                        isHasHighLevelAccout = "Y".equals(HAVE_MAX_LEVEL);
                        if(isHasHighLevelAccout){
                            guideLevelUpdate(intResDesc, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showHintDialog(context, getString(intResIntent), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.finish();
                                            promptOneDialog.dismiss();
                                        }
                                    });
                                    promptOneDialog.setTitle(getString(R.string.DIALOG_COMMON_TITLE));
                                    promptOneDialog.setOkText(getString(R.string.sure));
                                    promptDoubleDialog.dismiss();
                                }
                            });
                        }else{
                            // Accounts without the highest level are shown the cancel or upgrade
                            // prompt, which finishes the given activity in either case.
                            guideLevelUpdate(intResDesc, activity);
                        }
                    }

                    // On failure only a toast with the server's error message is shown.
                    @Override public void doFailResponse(String errorCode, String errorMsg) {
                        alertToast(errorMsg);
                    }
                });

    }


    public void guideLevelUpdate(final int resID, final Activity activity) {

        // The title and button labels are fixed Chinese strings, while the message comes from
        // resID.
        showHintDoubleDialog(this, "交易提醒", resID, "取消",
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        promptDoubleDialog.dismiss();
                        activity.finish();
                    }
                }, "升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDoubleDialog.dismiss();

                        // The static paras must be non-null here; when it has no USRID, the
                        // current user's id is added so the level screen has one.
                        if (TextUtils.isEmpty(paras.getString("USRID"))) {
                            paras.putString("USRID",
                                    UserInfoManager.getInstance().getCurrent().getUSER_ID());
                        }
                        // paras is a Bundle, so initParas merges all of its entries into the new
                        // intent's extras.
                        goNext(AccountLevelActivity.class, paras, false);
                        // The given activity finishes after the level screen is started, and the
                        // upgrade prompt was already dismissed before the navigation.
                        activity.finish();

                    }
                }
        );
    }


    public void guideLevelUpdate(int resID, View.OnClickListener listener) {
    }

    //    显示Double dialog
    public void showHintDoubleDialog(Context context,int titleId,int msgId,int postiveId,View.OnClickListener positviceListener){
        // Unlike the static overloads, this one reads all three strings from this screen's
        // resources and uses context only to build the dialog.
        promptDoubleDialog = PromptDoubleDialog.createDialog(context);

        promptDoubleDialog.show();

        promptDoubleDialog.setTitle(getResources().getString(titleId));

        promptDoubleDialog.setMessage(getResources().getString(msgId));

        promptDoubleDialog.setOK(getResources().getString(postiveId), positviceListener);

        promptDoubleDialog.setCancel();
    }

}
