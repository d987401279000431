/*
 * Holds a proxy login's account, meeting, registration, pincode, status, theme, m_phone and
 * terms-acceptance values as public strings. It also has two nested objects, one for Android and
 * one for iOS, each carrying live_th and live_en.
 */
package com.quaberen.agmegm.Class;

public class ClassLoginProxy {
    public String account_id;
    public String active_pincode;
    public String meeting_id;
    public String proxy_type_id;
    public String proxy_user_id;
    public String register_id;
    public String pincode;
    public String status;
    public String color_theme;
    public String color_font;
    public String status_detail;
    public String register_timestamp;
    public String holder_type;
    public String company_id;
    public String accept_terms_listed;
    public String accept_terms_app;
    public String username;
    public String m_phone;
    public PathLiveAndroid path_live_android;
    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * ClassLoginProxy instance.
     */
    public class PathLiveAndroid{
        public String live_th;
        public String live_en;
    }
    public PathLiveIos path_live_ios;
    public class PathLiveIos{
        public String live_th;
        public String live_en;
    }
}
