/*
 * Result subclass holding String fields such as i_ref, account_id, proxy_user, name_proxy, contact
 * details, register_type_id and share.
 */
package com.quaberen.agmegm.classes;

public class ProfileOffline extends Result {
    public String i_ref;
    public String account_id;
    public String name;
    public String company;
    public String meeting;
    public String proxy_user;
    public String name_proxy;
    public String m_phone;
    public String email;
    public String register_type_id;
    public String share;
}
