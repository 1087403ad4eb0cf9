package com.garnedor.hussar.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public final class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static final String DAYS_PATTERN = "yyyyMMdd";

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    // Decoder of the core's hidden strings: hidden strings are not decoded here.
    public static String decodeString(String value) {
        return value;
    }

    // Decoder of the core's hidden strings: hidden strings are not decoded here.
    public static String else_(String value) {
        return value;
    }

    /**
     * A new SimpleDateFormat is built per call because instances are not thread-safe. Sharing one
     * across threads can corrupt results.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parse(String date, String pattern) {
        try {
            // Parsing is lenient by default, so out-of-range fields roll over. For example,
            // "2023-02-30" becomes 2023-03-02. Text after a matching prefix is ignored.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            // Unparseable input gives null instead of an exception, so callers must check for it.
            return null;
        }
    }

    public static Date parseTime(String date) {
        return parse(date, TIME_PATTERN);
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getDay() {
        return getDay(new Date());
    }

    /**
     * 日期，yyyy-MM-dd
     */
    public static String getDay(Date date) {
        return format(date, DAY_PATTERN);
    }

    /**
     * 日期，yyyyMMdd
     */
    public static String getDays(Date date) {
        return format(date, DAYS_PATTERN);
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addWeek(Date date, int weeks) {
        // Moves the date in whole 7-day steps.
        return add(date, Calendar.WEEK_OF_YEAR, weeks);
    }

    public static Date addYear(Date date, int years) {
        // Calendar clamps the day when it no longer exists. For example, 2024-02-29 plus one year
        // gives 2025-02-28.
        return add(date, Calendar.YEAR, years);
    }

    /**
     * 比较两个日期：前者早于后者为负，相同为 0，晚于为正
     */
    public static int compareDate(Date date, Date other) {
        // Neither date may be null; the comparison is on millisecond instants.
        return date.compareTo(other);
    }

    /**
     * 两个日期相差的整年数
     */
    public static int getDiffYear(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        // The raw year difference can overcount by one. Example: 2020-06-01 to 2023-03-01 gives 3
        // here. Shifting start by 3 years lands on 2023-06-01, which is after end, so the method
        // returns 2.
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        from.add(Calendar.YEAR, years);
        return from.after(to) ? years - 1 : years;
    }

    /**
     * Uses the default time zone and locale calendar.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
