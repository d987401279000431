/*
 * Calls the static Validate checks directly with accepted and refused samples, with no Android
 * runner.
 */
package com.quaberen.agmegm.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The input rules that the login and registration forms check before they send anything.
 */
public class ValidateTest {

    @Test
    public void phoneInputAcceptsOnlyThaiMobilePrefixes() {
        // isPhoneCharacter judges input as it is typed: 0 and 081 pass as prefixes, 07 and 1 do
        // not, and eleven digits are too many.
        assertTrue(Validate.isPhoneCharacter("0"));
        assertTrue(Validate.isPhoneCharacter("081"));
        assertFalse(Validate.isPhoneCharacter("07"));
        assertFalse(Validate.isPhoneCharacter("1"));
        assertFalse(Validate.isPhoneCharacter("08123456789"));
        // A complete ten-digit number passes with 08 and fails with 07.
        assertTrue(Validate.mobileNumberValidate("0812345678"));
        assertFalse(Validate.mobileNumberValidate("0712345678"));
    }

    @Test
    public void emailAndIdCardRules() {
        assertTrue(Validate.emailValidate("holder@example.co.th"));
        assertFalse(Validate.emailValidate("holder@example"));
        // The dashed 13-digit form passes, while 14 digits do not.
        assertTrue(Validate.idcardValidate("1-2345-67890-12-3"));
        assertFalse(Validate.idcardValidate("12345678901234"));
    }
}
