/*
 * Pins the StringUtil rules that forms and lists depend on: the empty checks, the shape of mobile
 * numbers and email addresses, today's date strings, and the conversion of day strings to epoch
 * milliseconds at local midnight. The due date and coupon tests compare these values with now to
 * decide past or usable. day(n) builds the expected yyyy-MM-dd string n days from now in the
 * default time zone.
 */
package com.telbelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class StringUtilTest {

    private static String day(int offsetDays) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so day(1) on the last of a month gives
        // the first of the next.
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void emptyMeansNullOrNoCharacters() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertFalse(StringUtil.isNotEmpty(""));
        // callers trim input themselves before asking
        assertTrue(StringUtil.isNotEmpty(" "));
        assertTrue(StringUtil.isNotEmpty("0"));
    }

    @Test
    public void phoneRuleAcceptsElevenDigitMobileNumbersOnly() {
        assertTrue(StringUtil.isPhone("13800000000"));
        assertTrue(StringUtil.isPhone("15912345678"));
        // Prefixes 138, 159 and 199 pass, while 128 and 238 fail below, so the second digit
        // matters as well as the first.
        assertTrue(StringUtil.isPhone("19900001111"));

        assertFalse(StringUtil.isPhone(null));
        assertFalse(StringUtil.isPhone(""));
        assertFalse(StringUtil.isPhone("1380000000"));
        assertFalse(StringUtil.isPhone("138000000001"));
        assertFalse(StringUtil.isPhone("12800000000"));
        assertFalse(StringUtil.isPhone("23800000000"));
        assertFalse(StringUtil.isPhone("1380000000a"));
        // No trimming is done: a leading space alone makes the number fail.
        assertFalse(StringUtil.isPhone(" 13800000000"));
        assertFalse(StringUtil.isPhone("400-1234-567"));
    }

    @Test
    public void emailRuleNeedsNameAtAndDottedDomain() {
        assertTrue(StringUtil.isCorrectEmail("mama@example.com"));
        assertTrue(StringUtil.isCorrectEmail("li.na_01@mail.example.cn"));

        assertFalse(StringUtil.isCorrectEmail(null));
        assertFalse(StringUtil.isCorrectEmail(""));
        assertFalse(StringUtil.isCorrectEmail("mama"));
        assertFalse(StringUtil.isCorrectEmail("mama@example"));
        assertFalse(StringUtil.isCorrectEmail("@example.com"));
        assertFalse(StringUtil.isCorrectEmail("mama@.com"));
        assertFalse(StringUtil.isCorrectEmail("ma ma@example.com"));
        // Two at-signs, a space, or a missing name, domain or dot all fail.
        assertFalse(StringUtil.isCorrectEmail("mama@@example.com"));
    }

    @Test
    public void todayIsShownAndSentAsYearMonthDay() {
        // Sampled before and after the calls, so a run that crosses midnight still passes against
        // either day.
        String before = day(0);
        String shown = StringUtil.NowString();
        String sent = StringUtil.getCurrentTime();
        String coupon = StringUtil.refFormatNowDate();
        String after = day(0);
        for (String s : new String[] { shown, sent, coupon }) {
            assertTrue(s, s.matches("\\d{4}-\\d{2}-\\d{2}"));
            // All three methods return the same yyyy-MM-dd form for today.
            assertTrue(s, s.equals(before) || s.equals(after));
        }
    }

    @Test
    public void dueDateIsMidnightOfThatDayAndTodayCountsAsPast() {
        // GregorianCalendar uses the default zone at 00:00, so timeToMsec must read the day in
        // local time.
        long expected = new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis();
        assertEquals(expected, StringUtil.timeToMsec("2024-03-05"));

        long now = StringUtil.timeToMillisecond();
        // timeToMillisecond is the current time, checked to within a minute.
        assertTrue(Math.abs(System.currentTimeMillis() - now) < 60000);
        // callers keep a stored due date only while !(now > timeToMsec(duedate))
        assertTrue(now > StringUtil.timeToMsec(day(-1)));
        // Today's own midnight is already behind now, so a due date of today already reads as
        // past.
        assertTrue(now > StringUtil.timeToMsec(StringUtil.getCurrentTime()));
        assertFalse(now > StringUtil.timeToMsec(day(1)));
        assertFalse(now > StringUtil.timeToMsec("2099-12-31"));
    }

    @Test
    public void missingDueDateParsesToZero() {
        // MakeBreastActivity converts the stored value before checking that it is there
        assertEquals(0, StringUtil.timeToMsec(""));
        // Text that is not a date also gives 0 instead of throwing.
        assertEquals(0, StringUtil.timeToMsec("请选择"));
        // Zero lies before now, so a missing due date reads as past.
        assertTrue(StringUtil.timeToMillisecond() > StringUtil.timeToMsec(""));
    }

    @Test
    public void couponIsUsableFromItsStartDayOn() {
        long today = StringUtil.toTimeMillis(StringUtil.refFormatNowDate());
        // toTimeMillis on today's string gives the same local midnight as timeToMsec.
        assertEquals(StringUtil.timeToMsec(day(0)), today);
        // UnUserCouponAdapter: usable when today >= start
        assertTrue(today >= StringUtil.toTimeMillis(day(-30)));
        assertTrue(today >= StringUtil.toTimeMillis(day(0)));
        assertFalse(today >= StringUtil.toTimeMillis(day(1)));
        // a start time with a clock part counts from its day
        assertEquals(StringUtil.toTimeMillis("2024-03-05"), StringUtil.toTimeMillis("2024-03-05 10:30:00"));
        // A past start day lies before the current moment.
        assertTrue(new Date(StringUtil.toTimeMillis("2024-03-05")).before(new Date()));
    }
}
