/*
 * Edits an address by letting the user choose province, city and district from a wheel picker and
 * optionally type a detail line. On submit, after a token refresh, the region text and detail text
 * are joined with no separator and posted together with the user id. A successful response closes
 * the screen, returning the same joined text under "address". The result code is the one the
 * caller supplied in the "code" extra.
 */
package com.zallero.eva.ui.activity.planner.edit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.zallero.eva.R;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.planner.PlannerEditActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import okhttp3.Call;
import okhttp3.Response;

/*
*
* 设置选择城市
* */
public class SetPlannerAddressActivity extends BaseActivity implements View.OnClickListener {


    private String localAddress;
    /**
     * Caller-chosen value echoed back as the result code in gotoFinish; if the extra is missing,
     * getInt yields 0, the value of RESULT_CANCELED.
     */
    private int code;
    private TextView address;
    private EditText  addressInfo;

    @Override
    public void bindLayout() {
        // The "提交" toolbar button triggers validation and submission.
        setContentViewWithToolBar(R.layout.activity_set_address, true, "修改地址", "提交", new OnRightClickListener() {
            @Override
            public void rightClick() {
                upDataAddressHttp();
            }
        });
    }

    @Override
    public void initView() {
        address = (TextView) findViewById(R.id.address);
        addressInfo = (EditText) findViewById(R.id.address_info);
    }

    @Override
    public void setListener() {
        // Both views share this listener, but onClick only reacts to the region view; taps on the
        // detail field match no branch.
        address.setOnClickListener(this);
        addressInfo.setOnClickListener(this);
    }

    @Override
    public void getBundleExtras(Bundle bundle) {
        localAddress = bundle.getString("address");
        code = bundle.getInt("code");
    }
    @Override
    public void initData(Bundle savedInstanceState) {
    }
    /**
     * Builds the launch intent with the current address and the result code to echo back; only a
     * PlannerEditActivity can be passed as context.
     */
    public static Intent getActivityIntent(PlannerEditActivity context, String string,int code) {
        Intent intent = new Intent(context,SetPlannerAddressActivity.class);
        intent.putExtra("address",string);
        intent.putExtra("code",code);
        return intent;
    }

    /**
     * The wheel opens preset to 北京市 / 北京市 / 朝阳区 with three-level selection.
     */
    private void showCityPicker() {
        String textSize = "20";//省市区字体大小
        String title = "地址选择";//标题
        String titleTextColor = "#000000";//标题颜色
        String confireTextColor = "#000000";//确认按钮颜色
        String cancelTextColor = "#000000";//取消按钮颜色
        String province = "北京市";
        String city = "北京市";
        String district = "朝阳区";
        int textColor = Color.parseColor("#000000");//省市区字体颜色
        boolean cyclic = false;//是否循环滚动
        boolean cyclicCity = false;//是否循环滚动
        boolean cyclicDis = false;//是否循环滚动
        int count = 7;//ITEM显示条目数量
        int itemPadding = 10;//ITEM间距
        CityPicker cityPicker = new CityPicker.Builder(context)
                .textSize(Integer.valueOf(textSize))
                .title(title)
                .backgroundPop(0xa0000000)
                .titleTextColor(titleTextColor)
                .backgroundPop(0xa0000000)
                .confirTextColor(confireTextColor)
                .cancelTextColor(cancelTextColor)
                .province(province)
                .city(city)
                .district(district)
                .textColor(textColor)
                .provinceCyclic(cyclic)
                .cityCyclic(cyclicCity)
                .districtCyclic(cyclicDis)
                .visibleItemsCount(count)
                .itemPadding(itemPadding)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县（如果设定了两级联动，那么该项返回空）
                String district = citySelected[2];
                //邮编
                String code = citySelected[3];
                // The parts are joined without separators, so choosing 北京市, 北京市, 朝阳区 shows
                // "北京市北京市朝阳区"; the leading "" makes the expression a string concatenation.
                address.setText("" + province + city + district);


            }

            @Override
            public void onCancel() {

            }


        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.address) {
            showCityPicker();
        }
    }

    private void upDataAddressHttp() {
        // Only the region is required; the detail field may be left empty.
        if (TextUtils.isEmpty(address.getText().toString())) {
            ToastUtils.showShort("请选择地址");
            return;
        }


        // The request needs a fresh access token, so it is sent from the token callback.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils.post("https://api.example/anchor/update/address")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", user.getId())
                        .params("address", address.getText().toString()+addressInfo.getText().toString())
                        .execute(new DialogCallback<BaseBean<Object>>(SetPlannerAddressActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<Object> mBaseBean, Call call, Response response) {
                                // Any successful HTTP callback closes the screen; the body's error
                                // code is not examined here.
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
                // With no logged-in user the login screen opens and nothing is submitted.
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    private void gotoFinish() {
        Intent intent = new Intent();
        // Rebuilds the same region-plus-detail string that was sent to the server.
        intent.putExtra("address", address.getText().toString()+addressInfo.getText().toString());
        setResult(code, intent);
        finish();
    }

    @Override
    public void onEventComing(EventCenter center) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

}
