/*
 * Checks the bank card validator against one Luhn-valid number, the same number with its last
 * digit changed, and one with a letter inside. A second test checks that the app's string
 * resources resolve under a bare Application.
 */
package com.brarivio.pay.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuhmCheckBankCardTest {

    @Test
    public void appResourcesLoad() {
        assertEquals("EVA", RuntimeEnvironment.getApplication().getString(com.zallero.eva.R.string.app_name));
    }

    @Test
    public void bankCardNumberPassesOnlyWithItsLuhnCheckDigit() {
        // Luhn sum: doubling every second digit from the right gives 7 × 2 + 4 × 2 = 22, and the
        // eight undoubled ones add 8, making 30, a multiple of ten.
        assertTrue(LuhmCheckBankCard.checkBankCard("4111111111111111"));
        // A last digit of 2 makes the sum 31, which is not a multiple of ten.
        assertFalse(LuhmCheckBankCard.checkBankCard("4111111111111112"));
        assertFalse(LuhmCheckBankCard.checkBankCard("41111111111a1111"));
    }
}
