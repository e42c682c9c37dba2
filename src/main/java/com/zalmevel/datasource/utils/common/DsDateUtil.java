/*
 * Static helpers that turn the current time or a given date into formatted strings, move dates by
 * days, months or minutes, find the start and end of weeks, months, quarters and years, and
 * compare or range-check dates. String inputs mostly go through parseToDateTime, which picks a
 * pattern from the input length, and unparsable input becomes a null Date. The three most used
 * patterns are formatted and parsed through per-thread SimpleDateFormat instances that init fills
 * lazily, and other patterns get a new instance per call. Week helpers treat Monday as the first
 * day.
 */
package com.zalmevel.datasource.utils.common;

import com.zalmevel.datasource.utils.Util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DsDateUtil {
    private static final Logger logger = LoggerFactory
            .getLogger(DsDateUtil.class);
    public static final String FORMAT_TIME_STAMP ="yyyyMMddHHmmssSSS";
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_YEAR = "yyyy";
    public static final String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_FULLTIME = "HH:mm:ss";
    private static ConcurrentHashMap<String, String> htDate1 = new ConcurrentHashMap<>();
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread holds its own instance for the
     * full, date-only and minute patterns, and initLocal records that the current thread has
     * already filled them.
     */
    private static ThreadLocal<SimpleDateFormat> fullLocal = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> dateLocal = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> fmtLocal = new ThreadLocal<>();
    private static ThreadLocal<Boolean> initLocal = new ThreadLocal<>();

    /**
     * weekDay maps Sunday to 0 and Monday..Saturday to 1..6, so option 0 lands on this week's
     * Monday and option 1 on its Sunday; on a Sunday the Monday offset is +1. With option 0 the
     * result moves back (count - 1 + plus) whole weeks, e.g. count 5, plus 0 on a Wednesday gives
     * -2 - 28 = -30 days; with option 1 count is ignored and only plus weeks are subtracted.
     */
    public static   String getFromToDate(SimpleDateFormat sdf,Date now,int count,int option,int plus) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        //1.获取今天是这周的第几天
        int weekDay, dayOffset;
        //若一周第一天为星期天，则-1
        weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //2.获取距离周几还有几天
        //option 0 是周一 1是周日
        if (0 == option) {
            //假设今天星期三，如果是周一
            //就是往前走两天
            dayOffset = 1 - weekDay;
        } else {
            //假设今天星期三，如果是周日
            //就是往后走四天
            dayOffset = 7 - weekDay;
        }
        //count 一共获取几天的，如果是近5个周，就是5，近一个周，就是1
        // 如果获取以前的周，count依然是1
        if (0 == option) {
            dayOffset = dayOffset - (count - 1 + plus) * 7;
        } else {
            dayOffset = dayOffset - plus * 7;
        }
        //3.设置哪天
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return sdf.format(calendar.getTime());
    }
    /**
     * plus = 1 shifts both the Monday and the Sunday back one week, giving "begin,end" as two
     * yyyy-MM-dd dates joined by a comma.
     */
    public static String getLastWeek(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String beginDate = getFromToDate(sdf, new Date(), 1, 0,1);
        String endDate = getFromToDate(sdf,new Date(),1,1,1);
        return beginDate +","+ endDate;
    }
    /**
     * Uses the same Monday/Sunday offsets as getFromToDate, each moved seven days forward, and
     * returns "monday,sunday".
     */
    public static String getNextWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        int weekday = c1.get(Calendar.DAY_OF_WEEK) - 1;
        int mondayOffset = 1 - weekday;// 星期一的距离天数
        int sundayOffset = 7 - weekday;// 星期日的距离天数
        c1.add(Calendar.DATE, mondayOffset + 7);
        c2.add(Calendar.DATE, sundayOffset + 7);
        String monday = sdf.format(c1.getTime());
        String sunday = sdf.format(c2.getTime());
        return monday+","+sunday;
    }

    public static String getCurrentYear(){
        Date newdate = new Date();
        long datetime = newdate.getTime();
        Timestamp timestamp = new Timestamp(datetime);
        // Timestamp.toString starts with the four-digit year, so the first four characters are the
        // current year.
        return timestamp.toString().substring(0,4);
    }

    public static String getCurrentMonth(){
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(today.getTime());
    }

    /**
     * date must be in yyyy-MM form; Calendar carries across years, e.g. November plus 2 gives
     * January of the next year. Any exception, including a parse failure, returns the input
     * unchanged.
     */
    public static String monthMove(String date,int len){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(date));
            cal.add(Calendar.MONTH, len);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Same as monthMove but with yyyy-MM-dd input and day steps; unparsable input comes back as
     * given.
     */
    public static String dayMove(String date,int len){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(date));
            cal.add(Calendar.DATE, len);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * season must be 1 to 4, otherwise the array index throws; season 3 gives "<current
     * year>-07-01".
     */
    public static String getSeasonStart(int season){
        String[][] array = {
                {"01","02","03"},
                {"04","05","06"},
                {"07","08","09"},
                {"10","11","12"}
        };
        String start_month = array[season-1][0];
        String year = getCurrentYear();
        return year+"-"+start_month+"-01";
    }

    /**
     * Takes the last month of the quarter, moves to the first day of the following month and steps
     * back one day, so 30- and 31-day months need no table; season 4 goes "yyyy-12" to the next
     * year's "-01-01" and back to "yyyy-12-31".
     */
    public static String getSeasonEnd(int season){
        String[][] array = {
                {"01","02","03"},
                {"04","05","06"},
                {"07","08","09"},
                {"10","11","12"}
        };
        String end_month = array[season-1][2];
        String year = getCurrentYear();
        String month = year+"-"+end_month;
        String lastmonth = monthMove(month,1)+"-01";
        return dayMove(lastmonth,-1);
    }

    public static String getCurrDate() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
    public static String getTomorrow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        return sdf.format(calendar.getTime());
    }
    public static String getCurrTime() {
        Date date = new Date();
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }
    public static String getCurrShortTime() {
        Date date = new Date();
        return new SimpleDateFormat("HH:mm").format(date);
    }
    public static String getCurrDateTime() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
    /**
     * The pattern is used as given, so an invalid pattern throws from the SimpleDateFormat
     * constructor.
     */
    public static String getCurrDateWithPattern(String pattern) {
        Date date = new Date();
        return new SimpleDateFormat(pattern).format(date);
    }
    public static String getDate(Date date) {
        return getDate(date, "yyyy-MM-dd");
    }
    public static String getDate(String date) {
        return getDate(date, 0);
    }
    /**
     * The string is parsed as yyyy-MM-dd; if that fails the Date is null and the result is "".
     */
    public static String getDate(String date, int d) {
        return getDate(parseToDate(date), d, null);
    }
    /**
     * parseToDateTime accepts any of the length-based input forms, and a null or empty format
     * falls back to yyyy-MM-dd in getDate.
     */
    public static String formatDate(String date, String format) {
        return getDate(parseToDateTime(date), 0, format);
    }
    public static String getDate(Date date, int d) {
        return getDate(date, d, null);
    }
    public static String getFullDate() {
        return getFullDate(getToday());
    }
    public static String getFullDate(Date date) {
        return getDate(date, "yyyy-MM-dd HH:mm:ss");
    }
    /**
     * A format that Util.null2String turns into an empty string falls back to yyyy-MM-dd; d days
     * are added before formatting and may be negative.
     */
    public static String getDate(Date date, int d, String format) {
        if (date == null) {
            return "";
        }
        format = StringUtils.isEmpty(Util.null2String(format)) ? "yyyy-MM-dd" : format;
        Calendar cal = getCalendar(date);
        cal = addDay(cal, d);
        return getDate(cal.getTime(), format);
    }
    public static String getDateTime() {
        return getDateTime(getToday());
    }
    public static String getDateTime(Date date) {
        return getDate(date, "yyyy-MM-dd HH:mm");
    }
    public static String getDate(Date date, String format) {
        return format(date, format);
    }
    public static String getDate(Timestamp date, String format) {
        return format(date, format);
    }
    public static Calendar getCalendar() {
        return Calendar.getInstance(Locale.CHINA);
    }
    public static String getCalendarDate(Calendar cal) {
        return cal == null ? "" : getDate(cal.getTime());
    }
    public static String getCalendarDateTime(Calendar cal) {
        return cal == null ? "" : getDateTime(cal.getTime());
    }
    public static String getCalendarDate(Calendar cal, String format) {
        return cal == null ? "" : getDate(cal.getTime(), format);
    }
    public static String getYear() {
        return getYear(getCalendar());
    }
    public static String getMonth() {
        return getMonth(getCalendar());
    }
    public static String getDate() {
        return getDate(getCalendar());
    }
    public static String getYear(Calendar cal) {
        return Util.null2String(cal.get(Calendar.YEAR));
    }
    public static String getMonth(Calendar cal) {
        // Calendar.MONTH is zero-based, so one is added; numbers are not zero-padded, e.g. March
        // gives "3".
        return Util.null2String(cal.get(Calendar.MONTH) + 1);
    }
    public static String getDate(Calendar cal) {
        return Util.null2String(cal.get(Calendar.DATE));
    }

    public static String geCalendartDate(String date) {
        return getDate(getCalendar(date));
    }
    public static String geCalendartDate(Date date) {
        return getDate(getCalendar(date));
    }
    /**
     * Goes through initSimpleDateFormat so the three common patterns reuse the thread's instance;
     * any exception, such as a bad pattern or an object the formatter rejects, is logged and "" is
     * returned.
     */
    private static String format(Object date, String format) {
        String sdate = "";
        try {
            SimpleDateFormat df = initSimpleDateFormat(format);
            sdate = df.format(date);
        } catch (Exception e) {
            logger.error("err", e);
        }
        return sdate;
    }
    public static Date getToday() {
        Calendar gc = GregorianCalendar.getInstance();
        gc.setTime(new Date());
        return gc.getTime();
    }
    public static Timestamp getTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }
    public static String getCurrentDate() {
        return getDate(getToday());
    }
    public static String getYesterday() {
        return getTDate(-1);
    }
    /**
     * c is a day offset from now, negative for the past; the result is yyyy-MM-dd.
     */
    public static String getTDate(int c) {
        Calendar cal = addDay(getCalendar(), c);
        return getCalendarDate(cal);
    }
    public static Date parseToDate(String sDate) {
        return parseToDate(sDate, "yyyy-MM-dd");
    }
    private static void init() {
        // Runs once per thread; later calls on the same thread find initLocal true and keep the
        // existing instances.
        if(initLocal.get() == null || initLocal.get() == false) {
            initLocal.set(true);
            fullLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            dateLocal.set(new SimpleDateFormat("yyyy-MM-dd"));
            fmtLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        }
    }
    /**
     * The three common patterns return the thread's shared instance, so callers must not change
     * its settings, as later calls on that thread would see them; any other pattern builds a new
     * instance.
     */
    private static SimpleDateFormat initSimpleDateFormat(String pattern) {
        init();
        if ("yyyy-MM-dd HH:mm:ss".equals(pattern)) {
            return fullLocal.get();
        } else if ("yyyy-MM-dd HH:mm".equals(pattern)) {
            return fmtLocal.get();
        } else if ("yyyy-MM-dd".equals(pattern)) {
            return dateLocal.get();
        }
        return new SimpleDateFormat(pattern);
    }
    /**
     * A ParseException is swallowed and null is returned. DateFormat.parse reads from the start of
     * the text and may ignore trailing characters, so "yyyy-MM-dd" also accepts a string that has
     * a time after the date.
     */
    public static Date parseToDate(String sDate, String pattern) {
        Date date = null;
        try {
            SimpleDateFormat sf = initSimpleDateFormat(pattern);
            date = sf.parse(sDate);
        } catch (ParseException e) {
        }
        return date;
    }
    /**
     * The pattern is chosen only by length: 4, 7, 10 and 19 characters map to year, year-month,
     * date and full date-time, and every other length is tried as yyyy-MM-dd HH:mm. For example
     * "2024-05" becomes the first of that month at midnight. A null string throws at length().
     */
    public static Date parseToDateTime(String sDate) {
        switch (sDate.length()) {
            case 4:
                return parseToDate(sDate, "yyyy");
            case 7:
                return parseToDate(sDate, "yyyy-MM");
            case 10:
                return parseToDate(sDate, "yyyy-MM-dd");
            case 19:
                return parseToDate(sDate, "yyyy-MM-dd HH:mm:ss");
            default:
                return parseToDate(sDate, "yyyy-MM-dd HH:mm");
        }
    }
    /**
     * Returns null when the string does not parse, which callers such as addMinute and
     * timeInterval check for.
     */
    public static Calendar getCalendar(String datetime) {
        return getCalendar(parseToDateTime(datetime));
    }
    public static Calendar getCalendar(Date datetime) {
        if (datetime == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(datetime);
        return cal;
    }
    public static Calendar addMinute(Calendar cal, int param) {
        cal.add(Calendar.MINUTE, param);
        return cal;
    }
    /**
     * Returns null for unparsable input; the result uses yyyy-MM-dd HH:mm, so seconds are dropped.
     */
    public static String addMinute(String datetime, int param) {
        Calendar cal = getCalendar(datetime);
        if (cal == null) {
            return null;
        }
        cal.add(Calendar.MINUTE, param);
        return getCalendarDateTime(cal);
    }
    /**
     * Unlike addMinute, the result keeps seconds by formatting with FORMAT_FULL.
     */
    public static String addSecond(String datetime, int param) {
        Calendar cal = getCalendar(datetime);
        if (cal == null) {
            return null;
        }
        cal.add(Calendar.SECOND, param);
        return getCalendarDate(cal, FORMAT_FULL);
    }
    /**
     * Null-safe, unlike addMonth and addYear, which call add on cal directly.
     */
    public static Calendar addDay(Calendar cal, int param) {
        if (cal != null) {
            cal.add(Calendar.DATE, param);
        }
        return cal;
    }
    public static Calendar addMonth(Calendar cal, int param) {
        cal.add(Calendar.MONTH, param);
        return cal;
    }
    public static Calendar addYear(Calendar cal, int param) {
        cal.add(Calendar.YEAR, param);
        return cal;
    }
    /**
     * Accepts any of the length-based input forms but always returns yyyy-MM-dd, or "" when the
     * input does not parse.
     */
    public static String addDate(String date, int param) {
        Calendar cal = addDay(getCalendar(date), param);
        return cal != null ? getDate(cal.getTime()) : "";
    }
    public static String getFirstDayOfYear() {
        return getFirstDayOfYear(getToday());
    }

    /**
     * date must be non-null, because getCalendar returns null for null and cal.set would then
     * throw.
     */
    public static String getFirstDayOfYear(Date date) {
        Calendar cal = getCalendar(date);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DATE, 1);
        return getDate(cal.getTime());
    }
    public static String getLastDayOfYear() {
        return getLastDayOfYear(getToday());
    }
    public static String getLastDayOfYear(Date date) {
        Calendar cal = getCalendar(date);
        // Month 12 is one past DECEMBER and day 0 is the day before the 1st; the lenient calendar
        // resolves this to January of the next year, then to its previous day, i.e. 31 December of
        // the original year.
        cal.set(Calendar.MONTH, 12);
        cal.set(Calendar.DATE, 0);
        return getDate(cal.getTime());
    }
    /**
     * Weeks start on Monday and week 1 must lie wholly inside the year, so days before the year's
     * first Monday count in the last week of the previous year.
     */
    public static int getWeekOfYear(Date date) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        c.setTime(date);
        return c.get(Calendar.WEEK_OF_YEAR);
    }
    /**
     * A Sunday is first moved back to Saturday so it belongs to the Monday-based week that ends on
     * it. The offset firstDayOfWeek - day then reaches Monday, e.g. Wednesday (4) adds -2 and
     * Saturday (7) adds -5. The time of day is kept.
     */
    public static Calendar getFirstWeekCalendar(Date time) {
        Calendar cal = getCalendar(time);
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == dayWeek) {
            cal.add(Calendar.DATE, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal;
    }
    public static Date getFirstWeekDate(Date time) {
        Calendar cal = getFirstWeekCalendar(time);
        return cal.getTime();
    }
    public static String getFirstWeekDateToString(Date time) {
        return getDate(getFirstWeekDate(time));
    }
    public static Date getLastWeekDate(Date time) {
        Calendar cal = getFirstWeekCalendar(time);
        cal.add(Calendar.DATE, 6);
        return cal.getTime();
    }
    public static String getLastWeekDateToString(Date time) {
        return getDate(getLastWeekDate(time));
    }
    public static Date getFirstDayOfMonth() {
        return getFirstDayOfMonth(getToday());
    }
    public static Date getLastDayOfMonth() {
        return getLastDayOfMonth(getToday());
    }
    /**
     * Subtracts dayOfMonth - 1 days, e.g. the 17th moves back 16 days; the time of day is kept.
     */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar c = getCalendar(date);
        int dom = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, -dom + 1);
        return c.getTime();
    }
    /**
     * Adding a month clamps the day when needed, and subtracting the new day-of-month lands on the
     * last day of the original month; the 31st of January becomes the 28th of a non-leap February,
     * and stepping back 28 days gives the 31st of January.
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar c = getCalendar(date);
        c.add(Calendar.MONTH, 1);
        int dom = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, -dom);
        return c.getTime();
    }
    public static String getFirstDayOfMonthToString() {
        return getFirstDayOfMonthToString(getToday());
    }
    public static String getFirstDayOfMonthToString(Date date) {
        return getDate(getFirstDayOfMonth(date));
    }

    public static String getLastDayOfMonthToString() {
        return getLastDayOfMonthToString(getToday());
    }
    public static String getLastDayOfMonthToString(Date date) {
        return getDate(getLastDayOfMonth(date));
    }
    public static String getFirstDayOfWeek() {
        return getFirstDayOfWeek(getCurrentDate());
    }
    /**
     * The string must parse as yyyy-MM-dd; otherwise a null Date reaches getFirstWeekCalendar and
     * its calendar is null.
     */
    public static String getFirstDayOfWeek(String date) {
        return getDate(getFirstDayOfWeek(parseToDate(date)));
    }
    public static Date getFirstDayOfWeek(Date date) {
        Calendar cal = getFirstWeekCalendar(date);
        return cal.getTime();
    }
    public static String getLastDayOfWeek(){
        return getLastDayOfWeek(getCurrentDate());
    }

    public static String getLastDayOfWeek(String date) {
        return getDate(getLastDayOfWeek(parseToDate(date)));
    }
    public static Date getLastDayOfWeek(Date date) {
        Calendar cal = getFirstWeekCalendar(date);
        cal.add(Calendar.DATE, 6);
        return cal.getTime();
    }
    public static String getFirstDayOfQuarter(){
        return getFirstDayOfQuarter(getCurrentDate());
    }

    public static String getFirstDayOfQuarter(String date) {
        return getDate(getFirstDayOfQuarter(parseToDate(date)));
    }
    /**
     * Each quarter's first month is set and then day 1; the time of day from the input is kept.
     */
    public static Date getFirstDayOfQuarter(Date date) {
        Calendar c = getCalendar(date);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        if (currentMonth >= 1 && currentMonth <= 3) {
            c.set(Calendar.MONTH, Calendar.JANUARY);
        }
        else if (currentMonth >= 4 && currentMonth <= 6) {
            c.set(Calendar.MONTH, Calendar.APRIL);
        }
        else if (currentMonth >= 7 && currentMonth <= 9) {
            c.set(Calendar.MONTH, Calendar.JULY);
        }
        else if (currentMonth >= 10 && currentMonth <= 12) {
            c.set(Calendar.MONTH, Calendar.OCTOBER);
        }
        c.set(Calendar.DATE, 1);
        return c.getTime();
    }
    public static String getLastDayOfQuarter(){
        return getLastDayOfQuarter(getCurrentDate());
    }

    public static String getLastDayOfQuarter(String date) {
        return getDate(getLastDayOfQuarter(parseToDate(date)));
    }

    /**
     * The last day of each quarter's closing month is fixed at 31, 30, 30 or 31, so no
     * month-length lookup is needed.
     */
    public static Date getLastDayOfQuarter(Date date) {
        Calendar c = getCalendar(date);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        if (currentMonth >= 1 && currentMonth <= 3) {
            c.set(Calendar.MONTH, Calendar.MARCH);
            c.set(Calendar.DATE, 31);
        }
        else if (currentMonth >= 4 && currentMonth <= 6) {
            c.set(Calendar.MONTH, Calendar.JUNE);
            c.set(Calendar.DATE, 30);
        }
        else if (currentMonth >= 7 && currentMonth <= 9) {
            c.set(Calendar.MONTH, Calendar.SEPTEMBER);
            c.set(Calendar.DATE, 30);
        }
        else if (currentMonth >= 10 && currentMonth <= 12) {
            c.set(Calendar.MONTH, Calendar.DECEMBER);
            c.set(Calendar.DATE, 31);
        }
        return c.getTime();
    }
    public static String getFirstDayOfYear(String date) {
        return getDate(getFirstDayOfYear(parseToDate(date)));
    }

    public static String getLastDayOfYear(String date) {
        return getDate(getLastDayOfYear(parseToDate(date)));
    }
    public static String getFirstDayOfMonth(String date) {
        return getDate(getFirstDayOfMonth(parseToDate(date)));
    }

    public static String getLastDayOfMonth(String date) {
        return getDate(getLastDayOfMonth(parseToDate(date)));
    }

    public static int compDate(String s1, String s2) {
        return compDate(parseToDateTime(s1), parseToDateTime(s2));
    }
    public static int compDate(Date d1, Date d2) {
        // Whole days from d1 to d2, truncated toward zero, so 23 hours gives 0 and d2 earlier than
        // d1 is negative. A null argument returns -1, the same value as d2 exactly one day before
        // d1.
        return (d1 == null || d2 == null) ? -1 : (int) ((d2.getTime() - d1.getTime()) / 3600 / 24 / 1000);
    }

    public static boolean isInDateRange(String curDate, String startDate, String endDate) {
        return isInDateRange(parseToDateTime(curDate), parseToDateTime(startDate), parseToDateTime(endDate));
    }

    /**
     * Both bounds are inclusive; a null endDate leaves the range open-ended, while a null
     * startDate or curDate gives false.
     */
    public static boolean isInDateRange(Date curDate, Date startDate, Date endDate) {
        if (startDate == null || curDate == null) {
            return false;
        }
        if (curDate.compareTo(startDate) >= 0) {
            return endDate == null || curDate.compareTo(endDate) <= 0;
        }
        return false;
    }

    /**
     * Seconds from fromdatetime to todatetime, negative when the first is later; 0 is returned
     * when either side does not parse, as well as when both are equal.
     */
    public static long timeInterval(String fromdatetime, String todatetime) {
        long value = 0;
        try {
            Calendar fromcalendar = getCalendar(fromdatetime);
            Calendar tocalendar = getCalendar(todatetime);
            if (fromcalendar == null || tocalendar == null) {
                return 0;
            }
            value = (tocalendar.getTime().getTime() - fromcalendar.getTime().getTime()) / 1000;
        } catch (Exception e) {
        }
        return value;
    }

    public static int getWeek(String date) {
        return getWeek(parseToDate(date));
    }

    /**
     * Counts the milliseconds since the base date modulo one week and divides by one day, so the
     * base date's weekday gives 1 and the result runs 1 to 7. For dates before the base the
     * remainder is negative, giving values of 1 or less.
     */
    public static int getWeek(Date date) {
        // 以1973-01-01为基准，按7天周期计算星期几
        Date d = parseToDate("1973-01-01");
        Date dd = parseToDate("1973-01-02");
        long oneDayTime = dd.getTime() - d.getTime();
        long weekTime = oneDayTime * 7;
        long count = date.getTime() - d.getTime();
        long many = count % (weekTime) ;
        return (int) (many / oneDayTime) + 1;
    }
    public static int countWeekOfMonth(String date) {
        return countWeekOfMonth(parseToDate(date));
    }

    public static int countWeekOfMonth(Date date) {
        return countWeekOfMonth(date, Calendar.SUNDAY);
    }

    /**
     * getActualMaximum(WEEK_OF_MONTH) counts the partial and full weeks the month spans when weeks
     * begin on firstDay.
     */
    public static int countWeekOfMonth(Date date, int firstDay) {
        Calendar c = getCalendar(date);
        c.setFirstDayOfWeek(firstDay);
        return c.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }
    public static int countDayOfMonth(String date) {
        return countDayOfMonth(parseToDate(date));
    }
    public static int countDayOfMonth(Date date) {
        Calendar c = getCalendar(date);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Days in the month of date, e.g. 29 for a leap-year February.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String stampToTime(String s){
        // s must be epoch milliseconds as a decimal string, otherwise Long.parseLong throws; only
        // the time of day is returned.
        Date date = new Date(Long.parseLong(s));
        return getDate(date,"HH:mm:ss");
    }
    public static boolean isInDateTimeRange(String curDateTime, String startDateTime, String endDateTime){
        // timeInterval(cur, start) <= 0 means start is not after cur. An unparseable string gives
        // an interval of 0, so each value must parse before its interval counts.
        if(curDateTime!=null && startDateTime!=null && parseToDateTime(curDateTime)!=null && parseToDateTime(startDateTime)!=null && (timeInterval(curDateTime,startDateTime)<=0)){
            // The end bound is inclusive and, when given, must also parse.
            if(endDateTime!=null) return parseToDateTime(endDateTime)!=null && timeInterval(curDateTime,endDateTime)>=0;
            else return true;
        }
        return false;
    }

    /**
     * date must parse, because getCalendar returns null for unparsable input and cal.get would
     * then throw.
     */
    public static int geDayOfMonth(String date) {
        Calendar cal = getCalendar(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentHourMin(){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Calendar gc = GregorianCalendar.getInstance();
        gc.setTime(new Date());
        return df.format(gc.getTime());
    }

    /**
     * Normalises to 19 characters where it can: 16 characters (date plus HH:mm) gain ":00", and
     * longer strings are cut to 19, e.g. a Timestamp string loses its fraction. Lengths 10 and 19
     * come back unchanged.
     */
    public static String formatDateTime(String dateTime){
        //统一格式化处理日期时间字符串
        //传入的日期格式： yyyy-mm-dd 或 yyyy-mm-dd hh:mm:ss
        String strDateTime=dateTime;
        int len=dateTime.length();
        if(len==16){
            strDateTime=dateTime+":00";
        }else if(len>19){
            strDateTime=dateTime.substring(0,19);
        }
        return strDateTime;
    }

    /**
     * Keeps HH:mm, e.g. "08:30:15" becomes "08:30"; shorter strings are returned as given.
     */
    public static String formatTime(String times){
        if(times.length()>5){
            times=times.substring(0,5);
        }
        return times;
    }

    public static String getNowDateTimeStr() {
        Calendar c = Calendar.getInstance();
        return new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime());
    }

    public static String formatDate(long timestamp, String format) {
        // A timestamp of 0 is treated as no value and gives "", and a null or empty format falls
        // back to yyyy-MM-dd HH:mm:ss; formatting errors are swallowed and also give "".
        if(timestamp==0){
            return "";
        }
        String date = "";
        if( format == null || format.isEmpty()){
            format="yyyy-MM-dd HH:mm:ss";
        }
        try {
            SimpleDateFormat df = initSimpleDateFormat(format);
            date = df.format(new Date(timestamp));
        } catch (Exception e) {

        }
        return date;
    }
}
