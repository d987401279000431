/*
 * Holds an observer's meeting, contact, name, pincode, theme and description values as public
 * strings, reusing ClassLoginProxy's live-path types for its two path fields.
 */
package com.quaberen.agmegm.Class;

public class ClassObserve {
    public String meeting_id;
    public String meeting_observer_id;
    public String mobile_number;
    public String title;
    public String fname;
    public String lname;
    public String pincode;
    public String color_theme;
    public String desc;
    public String active_pincode;
    /**
     * Typed as ClassLoginProxy.PathLiveAndroid, not the nested class declared below.
     */
    public ClassLoginProxy.PathLiveAndroid path_live_android;

    public class PathLiveAndroid{
        public String live_th;
        public String live_en;
    }

    public ClassLoginProxy.PathLiveIos path_live_ios;
    public class PathLiveIos{
        public String live_th;
        public String live_en;
    }
}
