/*
 * Lets a user write a question with a reward price in V coins, optionally aimed at one insurance
 * advisor, and post it as JSON to a server. The toolbar's right button validates the text and
 * price, refreshes the token, and then submitQuestion sends the request with the user's access
 * token. financialPlannerId is set from intent extras in initData or from the advisor picker's
 * result, and it decides which questionType is sent. initView must run before initData, because
 * initData writes to askMasterSelectTv. isRequesting blocks repeat submits until a failure clears
 * it.
 */
package com.zallero.eva.ui.activity.square;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity implements View.OnClickListener {
    private EditText askContentEdt; //问题

    private EditText askPriceEdt; //金额

    private TextView contentLengthTv; //问题内容长度

    private ImageView tipImg;

    private View tipView;

    private TextView askMasterSelectTv; //保险顾问选择

    private Switch hideNameSwitch; //隐藏姓名Switch

    private LinearLayout seeAskAgreementLinear; //我要提问协议

    private PopupWindow popupWindow;

    private int ifAnonymous = 1;

    /**
     * An empty string means no advisor was chosen, and submitQuestion tests for exactly "".
     */
    private String financialPlannerId = ""; //保险顾问id，可不填

    /**
     * Set before the token refresh and cleared on token failure or request error. It is not
     * cleared on success because the activity finishes.
     */
    private boolean isRequesting = false;

    private String plannerId = "";
    private String plannerName = "";

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_ask_question, true, "我要提问", "提交", new OnRightClickListener() {
            @Override
            public void rightClick() {  //提交
                // Ignores taps while a token refresh or post is still in progress.
                if (isRequesting) {
                    return;
                }

                if (TextUtils.isEmpty(askContentEdt.getText().toString())) {
                    ToastUtils.showShortSafe("问题内容不能为空");
                } else if (TextUtils.isEmpty(askPriceEdt.getText().toString())) {
                    ToastUtils.showShortSafe("提问价格不能为空");
                } else if (Float.parseFloat(askPriceEdt.getText().toString()) < 10) {
                    ToastUtils.showShortSafe("提问价格不能少于10V币");
                } else if (Float.parseFloat(askPriceEdt.getText().toString()) > 1000) {
                    ToastUtils.showShortSafe("提问价格不能大于1000V币");
                } else if (!askPriceEdt.getText().toString().matches("\\+?[0-9]+")) {
                    ToastUtils.showShortSafe("提问价格必须为整数");
                } else {
                    isRequesting = true;
                    // The post waits for the token refresh, and submitQuestion receives the
                    // refreshed User.
                    TokenManager.refreshToken(context, new TokenCallback() {
                        @Override
                        public void onSuccess(User user) {
                            submitQuestion(user);
                        }

                        @Override
                        public void onFailed() {
                            isRequesting = false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView() {
        askContentEdt = (EditText) findViewById(R.id.ask_content_et);
        askPriceEdt = (EditText) findViewById(R.id.ask_price_et);
        contentLengthTv = (TextView) findViewById(R.id.content_length_text);
        tipImg = (ImageView) findViewById(R.id.tipImg);

        askMasterSelectTv = (TextView) findViewById(R.id.ask_master_select_text);

        hideNameSwitch = (Switch) findViewById(R.id.hideNameSwitch);

        seeAskAgreementLinear = (LinearLayout) findViewById(R.id.see_ask_agreement_linear);

        // Starts the price at the minimum that the submit check allows.
        askPriceEdt.setText("10");

        new Handler().postDelayed(() -> {
        }, 300);
    }

    @Override
    public void setListener() {
        askContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count, spaces included, so clearing the field shows
                // "0".
                contentLengthTv.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        hideNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtils.showShortSafe("选中状态=" + isChecked);
            }
        });

        // All the click targets share onClick, which dispatches on the view id.
        tipImg.setOnClickListener(this);

        askMasterSelectTv.setOnClickListener(this);
        seeAskAgreementLinear.setOnClickListener(this);
    }

    /**
     * Matches a number with no leading zero and at most one decimal digit. "12.5" and "12." match,
     * while "0.5" and "12.55" do not.
     */
    public static boolean isOnlyPointNumber(String number) {
        String regex = "^[1-9][0-9]*(\\.[0-9]{0,1})?$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    @Override
    public void initData(Bundle bundle) {
        // Either extra may be absent, and TextUtils.isEmpty treats null as empty.
        plannerId = getIntent().getStringExtra(QADetailActivity.PLANNERID);
        plannerName = getIntent().getStringExtra(QADetailActivity.PLANNERNAME);

        // Both the id and the name must be present, or no advisor is preselected and
        // financialPlannerId stays "".
        if (!TextUtils.isEmpty(plannerId) && !TextUtils.isEmpty(plannerName)) {
            LogUtil.e("保险顾问ID=" + plannerId + " 保险顾问姓名=" + plannerName);
            financialPlannerId = plannerId;
            askMasterSelectTv.setText(plannerName);
        }
    }

    private void submitQuestion(User user) {
        isRequesting = true;
        Map<String, Object> map = new HashMap<>();
        map.put("questionContent", askContentEdt.getText().toString());
        map.put("userid", user.getId());
        // The integer check in bindLayout has already passed, so the text is parsed as a whole
        // number.
        map.put("rewardPrice", Long.parseLong(askPriceEdt.getText().toString()));
        // Type 1 sends the question to all advisors, and type 2 adds financialPlannerId to aim it
        // at one.
        if ("".equals(financialPlannerId)) {
            map.put("questionType", "1"); //没有填写保险顾问(提问所有的保险顾问)
        } else {
            map.put("financialPlannerId", financialPlannerId + ""); //填写保险顾问(指定给某个保险顾问)
            map.put("questionType", "2");
        }
        JSONObject account_json = new JSONObject(map);

        String url = "https://api.insurance-qa.example/question/newQuestion";

        // The body is the map serialised as JSON, and the access token is sent as the
        // Authorization header.
        OkHttpUtils.post(url).headers("Content-Type", "application/json").headers("Accept", "application/json;charset=UTF-8").headers("Authorization", user.getAccessToken()).upJson(account_json).execute(new DialogCallback<BaseBean<String>>(this) {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                ToastUtils.showShortSafe("提问成功");
                financialPlannerId = "";
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                isRequesting = false;
                // A non-null response means the server answered. An error message equal to "4003"
                // clears the stored user and opens LoginActivity, and any other message is shown
                // as a toast.
                if (response != null) {
                    String erroMessage = e.getMessage();
                    if ("4003".equals(erroMessage)) {
                        User.clearUser(AskQuestionActivity.this.context);
                        gotoActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showShort(erroMessage);
                    }
                } else {
                    // With no response at all, a generic network error string is shown.
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter center) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //匿名提问提示信息
            case R.id.tipImg:
                showTipWindow(view);
                break;

            case R.id.ask_master_select_text:
                Intent intent = new Intent(getApplicationContext(), QASelectMasterActivity.class);
                intent.putExtra("INDEX", financialPlannerId);
                // The current id goes out as INDEX, and the picker's answer arrives in
                // onActivityResult.
                startActivityForResult(intent, 66);
                break;
        }
    }

    private void showTipWindow(View view) {
        // The popup is built once and reused on later taps.
        if (null == popupWindow) {
            tipView = LayoutInflater.from(this).inflate(R.layout.ask_tip_layout, null);
            // The width is 200dp converted to pixels, and -2 is WRAP_CONTENT for the height.
            popupWindow = new PopupWindow(tipView, Utils.dipTopx(this, 200), -2);
        }
        // 背景设为全透明
        popupWindow.setFocusable(true);
        // Outside touches are allowed and a transparent background is set, so a tap outside can
        // dismiss the window.
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Centres the popup under the anchor. For a 48px-wide icon and a 600px popup, the x offset
        // is 24 − 300 = −276.
        popupWindow.showAsDropDown(view, view.getWidth() / 2 - popupWindow.getWidth() / 2, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with a non-empty NAME selects that advisor. Any other result, including a
        // cancel with null data, resets the choice to all advisors.
        if (data != null && !TextUtils.isEmpty(data.getExtras().getString("NAME"))) {
            String askMasterName = data.getExtras().getString("NAME");
            financialPlannerId = data.getExtras().getString("ID");
            askMasterSelectTv.setText(askMasterName);
        } else {
            financialPlannerId = "";
            askMasterSelectTv.setText("全部保险顾问");
        }
    }
}
