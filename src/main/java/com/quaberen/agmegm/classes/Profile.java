/*
 * Extends Result with the String fields of one register entry, such as register_id, meeting_id,
 * proxy_id, the n_ name parts and flags like has_proxy or active_pincode; every value, q_share
 * included, stays a String, so readers convert it themselves.
 */
package com.quaberen.agmegm.classes;

public class Profile extends Result {
    public String status_register;
    public String register_id;
    public String meeting_id;
    public String type;
    public String proxy_id;
    public String ref_no;
    public String n_title;
    public String n_first;
    public String n_last;
    public String a_holder;
    public String i_zip;
    public String phone;
    public String fax;
    public String m_phone;
    public String e_mail;
    public String other;
    public String q_share;
    public String has_proxy;
    public String pincode;
    public String active_pincode;
    public String accept_terms_proxy;
    public String status_proxy_offline;
    public String accept_terms_listed;
}
