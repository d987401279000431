/*
 * Same three fields as StatusVerify, except result is a String here.
 */
package com.quaberen.agmegm.classes;

public class VerifyStatus {
    public String result;
    public String status;
    public String description;
}
