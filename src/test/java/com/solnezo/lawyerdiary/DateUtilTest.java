/*
 * Checks DateUtil's dd/MM/yyyy parsing, checking, formatting, comparing and day counting, and its
 * conversion of H:m times to 12-hour text.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnezo.lawyerdiary.utils.DateUtil;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void dateRules() {
        assertTrue(DateUtil.isDateCorrect("28/02/2026"));
        // A day that does not exist in the month is rejected, not rolled into March.
        assertFalse(DateUtil.isDateCorrect("31/02/2026"));
        assertFalse(DateUtil.isDateCorrect("2026-02-28"));
        assertFalse(DateUtil.isDateCorrect(""));
        assertNull(DateUtil.getDateStringArray("not a date"));
        // The parsed array is year, zero-based month and day, so December comes back as 11.
        assertArrayEquals(new int[]{2026, 11, 16}, DateUtil.getDateStringArray("16/12/2026"));
        // genDateString also takes a zero-based month, so month 0 gives "01" and the day is
        // padded: 5 becomes "05".
        assertEquals("05/01/2027", DateUtil.genDateString(2027, 0, 5));
        assertEquals("Wed, 16 Dec 2026", DateUtil.getDateinEEEddMMMYYYYFormat("16/12/2026"));
        assertEquals("", DateUtil.getDateinEEEddMMMYYYYFormat(null));

        assertTrue(DateUtil.isDtVal1GreaterThanDtVal2("01/01/2027", "31/12/2026"));
        // The comparison is strict, so equal dates give false.
        assertFalse(DateUtil.isDtVal1GreaterThanDtVal2("31/12/2026", "31/12/2026"));
        assertFalse(DateUtil.isDtVal1GreaterThanDtVal2("02/12/2026", "10/12/2026"));
        assertTrue(DateUtil.isSunday("20/12/2026"));
        assertFalse(DateUtil.isSunday("21/12/2026"));
        long first = DateUtil.getStringToDate("01/03/2026").getTime();
        long eighth = DateUtil.getStringToDate("08/03/2026").getTime();
        assertEquals(7, DateUtil.getDateDifferenceinDays(first, eighth));
        long endOfMarch = DateUtil.getStringToDate("31/03/2026").getTime();
        // From 1 March to 31 March counts as 30 days, the same difference as the 7 between the 1st
        // and the 8th.
        assertEquals(30, DateUtil.getDateDifferenceinDays(first, endOfMarch));

        // Accepts unpadded hour and minute, the form in which reminder times are stored, and pads
        // both.
        assertEquals("07:05 AM", DateUtil.convertHHmmTohhmma("7:5"));
        assertEquals("07:30 PM", DateUtil.convertHHmmTohhmma("19:30"));
        // Hour 0 is written as 12 AM.
        assertEquals("12:00 AM", DateUtil.convertHHmmTohhmma("0:0"));
    }
}
