/*
 * Collects a policy record through a form and submits it as a multipart request. initData loads
 * the business-code list that feeds the product-type picker; the planner field is filled from
 * another screen's result. Photos are picked into mPicList, the same list the grid adapter shows
 * and edits. Submitting first refreshes the token, then compresses every picked photo off the main
 * thread. Only after that does addPolicy validate the fields and post them with the compressed
 * files.
 */
package com.zallero.eva.ui.activity.policy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zallero.eva.R;
import com.zallero.eva.bean.AddPolicyBean;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.widget.view.CustomGridView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import top.zibin.luban.Luban;

/**
 * 添加保单记录ac
 */

public class PolicyAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display names kept index-aligned with businessList, so one picker index selects both a label
     * and its id.
     */
    private List<String> typeList = new ArrayList<>();
    private List<VcBusinessCodeBean> businessList = new ArrayList<>();
    /**
     * The cap is used both by the grid adapter and for the picker's remaining-slot limit.
     */
    public static final int MAX_COUNT = 9;
    private TextView tvPlanner;
    private EditText edtProductsName;
    private EditText edtApplicantName;
    private TextView tvProductsType;
    private TextView tvPolicyTime;
    private EditText edtProductsCost;
    private EditText edtRemark;
    private CustomGridView gridView;
    /**
     * This list object is the one the grid adapter reads and removes from, so additions here show
     * after notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Holds the compressed files from the latest submit; this is what the upload and the photo
     * check use.
     */
    private ArrayList<File> fileLists = new ArrayList<>();
    private GridViewAdapter mGridViewAddImgAdapter;
    private ArrayList<ImageItem> imageItems;
    private OptionsPickerView typePickerView;
    private TimePickerView timePickerView;
    private String anchorId;
    private String anchorName;
    private String pclass;
    /**
     * The planner screen is launched with this value as the request code. The result branch
     * compares it with resultCode, so that screen must return this value as its result code.
     */
    public static final int PLANNER_LISTS_AC = 1000;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_policy_add, true, "添加记录", "提交", new OnRightClickListener() {
            @Override
            public void rightClick() {
                // A token is refreshed before every submit, and the returned user's access token
                // authorizes the post. onFailed is empty, so the submit then stops with no
                // message.
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // Compression runs on the io scheduler and the result comes back to the
                        // main thread before fields and views are used. If compression throws, a
                        // toast is shown and addPolicy is not called.
                        Observable.just(mPicList)
                                .observeOn(Schedulers.io())
                                .map(new Function<List<String>, List<File>>() {
                                    @Override
                                    public List<File> apply(@NonNull List<String> list) throws Exception {
                                        return Luban.with(context).load(list).get();
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(@NonNull List<File> files) throws Exception {
                                        // Clearing first means a repeated submit uploads only the
                                        // current compressed set, not files left from an earlier
                                        // attempt.
                                        fileLists.clear();
                                        fileLists.addAll(files);
                                        addPolicy(user);
                                    }
                                }, throwable -> ToastUtils.showShort("图片处理失败"));
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order; the first empty field shows its toast and returns before any
     * request is built. The photo check reads fileLists, so it passes only when compression
     * produced at least one file.
     */
    private void addPolicy(User user) {
        if (TextUtils.isEmpty(edtApplicantName.getText().toString())){
            ToastUtils.showShort("请填写投保人姓名");
            return;
        }
        if (TextUtils.isEmpty(tvPlanner.getText().toString())){
            ToastUtils.showShort("请选择保险顾问");
            return;
        }
        if (TextUtils.isEmpty(edtProductsName.getText().toString())){
            ToastUtils.showShort("请填写产品名称");
            return;
        }
        if (TextUtils.isEmpty(tvProductsType.getText().toString())){
            ToastUtils.showShort("请选择产品类型");
            return;
        }
        if (TextUtils.isEmpty(edtProductsCost.getText().toString())){
            ToastUtils.showShort("请输入产品价格");
            return;
        }
        if (TextUtils.isEmpty(tvPolicyTime.getText().toString())){
            ToastUtils.showShort("请选择购买时间");
            return;
        }
        if (fileLists.size()<=0){
            ToastUtils.showShort("请上传购买凭证");
            return;
        }
        // anchorId and pclass come from the planner result and the type picker, while the other
        // fields are sent as the raw on-screen text. ptime is the string produced by getTime.
        PostRequest request = OkHttpUtils.post("https://api.example/policy/newPolicy")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("insured",edtApplicantName.getText().toString())
                .params("anchorid",anchorId)
                .params("pname",edtProductsName.getText().toString())
                .params("pclass",pclass)
                .params("price",edtProductsCost.getText().toString())
                .params("ptime",tvPolicyTime.getText().toString())
                .addFileParams("pirUrl",fileLists)
                .params("premark",edtRemark.getText().toString());
        request.execute(new DialogCallback<BaseBean<AddPolicyBean>>(this) {
            @Override
            public void onSuccess(BaseBean<AddPolicyBean> bean, Call call, okhttp3.Response response) {
                ToastUtils.showShort("提交成功");
                finish();
            }
            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // A null response means the request got no reply, so the generic network message
                // is shown. Otherwise an error message equal to "4003" clears the stored user and
                // opens login, and any other message is shown as is.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        gotoActivity(LoginActivity.class);
                    }else {
                        ToastUtils.showShort(message);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        tvPlanner=findViewById(R.id.tv_planner);
        edtProductsName=findViewById(R.id.edt_products_name);
        edtApplicantName=findViewById(R.id.edt_applicant_name);
        tvProductsType=findViewById(R.id.tv_products_type);
        tvPolicyTime=findViewById(R.id.tv_policy_time);
        edtProductsCost=findViewById(R.id.edt_products_cost);
        edtRemark=findViewById(R.id.edt_remark);
        gridView=findViewById(R.id.policy_gridView);
        initTypePicker();
        initTimePicker();
        initGridView();

    }

    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(context,mPicList,MAX_COUNT);
        gridView.setAdapter(mGridViewAddImgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell reacts. With 3 photos there are 4 cells, so tapping position
                // 3 opens the picker with a limit of 6. When 9 photos fill the grid, the last cell
                // is a photo and the size check keeps the picker closed.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() != MAX_COUNT) {
                        showImagePicker(MAX_COUNT - mPicList.size());
                    }
                }
            }
        });
    }

    private void showImagePicker(int count) {
        // ImagePicker is a shared instance, so every setting is applied again on each call. The
        // selection limit is the number of slots still free.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(count);
        imagePicker.setCrop(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setSaveRectangle(true);
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The request code 100 is the value onActivityResult checks before reading the picked
        // items.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (int i = 0; i < imageItems.size(); i++) {
                    // Picked paths are appended, so photos chosen earlier stay in the grid.
                    mPicList.add(imageItems.get(i).path);
                }
                LogUtil.e("mPicList size --- " + mPicList.size());
                mGridViewAddImgAdapter.notifyDataSetChanged();
            } else {
                // This toast shows for a picker result that has no data or a different request
                // code.
                Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
            }
        } else if(resultCode==PLANNER_LISTS_AC){
            // Reads the planner id and name returned by the planner screen. The name fills the
            // field that addPolicy checks.
            anchorId = data.getStringExtra("anchorId");
            anchorName = data.getStringExtra("anchorName");
            tvPlanner.setText(anchorName);
        }
    }

    @Override
    public void setListener() {
        tvPlanner.setOnClickListener(this);
        tvProductsType.setOnClickListener(this);
        tvPolicyTime.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getBusinessList();
    }

    /**
     * This list request sends no Authorization header. Names are appended to typeList without
     * clearing it first. An empty result leaves typeList empty, which the picker callback checks
     * for.
     */
    private void getBusinessList() {
        PostRequest request = OkHttpUtils.post("https://api.example/vcBusinessCode/list")
                .headers("Accept", "application/json;charset=UTF-8");
        request.execute(new DialogCallback<BaseBean<List<VcBusinessCodeBean>>>(this) {
            @Override
            public void onSuccess(BaseBean<List<VcBusinessCodeBean>> bean, Call call, okhttp3.Response response) {
                if (bean != null) {
                    businessList = bean.getData();
                    if (businessList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < businessList.size(); i++) {
                        typeList.add(businessList.get(i).getBusName());
                    }

                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                ToastUtils.showShort(R.string.eva_net_error);
            }
        });
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_planner:
                Intent intent = new Intent();
                intent.setClass(context, PolicyPlannerListActivity.class);
                startActivityForResult(intent,PLANNER_LISTS_AC);
                break;
            case R.id.tv_products_type:
                typePickerView.show();
                break;
            case R.id.tv_policy_time:
                timePickerView.show();
                break;
            default:
                break;
        }

    }
    //产品类型选择器
    private void initTypePicker() {
        typePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Confirming the picker before any business codes have loaded would have no entry
                // to index, so the selection is ignored.
                if (typeList.isEmpty()) {
                    return;
                }
                tvProductsType.setText(typeList.get(options1));
                // The id comes from businessList at the same index as the displayed name, which
                // relies on typeList being built in businessList order.
                pclass=businessList.get(options1).getId();
            }
        }).build();

        // The picker is built in initView and holds typeList by reference; the entries are added
        // later, when getBusinessList succeeds.
        typePickerView.setNPicker(typeList, null, null);
    }


    //时间选择器
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 is February. The end bound is today, the same
        // as the preset date.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The end bound copies the preset date's time instead of taking a new instant, so both
        // hold the same moment.
        endDate.setTime(selectedDate.getTime());
        // The flags show only year, month and day. The chosen date is written into the field
        // through getTime.
        timePickerView= new TimePickerView.Builder(this, (date, v1) -> tvPolicyTime.setText(getTime(date)))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();

    }

    private String getTime(Date date) {
        // The pattern pads month and day to two digits, so month 3, day 5 is written as 03 and 05
        // between the Chinese year, month and day characters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }
}
