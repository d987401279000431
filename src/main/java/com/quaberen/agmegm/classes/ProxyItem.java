/*
 * One proxy entry: identifiers, name parts, contacts, status with Thai and English descriptions,
 * and address; only share is a float.
 */
package com.quaberen.agmegm.classes;

public class ProxyItem {
    public String proxy_user_id;
    public String account_id;
    public String title;
    public String f_name;
    public String l_name;
    public String m_phone;
    public String fax;
    public String email;
    public String status;
    public String status_description_th;
    public String status_description_en;
    public String address;
    public float share;
}
