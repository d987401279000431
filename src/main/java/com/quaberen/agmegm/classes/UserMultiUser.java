/*
 * One user in a multi-user list: register, meeting and account ids, q_share, name parts,
 * participant and proxy types, status, plus group_ fields holding a second name and account_id,
 * all Strings.
 */
package com.quaberen.agmegm.classes;

public class UserMultiUser {

    public String register_id;
    public String meeting_id;
    public String account_id;
    public String q_share;
    public String name;
    public String titlename;
    public String fname;
    public String lname;
    public String participant_type;
    public String status;
    public String proxy_type_id;
    public String register_type;
    public String proxy_user_id;
    public String group_titlename;
    public String group_fname;
    public String group_lname;
    public String group_account_id;
    public String group_name;
    public String status_detail;
}
