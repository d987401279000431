/*
 * Holder of string ids, call and stream fields, a mode and Thai and English detail texts tied to a
 * meeting's end.
 */
package com.quaberen.agmegm.classes;

public class EndMeeting {
    public String type;
    public String meeting_id;
    public String account_id;
    public String register_id;
    public String proxy_id;
    public String meeting_observer_id;
    public String user_qr_id;
    public String status_call;
    public String streaming_id;
    public String account_call_id;
    public String agenda_id;
    public String uuid;
    public String mode;
    public String detail_th;
    public String detail_en;

    /**
     * All fields start as empty strings, so a new object has no null fields until one is assigned.
     */
    public EndMeeting() {
        this.type = "";
        this.meeting_id = "";
        this.account_id = "";
        this.register_id = "";
        this.proxy_id = "";
        this.meeting_observer_id = "";
        this.user_qr_id = "";
        this.status_call = "";
        this.streaming_id = "";
        this.account_call_id = "";
        this.agenda_id = "";
        this.uuid = "";
        this.mode = "";
        this.detail_th = "";
        this.detail_en = "";
    }
}
