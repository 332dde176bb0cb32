/*
 * Runs the face liveness step of identity registration. On start it fetches a liveness license
 * over the network on a background thread while a progress dialog shows, and the button then opens
 * LivenessActivity for a result. A successful result stores the returned image strings and delta
 * string, shows the first image and moves status to STATUS_FACE_CAPTURED. After that, the button
 * closes the page and passes the images in a LiveData to the helper's liveness callback.
 * doFaceVerfy chains a face-verification request, then uploadIdCardInfo, then requestUserInfo,
 * each started only from the previous request's success callback.
 */
package com.brarivio.pay.sdk.activity.register.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.IdCardInfo;
import com.brarivio.pay.sdk.entity.LiveData;
import com.brarivio.pay.sdk.entity.UserinfoManager;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseFaceVerfy;
import com.brarivio.pay.sdk.http.responsemodel.ResponseUserInfo;
import com.brarivio.pay.sdk.ocrliveness.LivenessActivity;
import com.brarivio.pay.sdk.ocrliveness.util.ConUtil;
import com.brarivio.pay.sdk.utils.AsynImageLoader;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别页面
 */


public class FaceVerfyActivity extends BaseActivity {


    /**
     * 页面状态
     */
    private int status = 0;

    /**
     * 进入到活体检测页面
     */
    private static final int PAGE_INTO_LIVENESS = 101;

    /**
     * 首次进入
     */
    private static final int STATUS_INITIAL = 0;
    /**
     * 识别到人脸
     */
    private static final int STATUS_FACE_CAPTURED = 1;
    /**
     * 最终操作
     */
    private static final int STATUS_DONE = 2;

    private Button but_faceverfy_verfy;
    private ImageView img_faceverfy_face;
    private TextView tv_face_des;

    /**
     * Image paths from the liveness result. doFaceVerfy requires at least four entries, and the
     * preview shows entry 0.
     */
    private JSONArray faceImgArray;
    private IdCardInfo mIdCardInfo;
    /**
     * Journal number from a successful face-verification response, later passed to
     * requestSaveIdCardNo.
     */
    private String JRN_NO;


    /**
     * Liveness images read as strings under the keys image_best, image_env and image_action1 to
     * image_action3. They stay null until a successful liveness result arrives.
     */
    private String Str_imagebest;
    private String Str_image_env;
    private String Str_image_action1;
    private String Str_image_action2;
    private String Str_image_action3;



    /**
     * Result code from the liveness page. It is compared against the resource id
     * R.string.verify_success, not against a literal number.
     */
    private int faceResID;

    private String uuid;

    private String phoneNum;

    /**
     * Delta string from the liveness result, sent with the images to requestFaceVerfy.
     */
    private String deltaStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_idverfy);

        // findViewId must run before initView, because initView attaches its listener to the
        // button that findViewId looks up.
        findViewId();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIdCardInfo = (IdCardInfo) intent.getExtras().getSerializable("idcard_info");
        }
    }

    private void initView() {
        initTitlebar(R.string.FACE_VERFY_OCR, this);
        // The button's action depends on status. STATUS_INITIAL opens the liveness page.
        // STATUS_FACE_CAPTURED hands over the captured images and closes. STATUS_DONE makes a tap
        // do nothing.
        but_faceverfy_verfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_INITIAL) {
                    Intent intent = new Intent(FaceVerfyActivity.this, LivenessActivity.class);
                    startActivityForResult(intent, PAGE_INTO_LIVENESS);
                } else if ( status == STATUS_FACE_CAPTURED){
                    // finish() only schedules the activity to close. The rest of this handler
                    // still runs, so the LiveData is still built and delivered.
                    finish();
                    LiveData data = new LiveData();
                    data.setImage_best(Str_imagebest);
                    data.setImage_env(Str_image_env);
                    data.setImage_action1(Str_image_action1);
                    data.setImage_action2(Str_image_action2);
                    data.setImage_action3(Str_image_action3);
                    BangfubaoHelper.getInstance().getlinvessOce().getLinvessMsg(data);
                }

            }
        });

        // uuid is computed before netWorkWarranty starts, because the background thread reads it
        // to request the license.
        uuid = ConUtil.getUUIDString(this);
        netWorkWarranty();
    }

    private void findViewId(){
        // The button and face image are looked up inside view_face_verfy. The description text is
        // found from the activity root and gets its initial instruction here.
        View view = findViewById(R.id.view_face_verfy);
        but_faceverfy_verfy = (Button) view.findViewById(R.id.but_faceverfy_verfy);
        img_faceverfy_face = (ImageView) view.findViewById(R.id.img_faceverfy_face);
        tv_face_des = (TextView) findViewById(R.id.tv_face_des);
        tv_face_des.setText(getResources().getString(R.string.FACE_VERIFY_OPRATE_DES));

    }

    private void netWorkWarranty() {
        showProgressDialog();
        // The license request is a network call, so it runs off the UI thread. Every UI change it
        // makes goes back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 联网授权
                Manager manager = new Manager(FaceVerfyActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(FaceVerfyActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // A positive checkCachedLicense value counts as licensed, while zero or a negative
                // value shows the network warning toast. In both cases the dialog is hidden
                // afterwards.
                if (licenseManager.checkCachedLicense() > 0) {
                    DebugUtil.i("", "授权成功");
                } else {
                    FaceVerfyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertToast("初始化失败，请检查网络");
                        }
                    });
                }
                FaceVerfyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled liveness page leaves status at STATUS_INITIAL, so
        // the next tap opens it again.
        if (requestCode == PAGE_INTO_LIVENESS) {
            if (resultCode == RESULT_OK) {
                // result must be a JSON object string. A parse error or a missing resultcode
                // throws JSONException, which is only printed, so status and the views stay
                // unchanged.
                String result = data.getStringExtra("result");
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    faceResID = jsonResult.getInt("resultcode");

                    if (faceResID == R.string.verify_success) {
                        faceImgArray = jsonResult.optJSONArray("imgs");
                        // opt returns null for missing keys, so any of these fields can end up
                        // null. The casts expect string values.
                        deltaStr = (String) jsonResult.opt("deltaStr");
                        Str_imagebest = (String) jsonResult.opt("image_best");
                        Str_image_env = (String)jsonResult.opt("image_env");
                        Str_image_action1 = (String)jsonResult.opt("image_action1");
                        Str_image_action2 = (String)jsonResult.opt("image_action2");
                        Str_image_action3 = (String)jsonResult.opt("image_action3");
                        // Shows the first path in imgs as the preview, with bank2_ic as the
                        // placeholder image.
                        AsynImageLoader.getInstance().showSDImage(img_faceverfy_face,
                                (String) faceImgArray.get(0), R.drawable.bank2_ic);

                        but_faceverfy_verfy.setText(getResources().getString(R.string.next));
                        status = STATUS_FACE_CAPTURED;
                        tv_face_des.setText(getResources().getString(R.string.FACE_SUCCESS_DES));
                    } else {
                        alertToast("授权失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 人脸识别检查
     */
    private void doFaceVerfy() {
        // Both guards return silently, with no dialog or message. For example, an imgs array of
        // length 3 stops here.
        if (faceImgArray == null) {
            return;
        }
        if (faceImgArray.length() < 4) {
            return;
        }
        showProgressDialog();
        phoneNum = UserInfoManager.getInstance().getPhoneNo();

        DebugUtil.e("","=phoneNum"+phoneNum);

        // One request carries the ID number, name, delta, best image, three action images, phone
        // number and ID photos. mIdCardInfo must be set before this runs.
        RequestManager.getInstances().requestFaceVerfy(mIdCardInfo.getID_NO(),
                mIdCardInfo.getUSER_NM(), deltaStr, Str_imagebest,Str_image_action1,Str_image_action2,Str_image_action3, phoneNum, mIdCardInfo.getID_PHOTOS(), new BaseInvokeCallback<ResponseFaceVerfy>(this) {
            @Override
            public void doSuccessResponse(ResponseFaceVerfy response) {
                // STATUS_DONE makes later taps on the button do nothing.
                status = STATUS_DONE;
                JRN_NO = response.getJRN_NO();
                hideProgressDialog();
                // The save request starts only after the face check succeeds, because it needs the
                // JRN_NO from that response.
                uploadIdCardInfo();
            }

            @Override
            public void doFailResponse(String code, String msg) {
                alertToast(msg);
                hideProgressDialog();
            }
        });
    }

    /**
     * 上传实名认证信息
     */
    private void uploadIdCardInfo() {
        showProgressDialog();

        // Sends the card info together with the journal number. On failure, only a toast is shown
        // and the pages stay open.
        RequestManager.getInstances().requestSaveIdCardNo(mIdCardInfo,JRN_NO, new BaseInvokeCallback<ResponseBase>(this) {
            @Override
            public void doSuccessResponse(ResponseBase response) {
                CustomToast.alertToast(FaceVerfyActivity.this.context, R.string.FACE_VERFY_CARTIFICATE_SUCCESS_);
                hideProgressDialog();
                requestUserInfo();
                // Closes the two earlier ID-card pages through their static instance fields, then
                // this page. requestUserInfo was already started just before.
                IDVerfyActivity.instance.finish();
                IDVerfyMsgActivity.instance.finish();
                FaceVerfyActivity.this.finish();
            }

            @Override
            public void doFailResponse(String code, String msg) {
                alertToast(msg);
                hideProgressDialog();
            }
        });
    }

    private void requestUserInfo() {
        RequestManager.getInstances().requestUserInfo(new BaseInvokeCallback<ResponseUserInfo>(this) {
            @Override
            public void doSuccessResponse(ResponseUserInfo response) {
                // Stores the fresh user info in both UserinfoManager and UserInfoManager, so
                // readers of either see the same response.
                UserinfoManager.setUserinfo(response);
                UserInfoManager.getInstance().saveCurrent(response);

            }

            @Override
            public void doFailResponse(String code, String msg) {
                alertToast(msg);
            }
        });
    }

}
