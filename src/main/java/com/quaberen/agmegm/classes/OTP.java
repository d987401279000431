/*
 * Mutable holder for an otp string with its status, description and datetime.
 */
package com.quaberen.agmegm.classes;

public class OTP {
    public String otp;
    public String status;
    public String description;
    public String datetime;

    public OTP () {

    }
}
