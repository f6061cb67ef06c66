package com.alnemex.zx.metome.bean.calendar;

import java.util.List;

import lombok.Data;

/**
 * One hour row of the day view: the hour ("00".."23") and its schedules.
 */
@Data
public class Day {
    /**
     * Two digits, so the hours sort correctly as text, e.g. "09" before "10".
     */
    private String time;
    private List<Schedule> schedules;
}
