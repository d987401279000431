/*
 * Sends every backend request as one SOAP "ReturnValue" call carrying KeyAuth, a command code and
 * a parameter string, and turns the text replies into model objects or plain values. Parameters
 * are mostly fields joined with "|" and sometimes JSON text. Many replies are "|"-separated too,
 * and most helpers treat a first field of "-1" as a session failure. Requests run either blocking
 * through callService, which the CompletableFuture helpers call inside supplyAsync, or through the
 * Worker AsyncTask, which hands the reply to an OnWebserviceListener on the main thread; the
 * static listener helpers wrap that into OnResultListener success and error callbacks. The
 * endpoint URLs are static and are rewritten by getInitialServiceDomain, so it has to complete
 * before other requests if they are to reach the configured host. Many helpers also write login
 * and session identifiers into GlobalData, which later requests read back as parameters.
 */
package com.quaberen.agmegm.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.MultiUser.ParticipantType;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.AgendaObserve;
import com.quaberen.agmegm.classes.AppVersion;
import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.ConfirmOTPOffline;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.DependentDirecter;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.Document;
import com.quaberen.agmegm.classes.GroupCheck;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.classes.LivePath;
import com.quaberen.agmegm.classes.LoginOffline;
import com.quaberen.agmegm.classes.MediaItem;
import com.quaberen.agmegm.classes.MeetingType;
import com.quaberen.agmegm.classes.MultiUserLimit;
import com.quaberen.agmegm.classes.MultiUserLogin;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ProfileOffline;
import com.quaberen.agmegm.classes.ProxyDirect;
import com.quaberen.agmegm.classes.ProxyDirectLimit;
import com.quaberen.agmegm.classes.ProxyStatus;
import com.quaberen.agmegm.classes.QuestionResult;
import com.quaberen.agmegm.classes.Register;
import com.quaberen.agmegm.classes.ResetPwd;
import com.quaberen.agmegm.classes.ResponseException;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.ResultException;
import com.quaberen.agmegm.classes.ShareHolder;
import com.quaberen.agmegm.classes.StatusVerify;
import com.quaberen.agmegm.classes.StatusVideoCall;
import com.quaberen.agmegm.classes.TermsChange;
import com.quaberen.agmegm.classes.UserMultiUser;
import com.quaberen.agmegm.classes.UserProxy;
import com.quaberen.agmegm.classes.VerifyStatus;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;
import com.quaberen.agmegm.utility.ProjectConfig;
import com.quaberen.agmegm.utility.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One instance holds one command and parameter pair and at most one listener; the static helpers
 * build a fresh instance per request, so listeners and outcome markers are not shared between
 * requests.
 */
public class WebService {

    public static String MainURL = "https://demo.agm.example";
    /**
     * SOAP endpoint used by callService and Worker; it does not follow MainURL on its own, so each
     * place that changes MainURL rebuilds it explicitly.
     */
    private static String URL = MainURL+"/AgmEgmWS/Service.asmx";
    /**
     * Target of the multipart posts made by sendFile; rebuilt alongside MainURL, and in the
     * two-URL setup it takes its host from the second config URL.
     */
    private static String fileUploadUrl = MainURL+"/uploadFileApp.ashx";
    /**
     * Sent as the "KeyAuth" property of each SOAP request; callBackgroundService hands it to
     * Worker as the first vararg.
     */
    private static final String KeyAuth = "<KEY_AUTH>";
    /**
     * Command code sent as "Cmd"; final, so every constructor has to assign it.
     */
    private final String cmd;
    /**
     * Starts as "" so that instances built without a param send an empty "Param" element rather
     * than a null one.
     */
    private String param = "";
    /**
     * Created only by the one-argument constructor, so appendParam works only on instances built
     * that way; for the others it stays null and callService makes the call without extra values.
     */
    private ArrayList<Object> params;
    /**
     * Passed to HttpTransportSE_AGM for each request, together with the instance's sendUserHeader.
     * callService and Worker.onPostExecute put it back to true afterwards, so a false lasts one
     * request.
     */
    public static boolean useUserHeader = true;
    /**
     * Per-instance switch; when false, callService sends this instance's request without the user
     * header.
     */
    private boolean sendUserHeader = true;

    /**
     * Receives the Worker reply on the main thread; when it is null, the reply is dropped.
     */
    private OnWebserviceListener listener;
    /**
     * Namespace, method name and SOAPAction must match the single .asmx operation that every
     * command goes through; the backend tells commands apart by the Cmd property, not by the
     * operation.
     */
    final String namespace = "http://tempuri.org/";
    final String methodName ="ReturnValue";
    final String soapAction ="http://tempuri.org/ReturnValue";
    /**
     * Outcome of this instance's most recent request. Each request first sets a plain Object, and
     * a caught exception replaces it. Code tests "instanceof Exception" to see whether that request
     * failed.
     */
    private Object exception;

    /**
     * The only constructor that creates the params list; param keeps its default "".
     */
    public WebService(String cmd) {
        this.cmd = cmd;
        params = new ArrayList<>();
    }

    /**
     * The context is not stored or used; only cmd and param are kept.
     */
    public WebService(Context context, String cmd, String param) {
        this.cmd = cmd;
        this.param = param;
    }


    /**
     * Constructor used by the static helpers; params stays null, so callService uses the plain
     * call.
     */
    public WebService(String cmd, String param){
        this.cmd = cmd;
        this.param = param;
    }

    /**
     * Constructor used by the older screens, which pass cmd and param to each call instead.
     */
    public WebService() {
        // cmd is final and needs a value; the older methods that use this constructor build a
        // separate instance with their own cmd for the actual request.
        this.cmd = "";
    }

    /**
     * Sets every URL from the "default_url" config entry at once, so requests made before the
     * returned future finishes already have a working host, then reads the real host
     * asynchronously from the text served at "config_url". When "config_url_img" is also
     * configured, the SOAP host comes from the first file and the upload, document and logo hosts
     * from the second. A failed lookup or read fails the future with InternetException or
     * HostException, which CompletableFuture wraps in CompletionException for joiners. The
     * future's value is the final MainURL.
     */
    public static CompletableFuture<String> getInitialServiceDomain(Context context) {
        ProjectConfig config = new ProjectConfig(context, true);
        String configUrl = config.get("config_url");
        String configUrlImg = config.get("config_url_img");
        MainURL = "https://".concat(config.get("default_url").replace("https://", ""));
        URL = MainURL + "/AgmEgmWS/Service.asmx";
        fileUploadUrl = MainURL + "/uploadFileApp.ashx";
        // Document and logo links are static copies derived here, so code that builds those links
        // must read GlobalData after this method (and again after the future completes) to see the
        // new host.
        GlobalData.documentLink = MainURL + "/Document_For_App/Doc/";
        GlobalData.companyIconLink = MainURL + "/Meeting/logo/";
        // Without an image config URL, one file drives all the URLs; the other branch below splits
        // them between two files.
        if (configUrlImg == null) {
            return CompletableFuture.supplyAsync(() -> {
                try {
                    // Resolving the host name first separates "no name resolution" from read
                    // failures: UnknownHostException and a malformed config URL are reported as
                    // InternetException here, before any static URL changes.
                    URL url = new URL(configUrl);
                    InetAddress address = InetAddress.getByName(url.getHost());
                    if (address.equals("")) {
                        throw new InternetException();
                    }
                    return url;
                } catch (UnknownHostException | MalformedURLException e) {
                    e.printStackTrace();
                    // Thrown from inside a Supplier, so InternetException must be unchecked;
                    // CompletableFuture fails the future with it, and the thenApply stage below is
                    // skipped.
                    throw new InternetException(e);
                }
            }).thenApply(url -> {
                // Runs only after the lookup succeeded; the whole body is read with line breaks
                // dropped, so a body ending in a newline still yields a bare host name.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))){
                    String inputLine;
                    String buffer = "";
                    while ((inputLine = in.readLine()) != null) {
                        buffer += inputLine;
                    }
                    // Same normalisation as default_url; all five URL values are rewritten
                    // together from this one body.
                    MainURL = "https://".concat(buffer.replace("https://", ""));
                    URL = MainURL + "/AgmEgmWS/Service.asmx";
                    fileUploadUrl = MainURL + "/uploadFileApp.ashx";
                    GlobalData.documentLink = MainURL + "/Document_For_App/Doc/";
                    GlobalData.companyIconLink = MainURL + "/Meeting/logo/";
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new HostException(e);
                }
                // The future completes with the new base address; a read failure instead throws
                // HostException and leaves the default_url values in place.
                return MainURL;
            });
        }
        // Both host names are resolved before either file is read, so a lookup failure on either
        // one fails the future while the static URLs still hold the default_url values.
        return CompletableFuture.supplyAsync(() -> {
            try {
                URL url = new URL(configUrl);
                URL urlImg = new URL(configUrlImg);
                InetAddress address = InetAddress.getByName(url.getHost());
                if (address == null || address.equals("")) {
                    throw new InternetException();
                }
                InetAddress addressImg = InetAddress.getByName(urlImg.getHost());
                if (addressImg == null || addressImg.equals("")) {
                    throw new InternetException();
                }
                // Index 0 is the file that supplies the SOAP host, index 1 the file that supplies
                // the upload, document and logo host.
                return new URL[]{url, urlImg};
            } catch (UnknownHostException | MalformedURLException e) {
                e.printStackTrace();
                throw new HostException(e);
            }
        }).thenApply(u -> {
            // The first body sets only MainURL and the SOAP endpoint.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(u[0].openStream()))){
                String inputLine;
                String buffer = "";
                while ((inputLine = in.readLine()) != null) {
                    buffer += inputLine;
                }
                MainURL = "https://".concat(buffer.replace("https://", ""));
                URL = MainURL + "/AgmEgmWS/Service.asmx";
            } catch (UnknownHostException e) {
                e.printStackTrace();
                throw new HostException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw new HostException(e);
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(u[1].openStream()))){
                String inputLine;
                String buffer = "";
                while ((inputLine = in.readLine()) != null) {
                    buffer += inputLine;
                }
                MainURL = "https://".concat(buffer.replace("https://", ""));
                fileUploadUrl = MainURL + "/uploadFileApp.ashx";
                GlobalData.documentLink = MainURL + "/Document_For_App/Doc/";
                GlobalData.companyIconLink = MainURL + "/Meeting/logo/";
            } catch (IOException e) {
                e.printStackTrace();
                throw new HostException(e);
            }
            return MainURL;
        });
    }

    /**
     * Worker reads the listener only when the reply arrives, so it must be set before that point;
     * the static helpers set it before calling callBackgroundService.
     */
    public void setOnWebserviceListener(OnWebserviceListener listener) {
        this.listener = listener;
    }

    /**
     * Values added here are passed as the extra array argument to HttpTransportSE_AGM.call by
     * callService; Worker does not send them.
     */
    public void appendParam(InputStream value) {
        params.add(value);
    }

    public void appendParam(String value) {
        params.add(value);
    }

    /**
     * Called on the main thread with the reply text, with "anyType{}" already turned into ""; it
     * can be null when the response had no body.
     */
    public interface OnWebserviceListener {
        void onReturnValue(String value);
    }

    /**
     * An AsyncTask instance can run only once, so each call makes a new Worker; AsyncTask.execute
     * must be called from the main thread. The three varargs arrive in doInBackground as
     * str[0..2].
     */
    public void callBackgroundService() {
        new Worker().execute(KeyAuth, cmd,param);
    }

    /**
     * Generic helper that runs any command and routes the reply: a first field of "-1" goes to the
     * error callback as SessionException and anything else goes to success unchanged. Example:
     * "-1|expired" splits into ["-1","expired"] and becomes a SessionException. With hasBackground
     * false the request is not started, and the caller has to call callBackgroundService on the
     * returned instance.
     */
    public static WebService getService(boolean hasBackground, String cmd, String param, OnResultListener listener) {
        WebService webService = new WebService(cmd, param);
        webService.setOnWebserviceListener(results -> {
            String[] split = results.split("\\|");
            if (split[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                if (listener != null) {
                    listener.success.onResult(results);
                }
            }
        });
        if (hasBackground) webService.callBackgroundService();
        return webService;
    }
    /**
     * Returns the SOAP endpoint as last written by getInitialServiceDomain or the static
     * initialiser.
     */
    public static String getServiceDomain() {
        String domain = "https://".concat(MainURL.replace("https://", ""));
        return URL;
    }

    /**
     * Blocking request on the calling thread, so it must run off the main thread; the
     * CompletableFuture helpers call it inside supplyAsync. It sends KeyAuth, Cmd and Param in a
     * SOAP 1.1 envelope and returns the text of the first property of the response body, or null
     * when there was no body or the call threw.
     */
    public String callService() {
        // Resets the outcome marker, so a caught exception below identifies a failure of this
        // request and not an earlier one.
        exception = new Object();
        SoapObject request = null;
        String value = null;
        SoapSerializationEnvelope envelope;
        SoapObject result;
        HttpTransportSE_AGM ht;

        request = new SoapObject(namespace, methodName);
        request.addProperty("KeyAuth",KeyAuth);
        request.addProperty("Cmd",cmd);
        request.addProperty("Param",param);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // dotNet mode makes ksoap2 write the namespace-qualified elements that .asmx services
        // expect.
        envelope.dotNet = true;

        try {
            // The user header is sent only when both the static switch and this instance's switch
            // are true.
            ht = new HttpTransportSE_AGM(URL, useUserHeader && sendUserHeader);
            // Instances built without the one-argument constructor have no params list and take
            // the plain call.
            if (params == null) {
                ht.call(soapAction, envelope);
            } else {
                ht.call(soapAction, envelope, params.toArray());
            }
            result = (SoapObject)envelope.bodyIn;
            // The reply text sits in the first child of the response element; a missing body
            // leaves value null.
            if (result != null) value = result.getProperty(0).toString();
        } catch (IOException e) {
            e.printStackTrace();
            exception = e;
            ErrorNetWork();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        // Placed after both catch blocks, so the static header switch is restored even when the
        // request failed.
        useUserHeader = true;
        return value;
    }

    /**
     * Blocking form used by the older screens: sends cmd and param through callService on the
     * calling thread and returns the reply text ("" for "anyType{}", null when the call failed).
     * The context is not used.
     */
    public String getWebService(Context context, String cmd, String param) {
        String value = new WebService(cmd, param).callService();
        // "anyType{}" is how ksoap2 renders an empty SOAP element; turning it into "" lets callers
        // tell an empty reply from a failed one, which returns null.
        if (value != null && value.equals("anyType{}")) {
            value = "";
        }
        return value;
    }

    /**
     * Sends cmd and param on Worker, so requests run one after another in the background. The
     * reply is not read.
     */
    public void getWebServiceOneByOne(Context context, String cmd, String param) {
        new WebService(cmd, param).callBackgroundService();
    }

    /**
     * Listener form used by the older screens: runs the request on Worker and hands the reply to
     * listener on the main thread. The context is not used.
     */
    public void returnValue(Context context, String cmd, String param, OnWebserviceListener listener) {
        WebService webService = new WebService(cmd, param);
        webService.setOnWebserviceListener(listener);
        webService.callBackgroundService();
    }

    /**
     * Tells the user about a network failure through GlobalData.mContext, and only when that
     * context is an AppCompatActivity. It is called from request threads, so each branch hops to
     * the UI thread with runOnUiThread. Nothing is shown unless the INTERNET permission is
     * granted.
     */
    private static void ErrorNetWork() {
        if(GlobalData.mContext!=null && GlobalData.mContext instanceof AppCompatActivity) {
            AppCompatActivity cc = (AppCompatActivity) GlobalData.mContext;
            // A live activity gets the NetworkChangeReceiver state: EX_CELLULAR_WIFI when both
            // cellular data and Wi-Fi are off, otherwise EX_INTERNET.
            if (!cc.isFinishing() && !cc.isDestroyed()) {
                cc.runOnUiThread(()->{
                    if (Utility.permissionGranted(GlobalData.mContext, new String[]{Manifest.permission.INTERNET})){
                        if (!Utility.isCellularDataEnabled(GlobalData.mContext) && !Utility.isWifiEnabled(GlobalData.mContext)){
                            NetworkChangeReceiver.disable(GlobalData.mContext,NetworkChangeReceiver.EX_CELLULAR_WIFI);
                        } else {
                            if (Utility.checkInternetConnection(cc)) {
                                NetworkChangeReceiver.disable(GlobalData.mContext, NetworkChangeReceiver.EX_INTERNET);
                            } else {
                                NetworkChangeReceiver.disable(GlobalData.mContext, NetworkChangeReceiver.EX_INTERNET);
                            }
                        }
                    }
                });
            } else {
                // A finishing or destroyed activity only gets a long Toast, with the TH or EN
                // string chosen by Language.currentLanguage; the two messages again separate
                // "radios off" from "no connection".
                cc.runOnUiThread(()->{
                    Boolean lang = Language.currentLanguage == Language.Languages.TH;
                    if (Utility.permissionGranted(GlobalData.mContext, new String[]{Manifest.permission.INTERNET})) {
                        if (!Utility.isCellularDataEnabled(GlobalData.mContext) && !Utility.isWifiEnabled(GlobalData.mContext)) {
                            Toast.makeText(GlobalData.mContext, lang ? R.string.internet_disable_th : R.string.internet_disable_en, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(GlobalData.mContext, lang ? R.string.internet_not_connect_th : R.string.internet_not_connect_en, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Background runner for callBackgroundService. doInBackground builds the same SOAP request as
     * callService, but from its three varargs and without the extra params; onPostExecute runs on
     * the main thread and delivers the reply to the outer instance's listener.
     */
    private class Worker extends AsyncTask<String, Void, String> {

        /**
         * Set only when the request threw; onPostExecute then skips the listener, so helpers built
         * on callBackgroundService get no callback at all on a failed request.
         */
        private Exception failure;

        public Worker() {
        }

        @Override
        protected String doInBackground(String[] str) {
            // Writes the enclosing instance's outcome marker, the same field
            // insertLogSigninObserverMobile reads from its listener.
            exception = new Object();
            SoapObject request = null;
            String value = null;
            SoapSerializationEnvelope envelope;
            SoapObject result;
            HttpTransportSE_AGM ht;

            request = new SoapObject(namespace, methodName);
            request.addProperty("KeyAuth",str[0]);
            request.addProperty("Cmd",str[1]);
            request.addProperty("Param",str[2]);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            try {
                // Same header rule as callService: both the static and the instance switch must be
                // true.
                ht = new HttpTransportSE_AGM(URL, useUserHeader && sendUserHeader);
                ht.call(soapAction, envelope);
                result = (SoapObject)envelope.bodyIn;
                if (result != null) value = result.getProperty(0).toString();
            } catch (IOException e) {
                exception = e;
                failure = e;
                ErrorNetWork();
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
                failure = e;
            }
            return value;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Restores the static header switch on the main thread once a Worker request has
            // finished, whether or not it succeeded.
            useUserHeader = true;
            if (WebService.this.listener != null && failure == null) {
                if (s != null) {
                    // Same "anyType{}" to "" mapping as getWebService, so listeners see "" for an
                    // empty reply.
                    if (s.equals("anyType{}")) {
                        s = "";
                    }
                }
                // Exceptions thrown by the listener, such as parse errors in a helper lambda or a
                // split on a null reply, are caught here: the loading dialog is closed and a Toast
                // shows the reply's second field if there is one. Example: "0|Wrong PIN" shows
                // "Wrong PIN", "error" shows "error", and a null reply shows the exception text.
                try {
                    WebService.this.listener.onReturnValue(s);
                } catch (Exception e) {
                    DialogUtil.closeLoading();
                    if (s != null) {
                        String[] msg = s.split("\\|");
                        Toast.makeText(GlobalData.mContext, msg.length > 1 ? msg[1] : msg[0], Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(GlobalData.mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The user header is turned off for this instance only, so this request goes out without the
     * user header. The reply must be a JSON array of Company; anything else fails the future.
     */
    public static CompletableFuture<Company[]> getMeeting(String username) {
        // The request runs on the common pool through callService, so the caller's thread is not
        // blocked.
        return CompletableFuture.supplyAsync(() -> {
            WebService web = new WebService("50001", username);
            web.sendUserHeader = false;
            String val = web.callService();
            Gson gson = new Gson();
            try {
                // The reply is parsed as an org.json array first, so a non-array reply such as
                // "-1|..." fails here; Gson then maps the re-serialised array to Company objects.
                JSONArray jsonArray = new JSONArray(val);
                Company[] companies = gson.fromJson(jsonArray.toString(), Company[].class);
                return companies;
            } catch (JSONException e) {
                e.printStackTrace();
                // JSONException is checked and cannot escape a Supplier, so it is wrapped in
                // CompletionException; the unchecked exceptions below are rethrown as they are.
                throw new CompletionException(e);
            } catch (Exception e) {
                throw e;
            }
        });
    }

    /**
     * Does nothing for a null or empty username: no request and no callback. isAddProxy must not
     * be null, and "Y" appends "|Y" to the parameter. Example: "u1" with "Y" sends "u1|Y"; with
     * any other value it sends "u1". The request goes without the user header, and the reply has
     * to be a JSON array of Company.
     */
    public static void getMeeting(String username, String isAddProxy, OnResultListener listener) {
        if (!Strings.isNullOrEmpty(username)) {
            String type;
            if (isAddProxy.equals("Y")) {
                type = "|" + isAddProxy;
            } else {
                type = "";
            }
            WebService webService = new WebService("50001", username + type);
            webService.sendUserHeader = false;
            webService.setOnWebserviceListener(result -> {
                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Company[] companies = gson.fromJson(jsonArray.toString(), Company[].class);
                    listener.success.onResult(companies);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            });
            webService.callBackgroundService();
        }
    }

    /**
     * Takes no parameters and expects a JSON array. The JSONArray built here only checks that the
     * reply is an array; Gson then maps the original text. A reply such as "-1|..." is not an
     * array, so it reaches the error callback as a JSONException.
     */
    public static void getMeetingType(OnResultListener listener) {
        WebService web = new WebService("43022", "");
        web.setOnWebserviceListener(result -> {
            Gson gson = new Gson();
            try {
                JSONArray jsonArray = new JSONArray(result);
                MeetingType[] meetingTypes = gson.fromJson(result, MeetingType[].class);
                listener.success.onResult(meetingTypes);
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * The parameter is "username||password", whose middle field is empty. The expected reply is
     * "<account>###<status>|<json>|<status text>|<description>". Example: "A1###1|{...}|S|ok"
     * splits into msg ["A1", "1|{...}|S|ok"] and msgs ["1", "{...}", "S", "ok"]. On "1", the
     * account goes to AccountID, or to GroupAccountID when GlobalData.isAddProxy is set, and
     * RegisterID comes from the JSON. A reply without "###" or with too few fields fails the
     * future.
     */
    public static CompletableFuture<ShareHolder> loginCoOwner(String username, String password) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = username + "||" + password;
            WebService web = new WebService("40102", param);
            String val = web.callService();
            try {
                String[] msg = val.split("###");
                final String[] msgs = msg[1].split("\\|");
                ShareHolder shareHolder;
                // Any status other than "1" returns a bare ShareHolder holding the status, msgs[1]
                // as description, and the account from before "###".
                if (msgs[0].equals("1")) {
                    shareHolder = new Gson().fromJson(msgs[1], ShareHolder.class);
                    shareHolder.status = msgs[2];
                    shareHolder.description = msgs[3];
                    shareHolder.account_id = msg[0];
                    shareHolder.resultStatus = msgs[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = shareHolder.account_id;
                    } else {
                        GlobalData.GroupAccountID = shareHolder.account_id;
                    }
                    GlobalData.RegisterID = shareHolder.register_id;
                } else {
                    shareHolder = new ShareHolder();
                    shareHolder.resultStatus = msgs[0];
                    shareHolder.description = msgs[1];
                    shareHolder.account_id = msg[0];
                }
                return shareHolder;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }
    /**
     * Listener form of the same login; it parses the reply the same way but calls success only for
     * statuses "1" and "0", so any other status produces no callback. Parse failures go to the
     * error callback when one is set.
     */
    public static void loginCoOwner(String username, String password, OnResultListener listener) {
        final String param = username + "||" + password;
        WebService web = new WebService("40102", param);
        web.setOnWebserviceListener(result -> {
            try {
                ShareHolder shareHolder;
                String[] msg = result.split("###");
                final String[] msgs = msg[1].split("\\|");
                if(msgs[0].equals("1")) {
                    shareHolder = new Gson().fromJson(msgs[1], ShareHolder.class);
                    shareHolder.status = msgs[2];
                    shareHolder.description = msgs[3];
                    shareHolder.account_id = msg[0];
                    shareHolder.resultStatus = msgs[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = shareHolder.account_id;
                    } else {
                        GlobalData.GroupAccountID = shareHolder.account_id;
                    }
                    GlobalData.RegisterID = shareHolder.register_id;
                    listener.success.onResult(shareHolder);
                } else if (msgs[0].equals("0")){
                    shareHolder = new ShareHolder();
                    shareHolder.resultStatus = msgs[0];
                    shareHolder.description = msgs[1];
                    shareHolder.account_id = msg[0];
                    listener.success.onResult(shareHolder);
                }
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Same reply handling as loginCoOwner; only the parameter differs, "username|password" with a
     * single separator.
     */
    public static CompletableFuture<ShareHolder> loginShareHolder(String username, String password) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = username + "|" + password;
            WebService web = new WebService("40102", param);
            String val = web.callService();
            try {
                String[] msg = val.split("###");
                final String[] msgs = msg[1].split("\\|");
                ShareHolder shareHolder;
                if (msgs[0].equals("1")) {
                    shareHolder = new Gson().fromJson(msgs[1], ShareHolder.class);
                    shareHolder.status = msgs[2];
                    shareHolder.description = msgs[3];
                    shareHolder.account_id = msg[0];
                    shareHolder.resultStatus = msgs[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = shareHolder.account_id;
                    } else {
                        GlobalData.GroupAccountID = shareHolder.account_id;
                    }
                    GlobalData.RegisterID = shareHolder.register_id;
                } else {
                    shareHolder = new ShareHolder();
                    shareHolder.resultStatus = msgs[0];
                    shareHolder.description = msgs[1];
                    shareHolder.account_id = msg[0];
                }
                return shareHolder;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }

    /**
     * Listener form of loginShareHolder, with the same rule that only statuses "1" and "0" reach
     * success.
     */
    public static void loginShareHolder(String username, String password, OnResultListener listener) {
        final String param = username + "|" + password;
        WebService web = new WebService("40102", param);
        web.setOnWebserviceListener(result -> {
            try {
                ShareHolder shareHolder;
                String[] msg = result.split("###");
                final String[] msgs = msg[1].split("\\|");
                if(msgs[0].equals("1")) {
                    shareHolder = new Gson().fromJson(msgs[1], ShareHolder.class);
                    shareHolder.status = msgs[2];
                    shareHolder.description = msgs[3];
                    shareHolder.account_id = msg[0];
                    shareHolder.resultStatus = msgs[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = shareHolder.account_id;
                    } else {
                        GlobalData.GroupAccountID = shareHolder.account_id;
                    }
                    GlobalData.RegisterID = shareHolder.register_id;
                    listener.success.onResult(shareHolder);
                } else if (msgs[0].equals("0")){
                    shareHolder = new ShareHolder();
                    shareHolder.resultStatus = msgs[0];
                    shareHolder.description = msgs[1];
                    shareHolder.account_id = msg[0];
                    listener.success.onResult(shareHolder);
                }
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }


    /**
     * The parameter appends the username directly to the barcode with no separator: username "U1",
     * ID "X" and barcode "B9" send "U1|X|B9U1". The reply is "|"-separated with no "###" part,
     * account_id is taken from the username argument, and RegisterID is not updated, unlike the
     * password logins.
     */
    public static CompletableFuture<ShareHolder> barcodeLogin(String username, String nationalIDOrPassportID, String share_holder_barcode) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = username + "|" + nationalIDOrPassportID + "|" + share_holder_barcode + username;
            WebService web = new WebService("40064", param);
            String val = web.callService();
            try {
                final String[] msgs = val.split("\\|");
                ShareHolder shareHolder;
                if (msgs[0].equals("1")) {
                    shareHolder = new Gson().fromJson(msgs[1], ShareHolder.class);
                    shareHolder.status = msgs[2];
                    shareHolder.description = msgs[3];
                    shareHolder.account_id = username;
                    shareHolder.resultStatus = msgs[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = shareHolder.account_id;
                    } else {
                        GlobalData.GroupAccountID = shareHolder.account_id;
                    }
                } else {
                    shareHolder = new ShareHolder();
                    shareHolder.resultStatus = msgs[0];
                    shareHolder.description = msgs[1];
                    shareHolder.account_id = username;
                }
                return shareHolder;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }

    /**
     * Listener form of barcodeLogin; statuses other than "1" and "0" produce no callback.
     */
    public static void barcodeLogin(String username, String nationalIDOrPassportID, String share_holder_barcode, OnResultListener listener) {
        final String param = username + "|" + nationalIDOrPassportID + "|" + share_holder_barcode + username;
        WebService web = new WebService("40064", param);
        web.setOnWebserviceListener(result -> {
            try {
                ShareHolder shareHolder;
                final String[] msgs = result.split("\\|");
                if (msgs[0].equals("1")) {
                    shareHolder = new Gson().fromJson(msgs[1], ShareHolder.class);
                    shareHolder.status = msgs[2];
                    shareHolder.description = msgs[3];
                    shareHolder.account_id = username;
                    shareHolder.resultStatus = msgs[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = shareHolder.account_id;
                    } else {
                        GlobalData.GroupAccountID = shareHolder.account_id;
                    }
                    listener.success.onResult(shareHolder);
                } else if (msgs[0].equals("0")) {
                    shareHolder = new ShareHolder();
                    shareHolder.resultStatus = msgs[0];
                    shareHolder.description = msgs[1];
                    shareHolder.account_id = username;
                    listener.success.onResult(shareHolder);
                }
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }


    /**
     * Expects "1|<json>" on success: the JSON becomes a ProxyDirect, and proxy_user_id and
     * account_id are stored as ProxyID and AccountID, or as GroupProxyID and GroupAccountID when
     * GlobalData.isAddProxy is set. RegisterID is updated in both cases. Other replies return an
     * empty ProxyDirect with status and description from the first two fields.
     */
    public static CompletableFuture<ProxyDirect> loginProxyDirect(String username, String password) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = username + "|" + password;
            WebService web = new WebService("42007", param);
            String val = web.callService();
            try {
                final String[] msg = val.split("\\|");
                ProxyDirect proxyDirect;
                if (msg[0].equalsIgnoreCase("1")) {
                    proxyDirect = new Gson().fromJson(msg[1], ProxyDirect.class);
                    proxyDirect.resultStatus = msg[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.ProxyID = proxyDirect.proxy_user_id;
                        GlobalData.AccountID = proxyDirect.account_id;
                    } else {
                        GlobalData.GroupAccountID = proxyDirect.account_id;
                        GlobalData.GroupProxyID = proxyDirect.proxy_user_id;
                    }
                    GlobalData.RegisterID = proxyDirect.register_id;
                } else {
                    proxyDirect = new ProxyDirect();
                    proxyDirect.resultStatus = msg[0];
                    proxyDirect.description = msg[1];
                }
                return proxyDirect;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }
    /**
     * Unlike the future form, a non-"1" reply reaches success as a plain Result rather than a
     * ProxyDirect, so receivers must check the type of the object they get.
     */
    public static void loginProxyDirect(String username, String password, OnResultListener listener) {
        final String param = username + "|" + password;
        WebService web = new WebService("42007", param);
        web.setOnWebserviceListener(result -> {
            try {
                ProxyDirect proxyDirect;
                final String[] msg = result.split("\\|");
                if(msg[0].equalsIgnoreCase("1")) {
                    proxyDirect = new Gson().fromJson(msg[1], ProxyDirect.class);
                    proxyDirect.resultStatus = msg[0];
                    if (!GlobalData.isAddProxy) {
                        GlobalData.ProxyID = proxyDirect.proxy_user_id;
                        GlobalData.AccountID = proxyDirect.account_id;
                    } else {
                        GlobalData.GroupAccountID = proxyDirect.account_id;
                        GlobalData.GroupProxyID = proxyDirect.proxy_user_id;
                    }
                    GlobalData.RegisterID = proxyDirect.register_id;
                    listener.success.onResult(proxyDirect);
                } else {
                    Result res = new Result();
                    res.resultStatus = msg[0];
                    res.description = msg[1];
                    listener.success.onResult(res);
                }
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Registers this device: the parameter is "company|register|app id|FCM token|Android". The
     * second reply field becomes SessionID, or GroupSessionID when GlobalData.isAddProxy is set,
     * whatever the first field says. Example: "1|abc" sets "abc". A one-field reply fails the
     * future. The full reply text is returned.
     */
    public static CompletableFuture<String> insertDevice(Activity activity, String companyId, String registerId) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = companyId + "|" + registerId + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|Android";
            WebService web = new WebService("40023", param);
            String val = web.callService();
            try {
                String[] msg = val.split("\\|");
                if (GlobalData.isAddProxy) {
                    GlobalData.GroupSessionID = msg[1];
                } else {
                    GlobalData.SessionID = msg[1];
                }
                return val;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }

    /**
     * Listener form of insertDevice with the same session ID rule; success gets the raw reply.
     */
    public static void insertDevice(Activity activity, String companyId, String registerId, OnResultListener listener) {
        final String param = companyId + "|" + registerId + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|Android";
        WebService web = new WebService("40023", param);
        web.setOnWebserviceListener(result -> {
            try {
                String[] msg = result.split("\\|");
                if (GlobalData.isAddProxy)
                    GlobalData.GroupSessionID = msg[1];
                else
                    GlobalData.SessionID = msg[1];
                listener.success.onResult(result);
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Waits for CommonAction.getAddress to deliver the address and only then builds the request,
     * so the log entry carries it. The parameter has fourteen fields: the six caller values before
     * the device name, then app id, FCM token, address, "android", OS version, latitude, longitude
     * and messageDetail at the end. Success receives the raw reply without a session check.
     */
    public static void insertLog(Activity activity, String cmd, String companyId, String id, String idCard, String type, String messageDetail, OnResultListener listener) {
        CommonAction.getAddress(activity, new OnResultListener(address -> {
            WebService web = new WebService("40028", cmd + "|" + companyId + "|" + id + "|" + idCard + "|" + type + "|" + CommonAction.getNameInPhone(activity) + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|" + address + "|android|" + CommonAction.getAndroidVersion() + "|" + CommonAction.getLastLocation(activity, "lati") + "|" + CommonAction.getLastLocation(activity, "long") + "|" + messageDetail);
            web.setOnWebserviceListener(result -> {
                listener.success.onResult(result);
            });
            web.callBackgroundService();
        }));
    }

    /**
     * Future form without messageDetail: thirteen fields, with the address taken from the
     * synchronous getAddress overload. The raw reply is returned, or null when the request failed.
     */
    public static CompletableFuture<String> insertLog(Activity activity, String cmd, String companyId, String id, String idCard, String type) {
        return CompletableFuture.supplyAsync(() -> {
            WebService web = new WebService("40028", cmd + "|" + companyId + "|" + id + "|" + idCard + "|" + type + "|" + CommonAction.getNameInPhone(activity) + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|" + CommonAction.getAddress(activity) + "|android|" + CommonAction.getAndroidVersion() + "|" + CommonAction.getLastLocation(activity, "lati") + "|" + CommonAction.getLastLocation(activity, "long"));
            return web.callService();
            });
    }

    /**
     * Same as the messageDetail overload but without the last field; it also waits for the address
     * callback before sending.
     */
    public static void insertLog(Activity activity, String cmd, String companyId, String id, String idCard, String type, OnResultListener listener) {
        CommonAction.getAddress(activity, new OnResultListener(address -> {
            WebService web = new WebService("40028", cmd + "|" + companyId + "|" + id + "|" + idCard + "|" + type + "|" + CommonAction.getNameInPhone(activity) + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|" + address + "|android|" + CommonAction.getAndroidVersion() + "|" + CommonAction.getLastLocation(activity, "lati") + "|" + CommonAction.getLastLocation(activity, "long"));
            web.setOnWebserviceListener(result -> {
                listener.success.onResult(result);
            });
            web.callBackgroundService();
        }));
    }

    /**
     * A first field of "-1" fails the future with SessionException; otherwise the reply must be a
     * JSON object whose "List" object maps to DetailLive. A missing path_live_android is replaced
     * by one with empty live_en and live_th, and null entries become "", so callers can read both
     * strings without null checks.
     */
    public static CompletableFuture<DetailLive> getDetailLive(String agenda_id) {
        return CompletableFuture.supplyAsync(() -> {
            WebService web = new WebService("40011", agenda_id);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            try {
                JSONObject object = new JSONObject(val);
                object = object.getJSONObject("List");
                DetailLive detailLive = new Gson().fromJson(object.toString(), DetailLive.class);
                if (detailLive.path_live_android == null) {
                    detailLive.path_live_android = new LivePath();
                    detailLive.path_live_android.live_en = "";
                    detailLive.path_live_android.live_th = "";
                } else {
                    detailLive.path_live_android.live_en = detailLive.path_live_android.live_en == null ? "" : detailLive.path_live_android.live_en;
                    detailLive.path_live_android.live_th = detailLive.path_live_android.live_th == null ? "" : detailLive.path_live_android.live_th;
                }
                return detailLive;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }

    /**
     * Listener form of getDetailLive; besides the live paths it also turns null
     * message_director_show_th and message_director_show_en into "", which the future form does
     * not do.
     */
    public static void getDetailLive(String agenda_id, OnResultListener listener){
        WebService web = new WebService("40011", agenda_id);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    object = object.getJSONObject("List");
                    DetailLive detailLive = new Gson().fromJson(object.toString(), DetailLive.class);
                    if (detailLive.path_live_android == null) {
                        detailLive.path_live_android = new LivePath();
                        detailLive.path_live_android.live_en = "";
                        detailLive.path_live_android.live_th = "";
                    } else {
                        detailLive.path_live_android.live_en = detailLive.path_live_android.live_en == null ? "" : detailLive.path_live_android.live_en;
                        detailLive.path_live_android.live_th = detailLive.path_live_android.live_th == null ? "" : detailLive.path_live_android.live_th;
                    }
                    detailLive.message_director_show_th = detailLive.message_director_show_th == null ? "" : detailLive.message_director_show_th;
                    detailLive.message_director_show_en = detailLive.message_director_show_en == null ? "" : detailLive.message_director_show_en;
                    listener.success.onResult(detailLive);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Must be called on a thread with a Looper, because the Handler is bound to Looper.myLooper()
     * and requireNonNull throws otherwise; results come back on that thread. A new thread walks
     * the map, where each value is JSON text: entries whose "extension" is "image" are sent, with
     * that key removed, as "<json>|<key>", and the others are posted as files by sendFile using
     * their account_id, meeting_id, verify_id and file values. Server replies are not read; only
     * an exception such as a missing key turns the outcome into "error", and it stops the
     * remaining entries.
     */
    public static void saveImageShareHolder(HashMap<String,String> fileUrl, OnResultListener listener) {
        Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper())){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String string = msg.getData().getString("result");
                // "success" goes to the success callback; "error" becomes an Exception("error")
                // for the error callback, if one is set.
                if(Objects.requireNonNull(string).equals("success")) {
                    listener.success.onResult(string);
                } else {
                    if (listener.error != null) {
                        listener.error.onError(new Exception(string));
                    }
                }
            }
        };
        new Thread(()->{
            try {
                // HashMap iteration order is unspecified, so the uploads are not sent in the order
                // the entries were added.
                for (String item : fileUrl.keySet()) {
                    JSONObject file = new JSONObject(Objects.requireNonNull(fileUrl.get(item)));
                    if(file.getString("extension").equals("image")){
                        file.remove("extension");
                        WebService web = new WebService("43043", file + "|" + item);
                        String val = web.callService();
                    }else {
                        String account_id = file.getString("account_id");
                        String meeting_id = file.getString("meeting_id");
                        String verify_id = file.getString("verify_id");
                        String file_url = file.getString("file");
                        sendFile(account_id,meeting_id,verify_id,item,new File(file_url));
                    }
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result","success");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }catch (Exception e){
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result","error");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * After the session check, the reply must be a JSON object whose "List" array has at least one
     * element; the first element maps to UserProxy. An empty array makes get(0) throw
     * JSONException, which fails the future wrapped in CompletionException.
     */
    public static CompletableFuture<UserProxy> getListProxyDirect(String agenda_id, String proxy_user_id) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agenda_id + "|" + proxy_user_id;
            WebService web = new WebService("42017", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(val);
                JSONArray jsonArray = jsonObject.getJSONArray("List");
                UserProxy share_holder = gson.fromJson(((JSONObject) jsonArray.get(0)).toString(), UserProxy.class);
                return share_holder;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            } catch (Exception e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }
    /**
     * Listener form; any parse failure, including an empty "List", goes to the error callback.
     */
    public static void getListProxyDirect(String agenda_id, String proxy_user_id, OnResultListener listener) {
        final String param = agenda_id + "|" + proxy_user_id;
        WebService web = new WebService("42017", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("List");
                    UserProxy share_holder = gson.fromJson(((JSONObject) jsonArray.get(0)).toString(), UserProxy.class);
                    listener.success.onResult(share_holder);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * After the session check, the whole reply is mapped by Gson to ProfileOffline; a Gson failure
     * goes to the error callback.
     */
    public static void getProfileOffline(String id, String registerId, OnResultListener listener) {
        WebService web = new WebService("46000", id + "|" + registerId);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    ProfileOffline share_holder = new Gson().fromJson(result, ProfileOffline.class);
                    listener.success.onResult(share_holder);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }


    /**
     * No session check here: a reply that splits into more than one "|" field returns an empty
     * ProfileOffline, and only a single-field reply is mapped by Gson. Example: "-1|x" yields an
     * empty object rather than a failure.
     */
    public static CompletableFuture<ProfileOffline> getProfileOffline(String id, String registerId) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = String.format("%s|%s", id, registerId);
            WebService web = new WebService("46000", param);
            String val = web.callService();
            try {
                ProfileOffline share_holder = new ProfileOffline();
                String[] msg = val.split("\\|");
                if (msg.length == 1) {
                    share_holder = new Gson().fromJson(msg[0], ProfileOffline.class);
                }
                return share_holder;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }


    /**
     * The order of the checks matters: status "2" returns a Register holding the status and
     * description, "-1" fails with SessionException, and anything else must be a JSON object
     * mapped to Register. In the JSON case resultStatus is set to "", which is how callers tell it
     * apart from the "2" case.
     */
    public static CompletableFuture<Register> checkRegisterJoinMeeting(String agenda_id, String type, String registerOrProxyId, String proxyUserId) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agenda_id + "|" + type + "|" + registerOrProxyId + "|" + proxyUserId;
            WebService web = new WebService("40103", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("2")) {
                Register registerData = new Register();
                registerData.resultStatus = msg[0];
                registerData.description = msg[1];
                return registerData;
            }
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(val);
                Register registerData = gson.fromJson(jsonObject.toString(), Register.class);
                registerData.resultStatus = "";
                return registerData;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }
    /**
     * Listener form with the same three outcomes; JSON failures go to the error callback.
     */
    public static void checkRegisterJoinMeeting(String agenda_id, String type, String registerOrProxyId, String proxyUserId, OnResultListener listener) {
        final String param = agenda_id + "|" + type + "|" + registerOrProxyId + "|" + proxyUserId;
        WebService web = new WebService("40103", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("2")) {
                Register registerData = new Register();
                registerData.resultStatus = msg[0];
                registerData.description = msg[1];
                listener.success.onResult(registerData);
            } else if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Register registerData = gson.fromJson(jsonObject.toString(), Register.class);
                    registerData.resultStatus = "";
                    listener.success.onResult(registerData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * After the session check, the first entry of the "GetListProfile" array maps to Profile. Its
     * proxy_id is stored in GlobalData.GroupAccountID when isAddProxy is set, and in
     * GlobalData.ProxyID otherwise. A reply without that array fails the future wrapped in
     * CompletionException.
     */
    public static CompletableFuture<Profile> getListOwner(String agenda_id, String registerOrProxyId, String isproxy, String type) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agenda_id + "|" + registerOrProxyId + "|" + isproxy + "|" + type;
            WebService web = new WebService("40007", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            try {
                JSONObject object = new JSONObject(val);
                object = object.getJSONArray("GetListProfile").getJSONObject(0);
                Profile share_holder = new Gson().fromJson(object.toString(), Profile.class);
                if (GlobalData.isAddProxy) {
                    GlobalData.GroupAccountID = share_holder.proxy_id;
                } else {
                    GlobalData.ProxyID = share_holder.proxy_id;
                }
                return share_holder;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }
    /**
     * Listener form of getListOwner with the same GlobalData write.
     */
    public static void getListOwner(String agenda_id, String registerOrProxyId, String isproxy, String type, OnResultListener listener) {
        final String param = agenda_id + "|" + registerOrProxyId + "|" + isproxy + "|" + type;
        WebService web = new WebService("40007", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    object = object.getJSONArray("GetListProfile").getJSONObject(0);
                    Profile share_holder = new Gson().fromJson(object.toString(), Profile.class);
                    if (GlobalData.isAddProxy) {
                        GlobalData.GroupAccountID = share_holder.proxy_id;
                    } else {
                        GlobalData.ProxyID = share_holder.proxy_id;
                    }
                    listener.success.onResult(share_holder);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Same command and parsing as getListOwner, but GlobalData is left unchanged.
     */
    public static void getProfileShareHolder(String agenda_id, String registerOrProxyId, String isproxy, String type, OnResultListener listener) {
        final String param = agenda_id + "|" + registerOrProxyId + "|" + isproxy + "|" + type;
        WebService web = new WebService("40007", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    object = object.getJSONArray("GetListProfile").getJSONObject(0);
                    Profile share_holder = new Gson().fromJson(object.toString(), Profile.class);
                    listener.success.onResult(share_holder);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Expects the whole reply to be a JSON array of ParticipantTypeItem; there is no session
     * check, so a "-1" reply reaches the error callback as a parse exception.
     */
    public static void getParticipantType(String meeting_id, String proxy_user_id, OnResultListener listener) {
        final String param = meeting_id + "|" + proxy_user_id;
        WebService web = new WebService("50002", param);
        web.setOnWebserviceListener(result -> {
            try {
                ParticipantTypeItem[] participantTypeItem = new Gson().fromJson(result, ParticipantTypeItem[].class);
                listener.success.onResult(participantTypeItem);
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Expects "result|status|description" with an integer first field. Example: "1|V|ok" gives
     * result 1. There is no session check, so "-1|..." arrives as result -1 through success; fewer
     * than three fields or a non-numeric first field go to the error callback.
     */
    public static void checkStatusVerify(String agenda_id, String verify_id, OnResultListener listener) {
        final String param = agenda_id + "|" + verify_id;
        WebService web = new WebService("40111", param);
        web.setOnWebserviceListener(result -> {
            try {
                String[] verifyCheck = result.split("\\|");
                StatusVerify statusVerify = new StatusVerify();
                statusVerify.result = Integer.parseInt(verifyCheck[0]);
                statusVerify.status = verifyCheck[1];
                statusVerify.description = verifyCheck[2];
                listener.success.onResult(statusVerify);
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Returns the raw reply after the session check; the caller parses the fields.
     */
    public static CompletableFuture<String> createPINCodeProxyDirect(String value, String email, String username, String lastname, String id_card, String pincode) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = value + "|" + email + "|" + username + "|" + lastname + "|" + id_card + "|" + pincode;
            WebService web = new WebService("42012", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg.length > 0) {
                if (msg[0].equals("-1")) {
                    throw new SessionException("Session incorrect");
                }
            }
            return val;
        });
    }
    /**
     * Listener form; success receives the reply already split into a String[], so "1|done" arrives
     * as ["1","done"].
     */
    public static void createPINCodeProxyDirect(String value, String email, String username, String lastname, String id_card, String pincode, OnResultListener listener) {
        final String param = value + "|" + email + "|" + username + "|" + lastname + "|" + id_card + "|" + pincode;
        WebService web = new WebService("42012", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg.length > 0 && msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    listener.success.onResult(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Same command as checkStatusVerify, but result stays a string and the third field is
     * optional: "1|V" gives an empty description. A "-1" first field goes to the error callback.
     */
    public static void checkShareHolderVerifyStatus(String agenda_id, String verify_id, OnResultListener listener) {
        final String param = agenda_id + "|" + verify_id;
        WebService web = new WebService("40111", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Error incorrect"));
                }
            } else {
                try {
                    VerifyStatus verifyStatus = new VerifyStatus();
                    verifyStatus.result = msg[0];
                    verifyStatus.status = msg[1];
                    if (msg.length > 2) {
                        verifyStatus.description = msg[2];
                    } else {
                        verifyStatus.description = "";
                    }
                    listener.success.onResult(verifyStatus);
                } catch (Exception e) {
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void confirmOTPProxyDirect(String agenda_id, String confirm_id, String otp, String proxy_user_id, String tel, OnResultListener listener) {
        final String param = agenda_id + "|" + confirm_id + "|" + otp + "|" + proxy_user_id + "|" + tel;
        WebService web = new WebService("42015", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        web.callBackgroundService();
    }
    /**
     * The first parameter field is the caller's type; success receives the raw reply after the
     * "-1" check.
     */
    public static void confirmOTP2FA(String type, String agenda_id, String confirm_id, String otp, String pin_or_proxy_user_id, OnResultListener listener) {
        final String param = type + "|" + agenda_id + "|" + confirm_id + "|" + otp + "|" + pin_or_proxy_user_id;
        WebService web = new WebService("52020", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        web.callBackgroundService();
    }
    /**
     * password_en, email and lastname are Base64-encoded, and the Base64 alphabet contains no "|",
     * so these values cannot add field separators to the parameter. Base64.DEFAULT also ends the
     * encoded text with a line break, which is sent as part of the field. Success receives the raw
     * reply.
     */
    public static void verifyDataProxyDirect(String meeting_id, String username, String account_id, String password_en, String register_id, String email, String lastname, String id_card, String tel, String isNationality, String proxy_direct, OnResultListener listener) {
        password_en = Base64.encodeToString(password_en.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        email = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        lastname = Base64.encodeToString(lastname.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        final String param = meeting_id + "|" + username + "|" + account_id + "|" + password_en + "|" + register_id + "|" + email + "|" + lastname + "|" + id_card + "|" + tel + "|" + isNationality + "|" + proxy_direct;
        WebService web = new WebService("42009", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        web.callBackgroundService();
    }
    /**
     * Expects at least four fields, with the fourth being the proxy user ID: "V|ok|x|55" stores
     * "55" in ProxyID, or in GroupProxyID when isAddProxy is set. The result is set to "1", status
     * and description come from the first two fields, and a shorter reply goes to the error
     * callback.
     */
    public static void checkProxyDirectVerifyStatus(String proxy_direct_id, String agenda_id, OnResultListener listener) {
        final String param = proxy_direct_id + "|" + agenda_id;
        WebService web = new WebService("42011", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    VerifyStatus verifyStatus = new VerifyStatus();
                    if (msg.length > 0) {
                        verifyStatus.result = "1";
                        verifyStatus.status = msg[0];
                        verifyStatus.description = msg[1];
                        if (GlobalData.isAddProxy) {
                            GlobalData.GroupProxyID = msg[3];
                        } else {    
                            GlobalData.ProxyID = msg[3];
                        }
                        listener.success.onResult(verifyStatus);
                    } else {
                        verifyStatus.result = "1";
                        listener.success.onResult(verifyStatus);
                    }
                } catch (Exception e) {
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Only the email is Base64-encoded; the raw listener gets the reply without any session
     * handling.
     */
    public static void requestProxyDirectOTP(String proxy_user_id, String username, String lastname, String id_card, String email, String tel, OnWebserviceListener listener) {
        email = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        final String param = proxy_user_id + "|" + username + "|" + lastname + "|" + id_card + "|" + email + "|" + tel;
        WebService web = new WebService("42014", param);
        web.setOnWebserviceListener(listener);
        web.callBackgroundService();
    }
    /**
     * file_data is joined into the "|" parameter as it is, so it must not contain "|". The raw
     * listener receives the reply.
     */
    public static void uploadImageProxyDirect(String meeting_id, String account_id, String file_name, String file_type, String file_data, String proxy_user_id, OnWebserviceListener listener) {
        final String param = meeting_id + "|" + account_id + "|" + file_name + "|" + file_type + "|" + file_data + "|" + proxy_user_id;
        WebService web = new WebService("42010", param);
        web.setOnWebserviceListener(listener);
        web.callBackgroundService();
    }
    /**
     * Same threading as saveImageShareHolder: Handler on the caller's looper, uploads on a new
     * thread. Files.getFileExtension returns the text after the last dot, so only a file named
     * like "front.image" is read and sent over SOAP; any other file goes to sendFile with url in
     * the verifyId slot. On "error" no callback is made at all. The context varargs are not used.
     */
    public static void uploadKYCImageProProxyDirect(String meeting_id, String account_id, String company_id, String proxy_user_id, String url, HashMap<String, String> urlFile, OnResultListener onResultListener, Context... context){
        Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper())){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String string = msg.getData().getString("result");
                if(!Objects.requireNonNull(string).equals("error")) {
                    onResultListener.success.onResult(msg.getData().getString("result"));
                }
            }
        };
        new Thread(()->{
            try {
                for (String item : urlFile.keySet()) {
                    File picture = new File(Objects.requireNonNull(urlFile.get(item)));
                    if (Files.getFileExtension(picture.getName()).equals("image")) {
                        String image = Utility.getStringFromFile(picture);
                        WebService web = new WebService("42010", meeting_id + "|" + account_id + "|" + company_id + "|" + proxy_user_id + "|" + image + "|" + item);
                        String val = web.callService();
                    }else{
                        sendFile(account_id, meeting_id, url, item, picture);
                    }
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result","success");
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result","error");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

        }).start();
    }
    /**
     * When isProxyDirect is "N" or "", the request sends four fields; any other value sends an
     * empty parameter with a different command. After the session check, every "|" is removed from
     * the reply before JSON parsing, including any inside JSON strings, and the "ListAgenda"
     * object maps to ListAgenda. The started instance is returned.
     */
    public static WebService getAgendaVote(String isProxyDirect, String meeting_id, String account_or_proxy, String register_id, String proxy_user_id, String proxy, OnResultListener listener) {

        String param = "";
        String cmd = "";
        if (isProxyDirect.equals("N") || isProxyDirect.equals("")) {
            cmd = "47010";
            param = meeting_id + "|" + account_or_proxy + "|" + register_id + "|" + proxy_user_id;
        } else {
            cmd = "47008";
        }
        WebService webService = new WebService(cmd, param);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                String res = result.replace("|", "");
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    ListAgenda listAgenda = new Gson().fromJson(jsonObject.getJSONObject("ListAgenda").toString(), ListAgenda.class);
                    listener.success.onResult(listAgenda);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        webService.callBackgroundService();
        return webService;
    }
    /**
     * This session check needs two or more fields with a first field containing "-1", so a bare
     * "-1" goes on to JSON parsing and reaches the error callback as a JSONException. Otherwise
     * the "ListMulti" array maps to MediaItem[].
     */
    public static void getMedia(String agenda_id, String register_id, String proxy_id, OnResultListener listener) {
        WebService webService = new WebService("40021", agenda_id + "|" + register_id + "|" + proxy_id);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg.length > 1 && msg[0].contains("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("ListMulti");
                    MediaItem[] mediaItems = new Gson().fromJson(jsonArray.toString(), MediaItem[].class);
                    listener.success.onResult(mediaItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        webService.callBackgroundService();
    }
    /**
     * Runs as its own AsyncTask, so it must be started from the main thread. Each string is sent
     * as a page named "proxy_direct_" plus its 1-based position: two strings send pages
     * proxy_direct_1 and proxy_direct_2. Replies are ignored and the listener gets "success" after
     * the loop, even for an empty array.
     */
    public static void uploadKYCImageVoteProxyDirect(String meeting_id, String account_id, String company_id, String proxy_user_id, String[] base64, OnWebserviceListener listener) {
        new AsyncTask<String, Void, String>(){
            @Override
            protected String doInBackground(String[] strings) {
                for (int i = 0; i < base64.length; i++) {
                    String index_page = "proxy_direct_" + (i + 1);
                    WebService web = new WebService("42010", meeting_id + "|" + account_id + "|" + company_id + "|" + proxy_user_id + "|" + base64[i] + "|" + index_page);
                    String val = web.callService();
                }
                return "success";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s.equals("anyType{}")) s = "";
                listener.onReturnValue(s);
            }
        }.execute();
    }
    /**
     * The JSON is followed by a "|", so the backend sees an empty second field. Success receives
     * the raw reply after the "-1" check.
     */
    public static void saveImageSignature(JSONObject signature, OnResultListener listener) {
        WebService createForm = new WebService("43019", signature.toString() + "|");
        createForm.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        createForm.callBackgroundService();
    }
    /**
     * Five-field parameter; the raw reply is returned after the session check.
     */
    public static CompletableFuture<String> createPINCodeShareholder(String accountId, String registerId, String email, String mobileNumber, String password) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = accountId + "|" + registerId + "|" + email + "|" + mobileNumber + "|" + password;
            WebService web = new WebService("40091", param);
            String val = web.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            return val;
        });
    }
    /**
     * Listener form; success receives the reply split into a String[].
     */
    public static void createPINCodeShareholder(String accountId, String registerId, String email, String mobileNumber, String password, OnResultListener listener) {
        final String param = accountId + "|" + registerId + "|" + email + "|" + mobileNumber + "|" + password;
        WebService web = new WebService("40091", param);
        web.setOnWebserviceListener(result -> {

            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    listener.success.onResult(result.split("\\|"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }
    /**
     * Expects a JSON object with "result", "value" and "data" keys, where "data" holds JSON text
     * that is mapped to DataResult.Data only when result is "1". A missing key throws
     * JSONException even for other results, failing the future wrapped in CompletionException.
     */
    public static CompletableFuture<DataResult> loginObserve(String username, String password) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = username + "|" + password;
            WebService web = new WebService("40137", param);
            String val = web.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            DataResult dataResult;
            try {
                JSONObject object = new JSONObject(val);
                dataResult = new DataResult();
                dataResult.result = object.getString("result");
                dataResult.value = object.getString("value");
                String jsonString = object.getString("data");
                if (dataResult.result.equals("1")) {
                    dataResult.data = new Gson().fromJson(jsonString, DataResult.Data.class);
                } else {
                    dataResult.data = null;
                }
                return dataResult;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }

    /**
     * Listener form of loginObserve. With hasBackground false the request is not started, and the
     * caller must call callBackgroundService on the returned instance.
     */
    public static WebService loginObserve(boolean hasBackground, String username, String password, OnResultListener listener) {
        final String param = username + "|" + password;
        WebService web = new WebService("40137", param);
        web.setOnWebserviceListener(result -> {
            if (result.split("\\|")[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                DataResult dataResult;
                try {
                    JSONObject object = new JSONObject(result);
                    dataResult = new DataResult();
                    dataResult.result = object.getString("result");
                    dataResult.value = object.getString("value");
                    String jsonString = object.getString("data");
                    if (dataResult.result.equals("1")) {
                        dataResult.data = new Gson().fromJson(jsonString, DataResult.Data.class);
                    } else {
                        dataResult.data = null;
                    }
                    listener.success.onResult(dataResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        if (hasBackground) web.callBackgroundService();
        return web;
    }

    /**
     * Three-field parameter; only "result" and "value" are read from the JSON reply, so "data" is
     * ignored. The same hasBackground rule applies.
     */
    public static WebService createOTPObserve(boolean hasBackground, String username, String email, String tel, OnResultListener listener) {
        final String param = username + "|" + email + "|" + tel;
        WebService web = new WebService("52021", param);
        web.setOnWebserviceListener(result -> {
            if (result.split("\\|")[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                DataResult dataResult;
                try {
                    JSONObject object = new JSONObject(result);
                    dataResult = new DataResult();
                    dataResult.result = object.getString("result");
                    dataResult.value = object.getString("value");
                    listener.success.onResult(dataResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        if (hasBackground) web.callBackgroundService();
        return web;
    }


    /**
     * Field layout: the five caller values, an empty field (from "||"), device name, app id, FCM
     * token, address, "android", OS version, latitude and longitude. The address comes from the
     * synchronous getAddress overload. A "-1" first field fails the future with SessionException.
     */
    public static CompletableFuture<String> insertLogSigninObserverMobile(Activity activity, String username, String id, String idCard, String type, String messageDetail) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = username + "|" + id + "|" + idCard + "|" + type + "|" + messageDetail + "||" + CommonAction.getDeviceName() + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|" + CommonAction.getAddress(activity) + "|android|" + CommonAction.getAndroidVersion() + "|" + CommonAction.getLastLocation(activity, "lati") + "|" + CommonAction.getLastLocation(activity, "long");
            WebService web = new WebService("43027", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg.length > 0) {
                if (msg[0].equals("-1")) {
                    throw new SessionException("Session incorrect");
                }
            }
            if (web.exception instanceof Exception) {
                throw new CompletionException((Exception) web.exception);
            }
            return val;
        });
    }
    /**
     * Waits for the address callback, then sends the same fourteen-field layout; success gets the
     * raw reply when the first field is not "-1".
     */
    public static void insertLogSigninObserverMobile(Activity activity, String username, String id, String idCard, String type, String messageDetail, OnResultListener listener) {
        CommonAction.getAddress(activity, new OnResultListener(address -> {
            final String param = username + "|" + id + "|" + idCard + "|" + type + "|" + messageDetail + "||" + CommonAction.getDeviceName() + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|" + address + "|android|" + CommonAction.getAndroidVersion() + "|" + CommonAction.getLastLocation(activity, "lati") + "|" + CommonAction.getLastLocation(activity, "long");
            WebService web = new WebService("43027", param);
            web.setOnWebserviceListener(result -> {
                String[] msg = result.split("\\|");
                if (msg.length > 0 && msg[0].equals("-1")) {
                    if (listener.error != null) {
                        listener.error.onError(new SessionException("Session incorrect"));
                    }
                } else if (!(web.exception instanceof Exception)) {
                    listener.success.onResult(result);
                }
            });
            web.callBackgroundService();
        }));
    }
    /**
     * Builds a Result from the first two reply fields; a single-field reply goes to the error
     * callback.
     */
    public static void confirmOTPObserve(String type, String username, String email, OnResultListener listener) {
        final String param = type + "|" + username + "|" + email;
        WebService web = new WebService("40138", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    Result objResult = new Result();
                    objResult.resultStatus = msg[0];
                    objResult.description = msg[1];
                    listener.success.onResult(objResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * data is sent unchanged as the parameter, so the caller formats the fields; the raw reply is
     * returned after the session check.
     */
    public static CompletableFuture<String> keepObserverLog(String data) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = data;
            WebService web = new WebService("42005", param);
            String val = web.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            return val;
        });
    }
    public static void keepObserverLog(String data, OnResultListener listener) {
        final String param = data;
        WebService web = new WebService("42005", param);
        web.setOnWebserviceListener(result -> {
            if (result.split("\\|")[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        web.callBackgroundService();
    }
    /**
     * Result holds the first two fields; a single-field reply throws
     * ArrayIndexOutOfBoundsException, which fails the future.
     */
    public static CompletableFuture<Result> createPINCodeObserver(String user_id, String id_or_passport, String pin) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = user_id + "|" + id_or_passport + "|" + pin;
            WebService web = new WebService("40141", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            try {
                Result objResult = new Result();
                objResult.resultStatus = msg[0];
                objResult.description = msg[1];
                return objResult;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }
    /**
     * Listener form; the same two-field rule, with failures going to the error callback.
     */
    public static void createPINCodeObserver(String user_id, String id_or_passport, String pin, OnResultListener listener) {
        final String param = user_id + "|" + id_or_passport + "|" + pin;
        WebService web = new WebService("40141", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    Result objResult = new Result();
                    objResult.resultStatus = msg[0];
                    objResult.description = msg[1];
                    listener.success.onResult(objResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * After the session check, the "GetList" array maps to Document[]; a missing array goes to the
     * error callback.
     */
    public static void getListDocument(String companyId, String proxyId, String registerId, OnResultListener listener) {
        final String param = companyId + "|" + proxyId + "|" + registerId;
        WebService web = new WebService("40008", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("GetList");
                    Document[] documents = gson.fromJson(jsonArray.toString(), Document[].class);
                    listener.success.onResult(documents);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * The email is Base64-encoded, and the trailing "|" adds an empty seventh field. Only status
     * "1" fills result and value; any other status returns a DataResult whose fields are all
     * unset. Example: "0|bad" gives result null.
     */
    public static CompletableFuture<DataResult> forgotPIN(String username, String user_id, String id_or_passport, String id_card, String email, String pincode) {
        return CompletableFuture.supplyAsync(() -> {
            String encodedEmail = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            final String param = username + "|" + user_id + "|" + id_or_passport + "|" + id_card + "|" + encodedEmail + "|" + pincode + "|";
            WebService web = new WebService("42020", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            DataResult dataResult = new DataResult();
            if (msg[0].equals("1")) {
                dataResult.result = msg[0];
                dataResult.value = msg[1];
                dataResult.data = null;
            }
            return dataResult;
        });
    }
    /**
     * Listener form with the same seven-field layout; its parameter names differ but fill the same
     * positions. Only "1" fills the DataResult.
     */
    public static WebService forgotPIN(boolean hasBackground, String companyId, String registerId, String idCardOrPassport, String idCard, String email, String pincode, OnResultListener listener) {
        email = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        final String param = companyId + "|" + registerId + "|" + idCardOrPassport + "|" + idCard + "|" + email + "|" + pincode + "|";
        WebService web = new WebService("42020", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    DataResult verifyStatus = new DataResult();
                    if (msg[0].equals("1")) {
                        verifyStatus.result = msg[0];
                        verifyStatus.value = msg[1];
                        verifyStatus.data = null;
                    }
                    listener.success.onResult(verifyStatus);
                } catch (Exception e) {
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        if (hasBackground) web.callBackgroundService();
        return web;
    }
    /**
     * Expects JSON with "result", "value" and "data"; a "data" of "" gives null Data, and any
     * other text is mapped by Gson. Any parse failure fails the future wrapped in
     * CompletionException.
     */
    public static CompletableFuture<DataResult> forgotPINObserve(String user_id, String id_or_passport) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = user_id + "|" + id_or_passport;
            WebService web = new WebService("42021", param);
            String val = web.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            try {
                JSONObject jsonObject = new JSONObject(val);
                DataResult dataResult = new DataResult();
                dataResult.result = jsonObject.getString("result");
                dataResult.value = jsonObject.getString("value");

                String jsonString = jsonObject.getString("data");
                if (jsonString == null || jsonString.equals("")) {
                    dataResult.data = null;
                } else {
                    dataResult.data = new Gson().fromJson(jsonString, DataResult.Data.class);
                }
                return dataResult;
            } catch (Exception e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }
    /**
     * Listener form of forgotPINObserve; it is started only when hasBackground is true.
     */
    public static WebService forgotPINObserve(boolean hasBackground, String user_id, String id_or_passport, OnResultListener listener) {
        final String param = user_id + "|" + id_or_passport;
        final WebService web = new WebService("42021", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    DataResult dataResult = new DataResult();
                    dataResult.result = jsonObject.getString("result");
                    dataResult.value = jsonObject.getString("value");
                    String jsonString = jsonObject.getString("data");
                    if (jsonString == null || jsonString.equals("")) {
                        dataResult.data = null;
                    } else {
                        dataResult.data = new Gson().fromJson(jsonString, DataResult.Data.class);
                    }
                    listener.success.onResult(dataResult);
                } catch (Exception e) {
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        if (hasBackground) web.callBackgroundService();
        return web;
    }

    /**
     * A literal "0" is sent as the fourth field. A reply "1|<json>" maps to ProxyStatus with
     * resultStatus "1"; if that JSON does not parse, a ProxyStatus with status "0" and the raw
     * second field is returned instead. Any other status also gives "0" with the second field, so
     * a one-field reply fails the future.
     */
    public static CompletableFuture<ProxyStatus> checkStatusProxy(String agenda_id, String register_id, String proxy_id) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agenda_id + "|" + register_id + "|" + proxy_id + "|" + "0";
            WebService web = new WebService("40118", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            if (msg[0].equals("1")) {
                try {
                    JSONObject jsonObject = new JSONObject(msg[1]);
                    ProxyStatus proxyStatus = new Gson().fromJson(jsonObject.toString(), ProxyStatus.class);
                    proxyStatus.resultStatus = msg[0];
                    return proxyStatus;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProxyStatus status = new ProxyStatus();
                    status.resultStatus = "0";
                    status.description = msg[1];
                    return status;
                } catch (Exception e) {
                    throw e;
                }
            } else {
                ProxyStatus status = new ProxyStatus();
                status.resultStatus = "0";
                status.description = msg[1];
                return status;
            }

        });
    }
    /**
     * Unlike the future form, only status "1" produces a callback, resultStatus is not set, and a
     * JSON failure passes the raw second field to success as a String. The started instance is
     * returned.
     */
    public static WebService checkStatusProxy(String agenda_id, String register_id, String proxy_id, OnResultListener listener) {
        final String param = agenda_id + "|" + register_id + "|" + proxy_id + "|" + "0";
        WebService web = new WebService("40118", param);
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                if (msg[0].equals("1")) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg[1]);
                        ProxyStatus proxyStatus = new Gson().fromJson(jsonObject.toString(), ProxyStatus.class);
                        listener.success.onResult(proxyStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.success.onResult(msg[1]);
                    } catch (Exception e) {
                        if (listener.error != null) {
                            listener.error.onError(e);
                        }
                    }
                }
            }
        });
        web.callBackgroundService();
        return web;
    }

    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void cancelProxy(String register_id, String agenda_id, OnResultListener listener) {
        WebService cancel = new WebService("40129", register_id + "|" + agenda_id);
        cancel.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        cancel.callBackgroundService();
    }

    /**
     * vote is joined as the last field; success receives the raw reply after the "-1" check.
     */
    public static void voteRanking(String agenda_id, String register_id, String proxy_id, String vote, OnResultListener listener) {
        WebService vote_ranking = new WebService("42028", agenda_id + "|" + register_id + "|" + proxy_id + "|" + vote);
        vote_ranking.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        vote_ranking.callBackgroundService();
    }

    /**
     * A literal 0 is placed as the seventh field, between type and list_vote.
     */
    public static void voteOneShareOneVote(String agenda_id, String version, String register_id, String accountId, String scan_date_time, String type, String list_vote, OnResultListener listener) {
        WebService vote = new WebService("47007", agenda_id + "|" + version + "|" + register_id + "|" + accountId + "|" + scan_date_time + "|" + type + "|" + 0 + "|" + list_vote);
        vote.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        vote.callBackgroundService();
    }
    /**
     * The field order differs from voteOneShareOneVote: proxy_id follows accountId, type follows
     * scan_date_time, and vote_detail comes last.
     */
    public static void voteOneShareOneVoteSeparate(String agenda_id, String version, String register_id, String accountId, String proxy_id, String scan_date_time, String list_vote, String vote_detail, String type, OnResultListener listener) {
        WebService vote = new WebService("47009", agenda_id + "|" + version + "|" + register_id + "|" + accountId + "|" + proxy_id + "|" + scan_date_time + "|" + type + "|" + list_vote + "|" + vote_detail);
        vote.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        vote.callBackgroundService();
    }



    /**
     * Handles only two statuses: "-1" goes to the error callback and "1" maps the second field to
     * DependentDirecter[]; other statuses produce no callback. A Gson failure is not caught here
     * and ends in Worker's Toast.
     */
    public static void getDependentDirector(String register_id, String agenda_id, OnResultListener listener) {
        WebService webService = new WebService("40113", register_id + "|" + agenda_id);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            }
            else if (msg[0].equals("1")){
                DependentDirecter[] dependentDirecter = new Gson().fromJson(msg[1], DependentDirecter[].class);
                listener.success.onResult(dependentDirecter);
            }
        });
        webService.callBackgroundService();
    }

    /**
     * The email is Base64-encoded so that it cannot add "|" separators; success receives the raw
     * reply.
     */
    public static void sendDataDirectProxy(String meeting_id, String register_id, String account_id, String proxy_direct_id, String email, String tel, String isnational, String directer_list, OnResultListener listener) {
        email = Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        WebService sendData = new WebService("40112", meeting_id + "|" + register_id + "|" + account_id + "|" + proxy_direct_id + "|" + email + "|" + tel + "|" + isnational + "|" + directer_list);
        sendData.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        sendData.callBackgroundService();
    }
    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void updateAcceptTerms(String agenda_id, String register_id, String proxy, OnResultListener listener) {
        WebService update = new WebService("40131", agenda_id + "|" + register_id + "|" + proxy);
        update.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        update.callBackgroundService();
    }
    /**
     * Same threading and result rules as uploadKYCImageProProxyDirect, but each file is read
     * before its extension is checked, so an unreadable file of any kind aborts the loop.
     * Non-image files go to sendFile with companyId, agendaId and url in the account, meeting and
     * verify slots.
     */
    public static void uploadImageProxy(String agendaId, String companyId, String registerId, String proxyId, String url, HashMap<String, String> urlFile, OnResultListener onResultListener) {
        Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper())){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String string = msg.getData().getString("result");
                if(!Objects.requireNonNull(string).equals("error")) {
                    onResultListener.success.onResult(msg.getData().getString("result"));
                }
            }
        };
        new Thread(()->{
            try {
                for (String item : urlFile.keySet()) {
                    File picture = new File(Objects.requireNonNull(urlFile.get(item)));
                    String image = Utility.getStringFromFile(picture);
                    if(Files.getFileExtension(picture.getName()).equals("image")){
                        WebService web = new WebService("40122", agendaId + "|" + companyId + "|" + registerId + "|" + proxyId + "|" + image + "|" + item);
                        String val = web.callService();
                    }else {
                        sendFile(companyId,agendaId,url,item,picture);
                    }
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result","success");
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result","error");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * After the session check the whole reply maps to AgendaObserve[]; a Gson failure is not
     * caught here and ends in Worker's Toast.
     */
    public static void getAgendaObserve(String companyId, OnResultListener listener) {
        WebService agenda = new WebService("43029", companyId);
        agenda.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                AgendaObserve[] agendaObserve = new Gson().fromJson(result, AgendaObserve[].class);
                listener.success.onResult(agendaObserve);
            }
        });
        agenda.callBackgroundService();
    }

    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void checkAgendaCurrent(String registerId, String currentAgendaId, String accountId, String tpyeOrProxyUserId, OnResultListener listener) {
        WebService checkCurrent = new WebService("42038", registerId + "|" + currentAgendaId + "|" + accountId + "|" + tpyeOrProxyUserId);
        checkCurrent.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        checkCurrent.callBackgroundService();
    }

    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void getHandUp(String registerId, String agendaId, String accountOrProxyId, OnResultListener listener) {
        WebService getHand = new WebService("42045", registerId + "|" + agendaId + "|" + accountOrProxyId);
        getHand.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        getHand.callBackgroundService();
    }

    /**
     * Same parameter shape as getHandUp but a different command; success receives the raw reply.
     */
    public static void handUp(String registerId, String agendaId, String proxyOrAccountId, OnResultListener listener) {
        WebService handUp = new WebService("42046", registerId + "|" + agendaId + "|" + proxyOrAccountId);
        handUp.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        handUp.callBackgroundService();
    }


    /**
     * questionDetail is joined as it is, so a "|" inside it becomes a field boundary. The reply
     * must have three fields, mapped in order to time_register_status, sessionid and
     * strDateTimeValue; fewer fail the future.
     */
    public static CompletableFuture<QuestionResult> sendQuestion(String agenda_id, String questionDetail, String id, String question_type, String proxy_id, String version) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agenda_id + "|" + questionDetail + "|" + id + "|" + question_type + "|" + proxy_id + "|" + version;
            WebService web = new WebService("42033", param);
            final String val = web.callService();
            final String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            final QuestionResult questionResult = new QuestionResult();
            questionResult.time_register_status = msg[0];
            questionResult.sessionid = msg[1];
            questionResult.strDateTimeValue = msg[2];
            return questionResult;
        });
    }
    /**
     * Listener form; a reply with fewer than three fields goes to the error callback.
     */
    public static void sendQuestion(String agenda_id, String questionDetail, String id, String question_type, String proxy_id, String version, OnResultListener listener) {
        WebService send = new WebService("42033", agenda_id + "|" + questionDetail + "|" + id + "|" + question_type + "|" + proxy_id + "|" + version);
        send.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    QuestionResult questionResult = new QuestionResult();
                    questionResult.time_register_status = msg[0];
                    questionResult.sessionid = msg[1];
                    questionResult.strDateTimeValue = msg[2];
                    listener.success.onResult(questionResult);
                } catch (Exception e) {
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        send.callBackgroundService();
    }


    /**
     * The reply is expected to be a JSON string literal whose content is itself a JSON object:
     * JsonParser reads the literal, getAsString unwraps it, and org.json plus Gson map the inner
     * object. An empty reply returns null.
     */
    public static CompletableFuture<StatusVideoCall> getStatusVideoCall(String agendaId, String registerId, String proxyId, String proxyGroupAccountId, String sessionId) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agendaId + "|" + registerId + "|" + proxyId + "|" + proxyGroupAccountId + "|" + sessionId;
            WebService web = new WebService("42047", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Gson gson = new Gson();
            try {
                StatusVideoCall statusVideoCall = null;
                if (!val.equals("")) {
                    JsonElement jsonElement = JsonParser.parseString(val);
                    JSONObject jsonObject = new JSONObject(jsonElement.getAsString());
                    statusVideoCall = gson.fromJson(jsonObject.toString(), StatusVideoCall.class);
                }
                return statusVideoCall;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                throw e;
            }
        });
    }
    /**
     * Listener form; an empty reply and a JsonSyntaxException both give success(null), while a
     * JSONException goes to the error callback.
     */
    public static void getStatusVideoCall(String agendaId, String registerId, String proxyId, String proxyGroupAccountId, String sessionId, OnResultListener listener) {
        WebService webService = new WebService("42047", agendaId + "|" + registerId + "|" + proxyId + "|" + proxyGroupAccountId + "|" + sessionId);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                Gson gson = new Gson();
                try {
                    StatusVideoCall statusVideoCall;
                    if (!result.equals("")) {
                        JsonElement jsonElement = JsonParser.parseString(result);
                        JSONObject jsonObject = new JSONObject(jsonElement.getAsString());
                        statusVideoCall = gson.fromJson(jsonObject.toString(), StatusVideoCall.class);
                        listener.success.onResult(statusVideoCall);
                    } else {
                        listener.success.onResult(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.success.onResult(null);
                }
            }
        });
        webService.callBackgroundService();
    }
    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void receiveCall(String registerId, String sessionId, OnResultListener listener) {
        WebService webService = new WebService("42040", registerId + "|" + sessionId);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        webService.callBackgroundService();
    }

    /**
     * Sends "app|register|agenda|id|D"; hangUp uses the same command with "E" as the last field.
     */
    public static void cancelCall(String registerId, String agendaId, String id, OnResultListener listener) {
        WebService webService = new WebService("42037", "app" + "|" + registerId + "|" + agendaId + "|" + id + "|" + "D");
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        webService.callBackgroundService();
    }

    /**
     * Success receives the raw reply after the "-1" check.
     */
    public static void getStatusShareholderOnline(String registerId, OnResultListener listener) {
        WebService webService = new WebService("40134", registerId);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        webService.callBackgroundService();
    }
    /**
     * Uses GlobalData.uuid and GlobalData.fcmToken, not the CommonAction values that insertDevice
     * uses, and writes only SessionID, never the group session. A one-field reply fails the
     * future.
     */
    public static CompletableFuture<String> insertDeviceObserve(String user_id, String id_or_passport) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = user_id + "|" + id_or_passport + "|" + GlobalData.uuid + "|" + GlobalData.fcmToken + "|" + "Android";
            WebService web = new WebService("50010", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            GlobalData.SessionID = msg[1];
            return val;
        });
    }
    /**
     * Listener form; SessionID is set from the second field before success is called.
     */
    public static void insertDeviceObserve(String user_id, String id_or_passport, OnResultListener listener) {
        final String param = user_id + "|" + id_or_passport + "|" + GlobalData.uuid + "|" + GlobalData.fcmToken + "|" + "Android";
        WebService webService = new WebService("50010", param);
        webService.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                GlobalData.SessionID = msg[1];
                listener.success.onResult(result);
            }
        });
        webService.callBackgroundService();
    }

    /**
     * No session check; the reply must be a JSON object, and each key read here except
     * "name_channel_Web_rtc" must be present, since get returns null for a missing key and the
     * next call then fails the future. The future form also copies "name_channel_Web" into
     * GlobalData.name_channel_web.
     */
    public static CompletableFuture<String> setupConfig() {
        return CompletableFuture.supplyAsync(() -> {
            WebService setup = new WebService("43028", "");
            String result = setup.callService();
            JsonObject jsonObject = JsonParser.parseString(result).getAsJsonObject();
            GlobalData.redis_ip = jsonObject.get("redis_ip_address").getAsString();
            GlobalData.redis_port = jsonObject.get("redis_port").getAsString();
            GlobalData.redis_authen = jsonObject.get("redis_authen").getAsString();
            GlobalData.name_channel_android = jsonObject.get("name_channel_android").getAsString();
            GlobalData.name_channel_video_call = jsonObject.get("name_channel_video_call").getAsString();
            GlobalData.name_channel_agenda_call = jsonObject.get("name_channel_agenda_call").getAsString();
            GlobalData.name_channel_clear_user_login = jsonObject.get("name_channel_clear_user_login").getAsString();
            GlobalData.name_channel_web = jsonObject.get("name_channel_Web").getAsString();
            GlobalData.skip_pin_vote = jsonObject.get("skip_pin_vote").getAsString();
            GlobalData.skip_sent_otp_sms = jsonObject.get("skip_sent_otp_sms").getAsString();
            GlobalData.time_count_otp = jsonObject.get("time_count_otp").getAsString();
            if (jsonObject.get("name_channel_Web_rtc") != null) GlobalData.name_channel_Web_rtc = jsonObject.get("name_channel_Web_rtc").getAsString();
            return result;
        });
    }
    /**
     * Listener form; it does not copy "name_channel_Web". A missing key throws inside the listener
     * and ends in Worker's Toast instead of a callback.
     */
    public static void setupConfig(OnResultListener listener) {
        WebService setup = new WebService("43028", "");
        setup.setOnWebserviceListener(result -> {
            JsonObject jsonObject = JsonParser.parseString(result).getAsJsonObject();
            GlobalData.redis_ip = jsonObject.get("redis_ip_address").getAsString();
            GlobalData.redis_port = jsonObject.get("redis_port").getAsString();
            GlobalData.redis_authen = jsonObject.get("redis_authen").getAsString();
            GlobalData.name_channel_android = jsonObject.get("name_channel_android").getAsString();
            GlobalData.name_channel_video_call = jsonObject.get("name_channel_video_call").getAsString();
            GlobalData.name_channel_agenda_call = jsonObject.get("name_channel_agenda_call").getAsString();
            GlobalData.name_channel_clear_user_login = jsonObject.get("name_channel_clear_user_login").getAsString();
            GlobalData.skip_pin_vote = jsonObject.get("skip_pin_vote").getAsString();
            GlobalData.skip_sent_otp_sms = jsonObject.get("skip_sent_otp_sms").getAsString();
            GlobalData.time_count_otp = jsonObject.get("time_count_otp").getAsString();
            if (jsonObject.get("name_channel_Web_rtc") != null) GlobalData.name_channel_Web_rtc = jsonObject.get("name_channel_Web_rtc").getAsString();
            listener.success.onResult(result);
        });
        setup.callBackgroundService();
    }

    /**
     * Sends the device uuid; the whole reply maps to TermsChange, and a Gson failure ends in
     * Worker's Toast.
     */
    public static void checkChangeTerms(OnResultListener listener) {
        WebService checkChange = new WebService("50013", GlobalData.uuid);
        checkChange.setOnWebserviceListener(result -> {
            TermsChange termsChange = new Gson().fromJson(result, TermsChange.class);
            listener.success.onResult(termsChange);
        });
        checkChange.callBackgroundService();
    }
    /**
     * The JSON is built by string concatenation, so uuid and version are inserted as they are and
     * must not contain quotes or backslashes. Success receives the raw reply without a session
     * check.
     */
    public static void acceptTermsVersion(String version, OnResultListener listener) {
        WebService accept = new WebService("50016", "{\"uuid\":\""+ GlobalData.uuid +"\",\"version\":\""+ version +"\"}");
        accept.setOnWebserviceListener(result -> {
            listener.success.onResult(result);
        });
        accept.callBackgroundService();
    }
    /**
     * Concatenated JSON like acceptTermsVersion, with "active" fixed at "Y"; success receives the
     * raw reply after the "-1" check.
     */
    public static void acceptTermsObserver(String agenda_id, String account_id, OnResultListener listener) {
        WebService accept = new WebService("50018", "{\"meeting_id\":\""+ agenda_id +"\",\"meeting_observer_id\":\""+ account_id +"\",\"active\":\"Y\"}");
        accept.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                listener.success.onResult(result);
            }
        });
        accept.callBackgroundService();
    }

    /**
     * After the session check the whole reply must be a JSON object mapped to ProxyDirectLimit.
     */
    public static void checkProxyDirectLimit(String agenda_id, String account_id, String group_account_id, OnResultListener listener) {
        WebService check = new WebService("50012", agenda_id + "|" + account_id + "|" + group_account_id);
        check.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ProxyDirectLimit proxyDirectLimit = new Gson().fromJson(jsonObject.toString(), ProxyDirectLimit.class);
                    listener.success.onResult(proxyDirectLimit);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });
        check.callBackgroundService();
    }

    /**
     * Status "1" builds MultiUserLimit from the JSON in the second field and sets resultStatus
     * "1"; any other status keeps the default-constructed object with only the description set. A
     * one-field reply goes to the error callback.
     */
    public static void checkMultiUserLimit(String agendaId, String type, OnResultListener listener) {
        WebService check = new WebService("47000", String.format("%s|%s", agendaId, type));
        check.setOnWebserviceListener(result -> {
            try {
                String[] msg = result.split("\\|");
                MultiUserLimit multiUserLimit;
                if (msg[0].equals("1")) {
                    JSONObject jsonObject = new JSONObject(msg[1]);
                    multiUserLimit = new MultiUserLimit(jsonObject);
                    multiUserLimit.resultStatus = msg[0];
                } else {
                    multiUserLimit = new MultiUserLimit();
                    multiUserLimit.description = msg[1];
                }
                listener.success.onResult(multiUserLimit);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        check.callBackgroundService();
    }

    /**
     * If the "AGM" preferences already hold a register_id, a message dialog is shown and success
     * gets "" without any request. Otherwise the limit is fetched and success gets the
     * MultiUserLimit first. On status "1", type and the stored proxy_user_id (default "0") are
     * saved to the "multi_user" preferences, and isStartProxy is set when login_type is
     * "proxy_direct". Without a limit, ParticipantType is started with one extra per type, keyed
     * by the key_type_multi_user string, an underscore and the type; with a limit, a dialog is
     * shown instead.
     */
    public static void checkMultiUserLimit(Context context, String agendaId, String type, OnResultListener listener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        if (!Strings.isNullOrEmpty(sharedPreferences.getString("register_id", ""))) {
            MainDialog dialog = new MainDialog(context, false);
            dialog.setIconResource(0);
            if (Language.currentLanguage == Language.Languages.TH) {
                dialog.setMessage(R.string.registered_add_proxy_message_th);
                dialog.setButtonTitle(context.getString(R.string.confirm_th));
            } else {
                dialog.setMessage(R.string.registered_add_proxy_message_en);
                dialog.setButtonTitle(context.getString(R.string.confirm_en));
            }
            dialog.show();
            if (listener.success != null) listener.success.onResult("");
        } else {
            checkMultiUserLimit(agendaId, type, new OnResultListener(object -> {
                MultiUserLimit multiUserLimit = ((MultiUserLimit) object);
                if (listener.success != null) {
                    listener.success.onResult(object);
                }
                SharedPreferences shared = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
                String login_method = shared.getString("login_type", "");

                if (multiUserLimit.resultStatus.equals("1")) {
                    boolean isLang = Language.currentLanguage == Language.Languages.TH;
                    SharedPreferences.Editor editor = context.getSharedPreferences("multi_user", Context.MODE_PRIVATE).edit();
                    editor.putString("group_account_id", type);
                    editor.putString("proxy_user_id", sharedPreferences.getString("proxy_user_id", "0"));
                    editor.apply();
                    GlobalData.isStartProxy = login_method.equals("proxy_direct");
                    if (!multiUserLimit.hasLimit()) {
                        Intent intent = new Intent(context, ParticipantType.class);
                        for (String s : multiUserLimit.getTypes()) {
                            intent.putExtra(String.format("%s_%s", context.getString(R.string.key_type_multi_user), s), multiUserLimit.get(s));
                        }
                        context.startActivity(intent);
                    } else {
                        MainDialog dialog = new MainDialog(context, false);
                        dialog.setIconResource(0);
                        dialog.setMessage(isLang ? R.string.proxy_limit_th : R.string.proxy_limit_en);
                        dialog.setNegativeButton(isLang ? R.string.ok_th : R.string.ok_en, MainDialog.ButtonSetting.initialSetting(null, R.drawable.bg_agenda_primary, context.getColor(R.color.white)), null);
                        dialog.show();
                    }
                }
            }, listener.error));
        }
    }

    /**
     * GlobalData.useGroup is cleared before the reply is examined, whatever the status. Status "1"
     * maps the second field to MultiUserLogin; otherwise status and description are copied. Parse
     * errors are not caught here and end in Worker's Toast.
     */
    public static void loginMultiUser(String agendaId, String registerId, String username, String password, OnResultListener listener) {
        WebService service = new WebService("47001", String.format("%s|%s|%s|%s", agendaId, registerId, username, password));
        service.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            GlobalData.useGroup = false;
            if (msg[0].equals("1")) {
                MultiUserLogin multiUserLogin = new Gson().fromJson(msg[1], MultiUserLogin.class);
                multiUserLogin.resultStatus = msg[0];
                listener.success.onResult(multiUserLogin);
            } else {
                MultiUserLogin multiUserLogin = new MultiUserLogin();
                multiUserLogin.resultStatus = msg[0];
                multiUserLogin.description = msg[1];
                listener.success.onResult(multiUserLogin);
            }
        });
        service.callBackgroundService();
    }

    /**
     * Status "1" yields a Result with the reply's description; a parse failure goes to the error
     * callback.
     */
    public static void setPinCode(String agendaId, String userId, String pinCode, OnResultListener listener) {
        WebService service = new WebService("47003", String.format("%s|%s|%s", agendaId, userId, pinCode));
        service.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            try {
                if (msg[0].equals("1")) {
                    Result objResult = new Result();
                    objResult.resultStatus = msg[0];
                    objResult.description = msg[1];
                    listener.success.onResult(objResult);
                } else {
                    Result objResult = new Result();
                    objResult.resultStatus = "1";
                    listener.success.onResult(objResult);
                }
            } catch (Exception e) {
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        service.callBackgroundService();
    }

    /**
     * The image string goes in as the fifth field. Whatever the status, the Result holds the first
     * two reply fields.
     */
    public static void writeImageVerifyProxyDirectMultiUser(String meetingId, String multiUserId, String registerId, String proxyId, String imageString, OnResultListener listener) {
        WebService web = new WebService("47005", String.format("%s|%s|%s|%s|%s", meetingId, multiUserId, registerId, proxyId, imageString));
        web.setOnWebserviceListener(result -> {
            try {
                String[] msg = result.split("\\|");
                Result objResult = new Result();
                if (msg[0].equals("1")) {
                    objResult.resultStatus = msg[0];
                    objResult.description = msg[1];
                } else {
                    objResult.resultStatus = msg[0];
                    objResult.description = msg[1];
                }
                listener.success.onResult(objResult);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Success receives either UserMultiUser[] from the second field when the status is "1", or a
     * Result with status and description, so receivers must check the type. The started instance
     * is returned.
     */
    public static WebService getListUserMultiUser(String agendaId, String proxyId, OnResultListener listener) {
        WebService web = new WebService("47002", String.format("%s|%s", agendaId, proxyId));
        web.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            try {
                if (msg[0].equals("1")) {
                    UserMultiUser[] proxyUser = new Gson().fromJson(msg[1], UserMultiUser[].class);
                    listener.success.onResult(proxyUser);
                } else {
                    Result objResult = new Result();
                    objResult.resultStatus = msg[0];
                    objResult.description = msg[1];
                    listener.success.onResult(objResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
        return web;
    }

    /**
     * The parameter leaves the register field empty ("meeting|user||password"). On "1", isGroup is
     * true when status_multiuser is non-empty; on any other status, the login IDs in GlobalData
     * are cleared: AccountID and RegisterID, or the three group values, with GroupProxyID reset to
     * "0", when isAddProxy is set.
     */
    public static CompletableFuture<GroupCheck> checkGroupLogin(String meetingId, String username, String password) {
        return CompletableFuture.supplyAsync(() -> {
            WebService web = new WebService("47001", String.format("%s|%s||%s", meetingId, username, password));
            String val = web.callService();
            try {
                String[] msg = val.split("\\|");
                GroupCheck groupCheck = new GroupCheck();
                if (msg[0].equals("1")) {
                    MultiUserLogin multiUserLogin = new Gson().fromJson(msg[1], MultiUserLogin.class);
                    groupCheck.isGroup = !Strings.isNullOrEmpty(multiUserLogin.status_multiuser);
                } else {
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = "";
                        GlobalData.RegisterID = "";
                    } else {
                        GlobalData.GroupAccountID = "";
                        GlobalData.GroupSessionID = "";
                        GlobalData.GroupProxyID = "0";
                    }
                }
                groupCheck.resultStatus = msg[0];
                groupCheck.description = msg[1];
                return groupCheck;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }

    /**
     * Listener form of checkGroupLogin; in the non-proxy case it clears only AccountID, leaving
     * RegisterID as it was.
     */
    public static void checkGroupLogin(String meetingId, String username, String password, OnResultListener listener) {
        WebService web = new WebService("47001", String.format("%s|%s||%s", meetingId, username, password));
        web.setOnWebserviceListener(result -> {
            try {
                String[] msg = result.split("\\|");
                GroupCheck groupCheck = new GroupCheck();
                if (msg[0].equals("1")) {
                    MultiUserLogin multiUserLogin = new Gson().fromJson(msg[1], MultiUserLogin.class);
                    groupCheck.isGroup = !Strings.isNullOrEmpty(multiUserLogin.status_multiuser);
                } else {
                    if (!GlobalData.isAddProxy) {
                        GlobalData.AccountID = "";
                    } else {
                        GlobalData.GroupAccountID = "";
                        GlobalData.GroupSessionID = "";
                        GlobalData.GroupProxyID = "0";
                    }
                }
                groupCheck.resultStatus = msg[0];
                groupCheck.description = msg[1];
                listener.success.onResult(groupCheck);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Result holds the first two reply fields; a one-field reply goes to the error callback.
     */
    public static void deleteGroup(String multiUserId, String meetingId, OnResultListener listener) {
        WebService web = new WebService("47004", String.format("%s|%s", multiUserId, meetingId));
        web.setOnWebserviceListener(result -> {
            try {
                String[] msg = result.split("\\|");
                Result objResult = new Result();
                objResult.resultStatus = msg[0];
                objResult.description = msg[1];
                listener.success.onResult(objResult);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * Result holds the first two reply fields; a one-field reply goes to the error callback.
     */
    public static void registerGroup(String meetingId, String accountId, String registerId, String proxyId, String pinCode, OnResultListener listener) {
        WebService web = new WebService("47006", String.format("%s|%s|%s|%s|%s", meetingId, accountId, registerId, proxyId, pinCode));
        web.setOnWebserviceListener(result -> {
            try {
                String[] msg = result.split("\\|");
                Result objResult = new Result();
                objResult.resultStatus = msg[0];
                objResult.description = msg[1];
                listener.success.onResult(objResult);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener.error != null) {
                    listener.error.onError(e);
                }
            }
        });
        web.callBackgroundService();
    }

    /**
     * JSON built with JsonObject, so values are escaped. The raw reply goes to success with no
     * session check.
     */
    public static void checkNameProxy(String meetingId, String accountId, String groupAccountId, String firstName, String lastName, OnResultListener listener) {
        JsonObject obj = new JsonObject();
        obj.addProperty("group_account_id", groupAccountId);
        obj.addProperty("account_id", accountId);
        obj.addProperty("meeting_id", meetingId);
        obj.addProperty("firstname", firstName);
        obj.addProperty("lastname", lastName);
        WebService webService = new WebService("51019", obj.toString());
        webService.setOnWebserviceListener(result -> {
                listener.success.onResult(result);
        });
        webService.callBackgroundService();
    }


    /**
     * Blocking, because callService runs on the calling thread, so this must not be called on the
     * main thread. It sends "android|<version name>" and maps the reply with Gson; a failed
     * request gives a null reply, and Gson returns null for null input.
     */
    public static AppVersion getAppVersion(Context context) {
        WebService version = new WebService("00000", "android|" + Utility.getAppVersionName(context));
        String result = version.callService();

        AppVersion appVersion = null;

        Gson gson = new Gson();
        appVersion = gson.fromJson(result, AppVersion.class);

        return appVersion;
    }

    /**
     * Sends "app|group|agenda|proxy|E". A first field other than "1" fails the future with
     * ResultException carrying the description, and a one-field reply fails it with an index
     * error.
     */
    public static CompletableFuture<Result> hangUp(String group_account_id, String agenda_id, String proxy_user_id) {
        return CompletableFuture.supplyAsync(() -> {
            WebService webService = new WebService("42037", String.format("app|%s|%s|%s|E", group_account_id, agenda_id, proxy_user_id));
            String res = webService.callService();
            String[] msg = res.split("\\|");
            Result result = new Result();
            if (msg.length > 0) {
                result.resultStatus = msg[0];
                result.description = msg[1];
                if (!msg[0].equals("1")) {
                    throw new ResultException(result.description);
                }
            } else {
                throw new ResponseException(res);
            }
            return result;
        });
    }


    /**
     * Blocking multipart POST through a new OkHttpClient, so it must run off the main thread. The
     * file part is named after the file and typed application/pdf, and "extension" is sent as
     * "pdf" whatever the file is. It returns the HTTP reason phrase from response.message(), not
     * the body, and null for a non-2xx status or an IOException.
     */
    public static String sendFile(String accountId, String meetingId, String verifyId, String indexPage, File file) {
        MediaType mediaType = MediaType.parse("application/pdf");
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("accountid", accountId)
                .addFormDataPart("meetingid", meetingId)
                .addFormDataPart("verifyid", verifyId)
                .addFormDataPart("index_page", indexPage)
                .addFormDataPart("extension", "pdf")
                .addFormDataPart(
                        file.getName(),
                        file.getName(),
                        RequestBody.create(mediaType, file)
                ).build();

        Request request = new Request.Builder()
                .url(fileUploadUrl)
                .header("Content-Type", "false")
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                String line = response.message();
                return line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The JSON is built with JsonObject, so values are escaped. Empty proxyUserId and registerId
     * are sent as "0", and both must be non-null. The thenApply stage fails the future with
     * SessionException on a "-1" first field and otherwise passes the raw reply on.
     */
    public static CompletableFuture<String> checkPincode(String meetingId, String accountId, String proxyUserId, String meetingObserverId, String pincode, String registerId) {
        return CompletableFuture.supplyAsync(() -> {
            JsonObject obj = new JsonObject();
            obj.addProperty("meeting_id", meetingId);
            obj.addProperty("account_id", accountId);
            obj.addProperty("proxy_user_id",  proxyUserId.equals("") ? "0" : proxyUserId);
            obj.addProperty("pincode", pincode);
            obj.addProperty("meeting_observer_id", meetingObserverId);
            obj.addProperty("register_id", registerId.equals("") ? "0" : registerId);
            WebService service = new WebService("52000", obj.toString());
            return service.callService();
        }).thenApply(response -> {
            String[] msg = response.split("\\|");
            if (msg.length>0){
                if (msg[0].equals("-1")){
                    throw new SessionException("Session incorrect");
                }
            }
            return response;
        });
    }

    /**
     * value holds the second field only when the result is "0", and "" otherwise. Example: "0|too
     * short" gives value "too short", and "1" gives "".
     */
    public static CompletableFuture<DataResult> verifyPinCodeFormat(String pincode) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("52022", pincode);
            String val = service.callService();
            String[] res = val.split("\\|");
            if (res[0].equals("-1")) {
               throw new SessionException("Session incorrect");
            }
            DataResult dataResult = new DataResult();
            dataResult.result = res[0];
            dataResult.value = res[0].equals("0") ? res[1] : "";
            dataResult.data = null;
            return dataResult;
        });
    }

    /**
     * Same result mapping as verifyPinCodeFormat; an empty registerId is sent as "0".
     */
    public static CompletableFuture<DataResult> verifyNumberPinCodeFormat(String meetingId, String accountId, String meetingObserverId, String registerId) {
        return CompletableFuture.supplyAsync(() -> {
            JsonObject obj = new JsonObject();
            obj.addProperty("meeting_id",meetingId);
            obj.addProperty("account_id",accountId);
            obj.addProperty("meeting_observer_id", meetingObserverId);
            obj.addProperty("register_id", registerId.equals("") ? "0" : registerId);
            WebService service = new WebService("52023", obj.toString());
            String val = service.callService();
            String[] res = val.split("\\|");
            if (res[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            DataResult dataResult = new DataResult();
            dataResult.result = res[0];
            dataResult.value = res[0].equals("0") ? res[1] : "";
            dataResult.data = null;
            return dataResult;
        });
    }

    /**
     * Null username, password or mobile number are sent as ""; companyId is not defaulted. On "1"
     * the result is built from the JSON in the second field, with status "1". Otherwise status and
     * description come from the reply.
     */
    public static CompletableFuture<LoginOffline> loginOffline(String username, String password, String mobileNumber, String companyId) {
        return CompletableFuture.supplyAsync(() -> {
            JsonObject obj = new JsonObject();
            obj.addProperty("username", username == null ? "" : username);
            obj.addProperty("password", password == null ? "" : password);
            obj.addProperty("mobile_number", mobileNumber == null ? "" : mobileNumber);
            obj.addProperty("company_id", companyId);
            WebService web = new WebService("50028", obj.toString());
            String val = web.callService();
            String[] msg = val.split("\\|");
            LoginOffline loginOffline = new LoginOffline();
            if (!msg[0].equals("1")) {
                loginOffline.resultStatus = msg[0];
                loginOffline.description = msg[1];
            } else {
                Gson gson = new Gson();
                loginOffline = gson.fromJson(msg[1], LoginOffline.class);
                loginOffline.resultStatus = msg[0];
            }
            return loginOffline;
        });
    }

    /**
     * Both the description and GlobalData.SessionID are taken from the second field, whatever the
     * status; a one-field reply fails the future.
     */
    public static CompletableFuture<Result> insertDeviceOffline(Activity activity, String companyId, String regisId) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("50029", String.format("%s|%s|%s|%s|Android", companyId, regisId, CommonAction.getApp_unique_id(activity), CommonAction.getFCM()));
            String resService = service.callService();
            try {
                String[] msg = resService.split("\\|");
                Result result = new Result();
                result.resultStatus = msg[0];
                result.description = msg[1];
                GlobalData.SessionID = msg[1];
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        });
    }

    /**
     * Here the company ID comes before the request ID. Any reply that passes the session check
     * yields a Result with status "1", and the rest of the reply is not read.
     */
    public static CompletableFuture<Result> insertLogOffline(Activity activity, String request_id, String company_id, String status_cite, String comment) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("50030", company_id + "|" + request_id + "|" + status_cite + "|" + comment + "|" + CommonAction.getNameInPhone(activity) + "|" + CommonAction.getApp_unique_id(activity) + "|" + CommonAction.getFCM() + "|" + CommonAction.getAddress(activity) + "|android|" + CommonAction.getAndroidVersion() + "|" + CommonAction.getLastLocation(activity, "lati") + "|" + CommonAction.getLastLocation(activity, "long"));
            String res = service.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Result result = new Result();
            result.resultStatus = "1";
            return result;
        });
    }

    /**
     * param is sent as given; after the session check the reply must be a JSON object mapped to
     * ResetPwd.
     */
    public static CompletableFuture<ResetPwd> resetPassword(String param) {
        return CompletableFuture.supplyAsync(() -> {
            WebService web = new WebService("50036", param);
            String val = web.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            try {
                JSONObject jsonObject = new JSONObject(val);
                return new Gson().fromJson(jsonObject.toString(),ResetPwd.class);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }

    /**
     * Result holds the first two reply fields after the session check.
     */
    public static CompletableFuture<Result> insertAgreeOffline(String company_id, String offline_request_id) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("50031", company_id + "|" + offline_request_id);
            String res = service.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Result result = new Result();
            result.resultStatus = msg[0];
            result.description = msg[1];
            return result;
        });
    }

    /**
     * Result holds the first two reply fields after the session check.
     */
    public static CompletableFuture<Result> requestOTPOffline(String request_id, String company_id, String mobile_number) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("50032", request_id + "|" + company_id + "|" + mobile_number);
            String res = service.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Result result = new Result();
            result.resultStatus = msg[0];
            result.description = msg[1];
            return result;
        });
    }

    /**
     * After the session check, the whole reply maps to ConfirmOTPOffline with Gson.
     */
    public static CompletableFuture<ConfirmOTPOffline> confirmOTPOffline(String company_id, String request_id, String mobile_number, String otp_text) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("50033", company_id + "|" + request_id + "|" + mobile_number + "|" + otp_text);
            String val = service.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            return  new Gson().fromJson(val, ConfirmOTPOffline.class);
        });
    }

    /**
     * Unlike the listener overload, result and value are filled for any status that is not "-1",
     * so a one-field reply fails the future.
     */
    public static CompletableFuture<DataResult> forgotOTPOffline(String company_id, String email, String mobile_number) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("50034", company_id + "|" + email + "|" + mobile_number);
            String res = service.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            DataResult dataResult = new DataResult();
            dataResult.result = msg[0];
            dataResult.value = msg[1];
            dataResult.data = null;
            return dataResult;
        });
    }

    /**
     * The device name from CommonAction is inserted as the third field.
     */
    public static CompletableFuture<Result> createPINCodeOffline(String request_id, String company_id, String mobilenumber, String pinCode) {
        return CompletableFuture.supplyAsync(() -> {
            WebService webService = new WebService("50035", request_id + "|" + company_id + "|" + CommonAction.getDeviceName() + "|" + mobilenumber + "|" + pinCode );
            String res = webService.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Result result = new Result();
            result.resultStatus = msg[0];
            result.description = msg[1];
            return result;
        });
    }

    /**
     * Listener form of forgotOTPOffline; only status "1" fills the DataResult, and it is started
     * only when hasBackground is true.
     */
    public static WebService forgotOTPOffline(boolean hasBackground, String company_id, String email, String mobile_number, OnResultListener listener) {
        WebService service = new WebService(
                "50034",
                company_id + "|" +
                        email + "|" +
                        mobile_number);
        service.setOnWebserviceListener(result -> {
                    String[] msg = result.split("\\|");
                    if (msg[0].equals("-1")) {
                        if (listener.error != null) {
                            listener.error.onError(new SessionException("Session incorrect"));
                        }
                    } else {
                        try {
                            DataResult verifyStatus = new DataResult();
                            if (msg[0].equals("1")) {
                                verifyStatus.result = msg[0];
                                verifyStatus.value = msg[1];
                                verifyStatus.data = null;
                            }
                            listener.success.onResult(verifyStatus);
                        } catch (Exception e) {
                            if (listener.error != null) {
                                listener.error.onError(e);
                            }
                        }
                    }
                });

        if (hasBackground) service.callBackgroundService();
        return service;
    }

    /**
     * Same three outcomes as checkRegisterJoinMeeting ("2", "-1", JSON), with a three-field
     * parameter and a different command.
     */
    public static CompletableFuture<Register> checkOfflineRegister(String agenda_id, String type, String registerId) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = agenda_id + "|" + type + "|" + registerId;
            WebService web = new WebService("50038", param);
            String val = web.callService();
            String[] msg = val.split("\\|");
            if (msg[0].equals("2")) {
                Register registerData = new Register();
                registerData.resultStatus = msg[0];
                registerData.description = msg[1];
                return registerData;
            }
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(val);
                Register registerData = gson.fromJson(jsonObject.toString(), Register.class);
                registerData.resultStatus = "";
                return registerData;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new CompletionException(e);
            }
        });
    }

    /**
     * Three reply fields map to the QuestionResult fields; fewer fail the future.
     */
    public static CompletableFuture<QuestionResult> sendQuestionOffline(String company_id, String questionDetail, String id, String question_type) {
        return CompletableFuture.supplyAsync(() -> {
            final String param = company_id + "|" + questionDetail + "|" + id + "|" + question_type;
            WebService web = new WebService("50039", param);
            final String val = web.callService();
            final String[] msg = val.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            final QuestionResult questionResult = new QuestionResult();
            questionResult.time_register_status = msg[0];
            questionResult.sessionid = msg[1];
            questionResult.strDateTimeValue = msg[2];
            return questionResult;
        });
    }

    /**
     * Result holds the first two reply fields after the session check.
     */
    public static CompletableFuture<Result> requestOTPOfflineDraft(String request_id, String company_id, String mobile_number) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("52066", request_id + "|" + company_id + "|" + mobile_number);
            String res = service.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Result result = new Result();
            result.resultStatus = msg[0];
            result.description = msg[1];
            return result;
        });
    }

    /**
     * After the session check, the whole reply maps to ConfirmOTPOffline, as in confirmOTPOffline.
     */
    public static CompletableFuture<ConfirmOTPOffline> confirmOTPDraftRegister(String company_id, String request_id, String mobile_number, String otp_text) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("52067", company_id + "|" + request_id + "|" + mobile_number + "|" + otp_text);
            String val = service.callService();
            if (val.split("\\|")[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            return  new Gson().fromJson(val, ConfirmOTPOffline.class);
        });
    }

    /**
     * Only status "1" fills result and value; it is started only when hasBackground is true.
     */
    public static WebService forgotOTPDraftRegister(boolean hasBackground, String company_id, String email, String mobile_number, OnResultListener listener) {
        WebService service = new WebService("52068", company_id + "|" + email + "|" + mobile_number);
        service.setOnWebserviceListener(result -> {
            String[] msg = result.split("\\|");
            if (msg[0].equals("-1")) {
                if (listener.error != null) {
                    listener.error.onError(new SessionException("Session incorrect"));
                }
            } else {
                try {
                    DataResult verifyStatus = new DataResult();
                    if (msg[0].equals("1")) {
                        verifyStatus.result = msg[0];
                        verifyStatus.value = msg[1];
                        verifyStatus.data = null;
                    }
                    listener.success.onResult(verifyStatus);
                } catch (Exception e) {
                    if (listener.error != null) {
                        listener.error.onError(e);
                    }
                }
            }
        });

        if (hasBackground) service.callBackgroundService();
        return service;
    }

    /**
     * Result holds the first two reply fields after the session check.
     */
    public static CompletableFuture<Result> confirmRegisterDraftRegister(String meeting_id, String register_id) {
        return CompletableFuture.supplyAsync(() -> {
            WebService service = new WebService("52069", meeting_id + "|" + register_id);
            String res = service.callService();
            String[] msg = res.split("\\|");
            if (msg[0].equals("-1")) {
                throw new SessionException("Session incorrect");
            }
            Result result = new Result();
            result.resultStatus = msg[0];
            result.description = msg[1];
            return result;
        });
    }

    /**
     * Callback pair for the static helpers. Most helpers call success without a null check, so it
     * must be set, while error is optional and is checked before each use. The helpers use the raw
     * type, so the object passed to success depends on the helper and can differ between outcomes
     * of the same helper.
     */
    public static class OnResultListener<T> {
        public OnSuccessListener<T> success;
        public OnErrorListener error;

        public OnResultListener(OnSuccessListener<T> success) {
            this.success = success;
        }

        public OnResultListener(OnSuccessListener<T> success, OnErrorListener error) {
            this.error = error;
            this.success = success;
        }
    }

    /**
     * Receives the parsed reply on the thread that delivered it: the main thread for Worker-based
     * helpers and the calling looper thread for the Handler-based uploads.
     */
    public interface OnSuccessListener<T> {
        void onResult(T value);
    }

    /**
     * Receives SessionException for "-1" replies, or the parse exception that the helper caught.
     */
    public interface OnErrorListener {
        void onError(Exception e);
    }
}
