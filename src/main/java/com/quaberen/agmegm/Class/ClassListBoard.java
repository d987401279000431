/*
 * Bundles one board member's name, address, participant and position values in public string
 * fields, with no methods.
 */
package com.quaberen.agmegm.Class;

public class ClassListBoard{
    public String account_id;
    public String address;
    public String firstname;
    public String lastname;
    public String title;
    public String zipcode;
    public String participant_id;
    public String participant_type_id;
    public String level;
    public String position;

}
