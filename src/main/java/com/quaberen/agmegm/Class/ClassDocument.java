/*
 * Holder for one meeting document, filled through its setters. No value is checked or converted
 * here. meeting_id and doc_id have setters but no getters, so they can be stored but not read back
 * through this class.
 */
package com.quaberen.agmegm.Class;

/**
 * Meeting document as listed by command 40008: name, extension, link and time, all as text.
 */
public class ClassDocument {

    private String meeting_id;
    private String doc_id;
    private String doc_name;
    private String doc_extension;
    private String doc_url;
    /**
     * Every field stays null until its setter runs, because there is no constructor that sets
     * defaults.
     */
    private String timestamp;

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_extension() {
        return doc_extension;
    }

    public void setDoc_extension(String doc_extension) {
        this.doc_extension = doc_extension;
    }

    /**
     * Returned as stored, so a null or empty link reaches the caller unchanged.
     */
    public String getDoc_url() {
        return doc_url;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
