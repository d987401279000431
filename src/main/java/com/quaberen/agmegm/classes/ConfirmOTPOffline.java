package com.quaberen.agmegm.classes;

/**
 * Two-string holder with a detail text and a pass value.
 */
public class ConfirmOTPOffline {
    public String detail;
    public String pass;
}
