/*
 * Robolectric tests that drive the hub's call-centre flows from login to hang-up. StandIns.staff
 * plays the staff's side (lower hand, accept, decline, end), and the assertions check which
 * dialog, screen or sent command follows. The private helpers are meant to run in order: hub or
 * observerHub logs in, listen starts the Redis subscription that login scheduled, askToSpeak
 * raises a request, and inCall waits until the call screen receives the stream. Each test opens
 * its own StandIns scope with try-with-resources, and some tests pass a map of overrides to it.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quaberen.agmegm.Dialog.CallPermissionDeniedDialog;
import com.quaberen.agmegm.Dialog.CloseVideoCallDialog;
import com.quaberen.agmegm.Dialog.EndConversationDialog;
import com.quaberen.agmegm.Dialog.MeetingSecretDialog;
import com.quaberen.agmegm.Dialog.NonAllowCallDialog;
import com.quaberen.agmegm.Dialog.QuestionDialog;
import com.quaberen.agmegm.Dialog.ReadySecretDialog;
import com.quaberen.agmegm.Dialog.ReceiveCallDialog;
import com.quaberen.agmegm.Dialog.WaitApproveCallCanterDialog;
import com.quaberen.agmegm.Dialog.WaitVideoMeetingDialog;
import com.quaberen.agmegm.Mainagm.CallingActivity;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.QuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The call centre of the hub: raising a hand, asking to speak on the open agenda and taking the
 * video call that the staff accepts, the questions page, against the backend stand-in and Redis.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCentreTest {

    /**
     * JUnit runs this before each test, and every test then logs in again from Flow.start rather
     * than reusing a hub from an earlier test.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as shareholder 7001 of meeting 101 and returns the hub. */
    private static Main hub() throws Exception {
        // The arguments pick the listed-company meeting type, the company, the shareholder role,
        // the identification number and the PIN; the staff calls below address this login as
        // account_id 7001 of meeting_id 101.
        return Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "1101700230708", "123456");
    }

    /** Logs in as observer 8003 of meeting 101 and returns the hub. */
    private static Main observerHub() throws Exception {
        // Unlike hub, the observer path types a single value into edtInput and then a PIN on the
        // PINCode screen; the question-page URL check expects 8003 for this login.
        Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
        Flow.type(login, R.id.edtInput, "0944445555", R.id.btnFinish);
        Activity pin = Flow.next(login, PINCode.class);
        Flow.typePin(pin, "975310");
        return Flow.next(pin, Main.class);
    }

    /** The Params of the command that the stand-in has answered so far. */
    private static List<String> sent(String cmd) {
        try {
            return StandIns.sent(cmd);
        } catch (IOException e) {
            // Wrapping the checked IOException lets sent be called inside AppHost.await lambdas,
            // and a failed read fails the test.
            throw new AssertionError(e);
        }
    }

    /** Waits for a shown dialog of the type (another, such as the registration's, may show after it). */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        T shown = AppHost.await(() -> {
            // Scans every shown dialog rather than only the latest, because a later dialog may sit
            // on top; isShowing skips an earlier dialog of the same type that was already
            // dismissed.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    return type.cast(d);
                }
            }
            // Returning null makes AppHost.await poll again, which is how every wait in this class
            // keeps going until its condition holds.
            return null;
        });
        assertNotNull("no " + type.getSimpleName(), shown);
        return shown;
    }

    /** Starts the Redis subscription that login scheduled and waits until it listens. */
    private static void listen() throws Exception {
        AppHost.runScheduledJobs();
        // The ternary turns false into null, so the wait continues until isSubscribed is true.
        assertNotNull("no Redis subscription", AppHost.await(() -> Main.jedisPubSub.isSubscribed() ? true : null));
    }

    /** Waits for the hub's permission request and answers it. */
    private static void answerPermissions(Main hub, boolean allow) throws InterruptedException {
        // The request shows as an activity started from the hub; waiting for it first keeps
        // Flow.answerPermissions from answering before the app has asked.
        assertNotNull("no permission request", AppHost.await(() -> shadowOf(hub).getNextStartedActivity()));
        Flow.answerPermissions(hub, allow);
    }

    /**
     * Taps the call-centre button, allows the camera and microphone when the app asks for them,
     * and sends the question on the open agenda.
     */
    private static void askToSpeak(Main hub, boolean asked, String question) throws InterruptedException {
        hub.findViewById(R.id.btnCallCenter).performClick();
        // Pass asked as false when the permissions were already granted earlier in the test, since
        // waiting for a request that never comes would fail.
        if (asked) {
            answerPermissions(hub, true);
        }
        QuestionDialog ask = dialog(QuestionDialog.class);
        // The approve button must stay disabled while edtQuest is empty, so this check runs before
        // any text is typed.
        assertFalse("Approve is on with no question", ask.findViewById(R.id.secondButton).isEnabled());
        ((EditText) ask.findViewById(R.id.edtQuest)).setText(question);
        ask.findViewById(R.id.secondButton).performClick();
        // The waiting dialog shows that the app sent the request; the staff has not answered it
        // yet.
        dialog(WaitVideoMeetingDialog.class);
    }

    /**
     * Opens the call screen that the hub starts and waits until the call runs: the staff's
     * stream is received, so the sound button mutes it.
     */
    private static CallingActivity inCall(Main hub) throws Exception {
        CallingActivity call = Flow.next(hub, CallingActivity.class);
        assertNotNull("the staff's stream is not received", AppHost.await(() -> {
            // Clicks sound on every poll until it reads as selected, so the loop ends only once
            // the stream is live.
            call.findViewById(R.id.sound).performClick();
            return call.findViewById(R.id.sound).isSelected() ? true : null;
        }));
        return call;
    }

    @Test
    public void handUp() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            // The first tap raises the hand through MeetingSecretDialog's confirm button; the
            // following await waits for the latest dialog to close.
            hub.findViewById(R.id.btnMeetingSecret).performClick();
            dialog(MeetingSecretDialog.class).findViewById(R.id.secondButton).performClick();
            assertNotNull(AppHost.await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true));

            // While the hand is up, the same button shows ReadySecretDialog instead.
            hub.findViewById(R.id.btnMeetingSecret).performClick();
            dialog(ReadySecretDialog.class).dismiss();

            // Once the staff lowers the hand, the next tap must offer MeetingSecretDialog again.
            assertTrue(StandIns.staff("lower_hand", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            hub.findViewById(R.id.btnMeetingSecret).performClick();
            dialog(MeetingSecretDialog.class);
        }
    }

    @Test
    public void askToSpeakAndTakeCall() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            // listen runs before the request so that the staff's accept_call reaches this hub over
            // the subscription.
            listen();
            askToSpeak(hub, true, "ขอสอบถามเรื่องงบการเงิน | Financial statements");
            // A second tap while the request is pending must show WaitApproveCallCanterDialog
            // rather than a new question.
            hub.findViewById(R.id.btnCallCenter).performClick();
            dialog(WaitApproveCallCanterDialog.class).dismiss();

            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            dialog(ReceiveCallDialog.class).findViewById(R.id.secondButton).performClick();
            CallingActivity call = inCall(hub);

            // dissmiss is the view id as declared; tapping it hangs up, and the screen must
            // finish.
            call.findViewById(R.id.dissmiss).performClick();
            assertNotNull("the call screen stays", AppHost.await(() -> call.isFinishing() ? true : null));
        }
    }

    @Test
    public void declineAndStaffEnd() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main first = hub();
            first.findViewById(R.id.btnCallCenter).performClick();
            // Denying first must show CallPermissionDeniedDialog; the following askToSpeak is
            // asked again and allows.
            answerPermissions(first, false);
            dialog(CallPermissionDeniedDialog.class).dismiss();
            askToSpeak(first, true, "ขอให้ชี้แจงค่าตอบแทนกรรมการ");
            assertTrue(StandIns.staff("decline_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));

            // Nothing listened when the staff declined: the hub, opened again, polls the request.
            Main hub = Robolectric.buildActivity(Main.class).setup().get();
            // The freshly built hub must show NonAllowCallDialog for the declined request before a
            // new one can be asked.
            dialog(NonAllowCallDialog.class).findViewById(R.id.secondButton).performClick();
            listen();
            // asked is false because the permissions granted earlier in this test still hold.
            askToSpeak(hub, false, "Directors' remuneration, again");
            StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001");
            dialog(ReceiveCallDialog.class).findViewById(R.id.secondButton).performClick();
            CallingActivity call = inCall(hub);
            // end_call from the staff must show EndConversationDialog, and confirming it must
            // close the call screen.
            assertTrue(StandIns.staff("end_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            dialog(EndConversationDialog.class).findViewById(R.id.secondButton).performClick();
            assertNotNull("the call screen stays", AppHost.await(() -> call.isFinishing() ? true : null));
        }
    }

    @Test
    public void observerQuestionPage() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = observerHub();
            askToSpeak(hub, true, "คำถามจากผู้สังเกตการณ์ / An observer's question");
            hub.findViewById(R.id.btnQuestion).performClick();
            QuestionActivity questions = Flow.next(hub, QuestionActivity.class);
            // Reads the last URL handed to the WebView, since Robolectric does not render pages.
            String url = shadowOf((WebView) questions.findViewById(R.id.wvQuestion)).getLastLoadedUrl();
            // The prefix fixes the host, meeting 101, and 8003 as both account_id and
            // meeting_observer_id; the trailing & leaves room for more parameters.
            assertTrue(url, url.startsWith("https://localhost:8443/IRPLUSAGM/QandA.html?meeting_id=101&account_id=8003&meeting_observer_id=8003&"));
            String page;
            // Fetches the page directly, so the test sees that the question just asked follows one
            // already on record.
            try (InputStream in = new URL(url).openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(page, page.contains("<li>บริษัทจะจ่ายเงินปันผลเมื่อใด / When will the dividend be paid?</li><li>คำถามจากผู้สังเกตการณ์ / An observer's question</li>"));
        }
    }

    @Test
    public void agendaRowOpensItsQuestionPage() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            // The row is found by its agenda title, and its question button must pass that
            // agenda's id, 3 here, to QuestionActivity.
            View row = Flow.row(hub, R.id.lstVote, "To approve the financial statements for 2024");
            row.findViewById(R.id.btnQuestion).performClick();
            assertEquals("3", Flow.started(hub, QuestionActivity.class).getStringExtra("agenda_id"));
        }
    }

    @Test
    public void noOpenAgendaClosesTheCallCentre() throws Exception {
        // An empty open_agenda_id for meeting 101 leaves no agenda open, so both the question
        // button and the call-centre button must show CloseVideoCallDialog.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.open_agenda_id", ""))) {
            Main hub = observerHub();
            hub.findViewById(R.id.btnQuestion).performClick();
            dialog(CloseVideoCallDialog.class).dismiss();
            hub.findViewById(R.id.btnCallCenter).performClick();
            dialog(CloseVideoCallDialog.class);
        }
    }

    @Test
    public void callAcceptedBeforePermissionOpensOnceAllowed() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            // The accept comes before any request or permission in this test, yet the hub must
            // still offer the call.
            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|3|"));
            dialog(ReceiveCallDialog.class).findViewById(R.id.secondButton).performClick();
            // Flow.started allows the camera and microphone that the app asks for on the way.
            assertEquals(CallingActivity.class.getName(), Flow.started(hub).getComponent().getClassName());
        }
    }

    @Test
    public void callScreenPublishesOnceAllowed() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001");
            dialog(ReceiveCallDialog.class).findViewById(R.id.secondButton).performClick();
            // Flow.started returns the intent without opening it, which leaves room to revoke the
            // permissions before the call screen checks them itself.
            Intent toCall = Flow.started(hub, CallingActivity.class);
            // The camera and microphone are turned off in the settings before the call screen opens.
            shadowOf(hub.getApplication()).denyPermissions(Main.callCenterPermission);
            CallingActivity call = (CallingActivity) Flow.open(toCall);
            // The call screen must ask again itself, and once allowed the log must show the
            // publish request.
            assertNotNull("no permission request", AppHost.await(() -> shadowOf(call).getLastRequestedPermission()));
            Flow.answerPermissions(call, true);
            assertNotNull("nothing published", AppHost.await(() -> OlderFirstLoginTest.log().contains("path POST /conference/publish") ? true : null));
        }
    }

    @Test
    public void closedRoomPublishesNothingAndKeepsTheScreen() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            hub();
            Intent ended = new Intent().putExtra("streaming_id", "room-2").putExtra("account_call_id", "2");
            // The call screen is built directly for room-2 and call 2 after login; the join must
            // fail with the empty-token error logged under the tag LogError: .
            CallingActivity call = Robolectric.buildActivity(CallingActivity.class, ended).setup().get();
            assertNotNull("the join did not fail", AppHost.await(() -> ShadowLog.getLogsForTag("LogError: ").isEmpty() ? null : true));
            assertEquals("OwtError: Token is empty", ShadowLog.getLogsForTag("LogError: ").get(0).msg);
            // A failed join must not ask for the camera and microphone.
            assertEquals(null, shadowOf(call).getLastRequestedPermission());

            call.findViewById(R.id.dissmiss).performClick();
            // The hang-up is checked through the Params that StandIns recorded for 42037: app,
            // meeting 101, call 2, room-2, then E.
            assertNotNull("no hang-up sent", AppHost.await(() -> sent("42037").contains("app|101|2|room-2|E") ? true : null));
            // Runs the main looper and real time for about one second (20 rounds of 50 ms), so a
            // close that follows the refused hang-up has time to happen before the check.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertFalse("a refused hang-up closed the screen", call.isFinishing());
        }
    }
}
