/*
 * Lets the user pick one company from a list fetched from the server, then hands that choice back.
 * initData sets up the RecyclerView and adapter. starthttp then posts to getAllCom, and setInfo
 * fills companylist with an "all" row followed by the returned names; each row is a map holding
 * the name and a "TRUE"/"FALSE" check flag. getCompanyname checks the row that matches the name
 * saved in the LCSGUIDE preferences. Row clicks keep at most one row checked, and the toolbar's
 * confirm action reads the checked row into companyname, posts it as a CHOICE_COMPANY event, saves
 * it and closes.
 */
package com.zallero.eva.ui.activity.eva;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetAllComBean;
import com.zallero.eva.ui.adapter.ChoiceCompanyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择公司
 */
public class ChoiceCompanyActivity extends BaseActivity {
    private RecyclerView choicecompany_recyclerview;
    private ChoiceCompanyAdapter choicecompanyadapter;
    /**
     * Handed to the adapter in initAdapter and again through setNewData; every entry holds exactly
     * the COMPANY and ISCHECKED keys.
     */
    private List<Map<String,String>> companylist=new ArrayList<>();
    public static final String COMPANY="COMPANY";
    public static final String ISCHECKED="ISCHECKED";
    public static final String TRUE="TRUE";
    public static final String FALSE="FALSE";
    /**
     * pageNum stays 1 and pageSize is 1000, so the whole company list is requested as one page.
     */
    private int pageNum=1;
    private int pageSize=1000;
    private String companyname;
    @Override
    public void bindLayout() {
        // The confirm text sits on the toolbar's right side, and ChoiceCompanyActivityClick
        // handles its click.
        setContentViewWithToolBar(R.layout.activity_choice_company,true, (String) getResources().getText(R.string.LCS_choice_acompany),
                (String) getResources().getText(R.string.LCS_confirm),new ChoiceCompanyActivityClick());
    }

    @Override
    public void initView() {
        choicecompany_recyclerview=findViewById(R.id.choicecompany_recyclerview);
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: the adapter must exist before the request's success handler calls
        // setNewData and notifyDataSetChanged on it.
        recyclerviewinit();
        initAdapter();
        starthttp(1);
    }

    public static void startActivity(Context context) {
        Intent intent=new Intent(context,ChoiceCompanyActivity.class);
        context.startActivity(intent);
    }
    /**
     * Type 1 clears companylist before new rows are appended. With no current user, nothing is
     * requested and the list stays empty. The user's access token is sent as the Authorization
     * header.
     */
    private void starthttp(final int type){
        final User user = User.getCurrentUser(this);
        if (user == null) return;
        PostRequest listPostRequest = OkHttpUtils.post("https://api.example/anchor/getAllCom")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("pageNum", pageNum+"")
                .params("pageSize", pageSize+"");
        listPostRequest
                .execute(new DialogCallback<BaseBean<GetAllComBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<GetAllComBean> getAllComBean, Call call, Response response) {


                        // A null data body leaves the list untouched. initData passes type 1, so a
                        // successful reply replaces the rows.
                        if (getAllComBean.getData() != null) {
                            if (type==1) {
                                companylist.clear();
                            }
                            setInfo(getAllComBean.getData());
                        }

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {


                    }

                });
    }
    private void setInfo(GetAllComBean getAllComBean) {
        try {
            // Nothing is added when the server returns an empty list, so the "all" row only
            // appears alongside real names. Any exception while building rows is printed and not
            // rethrown.
            if (getAllComBean.getList().size() > 0) {
                // The "all" row is added first and sits at index 0; for example, names [A, B] give
                // rows [all, A, B].
                makeAll();
                Map<String, String> stringStringMap;
                for (int i = 0; i < getAllComBean.getList().size(); i++) {
                    stringStringMap = new HashMap<>();
                    stringStringMap.put(COMPANY, getAllComBean.getList().get(i));
                    stringStringMap.put(ISCHECKED, FALSE);
                    companylist.add(stringStringMap);
                }
                choicecompanyadapter.setNewData(companylist);
                // Runs after the rows exist so that the saved name can be matched against them.
                getCompanyname();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void makeAll(){
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put(COMPANY, getString(R.string.all));
            stringStringMap.put(ISCHECKED, FALSE);
            companylist.add(stringStringMap);
    }
    private void initAdapter() {
        choicecompanyadapter=new ChoiceCompanyAdapter(R.layout.adapter_choice_company,companylist);
        choicecompanyadapter.bindToRecyclerView(choicecompany_recyclerview);
        // Load-more is switched off when the rows do not fill the screen; every company arrives in
        // one page anyway.
        choicecompanyadapter.disableLoadMoreIfNotFullPage();
        choicecompanyadapter.setOnItemChildClickListener(new ChoiceAdapterClick());
    }
    private void recyclerviewinit() {
        choicecompany_recyclerview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        choicecompany_recyclerview.setLayoutManager(linearLayoutManager);
    }
    private class ChoiceAdapterClick implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            String ischecked;
            switch (view.getId()){
                // Toggles the tapped row and unchecks every other row, so zero or one row is
                // checked. With rows [all, A, B] and A checked, tapping A leaves no row checked,
                // while tapping B checks B and unchecks A.
                case R.id.ll_checkcompanyaccy:
                    for (int i = 0; i < companylist.size(); i++) {
                        if (i == position) {
                            companylist.get(i).put(ISCHECKED, companylist.get(i).get(ISCHECKED).equals(TRUE)?FALSE:TRUE);
                            ischecked = companylist.get(i).get(ISCHECKED);
                        } else {
                            companylist.get(i).put(ISCHECKED, FALSE);
                        }
                    }
                    choicecompanyadapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    private class ChoiceCompanyActivityClick implements OnRightClickListener {

        @Override
        public void rightClick() {
            try {
                // getcompany must run first, because finished reads the companyname that
                // getcompany sets.
                getcompany();
                finished();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    private void finished(){
        // When a name is selected, the choice is posted to EventBus subscribers, saved for the
        // next visit, and the screen closes. Otherwise a toast asks for a choice and the screen
        // stays open.
        if (companyname != null && companyname != ""){
            EventBus.getDefault().post(new EventCenter(EventConstants.CHOICE_COMPANY, companyname));
            saveCompanyname(companyname);
            finish();
        }else {
            ToastUtils.showShortSafe(R.string.LCS_plz_choice_company);
        }

    }
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }
    private void saveCompanyname(String companyname){
        SharedPreferences sharedPreferences=getSharedPreferences("LCSGUIDE", Context.MODE_PRIVATE);
        // commit writes the value synchronously before finish is called.
        sharedPreferences.edit().putString("COMPANYNAME", companyname).commit();
    }
    private void getCompanyname(){
        SharedPreferences sharedPreferences=getSharedPreferences("LCSGUIDE", Context.MODE_PRIVATE);
        String companyname=sharedPreferences.getString("COMPANYNAME", "");
        // An empty or missing saved name changes nothing. Otherwise companyname is set even if no
        // row matches, so confirming without tapping a row posts the saved name.
        if (!TextUtils.isEmpty(companyname)){
            this.companyname=companyname;
            for (int i = 0; i < companylist.size(); i++) {

                if (this.companyname.equals(companylist.get(i).get(COMPANY))) {
                    companylist.get(i).put(ISCHECKED,TRUE);
                } else {
                    companylist.get(i).put(ISCHECKED, FALSE);
                }
            }
            choicecompanyadapter.notifyDataSetChanged();
        }
    }
    /**
     * Keeps the name of the last checked row; since clicks leave at most one row checked, that row
     * is the selection. If no row is checked, companyname keeps its earlier value.
     */
    private void getcompany(){
        for (int i = 0; i < companylist.size(); i++) {
            if (companylist.get(i).get(ISCHECKED).equals(TRUE)){
                companyname=companylist.get(i).get(COMPANY);
            }
        }
    }
}
