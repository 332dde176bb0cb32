/*
 * Shows a hint, then on a worker thread requests a liveness license with the per-install ID from
 * ConUtil and checks the cached license. Both outcomes are posted to the UI thread and end in
 * fail. fail returns RESULT_OK with a JSON string whose resultcode is 0, so a caller has to judge
 * success from resultcode and not from the activity result code.
 */
package com.brarivio.pay.sdk.ocrliveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.brarivio.pay.sdk.ocrliveness.util.ConUtil;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测页。
 * <p>
 * 检测需要 Megvii 活体检测的授权：进入页面先联网授权。结果以 RESULT_OK 返回，"result" 为 JSON：
 * "resultcode" 是结果文字的字符串资源 id（成功为 R.string.verify_success，另带 "imgs"、"image_best"
 * 等图片），"result" 是结果说明。授权失败时 resultcode 为 0（不是任何成功结果），调用页提示授权失败。
 * 本构建不含 Megvii 的检测引擎，所以不会产生检测成功的结果。
 */
public class LivenessActivity extends Activity {

    /** 授权失败的结果码：不对应任何字符串资源，因此不会等于 verify_success */
    public static final int RESULT_CODE_AUTHORIZE_FAILED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText("请正对手机，保持光线充足");
        setContentView(tip);

        checkLicense();
    }

    /**
     * 联网授权，在后台线程进行
     */
    private void checkLicense() {
        final String uuid = ConUtil.getUUIDString(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(LivenessActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(LivenessActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // A positive cached-license value counts as authorized; anything else selects the
                // authorization-failure text.
                final boolean authorized = licenseManager.checkCachedLicense() > 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 有授权也需要检测引擎才能检测，本构建没有，同样无法检测
                        fail(authorized ? "活体检测暂不可用" : "授权失败");
                    }
                });
            }
        }).start();
    }

    private void fail(String msg) {
        JSONObject result = new JSONObject();
        try {
            // The same code is sent whether or not the license was obtained; only the result text
            // differs.
            result.put("resultcode", RESULT_CODE_AUTHORIZE_FAILED);
            result.put("result", msg);
        } catch (JSONException e) {
            // put 只在键为空或数值非法时抛出
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        // RESULT_OK is used on this path too, so the JSON always reaches the caller through the
        // extras.
        setResult(RESULT_OK, data);
        finish();
    }
}
