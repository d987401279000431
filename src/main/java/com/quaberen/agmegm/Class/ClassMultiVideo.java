/*
 * Describes one media item of a meeting: its id, name, date-time, description, extension, Android
 * link and duration. Each value sits behind a getter and setter that only read or assign it.
 */
package com.quaberen.agmegm.Class;

public class ClassMultiVideo {
    private String multi_id;
    private String multi_name;
    private String meeting_id;
    private String multi_datetime;
    private String multi_desc;
    private String multi_extension;
    /**
     * Stored as a string with no format check; a caller opening it must handle null or malformed
     * values.
     */
    private String link_android;
    /**
     * This is the only primitive field, so an unset duration reads as 0 rather than null. A 0
     * cannot tell "not provided" apart from a zero duration, and this class fixes no unit for it.
     */
    private int time_duration;

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getMulti_datetime() {
        return multi_datetime;
    }

    public void setMulti_datetime(String multi_datetime) {
        this.multi_datetime = multi_datetime;
    }

    public String getMulti_desc() {
        return multi_desc;
    }

    public void setMulti_desc(String multi_desc) {
        this.multi_desc = multi_desc;
    }

    public String getMulti_extension() {
        return multi_extension;
    }

    public void setMulti_extension(String multi_extension) {
        this.multi_extension = multi_extension;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public String getMulti_name() {
        return multi_name;
    }

    public void setMulti_name(String multi_name) {
        this.multi_name = multi_name;
    }

    public String getLink_android() {
        return link_android;
    }

    public void setLink_android(String link_android) {
        this.link_android = link_android;
    }

    public int getTime_duration() {
        return time_duration;
    }

    public void setTime_duration(int time_duration) {
        this.time_duration = time_duration;
    }
}
