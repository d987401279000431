package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Camera.CaptureActivity;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.MultiUser.TermActivity;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * From MeetingTypeSelect to the OTP or PIN screen: choosing a meeting, then logging in as each
 * participant type against the backend stand-in, with the mistakes that the screens check for.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    @Before
    public void startProcess() throws Exception {
        // Runs before every test, so each test begins from MeetingTypeSelect or from whatever a
        // login earlier in the same test saved.
        AppHost.startProcess();
    }

    private static SharedPreferences prefs(String name) {
        // Opens the same preference files that the app writes, so the assertions read what the app
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Waits for the toast that the screen shows and returns its text. */
    private static String toast() throws InterruptedException {
        // Returns the latest toast's text and keeps waiting while no toast has been shown yet.
        return AppHost.await(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void chooseMeeting() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity types = Flow.start();
            // containsAll, so rows other than these three are allowed.
            assertTrue(Flow.rows(types, R.id.lstSelect).containsAll(List.of("Listed Company", "Condominium", "Association")));
            Flow.tapRow(types, R.id.lstSelect, "Listed Company");
            CompanySelect companies = Flow.next(types, CompanySelect.class);
            List<String> shown = Flow.rows(companies, R.id.lstCompany);
            assertTrue(shown.toString(), shown.containsAll(List.of("บริษัท สยามตัวอย่าง จำกัด (มหาชน)", "บริษัท ความลับ จำกัด (มหาชน)")));
            // One company is missing from the default list and appears only after the title is
            // tapped twice further down.
            assertFalse(shown.toString(), shown.contains("บริษัท ทดสอบระบบ จำกัด (มหาชน)"));

            // Typing in the search box with the search box itself as the last target filters the
            // list without pressing any button.
            Flow.type(companies, R.id.edtSearch, "scrt", R.id.edtSearch);
            shown = Flow.rows(companies, R.id.lstCompany);
            assertTrue(shown.toString(), shown.contains("บริษัท ความลับ จำกัด (มหาชน)") && !shown.contains("บริษัท สยามตัวอย่าง จำกัด (มหาชน)"));
            Flow.type(companies, R.id.edtSearch, "ไม่มีบริษัทนี้", R.id.edtSearch);
            // A search term that matches nothing leaves the adapter with zero items, and
            // deleteText clears the term and brings back the full list.
            assertEquals(0, ((RecyclerView) companies.findViewById(R.id.lstCompany)).getAdapter().getItemCount());
            companies.findViewById(R.id.deleteText).performClick();
            assertTrue(Flow.rows(companies, R.id.lstCompany).containsAll(List.of("บริษัท สยามตัวอย่าง จำกัด (มหาชน)", "บริษัท ความลับ จำกัด (มหาชน)")));

            // Two taps on the title reveal the company that was missing before.
            companies.findViewById(R.id.txtPageTitle).performClick();
            companies.findViewById(R.id.txtPageTitle).performClick();
            Flow.tapRow(companies, R.id.lstCompany, "ทดสอบระบบ");
            ParticipantType participants = Flow.next(companies, ParticipantType.class);
            // Each participant type appears as a Thai row followed by an English row, giving eight
            // rows for four types.
            assertEquals(List.of("ผู้ถือหุ้น", "Shareholder", "ผู้รับมอบฉันทะ", "Proxy", "ผู้สังเกตการณ์", "Observer",
                    "ผู้ลงทะเบียนล่วงหน้า", "Pre-registered"), Flow.rows(participants, R.id.lstParticipant));
            Flow.tapRow(participants, R.id.lstParticipant, "ผู้สังเกตการณ์");
            Flow.next(participants, Login.class);
            SharedPreferences agm = prefs("AGM");
            // Choosing the observer type of that company stores meeting 102, company 502 and
            // login_type "observe".
            assertEquals("102", agm.getString("meeting_id", ""));
            assertEquals("502", agm.getString("company_id", ""));
            assertEquals("N", agm.getString("N", ""));
            assertEquals("observe", agm.getString("login_type", ""));
        }
    }

    @Test
    public void idLogin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "", R.id.btnFinish);
            // An empty field does not reach the backend; the screen shows an inline warning
            // instead.
            assertNotNull("no warning", AppHost.await(() -> Flow.withText(login, "กรุณากรอกเลขบัตรประชาชน")));
            Flow.type(login, R.id.edtInput, "1111111111119", R.id.btnFinish);
            assertEquals("ไม่พบข้อมูลผู้ถือหุ้น / Shareholder not found", toast());
            // The field drops the trailing "#", leaving the 13 digits, and the Finish tap is left
            // for the next step.
            Flow.type(login, R.id.edtInput, "3100500123456#", R.id.edtInput);
            assertEquals("3100500123456", ((EditText) login.findViewById(R.id.edtInput)).getText().toString());
            login.findViewById(R.id.btnFinish).performClick();
            // This shareholder has not accepted the terms (status and accept_terms_listed stay
            // "N"), so the login leads to CompanyTerm and not to the PIN screen.
            Flow.started(login, CompanyTerm.class);
            SharedPreferences agm = prefs("AGM");
            assertEquals("7002", agm.getString("account_id", ""));
            assertEquals("N", agm.getString("status", ""));
            assertEquals("N", agm.getString("accept_terms_listed", ""));
            assertEquals("3100500123456", prefs("saveLogin").getString("input_login", ""));
        }
    }

    @Test
    public void barcodeLogin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            login.findViewById(R.id.btnScan).performClick();
            Intent scan = Flow.started(login, CaptureActivity.class);
            // A cancelled scan changes nothing; the test goes straight on to scan again.
            shadowOf(login).receiveResult(scan, Activity.RESULT_CANCELED, null);
            login.findViewById(R.id.btnScan).performClick();
            scan = Flow.started(login, CaptureActivity.class);
            shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7099"));
            assertEquals("บาร์โค้ดไม่ถูกต้อง / Unknown barcode", toast());
            login.findViewById(R.id.btnScan).performClick();
            scan = Flow.started(login, CaptureActivity.class);
            shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7001"));
            Intent pin = Flow.started(login, PINCode.class);
            // The default is true, so the assertion also catches a missing is_group extra.
            assertFalse(pin.getBooleanExtra("is_group", true));
            // Both scans reached request 40064, in scan order, each with company 501.
            assertEquals(List.of("7099|501|SIAM7099", "7001|501|SIAM7001"), StandIns.sent("40064"));
            assertEquals("barcode", prefs("saveLogin").getString("input_type", ""));
        }
    }

    @Test
    public void coOwnerLogin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Condominium", "ตัวอย่างคอนโด", "เจ้าของร่วม");
            Flow.type(login, R.id.edtInput, "", R.id.btnFinish);
            assertNotNull("no warning", AppHost.await(() -> Flow.withText(login, "กรุณากรอกเลขห้อง")));
            // The trailing "-" is dropped: request 40102 carries company 503, an empty field and
            // room 12/345.
            Flow.type(login, R.id.edtInput, "12/345-", R.id.btnFinish);
            Flow.started(login, PINCode.class);
            assertEquals(List.of("503||12/345"), StandIns.sent("40102"));
            assertEquals("7301", prefs("AGM").getString("account_id", ""));
        }
    }

    @Test
    public void proxyLogin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้รับมอบฉันทะ");
            Flow.type(login, R.id.edtInput, "1101700230708", R.id.btnFinish);
            // A shareholder's ID is not accepted on the proxy path and gives the grantor-not-found
            // toast.
            assertEquals("ไม่พบข้อมูลผู้มอบฉันทะ / Grantor not found", toast());
            Flow.type(login, R.id.edtInput, "3350100987654", R.id.btnFinish);
            CompanyTerm terms = Flow.next(login, CompanyTerm.class);
            // Both the proxy's id and the proxy's first name are stored before the terms, and
            // accepting the terms leads to ProxyDirect.
            assertEquals("5101", prefs("AGM").getString("proxy_user_id", ""));
            assertEquals("ธนา", prefs("proxy_direct").getString("proxy_fname", ""));
            acceptMeetingTerms(terms);
            Flow.started(terms, com.quaberen.agmegm.proxydirect.ProxyDirect.class);
        }
    }

    /** On CompanyTerm: the page loads, the box is ticked and Finish tapped. */
    static void acceptMeetingTerms(CompanyTerm terms) throws InterruptedException {
        android.webkit.WebView page = terms.findViewById(R.id.wvTerms);
        // The shadow WebView loads nothing, so the page-finished callback is fired by hand with
        // the last URL the screen asked for; the box is enabled only after this.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertNotNull("the box stays off", AppHost.await(() -> terms.findViewById(R.id.termCheck).isEnabled() ? true : null));
        // Finish must stay off until the box is ticked, and the taps below go in that order.
        assertFalse("Finish is on before the box is ticked", terms.findViewById(R.id.btnFinish).isEnabled());
        terms.findViewById(R.id.termCheck).performClick();
        terms.findViewById(R.id.btnFinish).performClick();
    }

    @Test
    public void observerLogin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
            Flow.type(login, R.id.edtInput, "0712345678", R.id.edtInput);
            // An invalid number keeps Login disabled; the valid one leads to PhoneOTP in "forgot"
            // mode with a six-digit value.
            assertFalse("Login is on for an invalid number", login.findViewById(R.id.btnFinish).isEnabled());
            Flow.type(login, R.id.edtInput, "0933334444", R.id.btnFinish);
            Intent otp = Flow.started(login, PhoneOTP.class);
            assertEquals("forgot", otp.getStringExtra("otp_mode"));
            assertTrue(otp.getStringExtra("value").matches("\\d{6}"));
            assertEquals("8002", prefs("observe").getString("meeting_observer_id", ""));
            // Requests 50010 and 43027 are each sent exactly once for the observer login.
            assertEquals(1, StandIns.sent("50010").size());
            assertEquals(1, StandIns.sent("43027").size());
        }
    }

    @Test
    public void offlineLogin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ลงทะเบียนล่วงหน้า");
            // For this participant type, chooseMeeting lands on the offline login screen instead
            // of Login.
            assertTrue(login instanceof LoginOfflineActivity);
            Flow.type(login, R.id.edtUsername, "offline01", R.id.edtUsername);
            // Login stays off until both the username and the password are filled.
            assertFalse("Login is on without a password", login.findViewById(R.id.btnFinish).isEnabled());
            Flow.type(login, R.id.edtPassword, "Pass9999", R.id.btnFinish);
            // A wrong password gives a toast, and the correct one leads to the PIN screen with
            // register_id 6001.
            assertEquals("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง / Wrong username or password", toast());
            Flow.type(login, R.id.edtPassword, "Pass1234", R.id.btnFinish);
            Flow.started(login, PINCode.class);
            assertEquals("6001", prefs("AGM").getString("register_id", ""));
            // The saved login is the username and the password joined by a comma.
            assertEquals("offline01,Pass1234", prefs("saveLogin").getString("input_login", ""));
            assertEquals(1, StandIns.sent("50029").size());
            assertEquals(1, StandIns.sent("50030").size());
        }
    }

    @Test
    public void termsOnce() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3100500123456", R.id.btnFinish);
            CompanyTerm terms = Flow.next(login, CompanyTerm.class);
            android.webkit.WebView page = terms.findViewById(R.id.wvTerms);
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                    .matches("https://localhost:8443/Document_For_App/Doc/101/term_listed_TH\\.html\\?v=\\d+"));
            acceptMeetingTerms(terms);
            Flow.started(terms, VerifyIdentity.class);
            // Accepting the terms sends 40090 once, with account 7002 and meeting 101.
            assertEquals(List.of("7002|101"), StandIns.sent("40090"));

            // A fresh MeetingTypeSelect and the same ID now skip CompanyTerm, because the terms
            // are already accepted.
            login = Flow.chooseMeeting(Flow.open(new Intent(login, MeetingTypeSelect.class)), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3100500123456", R.id.btnFinish);
            Flow.started(login, VerifyIdentity.class);
        }
    }

    @Test
    public void returningUser() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1101700230708", R.id.btnFinish);
            Flow.started(login, PINCode.class);

            Activity again = Flow.start();
            // After one login, the start screen logs in again by itself: the app opens Login and
            // goes straight to PINCode, and 40102 is sent a second time.
            assertTrue(again.getClass().getName(), again instanceof Login);
            Flow.started(again, PINCode.class);
            assertEquals(List.of("501|1101700230708", "501|1101700230708"), StandIns.sent("40102"));
        }
        // With meeting 101 hidden, the automatic login is dropped: the start shows
        // MeetingTypeSelect and auto_login is turned off.
        try (StandIns standIns = new StandIns(Map.of("meeting.101._hidden", "Y"))) {
            assertTrue(Flow.start() instanceof MeetingTypeSelect);
            assertFalse(prefs("saveLogin").getBoolean("auto_login", true));
        }
    }

    @Test
    public void addHolder() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            VerifyStatus status = toVerifyStatus(Flow.start(), "3101200456789");
            status.findViewById(R.id.btnAddProxy).performClick();
            com.quaberen.agmegm.MultiUser.ParticipantType types = Flow.next(status, com.quaberen.agmegm.MultiUser.ParticipantType.class);
            // Only the shareholder and proxy pairs are offered when a holder is added.
            assertEquals(List.of("ผู้ถือหุ้น", "Shareholder", "ผู้รับมอบฉันทะ", "Proxy"), Flow.rows(types, R.id.lstParticipant));
            Flow.tapRow(types, R.id.lstParticipant, "ผู้ถือหุ้น");
            Activity holder = Flow.next(types, com.quaberen.agmegm.MultiUser.Login.class);
            // Finish with the field left empty: the screen says so.
            assertTrue(holder.findViewById(R.id.btnFinish).isEnabled());
            Flow.type(holder, R.id.edtInput, "", R.id.btnFinish);
            // The empty field gives a dialog with the message below and not a toast; cancelling it
            // leaves the screen ready for the next entry.
            android.app.Dialog empty = OlderVersionTest.dialogWith("ไม่ได้กรอกเลขบัตรประชาชน");
            assertNotNull("no message for the empty field", empty);
            empty.cancel();
            Flow.type(holder, R.id.edtInput, "3101200456790", R.id.btnFinish);
            Flow.started(holder, TermActivity.class);
            // Two 47001 requests are sent, the first for account 7014 and the second linking 7015
            // to 7014, and 7015 is stored in the multi_user preferences.
            assertEquals(List.of("101|7014||1", "101|7015|7014|1"), StandIns.sent("47001"));
            assertEquals("7015", prefs("multi_user").getString("account_id", ""));
            // Now a group, the account's next start goes to the group's list.
            Flow.started(Flow.start(), ProxyListActivity.class);
        }
        // Later in that process the meeting is hidden, so the start does not log 7014 in again: a
        // shareholder who has not accepted the meeting terms logs in by hand.
        try (StandIns standIns = new StandIns(Map.of("meeting.101._hidden", "Y"))) {
            // Moving on from here shows that the meeting being hidden stopped the automatic login.
            Activity types = Flow.start();
            Flow.tapRow(types, R.id.lstSelect, "Listed Company");
            CompanySelect companies = Flow.next(types, CompanySelect.class);
            // The same two title taps as in chooseMeeting.
            companies.findViewById(R.id.txtPageTitle).performClick();
            companies.findViewById(R.id.txtPageTitle).performClick();
            Flow.tapRow(companies, R.id.lstCompany, "สยามตัวอย่าง");
            Activity participants = Flow.next(companies, ParticipantType.class);
            Flow.tapRow(participants, R.id.lstParticipant, "ผู้ถือหุ้น");
            Activity login = Flow.next(participants, Login.class);
            // This ID has not accepted the meeting terms, so it must pass CompanyTerm before
            // VerifyIdentity.
            Flow.type(login, R.id.edtInput, "3100500123456", R.id.btnFinish);
            CompanyTerm terms = Flow.next(login, CompanyTerm.class);
            acceptMeetingTerms(terms);
            Flow.started(terms, VerifyIdentity.class);
        } finally {
            // The next test stands for a new process.
            com.quaberen.agmegm.utility.GlobalData.isAddProxy = false;
        }
    }

    /** From MeetingTypeSelect, logs in a shareholder of the listed meeting who is not approved yet. */
    private static VerifyStatus toVerifyStatus(Activity meetingTypeSelect, String id) throws Exception {
        // The ID given has to belong to an account waiting for approval, or VerifyStatus never
        // opens.
        Activity login = Flow.chooseMeeting(meetingTypeSelect, "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
        Flow.type(login, R.id.edtInput, id, R.id.btnFinish);
        VerifyStatus status = Flow.next(login, VerifyStatus.class);
        // The add button appears only after the status loads, so the test waits for it before
        // anyone taps it.
        assertNotNull("no add button", AppHost.await(() -> status.findViewById(R.id.btnAddProxy).isShown() ? true : null));
        return status;
    }

    @Test
    public void addHolderRefusals() throws Exception {
        // An empty list of allowed types makes the add button show the limit message instead of a
        // participant choice.
        try (StandIns standIns = new StandIns(Map.of("account.7014._allowed_types", ""))) {
            VerifyStatus status = toVerifyStatus(Flow.start(), "3101200456789");
            status.findViewById(R.id.btnAddProxy).performClick();
            assertNotNull("no limit message", AppHost.await(() -> Flow.withText(status, "ท่านเพิ่มผู้รับมอบฉันทะครบจำนวนแล้ว")));
        }
        // The shareholder has registered meanwhile; the start logs in again.
        try (StandIns standIns = new StandIns(Map.of("account.7014.register_id", "9004"))) {
            // With a register_id set, the start logs in again on its own and opens VerifyStatus.
            VerifyStatus status = Flow.next(Flow.start(), VerifyStatus.class);
            assertNotNull("no add button", AppHost.await(() -> status.findViewById(R.id.btnAddProxy).isShown() ? true : null));
            status.findViewById(R.id.btnAddProxy).performClick();
            assertNotNull("no message", AppHost.await(() -> Flow.withText(status, "ท่านลงทะเบียนแล้ว จึงไม่สามารถเพิ่มผู้รับมอบฉันทะได้")));
            // Neither refusal sends request 47000.
            assertEquals(List.of(), StandIns.sent("47000"));
        }
    }

    @Test
    public void approvedLoginBranches() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "ความลับ", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1209900345671", R.id.btnFinish);
            // This approved shareholder goes to PhoneOTP2FA in "create" mode, with is_group
            // present and false.
            Intent otp = Flow.started(login, PhoneOTP2FA.class);
            assertEquals("create", otp.getStringExtra("otp_mode"));
            assertFalse(otp.getBooleanExtra("is_group", true));

            login = Flow.chooseMeeting(Flow.open(new Intent(login, MeetingTypeSelect.class)), "Association", "ผู้ประกอบการ", "ผู้แทนองค์กร");
            // For this association type, login_type is "delegate", and the ID below leads to PIN
            // with account 7401.
            assertEquals("delegate", prefs("AGM").getString("login_type", ""));
            Flow.type(login, R.id.edtInput, "3909900111222", R.id.btnFinish);
            Flow.started(login, PINCode.class);
            assertEquals("7401", prefs("AGM").getString("account_id", ""));
        }
    }

    @Test
    public void offlineBranches() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ลงทะเบียนล่วงหน้า");
            Flow.type(login, R.id.edtUsername, "offline04", R.id.edtUsername);
            Flow.type(login, R.id.edtPassword, "Pass4444", R.id.btnFinish);
            // An account still waiting for approval gives only a toast and starts nothing.
            assertEquals("รอเจ้าหน้าที่อนุมัติการลงทะเบียน / Registration waits for approval", toast());

            Flow.type(login, R.id.edtUsername, "draft01", R.id.edtUsername);
            Flow.type(login, R.id.edtPassword, "Draft5678", R.id.btnFinish);
            // A draft registration goes to PhoneOTP in "create" mode after one 50030 request.
            assertEquals("create", Flow.started(login, PhoneOTP.class).getStringExtra("otp_mode"));
            assertEquals(1, StandIns.sent("50030").size());

            Activity byPhone = Flow.open(new Intent(login, LoginOfflineActivity.class));
            // Switching to the phone choice replaces the username and password fields with the
            // phone field.
            byPhone.findViewById(R.id.phoneChoice).performClick();
            Flow.type(byPhone, R.id.edtTel, "0893334444", R.id.btnFinish);
            CompanyTerm terms = Flow.next(byPhone, CompanyTerm.class);
            acceptMeetingTerms(terms);
            assertEquals("create", Flow.started(terms, PhoneOTP.class).getStringExtra("otp_mode"));
            // Accepting the terms here sends 50031 once, with register 6003 and meeting 101, and
            // then starts PhoneOTP in "create" mode.
            assertEquals(List.of("6003|101"), StandIns.sent("50031"));
        }
    }

    @Test
    public void observerTerms() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
            Flow.type(login, R.id.edtInput, "0811112222", R.id.btnFinish);
            Flow.started(login, PINCode.class);
            // The PIN screen opens the terms for an observer who has not accepted them.
            CompanyTerm terms = (CompanyTerm) Flow.open(new Intent(login, CompanyTerm.class));
            // The observer's version of the terms contains this notice.
            assertTrue(Flow.texts(terms.getWindow().getDecorView()).contains("ผู้สังเกตการณ์รับชมการประชุมได้ แต่ไม่มีสิทธิออกเสียงลงคะแนน"));
            assertNotNull("the box stays off", AppHost.await(() -> terms.findViewById(R.id.termCheck).isEnabled() ? true : null));
            terms.findViewById(R.id.termCheck).performClick();
            terms.findViewById(R.id.btnFinish).performClick();
            Flow.started(terms, com.quaberen.agmegm.Mainagm.Main.class);
            // Accepting sends 50018 as a JSON body with meeting 101, observer 8001 and active "Y",
            // and then starts the hub.
            assertEquals(List.of("{\"meeting_id\":\"101\",\"meeting_observer_id\":\"8001\",\"active\":\"Y\"}"), StandIns.sent("50018"));
        }
    }
}
