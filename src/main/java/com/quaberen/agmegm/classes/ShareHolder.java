/*
 * Extends Result with a shareholder's status, register, session and account identifiers, contact
 * details, otp settings, q_ordinary_share, meeting_id, theme colors and verify image path, plus
 * one LivePath object per platform.
 */
package com.quaberen.agmegm.classes;

public class ShareHolder extends Result {
    public String status;
    public String register_id;
    public String register_timestamp;
    public String sessionid;
    public String account_id;
    public String mobile_number;
    public String email;
    public String holder_type;
    public String otp_type;
    public String new_device_otp;
    public String q_ordinary_share;
    public String meeting_id;
    public String color_font;
    public String color_theme;
    public LivePath path_live_android;
    public LivePath path_live_ios;
    public String path_verify_img;
}
