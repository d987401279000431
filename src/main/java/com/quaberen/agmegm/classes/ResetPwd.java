/*
 * Result subclass adding a detail message and a boolean auth_status.
 */
package com.quaberen.agmegm.classes;

public class ResetPwd extends Result {
    public String detail;
    public boolean auth_status;

    public ResetPwd() {

    }

}
