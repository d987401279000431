/*
 * Runs the app's login flows against WebService and records their results in SharedPreferences.
 * Each public login method starts an asynchronous CompletableFuture chain: a first server reply
 * with a failing result status throws ResultException and ends the chain. Otherwise, depending on
 * the flow, the chain registers the device, writes a sign-in log and fetches live meeting details,
 * saving values to the "AGM", "saveLogin", "multi_user", "proxy_direct" and "observe" preference
 * files along the way. Meeting and company context is read once in the constructor and copied into
 * the saveLogin file by saveLogin. Callers get outcomes through SingleLiveEventWithError objects,
 * set on the main thread with either a result or the unwrapped cause of the failure.
 */
package com.quaberen.agmegm.Repo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ClassStore;
import com.quaberen.agmegm.classes.DataResult;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.GroupCheck;
import com.quaberen.agmegm.classes.LoginOffline;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ProxyDirect;
import com.quaberen.agmegm.classes.ResetPwd;
import com.quaberen.agmegm.classes.ResultException;
import com.quaberen.agmegm.classes.ShareHolder;
import com.quaberen.agmegm.classes.SingleLiveEventWithError;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * One instance keeps its live-data objects across calls, so a caller that reuses the repository
 * observes the same event object on each login of a kind.
 */
public class LoginRepo {


    /**
     * Application context when built from an activity; used only to open the preference files in
     * the constructor.
     */
    private Context context;
    /**
     * Null when the Context constructor is used. Every login method calls activity.getString and
     * activity.runOnUiThread, so those methods need the activity constructor, while resetPwd does
     * not.
     */
    private AppCompatActivity activity;
    /**
     * "AGM" holds the current session and meeting values and "saveLogin" the last login input with
     * its context; the other three hold the multi-user, proxy-direct and observer copies written
     * by their flows.
     */
    private SharedPreferences sharedPreferences
            , saveLogin, multiUserPreferences, proxySharePreference, observeSharedPreferences;
    /**
     * Snapshot of AGM values taken in the constructor; later preference changes are not seen
     * unless a flow overwrites the field. Offline login sets register_id, meeting_id and draft,
     * the proxy, shareholder and observer flows set account_id, and each login sets inputType.
     */
    private String company_id, meeting_id, register_type_mobile_id, companyTH, companyEN, symbol,
            register_id, account_id, inputType, draft, time_pending_verify, condo_number, loginType;
    /**
     * Shared by loginCoOwner, loginShareHolder and loginBarcode; it is created on first use and
     * returned again by later calls of any of the three.
     */
    private SingleLiveEventWithError<Map, Exception> loginShareholderLiveData;
    private SingleLiveEventWithError<ClassStore, Exception> loginProxyDirectLiveData;
    private SingleLiveEventWithError<DataResult, Exception> loginObserveLiveData;
    /**
     * Shared by loginOffline and loginOffline1; inside their first stages a lambda parameter with
     * the same name hides this field.
     */
    private SingleLiveEventWithError<ClassStore, Exception> loginOffline;
    /**
     * Starts at "0", the value also passed to insertLog for shareholders; loginProxyDirect
     * replaces it with the server's proxy_user_id before its log stage reads it.
     */
    private String proxy_user_id = "0";

    /**
     * Read in the constructor and only copied forward into the saveLogin file.
     */
    private String ParticipantTypeTH, ParticipantTypeEN, meeting_type_id;


    /**
     * Reads the AGM values once; condo_number defaults to null and time_pending_verify to "0", the
     * rest to empty strings.
     */
    public LoginRepo(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        saveLogin = this.context.getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        multiUserPreferences = this.context.getSharedPreferences("multi_user", Context.MODE_PRIVATE);
        proxySharePreference = this.context.getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        observeSharedPreferences = this.context.getSharedPreferences("observe", Context.MODE_PRIVATE);
        company_id = sharedPreferences.getString("company_id", "");
        register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
        ParticipantTypeTH = sharedPreferences.getString("ParticipantTypeTH", "");
        ParticipantTypeEN = sharedPreferences.getString("ParticipantTypeEN", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        companyTH = sharedPreferences.getString("company_title_th", "");
        companyEN = sharedPreferences.getString("company_title_en", "");
        symbol = sharedPreferences.getString("company_symbol", "");
        condo_number = sharedPreferences.getString("condo_number", null);
        time_pending_verify = sharedPreferences.getString("time_pending_verify", "0");
        loginType = sharedPreferences.getString("login_type", "");
    }

    /**
     * Delegates to the Context constructor with the application context, then keeps the activity
     * for string lookups, UI-thread callbacks and the WebService calls that take it.
     */
    public LoginRepo(AppCompatActivity activity) {
        this(activity.getApplicationContext());
        this.activity = activity;
    }

    /**
     * Looks up the co-owner by ID card number, then runs the same continuation as a shareholder
     * login. The returned event later receives a map of the Profile, GroupCheck and ShareHolder
     * replies keyed by canonical class name, or the failure.
     */
    public SingleLiveEventWithError<Map, Exception> loginCoOwner(String id_card_number) {
        if (loginShareholderLiveData == null) {
            loginShareholderLiveData = new SingleLiveEventWithError<>();
        }
        // Set before the chain starts because saveLogin, run inside it, records this value as
        // input_type.
        inputType = activity.getString(R.string.text_type);
        WebService.loginCoOwner(company_id, id_card_number)
                .thenCompose(shareHolder -> loginShareholderOrCoOwner(shareHolder, id_card_number))
                .whenComplete((map, throwable) -> activity.runOnUiThread(() -> {
                    if (throwable == null) {
                        loginShareholderLiveData.setValue(map);
                    } else {
                        // A failure reaches whenComplete wrapped in a CompletionException by the
                        // dependent stage, so getCause yields the underlying exception, such as
                        // the ResultException carrying the server description.
                        loginShareholderLiveData.setError((Exception) throwable.getCause());
                    }
                }));

        return loginShareholderLiveData;
    }

    /**
     * Same flow as loginCoOwner, except that the first lookup is WebService.loginShareHolder;
     * results arrive on the same shared event object.
     */
    public SingleLiveEventWithError<Map, Exception> loginShareHolder(String id_card_number) {
        if (loginShareholderLiveData == null) {
            loginShareholderLiveData = new SingleLiveEventWithError<>();
        }
        inputType = activity.getString(R.string.text_type);
        WebService.loginShareHolder(company_id, id_card_number)
                .thenCompose(shareHolder -> loginShareholderOrCoOwner(shareHolder, id_card_number))
                .whenComplete((map, throwable) -> activity.runOnUiThread(() -> {
                    if (throwable == null) {
                        loginShareholderLiveData.setValue(map);
                    } else {
                        loginShareholderLiveData.setError((Exception) throwable.getCause());
                    }
                }));

        return loginShareholderLiveData;
    }

    /**
     * Proxy login checks the proxy-direct reply and stores it across three preference files. It
     * then runs the group check, device registration, sign-in log and live-detail fetch in that
     * order. On success the event receives the ClassStore holding the ProxyDirect and GroupCheck
     * replies.
     */
    public SingleLiveEventWithError<ClassStore, Exception> loginProxyDirect(String id_card_number) {
        if (loginProxyDirectLiveData == null) {
            loginProxyDirectLiveData = new SingleLiveEventWithError<>();
        }
        inputType = activity.getString(R.string.text_type);
        CompletableFuture<ProxyDirect> completableFutureProxyDirect =
                WebService.loginProxyDirect(company_id, id_card_number);
        // Collects stage results by type so later stages and the caller can read them back with
        // get, since each stage passes on only its own result.
        ClassStore classStore = new ClassStore();
        completableFutureProxyDirect
                .thenApply(proxyDirect -> {
                    if (!proxyDirect.resultStatus.equals("1")) {
                        throw new ResultException(proxyDirect.description);
                    }
                    saveLogin(id_card_number);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    SharedPreferences.Editor editorProxyDirect = proxySharePreference.edit();
                    SharedPreferences.Editor editorM = multiUserPreferences.edit();
                    // Kept in fields because the log stage further down reads account_id and
                    // proxy_user_id rather than the ProxyDirect reply.
                    account_id = proxyDirect.account_id;
                    proxy_user_id = proxyDirect.proxy_user_id;
                    editor.putString("status", proxyDirect.status);
                    editor.putString("account_id", proxyDirect.account_id);
                    editor.putString("meeting_id", proxyDirect.meeting_id);
                    editor.putString("proxy_user_id", proxyDirect.proxy_user_id);
                    editor.putString("register_timestamp", proxyDirect.register_timestamp);
                    editor.putString("register_id", proxyDirect.register_id);
                    editor.putString("accept_terms_listed", proxyDirect.accept_terms_listed);
                    // The otp_type from the reply is stored through CommonAction.getOTPChoice, not
                    // as received.
                    editor.putString("otp_choice", CommonAction.getOTPChoice(proxyDirect.otp_type));
                    editor.putString("m_phone", proxyDirect.mobile_number);
                    editor.putString("e_mail", proxyDirect.email);
                    editor.putString("pincode", proxyDirect.active_pincode);
                    // proxy_direct receives the proxy's share count, name, type and contact as
                    // separate keys.
                    editorProxyDirect.putString("q_ordinary_share", proxyDirect.q_ordinary_share);
                    editorProxyDirect.putString("name", proxyDirect.name);
                    editorProxyDirect.putString("proxy_type", proxyDirect.proxy_type_id);
                    editorProxyDirect.putString("proxy_title", proxyDirect.proxy_title);
                    editorProxyDirect.putString("proxy_fname", proxyDirect.proxy_fname);
                    editorProxyDirect.putString("proxy_lname", proxyDirect.proxy_lname);
                    editorProxyDirect.putString("mobile_number", proxyDirect.mobile_number);

                    // The AGM and proxy_direct edits are committed here; the id_card_number put
                    // below reuses this same AGM editor and needs its own apply.
                    editor.apply();
                    editorProxyDirect.apply();

                    editorM.putString("status_multiuser", proxyDirect.status);
                    editorM.putString("proxy_title", proxyDirect.proxy_title);
                    editorM.putString("proxy_fname", proxyDirect.proxy_fname);
                    editorM.putString("proxy_lname", proxyDirect.proxy_lname);
                    editorM.putString("email", proxyDirect.email);
                    editorM.putString("mobile_number", proxyDirect.mobile_number);
                    editorM.apply();

                    //save group_id
                    editorM.putString("group_account_id", proxyDirect.account_id);
                    // A second apply commits the group_account_id put made after the earlier apply
                    // on the same editor.
                    editorM.apply();

                    //save_id_card_number
                    editor.putString("id_card_number", Utility.filter(id_card_number));
                    editor.apply();

                    classStore.put(proxyDirect);
                    return proxyDirect;
                })
                .thenCompose(proxyDirect -> WebService.checkGroupLogin(meeting_id,
                        proxyDirect.account_id,
                        register_type_mobile_id))
                .thenCompose(groupCheck -> {
                    // A status other than "1" fails this stage, skips the rest of the chain and
                    // delivers the ResultException with the group-check description.
                    if (!groupCheck.resultStatus.equals("1")) {
                        throw new ResultException(groupCheck.description);
                    }
                    classStore.put(groupCheck);
                    ProxyDirect proxyDirect = classStore.get(ProxyDirect.class);
                    return WebService.insertDevice(activity, proxyDirect.account_id, proxyDirect.meeting_id);
                })
                .thenCompose(insertDeviceProgressModel -> {
                    // Reads the fields set in the first stage; that stage has completed before
                    // this one runs, so they hold this login's values.
                    return WebService.insertLog(activity, company_id, meeting_id, account_id, proxy_user_id, "");
                }).thenCompose(insertLog -> WebService.getDetailLive(meeting_id))
                .thenApply(detailLive -> {
                    // GlobalData is static, so this push-hand-up setting applies app-wide until
                    // another login overwrites it.
                    GlobalData.config_push_your_hand_up = detailLive.config_push_your_hand_up;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("signature", detailLive.signature);
                    editor.putString("register_after_kyc", detailLive.register_after_kyc);
                    editor.putString("enable_mobile", detailLive.enable_mobile);
                    editor.putString("enable_email", detailLive.enable_email);
                    editor.apply();
                    return detailLive;
                })
                .whenComplete((detailLive, throwable) -> activity.runOnUiThread(() -> {
                    if (throwable == null) {
                        loginProxyDirectLiveData.setValue(classStore);
                    } else {
                        loginProxyDirectLiveData.setError((Exception) throwable.getCause());
                    }
                }));

        return loginProxyDirectLiveData;
    }

    /**
     * Barcode login sends the scanned code to WebService.barcodeLogin with the company symbol,
     * then the shared shareholder continuation follows. inputType is the barcode string, so
     * saveLogin records a scanned input differently from a typed one.
     */
    public SingleLiveEventWithError<Map, Exception> loginBarcode(String id_card_number) {
        if (loginShareholderLiveData == null) {
            loginShareholderLiveData = new SingleLiveEventWithError<>();
        }
        inputType = activity.getString(R.string.barcode_type);
        WebService.barcodeLogin(id_card_number, company_id, symbol)
                .thenCompose(shareHolder -> loginShareholderOrCoOwner(shareHolder, id_card_number))
                .whenComplete((map, throwable) -> activity.runOnUiThread(() -> {
                    if (throwable == null) {
                        loginShareholderLiveData.setValue(map);
                    } else {
                        loginShareholderLiveData.setError((Exception) throwable.getCause());
                    }
                }));

        return loginShareholderLiveData;
    }

    /**
     * Shared continuation for co-owner, shareholder and barcode logins. It validates the reply and
     * writes session values synchronously; a status other than "1" throws ResultException, which
     * the calling thenCompose turns into a failed stage. It then returns a chain of group check,
     * device registration, sign-in log, live details and owner profile that ends in a map of the
     * three replies.
     */
    private CompletableFuture<Map> loginShareholderOrCoOwner(ShareHolder shareHolder,
                                                             String id_card_number) {
        if (!shareHolder.resultStatus.equals("1")) {
            throw new ResultException(shareHolder.description);
        }
        saveLogin(id_card_number);
        // One AGM editor and one multi_user editor are captured by the later stages and applied
        // several times; each apply commits the puts made on it before that call.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        SharedPreferences.Editor editorM = multiUserPreferences.edit();
        account_id = shareHolder.account_id;
        editor.putString("status", shareHolder.status);
        editor.putString("account_id", shareHolder.account_id);
        editor.putString("meeting_id", shareHolder.meeting_id);
        editor.putString("register_timestamp", shareHolder.register_timestamp);
        editor.putString("otp_choice", CommonAction.getOTPChoice(shareHolder.otp_type));
        editor.putString("m_phone", shareHolder.mobile_number);
        editor.putString("e_mail", shareHolder.email);
        editor.apply();

        // Held in a local so the last stage can take its result with join; since the chain starts
        // from this future, it is already complete there and join does not wait.
        CompletableFuture<GroupCheck> completableFutureGroupCheck
                = WebService.checkGroupLogin(shareHolder.meeting_id,
                shareHolder.account_id,
                register_type_mobile_id);

        return completableFutureGroupCheck
                .thenCompose(groupCheck -> {
                    if (!groupCheck.resultStatus.equals("1")) {
                        throw new ResultException(groupCheck.description);
                    }
                    return WebService.insertDevice(activity, shareHolder.account_id, shareHolder.meeting_id);
                })
                .thenCompose(insertDeviceProgressModel -> {
                    // A proxy user id of "0" is sent for shareholder and co-owner logins.
                    return WebService.insertLog(activity, company_id, shareHolder.meeting_id, shareHolder.account_id, "0", "");
                })
                .thenCompose(insertLogProgressModel -> WebService.getDetailLive(shareHolder.meeting_id))
                .thenCompose(detailLive -> {
                    editor.putString("register_after_kyc", detailLive.register_after_kyc);
                    editor.putString("signature", detailLive.signature);
                    editor.putString("enable_mobile", detailLive.enable_mobile);
                    editor.putString("enable_email", detailLive.enable_email);
                    editor.apply();

                    //save group_id
                    editorM.putString("group_account_id", shareHolder.account_id);
                    editorM.apply();

                    GlobalData.config_push_your_hand_up = detailLive.config_push_your_hand_up;
                    //save_id_card_number
                    editor.putString("id_card_number", id_card_number);
                    editor.apply();
                    // Its reply is read in the next stage as the owner profile.
                    return WebService.getListOwner(company_id,
                            detailLive.meeting_id,
                            shareHolder.account_id,
                            register_type_mobile_id);
                })
                .thenApply(profile -> {
                    // Profile values fill in the name, share count, proxy id and registration
                    // fields that the first stage did not write, and e_mail is overwritten with
                    // the profile's value.
                    editor.putString("n_title", profile.n_title);
                    editor.putString("n_first", profile.n_first);
                    editor.putString("n_last", profile.n_last);
                    editor.putString("q_share", profile.q_share);
                    editor.putString("proxy_user_id", profile.proxy_id);
                    editor.putString("status_register", profile.status_register);
                    editor.putString("accept_terms_listed", profile.accept_terms_listed);
                    editor.putString("status_proxy_offline", profile.status_proxy_offline);
                    editor.putString("register_id", profile.register_id);
                    editor.putString("pincode", profile.active_pincode);
                    editor.putString("e_mail", profile.e_mail);
                    editor.apply();

                    // multi_user keeps the status from the ShareHolder reply with the names and
                    // contacts from the profile.
                    editorM.putString("status_multiuser", shareHolder.status);
                    editorM.putString("proxy_title", profile.n_title);
                    editorM.putString("proxy_fname", profile.n_first);
                    editorM.putString("proxy_lname", profile.n_last);
                    editorM.putString("email", profile.e_mail);
                    editorM.putString("mobile_number", profile.m_phone);
                    editorM.apply();

                    // Raw map keyed by canonical class name, so a caller reads, for example,
                    // map.get(Profile.class.getCanonicalName()).
                    Map map = new HashMap();
                    map.put(Profile.class.getCanonicalName(), profile);
                    map.put(GroupCheck.class.getCanonicalName(), completableFutureGroupCheck.join());
                    map.put(ShareHolder.class.getCanonicalName(), shareHolder);
                    return map;
                });
    }

    /**
     * Records the login input with the meeting and company context into the saveLogin file, marks
     * start_login true and auto_login false, then mirrors login_type back into AGM. It reads
     * inputType and the constructor snapshot fields, so callers set inputType first; only level
     * (from AGM) and the colour themes (from GlobalData) are read at call time.
     */
    private void saveLogin(String id_card_number) {
        SharedPreferences.Editor editor = saveLogin.edit();
        editor.putString("input_login", id_card_number);
        editor.putString("input_type", inputType);
        editor.putBoolean("start_login", true);
        editor.putBoolean("auto_login", false);
        editor.putString("login_type", loginType);

        editor.putString("ParticipantTypeTH", ParticipantTypeTH);
        editor.putString("ParticipantTypeEN", ParticipantTypeEN);
        editor.putString("meeting_type_id", meeting_type_id);
        editor.putString("time_pending_verify", time_pending_verify);

        // meeting_id is the field's current value; in the offline flows saveLogin runs before that
        // field is replaced by the server's meeting_id.
        editor.putString("meeting_id", meeting_id);
        editor.putString("company_id", company_id);
        editor.putString("company_title_th", companyTH);
        editor.putString("company_title_en", companyEN);
        editor.putString("company_symbol", symbol);
        editor.putString("condo_number", condo_number);
        editor.putString("level", sharedPreferences.getString("level", ""));
        editor.putString("register_type_mobile_id", register_type_mobile_id);

        editor.putString("color_theme", GlobalData.color_theme);
        editor.putString("color_theme_sub", GlobalData.color_theme_sub);
        editor.apply();

        SharedPreferences.Editor editorSP = sharedPreferences.edit();
        editorSP.putString("login_type", loginType);
        editorSP.apply();
    }

    /**
     * Observer login checks for a result of "1", taking the error text from value, then saves the
     * account and meeting ids. It registers the observer device and writes the observer sign-in
     * log. On success it stores the observer data in the "observe" file before handing the
     * DataResult to the event.
     */
    public SingleLiveEventWithError<DataResult, Exception> loginObserver(String id_card_number) {
        if (loginObserveLiveData == null) {
            loginObserveLiveData = new SingleLiveEventWithError<>();
        }
        inputType = activity.getString(R.string.text_type);
        // Keeps the DataResult so the log stage can read meeting_observer_id from it.
        ClassStore classStore = new ClassStore();
        WebService.loginObserve(id_card_number, company_id)
                .thenApply(dataResult -> {
                    if (!dataResult.result.equals("1")) {
                        throw new ResultException(dataResult.value);
                    }
                    classStore.put(dataResult);
                    return dataResult;
                })
                .thenCompose(dataResult -> {
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("account_id", dataResult.data.account_id);
                    editor.putString("meeting_id", dataResult.data.meeting_id);
                    editor.putString("pincode", dataResult.data.active_pincode);

                    editor.apply();

                    GlobalData.meeting_observer_id = dataResult.data.meeting_observer_id;
                    // Set before saveLogin and the log stage, which passes this field as the
                    // account id.
                    account_id = dataResult.data.account_id;

                    saveLogin(id_card_number);
                    // thenApply passes the DataResult on instead of the device reply, so the next
                    // stage still has it.
                    return WebService.insertDeviceObserve(dataResult.data.meeting_observer_id,
                            dataResult.data.meeting_id)
                            .thenApply(insertDeviceProgressModel -> dataResult);
                })
                .thenCompose(dataResult -> WebService.insertLogSigninObserverMobile(activity, company_id, meeting_id, account_id, classStore.get(DataResult.class).data.meeting_observer_id, "0")
                        .thenApply(value -> dataResult))

                .whenComplete((dataResult, throwable) -> activity.runOnUiThread(() -> {
                    if (throwable == null) {
                        // The observe file is written in the completion callback only when every
                        // stage succeeded, and on the UI thread.
                        SharedPreferences.Editor editor = observeSharedPreferences.edit();
                        editor.putString("meeting_observer_id", dataResult.data.meeting_observer_id);
                        // The login input is stored filtered, under the key phone_number.
                        editor.putString("phone_number", Utility.filter(id_card_number));

                        editor.putString("values", dataResult.value);
                        editor.putString("result", dataResult.result);
                        editor.putString("active_mic", dataResult.data.active_mic);
                        editor.putString("active_qa", dataResult.data.active_qa);
                        editor.putString("observer_accept", dataResult.data.observer_accept);
                        editor.putString("observer_action", dataResult.data.observer_action);
                        editor.putString("observer_detail_th", dataResult.data.observer_detail_th);
                        editor.putString("observer_detail_en", dataResult.data.observer_detail_en);
                        editor.apply();
                        loginObserveLiveData.setValue(dataResult);
                    } else {
                        loginObserveLiveData.setError((Exception) throwable.getCause());
                    }
                }));

        return loginObserveLiveData;
    }

    /**
     * Offline login by user name and password or by telephone number; a non-empty tel selects
     * telephone mode for both inputType and the saved input. Unlike loginOffline, it always writes
     * the offline log, applies the live-detail settings on the UI thread and does not store
     * status.
     */
    public SingleLiveEventWithError<ClassStore, Exception> loginOffline1(String user, String pass, String tel) {
        if (loginOffline == null) {
            loginOffline = new SingleLiveEventWithError<>();
        }

        inputType = activity.getString(!(tel == null || tel.equals("")) ? R.string.tel_type : R.string.userpassword_type);
        ClassStore classStore = new ClassStore();
        CompletableFuture<LoginOffline> completableFutureLogin = WebService.loginOffline(user, pass, tel, company_id)
                .thenApply(loginOffline -> {
                    // A null resultStatus skips the check, so such a reply is treated as success.
                    if (loginOffline.resultStatus != null) {
                        if (!loginOffline.resultStatus.equals("1")) {
                            throw new ResultException(loginOffline.description);
                        }
                    }
                    if (!(tel == null || tel.equals(""))) {
                        saveLogin(tel);
                    } else {
                        // Password mode saves user and pass joined by a comma, e.g. user "u1" and
                        // pass "p1" are saved as "u1,p1".
                        saveLogin(user + "," + pass);
                    }
                    // GlobalData.RegisterID is static and is set before the preference writes.
                    GlobalData.RegisterID = loginOffline.register_id;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("account_id", loginOffline.account_id);
                    editor.putString("meeting_id", loginOffline.meeting_id);
                    editor.putString("register_timestamp", loginOffline.register_timestamp);
                    editor.putString("otp_choice", CommonAction.getOTPChoice(loginOffline.otp_type));
                    editor.putString("m_phone", loginOffline.mobile_number);
                    editor.putString("e_mail", loginOffline.email);

                    boolean statusRegister;
                    // Registered unless register_id is "" or "0"; e.g. "57" gives Y and "0" gives
                    // N.
                    statusRegister = !(loginOffline.register_id.equals("") || loginOffline.register_id.equals("0"));
                    editor.putString("fullname", loginOffline.name);
                    editor.putString("n_title", loginOffline.proxy_title);
                    editor.putString("n_first", loginOffline.proxy_fname);
                    editor.putString("n_last", loginOffline.proxy_lname);
                    editor.putString("q_share", loginOffline.q_ordinary_share);
                    // An empty proxy_user_id is stored as "0".
                    editor.putString("proxy_user_id", loginOffline.proxy_user_id.equals("") ? "0" : loginOffline.proxy_user_id);
                    editor.putString("status_register", statusRegister ? "Y" : "N");
                    editor.putString("accept_terms_listed", loginOffline.accept_terms_listed);
                    editor.putString("register_id", loginOffline.register_id);
                    editor.putString("pincode", loginOffline.active_pincode);
                    editor.putString("e_mail", loginOffline.email);
                    editor.putString("status_multiproxy", loginOffline.status_multiproxy);
                    editor.putString("offline_draft_register", loginOffline.draft);

                    editor.putString("name", loginOffline.name);
                    editor.putString("proxy_title", loginOffline.proxy_title);
                    editor.putString("proxy_fname", loginOffline.proxy_fname);
                    editor.putString("proxy_lname", loginOffline.proxy_lname);
                    editor.putString("proxy_type", loginOffline.proxy_type_id);

                    editor.apply();

                    // The later stages read these fields instead of the LoginOffline reply.
                    register_id = loginOffline.register_id;
                    meeting_id = loginOffline.meeting_id;
                    draft = loginOffline.draft;

                    classStore.put(loginOffline);
                    return loginOffline;
                });

        // Built on completableFutureLogin, so a failed first stage skips the device, log and
        // detail stages and goes straight to whenComplete.
        completableFutureLogin.thenCompose(loginOffline -> WebService.insertDeviceOffline(activity, register_id, meeting_id)
                .thenApply(insertDeviceProgressModel -> loginOffline)
        ).thenCompose(loginOffline -> WebService.insertLogOffline(activity, meeting_id, company_id, register_id, "")
                .thenApply(insertLogProgressModel -> loginOffline)
        ).thenCompose(loginOffline -> WebService.getDetailLive(meeting_id)
                .thenApply(detailLive ->
                        classStore.put(detailLive)
                )).whenComplete((storeResult, throwable) -> activity.runOnUiThread(() -> {
            if (throwable == null) {
                // The detail reply is read back from classStore, where the last stage stored it;
                // the stage's own result value is not used.
                DetailLive detailLive = classStore.get(DetailLive.class);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("register_after_kyc", detailLive.register_after_kyc);
                editor.putString("signature", detailLive.signature);
                editor.putString("enable_mobile", detailLive.enable_mobile);
                editor.putString("enable_email", detailLive.enable_email);
                editor.apply();

                GlobalData.config_push_your_hand_up = detailLive.config_push_your_hand_up;
                editor.apply();

                loginOffline.setValue(classStore);
            } else {
                loginOffline.setError((Exception) throwable.getCause());
            }
        }));

        return loginOffline;
    }

        /**
         * Performs the same login check and preference writes as loginOffline1, plus status. After
         * that, draft decides whether the offline log is written, and the live-detail settings are
         * saved inside the stage rather than on the UI thread.
         */
        public SingleLiveEventWithError<ClassStore, Exception> loginOffline(String user, String pass, String tel) {
        if (loginOffline == null) {
            loginOffline = new SingleLiveEventWithError<>();
        }

        inputType = activity.getString(!(tel == null || tel.equals("")) ? R.string.tel_type : R.string.userpassword_type);
        ClassStore classStore = new ClassStore();
        CompletableFuture<LoginOffline> completableFutureLogin = WebService.loginOffline(user, pass, tel, company_id)
                .thenApply(loginOffline -> {
                    if (loginOffline.resultStatus != null) {
                        if (!loginOffline.resultStatus.equals("1")) {
                            throw new ResultException(loginOffline.description);
                        }
                    }
                    if (!(tel == null || tel.equals(""))) {
                        saveLogin(tel);
                    } else {
                        saveLogin(user + "," + pass);
                    }
                    GlobalData.RegisterID = loginOffline.register_id;

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("account_id", loginOffline.account_id);
                    editor.putString("meeting_id", loginOffline.meeting_id);
                    editor.putString("register_timestamp", loginOffline.register_timestamp);
                    editor.putString("otp_choice", CommonAction.getOTPChoice(loginOffline.otp_type));
                    editor.putString("m_phone", loginOffline.mobile_number);
                    editor.putString("e_mail", loginOffline.email);

                    boolean statusRegister;
                    statusRegister = !(loginOffline.register_id.equals("") || loginOffline.register_id.equals("0"));
                    editor.putString("fullname", loginOffline.name);
                    editor.putString("n_title", loginOffline.proxy_title);
                    editor.putString("n_first", loginOffline.proxy_fname);
                    editor.putString("n_last", loginOffline.proxy_lname);
                    editor.putString("q_share", loginOffline.q_ordinary_share);
                    editor.putString("proxy_user_id", loginOffline.proxy_user_id.equals("") ? "0" : loginOffline.proxy_user_id);
                    editor.putString("status", loginOffline.status);
                    editor.putString("status_register", statusRegister ? "Y" : "N");
                    editor.putString("accept_terms_listed", loginOffline.accept_terms_listed);
                    editor.putString("register_id", loginOffline.register_id);
                    editor.putString("pincode", loginOffline.active_pincode);
                    editor.putString("e_mail", loginOffline.email);
                    editor.putString("status_multiproxy", loginOffline.status_multiproxy);
                    editor.putString("offline_draft_register", loginOffline.draft);

                    editor.putString("name", loginOffline.name);
                    editor.putString("proxy_title", loginOffline.proxy_title);
                    editor.putString("proxy_fname", loginOffline.proxy_fname);
                    editor.putString("proxy_lname", loginOffline.proxy_lname);
                    editor.putString("proxy_type", loginOffline.proxy_type_id);

                    editor.apply();

                    register_id = loginOffline.register_id;
                    meeting_id = loginOffline.meeting_id;
                    draft = loginOffline.draft;

                    classStore.put(loginOffline);
                    return loginOffline;
                });

        completableFutureLogin.thenCompose(loginOffline -> {
            // draft registrations only register the device, without the offline log
            if (draft == null || draft.equals("Y")) {
                return WebService.insertDeviceOffline(activity, register_id, meeting_id)
                        .thenApply(insertDeviceProgressModel -> loginOffline);
            } else {
                return WebService.insertDeviceOffline(activity, register_id, meeting_id)
                        .thenCompose(insertDeviceProgressModel -> WebService.insertLogOffline(activity, meeting_id, company_id, register_id, "")
                                .thenApply(insertLogProgressModel -> loginOffline));
            }
        }).thenCompose(lg -> {
            // The stage returns null: the detail reply goes only into classStore, which the event
            // receives.
            return WebService.getDetailLive(meeting_id)
                    .thenApply(detailLive -> {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("register_after_kyc", detailLive.register_after_kyc);
                        editor.putString("signature", detailLive.signature);
                        editor.putString("enable_mobile", detailLive.enable_mobile);
                        editor.putString("enable_email", detailLive.enable_email);
                        editor.apply();

                        GlobalData.config_push_your_hand_up = detailLive.config_push_your_hand_up;
                        editor.apply();

                        classStore.put(detailLive);
                        return null;
                    });
        }).whenComplete((o, throwable) -> activity.runOnUiThread(() -> {
            if (throwable == null) {
                loginOffline.setValue(classStore);

            } else {
                loginOffline.setError((Exception) throwable.getCause());
            }
        }));

        return loginOffline;
    }


    /**
     * Requests a password reset for the ID number. A new event is made on each call, and the
     * result is posted through a main-looper Handler, so this method works with either
     * constructor.
     */
    public SingleLiveEventWithError<ResetPwd, Exception> resetPwd(String id_card_number) {
        SingleLiveEventWithError<ResetPwd, Exception> resetPwdLiveData = new SingleLiveEventWithError<>();
        WebService.resetPassword(id_card_number)
                .whenComplete((resetPwd, throwable) -> new Handler(Looper.getMainLooper())
                        .post(() -> {
                            if (throwable == null) {
                                resetPwdLiveData.setValue(resetPwd);
                            } else {
                                resetPwdLiveData.setError((Exception) throwable.getCause());
                            }
                        }));
        return resetPwdLiveData;
    }
}
