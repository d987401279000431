/*
 * Result subclass holding a login's account, proxy, meeting and session details as strings, plus
 * theme colours and two live paths kept as untyped Objects.
 */
package com.quaberen.agmegm.classes;

public class LoginOffline extends Result {
    public String accept_terms_listed;
    public String proxy_fname;
    public String proxy_lname;
    public String proxy_title;
    public String account_id;
    public String proxy_type_id;
    public String company;
    public String name;
    public String mobile_number;
    public String personal_id;
    public String status;
    public String register_timestamp;
    public String status_detail;
    public String email;
    public String holder_type;
    public String register_id;
    public String proxy_user_id;
    public String otp_type;
    public String pincode;
    public String sessionid;
    public String active_pincode;
    public String meeting_id;
    public String path_verify_img;
    /**
     * secret_meeting, status_multiproxy and draft read N until a value is assigned.
     */
    public String secret_meeting = "N";
    public String q_ordinary_share;
    public String status_multiproxy = "N";
    public String draft = "N";

    public String color_theme;
    public String color_font;
    /**
     * Typed as Object; callers must check or cast before use.
     */
    public Object path_live_android;
    public Object path_live_ios;
}
