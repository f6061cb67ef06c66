/*
 * Carries one calendar event as a serializable bean. It has an int id and string fields for title,
 * month, date, times, privacy level, reminder, user count, creator and creation date, each with a
 * plain getter and setter.
 */
package com.alnemex.zx.metome.bean.calendar;

import java.io.Serializable;

public class ScheduleServer implements Serializable {

	/**
	 * Fixing this value keeps serialized events readable after compatible changes to the class.
	 * Changing it makes any stream written with the old value fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 621655423308271825L;

	/**
	 * As a primitive int the id is 0 until set, so 0 cannot be told apart from an unset id.
	 */
	private int evt_Id;
	private String evt_Title;
	private String evt_Eventmonth;
	private String evt_Eventdate;
	private String evt_Starttime;
	private String evt_Privatelevel;
	private String evt_Remindtime;
	private String evt_Usercount;
	private String evt_Inputerid;
	/**
	 * The _Str fields are stored beside evt_Starttime and evt_Remindtime with no link between
	 * them. Setting one never refreshes its partner, so callers that change a time must set both
	 * forms.
	 */
	private String evt_Starttime_Str;
	private String evt_Remindtime_Str;

	private String evt_Createdate;

	public int getEvt_Id() {
		return evt_Id;
	}

	public void setEvt_Id(int evt_Id) {
		this.evt_Id = evt_Id;
	}

	public String getEvt_Title() {
		return evt_Title;
	}

	public void setEvt_Title(String evt_Title) {
		this.evt_Title = evt_Title;
	}

	public String getEvt_Eventmonth() {
		return evt_Eventmonth;
	}

	public void setEvt_Eventmonth(String evt_Eventmonth) {
		this.evt_Eventmonth = evt_Eventmonth;
	}

	public String getEvt_Eventdate() {
		return evt_Eventdate;
	}

	public void setEvt_Eventdate(String evt_Eventdate) {
		this.evt_Eventdate = evt_Eventdate;
	}

	public String getEvt_Starttime() {
		return evt_Starttime;
	}

	public void setEvt_Starttime(String evt_Starttime) {
		this.evt_Starttime = evt_Starttime;
	}

	public String getEvt_Privatelevel() {
		return evt_Privatelevel;
	}

	public void setEvt_Privatelevel(String evt_Privatelevel) {
		this.evt_Privatelevel = evt_Privatelevel;
	}

	public String getEvt_Remindtime() {
		return evt_Remindtime;
	}

	public void setEvt_Remindtime(String evt_Remindtime) {
		this.evt_Remindtime = evt_Remindtime;
	}

	public String getEvt_Usercount() {
		return evt_Usercount;
	}

	public void setEvt_Usercount(String evt_Usercount) {
		this.evt_Usercount = evt_Usercount;
	}

	public String getEvt_Inputerid() {
		return evt_Inputerid;
	}

	public void setEvt_Inputerid(String evt_Inputerid) {
		this.evt_Inputerid = evt_Inputerid;
	}

	public String getEvt_Starttime_Str() {
		return evt_Starttime_Str;
	}

	public void setEvt_Starttime_Str(String evt_Starttime_Str) {
		this.evt_Starttime_Str = evt_Starttime_Str;
	}

	public String getEvt_Remindtime_Str() {
		return evt_Remindtime_Str;
	}

	public void setEvt_Remindtime_Str(String evt_Remindtime_Str) {
		this.evt_Remindtime_Str = evt_Remindtime_Str;
	}

	public String getEvt_Createdate() {
		return evt_Createdate;
	}

	public void setEvt_Createdate(String evt_Createdate) {
		this.evt_Createdate = evt_Createdate;
	}
}
