package com.quaberen.agmegm.classes;

/**
 * Plain holder of a participant's ids, name, address, zip code, level and position, all as
 * strings.
 */
public class DependentDirecter {
    public String participant_id;
    public String participant_type_id;
    public String account_id;
    public String title;
    public String firstname;
    public String lastname;
    public String address;
    public String zipcode;
    public String level;
    public String position;
}
