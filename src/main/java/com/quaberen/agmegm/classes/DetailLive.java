package com.quaberen.agmegm.classes;

/**
 * Plain holder of meeting details: Thai and English names, date, time, location, director
 * messages, separate iOS and Android live paths, and feature switches kept as strings.
 */
public class DetailLive {
    public String meeting_id;
    public String meeting_name;
    public String meeting_status;
    public String meeting_name_en;
    public String meeting_date;
    public String meeting_datetime;
    public String meeting_time;
    public String meeting_location;
    public String message_director_show_th;
    public String message_director_show_en;
    public String signature;
    public LivePath path_live_ios;
    public LivePath path_live_android;
    public String ndid;
    public String register_after_kyc;
    public String support_online_meeting;
    public String support_online_meeting_detail;
    public String enable_mobile;
    public String enable_email;
    public String config_push_your_hand_up;
}
