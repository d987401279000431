/*
 * Result subclass carrying a multi-user login's status, mobile number, proxy name parts, email and
 * account id.
 */
package com.quaberen.agmegm.classes;

public class MultiUserLogin extends Result {
    public String status_multiuser;
    public String mobile_number;
    public String proxy_fname;
    public String proxy_lname;
    public String proxy_title;
    public String email;
    public String account_id;
}
