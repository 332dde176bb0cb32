/*
 * Lets the signed-in user view and edit their head picture, nickname, sex and birthday, and opens
 * real-name verification. Each resume refreshes the token and fetches verification info, sending a
 * fresh AES key RSA-encrypted in a header. It keeps the returned status in certify and bean, and
 * enables or locks the sex and birthday views from it. Picker choices are written into a TextView,
 * then upDate refreshes the token and runs one request method that reads the value back from that
 * view. A picked image is compressed off the main thread, kept in fileHandPic and uploaded.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.CircleImageView;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.RSAUtils;
import com.ab.base.common.util.aes.AesNetUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetVerifiedInfoBean;
import com.zallero.eva.bean.ResultBean;
import com.zallero.eva.bean.UpdateHeadpicBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.mine.authentication.UserRealNameActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerResyltsQueryActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

//编辑个人资料
public class EditDataActivity extends BaseActivity {

    private CircleImageView imvHeadPic;
    private TextView tvNickName;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvToOcr;
    /**
     * Tags passed to upDate, whose switch maps each one to a single request method; a value
     * matching no case sends nothing.
     */
    private final static int UPDATE_HEADPIC = 1;
    private final static int UPDATE_BIRTHDAY = 2;
    private final static int UPDATE_SEX = 3;
    private final static int UPDATE_NICKNAME = 4;
    /**
     * Server code for the sex field, set by upDataSex: "1" for 男 and "2" for 女. It stays null
     * until the text first matches one of them, and otherwise keeps its last value.
     */
    private String sex;
    /**
     * Result of the last image pick; the compression callback reads element 0 again so it can show
     * that image in imvHeadPic.
     */
    private ArrayList<ImageItem> imageItems;
    private OptionsPickerView sexPickerView;
    private TimePickerView timePickerView;
    /**
     * Compressed head picture produced by compressImage, which upDatePic sends as the headPic
     * parameter.
     */
    private File fileHandPic;
    /**
     * Picker options: the selected index is looked up here, and upDataSex compares the view text
     * against these same two strings.
     */
    private List<String> sexList;
    /**
     * Replaced on every verification query. doClick uses it to decrypt the name and card number
     * for status ATTESTATION_OCR, so it must be the key that went out with the request that filled
     * bean.
     */
    private String aesKey;
    /**
     * bean and certify both stay null until the first query succeeds; with certify null, no branch
     * of doClick matches, so a tap before then does nothing.
     */
    private GetVerifiedInfoBean bean;
    private String certify;
    /* 认证状态：
     1	已评估(ocr已识别，还没审核)
     2	待认证
     3	已认证
     4	认证中
     5	认证失败*/
    private static String ATTESTATION_OCR = "1";
    private static String ATTESTATION_NONE = "2";
    private static String ATTESTATION_OK ="3";
    private  static String  ATTESTATION_WAITING = "4";
    private  static String  ATTESTATION_FAIL = "5";


    public EditDataActivity() {
        // The list is created in the constructor, and initSexPicker only appends the two options
        // to it.
        sexList = new ArrayList<>();
    }

    /**
     * Static launcher with no extras; getBundleExtras reads nothing.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EditDataActivity.class));
    }


    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void bindLayout() {
        // The title comes from a string resource, and the layout sits under the base class's
        // toolbar.
        setContentViewWithToolBar(R.layout.activity_edit_data, true, (String) getResources().getText(R.string.edit_personal_data));
    }

    @Override
    public void initView() {
        // The pickers are built after the views are bound because their callbacks write to tvSex
        // and tvBirthday.
        imvHeadPic = findViewById(R.id.circleImv_pic);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvSex = findViewById(R.id.tv_sex);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvToOcr = findViewById(R.id.tv_to_ocr);
        initTimePicker();
        initSexPicker();
    }

    @Override
    protected void onResume() {
        // The query runs on every resume, so coming back from the nickname or verification screens
        // refreshes the status, the field locks and the shown values.
        super.onResume();
        // 查询用户实名认证状态
        inquireRealNameState();
        // If no nickname is set, the phone number is shown, so a new account still has a label.
        User user = User.getCurrentUser(EditDataActivity.this);
        if (null != user) {
            if (null == user.getNickname()) {
                tvNickName.setText(user.getMobphone());
            } else {
                tvNickName.setText(user.getNickname());
            }
        }
    }


    private void initSexPicker() {
        sexList.add("男");
        sexList.add("女");
        // options1 indexes sexList, so 0 gives 男 and 1 gives 女. The text is set before upDate
        // because upDataSex reads the choice back from tvSex.
        sexPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = sexList.get(options1);
                tvSex.setText(tx);
                //调用接口
                upDate(UPDATE_SEX);
            }
        }).build();
        // Only the first wheel is filled; the other two levels are null, so option2 and options3
        // carry nothing.
        sexPickerView.setNPicker(sexList, null, null);
    }


    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based and lenient, so (1900, 1, 1) is 1 February 1900 and
        // (2020, 0, 0) rolls day 0 back to 31 December 2019; these bound the wheels.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 0, 0);

        // The chosen date is written to tvBirthday first because upDateBirthday() reads the value
        // to send from that view.
        timePickerView = new TimePickerView.Builder(this, (date, v) -> {//选中事件回调
            tvBirthday.setText(getTime(date));
            //调用接口
            upDate(UPDATE_BIRTHDAY);

        })
                .setType(new boolean[]{true, true, true, false, false, false})//显示：年，月，日
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
    }




    /**
     * Formats as yyyy-MM-dd, for example 1990-05-07. This is the text upDateBirthday sends as
     * birth and saves to the user.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void setListener() {
        imvHeadPic.setOnClickListener(v -> {
            // 点击头像选择相册
            showImagePicker();

        });


        // A disabled view does not fire click listeners, so these pickers only open for statuses
        // ATTESTATION_NONE and ATTESTATION_FAIL, which inquireRealNameState leaves enabled.
        tvSex.setOnClickListener(view -> sexPickerView.show());
        tvBirthday.setOnClickListener(view -> timePickerView.show());


        // EditeNickNameActivity saves the new nickname itself, and this screen's onResume re-reads
        // it from the stored User.
        tvNickName.setOnClickListener(view -> {//跳转修改昵称页面
            gotoActivity(EditeNickNameActivity.class);
        });

        tvToOcr.setOnClickListener(view -> {
           // Passes the fields from the last successful query.
           doClick(aesKey, bean);
        });
    }

    /**
     * Routes by the last queried certify. Status 1 decrypts the name and card number with aesKey,
     * and status 3 passes them as received. Statuses 4 and 5 open the result-query screen with
     * fixed state, msg and tag extras. Any other value does nothing.
     */
    private void doClick(String aesKey,GetVerifiedInfoBean getVerifiedInfoBean ) {
        if (ATTESTATION_OCR.equals(certify)) {
            // 已评估(ocr已识别，还没审核)
            Bundle bundle = new Bundle();
            bundle.putString("chinaName",AesNetUtil.decryptData(aesKey,getVerifiedInfoBean.getChinaname()));
            bundle.putString("cardId",AesNetUtil.decryptData(aesKey,getVerifiedInfoBean.getCardno()));
            gotoActivity(OcrResultActivity.class,false,bundle);
        } else if (ATTESTATION_NONE.equals(certify)) {
            // 待认证
            gotoActivity(UserRealNameActivity.class);

        } else if(ATTESTATION_OK.equals(certify)){
            // 已认证
            Bundle bundle = new Bundle();
            bundle.putString("chinaName",getVerifiedInfoBean.getChinaname());
            bundle.putString("cardId",getVerifiedInfoBean.getCardno());
            gotoActivity(OcrResultActivity.class,false,bundle);

        }else  if(ATTESTATION_WAITING.equals(certify)){
            // 认证中
            Intent intent = new Intent(context, PlannerResyltsQueryActivity.class);
            // state "2" with msg "11" is passed unchanged to PlannerResyltsQueryActivity; status 5
            // below sends state "3" and also a tag naming this screen.
            intent.putExtra("state", "2");
            intent.putExtra("msg", "11");
            this.startActivity(intent);
        } else if(ATTESTATION_FAIL.equals(certify)){
            // 认证失败
            Intent intent = new Intent(context, PlannerResyltsQueryActivity.class);
            intent.putExtra("state", "3");
            intent.putExtra("msg", "222");
            intent.putExtra("tag","EditData");
            this.startActivity(intent);
        }
    }


    // 查询实名认证信息，并按认证状态设置性别与生日
    private void inquireRealNameState() {
        // The request is built only after the token refresh returns a user. onFailed and onError
        // leave certify, bean and the views unchanged.
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                // A new key per query: the server receives it RSA-encrypted in X-AESKey, and
                // doClick later decrypts the returned fields with this same key.
                aesKey = AesNetUtil.generateKey();
                try {
                    OkHttpUtils.post("https://eva-api.app.example/user/getVerifiedInfo")
                            .headers("Accept","application/json;charset=UTF-8")
                            .headers("X-AESKey", RSAUtils.encryptByPublicKey(aesKey))
                            .headers("Authorization", user.getAccessToken())
                            .params("userid", user.getId())
                            .execute(new DialogCallback<BaseBean<GetVerifiedInfoBean>>(EditDataActivity.this) {
                                @Override
                                public void onSuccess(BaseBean<GetVerifiedInfoBean> getVerifiedInfoBeanBaseBean, Call call, Response response) {
                                    // bean and certify are replaced together from one response,
                                    // which keeps doClick's routing and its data consistent.
                                    bean = getVerifiedInfoBeanBaseBean.getData();
                                    certify = bean.getCertify();

                                    // Only pending (2) and failed (5) users may change sex and
                                    // birthday; OCR-read, verified and in-progress statuses lock
                                    // both views.
                                    if (ATTESTATION_NONE.equals(certify)||ATTESTATION_FAIL.equals(certify)) {
                                        // 性别与生日可以编辑
                                        tvSex.setEnabled(true);
                                        tvBirthday.setEnabled(true);
                                    } else {
                                        // 性别与生日不可编辑
                                        tvSex.setEnabled(false);
                                        tvBirthday.setEnabled(false);
                                    }
                                    // For statuses 1 and 3, the server values overwrite both the
                                    // display and the User. Sex "1" shows 男, any other non-null
                                    // value shows 女, and a null field leaves the current text.
                                    if (ATTESTATION_OCR.equals(certify)||ATTESTATION_OK.equals(certify)) {
                                        // 将ocr返回的身份证信息设置到编辑框内
                                        String brithDay = getVerifiedInfoBeanBaseBean.getData().getBrithDay();
                                        if (null != brithDay) {
                                            tvBirthday.setText(brithDay);
                                            user.setBrithDay(brithDay);
                                        }
                                        String sex = getVerifiedInfoBeanBaseBean.getData().getSex();//性别 1表示男，其余按女显示
                                        String nickName = getVerifiedInfoBeanBaseBean.getData().getNickname();
                                        // This response's nickname is stored through setChiname,
                                        // while tvNickName keeps reading getNickname in onResume.
                                        user.setChiname(nickName);
                                        user.setCertify("3");
                                        if (null != sex) {
                                            if (sex.equals("1")) {
                                                tvSex.setText("男");
                                                user.setSex("男");

                                            } else {
                                                tvSex.setText("女");
                                                user.setSex("女");
                                            }
                                        }

                                    } else {
                                        // Other statuses show the locally stored values, which
                                        // earlier successful edits saved.
                                        tvSex.setText(user.getSex());
                                        tvBirthday.setText(user.getBrithDay());
                                    }
                                    if (!StringUtils.isEmpty(certify)) {
                                      user.setCertify(certify);
                                    }

                                    // The User is saved on each successful query, so gotoOcr and
                                    // other screens read the fresh certify through
                                    // User.getCurrentUser.
                                    User.saveUser(context, user);
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {

                                }
                            });
                } catch (Exception e) {
                    // Catches exceptions thrown while building the request, for example from RSA
                    // encryption; the screen then stays as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed() {

            }
        });



    }
    /**
     * Status ATTESTATION_NONE leads to the real-name flow; any other status leads to the result
     * page without extras. getCurrentUser() and its certify must be non-null here.
     */
    private void gotoOcr(int requestCode) {
        if (User.getCurrentUser(context).getCertify().equals(ATTESTATION_NONE)) {
            startActivity(new Intent(context, UserRealNameActivity.class));
        } else {
            startActivity(new Intent(context, OcrResultActivity.class));
        }
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // The head picture is loaded once here, not in onResume; after that, only the upload path
        // changes imvHeadPic.
        User user = User.getCurrentUser(EditDataActivity.this);
        if (null == user) {
            return;
        } else {
            ImageLoader.loadHeadPic(context, user.getHeadurl(), imvHeadPic);
        }


    }


    @Override
    public boolean useEventBus() {
        // Returns false to the base class's EventBus switch; the upload path still posts to the
        // default bus directly.
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    // 设置头像选择器
    private void showImagePicker() {
        // ImagePicker.getInstance() returns one shared object, so these settings apply to the grid
        // launched below and stay on the instance afterwards.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);//是否是多选模式
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状

        // A circular 800×800 pixel crop is saved as an 800×800 rectangle, so the uploaded file is
        // square.
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);//保存文件的高度。单位像素
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        Intent intent = new Intent(this, ImageGridActivity.class);
        // onActivityResult checks for request code 100 to know this pick came from here.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with RESULT_CODE_ITEMS; other result codes are ignored
        // without a toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                // With single select and a limit of 1, only the first item's path is compressed.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                //压缩
                compressImage(imageItems.get(0).path);


            } else {
                Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // 压缩图片
    private void compressImage(String path) {
        // Flowable.just emits when subscribed. The first observeOn moves the Luban compression
        // onto the io scheduler, and the second brings the File back to the main thread to update
        // the view.
        Flowable.just(path).observeOn(Schedulers.io()).
                map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String s) throws Exception {
                        // Luban's synchronous get returns the compressed File for this path; a
                        // thrown exception goes to the error consumer, which shows 修改失败.
                        return Luban.with(context).load(s).get(s);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<File>() {
                    @Override
                    public void accept(@NonNull File file) throws Exception {

                        // The picked image is shown at once, before the upload; upDatePic's error
                        // path reloads the stored headurl to put the old picture back.
                        ImageLoader.load(context, imageItems.get(0).path, imvHeadPic);
                        fileHandPic = file;
                        // 调用接口修改头像 修改本地头像
                        upDate(UPDATE_HEADPIC);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastUtils.showShort("修改失败");
                    }
                });
    }


    /**
     * Every edit refreshes the token first, then the tag picks the request. If the refresh fails,
     * nothing is sent, and the view keeps the newly chosen value.
     */
    private void upDate(int tag) {
        TokenManager.refreshToken(context, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                switch (tag) {
                    //上传头像
                    case UPDATE_HEADPIC:
                        upDatePic(user);
                        break;
                    //上传生日
                    case UPDATE_BIRTHDAY:
                        upDateBirthday(user);
                        break;
                    //上传性别
                    case UPDATE_SEX:
                        upDataSex(user);
                        break;
                    //上传昵称
                    case UPDATE_NICKNAME:
                        upDateNickname(user);
                        break;
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    // 修改性别
    private void upDataSex(User user) {
        // Maps the displayed text to the server code (男 gives "1", 女 gives "2"). Text matching
        // neither leaves sex at its previous value, or null.
        if (tvSex.getText().equals("男")) {
            sex = "1";
        } else if (tvSex.getText().equals("女")) {
            sex = "2";
        }
        OkHttpUtils.post("https://eva-api.app.example/user/updateSex")
                .headers("Accept","application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("sex", sex)
                .execute(new JsonCallback<BaseBean<ResultBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                        // 成功
                        ToastUtils.showShort("性别修改成功");
                        // 数据变更 更新本地数据
                        if (null != sex) {
                            // Stores the display text (男 or 女), not the code, matching what
                            // inquireRealNameState writes through setSex.
                            user.setSex(tvSex.getText().toString().trim());
                            User.saveUser(context, user);
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // 失败
                        ToastUtils.showShort("性别修改失败");
                    }
                });

    }

    // 修改昵称
    private void upDateNickname(User user) {
        // Sends whatever tvNickName shows, which can be the phone-number fallback from onResume;
        // on success it only shows a toast and saves nothing locally.
        OkHttpUtils.post("https://eva-api.app.example/user/updateNickname")
                .headers("Accept","application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("nickname", tvNickName.getText().toString().trim())
                .execute(new JsonCallback<BaseBean<ResultBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                        // 成功
                        ToastUtils.showShort("昵称修改成功");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // 失败
                        ToastUtils.showShort("昵称修改失败");
                    }
                });
    }

    // 修改出生日期
    private void upDateBirthday(User user) {
        // Sends the yyyy-MM-dd text written by the time picker, and on success saves that same
        // text as the user's birthday.
        OkHttpUtils.post("https://eva-api.app.example/user/updateBirth")
                .headers("Accept","application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("birth", tvBirthday.getText().toString().trim())
                .execute(new JsonCallback<BaseBean<ResultBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ResultBean> resultBeanBaseBean, Call call, Response response) {
                        // 成功
                        ToastUtils.showShort("生日修改成功");
                        // 数据变更 更新本地数据
                        user.setBrithDay(tvBirthday.getText().toString().trim());
                        User.saveUser(context, user);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // 失败
                        ToastUtils.showShort("生日修改失败");

                    }
                });
    }

    //上传头像
    private void upDatePic(User user) {
        // Adds the request time in milliseconds as X-ReqTs and the user id as X-ReqId, alongside
        // the compressed file from fileHandPic.
        OkHttpUtils.post("https://eva-api.app.example/user/headPic")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("X-Version", "1.0")
                .headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
                .headers("X-ReqId", user.getId())
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("headPic", fileHandPic)
                .execute(new DialogCallback<BaseBean<UpdateHeadpicBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<UpdateHeadpicBean> updateHeadpicBeanBaseBean, Call call, Response response) {
                        UpdateHeadpicBean bean = updateHeadpicBeanBaseBean.getData();
                        String headurl = bean.getHeadurl();
                        LogUtil.e(headurl);
                        if (null != headurl) { //如果后台返回数据为null 则不改变本地数据
                            user.setHeadurl(headurl);
                            User.saveUser(context, user);
                        }
                        //数据变更 通知更新头像
                        EventBus.getDefault().post(new EventCenter<>(EventConstants.CHANGED_HEAD_PIC));
                        ToastUtils.showShort("修改成功");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Puts the stored picture back over the one compressImage displayed, since
                        // the upload was not accepted.
                        ImageLoader.load(context, user.getHeadurl(), imvHeadPic);
                        ToastUtils.showShort("修改失败");
                    }
                });
    }


}
