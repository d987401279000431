/*
 * Call status fields, all Strings, naming account, meeting, agenda, stream and register ids;
 * TakeOver extends it.
 */
package com.quaberen.agmegm.classes;

public class StatusVideoCall {
    public String account_call_id;
    public String account_id;
    public String meeting_id;
    public String agenda_id;
    public String type;
    public String status_call;
    public String proxy_id;
    public String register_id;
    public String streaming_id;
    public String meeting_observer_id;
}
