/*
 * Drives a group account's member through identity verification end to end, using Flow to move
 * through the app's screens and StandIns to set up accounts and read back what the app sent and
 * stored. Each test first calls AppHost.startProcess through the @Before method, then opens
 * StandIns in try-with-resources so its setup lasts only for that test. groupList logs a group
 * account in from the app's start, rowShows and rows read the proxy list, and verify fills the
 * verification steps and types the OTP. The tests cover re-verifying from the list and from
 * Profile, an added member, refused mistakes, and a signature first closed then drawn.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.MultiUser.PhoneOTP;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.MultiUser.TermActivity;
import com.quaberen.agmegm.MultiUser.Verify.VerifyIdentity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group account's member verifies its identity against the backend stand-in: from the group's
 * list, after being added to the group, and from Profile; with the field checks, the OTP and the
 * signature that the steps rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberVerifyTest {
    /**
     * The same map that VerifyIdentityTest uses, passed to StandIns by every test;
     * signatureClosedThenDrawnIsSent copies it into a new HashMap before adding keys, so the
     * shared map is left unchanged.
     */
    private static final Map<String, String> SHOW_OTP = VerifyIdentityTest.SHOW_OTP;

    /**
     * Runs before each test, ahead of the StandIns that the test opens.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in a returning group account from the app's start with its ID and PIN; returns its list. */
    static ProxyListActivity groupList(String type, String meeting, String participant, String id, String pin) throws Exception {
        // Flow.start passes the introduction and terms when they show, and chooseMeeting taps the
        // three rows to reach the login screen.
        Activity login = Flow.chooseMeeting(Flow.start(), type, meeting, participant);
        Flow.type(login, R.id.edtInput, id, R.id.btnFinish);
        // Flow.next fails here if Login opens any screen other than PINCode.
        Activity pinCode = Flow.next(login, PINCode.class);
        Flow.typePin(pinCode, pin);
        // The steps are those of Flow.toHub, but a group account lands on ProxyListActivity
        // instead of Main.
        return Flow.next(pinCode, ProxyListActivity.class);
    }

    /** The group account 7601's list, with 7602 (A), 7603 (W), 7605 (D) and the proxy 7703 (D). */
    static ProxyListActivity groupList() throws Exception {
        // The arguments are, in order, the meeting type, meeting and participant rows, then the ID
        // and the PIN.
        return groupList("Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "3700100456781", "246810");
    }

    /** Waits for the list's row with the name to show the status text; returns the row's texts. */
    static List<String> rowShows(Activity list, String name, String status) throws InterruptedException {
        // The lambda returns null until some row matches, so a null from await means no row ever
        // did and fails the assertion below.
        List<String> texts = AppHost.await(() -> {
            // The list is laid out again on each look, so rows from data that arrived since the
            // last look show up.
            Flow.layOut(list.findViewById(R.id.lstProxy));
            for (List<String> row : rows(list.findViewById(R.id.lstProxy))) {
                // The name and the status must be in the same row; a name in one row and the
                // status in another does not match.
                if (row.contains(name) && row.contains(status)) {
                    return row;
                }
            }
            return null;
        });
        assertNotNull(name + " is not shown as " + status, texts);
        return texts;
    }

    /** The texts of each row of the list. */
    static List<List<String>> rows(ViewGroup list) {
        List<List<String>> rows = new java.util.ArrayList<>();
        // Each child of the list is one row, and Flow.texts keeps only its shown, non-empty texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Flow.texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Fills the member's three steps (the ID first, as nothing prefills it) and types the OTP shown. */
    static PhoneOTP verify(VerifyIdentity verify, String id, String phone, String email) throws Exception {
        // Nothing prefills the ID on this path, so the field must be empty before typing.
        assertEquals("", ((EditText) verify.findViewById(R.id.edtIDCardNumber)).getText().toString());
        // Passing the field as the button makes Flow.type tap the field itself, so no other button
        // is pressed.
        Flow.type(verify, R.id.edtIDCardNumber, id, R.id.edtIDCardNumber);
        VerifyIdentityTest.steps(verify, phone, email);
        PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
        Flow.typeOnKeypad(phoneOtp, VerifyIdentityTest.otp());
        return phoneOtp;
    }

    @Test
    public void memberReverifiesFromGroupList() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            ProxyListActivity list = groupList();
            // The rejected member's row also carries the reason text besides its name and status.
            assertTrue(rowShows(list, "นายอนันต์ วงศ์ใหญ่", "ไม่อนุมัติ").contains("ภาพเซลฟี่ไม่ชัด / The selfie is unclear"));
            Flow.tapRow(list, R.id.lstProxy, "นางวันดี วงศ์ใหญ่");
            // Tapping this member's row must start no screen at all.
            assertEquals(null, shadowOf(list).getNextStartedActivity());
            Flow.tapRow(list, R.id.lstProxy, "นายอนันต์ วงศ์ใหญ่");
            PhoneOTP phoneOtp = verify(Flow.next(list, VerifyIdentity.class), "3700100456802", "0845671234", "anan@example.com");
            // PhoneOTP goes back with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes itself, so the
            // test resumes the list already open through returnTo instead of opening a new one.
            Intent back = Flow.started(phoneOtp, ProxyListActivity.class);
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            assertTrue(phoneOtp.isFinishing());
            Flow.returnTo(list);
            rowShows(list, "นายอนันต์ วงศ์ใหญ่", "รอตรวจสอบ");

            String held = StandIns.staff("verification", "account_id", "7605");
            // (?s) lets .* cross line ends; the record must hold status W, the typed ID, both
            // images as JPEG byte counts and group 7601, in that order.
            assertTrue(held, held.matches("(?s)status=W\n.*id_card=3700100456802\n.*img_card_id=jpeg \\d+ bytes\nimg_selfie=jpeg \\d+ bytes\ngroup_account_id=7601\n"));
            // Exactly one entry is sent under this key, joining 101, 7605 and 7601.
            assertEquals(List.of("101|7605|7601"), StandIns.sent("47003"));
        }
    }

    @Test
    public void addedMemberVerifies() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3101200456789", R.id.btnFinish);
            // With this ID, Login leads to VerifyStatus, not PINCode.
            VerifyStatus status = Flow.next(login, VerifyStatus.class);
            assertNotNull("no add button", AppHost.await(() -> status.findViewById(R.id.btnAddProxy).isShown() ? true : null));
            status.findViewById(R.id.btnAddProxy).performClick();
            // These are the MultiUser package's ParticipantType and Login, not the classes of the
            // same names in the main package.
            Activity types = Flow.next(status, com.quaberen.agmegm.MultiUser.ParticipantType.class);
            Flow.tapRow(types, R.id.lstParticipant, "ผู้ถือหุ้น");
            Activity holder = Flow.next(types, com.quaberen.agmegm.MultiUser.Login.class);
            Flow.type(holder, R.id.edtInput, "3101200456790", R.id.btnFinish);
            TermActivity terms = Flow.next(holder, TermActivity.class);
            WebView page = terms.findViewById(R.id.wvTerms);
            // The test fires the page-finished callback itself with the last loaded URL, then
            // waits for the checkbox to become enabled before tapping it.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            assertNotNull(AppHost.await(() -> terms.findViewById(R.id.imgChecker).isEnabled() ? true : null));
            terms.findViewById(R.id.imgChecker).performClick();
            terms.findViewById(R.id.btnFinish).performClick();
            VerifyIdentity verify = Flow.next(terms, VerifyIdentity.class);
            assertEquals(List.of("7015|101"), StandIns.sent("40090"));

            // On this path the ID comes in prefilled with the number typed on the MultiUser Login.
            assertEquals("3101200456790", ((EditText) verify.findViewById(R.id.edtIDCardNumber)).getText().toString());
            VerifyIdentityTest.steps(verify, "0845556666", "wichai@example.com");
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            Flow.typeOnKeypad(phoneOtp, VerifyIdentityTest.otp());
            ProxyListActivity list = Flow.next(phoneOtp, ProxyListActivity.class);
            // Finishing verification must also finish the VerifyStatus screen that started the
            // adding.
            assertTrue("the finish_activity broadcast leaves VerifyStatus open", status.isFinishing());
            rowShows(list, "นายวิชัย ศรีสุข", "รอตรวจสอบ");
            rowShows(list, "นางมาลี ศรีสุข", "รอตรวจสอบ");
            // The stored record for 7015 ends by linking it to group 7014.
            assertTrue(StandIns.staff("verification", "account_id", "7015").endsWith("group_account_id=7014\n"));
        }
    }

    @Test
    public void profileReverifyReturnsToProfile() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            ProxyListActivity list = groupList();
            rowShows(list, "นายอนันต์ วงศ์ใหญ่", "ไม่อนุมัติ");
            Flow.withText(list, "เข้าสู่การประชุม").performClick();
            // HubAccountTest.settled and tab open the hub's profile tab with its proxy list before
            // a row is tapped.
            Main hub = HubAccountTest.settled(Flow.next(list, Main.class));
            HubAccountTest.tab(hub, R.id.profile, R.id.lstProxyDetail);
            Flow.tapRow(hub, R.id.lstProxyDetail, "7605");
            View again = AppHost.await(() -> Flow.withText(hub, "ยืนยันตัวตนอีกครั้ง"));
            assertNotNull("no re-verify button", again);
            again.performClick();
            PhoneOTP phoneOtp = verify(Flow.next(hub, VerifyIdentity.class), "3700100456802", "0845671234", "anan@example.com");
            // From Profile, PhoneOTP finishes without starting any screen, unlike from the group
            // list, so the test returns to the hub itself.
            assertNotNull("PhoneOTP stays open", AppHost.await(() -> phoneOtp.isFinishing() ? true : null));
            assertEquals(null, shadowOf(phoneOtp).getNextStartedActivity());
            Flow.returnTo(hub);
            assertTrue("Profile does not show the group's list again", hub.findViewById(R.id.lstProxyDetail).isShown());
            assertTrue(StandIns.staff("verification", "account_id", "7605").startsWith("status=W\n"));
            // The one entry under this key carries 101, 7605, 7601 and 501 with an empty last
            // field.
            assertEquals(List.of("101|7605|7601|501|"), StandIns.sent("47005"));
        }
    }

    @Test
    public void memberMistakesAreRefused() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            ProxyListActivity list = groupList();
            Flow.tapRow(list, R.id.lstProxy, "นายอนันต์ วงศ์ใหญ่");
            VerifyIdentity verify = Flow.next(list, VerifyIdentity.class);
            Flow.type(verify, R.id.edtIDCardNumber, "3700100456802", R.id.edtIDCardNumber);
            Flow.type(verify, R.id.edtPhone, "0845671234", R.id.edtPhone);
            // An address with no dot after the @ must show the error text and leave secondButton
            // disabled.
            Flow.type(verify, R.id.edtEmail, "anan@example", R.id.edtEmail);
            assertNotNull(Flow.withText(verify, "*อีเมลไม่ถูกต้อง"));
            assertFalse(verify.findViewById(R.id.secondButton).isEnabled());

            // The correct steps are then filled in full, so the only mistake left is the OTP.
            VerifyIdentityTest.steps(verify, "0845671234", "anan@example.com");
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            VerifyIdentityTest.typeWrongOtp(phoneOtp);
            // A wrong OTP sends nothing under either key and leaves PhoneOTP open.
            assertEquals(List.of(), StandIns.sent("40054"));
            assertEquals(List.of(), StandIns.sent("47005"));
            assertFalse(phoneOtp.isFinishing());
        }
    }

    @Test
    public void signatureClosedThenDrawnIsSent() throws Exception {
        Map<String, String> condoGroup = new HashMap<>(SHOW_OTP);
        // The added keys put account 7303 under 7301's group with status D, so the condo account
        // logs in to a list showing that member.
        condoGroup.put("account.7301.status_multiuser", "Y");
        condoGroup.put("account.7303._group", "7301");
        condoGroup.put("account.7303.status", "D");
        try (StandIns standIns = new StandIns(condoGroup)) {
            ProxyListActivity list = groupList("Condominium", "ตัวอย่างคอนโด", "เจ้าของร่วม", "12/345", "111222");
            rowShows(list, "นางสาวพิมพ์ชนก ใจงาม", "ไม่อนุมัติ");
            Flow.tapRow(list, R.id.lstProxy, "นางสาวพิมพ์ชนก ใจงาม");
            VerifyIdentity verify = Flow.next(list, VerifyIdentity.class);
            Flow.type(verify, R.id.edtIDCardNumber, "3101000678905", R.id.edtIDCardNumber);
            VerifyIdentityTest.steps(verify, "0864445555", "pimchanok@example.com");
            // For this account the steps lead to Signature before PhoneOTP.
            Intent started = Flow.started(verify, Signature.class);
            Signature signature = (Signature) Flow.open(started);
            signature.findViewById(R.id.txtClose).performClick();
            // Closing without signing still hands Signature's result back to VerifyIdentity;
            // afterwards no loading dialog may remain shown.
            Flow.returnResult(verify, started, signature);
            assertFalse("the loading dialog stays over Next", ShadowDialog.getLatestDialog().isShowing());
            // Tapping Next again must reopen Signature for a second try.
            VerifyIdentityTest.next(verify);
            started = Flow.started(verify, Signature.class);
            signature = (Signature) Flow.open(started);
            VerifyIdentityTest.draw(signature.findViewById(R.id.signature_pad));
            signature.findViewById(R.id.btnAgree).performClick();
            Flow.returnResult(verify, started, signature);
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            Flow.typeOnKeypad(phoneOtp, VerifyIdentityTest.otp());
            Flow.started(phoneOtp, ProxyListActivity.class);

            String held = StandIns.staff("verification", "account_id", "7303");
            // The signature is stored as a PNG byte count, placed after the group ID.
            assertTrue(held, held.matches("(?s)status=W\n.*img_selfie=jpeg \\d+ bytes\ngroup_account_id=7301\nsignature=png \\d+ bytes\n"));
        }
    }
}
