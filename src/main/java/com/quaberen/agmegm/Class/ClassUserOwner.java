/*
 * Holds one shareholder profile as plain String fields with getters and setters that store and
 * return values as given, with no parsing or checks. Every field starts as null until its setter
 * runs, so callers must handle null for any value the source did not fill, including the share
 * quantity, which is text and has to be parsed by the caller.
 */
package com.quaberen.agmegm.Class;

/**
 * Shareholder profile as listed by command 40007 under "GetListProfile". m_phone is
 * public because Login reads it directly.
 */
public class ClassUserOwner {

    private String ref_no;
    /**
     * Share quantity kept as text; a caller doing arithmetic must parse it and handle null or
     * non-numeric input itself.
     */
    private String q_share;
    private String n_title;
    private String n_first;
    private String n_last;
    private String a_holder;
    private String i_zip;
    private String phone;
    /**
     * Public unlike the other fields, so a direct write skips setM_phone; both paths change the
     * same value, which getM_phone then returns.
     */
    public String m_phone;
    private String fax;
    private String e_mail;
    private String other;
    private String type;
    private String pincode;
    private String active_pincode;
    private String status_register;
    private String accept_terms_listed;
    private String accept_terms_proxy;
    private String proxy_id;
    /**
     * Kept as text like the other status fields; comparisons against it must be string
     * comparisons.
     */
    private String has_proxy;

    public String getRef_no() {
        return ref_no;
    }

    public void setRef_no(String ref_no) {
        this.ref_no = ref_no;
    }

    public String getQ_share() {
        return q_share;
    }

    public void setQ_share(String q_share) {
        this.q_share = q_share;
    }

    public String getN_title() {
        return n_title;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public String getN_first() {
        return n_first;
    }

    public void setN_first(String n_first) {
        this.n_first = n_first;
    }

    public String getN_last() {
        return n_last;
    }

    public void setN_last(String n_last) {
        this.n_last = n_last;
    }

    public String getA_holder() {
        return a_holder;
    }

    public void setA_holder(String a_holder) {
        this.a_holder = a_holder;
    }

    public String getI_zip() {
        return i_zip;
    }

    public void setI_zip(String i_zip) {
        this.i_zip = i_zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getM_phone() {
        return m_phone;
    }

    public void setM_phone(String m_phone) {
        this.m_phone = m_phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getE_mail() {
        return e_mail;
    }

    public void setE_mail(String e_mail) {
        this.e_mail = e_mail;
    }

    /**
     * other has no getter, so a value set here cannot be read back through this class.
     */
    public void setOther(String other) {
        this.other = other;
    }

    /**
     * type has no getter either; it is stored but not readable from outside.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getActive_pincode() {
        return active_pincode;
    }

    public void setActive_pincode(String active_pincode) {
        this.active_pincode = active_pincode;
    }

    public String getStatus_register() {
        return status_register;
    }

    public void setStatus_register(String status_register) {
        this.status_register = status_register;
    }

    public String getAccept_terms_listed() {
        return accept_terms_listed;
    }

    public void setAccept_terms_listed(String accept_terms_listed) {
        this.accept_terms_listed = accept_terms_listed;
    }

    /**
     * accept_terms_proxy has a setter only, unlike accept_terms_listed, which can be read back.
     */
    public void setAccept_terms_proxy(String accept_terms_proxy) {
        this.accept_terms_proxy = accept_terms_proxy;
    }

    public String getProxy_id() {
        return proxy_id;
    }

    public void setProxy_id(String proxy_id) {
        this.proxy_id = proxy_id;
    }

    public String getHas_proxy() {
        return has_proxy;
    }

    public void setHas_proxy(String has_proxy) {
        this.has_proxy = has_proxy;
    }
}
