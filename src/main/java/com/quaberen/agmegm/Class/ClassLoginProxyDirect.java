/*
 * Holds a proxy's direct login values as public string fields: company, meeting, account, proxy
 * name parts, holder type, status, share count, session id, theme colours, verify image path and
 * pincode.
 */
package com.quaberen.agmegm.Class;

public class ClassLoginProxyDirect {
    public String company;
    public String meeting_id;
    public String account_id;
    public String personal_id;
    public String proxy_type_id;
    public String name;
    public String holder_type;
    public String status;
    public String status_detail;
    public String register_timestamp;
    public String q_ordinary_share;
    public String proxy_fname;
    public String proxy_lname;
    public String register_id;
    public String proxy_user_id;
    public String proxy_title;
    public String mobile_number;
    public String color_theme;
    public String color_font;
    public String sessionid;
    /**
     * Typed with ClassLoginProxy's nested class rather than the PathLiveAndroid declared just
     * below, so a value can be assigned between the two login models without conversion.
     */
    public ClassLoginProxy.PathLiveAndroid path_live_android;
    public class PathLiveAndroid{
        public String live_th;
        public String live_en;
    }
    /**
     * Likewise typed as ClassLoginProxy.PathLiveIos, not the nested PathLiveIos here.
     */
    public ClassLoginProxy.PathLiveIos path_live_ios;
    public class PathLiveIos{
        public String live_th;
        public String live_en;
    }
    public String path_verify_img;
    public String pincode;
    public String accept_terms_listed;
}
