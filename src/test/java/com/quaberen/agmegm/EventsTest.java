/*
 * Robolectric tests for events that reach the app from outside: staff messages sent with
 * StandIns.staff, a second login through StandIns.call, pushes handed to AppHost.push, network
 * changes through AppHost.network, and the boot broadcast. Most tests log in with hub, call listen
 * so the subscription that login scheduled is running, trigger one event, and then assert the
 * dialog, started activity or command that follows. Here dialog accepts only the latest dialog, so
 * each event's dialog must end up on top. For pushes, a test counts a command's recorded Params
 * before the push, and sentAgain waits for that count to grow.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quaberen.agmegm.Dialog.EndMeetingDialog;
import com.quaberen.agmegm.Dialog.LogoutDialog;
import com.quaberen.agmegm.Dialog.QuestionDialog;
import com.quaberen.agmegm.Dialog.ReceiveCallDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Dialog.WaitVideoMeetingDialog;
import com.quaberen.agmegm.Mainagm.CallingActivity;
import com.quaberen.agmegm.Mainagm.LiveActivity;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.QuestionActivity;
import com.quaberen.agmegm.service.MyFirebaseMessagingService;
import com.quaberen.agmegm.utility.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Events that reach the app from outside: the staff's messages on the Redis channels, a login of
 * the same account on another device, pushes, the network going and coming back, the device's
 * boot; against the backend stand-in and Redis.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * JUnit runs this before each test; bootReceiver needs nothing more, while the other tests log
     * in again.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as shareholder 7001 of meeting 101 and returns the hub. */
    private static Main hub() throws Exception {
        // The same shareholder login as in the call-centre tests: account 7001 of meeting 101.
        return Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "1101700230708", "123456");
    }

    /** Starts the Redis subscription that login scheduled and waits until it listens. */
    private static void listen() throws Exception {
        // Without this, messages sent with StandIns.staff do not reach the app; the wait polls
        // until isSubscribed is true.
        AppHost.runScheduledJobs();
        assertNotNull("no Redis subscription", AppHost.await(() -> Main.jedisPubSub.isSubscribed() ? true : null));
    }

    /** Waits for the latest dialog to be a shown one of the type. */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        // Only the latest dialog counts, so a dialog already covered by a later one is not found.
        T shown = AppHost.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                ? type.cast(ShadowDialog.getLatestDialog()) : null);
        assertNotNull("no " + type.getSimpleName(), shown);
        return shown;
    }

    @Test
    public void liveStartsFromChannel() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("meeting.101.live_th", "{base}/live/101/th.m3u8"))) {
            Main hub = hub();
            listen();
            // A live message with status Y must start LiveActivity with live_case auto and the
            // Thai stream URL.
            assertEquals("1|1", StandIns.staff("live", "meeting_id", "101", "status", "Y"));
            Intent live = Flow.started(hub, LiveActivity.class);
            assertEquals("auto", live.getStringExtra("live_case"));
            assertEquals("https://localhost:8443/live/101/th.m3u8", live.getStringExtra("video_url"));
            Activity player = Flow.open(live);

            // Status N must close the player that the previous message opened.
            assertEquals("1|1", StandIns.staff("live", "meeting_id", "101", "status", "N"));
            assertNotNull("the player stays", AppHost.await(() -> player.isFinishing() ? true : null));
        }
    }

    @Test
    public void englishUserWithoutEnglishLiveGetsTheThaiOne() throws Exception {
        // With live_en set to -, an English user must still get the Thai URL with live_language
        // TH.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.live_th", "{base}/live/101/th.m3u8", "meeting.101.live_en", "-"))) {
            // HubAccountTest's helpers are reused to wait for the hub to settle and to open the
            // profile tab.
            Main hub = HubAccountTest.settled(hub());
            View profile = HubAccountTest.tab(hub, R.id.profile, R.id.fragment_profile);
            // The language button can exist before it is visible, so the search waits for one that
            // is shown.
            AppHost.await(() -> Flow.find(profile, v -> v.getId() == R.id.btnLanguage && v.isShown())).performClick();
            Flow.next(hub).findViewById(R.id.btnENLanguage).performClick();
            // Returns to the hub before listen, so the live message arrives while the hub is in
            // front.
            Flow.returnTo(hub);
            listen();
            assertEquals("1|1", StandIns.staff("live", "meeting_id", "101", "status", "Y"));
            Intent live = Flow.started(hub, LiveActivity.class);
            assertEquals("https://localhost:8443/live/101/th.m3u8", live.getStringExtra("video_url"));
            assertEquals("TH", live.getStringExtra("live_language"));
        }
    }

    @Test
    public void forcedLogoutFromChannel() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            // A clear_user_login for this account must show a LogoutDialog whose first text line
            // is the forced-logout notice.
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "account_id", "7001"));
            LogoutDialog forced = dialog(LogoutDialog.class);
            List<String> texts = Flow.texts(forced.getWindow().getDecorView());
            assertEquals("คุณถูกตัดสิทธิ์การประชุมออนไลน์", texts.get(0));
            // The forced logout must offer no cancel button, checked by the absence of that label
            // in the dialog's texts.
            assertFalse("a forced logout can be cancelled: " + texts, texts.contains("ยกเลิก"));
            forced.findViewById(R.id.firstButton).performClick();
            Flow.started(hub, Login.class);
            // Confirming must lead to Login and send exactly one 42006 whose Params are OUT,
            // meeting 101 and account 7001.
            assertEquals(List.of("OUT|101|7001"), StandIns.sent("42006"));
        }
    }

    @Test
    public void takeoverFromSecondDevice() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            String other = "0a1b2c3d4e5f6071";
            // The Params carry account 7001, meeting 101, the other device's uuid, a token and the
            // platform; a uuid other than this device's must trigger TakeOverDialog.
            assertTrue(StandIns.call("40023", "7001|101|" + other + "|token-2|Android", "uuid", other).startsWith("1|"));
            TakeOverDialog takeOver = dialog(TakeOverDialog.class);
            assertEquals("บัญชีนี้  ได้รับการเข้าสู่ระบบจากอุปกรณ์อื่น", Flow.texts(takeOver.getWindow().getDecorView()).get(0));
            takeOver.findViewById(R.id.secondButton).performClick();
            Flow.started(hub, Login.class);
        }
    }

    @Test
    public void accountUpdateAsksToLogInAgain() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            // An account_update with a new mobile_number reuses TakeOverDialog with its own text,
            // and it also leads to Login.
            assertEquals("1|1", StandIns.staff("account_update", "meeting_id", "101", "account_id", "7001", "mobile_number", "0819998888"));
            TakeOverDialog update = dialog(TakeOverDialog.class);
            assertEquals("ข้อมูลของ account นี้มีการเปลี่ยนแปลง เข้าใช้งานใหม่อีกครั้ง", Flow.texts(update.getWindow().getDecorView()).get(0));
            update.findViewById(R.id.secondButton).performClick();
            Flow.started(hub, Login.class);
        }
    }

    @Test
    public void endOfMeeting() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            // end_meeting must show EndMeetingDialog, and its first button must go back to
            // MeetingTypeSelect rather than Login.
            assertEquals("1|1", StandIns.staff("end_meeting", "meeting_id", "101"));
            EndMeetingDialog end = dialog(EndMeetingDialog.class);
            assertEquals("การประชุมสิ้นสุดแล้ว ขอบคุณที่เข้าร่วมประชุม", Flow.texts(end.getWindow().getDecorView()).get(0));
            end.findViewById(R.id.firstButton).performClick();
            Flow.started(hub, MeetingTypeSelect.class);
        }
    }

    @Test
    public void webChannelReloadsStatus() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3101200456789", R.id.btnFinish);
            // This login stops at VerifyStatus, and the notices below must act on that screen.
            VerifyStatus status = Flow.next(login, VerifyStatus.class);
            listen();
            // A notice for another account comes first and changes nothing.
            StandIns.staff("notify", "meeting_id", "101", "noti_type", "1", "account_id", "7002");
            // The second notice is for the account of this login; only it may restart the status
            // screen.
            StandIns.staff("notify", "meeting_id", "101", "noti_type", "1", "account_id", "7014");
            // The screen reloads by starting a new VerifyStatus and finishing itself.
            Flow.started(status, VerifyStatus.class);
            assertTrue(status.isFinishing());
            // No second start is allowed: one would mean the notice for 7002 also reloaded the
            // status.
            assertNull("the status reloads twice", shadowOf(status).getNextStartedActivity());
        }
    }

    /** The push of a staff notice of the type to meeting 101, with more fields as name, value pairs. */
    private static void push(String type, String... fields) throws Exception {
        // Builds meeting_id, 101, noti_type and the type, then the extra pairs; for example,
        // push("1", "account_id", "7001") sends eight strings, and the staff reply is handed to
        // AppHost.push as the push.
        List<String> form = new ArrayList<>(List.of("meeting_id", "101", "noti_type", type));
        form.addAll(List.of(fields));
        AppHost.push(StandIns.staff("notify", form.toArray(new String[0])));
    }

    /** Waits until the app has sent the Cmd more times than it had. */
    private static void sentAgain(String cmd, int before) throws InterruptedException {
        // Waiting for the size to pass the earlier count allows extra sends; the IOException is
        // wrapped because the lambda cannot throw it.
        assertNotNull(cmd + " is not sent again", AppHost.await(() -> {
            try {
                return StandIns.sent(cmd).size() > before ? true : null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }));
    }

    @Test
    public void pushTypes() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity types = Flow.start();
            ShadowNotificationManager notifications = shadowOf(types.getSystemService(NotificationManager.class));
            // A push before login must post no notification.
            push("3");
            assertEquals("a push while logged out", 0, notifications.size());

            Main hub = Flow.toHub(types, "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "1101700230708", "123456");
            assertNotNull("no agenda list", AppHost.await(() -> hub.findViewById(R.id.lstVote)));
            hub.findViewById(R.id.agenda).performClick();
            // Waits for the agenda rows, so the counts taken next are not raised by the list's own
            // first load.
            Flow.rows(hub, R.id.lstVote);
            int checks = StandIns.sent("40103").size();
            int lists = StandIns.sent("47008").size();
            // Type 3 must make the app send both 40103 and 47008 again.
            push("3");
            sentAgain("40103", checks);
            sentAgain("47008", lists);

            StandIns.staff("registration", "meeting_id", "101", "open", "N");
            // After registration is closed, type 5 must store N as time_register_status in the AGM
            // preferences.
            push("5");
            SharedPreferences agm = hub.getSharedPreferences("AGM", 0);
            assertNotNull("registration still open", AppHost.await(() -> agm.getString("time_register_status", "").equals("N") ? true : null));

            checks = StandIns.sent("40103").size();
            // Type 6 must send 40103 again.
            push("6");
            sentAgain("40103", checks);

            hub.findViewById(R.id.profile).performClick();
            int groups = StandIns.sent("47001").size();
            // With the profile tab open, type 1 for this account must send 47001 again.
            push("1", "account_id", "7001");
            sentAgain("47001", groups);

            hub.findViewById(R.id.agenda).performClick();
            Flow.row(hub, R.id.lstVote, "To approve the financial statements for 2024").findViewById(R.id.btnQuestion).performClick();
            QuestionActivity questions = Flow.next(hub, QuestionActivity.class);
            WebView page = questions.findViewById(R.id.wvQuestion);
            // On the question page of agenda 3, type 11 for that agenda must reload the WebView.
            push("11", "agenda_id", "3");
            assertNotNull("the questions stay", AppHost.await(() -> shadowOf(page).getReloadInvocations() > 0 ? true : null));
            // The five pushes after login (types 3, 5, 6, 1 and 11) each post one notification,
            // and the push before login posted none.
            assertEquals(5, notifications.size());
        }
    }

    @Test
    public void networkLostAndBack() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            // Losing the network must show the no-connection text on the hub.
            AppHost.network(false);
            assertNotNull("no warning", AppHost.await(() -> Flow.withText(hub, "ไม่มีการเชื่อมต่ออินเทอร์เน็ต")));
            // When the network returns, the hub must start a new Main and finish itself.
            AppHost.network(true);
            Flow.started(hub, Main.class);
            assertTrue("the hub stays", hub.isFinishing());
        }
    }

    @Test
    public void bootReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the receiver run before the toast and the started service
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notification came", ShadowToast.getTextOfLatestToast());
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ownTakeoverIgnored() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            // This device logs in again; the staff's logout that follows shows once it has been read.
            String own = GlobalData.uuid;
            // The login carries this device's own GlobalData.uuid, so no TakeOverDialog may
            // appear.
            StandIns.call("40023", "7001|101|" + own + "|token|Android", "uuid", own);
            // The logout that follows shows only after the earlier message has been handled, so
            // the count below is not taken too early.
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "account_id", "7001"));
            dialog(LogoutDialog.class);
            assertEquals("a takeover dialog for this device's own login", 0,
                    ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TakeOverDialog).count());
        }
    }

    @Test
    public void reconnectsAfterRedisRestarts() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("meeting.101.live_th", "{base}/live/101/th.m3u8"))) {
            Main hub = hub();
            listen();
            // Dropping Redis must make the app schedule the subscription job again.
            standIns.stopRedis();
            JobScheduler jobs = hub.getSystemService(JobScheduler.class);
            assertNotNull("the job is not scheduled again", AppHost.await(() -> jobs.getAllPendingJobs().isEmpty() ? null : true));
            standIns.startRedis();
            AppHost.runScheduledJobs();
            // The live message is sent again on every poll until StandIns replies 1|1; the app
            // must then start LiveActivity.
            assertNotNull("no subscription again", AppHost.await(() -> {
                try {
                    return StandIns.staff("live", "meeting_id", "101", "status", "Y").equals("1|1") ? true : null;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }));
            Flow.started(hub, LiveActivity.class);
        }
    }

    @Test
    public void acceptedPushOpensOneCall() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            // Without listen, the accept reaches the app only through the type 12 push below.
            hub.findViewById(R.id.btnCallCenter).performClick();
            AppHost.await(() -> shadowOf(hub).getLastRequestedPermission());
            Flow.answerPermissions(hub, true);
            QuestionDialog ask = dialog(QuestionDialog.class);
            ((EditText) ask.findViewById(R.id.edtQuest)).setText("ขอสอบถามเรื่องเงินปันผล | Dividends");
            ask.findViewById(R.id.secondButton).performClick();
            dialog(WaitVideoMeetingDialog.class);
            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));

            push("12", "account_id", "7001");
            dialog(ReceiveCallDialog.class).findViewById(R.id.secondButton).performClick();
            Flow.started(hub, CallingActivity.class);
            // After the one CallingActivity, waits for any further start, and then requires that
            // none happened.
            AppHost.await(() -> shadowOf(hub).peekNextStartedActivity());
            assertNull("a second call screen", shadowOf(hub).getNextStartedActivity());
            // Exactly one 42040 must have been sent for the single call.
            assertEquals(1, StandIns.sent("42040").size());
        }
    }

    @Test
    public void pushWhileWaitingLetsTheLaterCallThrough() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            hub.findViewById(R.id.btnCallCenter).performClick();
            AppHost.await(() -> shadowOf(hub).getLastRequestedPermission());
            Flow.answerPermissions(hub, true);
            QuestionDialog ask = dialog(QuestionDialog.class);
            ((EditText) ask.findViewById(R.id.edtQuest)).setText("ขอสอบถามเรื่องเงินปันผล | Dividends");
            ask.findViewById(R.id.secondButton).performClick();
            dialog(WaitVideoMeetingDialog.class);
            // The count is taken before the push, so sentAgain sees the check that the push
            // triggers.
            int checks = StandIns.sent("42047").size();
            // The staff has not answered yet, so the status is still W.
            push("12", "account_id", "7001");
            sentAgain("42047", checks);
            // Main.isCalling must fall back to false, or the later push could not open the call.
            assertNotNull("the waiting status keeps the call flow busy", AppHost.await(() -> Main.isCalling ? null : true));

            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            // After the accept, the same push must now offer the call.
            push("12", "account_id", "7001");
            dialog(ReceiveCallDialog.class);
        }
    }

    @Test
    public void matchRules() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            // Another account of the meeting is logged out, updated and logged in elsewhere.
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "account_id", "7004"));
            assertEquals("1|1", StandIns.staff("account_update", "meeting_id", "101", "account_id", "7004", "email", "weera@example.org"));
            StandIns.call("40023", "7004|101|0a1b2c3d4e5f6071|token-2|Android", "uuid", "0a1b2c3d4e5f6071");
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "account_id", "7001"));
            dialog(LogoutDialog.class);
            // Only the clear_user_login for 7001 may have shown a LogoutDialog or TakeOverDialog.
            assertEquals("a dialog for another account's message", 1, ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof LogoutDialog || d instanceof TakeOverDialog).count());
        }
    }

    @Test
    public void observerForcedLogout() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
            Flow.type(login, R.id.edtInput, "0944445555", R.id.btnFinish);
            Activity pin = Flow.next(login, PINCode.class);
            Flow.typePin(pin, "975310");
            Main hub = Flow.next(pin, Main.class);
            listen();
            // An observer matches on the meeting and the observer id alone.
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "meeting_observer_id", "8001"));
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "meeting_observer_id", "8003"));
            LogoutDialog forced = dialog(LogoutDialog.class);
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LogoutDialog).count());
            forced.findViewById(R.id.firstButton).performClick();
            Flow.started(hub, Login.class);
            // Confirming sends 50009 with the meeting and observer id alone, instead of the 42006
            // that a shareholder's logout sends.
            assertEquals(List.of("101|8003"), StandIns.sent("50009"));
        }
    }

    @Test
    public void offlinePushChecksOfflineRegistration() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ลงทะเบียนล่วงหน้า");
            // The username field is named again where the other logins name btnFinish, so nothing
            // is submitted until the password is typed.
            Flow.type(login, R.id.edtUsername, "offline01", R.id.edtUsername);
            Flow.type(login, R.id.edtPassword, "Pass1234", R.id.btnFinish);
            Activity pin = Flow.next(login, PINCode.class);
            Flow.typePin(pin, "975310");
            Main hub = Flow.next(pin, Main.class);
            int checks = StandIns.sent("50038").size();
            int accountChecks = StandIns.sent("40103").size();
            push("5");
            // Type 5 for this login must send 50038 with Params 501|101|6001.
            sentAgain("50038", checks);
            assertEquals("501|101|6001", StandIns.sent("50038").get(checks));
            // Unlike type 5 for a shareholder, no 40103 is sent for this login.
            assertEquals(accountChecks, StandIns.sent("40103").size());
        }
    }

}
