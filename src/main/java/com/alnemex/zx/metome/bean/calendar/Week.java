package com.alnemex.zx.metome.bean.calendar;

import java.util.List;

import lombok.Data;

/**
 * One day of the week view with its date parts as text, and its schedules.
 */
@Data
public class Week {
    private String year;
    private String month;
    private String day;
    private String dayOfWeek;
    private String weekOfYear;
    /**
     * These date parts are the same kind of text a Schedule carries, so a day's schedules can be
     * matched by string equality.
     */
    private String yearMonthDay;
    private List<Schedule> schedules;
}
