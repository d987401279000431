/*
 * Plain holder for one company: id, Thai and English names, symbol, theme color and a feature
 * switch. All are strings with plain getters and setters.
 */
package com.quaberen.agmegm.Class;

public class ClassCompany {

	private String company_id; // =============================================================== รหัส บริษัท
	private String company_name_th; // ==================================================== ชื่อ บริษัท ไทย
	private String company_name_en; // ==================================================== ชื่อ บริษัท อังกฤษ
	private String company_symbol; // ======================================================= สัญลักษณ์
	/**
	 * Kept as raw text; nothing here checks that it is a valid color string.
	 */
	private String color_theme; // ========================================================== สีขอบ
	/**
	 * A switch kept as a string; any value can be stored and none is interpreted here.
	 */
	private String config_push_your_hand_up; // ============================================== เปิด/ปิด ไลน์ใครอยู่


	/**
	 * The accessors do no checks; a field that was never set returns null.
	 */
	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name_th() {
		return company_name_th;
	}

	public void setCompany_name_th(String company_name_th) {
		this.company_name_th = company_name_th;
	}

	public String getCompany_name_en() {
		return company_name_en;
	}

	public void setCompany_name_en(String company_name_en) {
		this.company_name_en = company_name_en;
	}

	public String getCompany_symbol() {
		return company_symbol;
	}

	public void setCompany_symbol(String company_symbol) {
		this.company_symbol = company_symbol;
	}

	public String getColor_theme() {
		return color_theme;
	}

	public void setColor_theme(String color_theme) {
		this.color_theme = color_theme;
	}

	public String getConfig_push_your_hand_up() {
		return config_push_your_hand_up;
	}

	public void setConfig_push_your_hand_up(String config_push_your_hand_up) {
		this.config_push_your_hand_up = config_push_your_hand_up;
	}

}
