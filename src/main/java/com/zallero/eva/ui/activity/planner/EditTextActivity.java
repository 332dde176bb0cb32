/*
 * Lets the user edit one planner profile field as text and saves it to the server. A caller builds
 * the intent with getActivityIntent. getBundleExtras then reads the title, field type and starting
 * text. initData picks the length limit, hint and input type for that field, and a text watcher
 * keeps a used/limit counter up to date. The toolbar save button routes by type to one of five
 * save methods; each refreshes the token first, then posts the text. Accepted responses end in
 * gotoFinish, which returns the text to the caller with the type as result code.
 */
package com.zallero.eva.ui.activity.planner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.EditPlannerDiscript;
import com.zallero.eva.bean.EditPlannerPriceBean;
import com.zallero.eva.bean.MajorBean;
import com.zallero.eva.bean.SchoolBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class EditTextActivity extends BaseActivity {
    private EditText editText;
    private TextView show_num;
    /**
     * Character limit shared by the counter and the input filter; it stays 30 only if type matches
     * none of the five constants below.
     */
    private int maxLength = 30;
    /**
     * Field type codes, passed in as the type extra and echoed back by gotoFinish as the activity
     * result code, so each must stay distinct.
     */
    public static final int EDIT_MAJOR = 140;
    public static final int EDIT_DESCRIB = 141;
    public static final int EDIT_SCHOOL = 142;
    public static final int EDIT_WORK_YEAR = 143;
    public static final int EDIT_PRICE = 144;
    /**
     * Toolbar title, field type and starting text, all filled from the intent extras in
     * getBundleExtras and read by the later setup and save steps.
     */
    private String tittle;
    private int type;
    private String defaultValue;


    @Override
    public void bindLayout() {
        // Reads tittle, so getBundleExtras must already have run or the toolbar gets a null title;
        // the right-hand toolbar button is the only path to saveHttp.
        setContentViewWithToolBar(R.layout.activity_planner_edit_text, true, tittle, "保存", new OnRightClickListener() {
            @Override
            public void rightClick() {
                saveHttp();
            }
        });
    }


    @Override
    public void initView() {
        editText = (EditText) findViewById(R.id.edit);
        show_num = (TextView) findViewById(R.id.show_num);
    }

    @Override
    public void setListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputes the counter on every change, e.g. typing "abc" with a limit of 10
                // shows "3/10", and clearing the field shows "0/10".
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    show_num.setText(text.length() + "/" + maxLength);
                } else {
                    show_num.setText("0/" + maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onEventComing(EventCenter dataWrap) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Prefills the field with the value the caller passed, so saving without edits posts that
        // same value back.
        editText.setText("" + defaultValue);
        // Each type sets its own limit and hint; price and work year also switch to a numeric
        // input type, which savePrice depends on when it parses the text as an integer.
        if (type == EDIT_MAJOR) {
            maxLength = 10;
            editText.setHint("请输入您的专业信息，保持" + maxLength + "字之内");

        } else if (type == EDIT_DESCRIB) {
            maxLength = 200;
            editText.setHint("请输入您的个人简介，保持" + maxLength + "字之内");
        } else if (type == EDIT_SCHOOL) {
            maxLength = 10;
            editText.setHint("请输入您的学校信息，保持" + maxLength + "字之内");
        } else if (type == EDIT_PRICE) {
            maxLength = 4;
            editText.setHint("请输入您的咨询价格");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == EDIT_WORK_YEAR) {
            maxLength = 2;
            editText.setHint("请输入您的工作年限，保持" + maxLength + "字之内");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The counter starts from the prefilled text here, because the watcher only reacts to
        // later changes.
        show_num.setText(StringUtils.getText(defaultValue).length() + "/" + maxLength);
        // Built after the branch above so the filter uses the per-type limit, e.g. a price is
        // capped at 4 characters and a work year at 2.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // Missing extras fall back to a default title, the description type and empty text.
        tittle = extras.getString("tittle", "修改");
        type = extras.getInt("type", EDIT_DESCRIB);
        defaultValue = extras.getString("defaultValue", "");
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * The extra keys here must match those read in getBundleExtras, or the screen opens with the
     * defaults instead.
     */
    public static Intent getActivityIntent(Context context, String defaultValue, String tittle, int type) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("tittle", tittle);
        intent.putExtra("type", type);
        intent.putExtra("defaultValue", defaultValue);
        return intent;
    }

    /**
     * Dispatches on the type code; an unrecognised type sends nothing and the screen stays open.
     */
    private void saveHttp() {
        if (type == EDIT_MAJOR) {
            saveMajorHttp();
        } else if (type == EDIT_DESCRIB) {
            saveDescirb();
        } else if (type == EDIT_SCHOOL) {
            saveSchool();
        } else if (type == EDIT_WORK_YEAR) {
            saveWorkYear();
        } else if (type == EDIT_PRICE) {
            savePrice();
        }

    }

    private void savePrice() {
        // Every save refreshes the token first; the request is built only in onSuccess, using the
        // returned user's access token and id.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // Rejects values above 1000 before any request is sent, e.g. "1500" shows a toast
                // and keeps the screen open, while "1000" or an empty field goes on to the
                // request.
                if (!TextUtils.isEmpty(editText.getText().toString())
                        && Integer.valueOf(editText.getText().toString()) > 1000) {
                    ToastUtils.showShort("咨询价格不得高于 1000");
                    return;
                }
                // Price and description both send three extra headers: a version, the current time
                // in milliseconds, and a fresh random UUID for each request.
                PostRequest rquest = OkHttpUtils.post("https://api.planner-app.example/anchor/update/price")
                        .headers("X-Version", "1.0")
                        .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                        .headers("X-ReqId", UUID.randomUUID().toString())
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");
                rquest
                        .params("userid", user.getId())
                        .params("price", "" + editText.getText().toString())
                        .execute(new JsonCallback<BaseBean<EditPlannerPriceBean>>() {
                            @Override
                            public void onSuccess(BaseBean<EditPlannerPriceBean> bean, Call call, Response response) {

                                gotoFinish();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Errors go to the shared handler and the screen stays open, so
                                // the user can edit and save again.
                                Utils.errorCallBack(context, response, e);
                            }
                        });
            }

            @Override
            public void onNoUser() {
                // Only this handler calls the parent's onNoUser before opening the login screen;
                // the other save methods go straight to login.
                super.onNoUser();
                gotoActivity(LoginActivity.class);
            }

            // A failed token refresh is ignored here and in the other save methods: no request is
            // sent, nothing is shown and the screen stays open.
            @Override
            public void onFailed() {

            }
        });

    }

    private void saveWorkYear() {

        TokenManager.refreshToken(EditTextActivity.this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {

                // Work year, school and major send only the authorization and accept headers,
                // without the version, timestamp and request-id headers.
                PostRequest rquest = OkHttpUtils.post("https://api.planner-app.example/anchor/update/workyear")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");
                rquest
                        .params("userid", user.getId())
                        .params("workyear", "" + editText.getText().toString())
                        .execute(new DialogCallback<BaseBean<Object>>(EditTextActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<Object> bean, Call call, Response response) {

                                gotoFinish();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);
                            }
                        });

            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }


            @Override
            public void onFailed() {

            }
        });
    }

    private void saveSchool() {
        TokenManager.refreshToken(EditTextActivity.this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {

                PostRequest rquest = OkHttpUtils.post("https://api.planner-app.example/anchor/update/school")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");
                rquest
                        .params("userid", user.getId())
                        .params("school", "" + editText.getText().toString())
                        .execute(new DialogCallback<BaseBean<SchoolBean>>(EditTextActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<SchoolBean> bean, Call call, Response response) {

                                // Finishes only when the response data's result equals "ok"; any
                                // other result shows the server message and keeps the edit open.
                                if ("ok".equals(bean.getData().getResult())) {
                                    gotoFinish();
                                } else {
                                    ToastUtils.showShort(bean.getMsg());
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);
                            }
                        });

            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);

            }


            @Override
            public void onFailed() {

            }
        });

    }

    private void saveDescirb() {
        TokenManager.refreshToken(EditTextActivity.this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {

                PostRequest rquest = OkHttpUtils.post("https://api.planner-app.example/anchor/update/descript")
                        .headers("X-Version", "1.0")
                        .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                        .headers("X-ReqId", UUID.randomUUID().toString())
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");
                rquest
                        .params("userid", user.getId())
                        .params("descript", "" + editText.getText().toString())
                        .execute(new JsonCallback<BaseBean<EditPlannerDiscript>>() {
                            @Override
                            public void onSuccess(BaseBean<EditPlannerDiscript> bean, Call call, Response response) {
                                if ("ok".equals(bean.getData().getResult())) {
                                    gotoFinish();
                                } else {
                                    ToastUtils.showShort(bean.getMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);
                            }
                        });

            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);

            }


            @Override
            public void onFailed() {

            }
        });
    }

    private void saveMajorHttp() {
        TokenManager.refreshToken(EditTextActivity.this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {

                PostRequest rquest = OkHttpUtils.post("https://api.planner-app.example/anchor/update/major")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8");

                rquest
                        .params("userid", user.getId())
                        .params("major", "" + editText.getText().toString())
                        .execute(new DialogCallback<BaseBean<MajorBean>>(EditTextActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<MajorBean> bean, Call call, Response response) {
                                // Same "ok" check as school and description; other results toast
                                // the server message and leave the screen open for another
                                // attempt.
                                if ("ok".equals(bean.getData().getResult())) {
                                    gotoFinish();
                                } else {
                                    ToastUtils.showShort("" + bean.getMsg());
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);

                            }
                        });
            }

            @Override
            public void onNoUser() {
                gotoActivity(LoginActivity.class);
            }


            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Sends the current text back under "value" with the type code as the result code, so one
     * caller can tell which field was saved and what it now holds.
     */
    private void gotoFinish() {
        Intent intent = new Intent();
        intent.putExtra("value", "" + editText.getText().toString());
        setResult(type, intent);
        finish();
    }
}
