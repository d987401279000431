package com.quaberen.agmegm.utility;

import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP for the video-call server: trusts the server's self-signed certificate (res/raw) and sends
 * JSON requests (token, stream updates).
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** TLS context that trusts the certificate loaded by setUpSelfsignedSSLContext. */
    public static SSLContext sslContext;
    /** Accepts a host the default check accepts, or one that presents the loaded certificate. */
    public static HostnameVerifier hostnameVerifier;
    private static X509TrustManager trustManager;
    private static Certificate certificate;

    /**
     * Loads the X.509 certificate in the raw resource into a trust store and builds sslContext
     * and hostnameVerifier from it. On a bad certificate both stay as they were.
     */
    public static void setUpSelfsignedSSLContext(Resources resources, int rawCertificateId) {
        try (InputStream in = resources.openRawResource(rawCertificateId)) {
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", cert);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            TrustManager[] trustManagers = factory.getTrustManagers();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            certificate = cert;
            trustManager = (X509TrustManager) trustManagers[0];
            sslContext = context;
            hostnameVerifier = (hostname, session) -> {
                if (HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) return true;
                try {
                    Certificate[] peer = session.getPeerCertificates();
                    return peer.length > 0 && peer[0].equals(certificate);
                } catch (SSLPeerUnverifiedException e) {
                    return false;
                }
            };
        } catch (IOException | GeneralSecurityException e) {
            Log.e(TAG, "setUpSelfsignedSSLContext: " + e.getMessage());
        }
    }

    /**
     * Sends body as JSON with the method (GET, POST, PATCH ...) and returns the response text,
     * "" when the request fails. With secure, an https url is checked against the loaded
     * certificate. Blocks: call it off the main thread.
     */
    public static String request(String url, String method, String body, boolean secure) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (secure && sslContext != null && trustManager != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.hostnameVerifier(hostnameVerifier);
        }
        RequestBody requestBody = body == null || "GET".equalsIgnoreCase(method) ? null : RequestBody.create(body, JSON);
        Request request = new Request.Builder().url(url).method(method.toUpperCase(), requestBody).build();
        try (Response response = builder.build().newCall(request).execute()) {
            return response.body() != null ? response.body().string() : "";
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "request " + method + " " + url + ": " + e.getMessage());
            return "";
        }
    }
}
