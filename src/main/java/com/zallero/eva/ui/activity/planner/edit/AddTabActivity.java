/*
 * Lets the user pick a set of tags, either honors or certificates, starting from the tags the
 * caller passed in, all of which begin checked. When `sign` is a book or honor type, the server's
 * name list is merged in, and server entries keep their check if their name was among the
 * passed-in tags. Tapping a row toggles its check, and new names can be added through
 * AddNewTabActivity or the create dialog. The toolbar's right button posts the checked tags to the
 * matching update endpoint. On success, the checked subset is returned to the caller with `sign`
 * as the result code.
 */
package com.zallero.eva.ui.activity.planner.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.model.HttpParams;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.CheckTabBean;
import com.zallero.eva.bean.HonorBean;
import com.zallero.eva.bean.TabBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.planner.adapter.AddTabAdapter;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AddTabActivity extends BaseActivity {

    /**
     * Tag-type codes carried in `sign`: they choose which list to load, which check and save
     * endpoints to call, and which result code is sent back.
     */
    public static final int TAB_SELF_SING = 131;
    public static final int TAB_HONOR_SING = 132;
    public static final int TAB_BOOK_SING = 133;

    /**
     * Toolbar title, replaced by the "tabTittle" extra in getBundleExtras when one is given.
     */
    String tittle = "修改标签";

    private RecyclerView recycler;

    private AddTabAdapter mAdapter;
    /**
     * Set from the "canCreate" extra; only when true is the add_new view shown and wired to
     * AddNewTabActivity.
     */
    private boolean canCreate;//是否可以新建
    /**
     * Working list shared by the adapter, the merge logic, the save requests and gotoFinish; every
     * edit is made in place and then the adapter is refreshed.
     */
    private List<TabBean> tabList;

    private Dialog createDialog;
    private EditText editText;
    /**
     * One of the TAB_*_SING codes, or 101 when the extra is absent, in which case nothing is
     * fetched and saving just returns the checked list.
     */
    private int sign;

    @Override
    public void bindLayout() {
        // The right-hand toolbar text acts as the save button; finishActivity decides whether a
        // server save runs before returning.
        setContentViewWithToolBar(R.layout.activity_add_tab, true, tittle, "保存", new OnRightClickListener() {
            @Override
            public void rightClick() {
                finishActivity();
            }
        });
        TextView rightTV = (TextView) findViewById(R.id.toolbar_right_text);
        rightTV.setTextColor(getResources().getColor(R.color.color_ff6767));
    }

    @Override
    public void initView() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Falls back to an empty list when no "tabList" extra was supplied, so the adapter and
        // later loops never see null.
        if (tabList == null) {
            tabList = new ArrayList<>();
        }

        mAdapter = new AddTabAdapter(tabList);
        recycler.setAdapter(mAdapter);

        if (canCreate) {
            View add = findViewById(R.id.add_new);
            add.setVisibility(View.VISIBLE);
            //跳转至新建标签页面
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddTabActivity.this, AddNewTabActivity.class);
                    intent.putExtra("type", sign);
                    // Request code 101 is what onActivityResult matches to read back the new tag
                    // name from the "value" extra.
                    startActivityForResult(intent, 101);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so any returned Intent carrying
        // "value" is handled.
        if (requestCode == 101) {
            if (data != null) {
                String value = StringUtils.getText(data.getStringExtra("value"));
                // Names act as the identity here. If the returned name already exists, that row is
                // just checked; otherwise a new checked, id-less tag goes to the top. Example:
                // with [A, B], returning "B" checks B, while returning "C" gives [C, A, B].
                boolean isAdd = true;
                for (int i = 0; i < tabList.size(); i++) {
                    if (value.equals(tabList.get(i).getName())) {
                        ToastUtils.showShort("存在相同的选项，已为您自动选择");
                        tabList.get(i).setCheck(true);
                        isAdd = false;
                        break;
                    }
                }

                if (isAdd) {
                    tabList.add(0, new TabBean(value, true));
                }
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check so a position outside tabList, such as a header or footer row,
                // doesn't index past the list.
                if (position < tabList.size()) {
                    tabList.get(position).setCheck(!tabList.get(position).isCheck());
                    mAdapter.setNewData(tabList);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the book and honor types load a server list; any other sign works purely on the
        // passed-in tags.
        if (sign == TAB_BOOK_SING) {
            getBookHttp();
        } else if (sign == TAB_HONOR_SING) {
            getHonorHttp();
        }

    }

    /**
     * Fetches the honor name list without an auth header and merges it into tabList. An empty
     * server list leaves tabList untouched.
     */
    private void getHonorHttp() {
        OkHttpUtils.post("https://api.eva.example/anchor/listHonorName")
                .headers("Accept", "application/json;charset=UTF-8")
                .execute(new DialogCallback<BaseBean<List<HonorBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<HonorBean>> result, Call call, Response response) {
                        List<HonorBean> list = result.getData();
                        if (!list.isEmpty()) {
                            // Entries with an id came from the server earlier, so they are removed
                            // and their names remembered; id-less custom tags stay in place.
                            List<String> existName = new ArrayList<>();
                            for (int i = 0; i < tabList.size(); i++) {
                                if (!TextUtils.isEmpty(tabList.get(i).getId())) {
                                    existName.add(tabList.get(i).getName());
                                    tabList.remove(i);
                                    // Steps back after remove so the element that shifted into
                                    // index i is not skipped.
                                    i--;
                                }
                            }
                            for (int i = 0; i < list.size(); i++) {
                                // The numeric server id is turned into a String, so a non-empty id
                                // marks the tag as server-known in the save methods.
                                TabBean bean = new TabBean(list.get(i).getHonorName(), "" + list.get(i).getId());
                                // Restores the selection by name. Example: tabList [X (no id), A
                                // (id)] and server [A, B] end as [X, A checked, B unchecked].
                                if (existName.contains(bean.getName())) {
                                    bean.setCheck(true);
                                }
                                tabList.add(bean);
                            }
                            mAdapter.setNewData(tabList);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                    }
                });
    }

    /**
     * Refreshes the token first, because the certificate list request needs the Authorization
     * header and the user id.
     */
    private void getBookHttp() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils.post("https://api.eva.example/anchor/listCertName")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params("userid", user.getId())
                        .execute(new DialogCallback<BaseBean<List<TabBean>>>(AddTabActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<List<TabBean>> result, Call call, Response response) {
                                List<TabBean> list = result.getData();
                                if (!list.isEmpty()) {
                                    //原有带id的选项名称，用于恢复选中状态
                                    List<String> existName = new ArrayList<>();
                                    // Same merge as getHonorHttp: server-known entries are swapped
                                    // for the fresh list while custom, id-less tags are kept.
                                    for (int i = 0; i < tabList.size(); i++) {
                                        if (!TextUtils.isEmpty(tabList.get(i).getId())) {
                                            existName.add(tabList.get(i).getName());
                                            tabList.remove(i);
                                            i--;
                                        }
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        TabBean bean = new TabBean(list.get(i).getName(), "" + list.get(i).getId());
                                        if (existName.contains(bean.getName())) {
                                            bean.setCheck(true);
                                        }
                                        tabList.add(bean);
                                    }
                                    mAdapter.setNewData(tabList);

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
                // With no logged-in user, the login screen opens instead of loading.
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        tittle = extras.getString("tabTittle", "修改标签");
        canCreate = extras.getBoolean("canCreate", false);
        // The incoming tags are the caller's current selection, so every one is marked checked
        // before display.
        tabList = extras.getParcelableArrayList("tabList");
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                tabList.get(i).setCheck(true);
            }
        }
        // 101 is the default when "sign" is missing; it matches none of the TAB_*_SING codes.
        sign = extras.getInt("sign", 101);
    }

    /**
     * 启动当前Activity的方法，方便同一传递参数
     *
     * @param context
     * @param tittle      //标题
     * @param canCreate   //是否可以新建
     * @param tabList     //原有的标签数组
     * @param sign        //标签类型
     * @return
     */
    public static Intent getStrartBundleIntent(Context context, String tittle, boolean canCreate, ArrayList<TabBean> tabList, int sign) {
        // The bundle keys here must match those read in getBundleExtras: "sign", "tabTittle",
        // "canCreate" and "tabList".
        Intent intent = new Intent(context, AddTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("sign", sign);
        bundle.putString("tabTittle", tittle);
        bundle.putBoolean("canCreate", canCreate);
        bundle.putParcelableArrayList("tabList", tabList);
        intent.putExtras(bundle);
        return intent;
    }

    private void showCreatDialog() {
        // The dialog is built lazily on first use and then reused, so editText is only non-null
        // after initCreatDialog has run.
        if (createDialog == null) {
            initCreatDialog();
        }
        if (createDialog != null && !createDialog.isShowing()) {
            createDialog.show();
        }
    }

    private void initCreatDialog() {
        View dialogV = getLayoutInflater().inflate(R.layout.dialog_create_tab, null);
        editText = (EditText) dialogV.findViewById(R.id.edit);
        dialogV.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCreatDialog();
            }
        });
        dialogV.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("输入不能为空");
                    return;
                }
                // The entered name goes to the check for the current tag type; other signs take no
                // action on confirm.
                if (sign == TAB_HONOR_SING) {
                    checkTabCanUse(name);
                } else if (sign == TAB_BOOK_SING) {
                    checkBookCanUse(name);
                }
            }
        });
        createDialog = CustomDialogUtil.getCustomWrapDialog(this, dialogV, CustomDialogUtil.SHOW_POSITION.CENTER);
    }

    /**
     * Dismisses only when shown, so the check callbacks can call this whatever the dialog's state.
     */
    private void closeCreatDialog() {
        if (createDialog != null && createDialog.isShowing()) {
            createDialog.dismiss();
        }
    }

    /**
     * 完成，保存修改
     */
    private void finishActivity() {
        // Book and honor selections are saved to the server first and return only after that
        // succeeds; unknown signs return the checked list at once.
        if (sign == TAB_BOOK_SING) {
            saveBookHttp();
        } else if (sign == TAB_HONOR_SING) {
            saveHonorHttp();
        } else if (sign == TAB_SELF_SING) {

        } else {
            gotoFinish();
        }
    }

    /***
     * 保存我的荣誉
     */
    private void saveHonorHttp() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                HttpParams params = new HttpParams();
                params.put("userid", user.getId());

                // Each checked tag adds one parameter: custom tags without an id are sent by name
                // under "customName", server tags by their id under "honorName". Unchecked tags
                // are left out.
                for (int i = 0; i < tabList.size(); i++) {
                    TabBean bean = tabList.get(i);
                    if (bean.isCheck()) {
                        if (TextUtils.isEmpty(bean.getId())) {
                            params.put("customName", bean.getName(), false);
                        } else {
                            params.put("honorName", bean.getId(), false);
                        }
                    }
                }

                OkHttpUtils.post("https://api.eva.example/anchor/update/honorName")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params(params)
                        .execute(new DialogCallback<BaseBean<Object>>(AddTabActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                                // The screen closes with a result only after the server accepts
                                // the update; on error it stays open.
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

    /**
     * 保存我的证书
     */
    private void saveBookHttp() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                HttpParams params = new HttpParams();
                params.put("userid", user.getId());

                // Same split as saveHonorHttp, with server tags sent by id under "certName".
                for (int i = 0; i < tabList.size(); i++) {
                    TabBean bean = tabList.get(i);
                    if (bean.isCheck()) {
                        if (TextUtils.isEmpty(bean.getId())) {
                            params.put("customName", bean.getName(), false);
                        } else {
                            params.put("certName", bean.getId(), false);
                        }
                    }
                }

                OkHttpUtils.post("https://api.eva.example/anchor/update/certName")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .params(params)
                        .execute(new DialogCallback<BaseBean<Object>>(AddTabActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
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


    /**
     * 验证荣誉是否可以创建
     *
     * @param name
     */
    private void checkTabCanUse(final String name) {
        // Repeats the empty check from the confirm handler, so a direct call with an empty name
        // also stops here.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("输入不能为空");
            return;
        }
        // A name already in the list is just checked, and the dialog is cleared and closed without
        // contacting the server.
        for (int i = 0; i < tabList.size(); i++) {
            if (name.equals(tabList.get(i).getName())) {
                tabList.get(i).setCheck(true);
                editText.setText("");
                mAdapter.notifyDataSetChanged();
                closeCreatDialog();
                ToastUtils.showShort("已存在相同的标签");
                return;
            }
        }

        // Asks the server whether the honor name may be used; this request carries no auth header.
        OkHttpUtils.post("https://api.eva.example/anchor/api/checkHonorName")
                .headers("Accept", "application/json;charset=UTF-8")
                .params("honorName", name)
                .execute(new DialogCallback<BaseBean<CheckTabBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<CheckTabBean> result, Call call, Response response) {
                        if (result.getData() != null) {
                            // Only a result of "ok" inserts the name at the top as a checked,
                            // id-less tag; any other result shows the server's message instead.
                            if ("ok".equals(result.getData().getResult())) {
                                tabList.add(0, new TabBean(name, true));
                                editText.setText("");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort("" + result.getData().getMsg());
                            }
                        }
                        // The dialog closes after every response, whether the name was accepted or
                        // rejected.
                        closeCreatDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                        closeCreatDialog();
                    }
                });
    }

    /**
     * 验证证书是否可以创建
     *
     * @param name
     */
    private void checkBookCanUse(final String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("输入不能为空");
            return;
        }

        // Same local duplicate check as checkTabCanUse, with a certificate-specific message.
        for (int i = 0; i < tabList.size(); i++) {
            if (name.equals(tabList.get(i).getName())) {
                tabList.get(i).setCheck(true);
                editText.setText("");
                mAdapter.notifyDataSetChanged();
                closeCreatDialog();
                ToastUtils.showShort("存在相同的证书,已为您选中");
                return;
            }
        }

        OkHttpUtils.post("https://api.eva.example/anchor/api/checkCertNameInfo")
                .headers("Accept", "application/json;charset=UTF-8")
                .params("certName", name)
                .execute(new DialogCallback<BaseBean<CheckTabBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<CheckTabBean> result, Call call, Response response) {
                        if (result.getData() != null) {
                            // An accepted certificate name is inserted the same way, at index 0
                            // and checked, and is later saved under "customName" since it has no
                            // id.
                            if ("ok".equals(result.getData().getResult())) {
                                tabList.add(0, new TabBean(name, true));
                                editText.setText("");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort("" + result.getData().getMsg());
                            }
                        }
                        closeCreatDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                        closeCreatDialog();
                    }
                });
    }


    //返回选中的标签
    private void gotoFinish() {
        // Only checked tags are returned. Example: [A checked, B unchecked, C checked] yields
        // "lists" = [A, C].
        Intent intent = new Intent();
        List<TabBean> list = new ArrayList<>();
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).isCheck()) {
                list.add(tabList.get(i));
            }
        }
        intent.putExtra("lists", (ArrayList) list);
        // The result code is `sign` rather than RESULT_OK, so the caller tells honor (132) from
        // certificate (133) results by resultCode.
        setResult(sign, intent);
        finish();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes the screen without saving and without setting a result, so no edits reach
        // the caller.
        finish();
    }

    @Override
    public void onEventComing(EventCenter center) {

    }
}
