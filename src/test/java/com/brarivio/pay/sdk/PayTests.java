package com.brarivio.pay.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.pay.sdk.activity.cards.AuthBindCardActivity;
import com.brarivio.pay.sdk.activity.recharge.RechargeCardsActivity;
import com.brarivio.pay.sdk.activity.recharge.RechargeInputMoneyActivity;
import android.widget.ListView;
import com.brarivio.pay.sdk.activity.register.SetPayPasswordActivity;
import com.brarivio.pay.sdk.activity.web.MerchantCode;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.view.UnClickedLittleButton;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandinServer;
import standin.server.pay.PayAccounts;
import standin.server.pay.PayGateway;

/** What the pay SDK tests share: the stand-in, a host app's part, and waiting for answers. */
public final class PayTests {

    /** A merchant that the stand-in knows (pay-seed.json). */
    public static final String MERCHANT = MerchantCode.MERC_ID_1;
    /** Pay password of the wallets that openWallet opens. */
    public static final String PAY_PWD = "135790";

    private PayTests() {
    }

    /** Starts the stand-in (its bank not settling) and sets the SDK's context, as a host app must. */
    public static PayGateway start() {
        StandinServer server = StandinServer.pointJvmHere();
        BangfubaoApplication.context = RuntimeEnvironment.getApplication();
        PayGateway.bankSettles = false;
        return server.routes.pay;
    }

    /** A host app's screen to call the SDK from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The phone of the wallet that openWallet(.., n, ..) opens. */
    public static String phone(String n) {
        return "13811" + n;
    }

    /**
     * Opens a wallet for host customer cust-&lt;n&gt; (phone 13811&lt;n, six digits&gt;, an ICBC
     * debit card, pay password PAY_PWD, the balance given) and authenticates it through
     * checkUserAuthentication, waiting until the SDK has the user info. Gives its USER_NO.
     */
    public static String openWallet(PayGateway pay, Activity host, String n, String name, String balance) throws Exception {
        String idNo = "11010119900101" + n.substring(2);
        String userNo = PayAccounts.open(pay, MERCHANT, "cust-" + n, name, idNo, phone(n), PAY_PWD,
                "6222020001000001113", balance);
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        Told told = new Told();
        BangfubaoHelper.getInstance().checkUserAuthentication(host, pay.merchSign(MERCHANT), "cust-" + n, name, phone(n),
                "00", idNo, "host-token-" + n, told, true, MERCHANT);
        await(() -> !told.said.isEmpty() && BangfubaoHelper.getInstance().isGetUserInfo());
        if (!told.said.get(0).equals("ok:身份验证通过")) {
            throw new AssertionError(told.said);
        }
        return userNo;
    }

    /** Runs the main looper until the condition holds (the SDK's answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits for the context to start another screen and gives its Intent. */
    public static Intent awaitStarted(Context context) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the screen to start another one of the given class and gives its Intent. */
    public static Intent awaitStarted(Activity from, Class<?> next) {
        Intent started = awaitStarted(from);
        if (!next.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started.getComponent().getClassName() + ", not " + next.getName());
        }
        return started;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a view; an UnClickedLittleButton takes one click per two real seconds, so its callback is called. */
    public static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = screen.findViewById(id);
        if (v instanceof UnClickedLittleButton) {
            ((UnClickedLittleButton) v).getCallback().onClickEnable(v);
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What an ISDKCallback was told, "ok:" or "fail:" first. */
    public static final class Told implements ISDKCallback {
        public final List<String> said = new ArrayList<>();

        @Override
        public void doSuccess(String message) {
            said.add("ok:" + message);
        }

        @Override
        public void doFail(String message) {
            said.add("fail:" + message);
        }
    }

    /** Calls checkUserAuthentication for the stand-in's merchant, as a host app does. */
    public static Told authenticate(PayGateway pay, Context context, String custId, String name, String phone, String idNo) {
        Told told = new Told();
        BangfubaoHelper.getInstance().checkUserAuthentication(context, pay.merchSign(MERCHANT), custId, name, phone,
                "00", idNo, "host-token-" + custId, told, true, MERCHANT);
        return told;
    }

    /** The ID number a test customer gets from its phone, 18 characters. */
    public static String idNo(String phone) {
        return "1101011990" + phone.substring(3);
    }

    /**
     * Opens a wallet for a new customer (SetPayPasswordActivity), then authenticates again so
     * that the SDK holds the linked user's session and info. Gives the callback of that call.
     */
    public static Told signIn(PayGateway pay, Activity host, String phone, String name, String payPassword) {
        String custId = "cust-" + phone;
        authenticate(pay, host, custId, name, phone, idNo(phone));
        SetPayPasswordActivity open = Robolectric.buildActivity(SetPayPasswordActivity.class, awaitStarted(host)).setup().get();
        ((EditText) open.findViewById(R.id.pge_set_pay_password_input_pwd)).setText(payPassword);
        ((EditText) open.findViewById(R.id.pge_set_pay_password_reinput_pwd)).setText(payPassword);
        ((TextView) open.findViewById(R.id.tv_set_pay_password_question_selected)).setText("我的出生地?");
        ((EditText) open.findViewById(R.id.et_set_pay_password_answer)).setText("北京");
        open.findViewById(R.id.btn_set_pay_password_confirm).performClick();
        awaitStarted(open);
        BangfubaoHelper.getInstance().setGetUserInfo(false);
        Told told = authenticate(pay, host, custId, name, phone, idNo(phone));
        await(() -> BangfubaoHelper.getInstance().isGetUserInfo());
        return told;
    }

    /** Binds a card on AuthBindCardActivity as a user would: number, phone, captcha, SMS code. */
    public static AuthBindCardActivity bindCard(PayGateway pay, String card, String phone) {
        AuthBindCardActivity screen = Robolectric.buildActivity(AuthBindCardActivity.class).setup().get();
        await(() -> ReflectionHelpers.getField(screen, "strImageVerifyCodeKey") != null);
        ((EditText) screen.findViewById(R.id.edt_crdNo)).setText(card);
        ((EditText) screen.findViewById(R.id.edt_masterTel)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_code)).setText(pay.book.captcha(ReflectionHelpers.getField(screen, "strImageVerifyCodeKey")));
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> ReflectionHelpers.getField(screen, "viewPopupWindow") != null);
        View popup = ReflectionHelpers.getField(screen, "viewPopupWindow");
        popup.findViewById(R.id.btn_code).performClick();
        await(() -> pay.book.smsCode(phone) != null);
        ((EditText) popup.findViewById(R.id.edt_smscode)).setText(pay.book.smsCode(phone));
        popup.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    /**
     * Recharges from the user's first bound card as a user would: RechargeCardsActivity, then on
     * RechargeInputMoneyActivity the amount, the pay password and the SMS code. Gives that screen.
     */
    public static RechargeInputMoneyActivity recharge(PayGateway pay, String amount, String payPassword, String phone) {
        RechargeCardsActivity cards = Robolectric.buildActivity(RechargeCardsActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.list_debit_card);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RechargeInputMoneyActivity screen = Robolectric.buildActivity(RechargeInputMoneyActivity.class, awaitStarted(cards))
                .setup().get();
        ((EditText) screen.findViewById(R.id.edt_amt)).setText(amount);
        ((EditText) screen.findViewById(R.id.legu_text_password1)).setText(payPassword);
        screen.findViewById(R.id.btn_next).performClick();
        await(() -> ReflectionHelpers.getField(screen, "mPopwindowView") != null);
        View popup = ReflectionHelpers.getField(screen, "mPopwindowView");
        String before = pay.book.smsCode(phone);
        popup.findViewById(R.id.btn_code).performClick();
        await(() -> pay.book.smsCode(phone) != null && !pay.book.smsCode(phone).equals(before));
        ((EditText) popup.findViewById(R.id.edt_smscode)).setText(pay.book.smsCode(phone));
        popup.findViewById(R.id.btn_ok).performClick();
        return screen;
    }
}
