/*
 * Checks DsNumberUtil's rules for number text and its formatting. The tests cover what counts as a
 * number, zero padding, and thousands grouping with a set number of decimals. They also cover the
 * relative change between two BigDecimals, shown as a percentage, including zero, null and
 * negative sides.
 */
package com.zalmevel.datasource.utils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DsNumberUtilTest {

    @Test
    void formatsNumbers() {
        assertTrue(DsNumberUtil.isNumber("1234"));
        // add0 pads a single digit to two places, and it returns "00" for non-numeric text.
        assertEquals("07", DsNumberUtil.add0("7"));
        assertEquals("12", DsNumberUtil.add0("12"));
        // 1234.5678 rounded to three decimals becomes 1,234.568.
        assertEquals("1,234.568", DsNumberUtil.handleDecimalLength("1234.5678", 3));
        // A decimals argument of -1 gives two places, here and in handleDecimalLength.
        assertEquals("1,234.50", DsNumberUtil.formatToThousands("1234.5", -1));
        assertEquals("1,234,567.50", DsNumberUtil.changeToThousands("1234567.50"));
        // changeToThousands keeps the decimals as given.
        assertEquals("1,234", DsNumberUtil.changeToThousands("1234"));
    }

    @Test
    void numberRules() {
        // isNumber accepts grouping commas and a leading minus but needs digits on both sides of a
        // single decimal point.
        assertTrue(DsNumberUtil.isNumber("1,234.5"));
        assertTrue(DsNumberUtil.isNumber("-12"));
        assertFalse(DsNumberUtil.isNumber(null));
        assertFalse(DsNumberUtil.isNumber("-"));
        assertFalse(DsNumberUtil.isNumber(".5"));
        assertFalse(DsNumberUtil.isNumber("5."));
        assertFalse(DsNumberUtil.isNumber("1.2.3"));
        assertFalse(DsNumberUtil.isNumber("12a"));
        assertEquals("00", DsNumberUtil.add0("seven"));
        assertEquals("0.00", DsNumberUtil.handleDecimalLength("seven", -1));
        // Negative and already-grouped text come back unchanged.
        assertEquals("-1234", DsNumberUtil.changeToThousands("-1234"));
        assertEquals("1,234", DsNumberUtil.changeToThousands("1,234"));
    }

    @Test
    void percentChange() {
        // The change is measured against the second value: (12 - 10) / 10 = 0.2.
        assertEquals(0.2, DsNumberUtil.countDecimal(new BigDecimal(12), new BigDecimal(10)));
        assertEquals("20%", DsNumberUtil.percentBigDecimal(new BigDecimal(12), new BigDecimal(10)));
        // (7 - 8) / 8 = -0.125, shown with two decimals as -12.50%.
        assertEquals("-12.50%", DsNumberUtil.percentBigDecimal(new BigDecimal(7), new BigDecimal(8), 2));
        // With -1 the percentage keeps two significant digits: 0.25 gives 25%, 0.0123 gives 1.2%,
        // and 0.00001 gives 0.0010%.
        assertEquals("25%", DsNumberUtil.formatToPercent(0.25, -1));
        assertTrue(DsNumberUtil.isValidToCount(BigDecimal.ONE));
    }

    @Test
    void percentChangeWithMissingSides() {
        // A negative base is used by size: (5 - (-10)) / 10 = 1.5.
        assertEquals(1.5, DsNumberUtil.countDecimal(new BigDecimal(5), new BigDecimal(-10)));
        // Values compare by value, so 10 against 10.0 gives 0 despite their different scales.
        assertEquals(0, DsNumberUtil.countDecimal(new BigDecimal(10), new BigDecimal("10.0")));
        // A zero or null base yields 1 for a nonzero first value, a null first value yields -1,
        // and zero against null yields 0.
        assertEquals(1, DsNumberUtil.countDecimal(new BigDecimal(10), null));
        assertEquals(1, DsNumberUtil.countDecimal(new BigDecimal(10), BigDecimal.ZERO));
        assertEquals(-1, DsNumberUtil.countDecimal(null, new BigDecimal(10)));
        assertEquals(0, DsNumberUtil.countDecimal(BigDecimal.ZERO, null));
        // isValidToCount is false for zero and null, the bases that countDecimal treats specially.
        assertFalse(DsNumberUtil.isValidToCount(BigDecimal.ZERO));
        assertFalse(DsNumberUtil.isValidToCount(null));
        assertEquals("1.2%", DsNumberUtil.formatToPercent(0.0123, -1));
        assertEquals("0.12%", DsNumberUtil.formatToPercent(0.00123, -1));
        assertEquals("0.0010%", DsNumberUtil.formatToPercent(0.00001, -1));
    }
}
