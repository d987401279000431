/*
 * Runs the older app's first-login flows end to end under Robolectric: terms, identity photos,
 * NDID, OTP and PIN setup, plus proxy hand-overs and the video call. Each test opens a StandIns
 * backend seeded with a map of overrides inside try-with-resources, walks the screens through the
 * shared static helpers below, then checks what the backend recorded. Those checks use
 * StandIns.sent for commands the app sent, StandIns.staff for staff-side actions and state, and
 * log() for the backend's log file. Almost every helper that clicks idles the main looper
 * afterwards, so the click's posted work has run before the next step looks at the screen.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quaberen.agmegm.Activity.CallingActivity;
import com.quaberen.agmegm.Activity.CameraAcitivity;
import com.quaberen.agmegm.Activity.IdentityReviewActivity;
import com.quaberen.agmegm.Activity.PinConfirmActivity;
import com.quaberen.agmegm.Activity.PinCreateActivity;
import com.quaberen.agmegm.Activity.ConfirmSelectIDPActivity;
import com.quaberen.agmegm.Activity.SelectIDPActivity;
import com.quaberen.agmegm.Activity.SelectIdentifyActivity;
import com.quaberen.agmegm.Activity.StartNDIDActivity;
import com.quaberen.agmegm.Activity.TermsAndConditionNdidActivity;
import com.quaberen.agmegm.Activity.WaitVerifyNdidActivity;
import com.quaberen.agmegm.Activity.TermListedActivity;
import com.quaberen.agmegm.Activity.TermListedProxyActivity;
import com.quaberen.agmegm.Activity.TermsOfServiceActivity;
import com.quaberen.agmegm.Activity.VerifyOTPActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.StatusVerifyProxyDirectActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.Activity.VerifyProxy.PinProxyConfirmActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.SendProxySuccessActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.StatusVerifyProxyActivity;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.SplashScreen;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.main.VerifyProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.Jedis;

/**
 * The older version's first login (terms, identity, NDID, OTP, PIN), its proxies and its video
 * call, from main/SplashScreen against the backend stand-in and Redis.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderFirstLoginTest {
    /** Shows each OTP that the stand-in sends on the OTP screen. */
    static final Map<String, String> SHOW_OTP = Map.of("config.skip_sent_otp_sms", "Y");

    /**
     * Runs before every test, so each test starts from AppHost.startProcess instead of whatever
     * screens the previous test left open.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Waits until the hub listens on the meeting's video-call channel of Redis. */
    static void listening(String channel) throws InterruptedException {
        // The lambda yields null while the channel has no subscriber, so AppHost.await keeps
        // polling; a null result at the end fails the assertion with the channel named.
        assertNotNull("no Redis subscription on " + channel, AppHost.await(() -> {
            // A new connection per poll, closed by try-with-resources, so no connection outlives
            // the check.
            try (Jedis redis = new Jedis("localhost", StandIns.REDIS_PORT)) {
                redis.auth("standin-redis");
                // pubsubNumSub reports each channel's subscriber count as a string, so "0" means
                // the hub has not subscribed yet.
                return redis.pubsubNumSub(channel).get(channel).equals("0") ? null : true;
            }
        }));
    }

    /** Taps the hub's mic, allows the camera and microphone and asks the question. */
    static void askToSpeak(Main main, String question) throws Exception {
        shadowOf(main).clickMenuItem(R.id.ic_mic);
        // The mic tap first starts a permission request; waiting for it keeps answerPermissions
        // from running before the request exists.
        AppHost.await(() -> shadowOf(main).getNextStartedActivity());
        Flow.answerPermissions(main, true);
        // The dialog is found by its exact shown text, so this string must match the app's wording
        // character for character.
        Dialog ask = OlderVersionTest.dialogWith("You woud ike to raise question(s)");
        ((EditText) ask.findViewById(R.id.edittext_ark)).setText(question);
        ask.findViewById(R.id.btn_confirm_date).performClick();
        // Idles so the question is submitted before the caller asks staff to accept the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCallAccepted() throws Exception {
        // An empty override map runs on the backend's default data; account 1101700230708 logs in
        // with PIN 123456.
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("1101700230708", "123456");
            // The channel name ends in meeting id 101; waiting for the subscription keeps the
            // staff's accept_call from firing before the hub listens.
            listening("agm_channel_video_call101");
            askToSpeak(main, "ขอสอบถามเรื่องเงินปันผล / About the dividend");
            // Staff replies start with "1|" on success.
            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            OlderVersionTest.dialogWith("Do you want to answering call").findViewById(R.id.btn_confirm_date).performClick();
            CallingActivity call = Flow.next(main, CallingActivity.class);
            // Command 42040 carries two '|' fields that are used below: the first is echoed back
            // in 42037 and the second is the room name.
            List<String> received = StandIns.sent("42040");
            String room = received.get(0).split("\\|")[1];
            assertTrue(room, room.startsWith("room-"));
            // Joining is only visible in the backend's log, so the test polls it for the publish
            // request.
            assertNotNull("the call does not join its room", AppHost.await(() -> log().contains("path POST /conference/publish") ? true : null));
            call.findViewById(R.id.dissmiss).performClick();
            assertNotNull("the call screen stays", AppHost.await(() -> call.isFinishing() ? true : null));
            // Ending the call sends 42037 ending in "E": for a 42040 payload "55|room-9" the
            // expected text is "app|101|55|room-9|E".
            assertEquals("app|101|" + received.get(0).split("\\|")[0] + "|" + room + "|E", StandIns.sent("42037").get(0));
        }
    }

    @Test
    public void declinedCall() throws Exception {
        // Same setup as the accepted call, but the answer dialog is refused with its back button.
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("1101700230708", "123456");
            listening("agm_channel_video_call101");
            askToSpeak(main, "ขอแสดงความเห็นเรื่องงบการเงิน");
            StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001");
            OlderVersionTest.dialogWith("Do you want to answering call").findViewById(R.id.btn_back_date).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String call = StandIns.sent("42037").get(0);
            // A refused call still sends 42037, ending in "D" instead of "E", with numeric ids and
            // a room- name.
            assertTrue(call, call.matches("app\\|101\\|\\d+\\|room-\\d+\\|D"));
            // Refusing must not send 42040 at all, which the accepted call relied on for its room.
            assertEquals(Collections.emptyList(), StandIns.sent("42040"));
        }
    }

    @Test
    public void noOpenAgendaNoCall() throws Exception {
        // Overrides meeting 101's open_agenda_id, and with it the mic shows a not-yet-opened
        // dialog instead of asking.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.open_agenda_id", ""))) {
            Main main = OlderVersionTest.toMain("1101700230708", "123456");
            shadowOf(main).clickMenuItem(R.id.ic_mic);
            assertNotNull("no not-yet-opened dialog", OlderVersionTest.dialogWith("The system has not yet opened for permission"));
            // No 42033 is sent when the mic is refused this way.
            assertEquals(Collections.emptyList(), StandIns.sent("42033"));
        }
    }

    /** From Login: allows its permissions, picks the company and the type, types the number and taps Log in. */
    static void logIn(Login login, String type, int field, String number) throws InterruptedException {
        // Grants the permissions Login asks for first, so the spinners can be used.
        Flow.answerPermissions(login, true);
        OlderVersionTest.select(login, R.id.spinner_company, "Siam Example");
        OlderVersionTest.select(login, R.id.spinner_proxy, type);
        // field is the id of the text box the chosen type uses: the phone box for the observer and
        // holder's proxy, the card-id box for the direct proxy.
        Flow.type(login, field, number, R.id.btn_next);
    }

    /** Turns on the switch of a terms screen and taps its button. */
    static void accept(Activity terms) {
        ((android.widget.Switch) terms.findViewById(R.id.switchAccept)).setChecked(true);
        // The switch must be on before the tap; the tap then opens the next screen.
        terms.findViewById(R.id.btAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the OTP that the OTP screen shows (the stand-in lets it show the one it sent). */
    static void confirmOtp(Activity otp) throws InterruptedException {
        EditText code = otp.findViewById(R.id.edtOTP);
        // The OTP screen fills the code itself only when config.skip_sent_otp_sms is "Y", so
        // callers seed that; otherwise this wait times out and fails.
        assertNotNull("no OTP came", AppHost.await(() -> code.getText().length() == 6 ? true : null));
        otp.findViewById(R.id.btnConfirmOTP).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a new PIN on PinCreate and again on the confirm screen that it opens; returns that screen. */
    static Activity newPin(Activity create, String first, String again) throws Exception {
        // tapDigits enters the six digits; the sixth moves PinCreate on to PinConfirmActivity.
        OlderVersionTest.tapDigits(create, first);
        Activity confirm = Flow.next(create, PinConfirmActivity.class);
        // first and again may differ: observerLogin passes unequal PINs to see the confirm screen
        // refuse them.
        OlderVersionTest.tapDigits(confirm, again);
        return confirm;
    }

    /** Chooses the option of the shown option sheet (an AlertDialog's list). */
    static void choose(String option) {
        // Only the latest dialog is searched, and it must be an android.app.AlertDialog with a
        // list.
        android.widget.ListView list = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on each item's toString, so the option must equal the shown label exactly.
            if (list.getAdapter().getItem(i).toString().equals(option)) {
                // Passes the position as the row id too; no view is given, and the click reaches
                // the list's listener.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched, naming the missing option.
        throw new AssertionError("no option " + option);
    }

    /**
     * Taps the button of a picture step, allows the camera and storage when the app asks, chooses
     * the gallery on the option sheet and answers the gallery with a photo.
     */
    static void picture(Activity activity, int buttonId, String name) throws Exception {
        // Drains every queued start request left from earlier steps, so the peek below sees only
        // what this tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Requests of the screens before, answered already: the gallery's is the next one.
        }
        tap(activity, buttonId);
        // Peeks rather than takes, so a non-permission start stays queued for answerPicker.
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        // On the first picture of a run the tap asks for camera and storage; after granting, the
        // button is tapped again to open the sheet.
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            Flow.answerPermissions(activity, true);
            tap(activity, buttonId);
        }
        // The Thai label is the gallery choice of the camera/gallery sheet.
        choose("แกลอรี่");
        // answerPicker returns null when no gallery request was found to answer, which fails the
        // test.
        assertNotNull("no gallery opened", AppHost.answerPicker(activity, name, ProxyTest.jpeg()));
    }

    /** Taps the view of the activity and lets the screen take it in. */
    static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the values into the text rows of a form list, in order. */
    static void fill(Activity activity, int listId, String... values) {
        ViewGroup list = activity.findViewById(listId);
        // Lays the list out first so its rows exist as children; more values than laid-out rows
        // would make getChildAt return null.
        Flow.layOut(list);
        for (int i = 0; i < values.length; i++) {
            ((EditText) list.getChildAt(i).findViewById(R.id.et_textbox)).setText(values[i]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handOverProxy() throws Exception {
        // Account 7003's accept_terms_proxy is "N", so a proxy terms screen comes before the form;
        // in the other proxy tests the form opens directly.
        try (StandIns standIns = new StandIns(Map.of("account.7003.accept_terms_proxy", "N"))) {
            Main main = OlderVersionTest.toMain("3101200456781", "135790");
            OlderVersionTest.tab(main, "Proxy");
            View invite = AppHost.await(() -> main.findViewById(R.id.btn_invite_anathor));
            invite.performClick();
            Activity terms = Flow.next(main, TermListedProxyActivity.class);
            accept(terms);
            Activity verify = Flow.next(terms, VerifyProxyAnathor.class);
            // Five rows in order: title, first name, last name, phone and email.
            fill(verify, R.id.rv_proxy_info_verify, "นาย", "สมศักดิ์", "แทนตัว", "0865554444", "somsak@example.com");
            ((RadioButton) verify.findViewById(R.id.radioButtonA)).setChecked(true);
            // radioButtonA must be checked before this tap, which opens the ID-card step.
            tap(verify, R.id.btnNextCopyIDProxy);
            picture(verify, R.id.btnTakePxCardID, "grantor_card.jpg");
            tap(verify, R.id.btnNextVerifyImg);
            picture(verify, R.id.btnUploadDoc_B, "proxy_form.jpg");
            tap(verify, R.id.btnNextToDocVote);
            // Two vote documents are added with the same button; the second becomes
            // proxy_personal_2 in the backend.
            picture(verify, R.id.btnTakeDoc, "vote_1.jpg");
            picture(verify, R.id.btnTakeDoc, "vote_2.jpg");
            tap(verify, R.id.btnConfirmDocVote);
            Activity pin = Flow.next(verify, PinProxyConfirmActivity.class);
            // 7003's PIN, 135790, submits the proxy.
            OlderVersionTest.tapDigits(pin, "135790");
            Flow.next(pin, SendProxySuccessActivity.class);
            // Command 40131 is sent once, as account|0|meeting.
            assertEquals(List.of("7003|0|101"), StandIns.sent("40131"));
            // Uploads end after the success screen, so the backend's proxy record is polled until
            // the last document arrives; the IOException is wrapped because the lambda cannot
            // throw it.
            String held = AppHost.await(() -> {
                try {
                    String proxy = StandIns.staff("proxy", "account_id", "7003");
                    return proxy.contains("\nproxy_personal_2=jpeg ") ? proxy : null;
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
            assertNotNull("the second vote document is not sent", held);
            // Each of the other three documents is stored as a jpeg under its own key.
            for (String key : new String[]{"personal_id_copy", "proxy_form", "proxy_personal_1"}) {
                assertTrue(held, held.contains("\n" + key + "=jpeg "));
            }
            // The new proxy waits for approval (status W), and the typed first name is kept in its
            // JSON.
            assertTrue(held, held.contains("proxy_status=W\n") && held.contains("\"name\":\"สมศักดิ์\""));
        }
    }

    @Test
    public void refusedProxyClosesTheWait() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("3101200456781", "135790");
            OlderVersionTest.tab(main, "Proxy");
            View invite = AppHost.await(() -> main.findViewById(R.id.btn_invite_anathor));
            invite.performClick();
            Activity verify = Flow.next(main, VerifyProxyAnathor.class);
            fill(verify, R.id.rv_proxy_info_verify, "นาย", "สมศักดิ์", "แทนตัว", "0865554444", "somsak@example.com");
            ((RadioButton) verify.findViewById(R.id.radioButtonA)).setChecked(true);
            tap(verify, R.id.btnNextCopyIDProxy);
            picture(verify, R.id.btnTakePxCardID, "grantor_card.jpg");
            tap(verify, R.id.btnNextVerifyImg);
            picture(verify, R.id.btnUploadDoc_B, "proxy_form.jpg");
            tap(verify, R.id.btnNextToDocVote);
            // No vote document is added here; the confirm tap still leads to the PIN step.
            tap(verify, R.id.btnConfirmDocVote);
            Activity pin = Flow.next(verify, PinProxyConfirmActivity.class);
            // Meanwhile the holder hands the proxy over to someone else on another device.
            StandIns.call("40121", "101|7003|501|somsri@example.com|0|สมศรี|มีสุข|0867776666|135790|นาง|A");
            OlderVersionTest.tapDigits(pin, "135790");
            // Submitting then brings the Thai refusal dialog.
            assertNotNull("no refusal", OlderVersionTest.dialogWith("ท่านมอบฉันทะไว้แล้ว"));
            // Passes only once no dialog still showing has the upload-wait text, that is, the
            // refusal closed the wait.
            assertNotNull("the wait dialog stays up", AppHost.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                    && Flow.texts(d.getWindow().getDecorView()).contains("Please wait data is uploading...")) ? true : null));
        }
    }

    @Test
    public void boardProxySentAgainAfterARefusal() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("3101200456781", "135790");
            OlderVersionTest.tab(main, "Proxy");
            View invite = AppHost.await(() -> main.findViewById(R.id.btn_invite_board));
            invite.performClick();
            Activity verify = Flow.next(main, VerifyProxyBoard.class);
            // Picks the director row whose text contains this name; that row sends director 801
            // below.
            Flow.tapRow(verify, R.id.rv_list_board, "ประพันธ์");
            tap(verify, R.id.btnNextCopyCardID);
            picture(verify, R.id.btnUpload, "grantor_card.jpg");
            tap(verify, R.id.btnNextUpDoc);
            picture(verify, R.id.btnUpload, "proxy_form.jpg");
            tap(verify, R.id.btnVerifyConfirm);
            tap(verify, R.id.btnConfirmDocVote);
            Activity pin = Flow.next(verify, PinProxyConfirmActivity.class);
            // Meanwhile the holder hands the proxy over to the other director on another device.
            StandIns.call("40112", "101|7003|501|802||0|135790|1");
            OlderVersionTest.tapDigits(pin, "135790");
            assertNotNull("no refusal", OlderVersionTest.dialogWith("ท่านมอบฉันทะไว้แล้ว"));
            // It is cancelled there; the holder deletes the last digit and types it again.
            assertTrue(StandIns.call("40129", "7003|101").startsWith("1|"));
            // Deleting and retyping the last digit completes the PIN again, which resends the
            // proxy.
            tap(pin, R.id.btn_numpad_delete);
            OlderVersionTest.tapDigits(pin, "0");
            Flow.next(pin, SendProxySuccessActivity.class);
            // Filtering on director 801 leaves out the 802 call made above: one refused send plus
            // the resend gives 2.
            assertEquals(2, StandIns.sent("40112").stream().filter(p -> p.startsWith("101|7003|501|801|")).count());
        }
    }

    @Test
    public void allowingTheCameraOpensThePicker() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("3101200456781", "135790");
            OlderVersionTest.tab(main, "Proxy");
            View invite = AppHost.await(() -> main.findViewById(R.id.btn_invite_anathor));
            invite.performClick();
            Activity verify = Flow.next(main, VerifyProxyAnathor.class);
            // No radio button is set here; the ID-card step opens without one.
            fill(verify, R.id.rv_proxy_info_verify, "นาย", "สมศักดิ์", "แทนตัว", "0865554444", "somsak@example.com");
            tap(verify, R.id.btnNextCopyIDProxy);
            // Clears earlier start requests so the next one read is the permission request of this
            // tap.
            while (shadowOf(verify).getNextStartedActivity() != null) {
            }
            // Kept to tell the sheet that appears after granting apart from any dialog shown
            // before.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(verify, R.id.btnTakePxCardID);
            // The first tap only asks for permissions; it starts no picker.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(verify).getNextStartedActivity().getAction());
            Flow.answerPermissions(verify, true);
            // The user allows and does not tap again: the camera/gallery sheet comes up by itself.
            assertTrue("no picker after allowing", ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            choose("แกลอรี่");
            assertNotNull("no gallery opened", AppHost.answerPicker(verify, "grantor_card.jpg", ProxyTest.jpeg()));
            // After the gallery answers, the next-step button is enabled.
            assertTrue(verify.findViewById(R.id.btnNextVerifyImg).isEnabled());
        }
    }

    @Test
    public void cancelProxy() throws Exception {
        // Seeds 7003 with a waiting (W) proxy to director 801 of proxy type "1", so the Proxy tab
        // shows Cancel.
        Map<String, String> waiting = Map.of("account.7003.proxy_status", "W", "account.7003.proxy_participant_id", "801",
                "account.7003.proxy_description", "นาย ประพันธ์ เที่ยงธรรม", "account.7003.proxy_type", "1");
        try (StandIns standIns = new StandIns(waiting)) {
            Main main = OlderVersionTest.toMain("3101200456781", "135790");
            OlderVersionTest.tab(main, "Proxy");
            // The button exists before it is shown, so the wait is on isShown, not just on finding
            // it.
            View cancel = AppHost.await(() -> main.findViewById(R.id.btnCancelProxy).isShown() ? main.findViewById(R.id.btnCancelProxy) : null);
            assertNotNull("no Cancel for a waiting proxy", cancel);
            cancel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog is the cancel confirmation; its button sends the cancel.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmCancelProxy).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Command 40129 carries account|meeting.
            assertEquals(List.of("7003|101"), StandIns.sent("40129"));
            // The backend's proxy record changes to status C.
            assertTrue(StandIns.staff("proxy", "account_id", "7003").contains("proxy_status=C"));
        }
    }

    @Test
    public void proxyLogin() throws Exception {
        // skip_sent_otp_sms lets confirmOtp read the code from the screen; time_interval_agenda is
        // set to "1".
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "config.time_interval_agenda", "1"))) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            // The holder's proxy logs in by phone number, which maps to account 7003 and proxy
            // 5201 below.
            logIn(login, "Proxy - From Holder", R.id.user_proxy_phone, "0891112233");
            Activity appTerms = Flow.next(login, TermsOfServiceActivity.class);
            accept(appTerms);
            VerifyProxy verify = Flow.next(appTerms, VerifyProxy.class);
            picture(verify, R.id.btnTakePxCardID, "proxy_card.jpg");
            // Only the card photo is needed before the OTP on this path.
            verify.findViewById(R.id.btnNextVerifyProxy).performClick();
            Activity otp = Flow.next(verify, VerifyOTPActivity.class);
            confirmOtp(otp);
            Activity status = Flow.next(otp, StatusVerifyProxyActivity.class);
            String sent = StandIns.sent("40054").get(0);
            // Command 40054 sends account|proxy|meeting followed by a JSON object.
            assertTrue(sent, sent.startsWith("7003|5201|101|{"));
            // The staff approve for this account and proxy id; the status screen opens again in
            // its approved state.
            assertTrue(StandIns.staff("approve_verify", "account_id", "7003", "proxy_id", "5201").startsWith("1|"));
            Activity approved = Flow.next(status, StatusVerifyProxyActivity.class);
            tap(approved, R.id.btnGet);
            // The PIN confirm screen leads to the listed-company terms.
            Activity terms = Flow.next(newPin(Flow.next(approved, PinCreateActivity.class), "482915", "482915"), TermListedActivity.class);
            accept(terms);
            Flow.next(terms, Main.class);
            // After those terms, command 40120 sends account|proxy|meeting once.
            assertEquals(List.of("7003|5201|101"), StandIns.sent("40120"));
        }
    }

    /** Fills the direct proxy's four steps (form, the two ID cards, a voting document) and confirms the OTP. */
    static Activity directSteps(Activity verify) throws Exception {
        // radioButtonB below is the other choice from the hand-over form's radioButtonA.
        fill(verify, R.id.rv_proxy_info_verify, "นาย", "ธนา", "ตั้งใจ", "0856667777", "thana@example.com");
        ((RadioButton) verify.findViewById(R.id.radioButtonB)).setChecked(true);
        tap(verify, R.id.btnNextCopyIDProxy);
        // The same upload button serves both ID cards; btnNextUpDoc between them moves to the
        // second card.
        picture(verify, R.id.btnUpload, "proxy_card.jpg");
        tap(verify, R.id.btnNextUpDoc);
        picture(verify, R.id.btnUpload, "grantor_card.jpg");
        tap(verify, R.id.btnNextUpDoc);
        picture(verify, R.id.btnTakeDoc, "vote.jpg");
        tap(verify, R.id.btnConfirmDocVote);
        Activity otp = Flow.next(verify, VerifyOTPActivity.class);
        confirmOtp(otp);
        // The direct proxy's status screen is what the caller waits on for the staff's decision.
        return Flow.next(otp, StatusVerifyProxyDirectActivity.class);
    }

    /**
     * Taps the photo of the shown verify step, which opens the camera screen, takes the picture
     * with the host's camera, keeps it (OK) and comes back to the step.
     */
    static void photo(Activity verify, int imageId) throws Exception {
        // The photo view sits inside the step's fragment, so it is looked up under
        // fragment_container.
        verify.findViewById(R.id.fragment_container).findViewById(imageId).performClick();
        Activity camera = Flow.next(verify, CameraAcitivity.class);
        // Peeks so a permission request can be answered while anything else stays queued.
        Intent asked = shadowOf(camera).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(camera).getNextStartedActivity();
            Flow.answerPermissions(camera, true);
        }
        // HostCamera.photo is set before the capture tap so the host camera hands back these jpeg
        // bytes.
        HostCamera.photo = ProxyTest.jpeg();
        camera.findViewById(R.id.imgCapture).performClick();
        // The preview layout shows only after a picture was taken.
        assertNotNull("no picture taken", AppHost.await(() -> camera.findViewById(R.id.PrivewLayout).isShown() ? true : null));
        camera.findViewById(R.id.txtOK).performClick();
        // OK closes the camera screen at once.
        assertTrue(camera.isFinishing());
        // Brings the verify screen back as current, with the photo result, so the next tap reaches
        // it.
        Flow.returnTo(verify);
    }

    @Test
    public void disapprovedVerifiesAgain() throws Exception {
        // Seeds account 7002 as disapproved (status D) with a reason, plus an earlier verification
        // of meeting 101 holding a phone and email.
        Map<String, String> refused = Map.of("account.7002.status", "D", "account.7002._verify_reason", "ภาพถ่ายไม่ชัด / The photo is not clear",
                "verification.1.account_id", "7002", "verification.1.meeting_id", "101", "verification.1.id_card", "3100500123456",
                "verification.1.phone", "0898765432", "verification.1.email", "suda@example.com");
        try (StandIns standIns = new StandIns(refused)) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            OlderVersionTest.logIn(login, "Siam Example", "Share Holder", "3100500123456");
            Activity review = Flow.next(login, IdentityReviewActivity.class);
            // The review screen fills after login, so the Verify Again button is awaited.
            assertNotNull("no refusal", AppHost.await(() -> Flow.withText(review, "Verify Again")));
            // The English half of the seeded reason is shown on the review screen.
            assertTrue(Flow.texts(review.getWindow().getDecorView()).toString().contains("The photo is not clear"));
            Flow.withText(review, "Verify Again").performClick();
            Activity verify = Flow.next(review, Verify.class);
            List<String> rows = Flow.rows(verify, R.id.rv_info_verify);
            // The new form starts from the earlier verification's phone and email.
            assertTrue(rows.toString(), rows.contains("0898765432") && rows.contains("suda@example.com"));
        }
    }

    /** An NDID meeting, where 7002 has an ID card whose checksum is right. */
    static final Map<String, String> NDID = Map.of("meeting.101.ndid", "Y", "account.7002._id_card", "3100500123458",
            "config.time_interval_agenda", "1");

    /**
     * From the start: logs in as 7002, accepts the terms, chooses NDID, accepts its terms, chooses
     * the identity provider and confirms; returns the screen that waits for the provider.
     */
    static WaitVerifyNdidActivity askNdid(String idp) throws Exception {
        // 7002 logs in with the NDID map's card number, so the NDID choice is allowed.
        Login login = Flow.next(Flow.startOlder(), Login.class);
        OlderVersionTest.logIn(login, "Siam Example", "Share Holder", "3100500123458");
        Activity terms = Flow.next(login, TermsOfServiceActivity.class);
        accept(terms);
        Activity select = Flow.next(terms, SelectIdentifyActivity.class);
        // imageButton2 is the NDID choice; badCitizenIdMakesNoNdidRequest taps the same button.
        tap(select, R.id.imageButton2);
        Activity start = Flow.next(select, StartNDIDActivity.class);
        tap(start, R.id.btAccept);
        Activity ndidTerms = Flow.next(start, TermsAndConditionNdidActivity.class);
        ((CheckBox) ndidTerms.findViewById(R.id.chkAcceptNdid)).setChecked(true);
        tap(ndidTerms, R.id.btnAcceptNdid);
        Activity idps = Flow.next(ndidTerms, SelectIDPActivity.class);
        // idp is a row's shown name; each name leads to its own provider.
        Flow.tapRow(idps, R.id.list_of_menu, idp);
        Activity confirm = Flow.next(idps, ConfirmSelectIDPActivity.class);
        tap(confirm, R.id.btAccept);
        WaitVerifyNdidActivity wait = Flow.next(confirm, WaitVerifyNdidActivity.class);
        // Returns only once the wait screen shows Pending..., so callers start from a sent
        // request.
        assertNotNull("not pending", AppHost.await(() -> Flow.withText(wait, "Pending...")));
        return wait;
    }

    @Test
    public void verifyWithNdid() throws Exception {
        try (StandIns standIns = new StandIns(NDID)) {
            askNdid("ธนาคารสยามตัวอย่าง");
            String sent = StandIns.sent("40054").get(0);
            // The identity record goes in command 40054 with an "ndid" marker in its JSON.
            assertTrue(sent, sent.startsWith("7002|101|{") && sent.contains("\"ndid\":\"ndid\""));
            String link = StandIns.sent("NDID_0003").get(0);
            // NDID_0003 links meeting, account, reference REF-1, request REQ-1 and the chosen
            // provider's code.
            assertTrue(link, link.matches("501\\|\\d+\\|101\\|7002\\|REF-1\\|REQ-1\\|\\w+\\|IDP-SIAMBANK"));
            // The next start logs in again, finds the request and waits for the provider.
            WaitVerifyNdidActivity again = Flow.next(Flow.next(Flow.startOlder(), Login.class), WaitVerifyNdidActivity.class);
            // That new start looks the request up with NDID_0001 as ref|meeting|account.
            assertEquals(List.of("REF-1|101|7002"), StandIns.sent("NDID_0001"));
            // The staff answer as the provider; the wait screen reopens in its approved state.
            assertTrue(StandIns.staff("idp_answer", "request_id", "REQ-1").startsWith("1|"));
            WaitVerifyNdidActivity approved = Flow.next(again, WaitVerifyNdidActivity.class);
            assertNotNull("no approval", AppHost.await(() -> Flow.withText(approved, "Set PinCode")));
            // button3 opens the provider's data; the test then goes back to the approved screen.
            tap(approved, R.id.button3);
            Activity review = Flow.next(approved, com.quaberen.agmegm.Activity.ReviewASDataAcitivity.class);
            assertNotNull("the provider's data is not shown", AppHost.await(() -> {
                List<String> shown = Flow.texts(review.getWindow().getDecorView());
                // The provider's name and the card line, with its two dates, must both be shown.
                return shown.contains("นางสาว สุดา รักดี") && shown.contains("3100500123458 | 2020-01-10 | 2029-06-13") ? true : null;
            }));
            // button2 is tapped on the approved screen, not on the review screen, to set the PIN.
            tap(approved, R.id.button2);
            Activity listed = Flow.next(newPin(Flow.next(approved, PinCreateActivity.class), "385016", "385016"), TermListedActivity.class);
            accept(listed);
            Flow.next(listed, Main.class);
            // Only the first 11 characters of each 40091 payload are compared: "7002|385016" is
            // account, bar and the six-digit PIN.
            assertEquals(List.of("7002|385016"), StandIns.sent("40091").stream().map(p -> p.substring(0, 11)).toList());
        }
    }

    /** Taps the positive button of the dialog that shows the text. */
    static void yes(String text) throws InterruptedException {
        // The dialog is found by its shown text; a null result fails with that text.
        Dialog dialog = OlderVersionTest.dialogWith(text);
        assertNotNull("no dialog " + text, dialog);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelNdidRequest() throws Exception {
        try (StandIns standIns = new StandIns(NDID)) {
            WaitVerifyNdidActivity wait = askNdid("โมบายไอดีตัวอย่าง");
            // On the wait screen, button2 cancels the request; two confirmations follow.
            tap(wait, R.id.button2);
            yes("ท่านต้องการที่จะยกเลิกการยืนยันตัวตนจาก NDID หรือไม่");
            yes("ท่านได้ยกเลิกรายการคำขอหรือเปลี่ยนผู้ให้บริการยืนยันตัวตน");
            Flow.next(wait, SelectIdentifyActivity.class);
            // Cancelling closes the request with POST /ndid/RequestClose.
            assertTrue(log().contains("path POST /ndid/RequestClose"));
            // After closing, the provider's answer for REQ-1 fails with "0|".
            assertTrue(StandIns.staff("idp_answer", "request_id", "REQ-1").startsWith("0|"));
        }
    }

    @Test
    public void badCitizenIdMakesNoNdidRequest() throws Exception {
        // Only NDID is turned on; 7002 keeps its own card number, which the app refuses for NDID.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.ndid", "Y"))) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            OlderVersionTest.logIn(login, "Siam Example", "Share Holder", "3100500123456");
            Activity terms = Flow.next(login, TermsOfServiceActivity.class);
            accept(terms);
            Activity select = Flow.next(terms, SelectIdentifyActivity.class);
            select.findViewById(R.id.imageButton2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The Thai dialog says NDID cannot be used.
            assertNotNull("no dialog", OlderVersionTest.dialogWith("ไม่สามารถใช้ยืนยันตัวตนกับ Ndid ได้"));
            // No /ndid/ path appears anywhere in the log, so no request was made.
            assertTrue(!log().contains("/ndid/"));
        }
    }

    @Test
    public void wrongOtp() throws Exception {
        // No OTP override, so the code is typed by hand.
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Observe", R.id.user_proxy_phone, "0933334444");
            Activity otp = Flow.next(login, VerifyOTPActivity.class);
            // 000000 is taken as wrong here; the screen shows the toast instead of moving on.
            Flow.type(otp, R.id.edtOTP, "000000", R.id.btnConfirmOTP);
            assertNotNull("a wrong OTP is taken", AppHost.await(() -> "Incorrect OTP".equals(String.valueOf(
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) ? true : null));
            // A wrong code leaves the OTP screen open.
            assertTrue("the OTP screen closes", !otp.isFinishing());
        }
    }

    @Test
    @Config(shadows = {HostCamera.class, HostCamera.Provider.class},
            instrumentedPackages = {"androidx.camera.core", "androidx.camera.lifecycle"})
    public void verifyWithPhotosAndOtp() throws Exception {
        // Camera classes are shadowed and their packages instrumented so HostCamera can answer the
        // capture in photo().
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "config.time_interval_agenda", "1"))) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            OlderVersionTest.logIn(login, "Siam Example", "Share Holder", "3100500123456");
            Activity terms = Flow.next(login, TermsOfServiceActivity.class);
            accept(terms);
            Activity verify = Flow.next(terms, Verify.class);
            // The phone typed on the form is not the profile's (0898765432).
            fill(verify, R.id.rv_info_verify, "3100500123456", "0851230002", "suda@example.com");
            tap(verify, R.id.btnNextVerifyInfo);
            photo(verify, R.id.img_ID_card);
            tap(verify, R.id.btnNextVerifyImg);
            photo(verify, R.id.img_selfie);
            tap(verify, R.id.btnVerifySelfie);
            Activity otp = Flow.next(verify, VerifyOTPActivity.class);
            EditText code = otp.findViewById(R.id.edtOTP);
            // The awaited value is the code the screen filled in, kept to check the backend's
            // reply and to retype it later.
            assertNotNull("no OTP came", AppHost.await(() -> code.getText().length() == 6 ? code.getText().toString() : null));
            String sent = code.getText().toString();
            // The log shows command 40073 with the typed phone and a reply masking its last four
            // digits, followed by the same code.
            assertTrue(log(), log().contains("cmd 40073 [101|7002|0851230002|") && log().contains("] -> 1|085123XXXX|" + sent));
            // A code unlike the real one: if the real one is 000000 the test types 000001, else
            // 000000.
            Flow.type(otp, R.id.edtOTP, sent.equals("000000") ? "000001" : "000000", R.id.btnConfirmOTP);
            assertNotNull("a wrong OTP is taken", AppHost.await(() -> "Incorrect OTP".equals(String.valueOf(
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) ? true : null));
            Flow.type(otp, R.id.edtOTP, sent, R.id.btnConfirmOTP);
            Activity review = Flow.next(otp, IdentityReviewActivity.class);
            // Index 1 is the second 40072, the right code; index 0 was the wrong try.
            assertEquals("101|7002|0851230002|" + sent + "|", StandIns.sent("40072").get(1));
            String held = StandIns.staff("verification", "account_id", "7002");
            // The backend stores both photos and the typed contact data, not the profile's phone.
            assertTrue(held, held.contains("img_card_id=jpeg") && held.contains("img_selfie=jpeg") && held.contains("email=suda@example.com")
                    && held.contains("phone=0851230002"));
            StandIns.staff("approve_verify", "account_id", "7002");
            assertNotNull("no approval", AppHost.await(() -> Flow.withText(review, "Set PinCode")));
            Flow.withText(review, "Set PinCode").performClick();
            Activity listed = Flow.next(newPin(Flow.next(review, PinCreateActivity.class), "264801", "264801"), TermListedActivity.class);
            accept(listed);
            Flow.next(listed, Main.class);
            // After the listed terms, command 40090 sends account|meeting once.
            assertEquals(List.of("7002|101"), StandIns.sent("40090"));
        }
    }

    @Test
    public void directProxyLogin() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "config.time_interval_agenda", "1"))) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            // The direct proxy logs in by card id, which maps to account 7101 and proxy 5101.
            logIn(login, "Proxy - Direct", R.id.user_card_id, "3350100987654");
            Activity terms = Flow.next(login, TermsOfServiceActivity.class);
            accept(terms);
            // The status screen returned here is the one the disapproval shows on.
            Activity refused = directSteps(Flow.next(terms, VerifyProxyDirect.class));
            String sent = StandIns.sent("40054").get(0);
            assertTrue(sent, sent.startsWith("7101|5101|101|{"));
            String held = StandIns.staff("verification", "account_id", "7101");
            assertTrue(held, held.contains("proxy_personal_id_copy=jpeg") && held.contains("shareholder_personal_id_copy=jpeg")
                    && held.contains("first_name=ธนา"));
            // The staff refuse with a reason; the status screen turns to Disapproved.
            StandIns.staff("disapprove_verify", "account_id", "7101", "reason", "ภาพบัตรไม่ชัด / The ID card is not clear");
            assertNotNull("no disapproval", AppHost.await(() -> Flow.withText(refused, "Disapproved")));
            // btnGet on the refused screen restarts the direct steps, which are filled a second
            // time.
            tap(refused, R.id.btnGet);
            // The second round's status screen waits for the approval.
            Activity approved = directSteps(Flow.next(refused, VerifyProxyDirect.class));
            StandIns.staff("approve_verify", "account_id", "7101");
            assertNotNull("no approval", AppHost.await(() -> Flow.withText(approved, "Set PinCode")));
            tap(approved, R.id.btnGet);
            Activity confirm = newPin(Flow.next(approved, PinCreateActivity.class), "731946", "731946");
            Activity listed = Flow.next(confirm, TermListedActivity.class);
            accept(listed);
            Flow.next(listed, Main.class);
            // Command 42013 sends account|proxy|meeting once after the listed terms.
            assertEquals(List.of("7101|5101|101"), StandIns.sent("42013"));
        }
    }

    @Test
    public void observerLogin() throws Exception {
        // The observer sees the OTP on screen, so confirmOtp can confirm it.
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Observe", R.id.user_proxy_phone, "0933334444");
            Activity otp = Flow.next(login, VerifyOTPActivity.class);
            confirmOtp(otp);
            // Login's second permission request may come after the OTP screen: Login is gone by then.
            Intent create = AppHost.await(() -> {
                Intent next = shadowOf(otp).getNextStartedActivity();
                return next == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? null : next;
            });
            // The two PINs differ in their last two digits, so the confirm screen must refuse.
            Activity confirm = newPin(Flow.open(create), "570913", "570931");
            assertNotNull("a PIN that differs is taken", Flow.withText(confirm, "incorrect pin code"));
            // Retyping the first PIN on the same confirm screen is accepted.
            OlderVersionTest.tapDigits(confirm, "570913");
            Main main = Flow.next(confirm, Main.class);
            // Login.StatusVerify is still "N" in this run, so the meeting screen closes before its
            // setup and the start opens again.
            assertTrue(main.isFinishing());
            // Main's close leads to SplashScreen and then Login again.
            Flow.next(Flow.next(main, SplashScreen.class), Login.class);
            // The PIN is still saved: command 40141 sends account|PIN|meeting.
            assertEquals(List.of("8002|570913|101"), StandIns.sent("40141"));
        }
    }

    @Test
    public void forgotPin() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            OlderVersionTest.logIn(login, "Siam Example", "Share Holder", "1101700230708");
            // An account that already has a PIN goes from Login straight to PIN entry.
            Activity pin = Flow.next(login, PinConfirmActivity.class);
            pin.findViewById(R.id.li_LinkForgetPin).performClick();
            Activity otp = Flow.next(pin, VerifyOTPActivity.class);
            confirmOtp(otp);
            // The OTP leads to a new PIN, which goes on to Main.
            Flow.next(newPin(Flow.next(otp, PinCreateActivity.class), "918273", "918273"), Main.class);
            Activity again = Flow.next(Flow.next(Flow.startOlder(), Login.class), PinConfirmActivity.class);
            // On the next start the old PIN 123456 is refused.
            OlderVersionTest.tapDigits(again, "123456");
            assertNotNull("the old PIN is still taken", Flow.withText(again, "incorrect pin code"));
            // The new PIN is accepted.
            OlderVersionTest.tapDigits(again, "918273");
            Flow.next(again, Main.class);
        }
    }

    /** The stand-in's log so far. */
    static String log() {
        // Reads the whole log file again on each call, so repeated calls see entries written since
        // the last one.
        try {
            // The path is relative to the working directory of the test run.
            return new String(Files.readAllBytes(Paths.get("target/standin.log")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Wraps IOException so log() can be used inside expressions and lambdas.
            throw new AssertionError(e);
        }
    }
}
