/*
 * Base fields description, resultStatus and otherRemark, inherited by Profile, Register and
 * others.
 */
package com.quaberen.agmegm.classes;

public class Result {
    public String description;
    public String resultStatus;
    public String otherRemark;
}
