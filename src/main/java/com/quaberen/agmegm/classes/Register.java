/*
 * Extends Result with register outcome fields: result, register_id and register_type, status
 * flags, meeting date-time and pre-register timing, all Strings.
 */
package com.quaberen.agmegm.classes;

public class Register extends Result {
    public String result;
    public String register_id;
    public String register_type;
    public String status_proxy_offline;
    public String status_register;
    public String meeting_date_time;
    public String time_pre_register;
    public String time_register_status;
}
