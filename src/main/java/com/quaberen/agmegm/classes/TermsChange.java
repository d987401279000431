/*
 * Terms update fields, all initialized to empty strings instead of null.
 */
package com.quaberen.agmegm.classes;

public class TermsChange {
    public String lasted = "";
    public String detail = "";
    public String version = "";
    public String url_th = "";
    public String url_en = "";
    public String active = "";
}
