/*
 * Proxy user record of Strings: account and meeting ids, company, proxy_user, share, contacts,
 * proxy_type_id, pincode and terms flags.
 */
package com.quaberen.agmegm.classes;

public class UserProxy {
    public String account_id;
    public String type;
    public String meeting;
    public String account;
    public String company;
    public String proxy_user;
    public String share;

    public String m_phone;
    public String email;
    public String proxy_type_id;

    public String pincode;
    public String active_pincode;
    public String accept_terms_listed;
}
