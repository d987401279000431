/*
 * Plain holder for one of several user accounts in a meeting: identity, contact details, profile
 * name, registration state, login and OTP settings and share. Every field is a string, and the
 * class has no behaviour.
 */
package com.quaberen.agmegm.classes;

public class MultiUserAccount {
    public String idCardNumber;
    public String meeting_id;
    public String mobileNumber;
    public String participantTypeTH;
    public String participantTypeEN;
    public String  signature;
    public String  account_id;
    public String profileTitle;
    public String profileFirstName;
    public String profileLastname;
    public String email;
    public String registerId;
    public String registerTimeStamp;
    public String statusRegister;
    public String level;
    public String pincode;
    public String registerAfterKYC;
    public String proxyUserId;
    public String registerTypeMobileId;
    public String otpChoice;
    public String statusProxyOffline;
    public String acceptTermsListed;
    public String loginType;
    public String share;
}
