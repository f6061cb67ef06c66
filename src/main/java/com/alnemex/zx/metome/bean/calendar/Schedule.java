package com.alnemex.zx.metome.bean.calendar;

import java.io.Serializable;

import lombok.Data;

/**
 * A row of the calendar_schedule table: local ID, the server event id, the dates, the content and
 * the date parts of the start used to find it by week or day.
 */
@Data
public class Schedule implements Serializable {
    /**
     * ID is the local row id; serverEvtId links the row to the server's event.
     */
    private int ID;
    private int serverEvtId;
    private String createDate;
    private String startDate;
    private String endDate;
    private String remindDate;
    private String content;
    private String year;
    /**
     * year, weekOfYear, dayOfWeek, yearMonth, yearMonthDay and hourOfDay are derived from
     * startDate. They must change with it, or the schedule stays listed under its old week or day.
     */
    private String weekOfYear;
    private String dayOfWeek;
    private String yearMonth;
    private String yearMonthDay;
    private String hourOfDay;

    public Schedule(int ID, int serverEvtId, String createDate, String startDate, String endDate,
                    String remindDate, String content, String year, String weekOfYear, String dayOfWeek,
                    String yearMonth, String yearMonthDay, String hourOfDay) {
        this.ID = ID;
        this.serverEvtId = serverEvtId;
        this.createDate = createDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.remindDate = remindDate;
        this.content = content;
        this.year = year;
        this.weekOfYear = weekOfYear;
        this.dayOfWeek = dayOfWeek;
        this.yearMonth = yearMonth;
        this.yearMonthDay = yearMonthDay;
        this.hourOfDay = hourOfDay;
    }
}
