/*
 * Collects photos of both sides of an ID card for identity registration. On creation it fetches an
 * ID-card quality license on a background thread, and onButClick attaches the click listeners only
 * when a cached license is found. Each card image opens IDCardScanActivity with side 0 or 1.
 * onActivityResult stores the returned image bytes, and onResume redraws both sides and the notice
 * text. The submit button requires both sides and then branches on fromChanle: INNER sends both
 * images Base64-encoded to the server and opens IDVerfyMsgActivity with the parsed card info,
 * while OUTER closes the page and passes the raw bytes to the helper's OCR callback.
 */
package com.brarivio.pay.sdk.activity.register.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.encrypt.Base64;
import com.brarivio.pay.sdk.entity.IDCardOCRData;
import com.brarivio.pay.sdk.entity.IdCardInfo;
import com.brarivio.pay.sdk.http.RequestManager;
import com.brarivio.pay.sdk.http.callback.BaseInvokeCallback;
import com.brarivio.pay.sdk.http.responsemodel.ResponseIdCardInfo;
import com.brarivio.pay.sdk.ocridcard.IDCardScanActivity;
import com.brarivio.pay.sdk.ocridcard.Util;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

/**
 * 个人认证
 *
 */


public class IDVerfyActivity extends BaseActivity {
    /**
     * Request code shared by all four scan launches. The side extra in the result tells front from
     * back.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;

    /**
     * Entry channel read from the starting intent. Only the values INNER and OUTER make the submit
     * button act.
     */
    private String fromChanle;
    private ImageView img_idverfy_view_front;
    private ImageView img_idverfy_view_back;
    private Button but_idverfy_view_frontdelete;
    private Button but_idverfy_view_backdelete;
    private Button btn_idverfy_telCode;

    private Bitmap idCardFrontBmp;

    private Bitmap idCardBackBmp;

    /**
     * Raw image bytes for each side as returned by the scanner. null means that side is not
     * captured yet, and these fields drive both the submit check and what onResume draws.
     */
    private byte[] idcardImgFrontData;
    private byte[] idcardImgBackData;
    private TextView txv_idverfy_view_notify;
    private TextView tv_front_photo_ok_tip;
    private TextView tv_back_photo_ok_tip;

    /**
     * 用户身份信息
     */
    private IdCardInfo mIdCardInfo = new IdCardInfo();

    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy. It lets a
     * later page in the flow finish this one.
     */
    public static IDVerfyActivity instance;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfbpay_activity_id_verfy);
        instance = this;

        Intent intent = getIntent();
        if(intent != null){
            fromChanle = intent.getStringExtra("fromChanle");
        }
        findViewId();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        initTitlebar(R.string.FACE_VERFY_CARTIFICATE, this);
        // uuid is set before netWorkWarranty starts, because the background thread reads it to
        // request the license.
        uuid = Util.getUUIDString(this);
        netWorkWarranty();
    }

    /**
     * 联网授权
     */
    private void netWorkWarranty() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 联网授权
                Manager manager = new Manager(IDVerfyActivity.this);
                IDCardQualityLicenseManager idcardLicenseManager = new IDCardQualityLicenseManager(IDVerfyActivity.this);
                manager.registerLicenseManager(idcardLicenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // No click listeners exist until this branch runs, so the card images and buttons
                // do nothing while the license is still loading or was not obtained.
                if (idcardLicenseManager.checkCachedLicense() > 0) {
                    // 已经获得了授权, 可以设置点击事件
                    IDVerfyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onButClick();
                        }
                    });
                    DebugUtil.i(TAG, "= authorise success");
                } else {
                    DebugUtil.i(TAG, "= authorise faild");
                    IDVerfyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertToast("初始化失败，请检查网络");
                        }
                    });
                }
                IDVerfyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The non-short-circuit & makes sure both sides are always refreshed. For example, front
        // captured and back missing gives true & false, which is false, so TIPONE is shown. TIPTWO
        // is shown only when both sides return true.
        if(refreshFrontView() & refreshBackView()){
            txv_idverfy_view_notify.setText( R.string.FACE_IDVERFY_IMGXML_TIPTWO);
        }else {
            txv_idverfy_view_notify.setText(R.string.FACE_IDVERFY_IMGXML_TIPONE);
        }
    }

    private boolean refreshFrontView() {
        if (idcardImgFrontData != null) {
            // A captured side is made unclickable, so replacing it has to go through the delete
            // button.
            img_idverfy_view_front.setClickable(false);
            but_idverfy_view_frontdelete.setVisibility(View.VISIBLE);
            tv_front_photo_ok_tip.setVisibility(View.VISIBLE);
            // Decodes the stored bytes again on every resume, replacing the previous bitmap for
            // that side.
            idCardFrontBmp = BitmapFactory.decodeByteArray(idcardImgFrontData, 0, idcardImgFrontData.length);
            img_idverfy_view_front.setImageBitmap(idCardFrontBmp);
            return true;
        }
        return false;
    }

    private boolean refreshBackView() {
        if (idcardImgBackData != null) {
            img_idverfy_view_back.setClickable(false);
            but_idverfy_view_backdelete.setVisibility(View.VISIBLE);
            tv_back_photo_ok_tip.setVisibility(View.VISIBLE);
            idCardBackBmp = BitmapFactory.decodeByteArray(idcardImgBackData, 0, idcardImgBackData.length);
            img_idverfy_view_back.setImageBitmap(idCardBackBmp);
            return true;
        }
        return false;
    }

    /**
     * 提前找到id
     */
    private void findViewId() {

        img_idverfy_view_front = (ImageView) findViewById(R.id.img_idverfy_view_front);
        img_idverfy_view_back = (ImageView) findViewById(R.id.img_idverfy_view_back);
        but_idverfy_view_frontdelete = (Button) findViewById(R.id.but_idverfy_view_frontdelete);
        but_idverfy_view_backdelete = (Button) findViewById(R.id.but_idverfy_view_backdelete);
        txv_idverfy_view_notify = (TextView) findViewById(R.id.txv_idverfy_view_notify);
        btn_idverfy_telCode = (Button) findViewById(R.id.btn_idverfy_telCode);
        tv_front_photo_ok_tip = (TextView) findViewById(R.id.tv_front_photo_ok_tip);
        tv_back_photo_ok_tip = (TextView) findViewById(R.id.tv_back_photo_ok_tip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTO_IDCARDSCAN_PAGE) {
            if (resultCode == RESULT_OK) {
                // On return from the scanner, Android calls onActivityResult before onResume, so
                // bytes stored here are drawn right afterwards.
                if (null == data) {
                    return;
                }
                // side defaults to 3 when the extra is missing, and 3 matches neither branch, so
                // nothing is stored. 0 is the front and 1 is the back.
                int side = data.getIntExtra("side", 3);
                if (side == 0) {
                    // 正面
                    idcardImgFrontData = data.getByteArrayExtra("idcardImg");
                } else if (side == 1) {
                    // 反面
                    idcardImgBackData = data.getByteArrayExtra("idcardImg");
                }
            }
        }

    }

    public void onButClick() {

        img_idverfy_view_front.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(IDVerfyActivity.this, IDCardScanActivity.class);
                intent.putExtra("side", 0); // 参数 0: 身份证正面 1: 身份证反面
                intent.putExtra("isvertical", true);
                IDVerfyActivity.this.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
            }
        });

        img_idverfy_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(IDVerfyActivity.this, IDCardScanActivity.class);
                intent.putExtra("side", 1); // 参数 0: 身份证正面 1: 身份证反面
                intent.putExtra("isvertical", true);
                IDVerfyActivity.this.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
            }
        });

        but_idverfy_view_frontdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the front bytes and makes the image clickable again before the rescan. If
                // the rescan is cancelled, the placeholder stays and onResume no longer counts the
                // front as captured.
                idcardImgFrontData = null;
                tv_front_photo_ok_tip.setVisibility(View.GONE);
                img_idverfy_view_front.setClickable(true);
                Intent intent = new Intent(IDVerfyActivity.this, IDCardScanActivity.class);
                intent.putExtra("side", 0); // 参数 0: 身份证正面 1: 身份证反面
                intent.putExtra("isvertical", true);
                IDVerfyActivity.this.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
                img_idverfy_view_front.setImageResource(R.drawable.btn_zhengmian);

            }
        });

        but_idverfy_view_backdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirrors the front delete for side 1, using btn_fanmian_on as the placeholder
                // image.
                idcardImgBackData = null;
                img_idverfy_view_back.setImageResource(R.drawable.btn_fanmian_on);
                tv_back_photo_ok_tip.setVisibility(View.GONE);
                img_idverfy_view_back.setClickable(true);
                Intent intent = new Intent(IDVerfyActivity.this, IDCardScanActivity.class);
                intent.putExtra("side", 1); // 参数 0: 身份证正面 1: 身份证反面
                intent.putExtra("isvertical", true);
                IDVerfyActivity.this.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
                img_idverfy_view_back.setImageResource(R.drawable.btn_fanmian_on);

            }
        });

        btn_idverfy_telCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both sides must be present before either channel proceeds.
                if (idcardImgBackData == null || idcardImgFrontData == null) {
                    alertToast(R.string.FACE_VERFY_ENTER_IDCAED);
                    return;
                }
                // For INNER, the server reads the card details from the images before the next
                // page opens.
                if("INNER".equals(fromChanle)) {
                    // 进入实名认证下一步，验证身份信息
                    getIdCardMessage();
                }else if("OUTER".equals(fromChanle)){
                    // For OUTER no server call is made. The raw bytes of both sides go to the
                    // helper's OCR callback after this page is told to finish.
                    finish();
                    IDCardOCRData data = new IDCardOCRData();
                    data.setImageBack(idcardImgBackData);
                    data.setImageFront(idcardImgFrontData);
                    BangfubaoHelper.getInstance().getIIdCardOcr().getIdCardMsg(data);

                }
            }
        });
    }

    /**
     * 进入实名认证下一步，验证身份信息
     */
    private void getIdCardMessage() {
        showProgressDialog();
        // Both images are Base64-encoded and sent in a single request. The progress dialog is
        // hidden in both callbacks.
        RequestManager.getInstances().requestGetIdCardNo(Base64.encode(idcardImgFrontData), Base64.encode(idcardImgBackData),
                new BaseInvokeCallback<ResponseIdCardInfo>(this) {
                    @Override
                    public void doSuccessResponse(ResponseIdCardInfo response) {
                        hideProgressDialog();
                        mIdCardInfo = response.getmIdCardInfo();
                        String validPeriod = mIdCardInfo.getVALID_PERIOD();
                        // An empty or missing validity period is treated as an unreadable card,
                        // and the page stays open.
                        if (TextUtils.isEmpty(validPeriod)) {
                            CustomToast.alertToast(IDVerfyActivity.this.context, R.string.CARDID_ERROR);
                            return;
                        }
                        // The validity period must split on '-' into at least two parts. A value
                        // of the form start-end gives two parts and passes, while a value with no
                        // '-' gives one part and shows CARDID_ERROR.
                        String[] validPeriodParts = validPeriod.split("-");
                        if (validPeriodParts == null || validPeriodParts.length <= 1) {
                            CustomToast.alertToast(IDVerfyActivity.this.context, R.string.CARDID_ERROR);
                            return;
                        }
                        Intent mIntent = new Intent();
                        mIntent.setClass(IDVerfyActivity.this, IDVerfyMsgActivity.class);
                        Bundle mBundle = new Bundle();
                        // The card info travels as a Serializable under the key idcard_info, which
                        // is the same key FaceVerfyActivity's initIntentData reads.
                        mBundle.putSerializable("idcard_info", mIdCardInfo);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }

                    @Override
                    public void doFailResponse(String code, String msg) {
                        alertToast(msg);
                        hideProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle stops later pages from reaching this destroyed instance
        // through instance.
        instance = null;
    }
}
