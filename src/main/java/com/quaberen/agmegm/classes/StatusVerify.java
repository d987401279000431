/*
 * Verification reply with an int result plus status and description strings.
 */
package com.quaberen.agmegm.classes;

public class StatusVerify {
    public int result;
    public String status;
    public String description;
}
