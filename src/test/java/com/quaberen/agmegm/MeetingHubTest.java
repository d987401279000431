/*
 * Drives the meeting hub end to end under Robolectric: each test logs in through Flow, works the
 * agenda list, tabs, dialogs and PIN screen as a user would, and then checks both the screen and
 * what StandIns recorded or serves back as report pages. The static helpers are shared by all
 * tests. agendaRow finds a row by scrolling. choice and holderRow pick buttons inside it.
 * confirmWithPin completes the PIN round trip that a tapped choice starts. The await helpers poll
 * until the screen or a fetched page shows the expected value, because votes and registration land
 * asynchronously.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaberen.agmegm.Dialog.ApproveVoteDialog;
import com.quaberen.agmegm.Dialog.OpenRegisterDialog;
import com.quaberen.agmegm.Dialog.WarningRegisterDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.MeetingReport;
import com.quaberen.agmegm.Mainagm.PINCodeAGM;
import com.quaberen.agmegm.Mainagm.ReportAgendaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The meeting hub (Mainagm/Main) past the login chain: its tabs, the agenda list, voting with the
 * PIN, per holder and by ranking, registering from the hub, and the result and attendance pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingHubTest {
    /**
     * Choice labels are matched by exact text in choice, but only as substrings inside report
     * cells and row texts.
     */
    static final String APPROVE = "เห็นด้วย/Approve";
    static final String DISAPPROVE = "ไม่เห็นด้วย/Disapprove";
    /**
     * Agenda titles are matched with contains, so each must be distinct enough not to hit another
     * row's text.
     */
    static final String MINUTES = "รับรองรายงานการประชุมสามัญผู้ถือหุ้นประจำปี 2567";
    static final String STATEMENTS = "อนุมัติงบการเงินประจำปี 2567";
    static final String DIVIDEND = "อนุมัติการจ่ายเงินปันผล";
    static final String DIRECTORS = "เลือกตั้งกรรมการแทนกรรมการที่ออกตามวาระ";

    /**
     * Runs before every test so each one starts from a fresh app process; the hub helpers assume
     * nothing carries over from the last test.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as a shareholder of the listed company's meeting and returns the hub. */
    static Main hub(String id, String pin) throws Exception {
        // Each test that needs a shareholder hub picks its account by the id and PIN passed here;
        // the meeting, company and role stay fixed.
        return Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", id, pin);
    }

    /** Scrolls the agenda list to the row that shows the text, as a user does, and returns it. */
    static View agendaRow(Main hub, String text) throws InterruptedException {
        // Waits for a shown lstVote list with more than one item, so the search below does not run
        // against an empty or still-loading adapter.
        RecyclerView list = (RecyclerView) AppHost.await(() -> Flow.find(hub.getWindow().getDecorView(),
                v -> v.getId() == R.id.lstVote && v.isShown() && ((RecyclerView) v).getAdapter().getItemCount() > 1));
        assertNotNull("no agenda list", list);
        // Only rows that are laid out exist as children, so each position is scrolled to and the
        // main looper idled before the visible children are searched; a row off screen would
        // otherwise never be found.
        View row = AppHost.await(() -> {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // The text must sit in a shown TextView and is matched with contains, so a
                    // title prefix or a label such as a vote count line is enough to locate the
                    // row.
                    if (Flow.find(list.getChildAt(i), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null) {
                        return list.getChildAt(i);
                    }
                }
            }
            return null;
        });
        assertNotNull("no agenda row shows " + text, row);
        return row;
    }

    /** The shown choice (radio button or check box) in the view tree with the text. */
    static CompoundButton choice(View root, String text) {
        // Exact equals, not contains, so a candidate or holder label that is a prefix of another
        // is not confused; failing prints every text under root to help locate the mismatch.
        View found = Flow.find(root, v -> v instanceof CompoundButton && v.isShown() && ((TextView) v).getText().toString().equals(text));
        assertNotNull("no choice " + text + " among " + Flow.texts(root), found);
        return (CompoundButton) found;
    }

    /** Types the PIN on the PIN screen that the tapped choice opened and hands its answer back. */
    static void confirmWithPin(Main hub, String pin) throws Exception {
        // Must follow a tap that opens the PIN screen: the intent the hub started is taken,
        // checked to be PINCodeAGM, and its result is fed back to the hub after typing.
        Intent toPin = Flow.started(hub);
        assertEquals(PINCodeAGM.class.getName(), toPin.getComponent().getClassName());
        PINCodeAGM pinScreen = (PINCodeAGM) Flow.open(toPin);
        Flow.typePin(pinScreen, pin);
        Flow.returnResult(hub, toPin, pinScreen);
    }

    /** Waits until the agenda row shows the choice checked (or not). */
    static void awaitChecked(Main hub, String row, String choice, boolean checked) throws InterruptedException {
        // Retries the whole lookup each time, because list rows are rebound after a vote and a
        // view found earlier may no longer show the current state.
        assertNotNull(choice + " of " + row + " is not " + (checked ? "checked" : "unchecked"),
                AppHost.await(() -> {
                    try {
                        return choice(agendaRow(hub, row), choice).isChecked() == checked ? true : null;
                    } catch (AssertionError | InterruptedException e) {
                        return null;
                    }
                }));
    }

    /** The page at the URL, read over HTTPS from the stand-in. */
    static String page(String url) throws Exception {
        // Reads the whole response into memory and decodes it as UTF-8 so the Thai labels in
        // report cells compare equal to the constants.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The agenda's vote report once it shows the cell (the vote is stored after the screen shows it). */
    static String report(String cell) throws Exception {
        // A one-element array lets the lambda keep the last fetched page, since a local captured
        // by a lambda must be effectively final.
        String[] last = {""};
        AppHost.await(() -> {
            try {
                // Fetch errors are swallowed and retried, because the report may not answer until
                // the vote has been stored.
                last[0] = page("https://localhost:8443/MeetingDetail/MeetingAgendaVote.aspx?agenda_id=3&agenda_sub_id=0&meeting_id=101");
            } catch (Exception e) {
                return null;
            }
            return last[0].contains(cell) ? true : null;
        });
        // Returns the last page even when the cell never appeared, so the caller's assertTrue
        // prints what the report did show.
        return last[0];
    }

    @Test
    public void hubOpensWithTabs() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            BottomNavigationView nav = hub.findViewById(R.id.nav);
            List<String> tabs = new ArrayList<>();
            // The proxy tab's visibility is set only after the hub loads, so the titles are read
            // after it turns visible; reading earlier would give a shorter list.
            assertNotNull(AppHost.await(() -> nav.getMenu().findItem(R.id.proxy).isVisible() ? true : null));
            Menu menu = nav.getMenu();
            // Only visible items are collected, in menu order, and compared as an ordered list.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    tabs.add(menu.getItem(i).getTitle().toString());
                }
            }
            assertEquals(List.of("วาระ", "เอกสาร", "มีเดีย", "มอบฉันทะ", "โปรไฟล์"), tabs);
            assertEquals(R.id.agenda, nav.getSelectedItemId());
            assertNotNull(agendaRow(hub, STATEMENTS));
        }
    }

    @Test
    public void agendaListed() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            // The minutes row is already voted: Approve is checked and disabled, while the
            // statements row below is open and unchecked.
            assertTrue(Flow.texts(agendaRow(hub, MINUTES)).contains("จำนวนหุ้นทั้งหมด : 15,000"));
            assertTrue(choice(agendaRow(hub, MINUTES), APPROVE).isChecked());
            assertFalse(choice(agendaRow(hub, MINUTES), APPROVE).isEnabled());
            assertTrue(Flow.texts(agendaRow(hub, "รับทราบผลการดำเนินงานประจำปี 2567")).contains(hub.getString(R.string.to_know_th)));
            assertTrue(choice(agendaRow(hub, STATEMENTS), APPROVE).isEnabled());
            assertFalse(choice(agendaRow(hub, STATEMENTS), APPROVE).isChecked());
            View directors = agendaRow(hub, DIRECTORS);
            // The directors row states a limit of two picks; the two choice calls only assert that
            // those candidates are shown.
            assertTrue(Flow.texts(directors).contains("ลงคะแนนได้สูงสุด 2 ตัวเลือก"));
            choice(directors, "นายประเสริฐ วงศ์ใหญ่ (Mr. Prasert Wongyai)");
            choice(directors, "นายธนา รุ่งเรือง (Mr. Thana Rungruang)");
        }
    }

    @Test
    public void voteWithPinCounted() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            choice(agendaRow(hub, STATEMENTS), APPROVE).performClick();
            confirmWithPin(hub, "123456");
            awaitChecked(hub, STATEMENTS, APPROVE, true);
            // One message under 47009 is expected per confirmed choice here; the report then shows
            // the account's 15000 shares, matching the 15,000 in the row text, under Approve.
            assertEquals(1, StandIns.sent("47009").size());
            String report = report("<td>" + APPROVE + "</td><td>15000</td>");
            assertTrue(report, report.contains("<td>" + APPROVE + "</td><td>15000</td>"));
        }
    }

    @Test
    public void votePerHolder() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            // This account has more than one holder row inside an agenda row, so votes can be cast
            // per holder through the subVotes rows.
            Main hub = hub("3100600789012", "864209");
            // Flow.touch is used for the holder's own choice rather than performClick, so the tap
            // goes through the holder row's touch handling.
            Flow.touch(choice(holderRow(agendaRow(hub, STATEMENTS), "นาย วีระ ทองดี (บัญชีที่ 2)"), DISAPPROVE));
            confirmWithPin(hub, "864209");
            assertNotNull("the second holder's vote is not shown", AppHost.await(() -> {
                try {
                    View row = agendaRow(hub, STATEMENTS);
                    // Only the second account's Disapprove may be checked; the first holder,
                    // matched by its exact shorter title, must stay unchecked.
                    return choice(holderRow(row, "นาย วีระ ทองดี (บัญชีที่ 2)"), DISAPPROVE).isChecked()
                            && !choice(holderRow(row, "นาย วีระ ทองดี"), DISAPPROVE).isChecked() ? true : null;
                } catch (AssertionError | InterruptedException e) {
                    return null;
                }
            }));
            String report = report("<td>" + DISAPPROVE + "</td><td>5000</td>");
            assertTrue(report, report.contains("<td>" + DISAPPROVE + "</td><td>5000</td>"));

            // A choice on the agenda row itself is then confirmed with the same PIN; the second
            // holder's row follows it to Approve and the report's Approve cell reaches 25000.
            choice(agendaRow(hub, STATEMENTS), APPROVE).performClick();
            confirmWithPin(hub, "864209");
            awaitChecked(hub, STATEMENTS, APPROVE, true);
            assertTrue(choice(holderRow(agendaRow(hub, STATEMENTS), "นาย วีระ ทองดี (บัญชีที่ 2)"), APPROVE).isChecked());
            report = report("<td>" + APPROVE + "</td><td>25000</td>");
            assertTrue(report, report.contains("<td>" + APPROVE + "</td><td>25000</td>"));
            // Each path, per holder and for the whole row, is expected to have sent exactly one
            // message under its own code.
            assertEquals(1, StandIns.sent("47009").size());
            assertEquals(1, StandIns.sent("47007").size());
        }
    }

    @Test
    public void offlineUserVotes() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Activity login = OtpPinTest.offlineLogin(Flow.start(), "offline01", "Pass9999");
            // The first password is wrong, so a toast shows and the login screen stays open for a
            // second try.
            assertEquals("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง / Wrong username or password", AppHost.await(ShadowToast::getTextOfLatestToast));
            Flow.type(login, R.id.edtPassword, "Pass1234", R.id.btnFinish);
            Activity pinCode = Flow.next(login, PINCode.class);
            Flow.typePin(pinCode, "975310");
            Main hub = Flow.next(pinCode, Main.class);
            // The offline account's row shows 700 shares, and the report later expects the same
            // 700 under Approve.
            assertTrue(Flow.texts(agendaRow(hub, STATEMENTS)).contains("จำนวนหุ้นทั้งหมด : 700"));
            choice(agendaRow(hub, STATEMENTS), APPROVE).performClick();
            confirmWithPin(hub, "975310");
            awaitChecked(hub, STATEMENTS, APPROVE, true);
            // The recorded message is passed as the failure text, so a wrong suffix prints the
            // whole payload.
            assertTrue(StandIns.sent("47009").get(0), StandIns.sent("47009").get(0).endsWith("|6001"));
            String report = report("<td>" + APPROVE + "</td><td>700</td>");
            assertTrue(report, report.contains("<td>" + APPROVE + "</td><td>700</td>"));
        }
    }

    /** The holder's own vote row (a SubVote) inside an agenda row. */
    static View holderRow(View agendaRow, String holder) {
        // Matches the holder title exactly inside the subVotes container, then climbs parents so
        // the whole holder row is returned, not just its title.
        View found = Flow.find(agendaRow.findViewById(R.id.subVotes), v -> v.getId() == R.id.txtUserTitle && ((TextView) v).getText().toString().equals(holder));
        assertNotNull("no vote row of " + holder, found);
        // Stops at the view whose parent is the subVotes LinearLayout, i.e. the direct child that
        // holds the holder's title and choices.
        while (!(found.getParent() instanceof android.widget.LinearLayout && ((View) found.getParent()).getId() == R.id.subVotes)) {
            found = (View) found.getParent();
        }
        return found;
    }

    @Test
    public void rankingVote() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            String[] candidates = {"นายประเสริฐ วงศ์ใหญ่ (Mr. Prasert Wongyai)", "นางสาวกมลา สุขเจริญ (Ms. Kamala Sukcharoen)"};
            // Each pick is its own vote: a tap, a PIN round trip and a wait until that candidate
            // shows checked before the next.
            for (String candidate : candidates) {
                choice(agendaRow(hub, DIRECTORS), candidate).performClick();
                confirmWithPin(hub, "123456");
                awaitChecked(hub, DIRECTORS, candidate, true);
            }
            assertFalse(choice(agendaRow(hub, DIRECTORS), "นายธนา รุ่งเรือง (Mr. Thana Rungruang)").isChecked());
            assertEquals(2, StandIns.sent("42028").size());

            // A third pick is over choice_number: the app refuses it without asking for the PIN.
            choice(agendaRow(hub, DIRECTORS), "นายธนา รุ่งเรือง (Mr. Thana Rungruang)").performClick();
            assertNotNull(AppHost.await(() -> Flow.withText(hub, hub.getString(R.string.maximum_vote_th))));
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
            // Still two messages under 42028 after the refused pick, so nothing went out for it.
            assertEquals(2, StandIns.sent("42028").size());
        }
    }

    @Test
    public void registerFromHub() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("3101200456781", "135790");
            // This account is not registered, so a register dialog shows when the hub opens; its
            // second button registers.
            OpenRegisterDialog dialog = registerDialog(null);
            dialog.findViewById(R.id.secondButton).performClick();
            // Registration is confirmed by the header row's vote count turning 3,200 rather than
            // by reading the dialog.
            awaitVotes(hub, "3,200");
            assertEquals(1, StandIns.sent("47006").size());
            choice(agendaRow(hub, STATEMENTS), APPROVE).performClick();
            confirmWithPin(hub, "135790");
            awaitChecked(hub, STATEMENTS, APPROVE, true);
        }
    }

    @Test
    public void registerWithSignature() throws Exception {
        // The meeting setting for signatures makes registration open the Signature screen before
        // anything is sent.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.signature", "Y"))) {
            Main hub = hub("3101200456781", "135790");
            registerDialog(null).findViewById(R.id.secondButton).performClick();
            Intent toSign = Flow.started(hub);
            assertEquals(Signature.class.getName(), toSign.getComponent().getClassName());
            Signature sign = (Signature) Flow.open(toSign);
            // The pad must be touched before Agree, so there is a drawn signature to send with the
            // registration.
            Flow.touch(sign.findViewById(R.id.signature_pad));
            sign.findViewById(R.id.btnAgree).performClick();
            Flow.returnResult(hub, toSign, sign);
            awaitVotes(hub, "3,200");
            // The log is checked for the registration payload with the signature data appended
            // after the fields shown.
            assertTrue(Files.readString(Paths.get("target/standin.log")).contains("cmd 47006 [501|101|7003|1|iVBOR"));
        }
    }

    @Test
    public void registerWithoutSignatureAfterKyc() throws Exception {
        // With registration after KYC the signature step is skipped even though signatures are on,
        // so no Signature screen is handled here.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.signature", "Y", "meeting.101.register_after_kyc", "Y"))) {
            Main hub = hub("3101200456781", "135790");
            registerDialog(null).findViewById(R.id.secondButton).performClick();
            awaitVotes(hub, "3,200");
            // The payload matches the signature case up to the last field, which is empty here.
            assertEquals(List.of("501|101|7003|1|"), StandIns.sent("47006"));
        }
    }

    /** Waits until the agenda header shows the account's number of votes. */
    static void awaitVotes(Main hub, String votes) throws InterruptedException {
        // The vote count sits in the header row found by its label, read from txtVote and compared
        // exactly, with separators as shown.
        assertNotNull("the header does not show " + votes + " votes", AppHost.await(() -> {
            try {
                return ((TextView) agendaRow(hub, "จำนวนเสียง :").findViewById(R.id.txtVote)).getText().toString().equals(votes) ? true : null;
            } catch (AssertionError | InterruptedException e) {
                return null;
            }
        }));
    }

    /** Waits for a register dialog other than the given one and returns it. */
    static OpenRegisterDialog registerDialog(Dialog other) throws InterruptedException {
        // The dialog must be the latest one, an OpenRegisterDialog, not the given one and still
        // showing; passing null accepts the first one, and passing the last one found waits for a
        // new one.
        Dialog dialog = AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof OpenRegisterDialog
                && ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no register dialog", dialog);
        return (OpenRegisterDialog) dialog;
    }

    @Test
    public void registrationMistakes() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("3101200456781", "135790");
            OpenRegisterDialog first = registerDialog(null);

            // Unregistered: a choice asks to register and sends nothing.
            choice(agendaRow(hub, STATEMENTS), APPROVE).performClick();
            // While unregistered, a choice opens another register dialog instead of the PIN
            // screen, and nothing under 47009 or 47007 is sent.
            OpenRegisterDialog second = registerDialog(first);
            assertEquals(0, StandIns.sent("47009").size() + StandIns.sent("47007").size());
            assertEquals(null, shadowOf(hub).getNextStartedActivity());

            // Registration closed meanwhile: the reason is shown.
            StandIns.staff("registration", "meeting_id", "101", "open", "N");
            second.findViewById(R.id.secondButton).performClick();
            // A fresh register dialog shows again next to the closed message, and the header stays
            // at 0 votes.
            registerDialog(second);
            assertNotNull(AppHost.await(() -> Flow.withText(hub, "ปิดการลงทะเบียนแล้ว / Registration is closed")));
            awaitVotes(hub, "0");
        }
    }

    @Test
    public void registrationNotOpenShowsItsDate() throws Exception {
        // With the meeting's register status set to N, the hub shows a WarningRegisterDialog in
        // place of the register dialog.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.time_register_status", "N"))) {
            hub("3101200456781", "135790");
            Dialog dialog = AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof WarningRegisterDialog ? ShadowDialog.getLatestDialog() : null);
            assertNotNull("no warning that registration is not open", dialog);
            String subject = ((TextView) dialog.findViewById(R.id.txtSubject)).getText().toString();
            // Both the opening date and the time must appear in the subject text.
            assertTrue(subject, subject.contains("10-04-2025") && subject.contains("08:00"));
        }
    }

    @Test
    public void voteConfirmedWithoutPinWhenTheMeetingSkipsIt() throws Exception {
        // The skip setting replaces the PIN screen with an ApproveVoteDialog; its second button
        // confirms the vote.
        try (StandIns standIns = new StandIns(Map.of("config.skip_pin_vote", "Y"))) {
            Main hub = hub("1101700230708", "123456");
            choice(agendaRow(hub, STATEMENTS), DISAPPROVE).performClick();
            Dialog dialog = AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ApproveVoteDialog ? ShadowDialog.getLatestDialog() : null);
            assertNotNull("no vote confirmation", dialog);
            dialog.findViewById(R.id.secondButton).performClick();
            awaitChecked(hub, STATEMENTS, DISAPPROVE, true);
            // No activity started, so the PIN screen never opened, yet one message under 47009
            // went out.
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
            assertEquals(1, StandIns.sent("47009").size());
        }
    }

    @Test
    public void voteMistakes() throws Exception {
        // This setting is what the first awaitChecked relies on: the statements row starts with
        // Approve already checked.
        try (StandIns standIns = new StandIns(Map.of("vote.9001.3_0", "1"))) {
            Main hub = hub("1101700230708", "123456");
            // The current choice again: "selected", nothing asked.
            awaitChecked(hub, STATEMENTS, APPROVE, true);
            // Tapping the checked choice again only shows the selected message and starts no PIN
            // screen.
            choice(agendaRow(hub, STATEMENTS), APPROVE).performClick();
            assertNotNull(AppHost.await(() -> Flow.withText(hub, hub.getString(R.string.selected_th))));
            assertEquals(null, shadowOf(hub).getNextStartedActivity());

            // A wrong PIN: nothing is sent and the stored choice stays.
            choice(agendaRow(hub, STATEMENTS), DISAPPROVE).performClick();
            // A PIN that does not match leaves Approve checked and sends nothing under 47009.
            confirmWithPin(hub, "111111");
            awaitChecked(hub, STATEMENTS, APPROVE, true);
            assertEquals(0, StandIns.sent("47009").size());

            // Back from the PIN screen: no answer, nothing sent.
            choice(agendaRow(hub, STATEMENTS), DISAPPROVE).performClick();
            Intent toPin = Flow.started(hub);
            PINCodeAGM pinScreen = (PINCodeAGM) Flow.open(toPin);
            // Backing out of the PIN screen still hands its result to the hub, which must treat it
            // as no answer.
            pinScreen.onBackPressed();
            Flow.returnResult(hub, toPin, pinScreen);
            awaitChecked(hub, STATEMENTS, APPROVE, true);
            assertEquals(0, StandIns.sent("47009").size());

            // One vote only: a second one is refused on the device.
            choice(agendaRow(hub, DIVIDEND), APPROVE).performClick();
            confirmWithPin(hub, "123456");
            awaitChecked(hub, DIVIDEND, APPROVE, true);
            choice(agendaRow(hub, DIVIDEND), DISAPPROVE).performClick();
            assertNotNull(AppHost.await(() -> Flow.withText(hub, hub.getString(R.string.already_voted_th))));
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
            // Only the dividend vote counts toward 47009; none of the refused attempts above added
            // one.
            assertEquals(1, StandIns.sent("47009").size());
        }
    }

    @Test
    public void agendaResultPage() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            // The detail button on the minutes row opens ReportAgendaActivity, whose web view URL
            // carries agenda 1, level 1 and meeting 101.
            agendaRow(hub, MINUTES).findViewById(R.id.btnDetail).performClick();
            String url = loadedUrl(Flow.next(hub, ReportAgendaActivity.class));
            assertTrue(url, url.startsWith("https://localhost:8443/MeetingDetail/MeetingAgendaVote.aspx?agenda_id=1&level=1&meeting_id=101"));
            String report = page(url);
            // The result page lists each choice with its total: 135000 Approve, 8000 Disapprove,
            // 5000 Abstain.
            assertTrue(report, report.contains("<td>" + APPROVE + "</td><td>135000</td>")
                    && report.contains("<td>" + DISAPPROVE + "</td><td>8000</td>")
                    && report.contains("<td>งดออกเสียง/Abstain</td><td>5000</td>"));
        }
    }

    @Test
    public void attendanceReport() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            // The document button sits in the header row, found by its vote label.
            agendaRow(hub, "จำนวนเสียง :").findViewById(R.id.btnDocument).performClick();
            MeetingReport report = Flow.next(hub, MeetingReport.class);
            String all = loadedUrl(report);
            // The first load counts all online shareholders: 7 with 169000 shares on the page.
            assertTrue(all, all.contains("meeting_id=101&shareholderonline=7&"));
            assertTrue(page(all).contains(": 7, 169000"));

            // The before-meeting button reloads the same web view with param=1, and the page then
            // shows 6 with 161000 shares.
            report.findViewById(R.id.btn_before_meeting).performClick();
            String atStart = loadedUrl(report);
            assertTrue(atStart, atStart.contains("&param=1&"));
            assertTrue(page(atStart).contains(": 6, 161000"));
        }
    }

    @Test
    public void observerSeesTheAgendaList() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            // An observer logs in by phone number and the PIN screen is only checked as started,
            // not used.
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
            Flow.type(login, R.id.edtInput, "0811112222", R.id.btnFinish);
            Flow.started(login, PINCode.class);
            // The PIN screen opens the meeting's terms for an observer who has not accepted them.
            CompanyTerm terms = (CompanyTerm) Flow.open(new Intent(login, CompanyTerm.class));
            // The check box stays disabled until the terms have loaded, so it is clicked only once
            // it turns enabled.
            assertNotNull("the box stays off", AppHost.await(() -> terms.findViewById(R.id.termCheck).isEnabled() ? true : null));
            terms.findViewById(R.id.termCheck).performClick();
            terms.findViewById(R.id.btnFinish).performClick();
            Main hub = Flow.next(terms, Main.class);
            View minutes = agendaRow(hub, MINUTES);
            // An observer's rows show no radio button or check box, yet every agenda row, later
            // ones included, is still listed.
            assertNull("an observer is offered a choice", Flow.find(minutes, v -> v instanceof CompoundButton));
            assertNotNull(agendaRow(hub, DIRECTORS));
            assertNotNull(agendaRow(hub, "การประชุมสามัญผู้ถือหุ้นประจำปี 2568"));
            // The first message under 43029 carries only the meeting id; none under 47008 or 47010
            // is sent for an observer.
            assertEquals(List.of("101"), StandIns.sent("43029").subList(0, 1));
            assertEquals(0, StandIns.sent("47008").size() + StandIns.sent("47010").size());
        }
    }

    /** The URL that the screen's web view last loaded, once it has loaded one. */
    static String loadedUrl(android.app.Activity screen) throws InterruptedException {
        // Finds any WebView in the screen and returns the URL its shadow last loaded, null until
        // one exists and has loaded.
        String url = AppHost.await(() -> {
            WebView web = (WebView) Flow.find(screen.getWindow().getDecorView(), v -> v instanceof WebView);
            return web == null ? null : shadowOf(web).getLastLoadedUrl();
        });
        assertNotNull("no page loaded", url);
        // Spaces are encoded as %20 so the result can be opened by page and compared against
        // encoded query parts.
        return url.replace(" ", "%20");
    }
}
