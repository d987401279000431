/*
 * Holds one proxy user's record as String fields with plain setters and, for most fields, getters;
 * values are stored exactly as given, nothing is parsed or checked, and any field never set stays
 * null.
 */
package com.quaberen.agmegm.Class;

/**
 * Proxy user as listed by command 40007 under "List" or by command 42017.
 */
public class ClassUserProxy {

    private String company;
    private String meeting;
    private String account;
    private String m_phone;
    private String email;
    private String type;
    private String user_proxy_id;
    /**
     * Separate from account; each has its own getter and setter and neither is derived from the
     * other.
     */
    private String account_id;
    private String pincode;
    private String active_pincode;
    private String accept_terms_listed;
    /**
     * Share amount kept as text; callers must parse it and cope with null or non-numeric values.
     */
    private String share;
    /**
     * Kept as text, so comparing it against a type code needs a string comparison.
     */
    private String proxy_type_id;

    /**
     * company, meeting and type have setters but no getters, so those three values can be stored
     * but not read back through this class.
     */
    public void setCompany(String company) {
        this.company = company;
    }

    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getM_phone() {
        return m_phone;
    }

    public void setM_phone(String m_phone) {
        this.m_phone = m_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_proxy_id() {
        return user_proxy_id;
    }

    public void setUser_proxy_id(String user_proxy_id) {
        this.user_proxy_id = user_proxy_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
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

    public String getAccept_terms_listed() {
        return accept_terms_listed;
    }

    public void setAccept_terms_listed(String accept_terms_listed) {
        this.accept_terms_listed = accept_terms_listed;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getProxy_type_id() {
        return proxy_type_id;
    }

    public void setProxy_type_id(String proxy_type_id) {
        this.proxy_type_id = proxy_type_id;
    }
}
