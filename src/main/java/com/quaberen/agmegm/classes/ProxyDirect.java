/*
 * Extends Result with a proxy entry's status, register and session identifiers, contact and otp
 * settings, share and identity details, theme colors, proxy name parts and pincode flags. Only
 * path_live_android and path_live_ios differ in type, holding one LivePath object per platform
 * instead of a String.
 */
package com.quaberen.agmegm.classes;

public class ProxyDirect extends Result {
    public String status;
    public String status_detail;
    public String register_id;
    public String register_timestamp;
    public String sessionid;
    public String account_id;
    public String mobile_number;
    public String email;
    public String holder_type;
    public String otp_type;
    public String new_device_otp;
    public String proxy_user_id;
    public String proxy_type_id;
    public String q_ordinary_share;
    public String personal_id;
    public String company;
    public String name;
    public String meeting_id;
    public String color_font;
    public String color_theme;
    public LivePath path_live_android;
    public LivePath path_live_ios;
    public String path_verify_img;

    public String pincode;
    public String active_pincode;
    public String accept_terms_listed;

    public String proxy_title;
    public String proxy_fname;
    public String proxy_lname;
}
