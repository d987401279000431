/*
 * Plain holder for one meeting's company details: ids, Thai and English titles, venue, date and
 * time, symbol, theme colours and settings, all as strings.
 */
package com.quaberen.agmegm.classes;

public class Company {
    public String meeting_id;
    public String meeting_type_id;
    public String meeting_title_th;
    public String meeting_title_en;
    public String venue;
    public String meeting_date_time;
    public String symbol;
    public String kyc_device_limit;
    public String title_th;
    public String title_en;
    public String company_id;
    public String condo_number;
    public String color_theme;
    public String color_theme_sub;
    public String time_pending_verify;
    public String secret_meeting;

    /**
     * Fields start as empty strings, except that kyc_device_limit is left null and secret_meeting
     * starts as "N".
     */
    public Company() {
        this.meeting_id = "";
        this.meeting_type_id = "";
        this.meeting_title_th = "";
        this.meeting_title_en = "";
        this.venue = "";
        this.meeting_date_time = "";
        this.symbol = "";
        this.title_th = "";
        this.title_en = "";
        this.company_id = "";
        this.condo_number = "";
        this.color_theme = "";
        this.color_theme_sub = "";
        this.time_pending_verify = "";
        this.secret_meeting = "N";
    }
}
