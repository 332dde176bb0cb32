/*
 * Runs the merchant-sign check off the UI thread: doInBackground posts the sign through
 * CertCheckTool.sendAndRecv and scans the reply for returnCode, then onPostExecute passes the
 * result and a fixed message to the IVerifyState listener.
 */
package com.brarivio.pay.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

public class VerifyMerchantSignTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private String merchantSign;
    public static final String MERCHANT_SIGN_VERIFY_PASSED = "000000";
    private IVerifyState doneListener;

    public void setDoneListener(IVerifyState doneListener) {
        this.doneListener = doneListener;
    }

    public VerifyMerchantSignTask(Context context, String sign) {
        this.context = context;
        this.merchantSign = sign;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String response;
        boolean success = false;
        try {
            // An IOException or an empty reply leaves success false; any returnCode=000000 pair
            // sets it true, e.g. "returnCode=000000&msg=ok", and later pairs never reset it.
            response = CertCheckTool.sendAndRecv(merchantSign);
            if (!TextUtils.isEmpty(response)) {
                String subcontent[] = response.split("&");
                for (int i = 0; i < subcontent.length; i++) {
                    String[] subcontent2 = subcontent[i].split("=");
                    if (subcontent2[0].equals("returnCode")) {
                        if (subcontent2[1].equals(MERCHANT_SIGN_VERIFY_PASSED)) {
                            success = true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // doneListener is used without a null check, so setDoneListener must be called before the
        // task finishes.
        if (aBoolean) {
            doneListener.taskDone(true, "商户证书验证成功");
        } else {
            doneListener.taskDone(false, "商户证书验证失败");
        }

    }


    public interface IVerifyState {
        void taskDone(boolean success, String msg);
    }
}
