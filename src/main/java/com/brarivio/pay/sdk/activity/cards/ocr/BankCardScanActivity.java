/*
 * Shows a centred hint, then requests a card-scan license over the network on a background thread
 * and checks the cached license. Whatever the outcome, it posts back to the UI thread, shows a
 * toast chosen by whether a license was found, and finishes with RESULT_CANCELED.
 */
package com.brarivio.pay.sdk.activity.cards.ocr;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivio.pay.sdk.ocridcard.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

/**
 * 银行卡扫描页。
 * <p>
 * 扫描需要 Megvii 卡片识别的授权：进入页面先联网授权。授权失败时提示并以 RESULT_CANCELED 返回，
 * 调用页保持原样。扫描成功时按约定以结果码 15 返回银行编号 "BankNo" 与卡类型 "crdTyp"（"0" 借记卡、
 * "1" 信用卡，AuthBindCardActivity 读取）；本构建不含 Megvii 的识别引擎，所以不会产生扫描结果。
 */
public class BankCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText("请将银行卡正面放入框内");
        setContentView(tip);

        checkLicense();
    }

    /**
     * 联网授权，在后台线程进行
     */
    private void checkLicense() {
        // The string from Util.getUUIDString is read here, before the thread starts, and passed to
        // the license request.
        final String uuid = Util.getUUIDString(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(BankCardScanActivity.this);
                IDCardQualityLicenseManager licenseManager =
                        new IDCardQualityLicenseManager(BankCardScanActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // A positive value from checkCachedLicense counts as authorized.
                final boolean authorized = licenseManager.checkCachedLicense() > 0;
                // The toast and finish must run on the UI thread, so the result is posted back to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 有授权也需要识别引擎才能扫描，本构建没有，同样无法扫描
                        fail(authorized ? "银行卡扫描暂不可用" : "初始化失败，请检查网络");
                    }
                });
            }
        }).start();
    }

    private void fail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Callers get RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
