/*
 * Checks IdcardValidator against hand-picked numbers without an Android runtime. The 18-character
 * cases cover a correct MOD 11-2 check character in upper or lower case, a wrong one, impossible
 * or out-of-range birth dates, unknown area codes, and bad length or characters. 15-digit numbers
 * are checked for date and area code, with no check character. withCheck builds 18-character
 * numbers with the right check character, so such a case can fail only for its date or area.
 */
package com.ab.base.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Plain JUnit: IdcardValidator has no Android dependency.
 */
public class IdcardValidatorTest {

    @Test
    public void valid18DigitNumbersPass() {
        // Check characters worked out by hand with the MOD 11-2 weights.
        assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(IdcardValidator.isValidatedAllIdcard("440304199001010011"));
        assertTrue(IdcardValidator.isValidatedAllIdcard("110101199003074477"));
        // 2000 is a leap year, so 29 February exists.
        assertTrue(IdcardValidator.isValidatedAllIdcard("11010120000229123X"));
    }

    @Test
    public void lowerCaseXIsAccepted() {
        // Differs from the first valid case only in the case of its final X.
        assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002x"));
    }

    @Test
    public void checkCharacterIsComputedWithMod11Weights() {
        // getCheckCode takes the 17-digit body and returns a char, so these expect the same final
        // characters as the valid numbers above.
        assertEquals('X', IdcardValidator.getCheckCode("11010519491231002"));
        assertEquals('1', IdcardValidator.getCheckCode("44030419900101001"));
        assertEquals('7', IdcardValidator.getCheckCode("11010119900307447"));
    }

    @Test
    public void wrongCheckCharacterFails() {
        // Each is a valid number from above with its last character changed.
        assertFalse(IdcardValidator.isValidatedAllIdcard("110105194912310021"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("440304199001010012"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("110101199003074478"));
    }

    @Test
    public void badBirthDateFails() {
        // Each number below carries the check character that is right for its first 17 digits,
        // so only the date makes it fail.
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("11010119900230123"))); // 30 Feb
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("11010119901301123"))); // month 13
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("11010119900100123"))); // day 0
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("11010119010229123"))); // 1901 not leap
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("11010118991231123"))); // before 1900
        // A birth year of 2999 lies after the current date on any present clock.
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("11010129991231123"))); // future
    }

    @Test
    public void badAreaCodeFails() {
        // Same body as the valid 110101199003074477 with only the leading area digits changed;
        // withCheck recomputes the last character for the new body.
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("99010119900307447")));
        assertFalse(IdcardValidator.isValidatedAllIdcard(withCheck("00010119900307447")));
    }

    @Test
    public void badLengthOrCharactersFail() {
        // null and empty input must return false rather than throw.
        assertFalse(IdcardValidator.isValidatedAllIdcard(null));
        assertFalse(IdcardValidator.isValidatedAllIdcard(""));
        // Lengths of 17 and 19 sit on either side of 18, and the 16-character case matches neither
        // 15 nor 18.
        assertFalse(IdcardValidator.isValidatedAllIdcard("11010519491231002"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("11010519491231002X1"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("1101051949123100"));
        // A letter inside the body, or an X anywhere but the last place, fails even at length 18.
        assertFalse(IdcardValidator.isValidatedAllIdcard("1101A5194912310021"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("X10105194912310021"));
    }

    @Test
    public void fifteenDigitNumbers() {
        // 15 digits: area code, yyMMdd in the 1900s, sequence; no check character.
        assertTrue(IdcardValidator.isValidatedAllIdcard("110105491231002"));
        assertTrue(IdcardValidator.isValidatedAllIdcard("440304800229001")); // 1980 leap year
        assertFalse(IdcardValidator.isValidatedAllIdcard("440304810229001")); // 1981 not leap
        assertFalse(IdcardValidator.isValidatedAllIdcard("110105491331002")); // month 13
        assertFalse(IdcardValidator.isValidatedAllIdcard("990105491231002")); // area code
        // X is not allowed in a 15-digit number, which has no check character.
        assertFalse(IdcardValidator.isValidatedAllIdcard("11010549123100X"));
    }

    private static String withCheck(String body17) {
        // Appending the char adds the character itself, giving 18 characters.
        return body17 + IdcardValidator.getCheckCode(body17);
    }
}
