/*
 * Checks that a second host customer id for the same person is linked to that person's existing
 * wallet instead of opening a new one. signIn opens the wallet under cust-<phone>. Authenticating
 * cust-other-<phone> with the same name, phone and ID number then lists that wallet on
 * AccountAssociationActivity, and entering its pay password links it. A further authentication of
 * the new id then answers its callback.
 */
package com.brarivio.pay.sdk.activity.association;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivio.pay.sdk.PayTests;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.common.ResultAccountAssociation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.pay.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class AccountAssociationActivityTest {

    @Test
    public void secondCustomerOfSamePersonLinksExistingWallet() {
        PayGateway pay = PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = "13810000003";
        PayTests.signIn(pay, host, phone, "王五", "112233");

        PayTests.authenticate(pay, host, "cust-other-" + phone, "王五", phone, PayTests.idNo(phone));
        Intent intent = PayTests.awaitStarted(host);
        AccountAssociationActivity list = Robolectric.buildActivity(AccountAssociationActivity.class, intent).setup().get();
        ListView accounts = list.findViewById(R.id.lv_account_association_account_list);
        // Exactly one wallet matches the person, the one signIn opened, and it must be selected
        // before the next-step button is pressed.
        assertEquals(1, accounts.getAdapter().getCount());
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        list.findViewById(R.id.btn_account_association_do_next_step).performClick();

        AccountAssoPayPwdInputActivity pwd = Robolectric.buildActivity(AccountAssoPayPwdInputActivity.class,
                PayTests.awaitStarted(list)).setup().get();
        ((EditText) pwd.findViewById(R.id.pay_password)).setText("112233");
        // The password entered is the one signIn set, 112233, and with it the link goes through to
        // ResultAccountAssociation.
        pwd.findViewById(R.id.btn_ok).performClick();
        assertEquals(ResultAccountAssociation.class.getName(), PayTests.awaitStarted(pwd).getComponent().getClassName());

        // Now that the link is made, the callback of this same customer id is checked for an ok
        // answer.
        PayTests.Told told = PayTests.authenticate(pay, host, "cust-other-" + phone, "王五", phone, PayTests.idNo(phone));
        PayTests.await(() -> !told.said.isEmpty());
        assertEquals("ok:身份验证通过", told.said.get(0));
    }
}
