package com.quaberen.agmegm.classes;

/**
 * Plain holder for one meeting document: id, URL, name, extension and timestamp, all strings.
 */
public class Document {
    public String doc_id;
    public String meeting_id;
    public String doc_url;
    public String doc_name;
    public String timestamp;
    public String doc_extension;
}
