/*
 * Runs a form where a user fills in identity and work details, a region, a hand-held ID photo and
 * up to four certificate images, then uploads them all. On load, getInfo fetches saved values and
 * fills the fields. The user then edits fields, picks a region, and picks images through
 * ImagePicker; onActivityResult writes the images back into the hand-card preview or into the
 * datas grid model. submit validates the fields and posts a form that carries an AES-encrypted
 * card number and the certificate files derived from datas. Clicks must store the target slot in
 * itemPosition before a picker opens, because the result handler reads it.
 */
package com.zallero.eva.ui.activity.planner.enter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.IdcardValidator;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zallero.eva.R;
import com.zallero.eva.bean.CertEditBean;
import com.zallero.eva.bean.EditPlannerInfoBean;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.ui.activity.planner.PlannerEditActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * Acts as the click listener for the region label, the add-certificate label, the hand-card image
 * and the next-step button; setListener registers it on each of them.
 */
public class PlannerEnterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvClickUp;
    private EditText edtChiname;
    private TextView tvSex;
    private TextView tvAge;
    private EditText edtCardno;
    private EditText edtCompany;
    private EditText edtJob;
    private EditText edtJobyear;
    private TextView tvCity;
    private EditText edtEmail;
    private EditText edtInviteCode;
    private TextView tvToCert;
    private ImageView imvHandcardPic;
    private Button btnNextStep;

    /**
     * Passed under the "flag" key to PlannerEditActivity after a successful submit.
     */
    public static final String FLAG = "22";
    /**
     * Empty-name, empty-path bean that the delete handler appends back as the trailing add tile.
     */
    private CertEditBean certEditBean;//添加按钮占位项
    /**
     * Certificate tiles in grid order: real images first, then at most one empty-path add tile at
     * the end. The list never holds more than four entries.
     */
    private ArrayList<CertEditBean> datas = new ArrayList<>();
    private RecyclerView certRecyclerView;
    private CertAdapter certAdapter;

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_planner_enter, true, "填写信息");
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initView() {
        // Created here for the delete handler; the first tile in datas is a separate empty bean
        // added below.
        certEditBean = new CertEditBean("", "");
        edtCompany = (EditText) findViewById(R.id.edt_company);
        edtJob = (EditText) findViewById(R.id.edt_job);
        edtJobyear = (EditText) findViewById(R.id.edt_job_year);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtInviteCode = (EditText) findViewById(R.id.edt_invitecode);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvClickUp = (TextView) findViewById(R.id.tv_click_up);
        edtChiname = (EditText) findViewById(R.id.edt_chiname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        edtCardno = (EditText) findViewById(R.id.edt_card_id);
        tvToCert = (TextView) findViewById(R.id.tv_to_cert);
        imvHandcardPic = (ImageView) findViewById(R.id.imv_hand_card_pic);
        btnNextStep = (Button) findViewById(R.id.btn_next_step);
        certRecyclerView = (RecyclerView) findViewById(R.id.rv_planner_enter);
        // Four columns, so all four certificate tiles fit on one row.
        certRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Starts the grid with only the add tile.
        datas.add(new CertEditBean("", ""));
        certAdapter = new CertAdapter(datas);
        certRecyclerView.setAdapter(certAdapter);

    }

    @Override
    public void setListener() {
        tvCity.setOnClickListener(this);
        tvToCert.setOnClickListener(this);
        imvHandcardPic.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        certAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped slot before any picker opens; onActivityResult reads it to
                // know which entry to replace.
                PlannerEnterActivity.this.itemPosition = position;
                switch (view.getId()) {
                    case R.id.imv_edit_item_cert://删除
                        // After a delete, the add tile is appended if fewer than four entries
                        // remain and none is present. Example: deleting one of four real images
                        // leaves three, and an add tile makes four entries again.
                        datas.remove(position);
                        if (datas.size() < 4 && !datas.contains(certEditBean)) {
                            datas.add(certEditBean);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_item_cert_edit://添加或更换
                        // Only the trailing empty tile opens multi-select, limited to the free
                        // slots: at position 1 (one real image) the limit is 4 - 1 = 3. Any other
                        // tile opens single select to replace that image.
                        if (position == datas.size() - 1 && datas.get(position).getPath().equals("")) {
                            showImagePickerMore(4 - position);
                        } else {
                            showImagePickerItem();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getInfo();
    }

    /**
     * Loads the saved application for the current user and does nothing if no user is logged in. A
     * fresh AES key goes RSA-encrypted in X-AESKey, and the callback captures the same key to
     * decrypt the returned card number. An exception while building the request, such as from RSA
     * encryption, is only printed, and the form stays blank.
     */
    private void getInfo() {
        final User mUser = User.getCurrentUser(this);
        if (mUser == null) {
            return;
        }
        final String aesKey = AesNetUtil.generateKey();
        try {
            PostRequest request = OkHttpUtils.post("https://api.example/anchor/apply/editInfo")//
                    .headers("X-Version", "1.0")//
                    .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))//
                    .headers("X-ReqId", mUser.getId())//
                    .headers("Authorization", mUser.getAccessToken())//
                    .headers("X-AESKey", RSAUtils.encryptByPublicKey(aesKey))//
                    .headers("Accept", "application/json;charset=UTF-8");

            request.params("userid", mUser.getId())//
                    .execute(new DialogCallback<BaseBean<EditPlannerInfoBean>>(this) {
                        @Override
                        public void onSuccess(BaseBean<EditPlannerInfoBean> editPlannerInfoBeanBaseBean, Call call, Response response) {
                            EditPlannerInfoBean data = editPlannerInfoBeanBaseBean.getData();
                            if (data == null) {
                                return;
                            }
                            String certify = data.getCertify();
                            // Certify values "1", "3" and "4" lock the name and card-number fields
                            // against editing; any other value leaves them editable.
                            if ("1".equals(certify) || "3".equals(certify) || "4".equals(certify)) {
                                edtCardno.setFocusable(false);
                                edtCardno.setFocusableInTouchMode(false);

                                edtChiname.setFocusable(false);
                                edtChiname.setFocusableInTouchMode(false);
                            } else {
                                edtCardno.setFocusableInTouchMode(true);
                                edtCardno.setFocusable(true);
                                edtCardno.requestFocus();

                                edtChiname.setFocusableInTouchMode(true);
                                edtChiname.setFocusable(true);
                                edtChiname.requestFocus();

                            }

                            String anchorName = data.getAnchorName();
                            String sex = data.getSex();
                            int age = data.getAge();
                            String cardno = data.getCardno();
                            // The server returns cardno encrypted with this request's key, so only
                            // the captured aesKey can decrypt it.
                            cardno = AesNetUtil.decryptData(aesKey, cardno);
                            edtChiname.setText(anchorName);
                            // "1" shows 男 and "2" shows 女; any other value leaves the sex label as
                            // it was.
                            if (sex.equals("1")) {
                                tvSex.setText("男");
                            } else if (sex.equals("2")) {
                                tvSex.setText("女");
                            }
                            tvAge.setText(String.valueOf(age));
                            edtCardno.setText(cardno);
                            edtCompany.setText(data.getCompany());
                            edtJob.setText(data.getJob());
                            edtJobyear.setText(data.getJobYear());
                            // Stored in fields because submit checks and sends them; the label is
                            // filled only when both values are present.
                            province = data.getProvince();
                            city = data.getCity();
                            if (province != null && city != null)
                                tvCity.setText(province + city);
                            edtEmail.setText(data.getEmail());
                            edtInviteCode.setText(data.getInvitecode());

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // When a response exists, the exception message is treated as the
                            // server's error code: "4003" clears the stored user and opens login,
                            // and any other code is shown as a toast. With no response, a generic
                            // network error is shown.
                            if (response != null) {
                                String errcode = e.getMessage();
                                if ("4003".equals(errcode)) {
                                    User.clearUser(context);
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                } else {
                                    ToastUtils.showShort(errcode);
                                }
                            } else {
                                ToastUtils.showShort(R.string.eva_net_error);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by getInfo or by the region picker; submit rejects the form while either one is empty.
     */
    private String province;
    private String city;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                showCityPicker();
                break;
            case R.id.tv_to_cert:
                // Adds through the trailing placeholder, so only the slots left can be picked.
                itemPosition = datas.size() - 1;
                if (datas.get(itemPosition).getPath().equals("")) {
                    showImagePickerMore(4 - itemPosition);
                }
                break;
            // The hand-held ID photo uses request code 100.
            case R.id.imv_hand_card_pic:
                showImagePicker();
                break;
            case R.id.btn_next_step:
                submit();
                break;
            default:
                break;
        }

    }

    /**
     * The certificate files are rebuilt from datas at submit time; fileHandCard is set only after
     * compressImage succeeds.
     */
    private File fileFirst;
    private File fileSecond;
    private File fileThird;
    private File fileFour;
    private File fileHandCard;


    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears.
     * Example: a blank name shows "请填写真实姓名" even if the email is also malformed.
     */
    private void submit() {
        final User mUser = User.getCurrentUser(this);
        if (mUser == null) {
            return;
        }
        final String chinaName = edtChiname.getText().toString().trim();
        if (StringUtils.isEmpty(chinaName)) {
            ToastUtils.showShort("请填写真实姓名");
            return;
        }
        final String cardNumber = edtCardno.getText().toString().trim();
        if (!IdcardValidator.isValidatedAllIdcard(cardNumber)) {
            ToastUtils.showShort("请填写正确的身份证号码");
            return;
        }
        String company = edtCompany.getText().toString().trim();
        if (StringUtils.isEmpty(company)) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        String job = edtJob.getText().toString().trim();
        if (StringUtils.isEmpty(job)) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        String jobYear = edtJobyear.getText().toString().trim();
        if (StringUtils.isEmpty(jobYear)) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        // Job years must match RegexUtils.isNB; the toast asks for a positive integer.
        if (!RegexUtils.isNB(jobYear)) {
            ToastUtils.showShort("工作年限请填写正整数");
            return;
        }

        String email = edtEmail.getText().toString().trim();
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort("请填写正确格式邮箱");
            return;
        }
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        // The invite code is not trimmed and may be empty. It is rejected only when
        // RegexUtils.isZh matches it.
        String inviteCode = edtInviteCode.getText().toString();
        if (RegexUtils.isZh(inviteCode)) {
            ToastUtils.showShort("机构邀请码只能为字母或数字");
            return;
        }

        // The hand-card check looks at the preview drawable, which compressImage loads in its
        // success path.
        if (imvHandcardPic.getDrawable() == null) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        // These values are not sent as HTTP headers. They are serialized to JSON and sent as the
        // "_header" form field, and the same aesKey encrypts the card number below.
        Map<String, String> headers = new HashMap<>();
        final String aesKey = AesNetUtil.generateKey();
        headers.put("X-Version", "1.0");
        headers.put("X-ReqTs", String.valueOf(TimeUtils.getNowMills()));
        headers.put("X-ReqId", mUser.getId());
        headers.put("Authorization", mUser.getAccessToken());
        // If RSA encryption throws, X-AESKey is left out of the JSON and the request is still
        // sent.
        try {
            headers.put("X-AESKey", RSAUtils.encryptByPublicKey(aesKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        headers.put("Accept", "application/json;charset=UTF-8");
        JSONObject jsonObject = new JSONObject(headers);
        PostRequest request = OkHttpUtils.post("https://api.example/anchor/apply/saveInfo");

        request.params("userid", mUser.getId());
        request.params("cardno", AesNetUtil.encryptData(aesKey, cardNumber));
        request.params("anchorName", chinaName);
        request.params("company", company);
        request.params("job", job);
        request.params("jobYear", jobYear);
        request.params("province", this.province);
        request.params("city", city);
        request.params("email", email);

        request.params("cerPhotoFile", fileHandCard);
        request.params("_header", jsonObject.toString());
        request.params("invitecode", inviteCode);

        // A trailing add tile means a list of size n holds n - 1 real images, except at size 4,
        // where the last entry may be real. Example: size 3 sends entries 0 and 1 as certFirstFile
        // and certSecondFile. Size 1 holds only the add tile and sends no certificate.
        if (datas.size() == 2) {
            fileFirst = new File(datas.get(0).getPath());
            request.params("certFirstFile", fileFirst);
        }
        if (datas.size() == 3) {
            fileFirst = new File(datas.get(0).getPath());
            fileSecond = new File(datas.get(1).getPath());
            request.params("certFirstFile", fileFirst);
            request.params("certSecondFile", fileSecond);
        }
        if (datas.size() == 4) {
            fileFirst = new File(datas.get(0).getPath());
            fileSecond = new File(datas.get(1).getPath());
            fileThird = new File(datas.get(2).getPath());
            request.params("certFirstFile", fileFirst);
            request.params("certSecondFile", fileSecond);
            request.params("certThridFile", fileThird);
            if (!datas.get(3).getPath().equals("")) {
                fileFour = new File(datas.get(3).getPath());
                request.params("certFourFile", fileFour);
            }
        }

        // On success, shows the server message, copies the card number and name into the in-memory
        // user, and opens PlannerEditActivity with the flag.
        request.execute(new DialogCallback<BaseBean<ResultBean>>(this) {
            @Override
            public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                ToastUtils.showShort(resultBeanBaseBean.getData().getMsg());
                if (cardNumber != null) {
                    mUser.setCardno(cardNumber);
                }
                if (chinaName != null) {
                    mUser.setChiname(chinaName);
                }
                Bundle bundle = new Bundle();
                bundle.putString("flag", FLAG);
                PlannerEnterActivity.this.gotoActivity(PlannerEditActivity.class, false, bundle);

            }

            // Handles errors the same way as getInfo: code "4003" forces a re-login.
            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    String errcode = e.getMessage();
                    if ("4003".equals(errcode)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(errcode);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }

            }
        });

    }

    /**
     * Uses the same size-to-slot mapping as submit, and also sets every slot beyond the real
     * images to null.
     */
    private void disposeFile() {

        if (datas.size() == 1) {
            fileFirst = null;
            fileSecond = null;
            fileThird = null;
            fileFour = null;
        } else if (datas.size() == 2) {
            fileFirst = new File(datas.get(0).getPath());
            fileSecond = null;
            fileThird = null;
            fileFour = null;
        } else if (datas.size() == 3) {
            fileFirst = new File(datas.get(0).getPath());
            fileSecond = new File(datas.get(1).getPath());
            fileThird = null;
            fileFour = null;
        } else if (datas.size() == 4) {
            fileFirst = new File(datas.get(0).getPath());
            fileSecond = new File(datas.get(1).getPath());
            fileThird = new File(datas.get(2).getPath());
            if (!datas.get(3).getPath().equals("")) {
                fileFour = new File(datas.get(3).getPath());
            } else {
                fileFour = null;
            }
        }

    }


    /**
     * ImagePicker is a shared singleton, so each launcher sets every option it relies on. This one
     * allows up to count images and returns under request code 101.
     */
    private void showImagePickerMore(int count) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(true);//true多图，false单图
        imagePicker.setShowCamera(false);//显示相机
        imagePicker.setSelectLimit(count);//选中数量限制
        imagePicker.setCrop(false);//是否剪切
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, 101);

    }

    /**
     * Single select for replacing one certificate tile; returns under request code 102.
     */
    private void showImagePickerItem() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(false);//true多图，false单图
        imagePicker.setShowCamera(false);//显示相机
        imagePicker.setSelectLimit(1);//选中数量限制
        imagePicker.setCrop(false);//是否剪切
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, 102);

    }

    /**
     * Single select for the hand-held ID photo; returns under request code 100.
     */
    private void showImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(false);//true多图，false单图
        imagePicker.setShowCamera(false);//显示相机
        imagePicker.setSelectLimit(1);//多选数量限制
        imagePicker.setCrop(false);//是否剪切
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, 100);

    }

    /**
     * Shows a province-and-city picker that opens on 北京市.
     */
    private void showCityPicker() {
        CityPicker mCityPicker = new CityPicker.Builder(context)
                .textSize(20)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province("北京市")
                .city("北京市")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        mCityPicker.show();
        mCityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The first two values become the province and city that submit sends; the label
                // shows province, city and district joined together.
                province = citySelected[0];
                city = citySelected[1];
                String district = citySelected[2];
                String code = citySelected[3];
                String s = province + city + district;
                tvCity.setText(s);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Slot index written by a grid click or by tv_to_cert, and read by the 101 and 102 result
     * branches.
     */
    private int itemPosition;
    private ArrayList<ImageItem> imageItemsOne;//顶部单图
    private ArrayList<ImageItem> imageItemsFour;//证书多图
    private ArrayList<ImageItem> imageItemsItem;//Item单图
    /**
     * Ignores any result code other than ImagePicker.RESULT_CODE_ITEMS; the request code selects
     * which target the images go to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS) {
            return;
        }
        // Code 100 relabels the upload prompt and compresses the first picked image for upload.
        if (intent != null && requestCode == 100) {
            tvClickUp.setText("重新上传");
            imageItemsOne = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            compressImage(imageItemsOne.get(0).path);
        } else if (intent != null && requestCode == 101) {
            //item多图
            imageItemsFour = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (imageItemsFour == null || imageItemsFour.size() == 0) {
                return;
            }
            // Removes the add tile at itemPosition, appends the picked images, then adds a new add
            // tile unless there are four entries. Example: [A, add] with B and C picked gives [A,
            // B, C, add]; picking B, C and D gives [A, B, C, D].
            datas.remove(itemPosition);
            for (int i = 0; i < imageItemsFour.size(); i++) {
                CertEditBean certEditBean = new CertEditBean(imageItemsFour.get(i).name, imageItemsFour.get(i).path);
                datas.add(certEditBean);
            }
            if (datas.size() != 4) {
                CertEditBean certEditBean = new CertEditBean("", "");
                datas.add(certEditBean);
            }
            certAdapter.notifyDataSetChanged();
        } else if (intent != null && requestCode == 102) {
            //item单图
             imageItemsItem = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Replaces the tapped tile in place with the single picked image.
            datas.set(itemPosition, new CertEditBean(imageItemsItem.get(0).name, imageItemsItem.get(0).path));
            certAdapter.notifyDataSetChanged();
        } else {
            // Reached when the intent is null or the request code is not one of the three.
            Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses the photo on an IO thread and returns the result on the main thread. There it
     * loads the preview from the original path and keeps the compressed file for upload. On
     * failure a toast is shown and fileHandCard keeps its previous value.
     */
    private void compressImage(String path) {
        Flowable.just(path)
                .observeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String s) throws Exception {
                        // Luban compresses the image at this path and returns the resulting File.
                        return Luban.with(PlannerEnterActivity.this).load(s).get(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(@NonNull File file) throws Exception {
                        ImageLoader.load(context, imageItemsOne.get(0).path, imvHandcardPic);
                        fileHandCard = file;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showShort("图片处理失败");
                    }
                });
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter center) {

    }


    /**
     * Draws each CertEditBean as a grid tile and exposes the edit and delete views to the
     * child-click listener in setListener.
     */
    private class CertAdapter extends BaseQuickAdapter<CertEditBean, BaseViewHolder> {

        public CertAdapter(@Nullable List<CertEditBean> data) {
            super(R.layout.item_cert_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CertEditBean item) {
            // An empty path marks the add tile: it shows the add icon and hides the delete badge.
            // A real image shows the picture and the badge.
            if (item.getPath().equals("")) {
                helper.setImageResource(R.id.imv_item_cert, R.mipmap.img_add);
                ((ImageView) helper.getView(R.id.imv_edit_item_cert)).setVisibility(View.GONE);
            } else {
                ImageLoader.load(context, item.getPath(), ((ImageView) helper.getView(R.id.imv_item_cert)));
                ((ImageView) helper.getView(R.id.imv_edit_item_cert)).setVisibility(View.VISIBLE);
            }
            // Both child views must be registered here, or onItemChildClick never receives their
            // taps.
            helper.addOnClickListener(R.id.tv_item_cert_edit);
            helper.addOnClickListener(R.id.imv_edit_item_cert);

        }
    }
}
