package com.quaberen.agmegm.Class;

import android.content.res.Resources;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/**
 * HTTP for the older video-call screen (Activity/CallingActivity); the work is done by
 * utility.HttpUtils.
 */
public class HttpUtils {
    /** TLS context that trusts the server's self-signed certificate. */
    public static SSLContext sslContext;
    /** Host check that accepts the server presenting that certificate. */
    public static HostnameVerifier hostnameVerifier;

    /** Loads the certificate in the raw resource and exposes the resulting context and check. */
    public static void setUpSelfsignedSSLContext(Resources resources, int rawCertificateId) {
        com.quaberen.agmegm.utility.HttpUtils.setUpSelfsignedSSLContext(resources, rawCertificateId);
        sslContext = com.quaberen.agmegm.utility.HttpUtils.sslContext;
        hostnameVerifier = com.quaberen.agmegm.utility.HttpUtils.hostnameVerifier;
    }

    /** Sends a JSON request and returns the response text ("" on failure). */
    public static String request(String url, String method, String body, boolean secure) {
        return com.quaberen.agmegm.utility.HttpUtils.request(url, method, body, secure);
    }
}
