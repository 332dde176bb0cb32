/*
 * Lets the signed-in user fill in and submit an insurance adviser profile: a head photo, a
 * promotional picture, a price, ability labels and a self-introduction. On start, initData calls
 * getInfo, which fetches the user's current profile and prefills the name, company, price,
 * description and label list. Picked images come back through onActivityResult and are compressed
 * off the main thread. The compressed files are then stored in fileHeadPic and filePopPic. Labels
 * arrive either as an activity result or as an event, and each replaces lists. confirm validates
 * the form in a fixed order, then posts everything as one multipart request and moves to the home
 * screen on success.
 */
package com.zallero.eva.ui.activity.planner.enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zallero.eva.R;
import com.zallero.eva.bean.BusinessListBean;
import com.zallero.eva.bean.BusinessListSection;
import com.zallero.eva.bean.EditPlannerHomeBean;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;

/**
 * <p>
 * Describe:保险顾问认证
 */
public class PlannerEditInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * confirm reads the imvPopularize and imvHeadPic drawables to decide whether both pictures
     * have been picked.
     */
    private ImageView imvPopularize, imvHeadPic;
    private TextView tvName, tvCompany, tvUpPopPic, tvShowTip, tvLabelChoice;
    private EditText edtPrice, edtOwnDes;
    private CheckBox cbAgree;
    private Button btnConfirm;

    /**
     * Picker results for the head photo and the promo picture; only element 0 is read, because
     * each picker is limited to one image.
     */
    private ArrayList<ImageItem> imageItemHead, imageItemPOp;
    /**
     * Request code for the label screen; onActivityResult also uses it to tell the label result
     * apart from the picker results.
     */
    public static final int RESULT_FROM_LABEL = 1000;
    /**
     * Files that confirm uploads as headFile and anchorImage; each is replaced once a picked image
     * finishes compressing.
     */
    private File fileHeadPic = new File(""), filePopPic = new File("");
    /**
     * Label ids filled by disposeLabelId, with 0 in each unused slot.
     */
    private int labelOne, labelTwo, labelThree;
    /**
     * Selected labels in order; confirm sends their ids, and the label count text shows their
     * number. getInfo appends to this list, while a label event or a label result replaces it
     * outright.
     */
    private List<BusinessListSection> lists = new ArrayList<>();
    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_planner_edit_info, true, "保险顾问认证");
    }

    @Override
    public boolean useEventBus() {
        // Returns true, opting this screen in to event delivery through onEventComing.
        return true;
    }

    @Override
    public void initView() {
        imvPopularize = findViewById(R.id.imv_popularize);
        imvHeadPic = findViewById(R.id.circleImv_pic);
        tvName = findViewById(R.id.tv_name);
        tvUpPopPic = findViewById(R.id.tv_click_up);
        tvCompany = findViewById(R.id.tv_company);
        tvShowTip = findViewById(R.id.tv_show_tip);
        tvLabelChoice = findViewById(R.id.tv_label_choice);
        edtPrice = findViewById(R.id.edt_price);
        edtOwnDes = findViewById(R.id.edt_owen_descript);
        btnConfirm = findViewById(R.id.btn_submit);
        cbAgree = findViewById(R.id.cb_agree);

        initLabelAdapter();
    }

    @Override
    public void setListener() {
        // Only these four views are clickable, and onClick tells them apart by view id.
        imvHeadPic.setOnClickListener(this);
        tvUpPopPic.setOnClickListener(this);
        tvLabelChoice.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        //实时显示自我介绍的字数
        edtOwnDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the typed length against 100; for example, 12 characters display as
                // "12/100". The text is only displayed here and no limit is enforced.
                tvShowTip.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getInfo();
    }


    /**
     * Fetches the current user's existing profile to prefill the form, and does nothing when no
     * user is signed in. A fresh AES key is generated and sent RSA-encrypted in X-AESKey. Any
     * exception thrown while building the request is caught and only printed.
     */
    private void getInfo(){
        final User user = User.getCurrentUser(this);
        if (user == null)
            return;
        String aeskey = AesNetUtil.generateKey();
        try {
            OkHttpUtils.post("https://api.planner.example/anchor/apply/editHome")
                    .headers("X-Version", "1.0")
                    .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                    .headers("X-ReqId", user.getId())
                    .headers("Authorization", user.getAccessToken())
                    .headers("X-AESKey", RSAUtils.encryptByPublicKey(aeskey))
                    .headers("Accept", "application/json;charset=UTF-8")
                    .params("userid", user.getId())
                    .execute(new DialogCallback<BaseBean<EditPlannerHomeBean>>(this) {
                        @Override
                        public void onSuccess(BaseBean<EditPlannerHomeBean> data, Call call, Response response) {
                            // The price field is set only when the server returns a price, so a
                            // missing price leaves the field as it was.
                            EditPlannerHomeBean editPlannerHomeBean = data.getData();
                            tvName.setText(editPlannerHomeBean.getAnchorName());
                            tvCompany.setText(editPlannerHomeBean.getJob());
                            List<EditPlannerHomeBean.ListBean> list = editPlannerHomeBean.getList();
                            if(editPlannerHomeBean.getPrice()!=null){
                                edtPrice.setText(editPlannerHomeBean.getPrice());
                            }
                            edtOwnDes.setText(editPlannerHomeBean.getDescrip());
                            // Each returned tag becomes a BusinessListSection whose int id is
                            // parsed from the tag's string id, and is appended to lists. Two tags,
                            // for example, make the count text read "2个标签".
                            if (data.getData().getList() != null){
                                int labelCount = data.getData().getList().size();
                                for (int i =0 ;i < labelCount;i++){
                                    BusinessListBean.CBusinessCodeVosBean bean = new BusinessListBean.CBusinessCodeVosBean();
                                    bean.setId(Integer.parseInt(list.get(i).getId()));
                                    bean.setBusName(list.get(i).getTagName());
                                    BusinessListSection businessListSection = new BusinessListSection(bean);
                                    lists.add(businessListSection);
                                }
                            }
                            String size = String.valueOf(lists.size());
                            tvLabelChoice.setText(size + "个标签");
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A non-null response means the server answered, and the exception
                            // message is then treated as an error code. Code "4003" clears the
                            // stored user and opens login, and any other code is toasted. A null
                            // response shows the network error string.
                            if (response != null) {
                                String errorCode = e.getMessage();
                                if ("4003".equals(errorCode)) {
                                    User.clearUser(context);
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                } else {
                                    ToastUtils.showShort(errorCode);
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

    @Override
    public void onEventComing(EventCenter eventCenter) {
        // A label-selection event replaces lists with its payload and toasts the new count; unlike
        // the result path, the count text is not updated here.
        if (eventCenter.getEventCode() == EventConstants.SELECTE_LABEL){
            lists = (List<BusinessListSection>) eventCenter.getData();
            ToastUtils.showShort(String.valueOf(lists.size()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleImv_pic:
                showImageHeadPicker();
                break;
            case R.id.tv_click_up:
                showImagePopPicker();
                break;
            case R.id.tv_label_choice:
                // The label screen is started for a result under RESULT_FROM_LABEL, and its
                // selection is read back in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(context,LabelActivity.class);
                startActivityForResult(intent, RESULT_FROM_LABEL);
                break;
            case R.id.btn_submit:
                confirm();
                break;
        }
    }

    /**
     * Validates the form, then submits it. The checks run in this order, and the first failure
     * toasts and returns: price not blank after trimming, promo picture shown, head photo shown,
     * at least one label, a description of at least 10 characters, and the agreement ticked.
     */
    private void confirm() {
        final User user = User.getCurrentUser(this);
        if (user == null)
            return;
        String price = edtPrice.getText().toString().trim();
        if (StringUtils.isEmpty(price)) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        if (imvPopularize.getDrawable() == null) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        if (imvHeadPic.getDrawable() == null) {
            ToastUtils.showShort("请填写完整信息");
            return;
        }
        if (lists.size() == 0) {
            ToastUtils.showShort("请选择能力标签");
            return;
        }
        // The length is taken from the untrimmed text, while the trimmed text is what gets sent.
        // For example, "  abcdefgh  " is 12 characters long and passes this check, but only 8
        // characters are submitted.
        if (StringUtils.length(edtOwnDes.getText()) < 10) {
            ToastUtils.showShort("自我介绍不能少于10个字");
            return;
        }
        if (!cbAgree.isChecked()) {
            ToastUtils.showShort("请同意协议");
            return;
        }

        // Unlike getInfo, no X-AESKey header is set; both compressed files travel as file params
        // alongside the text fields.
        PostRequest request = OkHttpUtils.post("https://api.planner.example/anchor/apply/myHome");
        request.headers("X-Version", "1.0");
        request.headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()));
        request.headers("X-ReqId", user.getId());
        request.headers("Authorization", user.getAccessToken());
        request.headers("Accept", "application/json;charset=UTF-8");
        request.params("userid", user.getId());
        request.params("anchorImage", filePopPic);
        request.params("headFile", fileHeadPic);
        // Label ids are sent in list order, one param per label: one label sends only labelOne,
        // and three labels send all three. A list of any other size adds no label params.
        if (lists.size() == 1) {
            request.params("labelOne", lists.get(0).t.getId());
        }else if (lists.size() == 2) {
            request.params("labelOne", lists.get(0).t.getId());
            request.params("labelTwo", lists.get(1).t.getId());
        } else if (lists.size() == 3) {
            request.params("labelOne", lists.get(0).t.getId());
            request.params("labelTwo", lists.get(1).t.getId());
            request.params("labelThree", lists.get(2).t.getId());
        }
        request.params("price", price);
        request.params("descrip", edtOwnDes.getText().toString().trim());
        request.execute(new DialogCallback<BaseBean<ResultBean>>(this) {
            @Override
            public void onSuccess(BaseBean<ResultBean> data, Call call, Response response) {
                // On success the server's message is toasted and gotoActivity opens HomeActivity
                // with its flag set to true.
                ToastUtils.showShort(data.getData().getMsg());
                gotoActivity(HomeActivity.class, true);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Same error handling as getInfo: code 4003 signs the user out and opens login,
                // any other code is toasted, and a null response shows the network error.
                if (response != null) {
                    String errorCode = e.getMessage();
                    if ("4003".equals(errorCode)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(errorCode);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    /**
     * Copies the ids of the first labels into labelOne to labelThree and zeroes the unused slots.
     * For example, two labels give the first two ids and labelThree = 0. With more than three
     * labels, no field changes.
     */
    private void disposeLabelId() {
        if (lists.size() == 0) {
            labelOne = 0;
            labelTwo = 0;
            labelThree = 0;
        } else if (lists.size() == 1) {
            labelOne = lists.get(0).t.getId();
            labelTwo = 0;
            labelThree = 0;
        } else if (lists.size() == 2) {
            labelOne = lists.get(0).t.getId();
            labelTwo = lists.get(1).t.getId();
            labelThree = 0;
        } else if (lists.size() == 3) {
            labelOne = lists.get(0).t.getId();
            labelTwo = lists.get(1).t.getId();
            labelThree = lists.get(2).t.getId();
        }
    }


    /**
     * 选择头像
     */
    private void showImageHeadPicker() {
        // Configures the shared ImagePicker singleton for a single 800 x 800 circular crop and
        // opens the grid with request code 100. Every setting is reapplied on each call because
        // showImagePopPicker reconfigures the same instance.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setFocusHeight(800);  //裁剪框的高度
        imagePicker.setFocusWidth(800);   //裁剪框的宽度
        imagePicker.setOutPutX(800);      //保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);      //保存文件的高度。单位像素
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * 选择宣传图
     */
    private void showImagePopPicker() {
        // Configures the shared picker for a single rectangular crop as wide as the screen, with
        // the height set to width / 1.7 truncated to an int. On a 1080-pixel-wide screen that
        // gives 1080 x 635. Request code 200 marks the result as the promo picture.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusHeight((int) (ScreenUtils.getScreenWidth() / 1.7));  //裁剪框的高度
        imagePicker.setFocusWidth(ScreenUtils.getScreenWidth());   //裁剪框的宽度
        imagePicker.setOutPutX(ScreenUtils.getScreenWidth());      //保存文件的宽度。单位像素
        imagePicker.setOutPutY((int) (ScreenUtils.getScreenWidth() / 1.7));      //保存文件的高度。单位像素
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's success code is checked before the request code. Any other result goes to
        // the label branch when the request was RESULT_FROM_LABEL; otherwise it shows the no-image
        // toast, including when the picker is cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        //处理解析图片时产生的路径
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //头像
            if (data != null && requestCode == 100) {
                // Luban compresses the picked file on the io scheduler, and the view and
                // fileHeadPic are then updated on the main thread. Until that finishes,
                // fileHeadPic keeps its previous value, and a compression error is only printed.
                imageItemHead = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                Flowable.just(imageItemHead.get(0).path)
                        .observeOn(Schedulers.io())
                        .map(new Function<String, File>() {
                            @Override
                            public File apply(@NonNull String s) throws Exception {
                                return Luban.with(PlannerEditInfoActivity.this).load(s).get(s);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(@NonNull File file) throws Exception {
                                // The preview loads the originally picked path, while the
                                // compressed file is what gets uploaded.
                                ImageLoader.load(context, imageItemHead.get(0).path, imvHeadPic);
                                fileHeadPic = file;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            } else if (data != null && requestCode == 200) {
                //宣传图
                imageItemPOp = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                Flowable.just(imageItemPOp.get(0).path)
                        .observeOn(Schedulers.io())
                        .map(new Function<String, File>() {
                            @Override
                            public File apply(@NonNull String s) throws Exception {
                                return Luban.with(PlannerEditInfoActivity.this).load(s).get(s);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(@NonNull File file) throws Exception {
                                ImageLoader.load(context, imageItemPOp.get(0).path, imvPopularize);
                                filePopPic = file;

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });

            }
        } else if (requestCode == RESULT_FROM_LABEL) {
            //从选择标签界面返回的数据
            if (data == null) return;
            // The label screen returns its selection under the "lists" extra, which replaces the
            // current list and refreshes the count text; a null intent keeps the current labels.
            lists = (List<BusinessListSection>) data.getSerializableExtra("lists");
            String size = String.valueOf(lists.size());
            tvLabelChoice.setText(size + "个标签");
        } else {
            Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void initLabelAdapter() {

    }
}
