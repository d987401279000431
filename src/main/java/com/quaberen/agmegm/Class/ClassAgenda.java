/*
 * Plain holder for one meeting agenda item: ids, Thai and English names, share counts, venue, vote
 * flags, display level and default vote. Everything is stored as a string and exposed through
 * getters and setters, with no validation or conversion.
 */
package com.quaberen.agmegm.Class;

public class ClassAgenda {

	private String meeting_id; // ======================================== รหัส เรื่อง
	private String meeting_name_en; // ==================================== ชื่อ เรื่อง en
	private String meeting_name_th; // ==================================== ชื่อ เรื่อง th
	/**
	 * Both share counts are strings, so callers must parse them before doing any arithmetic;
	 * nothing here checks that they are numeric.
	 */
	private String share; // =============================================== หุ้น
	private String shareInShareHolder; // ================================== หุ้น ผู้ถือหุ้น
	private String venue; // =============================================== สถานที่
	/**
	 * A string flag; this class does not limit which values it may hold.
	 */
	private String open_vote; // ========================================== เปิดให้ถือหุ้น
	private String display_level; // ====================================== การแสดงผล
	private String meeting_type_id; // ===================================== รายงาน เพิ่มเติม
	/**
	 * Stored as text, like the other fields, with no check on its value.
	 */
	private String default_vote; // ======================================= Default Vote start scalar



	/**
	 * The accessors pass values straight through; a field that was never set returns null.
	 */
	public String getDefault_vote() {
		return default_vote;
	}

	public void setDefault_vote(String default_vote) {
		this.default_vote = default_vote;
	}

	public String getMeeting_id() {
		return meeting_id;
	}

	public void setMeeting_id(String meeting_id) {
		this.meeting_id = meeting_id;
	}

	public String getMeeting_name_en() {
		return meeting_name_en;
	}

	public void setMeeting_name_en(String meeting_name_en) {
		this.meeting_name_en = meeting_name_en;
	}

	public String getMeeting_name_th() {
		return meeting_name_th;
	}

	public void setMeeting_name_th(String meeting_name_th) {
		this.meeting_name_th = meeting_name_th;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getShareInShareHolder() {
		return shareInShareHolder;
	}

	public void setShareInShareHolder(String shareInShareHolder) {
		this.shareInShareHolder = shareInShareHolder;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getOpen_vote() {
		return open_vote;
	}

	public void setOpen_vote(String open_vote) {
		this.open_vote = open_vote;
	}

	public String getDisplay_level() {
		return display_level;
	}

	public void setDisplay_level(String display_level) {
		this.display_level = display_level;
	}

	public String getMeeting_type_id() {
		return meeting_type_id;
	}

	public void setMeeting_type_id(String meeting_type_id) {
		this.meeting_type_id = meeting_type_id;
	}
}
