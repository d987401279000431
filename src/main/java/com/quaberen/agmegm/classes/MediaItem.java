/*
 * Plain string holder for one media entry: separate Android and iOS links, its multi_ fields and
 * the meeting id.
 */
package com.quaberen.agmegm.classes;

public class MediaItem {
    public String link_android;
    public String link_ios;
    public String multi_datetime;
    public String multi_desc;
    public String multi_exten;
    public String multi_id;
    public String multi_name;
    public String meeting_id;
}
