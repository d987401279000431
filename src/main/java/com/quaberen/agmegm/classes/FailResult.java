package com.quaberen.agmegm.classes;

/**
 * Plain holder for a failure status and its description text.
 */
public class FailResult {
    public String resultStatus;
    public String description;
}
