/*
 * Formats a Date as a relative display string, converts server times counted in seconds from 1900
 * into Date values, and compares two minute-precision date strings. generateDateTimeString checks
 * today, yesterday, this week and this year in that order, using Calendar boundaries from the
 * private helpers and formatting through DateTimeUtility.
 */
package com.evmetro.control.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtility 
{
    /**
     * The 17 is the number of leap days from 1904 through 1968, giving 25567 days, or 2208988800
     * seconds.
     */
    public final static long timeDifference = ((70 * 365) + 17) * 86400L;   // seconds between 1900 and 1970 

    
    /**
     * 根据给定的日期获取美观的日期显示(显示到秒)
     * @param time
     */
    public static String generateDateTimeString(Date time)
    {
        // 以天为单位 
        Date nowDate = new Date(System.currentTimeMillis());
        String dayDateStr = DateTimeUtility.getDateTimeString(time, "yyyy-MM-dd");
        Calendar dayCalendar = DateTimeUtility.convertDateToCalendar(time);
        
        // Dates from earlier years fall through every branch and keep this plain yyyy-MM-dd text.
        String sendDateTimeString = dayDateStr;
        // 时间部分 
        if (DateTimeUtility.getDateTimeString(nowDate, "yyyy-MM-dd").equals(dayDateStr))
        {
            // 当天 
            sendDateTimeString = DateTimeUtility.getDateTimeString(time, "HH:mm:ss");
            sendDateTimeString = getTimeSectionString(sendDateTimeString, dayCalendar);
        }
        else if (DateTimeUtility.getDateTimeString(getYesterdayCalendar().getTime(), "yyyy-MM-dd").equals(dayDateStr))
        {
            // 昨天 
            sendDateTimeString = DateTimeUtility.getDateTimeString(time, "HH:mm:ss");
            // Yesterday is checked before the week test, so a yesterday inside the current week
            // shows as yesterday rather than as a weekday.
            sendDateTimeString = "昨天   " + getTimeSectionString(sendDateTimeString, dayCalendar);
        }
        else if (time.getTime() > getFirstDayOfWeekCalendar().getTime().getTime())
        {
            // 本周 
            sendDateTimeString = DateTimeUtility.getDateTimeString(time, "HH:mm:ss");    
            // Reached for times after Monday 00:00:00 of the current week that are neither today
            // nor yesterday; the result is the weekday name, the period prefix and the time.
            sendDateTimeString = getWeekDateString(dayCalendar) + " " + getTimeSectionString(sendDateTimeString, dayCalendar);
        }

        else if (dayCalendar.get(Calendar.YEAR) == DateTimeUtility.convertDateToCalendar(nowDate).get(Calendar.YEAR))
        {
            // 本年 
            sendDateTimeString = DateTimeUtility.getDateTimeString(time, "MM-dd HH:mm:ss");   
        }
        return sendDateTimeString;
    }

    /**
     * 获取上午，下午的时间段
     * @param timeString
     * @param dateTime
     */
    private static String getTimeSectionString(String timeString,
            Calendar dateTime) {
        String result;
        // Uses the 24-hour field: hours 0 to 11 get 早上, 12 gets 中午, 13 to 17 get 下午, and 18 to 23
        // get 晚上. E.g. 12:30 gives 中午12:30:00.
        int hour = dateTime.get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            result = "早上" + timeString;
        }
        else if (hour >= 12 && hour < 13) {
            result = "中午" + timeString;
        }
        else if (hour >= 13 && hour < 18) {
            result = "下午" + timeString;
        }
        else {
            result = "晚上" + timeString;
        }
        return result;
    }
    
    /**
     * 转换为中文的星期
     * @param dateTime
     */
    private static String getWeekDateString(Calendar dateTime) {
        String result = "";
        // DAY_OF_WEEK is one of the seven Calendar constants, so each valid Calendar gets a
        // weekday name.
        switch (dateTime.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                result = "周日";
                break;
            case Calendar.MONDAY:
                result = "周一";
                break;
            case Calendar.TUESDAY:
                result = "周二";
                break;
            case Calendar.WEDNESDAY:
                result = "周三";
                break;
            case Calendar.THURSDAY:
                result = "周四";
                break;
            case Calendar.FRIDAY:
                result = "周五";
                break;
            case Calendar.SATURDAY:
                result = "周六";
                break;
        }
        return result;
    }

    /**
     * 获取昨天凌晨的日期
     */
    private static Calendar getYesterdayCalendar() 
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        // Milliseconds are not reset, but this value is only used for its yyyy-MM-dd text, so the
        // time of day does not matter.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
    
    /**
     * 获取本周一凌晨的日期(以周一为一周的第一天)
     */
    private static Calendar getFirstDayOfWeekCalendar() 
    {
        final Calendar calendar = Calendar.getInstance();
        
        // Maps Sunday to Saturday (1 to 7) onto 0 to 6, then turns Sunday into 7 so Monday is day
        // 1. The add goes back dayOfWeek - 1 days: Wednesday (3) goes back 2 days and Sunday (7)
        // goes back 6.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        calendar.add(Calendar.DATE, -dayOfWeek + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        
        return calendar;
    }

    
    /**
     * 将服务端从1900年起计的秒数转换为日期
     * @param second
     */
    public static Date covertServerSecondToDate(long second){
        // E.g. 2208988860 gives (60)*1000 = 60000 ms, one minute after the Unix epoch. Inputs
        // below timeDifference give times before the epoch.
        return new Date((second-timeDifference)*1000);
    }

    /**
     * 比较时间的大小 返回值类型 1大于，-1小于、0等于
     * @param DATE1
     * @param DATE2
     * @return int
     */
    public static int compare_date(String DATE1, String DATE2) {

        // The pattern uses HH, a 24-hour field, so hours 0 to 23 are parsed as written.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        // Unparseable input also returns 0, the same result as two equal times.
        return 0;
    }
}
