/*
 * Plain data holder for an agenda entry: ids, Thai and English titles, meeting names, venue,
 * levels and status flags, all as strings.
 */
package com.quaberen.agmegm.classes;

public class AgendaObserve {
    public String agenda_id;
    public String agenda_sub_id;
    public String agenda_title_th;
    public String agenda_title_en;
    public String agenda_reserve;
    public String meeting_id;
    public String meeting_name_th;
    public String meeting_name_en;
    public String show_report;
    public String show_qa;
    public String ismeeting;
    public String end_status;
    public String venue;
    public String level;
    public String level_sub;
}
