/*
 * Pins down the zero fallback, rounding and formatting rules of BigDecimalUtils by feeding it
 * string amounts and comparing the plain-string results.
 */
package com.solsarex.saas.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money arithmetic that order totals rest on (price x quantity, sums, averages). */
@RunWith(RobolectricTestRunner.class)
public class BigDecimalUtilsTest {

    @Test
    public void unreadableInputCountsAsZero() {
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.toBigDecimal(null));
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.toBigDecimal(""));
        // A partly numeric string is not parsed as 12; the whole value falls back to zero.
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.toBigDecimal("12a"));
        assertEquals("7.5", BigDecimalUtils.add("7.5", "abc").toPlainString());
    }

    @Test
    public void lineTotalsRoundHalfUpAndDropTrailingZeros() {
        // 3.3345 x 2 = 6.669; half-up rounding to 2 places gives 6.67, and truncation gives 6.66.
        assertEquals("6.67", BigDecimalUtils.mulRounding("3.3345", "2", 2).toPlainString());
        assertEquals("6.66", BigDecimalUtils.mulTrunc("3.3345", "2", 2).toPlainString());
        assertEquals("2.5", BigDecimalUtils.add("1.50", "1.00").toPlainString());
        assertEquals("100", BigDecimalUtils.mul("50", "2").toPlainString());
        // adds returns a String and skips the null operand: 1.10 + 2.205 = 3.305.
        assertEquals("3.305", BigDecimalUtils.adds("1.10", "2.205", null));
    }

    @Test
    public void divisionByZeroGivesZeroInsteadOfFailing() {
        // A zero divisor gives 0 instead of throwing ArithmeticException. 10 / 3 = 3.333... gives
        // 3.33 whether it is rounded or truncated.
        assertEquals("0", BigDecimalUtils.divRounding("10", "0", 2).toPlainString());
        assertEquals("3.33", BigDecimalUtils.divRounding("10", "3", 2).toPlainString());
        assertEquals("3.33", BigDecimalUtils.divTrunc("10", "3", 2).toPlainString());
    }
}
