/*
 * Checks DsDateUtil's helpers, which mostly take and return date text. They format and parse,
 * choose a parse pattern from the text's length, and find week, month, quarter and year bounds.
 * They also do date arithmetic and comparison and handle null or unparseable input. Fixed dates
 * near month ends, leap days and year ends pin the edge cases. Tests built on the current date
 * work out their expectations with java.time at run time, so they hold on any day.
 */
package com.zalmevel.datasource.utils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DsDateUtilTest {

    /**
     * Builds Date values from text; parseToDateTime picks its pattern from the text's length.
     */
    private static Date dt(String text) {
        return DsDateUtil.parseToDateTime(text);
    }

    @Test
    void formatsAndParsesDates() {
        Date date = dt("2024-02-14 10:20:30");
        assertEquals("2024-02-14", DsDateUtil.getDate(date));
        // getDateTime drops the seconds, while getFullDate keeps them.
        assertEquals("2024-02-14 10:20", DsDateUtil.getDateTime(date));
        assertEquals("2024-02-14 10:20:30", DsDateUtil.getFullDate(date));
        assertEquals("14.02.2024", DsDateUtil.getDate(date, "dd.MM.yyyy"));
        // The int overload adds days to text, so 2024-02-14 plus 2 gives 2024-02-16; with a Date
        // and a pattern, -1 steps back one day.
        assertEquals("2024-02-16", DsDateUtil.getDate("2024-02-14", 2));
        assertEquals("2024/02/13", DsDateUtil.getDate(date, -1, "yyyy/MM/dd"));
        // A java.sql.Timestamp is a Date, so the Date overload formats it.
        assertEquals("10:20", DsDateUtil.getDate(new Timestamp(date.getTime()), "HH:mm"));
        assertEquals("2024/02/14 10:20", DsDateUtil.formatDate("2024-02-14 10:20:30", "yyyy/MM/dd HH:mm"));
        // A null pattern falls back to the full yyyy-MM-dd HH:mm:ss form.
        assertEquals("2024-02-14 10:20:30", DsDateUtil.formatDate(date.getTime(), null));
        // stampToTime takes epoch milliseconds as text and keeps only the time of day.
        assertEquals("10:20:30", DsDateUtil.stampToTime(String.valueOf(date.getTime())));
        assertEquals("10:20", DsDateUtil.formatTime("10:20:30"));
        Calendar cal = DsDateUtil.getCalendar("2024-02-14 10:20");
        assertEquals(20, cal.get(Calendar.MINUTE));
        assertEquals("2024", DsDateUtil.getYear(cal));
        // getMonth is one-based and unpadded, so February gives "2" rather than Calendar's 1 or
        // "02".
        assertEquals("2", DsDateUtil.getMonth(cal));
        assertEquals("14", DsDateUtil.getDate(cal));
    }

    @Test
    void parseToDateTimeChoosesPatternByLength() {
        // Missing parts default to their start: "2024" becomes January 1 at midnight, and
        // "2024-02" the first of February.
        assertEquals("2024-01-01 00:00:00", DsDateUtil.getFullDate(dt("2024")));
        assertEquals("2024-02-01 00:00:00", DsDateUtil.getFullDate(dt("2024-02")));
        assertEquals("2024-02-14 00:00:00", DsDateUtil.getFullDate(dt("2024-02-14")));
        assertEquals("2024-02-14 10:20:00", DsDateUtil.getFullDate(dt("2024-02-14 10:20")));
        // Anything past the minutes, here seconds and a fraction, is dropped, so the seconds come
        // out as 00.
        assertEquals("2024-02-14 10:20:00", DsDateUtil.getFullDate(dt("2024-02-14 10:20:30.5")));
        // Slash-separated text fits no pattern and gives null instead of an exception; getCalendar
        // does the same with non-date text.
        assertNull(DsDateUtil.parseToDate("14/02/2024"));
        assertNull(DsDateUtil.getCalendar("later"));
    }

    @Test
    void emptyInputsAndLengthsOfDateTimeText() {
        // A null date gives an empty string, not null.
        assertEquals("", DsDateUtil.getDate((Date) null, 0, null));
        // A timestamp of 0 counts as missing and yields an empty string.
        assertEquals("", DsDateUtil.formatDate(0L, "yyyy"));
        // formatDateTime pads minute-precision text with :00, cuts fractional seconds, and leaves
        // a bare date as it is.
        assertEquals("2024-02-14 10:20:00", DsDateUtil.formatDateTime("2024-02-14 10:20"));
        assertEquals("2024-02-14 10:20:30", DsDateUtil.formatDateTime("2024-02-14 10:20:30.123"));
        assertEquals("2024-02-14", DsDateUtil.formatDateTime("2024-02-14"));
    }

    @Test
    void periodBounds() {
        // Weeks run Monday to Sunday, so Wednesday 2024-02-14 falls in 2024-02-12 to 2024-02-18.
        assertEquals("2024-02-12", DsDateUtil.getFirstDayOfWeek("2024-02-14"));
        assertEquals("2024-02-18", DsDateUtil.getLastDayOfWeek("2024-02-14"));
        assertEquals("2024-02-01", DsDateUtil.getFirstDayOfMonth("2024-02-14"));
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("2024-02-29", DsDateUtil.getLastDayOfMonth("2024-02-14"));
        // November is in the October-to-December quarter.
        assertEquals("2024-10-01", DsDateUtil.getFirstDayOfQuarter("2024-11-05"));
        assertEquals("2024-12-31", DsDateUtil.getLastDayOfQuarter("2024-11-05"));
        assertEquals("2024-01-01", DsDateUtil.getFirstDayOfYear("2024-06-15"));
        assertEquals("2024-12-31", DsDateUtil.getLastDayOfYear("2024-06-15"));
        // The week numbers here match ISO numbering: 2024 starts on a Monday, so February 12 to 18
        // is week 7.
        assertEquals(7, DsDateUtil.getWeekOfYear(dt("2024-02-14")));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The same date and first number give different days as the last two arguments change: 30
        // days back for 0,0 and the Sunday before for 1,1.
        assertEquals("2024-01-15", DsDateUtil.getFromToDate(sdf, dt("2024-02-14"), 5, 0, 0));
        assertEquals("2024-02-11", DsDateUtil.getFromToDate(sdf, dt("2024-02-14"), 5, 1, 1));
        String year = String.valueOf(LocalDate.now().getYear());
        // These use the current year, with 2 giving April 1 and 4 giving December 31.
        assertEquals(year + "-04-01", DsDateUtil.getSeasonStart(2));
        assertEquals(year + "-12-31", DsDateUtil.getSeasonEnd(4));
    }

    @Test
    void periodBoundsAtTheEdges() {
        // a Sunday closes the Monday-started week
        assertEquals("2024-02-12", DsDateUtil.getFirstDayOfWeek("2024-02-18"));
        // On a Sunday this returns that same day, the end of its week.
        assertEquals("2024-02-18", DsDateUtil.getLastWeekDateToString(dt("2024-02-18")));
        // A date already on the month's last day maps to itself, including in 31-day months.
        assertEquals("2024-01-31", DsDateUtil.getLastDayOfMonth("2024-01-31"));
        assertEquals("2024-03-31", DsDateUtil.getLastDayOfMonth("2024-03-31"));
        assertEquals("2024-03-31", DsDateUtil.getLastDayOfQuarter("2024-02-10"));
        // May 31 still lands on June 30, the end of a 30-day month.
        assertEquals("2024-06-30", DsDateUtil.getLastDayOfQuarter("2024-05-31"));
        // 2023-01-01 is a Sunday and still counts as week 52; the Monday after starts week 1.
        assertEquals(52, DsDateUtil.getWeekOfYear(dt("2023-01-01")));
        assertEquals(1, DsDateUtil.getWeekOfYear(dt("2023-01-02")));
        // From Sunday 2024-02-18 the arguments 1,0,0 give the next day, 2024-02-19.
        assertEquals("2024-02-19", DsDateUtil.getFromToDate(new SimpleDateFormat("yyyy-MM-dd"), dt("2024-02-18"), 1, 0, 0));
    }

    @Test
    void lastAndNextWeekAreWholeWeeksAroundThisOne() {
        // with(DayOfWeek.MONDAY) finds the Monday of the ISO week; on a Sunday the expectation
        // moves a week forward, so getLastWeek then covers the week that ends today.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        if (LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY) {
            monday = monday.plusWeeks(1);
        }
        // Each method returns its start and end joined by a comma: seven days ending the day
        // before monday, and monday plus 7 to monday plus 13.
        assertEquals(monday.minusWeeks(1) + "," + monday.minusDays(1), DsDateUtil.getLastWeek());
        assertEquals(monday.plusWeeks(1) + "," + monday.plusDays(13), DsDateUtil.getNextWeek());
    }

    @Test
    void dateArithmeticAndComparison() {
        // 2024-02-28 plus 2 passes the leap day into March 1.
        assertEquals("2024-03-01", DsDateUtil.addDate("2024-02-28", 2));
        // Minute arithmetic rolls past midnight into the next day.
        assertEquals("2024-02-15 00:10", DsDateUtil.addMinute("2024-02-14 23:50", 20));
        assertEquals("2024-02-14 10:01:30", DsDateUtil.addSecond("2024-02-14 10:00:00", 90));
        // Adding a month to January 31 clamps to February 29 in 2024, and adding a year to
        // 2024-02-29 clamps to February 28.
        assertEquals("2024-02-29", DsDateUtil.getCalendarDate(DsDateUtil.addMonth(DsDateUtil.getCalendar("2024-01-31"), 1)));
        assertEquals("2025-02-28", DsDateUtil.getCalendarDate(DsDateUtil.addYear(DsDateUtil.getCalendar("2024-02-29"), 1)));
        assertEquals("2024-02-16", DsDateUtil.getCalendarDate(DsDateUtil.addDay(DsDateUtil.getCalendar("2024-02-14"), 2)));
        // monthMove works on yyyy-MM text and carries into the next year.
        assertEquals("2025-01", DsDateUtil.monthMove("2024-12", 1));
        assertEquals("2024-02-29", DsDateUtil.dayMove("2024-03-01", -1));
        // The result is a whole number of days: 2 for a gap of two and a half days.
        assertEquals(2, DsDateUtil.compDate("2024-02-14", "2024-02-16 12:00:00"));
        // timeInterval counts seconds, 90 for a minute and a half.
        assertEquals(90, DsDateUtil.timeInterval("2024-02-14 10:00:00", "2024-02-14 10:01:30"));
        // The range includes its start day.
        assertTrue(DsDateUtil.isInDateRange("2024-02-14", "2024-02-14", "2024-02-20"));
        assertTrue(DsDateUtil.isInDateTimeRange("2024-02-14 10:00", "2024-02-14 09:00", "2024-02-14 11:00"));
        // Wednesday gives 3, so Monday counts as 1.
        assertEquals(3, DsDateUtil.getWeek("2024-02-14"));
        assertEquals(5, DsDateUtil.countWeekOfMonth("2024-02-14"));
        // The counts match weeks that start on Sunday: March 2024 ends on Sunday the 31st, which
        // opens a sixth week.
        assertEquals(6, DsDateUtil.countWeekOfMonth("2024-03-05"));
        // countDayOfMonth gives the month's length, and geDayOfMonth gives the day number.
        assertEquals(29, DsDateUtil.countDayOfMonth("2024-02-14"));
        assertEquals(14, DsDateUtil.geDayOfMonth("2024-02-14"));
    }

    @Test
    void arithmeticOnMissingOrOpenInput() {
        // The two methods fail differently on unparseable text: addMinute gives null and addDate
        // an empty string.
        assertNull(DsDateUtil.addMinute("later", 1));
        assertEquals("", DsDateUtil.addDate("later", 1));
        assertNull(DsDateUtil.addDay(null, 1));
        // monthMove returns unparseable text unchanged.
        assertEquals("later", DsDateUtil.monthMove("later", 1));
        // Unparseable input gives -1, and a second date before the first gives a negative day
        // count.
        assertEquals(-1, DsDateUtil.compDate("later", "2024-02-14"));
        assertEquals(-2, DsDateUtil.compDate("2024-02-16", "2024-02-14"));
        assertEquals(0, DsDateUtil.timeInterval("later", "2024-02-14"));
        // A null end leaves the range open, so any date after the start is inside.
        assertTrue(DsDateUtil.isInDateRange(dt("2030-01-01"), dt("2024-02-14"), null));
        assertFalse(DsDateUtil.isInDateRange("2024-02-13", "2024-02-14", "2024-02-20"));
        assertFalse(DsDateUtil.isInDateRange("2024-02-21", "2024-02-14", "2024-02-20"));
        assertFalse(DsDateUtil.isInDateTimeRange("2024-02-14 12:00", "2024-02-14 09:00", "2024-02-14 11:00"));
        // A null end leaves the date-time range open as well.
        assertTrue(DsDateUtil.isInDateTimeRange("2024-02-14 12:00", "2024-02-14 09:00", null));
    }

    @Test
    void currentDateAndTime() {
        LocalDate today = LocalDate.now();
        // Both methods give today as yyyy-MM-dd, matching LocalDate.toString.
        assertEquals(today.toString(), DsDateUtil.getCurrDate());
        assertEquals(today.toString(), DsDateUtil.getCurrentDate());
        assertEquals(today.plusDays(1).toString(), DsDateUtil.getTomorrow());
        assertEquals(today.minusDays(1).toString(), DsDateUtil.getYesterday());
        assertEquals(today.plusDays(7).toString(), DsDateUtil.getTDate(7));
        assertEquals(String.valueOf(today.getYear()), DsDateUtil.getCurrentYear());
        assertEquals(today.toString().substring(0, 7), DsDateUtil.getCurrentMonth());
        // The no-argument getDate gives today's day of the month; parsing it makes any padding
        // irrelevant.
        assertEquals(today.getDayOfMonth(), Integer.parseInt(DsDateUtil.getDate()));
        assertTrue(DsDateUtil.getCurrDateTime().startsWith(today + " "));
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), DsDateUtil.getCurrDateWithPattern("yyyy/MM/dd"));
        // Only the yyyyMMdd prefix is checked, because the rest of the stamp depends on the time.
        assertTrue(DsDateUtil.getNowDateTimeStr().startsWith(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))));
        assertEquals(today.withDayOfMonth(1).toString(), DsDateUtil.getFirstDayOfMonthToString());
    }
}
