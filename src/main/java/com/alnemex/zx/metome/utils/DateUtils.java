package com.alnemex.zx.metome.utils;

import com.alnemex.zx.metome.bean.calendar.Week;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formats and calendar arithmetic.
 * <ul>
 * <li>format 01: yyyy-MM-dd HH:mm (share cards, notifications)</li>
 * <li>format 2: yyyy-MM-dd (a day, as sent to the server and stored as a schedule's yearMonthDay)</li>
 * <li>format 3: yyyy年MM月dd日 (a day as shown); child 1 adds HH:mm</li>
 * <li>format 4: yyyy-MM-dd HH:mm:ss (date-times exchanged with the server and stored)</li>
 * <li>format 5 child 1: yyyy-MM-dd HH:mm (date-times shown and picked in the schedule screens)</li>
 * <li>format 8: HH:mm</li>
 * </ul>
 * Weeks start on Monday; day-of-week values are those of {@link Calendar} (Sunday 1 ... Saturday 7).
 */
public class DateUtils {

    public static final int HOURS_ONE_DAY = 24;

    /** Length of a format-2 day, "yyyy-MM-dd". */
    public static final int LENGTH_YEAR_MONTH_DAY = 10;

    private static final String FORMAT_01 = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_2 = "yyyy-MM-dd";
    private static final String FORMAT_3 = "yyyy年MM月dd日";
    private static final String FORMAT_3_CHILD_1 = "yyyy年MM月dd日 HH:mm";
    private static final String FORMAT_4 = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_5_CHILD_1 = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_8 = "HH:mm";
    private static final String FORMAT_YEAR_MONTH = "yyyy-MM";

    private static final String[] CHINESE_DAYS_OF_WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static DateUtils sInstance;

    private DateUtils() {
    }

    /**
     * Access to the parts of the current date (each getter reads the clock anew).
     */
    public static synchronized DateUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DateUtils();
        }
        return sInstance;
    }

    public int getYear() {
        return newCalendar().get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public int getMonth() {
        return newCalendar().get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return newCalendar().get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        return newCalendar().get(Calendar.DAY_OF_WEEK);
    }

    public int getWeekOfYear() {
        return newCalendar().get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * A calendar set to now, whose weeks start on Monday.
     */
    private static Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String text, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setLenient(false);
        return sdf.parse(text);
    }

    /**
     * "星期一" for Calendar.MONDAY, and so on; "" for a value outside 1..7.
     */
    public static String getChineseDayOfWeek(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return CHINESE_DAYS_OF_WEEK[dayOfWeek - Calendar.SUNDAY];
    }

    /**
     * The seven days, Monday first, of the week deltaWeek weeks from the current one (0 = this
     * week, -1 = last week).
     */
    public static List<Week> getWeekDays(int deltaWeek) {
        Calendar calendar = newCalendar();
        calendar.add(Calendar.WEEK_OF_YEAR, deltaWeek);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Week number of the week as a whole is taken from its Monday; the year is the one that week number belongs to.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int weekYear = calendar.get(Calendar.YEAR);
        if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            weekYear++;
        }
        String year = String.valueOf(weekYear);
        String weekOfYear = String.valueOf(week);

        List<Week> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Week day = new Week();
            day.setYear(year);
            day.setWeekOfYear(weekOfYear);
            day.setMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            day.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            day.setDayOfWeek(getChineseDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
            day.setYearMonthDay(format(calendar.getTime(), FORMAT_2));
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public static String getCurDateTimeStrByFormat3() {
        return format(new Date(), FORMAT_3);
    }

    public static String getCurDateTimeStrByFormat4() {
        return format(new Date(), FORMAT_4);
    }

    public static String getCurDateTimeStrByFormat5Child1() {
        return format(new Date(), FORMAT_5_CHILD_1);
    }

    /**
     * Monday 00:00:00 of the current week in format 4.
     */
    public static String getMondayDateTimeStrByFormat4() {
        Calendar calendar = newCalendar();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return format(calendar.getTime(), FORMAT_4);
    }

    /**
     * A format-4 date-time (or a bare format-2 day) as a calendar whose weeks start on Monday;
     * null when the text is neither.
     */
    public static Calendar string2CalendarByFormat4(String text) {
        if (text == null) {
            return null;
        }
        Date date;
        try {
            date = parse(text, FORMAT_4);
        } catch (ParseException e) {
            try {
                date = parse(text, FORMAT_2);
            } catch (ParseException e2) {
                LogUtil.e("DateUtils", "not a date: " + text);
                return null;
            }
        }
        Calendar calendar = newCalendar();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Format 4 to format 5 child 1; text that is not format 4 comes back unchanged.
     */
    public static String strFormat4ToFormat5Child1(String text) {
        Calendar calendar = string2CalendarByFormat4(text);
        return calendar == null ? text : format(calendar.getTime(), FORMAT_5_CHILD_1);
    }

    /**
     * Format 5 child 1 to format 4 (seconds 00); text that is not format 5 child 1 comes back
     * unchanged.
     */
    public static String strFormat5Child1ToFormat4(String text) {
        if (text == null) {
            return null;
        }
        try {
            return format(parse(text, FORMAT_5_CHILD_1), FORMAT_4);
        } catch (ParseException e) {
            return text;
        }
    }

    private static String fieldByFormat4(String text, int field, int offset) {
        Calendar calendar = string2CalendarByFormat4(text);
        return calendar == null ? "" : String.valueOf(calendar.get(field) + offset);
    }

    public static String getYearByFormat4(String text) {
        return fieldByFormat4(text, Calendar.YEAR, 0);
    }

    /**
     * The week number, weeks starting on Monday (as in getWeekDays).
     */
    public static String getWeekOfYearByFormat4(String text) {
        return fieldByFormat4(text, Calendar.WEEK_OF_YEAR, 0);
    }

    /**
     * Calendar day of week: "1" Sunday, "2" Monday ... "7" Saturday.
     */
    public static String getDayOfWeekByFormat4(String text) {
        return fieldByFormat4(text, Calendar.DAY_OF_WEEK, 0);
    }

    public static String getHourOfDayByFormat4(String text) {
        return fieldByFormat4(text, Calendar.HOUR_OF_DAY, 0);
    }

    /**
     * "yyyy-MM".
     */
    public static String getYearMonthByFormat4(String text) {
        Calendar calendar = string2CalendarByFormat4(text);
        return calendar == null ? "" : format(calendar.getTime(), FORMAT_YEAR_MONTH);
    }

    /**
     * Format 2, "yyyy-MM-dd".
     */
    public static String getYearMonthDayByFormat4(String text) {
        Calendar calendar = string2CalendarByFormat4(text);
        return calendar == null ? "" : format(calendar.getTime(), FORMAT_2);
    }

    public static String calendar2Format2(Calendar calendar) {
        return format(calendar.getTime(), FORMAT_2);
    }

    public static String getParseDate2(Date date) {
        return format(date, FORMAT_2);
    }

    public static String getParseDate3(Date date) {
        return format(date, FORMAT_3);
    }

    public static String getFormat01ByMills(long millis) {
        return format(new Date(millis), FORMAT_01);
    }

    public static String strMillisToFormat3Child1(long millis) {
        return format(new Date(millis), FORMAT_3_CHILD_1);
    }

    public static String strMillisToFormat8(long millis) {
        return format(new Date(millis), FORMAT_8);
    }

    /**
     * How long ago millis was: "刚刚" under a minute (or in the future), "N分钟前", "N小时前",
     * "昨天" for the previous calendar day, then "MM-dd" within the year and "yyyy-MM-dd" before.
     */
    public static String getRelativeTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }
        Calendar then = newCalendar();
        then.setTimeInMillis(millis);
        Calendar today = newCalendar();
        if (diff < DAY && isSameDay(then, today)) {
            return (diff / HOUR) + "小时前";
        }
        Calendar yesterday = newCalendar();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(then, yesterday)) {
            return "昨天";
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(then.getTime(), "MM-dd");
        }
        return format(then.getTime(), FORMAT_2);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
