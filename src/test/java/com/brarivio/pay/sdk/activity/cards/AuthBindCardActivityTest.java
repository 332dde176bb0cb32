/*
 * Robolectric tests for AuthBindCardActivity, each against a PayGateway started fresh in setUp
 * with a bare host Activity. One test signs a user in, binds a debit card and checks the result
 * code, the toast and the user that UserInfoManager holds. The other shows that a card number
 * missing from the card-bin table is refused by toast, and that the scan icon starts
 * BankCardScanActivity, which finishes itself with a failed-initialisation toast.
 */
package com.brarivio.pay.sdk.activity.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.activity.cards.ocr.BankCardScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class AuthBindCardActivityTest {

    private PayGateway pay;
    private Activity host;

    @Before
    public void setUp() {
        // Each test gets a newly started gateway, so a phone number signed in or a card bound here
        // does not carry into the other test.
        pay = PayTests.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bindsDebitCardWithCaptchaAndSmsAndBecomesStrongRealName() {
        PayTests.signIn(pay, host, "13810000004", "赵六", "135135");
        AuthBindCardActivity screen = PayTests.bindCard(pay, "6222020006000001", "13810000004");
        // The bind counts as done only once the screen finishes, so the result code and toast are
        // read after this wait.
        PayTests.await(screen::isFinishing);
        assertEquals(201, shadowOf(screen).getResultCode());
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        // The bind updates the current user in UserInfoManager: AUTH_STATE is expected to be "02"
        // and CARD_NUM to count exactly one card.
        assertEquals("02", UserInfoManager.getInstance().getCurrent().getAUTH_STATE());
        assertEquals("1", UserInfoManager.getInstance().getCurrent().getCARD_NUM());
    }

    @Test
    public void cardOutsideBinTableIsRefusedAndScanNeedsLicence() {
        PayTests.signIn(pay, host, "13810000005", "孙七", "135135");
        AuthBindCardActivity screen = Robolectric.buildActivity(AuthBindCardActivity.class).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.edt_crdNo)).setText("4111111111111111");
        // 4111111111111111 is not in the gateway's card-bin table, so submitting ends in a toast
        // and no bind.
        screen.findViewById(R.id.btn_submit).performClick();
        PayTests.awaitToast("卡bin查询表里无此卡");

        screen.findViewById(R.id.img_getBankCardNo).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(BankCardScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen is built from the very intent captured above, so it receives whatever
        // extras the bind screen put on it.
        BankCardScanActivity scanner = Robolectric.buildActivity(BankCardScanActivity.class, scan).setup().get();
        PayTests.await(scanner::isFinishing);
        assertEquals("初始化失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
