/*
 * Holds one meeting's live details: id, names, location, Android stream paths for each language,
 * status and date/time. Fields start as empty strings, except the stream paths, which start null,
 * and ndid, which starts as "N".
 */
package com.quaberen.agmegm.Class;

public class ClassDetailLive {

	private String meeting_id = "";
	private String meeting_name = "";
	private String meeting_name_en = "";
	private String meeting_location = "";
	/**
	 * Unlike the fields around them, the two stream paths have no initializer and read as null
	 * until set.
	 */
	private String path_live_android_th;
	private String path_live_android_en;
	private String meeting_status = "";
	private String meeting_datetime = "";
	/**
	 * Public fields that also have accessors, so direct access and the getters reach the same
	 * value.
	 */
	public String meeting_date;
	public String meeting_time;
	/**
	 * Starts as "N" until a setter or direct assignment changes it.
	 */
	public String ndid = "N";


	public String getMeeting_id() {
		return meeting_id;
	}

	public void setMeeting_id(String meeting_id) {
		this.meeting_id = meeting_id;
	}

	/**
	 * The Thai name accessors read and write the meeting_name field.
	 */
	public String getMeeting_name_th() {
		return meeting_name;
	}

	public void setMeeting_name_th(String meeting_name) {
		this.meeting_name = meeting_name;
	}

	public String getMeeting_name_en() {
		return meeting_name_en;
	}

	public void setMeeting_name_en(String meeting_name_en) {
		this.meeting_name_en = meeting_name_en;
	}

	public String getMeeting_location() {
		return meeting_location;
	}

	public void setMeeting_location(String meeting_location) {
		this.meeting_location = meeting_location;
	}

	public String getMeeting_status() {
		return meeting_status;
	}

	public void setMeeting_status(String meeting_status) {
		this.meeting_status = meeting_status;
	}

	public String getMeeting_datetime() {
		return meeting_datetime;
	}

	public void setMeeting_datetime(String meeting_datetime) {
		this.meeting_datetime = meeting_datetime;
	}

	public String getPath_live_android_th() {
		return path_live_android_th;
	}

	/**
	 * Both path setters assign without this., which works here because the parameter is named
	 * path_live.
	 */
	public void setPath_live_android_th(String path_live) {
		path_live_android_th = path_live;
	}

	public String getPath_live_android_en() {
		return path_live_android_en;
	}

	public void setPath_live_android_en(String path_live) {
		path_live_android_en = path_live;
	}

	public String getMeeting_date() {
		return meeting_date;
	}

	public void setMeeting_date(String meeting_date) {
		this.meeting_date = meeting_date;
	}

	public String getMeeting_time() {
		return meeting_time;
	}

	public void setMeeting_time(String meeting_time) {
		this.meeting_time = meeting_time;
	}

	public String getNdid() {
		return ndid;
	}

	public void setNdid(String ndid) {
		this.ndid = ndid;
	}
}
