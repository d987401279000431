/*
 * Response holder with result and value strings and a nested Data object carrying person, meeting,
 * theme, live path and observer fields.
 */
package com.quaberen.agmegm.classes;

public class DataResult {
    public String result;
    public String value;
    public Data data;

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing DataResult and cannot
     * be created without one.
     */
    public class Data {

        public String title;
        public String desc;
        public String fname;
        public String lname;
        public String account_id;
        public String meeting_id;
        public String pincode;
        public String color_theme;
        public String color_theme_sub;

        public String active_pincode;
        public String active_mic;
        public LivePath path_live_ios;
        public LivePath path_live_android;

        public String active_qa;

        public String mobile_number;

        public String meeting_observer_id;
        public String observer_detail_th;
        public String observer_detail_en;
        public String observer_accept;
        public String observer_action;
    }
}
