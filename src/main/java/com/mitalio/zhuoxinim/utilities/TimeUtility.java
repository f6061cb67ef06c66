/*
 * Formats message timestamps as relative, localized labels and converts server time values.
 * generateDateTimeString compares a date with today, yesterday and the start of the current week,
 * all taken from the device clock, and builds its text from string resources read through the
 * application context. covertServerSecondToDate turns a server seconds count into a Date, and
 * compare_date orders two minute-precision date strings.
 */
package com.mitalio.zhuoxinim.utilities;

import android.annotation.SuppressLint;

import com.evmetro.control.utilities.DateTimeUtility;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtility {
   /**
    * 1900-01-01 与 1970-01-01 之间相差的秒数
    */
   public static final long timeDifference = 2208988800L;

   /**
    * Chooses the label by comparing yyyy-MM-dd strings. Today gives the time plus a day-part word,
    * yesterday adds a prefix, and this week uses the weekday name. Older dates in the current year
    * drop the year, while dates from other years keep the bare yyyy-MM-dd date with no time.
    */
   public static String generateDateTimeString(Date inputedDate) {
      Date currentDate = new Date(System.currentTimeMillis());
      String todayDateString = DateTimeUtility.getDateTimeString(currentDate, "yyyy-MM-dd");
      String yesterdayDateString = DateTimeUtility.getDateTimeString(getYesterdayCalendar().getTime(), "yyyy-MM-dd");
      String currentDateString = DateTimeUtility.getDateTimeString(inputedDate, "yyyy-MM-dd");
      Calendar inputedCalendar = DateTimeUtility.convertDateToCalendar(inputedDate);
      // 当天
      if (todayDateString.equals(currentDateString)) {
         currentDateString = DateTimeUtility.getDateTimeString(inputedDate, "HH:mm:ss");
         currentDateString = getTimeSectionString(currentDateString, inputedCalendar);
      }
      // 昨天
      else if (yesterdayDateString.equals(currentDateString)) {
         currentDateString = getResourceString(R.string.yesterday) + " "
                  + getTimeSectionString(DateTimeUtility.getDateTimeString(inputedDate, "HH:mm:ss"), inputedCalendar);
      }
      // 本周
      else if (inputedDate.getTime() > getFirstDayOfWeekCalendar().getTime().getTime()) {
         currentDateString = getWeekDateString(inputedCalendar) + " "
                  + getTimeSectionString(DateTimeUtility.getDateTimeString(inputedDate, "HH:mm:ss"), inputedCalendar);
      }
      // 更早
      else {
         Calendar currentCalendar = DateTimeUtility.convertDateToCalendar(currentDate);
         if (inputedCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            currentDateString = DateTimeUtility.getDateTimeString(inputedDate, "MM-dd HH:mm:ss");
         }
      }
      return currentDateString;
   }

   /**
    * Hour bands: before 12 is morning, 12 is noon, 13 to 17 is afternoon, and 18 onward is
    * evening. MessageFormat substitutes the time text for a {0} placeholder in the resource
    * string; a resource without one omits the time.
    */
   private static String getTimeSectionString(String currentDateString, Calendar calendar) {
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      String timeStringResource = "";
      if (hour < 12) {
         // 上午
         timeStringResource = getResourceString(R.string.morning);
      } else if (hour >= 12 && hour < 13) {
         // 中午
         timeStringResource = getResourceString(R.string.noon);
      } else if (hour >= 13 && hour < 18) {
         // 下午
         timeStringResource = getResourceString(R.string.afternoon);
      } else {
         // 晚上
         timeStringResource = getResourceString(R.string.evening);
      }
      return MessageFormat.format(" " + timeStringResource, currentDateString);
   }

   private static String getWeekDateString(Calendar calendar) {
      String week = "";
      switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
         week = getResourceString(R.string.Sunday);
         break;
      case Calendar.MONDAY:
         week = getResourceString(R.string.Monday);
         break;
      case Calendar.TUESDAY:
         week = getResourceString(R.string.Tuesday);
         break;
      case Calendar.WEDNESDAY:
         week = getResourceString(R.string.Wednesday);
         break;
      case Calendar.THURSDAY:
         week = getResourceString(R.string.Thursday);
         break;
      case Calendar.FRIDAY:
         week = getResourceString(R.string.Friday);
         break;
      case Calendar.SATURDAY:
         week = getResourceString(R.string.Saturday);
         break;
      }
      return week;
   }

   /**
    * Midnight at the start of yesterday; the milliseconds keep their current value, which the
    * day-string comparison ignores.
    */
   private static Calendar getYesterdayCalendar() {
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DAY_OF_MONTH, -1);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      return calendar;
   }

   /**
    * Moves back to Monday of the current week. Example: Sunday (DAY_OF_WEEK 1) becomes 7 days and
    * moves back 6, and Wednesday (4) moves back 2.
    */
   private static Calendar getFirstDayOfWeekCalendar() {
      Calendar calendar = Calendar.getInstance();
      int days = calendar.get(Calendar.DAY_OF_WEEK) - 1;
      if (days == 0) {
         days = 7;
      }
      calendar.add(Calendar.DAY_OF_MONTH, -days + 1);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      return calendar;
   }

   private static String getResourceString(int resourceId) {
      return ZhuoXinImApplication.getAppContext().getResources().getString(resourceId);
   }

   /**
    * Example: a value of timeDifference + 60 yields one minute after the Unix epoch.
    */
   public static Date covertServerSecondToDate(long second) {
      return new Date((second - timeDifference) * 1000);
   }

   /**
    * Returns 1, -1 or 0 when endDate is later than, earlier than or equal to nowDate at minute
    * precision; a string that fails to parse also yields 0.
    */
   @SuppressLint("SimpleDateFormat")
   public static int compare_date(String endDate, String nowDate) {

      DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      try {
         Date dt1 = df.parse(endDate);
         Date dt2 = df.parse(nowDate);
         if (dt1.getTime() > dt2.getTime()) {
            // 大于时返回1
            return 1;
         } else if (dt1.getTime() < dt2.getTime()) {
            // 小于时返回-1
            return -1;
         } else {
            // 等于时返回0
            return 0;
         }
      } catch (ParseException e) {
         e.printStackTrace();
      }

      return 0;
   }
}
