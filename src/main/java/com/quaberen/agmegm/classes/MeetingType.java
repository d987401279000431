/*
 * Holds a meeting type id with its title_en and title_th strings.
 */
package com.quaberen.agmegm.classes;

public class MeetingType {
    public String meeting_type_id;
    public String title_en;
    public String title_th;
}
