/*
 * Plain JUnit without Robolectric. It checks that toMd5 gives lowercase hex, that getJson builds a
 * JSON object from parallel key and value arrays, and that isTel accepts eleven-digit numbers
 * only.
 */
package com.jalsator.cailing.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MD5 and request body as login sends them, and the phone-number check. */
public class GeneralUtilsTest {

    @Test
    public void loginBodyCarriesLowerCaseHexMd5OfPassword() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", GeneralUtils.toMd5("123456"));
        String json = GeneralUtils.getJson(new String[]{"User_Phone", "User_Pwd"},
                new String[]{"13800138000", GeneralUtils.toMd5("123456")});
        // Keys keep their array order, so the whole string can be compared at once.
        assertEquals("{\"User_Phone\":\"13800138000\",\"User_Pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}", json);
    }

    @Test
    public void isTelAcceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(GeneralUtils.isTel("13800138000"));
        assertTrue(GeneralUtils.isTel("19912345678"));
        // A leading 1 alone is not enough: second digit 2 is refused, while 3 and 9 pass above.
        assertFalse(GeneralUtils.isTel("12800138000"));
        assertFalse(GeneralUtils.isTel("1380013800"));
        assertFalse(GeneralUtils.isTel("138001380001"));
        assertFalse(GeneralUtils.isTel("1380013800a"));
        assertFalse(GeneralUtils.isTel(null));
    }
}
