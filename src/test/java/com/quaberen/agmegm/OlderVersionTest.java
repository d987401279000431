/*
 * Robolectric tests that drive the older app flow from the splash screen through Login and the PIN
 * screen into the Main hub, with each test opening StandIns in try-with-resources so the backend
 * answers from its defaults merged with that test's map of overrides. The static helpers build on
 * each other: select and Flow.type feed logIn, logIn and tapDigits feed toMain, and most tests
 * begin from toMain. Every tap is followed by idling the main looper, so that work the app posts
 * runs before the next assertion. Some tests read app state that outlives a screen, such as
 * Login.status_register, Fragment_Document.document and the "UserLogin" preferences.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;
import com.quaberen.agmegm.Activity.AgendaByReportActivity;
import com.quaberen.agmegm.Activity.MeetingReportActivity;
import com.quaberen.agmegm.Activity.PinCheckVoteActivity;
import com.quaberen.agmegm.Activity.PinConfirmActivity;
import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The older version, main/SplashScreen -> main/Login -> main/Main, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {

    /**
     * Runs before every test, so each test begins from AppHost's process start and not from state
     * left behind by an earlier test.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Picks the spinner row that shows the text, as a user does from its drop-down. */
    static void select(Activity activity, int spinnerId, String text) throws InterruptedException {
        // Takes the spinner as a generic Spinner; the caller's id must name a Spinner, or the cast
        // fails.
        Spinner spinner = activity.findViewById(spinnerId);
        // For each position, getView(i, null, spinner) inflates a fresh row view, and Flow.find
        // searches it for a TextView. The match is by contains, so the first row whose text
        // includes the words wins; for example, "Example" would pick whichever of the companies
        // comes first.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (Flow.find(spinner.getAdapter().getView(i, null, spinner), v -> v instanceof TextView
                    && ((TextView) v).getText().toString().contains(text)) != null) {
                spinner.setSelection(i);
                // Idling lets the work posted by the selection run, such as the condo-number field
                // that Example Condo brings up, before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing row fails the test here instead of leaving the previous selection in place.
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the digits on the screen's own number pad. */
    static void tapDigits(Activity activity, String digits) {
        // Each character is one tap, so "123456" makes six presses in order.
        for (char digit : digits.toCharArray()) {
            // Only a shown Button whose whole label equals the digit qualifies, so hidden buttons
            // or labels such as "10" are never pressed.
            Flow.find(activity.getWindow().getDecorView(), v -> v instanceof Button && v.isShown()
                    && ((Button) v).getText().toString().equals(String.valueOf(digit))).performClick();
            // Idling after every press lets the screen handle one digit before the next arrives,
            // which matters on the press that completes the PIN.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** From Login: allows its permissions, picks the company and the type, types the ID and taps Log in. */
    static void logIn(Activity login, String company, String type, String id) throws InterruptedException {
        // Permissions are granted before anything is picked. Flow.type then fills user_card_id and
        // taps btn_next, which sends the login.
        Flow.answerPermissions(login, true);
        select(login, R.id.spinner_company, company);
        select(login, R.id.spinner_proxy, type);
        Flow.type(login, R.id.user_card_id, id, R.id.btn_next);
    }

    /** From the start, logs in to the Siam Example meeting as the shareholder with the ID and PIN; returns main/Main. */
    static Main toMain(String id, String pin) throws Exception {
        // Every step waits, through Flow.next, for the next screen to open, so a failed login
        // stops the chain at that step.
        Login login = Flow.next(Flow.startOlder(), Login.class);
        logIn(login, "Siam Example", "Share Holder", id);
        Activity pinScreen = Flow.next(login, PinConfirmActivity.class);
        tapDigits(pinScreen, pin);
        Main main = Flow.next(pinScreen, Main.class);
        // A user looks at the hub for a moment before the next tap; its delayed start work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** The shown dialog whose texts include the text, waiting for it; null when none shows. */
    static Dialog dialogWith(String text) throws InterruptedException {
        // AppHost.await repeats the search until it gives a dialog, or gives up with null.
        return AppHost.await(() -> {
            // getShownDialogs keeps dialogs that have already been dismissed, so isShowing is
            // checked to skip those. The texts are joined into one string, so the match can fall
            // anywhere in the dialog's title, message or buttons.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Flow.texts(d.getWindow().getDecorView()).toString().contains(text)) {
                    return d;
                }
            }
            return null;
        });
    }

    /** The texts that the rows of a list show, once it shows one with the text. */
    static String listTexts(Activity activity, int listId, String text) throws InterruptedException {
        // Flow.row finds the row with the text first, so the list has loaded before all of its
        // texts are read.
        Flow.row(activity, listId, text);
        return Flow.texts(activity.findViewById(listId)).toString();
    }

    /**
     * Taps a choice (0 approve, 1 disapprove, 2 abstain) of the agenda row with the title; the
     * choices' images have the ids that AdapterAgenda gives them.
     */
    static void tapChoice(Main main, String title, int choice) throws InterruptedException {
        View row = Flow.row(main, R.id.list_agenda, title);
        // The position comes from the list itself, because the ids of a row's choices depend on
        // where that row sits.
        int position = ((ListView) main.findViewById(R.id.list_agenda)).getPositionForView(row);
        // The id is (choice + 10) * (position + 2). Approve (0) on position 1 gives 10 * 3 = 30;
        // abstain (2) on position 0 gives 12 * 2 = 24. Different rows can produce the same number
        // (approve at 4 and abstain at 3 both give 60), so the lookup runs on the row and not on
        // the activity.
        row.findViewById((choice + 10) * (position + 2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsCompanies() throws Exception {
        // The empty map keeps every StandIns default; the expected version, the five companies and
        // C0301 all come from those defaults.
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            List<String> texts = Flow.texts(login.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Version : 2.3.6"));
            Spinner companies = login.findViewById(R.id.spinner_company);
            assertEquals(5, companies.getCount());
            select(login, R.id.spinner_company, "Example Condo");
            TextView condo = login.findViewById(R.id.user_condo_number);
            // The condo number fills in after the company changes, so its text is awaited rather
            // than read once.
            assertNotNull(AppHost.await(() -> condo.isShown() && condo.getText().toString().equals("C0301") ? true : null));
        }
    }

    @Test
    public void forcedUpdateOpensTheUpdatePage() throws Exception {
        // A latest version above the installed 2.3.6, together with the force flag, makes the
        // splash screen block with the update dialog.
        Map<String, String> newer = Map.of("app.latest_app_version", "9.9.9", "app.force_update_application", "true");
        try (StandIns standIns = new StandIns(newer)) {
            Activity splash = Flow.startOlder();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Please update the application to the latest version. / กรุณาอัปเดตแอปพลิเคชันเป็นเวอร์ชันล่าสุด",
                    shadowOf(dialog).getMessage().toString());
            // The positive button should open the update page in a browser, seen here as an
            // ACTION_VIEW intent whose data is the page's address.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("https://localhost:8443/pages/update.html", next.getDataString());
        }
    }

    @Test
    public void logInWithIdCardAndPin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Siam Example", "Share Holder", "1101700230708");
            Activity pin = Flow.next(login, PinConfirmActivity.class);
            // A wrong PIN first shows that the screen stays open with an error. The correct PIN
            // typed next then has to open Main.
            tapDigits(pin, "654321");
            assertNotNull("a wrong PIN is taken", Flow.withText(pin, "incorrect pin code"));
            tapDigits(pin, "123456");
            Main main = Flow.next(pin, Main.class);
            List<String> texts = Flow.texts(main.getWindow().getDecorView());
            // The five tab labels show that Main has built its tabs.
            assertTrue(texts.toString(), texts.containsAll(List.of("Agenda", "Documents", "Media", "Proxy", "Profile")));
        }
    }

    @Test
    public void wifiOnlyTabletStarts() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            // A tablet without a mobile radio, on Wi-Fi.
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // The network info is built as connected Wi-Fi and marked available.
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // Clearing the mobile entry means the app finds no mobile network info at all. The
            // test passes only if the splash still reaches Login.
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            Flow.next(Flow.startOlder(), Login.class);
        }
    }

    @Test
    public void scannedBarcodeLogsIn() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            Flow.answerPermissions(login, true);
            select(login, R.id.spinner_company, "Siam Example");
            // Choosing card-ID login and then Next starts the scanner instead of reading a typed
            // ID.
            login.findViewById(R.id.loginWithCardID).performClick();
            login.findViewById(R.id.btn_next).performClick();
            Intent scan = Flow.started(login);
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            // Delivering the scan result with an ID of "7001" has to carry the login on to the PIN
            // screen with nothing typed.
            shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "7001"));
            Flow.next(login, PinConfirmActivity.class);
        }
    }

    @Test
    public void coOwnerLogsInWithRoomNumber() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            Flow.answerPermissions(login, true);
            select(login, R.id.spinner_company, "Example Condo");
            // The Co-Owner type on Example Condo identifies the user by the user_room_number field
            // and not by the card ID, and the user has a PIN of their own.
            select(login, R.id.spinner_proxy, "Co-Owner");
            Flow.type(login, R.id.user_room_number, "B0712", R.id.btn_next);
            Activity pin = Flow.next(login, PinConfirmActivity.class);
            tapDigits(pin, "372819");
            Flow.next(pin, Main.class);
        }
    }

    @Test
    public void unknownIdShowsAnAlert() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            // The ID that logs in to Siam Example elsewhere is unknown under Test System, so the
            // lookup fails.
            logIn(login, "Test System", "Share Holder", "1101700230708");
            Dialog dialog = dialogWith("ไม่พบข้อมูลผู้ถือหุ้น / Shareholder not found");
            assertNotNull("no alert", dialog);
            // The alert is recognised by its combined Thai and English message together with its
            // "Alert" title.
            assertTrue(Flow.texts(dialog.getWindow().getDecorView()).contains("Alert"));
        }
    }

    @Test
    public void laterStartAsksOnlyForThePin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Siam Example", "Share Holder", "1101700230708");
            Activity first = Flow.next(login, PinConfirmActivity.class);
            tapDigits(first, "123456");
            Flow.next(first, Main.class);
            // The second start passes through Login without calling logIn, and Login goes straight
            // to the PIN screen on the strength of the first login.
            Activity pin = Flow.next(Flow.next(Flow.startOlder(), Login.class), PinConfirmActivity.class);
            tapDigits(pin, "123456");
            Flow.next(pin, Main.class);
        }
    }

    @Test
    public void registerForMeeting() throws Exception {
        // Registration starts closed for meeting 101, and the agenda time interval is set to "1".
        Map<String, String> notYetOpen = Map.of("meeting.101.time_register_status", "N", "config.time_interval_agenda", "1");
        try (StandIns standIns = new StandIns(notYetOpen)) {
            Main main = toMain("3101500678904", "246810");
            // While registration is closed, the hub shows a waiting popup.
            Dialog wait = dialogWith("Register for this meeting has not opened .");
            assertNotNull("no waiting popup", wait);
            wait.findViewById(R.id.btnStatusOK).performClick();
            // Staff open registration on the backend while the hub is open. The app has to notice
            // by itself, because the test only waits for the second popup.
            StandIns.staff("registration", "meeting_id", "101", "open", "Y");
            Dialog popup = dialogWith("Online registration is now opened.");
            assertNotNull("no registration popup once it opens", popup);
            popup.findViewById(R.id.btnStatusOK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Once the user has registered, the agenda list loads and shows agendas open for
            // voting.
            String agendas = listTexts(main, R.id.list_agenda, "Voting Open");
            assertTrue(agendas, agendas.contains("To approve the dividend payment"));
            // Login.status_register is static, so the registered state is read straight from the
            // class.
            assertEquals("Y", Login.status_register);
        }
    }

    @Test
    public void voteWithPin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = toMain("1101700230708", "123456");
            // Choice 0 is approve. Tapping it asks for the PIN on PinCheckVoteActivity before any
            // vote is sent.
            tapChoice(main, "To approve the financial statements for 2024", 0);
            Activity pin = Flow.next(main, PinCheckVoteActivity.class);
            // A wrong PIN leaves the screen open with an error; only the correct one finishes it.
            tapDigits(pin, "999999");
            assertNotNull("a wrong PIN is taken", Flow.withText(pin, "incorrect pin code"));
            assertTrue(!pin.isFinishing());
            tapDigits(pin, "123456");
            assertTrue(pin.isFinishing());
            // The vote is taken as sent once the latest dialog, shown while sending, is no longer
            // showing.
            assertNotNull("the vote is not sent", AppHost.await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true));
            // Closing agenda 3 turns its row from voting choices into results, which the row shows
            // after returning to Main.
            StandIns.staff("close_vote", "agenda_id", "3");
            Flow.returnTo(main);
            View row = Flow.row(main, R.id.list_agenda, "To approve the financial statements for 2024");
            assertTrue(Flow.texts(row).toString(), Flow.texts(row).toString().contains("15000"));
            ((View) Flow.find(row, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Voting Results")).getParent()).performClick();
            Activity report = Flow.next(main, AgendaByReportActivity.class);
            String counts = listTexts(report, R.id.list_agenda_report, "Approve");
            // One holder with 15000 votes, all of them approve, gives 15000 at 100.00 %.
            assertTrue(counts, counts.contains("15000\n(100.00 %)"));
        }
    }

    @Test
    public void candidateResultShowsItsOwnOutcome() throws Exception {
        // Agenda 5 as a single vote (type 2) on each candidate; only the first one has the holder's votes.
        try (StandIns standIns = new StandIns(Map.of("agenda.5.vote_type_id", "2", "pick.9001.5_1", "Y"))) {
            StandIns.staff("close_vote", "agenda_id", "5");
            Main main = toMain("1101700230708", "123456");
            View row = Flow.row(main, R.id.list_agenda, "To elect directors");
            // Flow.find returns the first matching label, which belongs to the first candidate.
            View first = Flow.find(row, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Voting Results"));
            ((View) first.getParent().getParent()).performClick();
            Activity report = Flow.next(main, AgendaByReportActivity.class);
            listTexts(report, R.id.list_agenda_report, "Approve");
            String remark = ((TextView) report.findViewById(R.id.txtRemarkVote)).getText().toString();
            // The remark for the first candidate, the one holding the votes, has to begin with the
            // Thai wording of a passed result.
            assertTrue(remark, remark.startsWith("วาระนี้ผ่าน"));
        }
    }

    @Test
    public void rankingRowShowsItsTotal() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = toMain("1101700230708", "123456");
            List<String> texts = Flow.texts(Flow.row(main, R.id.list_agenda, "To elect directors"));
            // A ranking agenda shows its total-votes heading, and the holder's score joined with
            // 15000 in a single text.
            assertTrue(texts.toString(), texts.contains("จำนวนเสียงทั้งหมด") && texts.contains("คะแนนเสียงผู้ถือหุ้น15000"));
        }
    }

    @Test
    public void closedAgendaShowsCloseVote() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = toMain("1101700230708", "123456");
            // The row is waited for first, so the list is loaded and still shows open choices when
            // staff then close agenda 4.
            Flow.row(main, R.id.list_agenda, "To approve the dividend payment");
            StandIns.staff("close_vote", "agenda_id", "4");
            // The vote goes out against the list as loaded, so the refusal can only come from the
            // backend's reply after the PIN.
            tapChoice(main, "To approve the dividend payment", 1);
            tapDigits(Flow.next(main, PinCheckVoteActivity.class), "123456");
            Dialog closed = dialogWith("This agenda is not open for voting");
            assertNotNull("no Close Vote message", closed);
        }
    }

    @Test
    public void agendaRefreshAfterAFailedLoad() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Siam Example", "Share Holder", "1101700230708");
            Activity pin = Flow.next(login, PinConfirmActivity.class);
            tapDigits(pin, "123456");
            // The intent for Main is captured without opening Main, so the other device's login
            // can come in between.
            Intent toMain = Flow.started(pin, Main.class);
            // Another device logs in as the hub opens, so no agenda list loads.
            String other = "0a1b2c3d4e5f6071";
            // The reply beginning with "1|" is taken as success of that other login.
            assertTrue(StandIns.call("40023", "7001|101|" + other + "|token-2|Android", "uuid", other).startsWith("1|"));
            Main main = (Main) Flow.open(toMain);
            // The list's parent is the SwipeRefreshLayout, awaited because the list view appears
            // only once Main lays out.
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.<View>await(() -> main.findViewById(R.id.list_agenda)).getParent();
            // The user pulls the list down and lets go: the layout turns its spinner and calls its listener.
            swipe.setRefreshing(true);
            // SwipeRefreshLayout has no public getter for its listener, so the listener is read
            // from the mListener field and called the way a finished pull would call it.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            // After a refresh whose load fails again, the spinner must still be turned off.
            assertFalse("the refresh spinner keeps turning", swipe.isRefreshing());
        }
    }

    @Test
    public void changeLanguageAndLogout() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = toMain("1101700230708", "123456");
            shadowOf(main).clickMenuItem(R.id.ic_settings);
            shadowOf(Looper.getMainLooper()).idle();
            // Each settings row has its clickable g_setting view, which opens the row's action;
            // the language row opens a dialog with radio choices.
            Flow.row(main, R.id.list_settings, "Language (English)").findViewById(R.id.g_setting).performClick();
            AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) language.findViewById(R.id.th)).setChecked(true);
            language.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Flow.row(main, R.id.list_settings, "ออกจากระบบ").findViewById(R.id.g_setting).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("ยืนยัน", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Login login = Flow.next(main, Login.class);
            // The chosen language survives logout in the "UserLogin" preferences as "TH".
            assertEquals("TH", login.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("Lang", ""));
            Flow.next(Flow.startOlder(), Login.class);
            // The Login reached by logout must not have started anything, even after a new start
            // has passed through Login.
            assertNull("a later start logs in again", shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void reports() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = toMain("1101700230708", "123456");
            View header = Flow.row(main, R.id.list_agenda, "Attendance Reports");
            ((View) Flow.find(header, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Attendance Reports")).getParent()).performClick();
            Activity report = Flow.next(main, MeetingReportActivity.class);
            // Both report buttons load into the same WebView, so each is checked right after its
            // own click.
            for (int button : new int[]{R.id.btn_before_meeting, R.id.btn_all_meeting}) {
                report.findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                String url = shadowOf((WebView) report.findViewById(R.id.wv_before_meeting)).getLastLoadedUrl();
                // Both addresses must name the participant page and carry meeting_id=101 as a
                // middle query parameter.
                assertTrue(url, url.contains("MeetingParticipant.aspx?") && url.contains("&meeting_id=101&"));
                // The loaded address can hold spaces, which are encoded before a real connection
                // fetches the page.
                HttpURLConnection page = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
                String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                // The page's HTML must contain a participant's name.
                assertTrue(html, html.contains("นาย สมชาย ใจดี"));
            }
        }
    }

    /** Taps the hub's tab with the text. */
    static void tab(Main main, String text) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the String against the tab's CharSequence text. The loop has
            // no break, so every tab with that text gets selected.
            if (text.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // One idle after the loop lets the selected tab's fragment load its content.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openDocument() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = toMain("1101700230708", "123456");
            tab(main, "Documents");
            Flow.tapRow(main, R.id.list_document, "รายงานประจำปี 2567");
            // Tapping a document opens the reader fragment inside Main, and the reader shows the
            // file name with .pdf added.
            View reader = main.findViewById(R.id.fragment_read_document);
            assertTrue(Flow.texts(reader).toString(), Flow.texts(reader).contains("รายงานประจำปี 2567.pdf"));
            // The tapped document is held in the static Fragment_Document.document, so its URL
            // comes from there.
            URL file = new URL(Fragment_Document.document.getDoc_url());
            // ISO_8859_1 turns each byte into one char, so binary PDF bytes cannot disturb the
            // "%PDF" check at the start.
            assertTrue(new String(file.openStream().readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }

    @Test
    public void noDocumentsSaySo() throws Exception {
        // Both documents move to meeting 102, which leaves meeting 101, the one logged into, with
        // none.
        try (StandIns standIns = new StandIns(Map.of("document.1.meeting_id", "102", "document.2.meeting_id", "102"))) {
            Main main = toMain("1101700230708", "123456");
            tab(main, "Documents");
            // The empty message sits two levels above the list, so texts are read from the list's
            // grandparent.
            View documents = (View) main.findViewById(R.id.list_document).getParent().getParent();
            assertNotNull(AppHost.await(() -> Flow.texts(documents).contains("No meeting documents") ? true : null));
        }
    }

    @Test
    public void playMedia() throws Exception {
        // Media 3 is moved into meeting 101 with a YouTube watch link, next to the default
        // file-based video.
        Map<String, String> youtube = Map.of("media.3.meeting_id", "101", "media.3.multi_name", "ถ่ายทอดการประชุมย้อนหลัง",
                "media.3.multi_datetime", "2025-04-25 17:00:00", "media.3.link_android", "https://www.youtube.com/watch?v=AgmReplay25");
        try (StandIns standIns = new StandIns(youtube)) {
            Main main = toMain("1101700230708", "123456");
            tab(main, "Media");
            Flow.tapRow(main, R.id.list_multimedia, "สารจากประธานกรรมการ");
            Intent video = Flow.started(main);
            assertEquals(VideoViewPlayActivity.class.getName(), video.getComponent().getClassName());
            // A file video plays in VideoViewPlayActivity, given its full URL.
            assertEquals("https://localhost:8443/media/101/chairman.mp4", video.getStringExtra("videoURL"));
            Flow.tapRow(main, R.id.list_multimedia, "ถ่ายทอดการประชุมย้อนหลัง");
            Intent player = Flow.started(main);
            assertEquals(YoutubeVideoPlayActivity.class.getName(), player.getComponent().getClassName());
            // A YouTube link plays in YoutubeVideoPlayActivity, which receives only the video id
            // taken from the v= parameter.
            assertEquals("AgmReplay25", player.getStringExtra("videoURL"));
            // The user turns the phone: Android makes a new Main in the same process, whose Media
            // tab starts the player from the new Main, not from the one turned away.
            RuntimeEnvironment.setQualifiers("+land");
            main.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            Main again = (Main) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                    .filter(a -> a instanceof Main).findFirst().get();
            tab(again, "Media");
            List<Context> from = new ArrayList<>();
            // The monitor records the Context that starts each activity. Returning null lets the
            // start go ahead.
            InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
                @Override
                public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                    from.add(who);
                    return null;
                }
            });
            Flow.tapRow(again, R.id.list_multimedia, "สารจากประธานกรรมการ");
            assertEquals(VideoViewPlayActivity.class.getName(), Flow.started(again).getComponent().getClassName());
            // The only Context recorded must be the new Main.
            assertEquals("the player starts from the Main turned away", List.of(again), from);
        }
    }
}
