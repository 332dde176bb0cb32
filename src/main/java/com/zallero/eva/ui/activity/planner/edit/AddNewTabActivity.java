/*
 * Lets the user type the name of a new honor title or certificate and asks the server whether it
 * may be used. The integer "type" extra is read in getBundleExtras. It picks the toolbar title and
 * field label, and on confirm it picks which check endpoint is posted to. bindLayout passes the
 * tittle that getBundleExtras sets, so the extras are expected to be read before the layout is
 * bound. When the server answers with result "ok", gotoFinish hands the typed text back to the
 * caller and closes the screen.
 */
package com.zallero.eva.ui.activity.planner.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.bean.CheckTabBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加新的tab（荣誉称号或证书）
 */
public class AddNewTabActivity extends BaseActivity {

    private String tittle;
    private String hintText;

    private EditText  edit_add;
    /**
     * Holds the "type" extra. Only TAB_HONOR_SING and TAB_BOOK_SING are handled; any other value
     * leaves tittle and hintText null.
     */
    private int sign;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_add_new_tab, true,tittle, "确定", new OnRightClickListener() {
            @Override
            public void rightClick() {
                // Surrounding spaces are trimmed before sending; a blank field is rejected.
                final String trim = edit_add.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showShort("不能为空");
                    return;
                }
                // TAB_HONOR_SING means honor title and TAB_BOOK_SING means certificate. For any
                // other type, confirming does nothing.
                switch (sign) {
                    case AddTabActivity.TAB_HONOR_SING:{
                        checkHonorCanuse(trim);
                        break;
                    }
                    case AddTabActivity.TAB_BOOK_SING: {
                        checkBookCanUse(trim);
                        break;
                    }

                }
            }
        });
    }

    @Override
    public void initView() {
        TextView toolbar_right_text = findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setTextColor(getResources().getColor(R.color.color_ff4338));
        edit_add=findViewById(R.id.edit_add);
        TextView tv_name=findViewById(R.id.tv_name);
        // hintText labels the field, for example "证书" when adding a certificate.
        tv_name.setText(hintText+"");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void getBundleExtras(Bundle bundle) {
        sign = bundle.getInt("type");
        switch (sign) {
            case AddTabActivity.TAB_HONOR_SING:{
                tittle="添加荣誉称号";
                hintText="荣誉称号";
                break;
            }
            case AddTabActivity.TAB_BOOK_SING: {
                tittle="添加证书";
                hintText="证书";
                break;
            }

        }
    }
    /**
     * Posts the name as honorName. A response whose data is null does nothing, so the screen stays
     * open with no message. Any result other than "ok" shows the server's msg. A failed request
     * shows the exception's message.
     */
    private void checkHonorCanuse(final String str) {
        PostRequest request = OkHttpUtils
                .post("https://api.example/anchor/api/checkHonorName")
                .headers("Accept", "application/json;charset=UTF-8");
        request.params("honorName", str);
        request.execute(new DialogCallback<BaseBean<CheckTabBean>>(this) {
            @Override
            public void onSuccess(BaseBean<CheckTabBean> bean, Call call, Response response) {
                if (bean.getData() != null) {
                    if ("ok".equals(bean.getData().getResult())) {
                        gotoFinish(str);
                    } else {
                        ToastUtils.showShort(""+bean.getData().getMsg());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }
    /**
     * Same flow as checkHonorCanuse, except the name is sent as certName to the certificate check
     * endpoint.
     */
    private void checkBookCanUse(final String str) {
        PostRequest request = OkHttpUtils
                .post("https://api.example/anchor/api/checkCertNameInfo")
                .headers("Accept", "application/json;charset=UTF-8");
        request.params("certName", str);
        request.execute(new DialogCallback<BaseBean<CheckTabBean>>(this) {
            @Override
            public void onSuccess(BaseBean<CheckTabBean> bean, Call call, Response response) {
                if (bean.getData() != null) {
                    if ("ok".equals(bean.getData().getResult())) {
                        gotoFinish(str);
                    } else {
                        ToastUtils.showShort(""+bean.getData().getMsg());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * The caller receives the accepted name under the "value" extra with result code 101. That
     * code differs from RESULT_OK, so the caller must test for 101.
     */
    private void gotoFinish(String str) {
        Intent intent = new Intent();
        intent.putExtra("value", str);
        setResult(101, intent);
        finish();
    }
    @Override
    public void setListener() {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
}
