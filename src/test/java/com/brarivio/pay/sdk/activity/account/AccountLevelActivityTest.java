/*
 * Walks one signed-in wallet from having no ID photo to a shown account level, through
 * BangfubaoHelper.checkAccountLevel. The ID and liveness screens cannot complete their setup here,
 * so the test sets the scanned card bytes on IDVerfyActivity and calls its private
 * getIdCardMessage through reflection. It then drives IDVerfyMsgActivity and the card binding with
 * the PayTests helpers. Each step waits with PayTests.await or awaitToast, because the SDK's
 * answers arrive on other threads and reach the main looper later.
 */
package com.brarivio.pay.sdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.register.ocr.FaceVerfyActivity;
import com.brarivio.pay.sdk.activity.register.ocr.IDVerfyActivity;
import com.brarivio.pay.sdk.activity.register.ocr.IDVerfyMsgActivity;
import com.brarivio.pay.sdk.dialog.AnthUpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class AccountLevelActivityTest {

    /**
     * checkAccountLevel first prompts the upgrade (no ID photo on file) → IDVerfyActivity,
     * whose Megvii licence is refused; from behind it, the scanned card goes through OCR
     * (app4080110In), IDVerfyMsgActivity's check and save (app4080160In, app4080140In) puts the
     * photo on file; with a card bound, the level screen opens.
     */
    @Test
    public void upgradesWithScannedIdThenShowsAccountLevel() {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13811080001";
        // signIn opens a fresh wallet, so no ID photo is on file yet and PHOTO_FLAG reads 0.
        PayTests.signIn(pay, host, phone, "孙证", "808080");
        assertEquals("0", UserInfoManager.getInstance().getCurrent().getPHOTO_FLAG());

        BangfubaoHelper.getInstance().checkAccountLevel(host);
        // With PHOTO_FLAG at 0 the helper shows AnthUpgradeDialog instead of the level screen, and
        // the dialog's OK button leads to IDVerfyActivity.
        PayTests.await(() -> ShadowDialog.getLatestDialog() instanceof AnthUpgradeDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_ok).performClick();
        Intent next = PayTests.awaitStarted(host);
        assertEquals("INNER", next.getStringExtra("fromChanle"));
        IDVerfyActivity scan = Robolectric.buildActivity(IDVerfyActivity.class, next).setup().get();
        // The licence check fails during setup and toasts, and the test carries on by setting the
        // screen's private scan fields itself.
        PayTests.awaitToast("初始化失败，请检查网络");

        // what the two scans would hand over; a front the OCR cannot read is refused
        ReflectionHelpers.setField(scan, "idcardImgFrontData", "照片".getBytes(StandardCharsets.UTF_8));
        // Only the back side is valid at this step. side puts each field on its own line.
        ReflectionHelpers.setField(scan, "idcardImgBackData", side("签发机关:北京市公安局", "有效期限:2015.01.01-2035.01.01"));
        ReflectionHelpers.callInstanceMethod(scan, "getIdCardMessage");
        // The front bytes hold no fields, so recognition fails and the user is asked to photograph
        // the front again.
        PayTests.awaitToast("身份证正面识别失败，请重新拍摄");
        // The front's ID number is the account's own: idNo(13811080001) = 1101011990 + 11080001 =
        // 110101199011080001, so the later comparison accepts it.
        ReflectionHelpers.setField(scan, "idcardImgFrontData", side("姓名:孙证", "性别:女", "民族:汉",
                "出生:1990.01.01", "住址:北京市东城区", "公民身份号码:" + PayTests.idNo(phone)));
        ReflectionHelpers.callInstanceMethod(scan, "getIdCardMessage");
        // A readable front makes the scan screen start IDVerfyMsgActivity with the recognised name
        // and number already filled in.
        IDVerfyMsgActivity msg = Robolectric.buildActivity(IDVerfyMsgActivity.class, PayTests.awaitStarted(scan)).setup().get();
        EditText idNo = msg.findViewById(R.id.edt_idverfymsg_idno);
        assertEquals(PayTests.idNo(phone), idNo.getText().toString());
        assertEquals("孙证", ((TextView) msg.findViewById(R.id.edt_idverfymsg_name)).getText().toString());

        // another ID number than the account's is refused on the screen
        idNo.setText("110101199001011234");
        // The typed number is compared with the account's before anything is saved. awaitToast
        // resets the toast record, so the retry below is checked against its own toast and not
        // this one.
        msg.findViewById(R.id.btn_idverfymsg_nextpage).performClick();
        PayTests.awaitToast(msg.getString(R.string.FACE_IDVERFY_ERROR_TIP));
        idNo.setText(PayTests.idNo(phone));
        msg.findViewById(R.id.btn_idverfymsg_nextpage).performClick();
        PayTests.awaitToast(msg.getString(R.string.FACE_VERFY_CARTIFICATE_SUCCESS_));
        // The photo flag changes to 1 some time after the success toast, so the test waits for it.
        PayTests.await(() -> "1".equals(UserInfoManager.getInstance().getCurrent().getPHOTO_FLAG()));
        // Success finishes both the form and the scan screen behind it.
        assertTrue(msg.isFinishing() && scan.isFinishing());

        // liveness: its licence is refused too
        Robolectric.buildActivity(FaceVerfyActivity.class, new Intent().putExtra("idcard_info",
                ReflectionHelpers.<java.io.Serializable>getField(msg, "mIdCardInfo"))).setup();
        // FaceVerfyActivity is given the card info read from the form's private mIdCardInfo, and
        // it reports the same licence failure as the scan screen.
        PayTests.awaitToast("初始化失败，请检查网络");

        // the level screen asks for a strong real name: a bound card
        PayTests.await(PayTests.bindCard(pay, "6222020014000027", phone)::isFinishing);
        // bindCard returns after its last click, so waiting for its screen to finish confirms the
        // binding. refreshUserInfo then reloads the user so that isStrongRealName can become true.
        BangfubaoHelper.getInstance().refreshUserInfo(host);
        PayTests.await(BangfubaoHelper.getInstance()::isStrongRealName);
        // With the photo on file and a strong real name, checkAccountLevel starts
        // AccountLevelActivity directly, with no prompt.
        BangfubaoHelper.getInstance().checkAccountLevel(host);
        AccountLevelActivity level = Robolectric.buildActivity(AccountLevelActivity.class, PayTests.awaitStarted(host))
                .setup().get();
        TextView shown = level.findViewById(R.id.tv_account_level);
        // The level text is filled in after a server answer, so the test waits for it; 中 is the
        // level this wallet reaches.
        PayTests.await(() -> "中".equals(shown.getText().toString()));
        // The phone is masked to its first three and last four digits, so 13811080001 becomes
        // (138****0001).
        assertEquals("(138****0001)", ((TextView) level.findViewById(R.id.tv_account_phone)).getText().toString());
    }

    /**
     * Returns the UTF-8 bytes of the lines joined by newlines. For example, side("a", "b") gives
     * three bytes: a, newline, b.
     */
    private static byte[] side(String... lines) {
        return String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
    }
}
