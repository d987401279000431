/*
 * Holds strDateTimeValue, time_register_status and sessionid as plain public Strings.
 */
package com.quaberen.agmegm.classes;

public class QuestionResult {
    public String strDateTimeValue;
    public String time_register_status;
    public String sessionid;
}
