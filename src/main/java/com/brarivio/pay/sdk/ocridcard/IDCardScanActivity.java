/*
 * Shows a front- or back-side hint, then on a worker thread registers an ID-card quality license
 * manager, requests a license with the per-install ID from Util, and checks the cached license.
 * The outcome is posted back to the UI thread, where both branches go through fail, which closes
 * the screen with the requested side.
 */
package com.brarivio.pay.sdk.ocridcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

/**
 * 身份证扫描页。
 * <p>
 * 扫描需要 Megvii 身份证质量检测的授权：进入页面先联网授权。授权失败时提示并以 RESULT_CANCELED
 * 返回（带回请求的 "side"），调用页保持原样。扫描成功时按约定以 RESULT_OK 返回 "side" 和
 * 身份证图片 "idcardImg"（byte[]）；本构建不含 Megvii 的识别引擎，所以不会产生扫描结果。
 * <p>
 * 参数："side" 0 正面 1 反面。
 */
public class IDCardScanActivity extends Activity {

    private int side;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, the front side; the hint below treats any non-zero value as
        // the back side.
        side = getIntent().getIntExtra("side", 0);

        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText(side == 0 ? "请将身份证正面放入框内" : "请将身份证反面放入框内");
        setContentView(tip);

        checkLicense();
    }

    /**
     * 联网授权，在后台线程进行
     */
    private void checkLicense() {
        final String uuid = Util.getUUIDString(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(IDCardScanActivity.this);
                IDCardQualityLicenseManager licenseManager =
                        new IDCardQualityLicenseManager(IDCardScanActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // Only a positive cached-license value counts as authorized; zero or a negative
                // value selects the network-failure message.
                final boolean authorized = licenseManager.checkCachedLicense() > 0;
                // Toast and finish must run on the UI thread, so the outcome is handed back there
                // rather than used on this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 有授权也需要识别引擎才能扫描，本构建没有，同样无法扫描
                        fail(authorized ? "身份证扫描暂不可用" : "初始化失败，请检查网络");
                    }
                });
            }
        }).start();
    }

    private void fail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        // The side is echoed back so the caller can tell which scan was cancelled.
        data.putExtra("side", side);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
