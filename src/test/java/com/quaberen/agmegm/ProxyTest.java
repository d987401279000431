/*
 * Drives the proxy screens under Robolectric, with a StandIns backend per test whose received
 * requests are read back through StandIns.sent and whose stored records are read through
 * StandIns.staff. Helpers log into the hub's Proxy tab or into the proxy holder's own login, read
 * the texts the tab shows, get past terms pages by firing the WebView's page-finished callback,
 * and answer the file chooser with JPEG and PDF bytes made in memory. The step helpers wait for
 * the step's dialogs to close and for Next to turn on before tapping it, so the upload steps run
 * in the order a user takes. Tests cover giving and cancelling a proxy, the staff's review, group
 * lists and the proxy holder's document submission.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.viewpager2.widget.ViewPager2;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.PINCodeAGM;
import com.quaberen.agmegm.Mainagm.proxy.ProxyWaitConfirm;
import com.quaberen.agmegm.Mainagm.proxy.ProxyTerms;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyStep;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.proxydirect.ProxyDirect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Proxies against the backend stand-in: a shareholder gives a proxy to an independent director
 * from the hub's Proxy tab and cancels it, a proxy holder sends its documents, a group lists,
 * removes and adds proxies; with the rules and the staff's review that these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {

    /**
     * Gives every test its own AppHost.startProcess call before anything else runs.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as a shareholder of meeting 101 and opens the hub's Proxy tab; returns the hub. */
    static Main proxyTab(String id, String pin) throws Exception {
        // Logs in with the ID and PIN through Flow.toHub and lands on the hub Main.
        Main hub = Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", id, pin);
        ViewPager2 pages = hub.findViewById(R.id.viewPagerTabSelect);
        // Waits until the ViewPager2 has its adapter, so the bottom-bar tap below has tabs to
        // switch between.
        assertNotNull("the hub set up no tabs", AppHost.await(() -> pages.getAdapter() != null ? true : null));
        // The tab is tapped by its bottom-bar item id.
        tap(hub, R.id.proxy);
        return hub;
    }

    /** Taps the tab of the hub's bottom bar once the bar shows it. */
    static void tap(Main hub, int itemId) throws InterruptedException {
        // The bar item may not exist or show yet right after a switch, so the wait needs the view
        // both present and shown.
        View item = AppHost.await(() -> {
            View v = hub.findViewById(itemId);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull("the hub shows no tab " + itemId, item);
        item.performClick();
        // Idling lets the tab switch and any fragment work it posts finish before the caller reads
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view with the text, in a dialog or the activity, once it shows. */
    static void tap(Activity activity, String text) throws InterruptedException {
        // Looks in the activity and its dialogs through Flow.withText; a timeout fails with the
        // missing text.
        View view = AppHost.await(() -> Flow.withText(activity, text));
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the Proxy tab shows, once it shows the given one. */
    static List<String> shown(Main hub, String text) throws InterruptedException {
        // Reads the ViewPager2's texts, which hold the shown tab's page.
        View page = hub.findViewById(R.id.viewPagerTabSelect);
        List<String> texts = AppHost.await(() -> {
            // On each poll the shown choice list is laid out again, so rows added since the last
            // poll are present when the texts are read.
            View list = Flow.find(page, v -> v.getId() == R.id.lstChoice && v.isShown());
            if (list != null) {
                Flow.layOut(list);
            }
            List<String> t = Flow.texts(page);
            // Returns the whole page's texts, not only the matching one, so callers can check
            // other lines of the same card.
            return t.stream().anyMatch(s -> s.contains(text)) ? t : null;
        });
        assertNotNull("the Proxy tab does not show " + text + ": " + Flow.texts(page), texts);
        return texts;
    }

    /** Reads the proxy terms on ProxyTerms, ticks the box and goes on to ProxyStep. */
    static ProxyStep acceptTerms(ProxyTerms terms) throws Exception {
        View box = terms.findViewById(R.id.termCheck);
        WebView page = terms.findViewById(R.id.wvTerms);
        // The page must be the meeting's Thai proxy terms with a version parameter; the URL is the
        // failure message.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith("https://localhost:8443/Document_For_App/Doc/101/term_proxy_TH.html?v="));
        // The terms box stays off until the page has been read.
        assertFalse("the terms box is on before the page is read", ((com.quaberen.agmegm.classes.ImageCheckBox) box).getEnabled());
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand as
        // if the page had loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        AppHost.await(() -> ((com.quaberen.agmegm.classes.ImageCheckBox) box).getEnabled() ? true : null);
        // Next stays off until the box is ticked.
        assertFalse(terms.findViewById(R.id.btnNext).isEnabled());
        // The tick goes on imgChecker, the clickable part of the box.
        terms.findViewById(R.id.imgChecker).performClick();
        terms.findViewById(R.id.btnNext).performClick();
        return Flow.next(terms, ProxyStep.class);
    }

    /** A JPEG photo, as a camera saves one. */
    static byte[] jpeg() throws Exception {
        // 640 by 400 RGB with a filled rectangle, encoded by ImageIO as JPEG, so uploads carry
        // real JPEG bytes that the staff record lists as jpeg.
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(160, 100, 320, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page PDF document with the text. */
    static byte[] pdf(String text) throws Exception {
        // iText writes a single paragraph into the stream; closing the document completes the PDF
        // before the bytes are taken.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(text));
        document.close();
        return out.toByteArray();
    }

    /** A one-page PDF that asks for a password none of its readers is given. */
    static byte[] lockedPdf() {
        String key = "00".repeat(32);
        // Hand-written PDF whose trailer points to a Standard-filter Encrypt dictionary, so
        // readers treat it as password protected; passwordPdfIsNotKept uploads it.
        return ("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Kids[]/Count 0>> endobj\n"
                + "3 0 obj <</Filter/Standard/V 1/R 2/O<" + key + ">/U<" + key + ">/P -4>> endobj\n"
                + "trailer <</Root 1 0 R/Encrypt 3 0 R/ID[<" + key + "><" + key + ">]>>\n%%EOF\n").getBytes();
    }

    /**
     * Taps the button that adds a file, allows reading pictures when asked, chooses the option of
     * the file chooser and answers the screen that it opens with the file, waiting until the file
     * is saved (the loading closes); returns that request.
     */
    static Intent pick(Activity activity, int buttonId, String option, String name, byte[] content) throws Exception {
        // The add button may not exist or show yet on the step, so the wait needs it present and
        // shown.
        View button = AppHost.await(() -> {
            View v = activity.findViewById(buttonId);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull("no button to add a file", button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking leaves the intent in place, so when the click did not ask for a permission the
        // queue is untouched.
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            // Taking the permission request off the queue keeps later Flow.started checks from
            // seeing it instead of the screen they expect.
            shadowOf(activity).getNextStartedActivity();
            Flow.answerPermissions(activity, true);
        }
        // From all shown dialogs, keeps the last showing AlertDialog with a list view, which is
        // the file chooser just opened.
        ListView list = AppHost.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null)
                .map(d -> ((AlertDialog) d).getListView()).reduce((first, last) -> last).orElse(null));
        assertNotNull("no file chooser", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The option's label must equal the text exactly.
            if (list.getAdapter().getItem(i).toString().equals(option)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // AppHost.answerPicker gives the intent the app started for the option;
                // proxyToDirector checks that the photo option opens CameraX.
                Intent request = AppHost.answerPicker(activity, name, content);
                // Done once no showing dialog holds a ProgressBar, so the file has been saved
                // before the caller taps Next.
                AppHost.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                        && Flow.find(d.getWindow().getDecorView(), v -> v instanceof ProgressBar) != null) ? null : true);
                return request;
            }
        }
        // Reached only when no item of the chooser has the label.
        throw new AssertionError("no option " + option);
    }

    /** Taps the step's Next (or Finish), waiting for it to be on and for the step's dialogs (a file being saved) to close. */
    static void next(Activity step) throws InterruptedException {
        // On these steps secondButton is Next or Finish.
        View next = step.findViewById(R.id.secondButton);
        assertNotNull("Next stays off", AppHost.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Any showing dialog owned by the step, such as a file still being saved, keeps
                // the wait going even if Next is already on.
                if (d.isShowing() && d.getOwnerActivity() == step) {
                    return null;
                }
            }
            return next.isEnabled() ? true : null;
        }));
        // The click only comes after the wait, when Next is on and the step shows no dialog.
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the first step, chooses the proxy form and the director whose name is shown. */
    static void chooseDirector(ProxyStep step, int form, String director) throws InterruptedException {
        // Entry 0 is not a director (selecting it turns Next off in nextRulesAndAllDocumentsStep),
        // so the list is ready only with more than one entry.
        Spinner names = AppHost.await(() -> {
            Spinner s = step.findViewById(R.id.spnName);
            return s != null && s.getCount() > 1 ? s : null;
        });
        assertNotNull("no directors listed", names);
        // The proxy form is chosen before the director.
        step.findViewById(form).performClick();
        for (int i = 1; i < names.getCount(); i++) {
            // A row matches either by its view's toString holding the name or by its text being
            // equal to it; the loop starts at 1 to skip entry 0.
            if (names.getAdapter().getView(i, null, names).toString().contains(director)
                    || ((TextView) names.getAdapter().getView(i, null, names)).getText().toString().equals(director)) {
                names.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no director " + director);
    }

    /** Chooses the way of sending documents on the dialog that Next opens on the first step. */
    static void chooseDocuments(androidx.fragment.app.FragmentActivity step, int choice) throws InterruptedException {
        // Next on the first step opens the choice of documents instead of moving on.
        next(step);
        // The choice is a DialogFragment tagged "dialog" under the child fragment manager of the
        // fragment in fragmentContent.
        DialogFragment shown = (DialogFragment) step.getSupportFragmentManager().findFragmentById(R.id.fragmentContent)
                .getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull("no choice of documents", shown);
        shown.requireView().findViewById(choice).performClick();
        // Ticks the choice, then confirms with the dialog's own secondButton.
        shown.requireView().findViewById(R.id.secondButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void proxyToDirector() throws Exception {
        // No overrides, so the server sends no OTP dialogs and no such screen is met here.
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = proxyTab("3102000111223", "314159");
            shown(hub, "กรรมการอิสระ");
            Flow.tapRow(hub, R.id.lstChoice, "กรรมการอิสระ");
            ProxyStep step = acceptTerms(Flow.next(hub, ProxyTerms.class));
            chooseDirector(step, R.id.choice2, "นางสาวอรพรรณ สุจริต");
            // Code 40113 was called once, with the meeting and the logged-in person, while the
            // directors were listed.
            assertEquals(List.of("101|501"), StandIns.sent("40113"));
            chooseDocuments(step, R.id.withStepChoice);

            // The first picked file is a photo taken through the camera option.
            Intent camera = pick(step, R.id.btnTakePhoto, "ถ่ายภาพ", "capture.jpg", jpeg());
            // The photo option opens CameraX.
            assertEquals(CameraX.class.getName(), camera.getComponent().getClassName());
            next(step);
            pick(step, R.id.btnTakePhoto, "เลือกเอกสาร", "proxy_form.pdf", pdf("Proxy form B"));
            next(step);
            pick(step, R.id.btnChoiceFileDemo, "เลือกรูปภาพ", "ballot.jpg", jpeg());
            pick(step, R.id.btnChoiceFile, "เลือกเอกสาร", "ballot.pdf", pdf("Ballot"));
            next(step);

            PINCodeAGM pin = Flow.next(step, PINCodeAGM.class);
            // The confirmation names the chosen director and the share count; the texts are the
            // failure message.
            assertTrue(Flow.texts(pin.getWindow().getDecorView()).toString(), Flow.texts(pin.getWindow().getDecorView())
                    .contains("กรุณายืนยันการมอบฉันทะให้กับ นางสาวอรพรรณ สุจริต (กรรมการอิสระ)\nจำนวน 8000 หุ้น"));
            // One digit off the PIN used at login.
            Flow.typePin(pin, "314158");
            assertNotNull("no refusal", AppHost.await(() -> Flow.withText(pin, "รหัส PIN ไม่ถูกต้อง")));
            // After the refused PIN the server still holds the terms as not accepted.
            assertEquals("accept_terms_proxy=N\n", StandIns.staff("proxy", "account_id", "7701"));
            ShadowDialog.getLatestDialog().dismiss();

            // Six U+232B erase keys clear the boxes left by the wrong PIN before the right one is
            // typed.
            Flow.typeOnKeypad(pin, "\u232B\u232B\u232B\u232B\u232B\u232B314159");
            ProxyWaitConfirm wait = Flow.next(pin, ProxyWaitConfirm.class);
            // The step screen finished once the PIN was accepted.
            assertTrue(step.isFinishing());
            assertNotNull(AppHost.await(() -> Flow.withText(wait, "ส่งคำขอมอบฉันทะแล้ว เจ้าหน้าที่จะตรวจสอบเอกสารของท่าน")));
            assertNotNull(Flow.withText(wait, "รอการตรวจสอบ..."));
            // Polls the staff record until it has exactly four document lines: four " bytes\n"
            // separators split the text into five parts; an IOException gives null so the wait
            // goes on.
            String held = AppHost.await(() -> {
                try {
                    String text = StandIns.staff("proxy", "account_id", "7701");
                    return text.split(" bytes\n", -1).length == 5 ? text : null;
                } catch (IOException e) {
                    return null;
                }
            });
            assertNotNull("the documents were not sent", held);
            // The terms are now stored as accepted.
            assertTrue(held, held.contains("accept_terms_proxy=Y\n"));
            assertTrue(held, held.matches("(?s).*\npersonal_id_copy_director=jpeg \\d+ bytes\n.*")
                    && held.matches("(?s).*\nproxy_director_1=jpeg \\d+ bytes\n.*")
                    && held.matches("(?s).*\nproxy_from_director=pdf \\d+ bytes\n.*")
                    && held.matches("(?s).*\nproxy_director_2=pdf \\d+ bytes\n.*"));
            // The proxy waits for review, for form 2 and the chosen director.
            assertTrue(held, held.contains("proxy_status=W\nproxy_status_detail=\nproxy_type=2\nproxy_participant_id=802\nproxy_description=นางสาวอรพรรณ สุจริต\n"));
            wait.findViewById(R.id.btnBack).performClick();
            // Back on the hub, its Proxy tab now shows the pending card.
            Flow.returnTo(hub);
            List<String> card = shown(hub, "กำลังรอการตรวจสอบ");
            assertTrue(card.toString(), card.containsAll(List.of("นาย สุริยา มอบหมาย", "มอบฉันทะแบบ ข.", "นางสาวอรพรรณ สุจริต", "จำนวน 8,000 หุ้น")));
        }
    }

    @Test
    public void cancelProxy() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = proxyTab("3102000111231", "271828");
            List<String> card = shown(hub, "กำลังรอการตรวจสอบ");
            assertTrue(card.toString(), card.containsAll(List.of("นางสาว ชนิดา ฝากไว้", "มอบฉันทะแบบ ข.",
                    "นางสาวอรพรรณ สุจริต", "จำนวน 1,500 หุ้น")));
            // Cancel opens a dialog; closing it keeps the proxy, so nothing reaches 40129 and the
            // card stays.
            tap(hub, "ยกเลิก");
            tap(hub, "ปิด");
            assertEquals(List.of(), StandIns.sent("40129"));
            assertTrue(Flow.texts(hub.getWindow().getDecorView()).contains("กำลังรอการตรวจสอบ"));

            tap(hub, "ยกเลิก");
            // Confirming the cancel sends 40129 and the tab goes back to the director choice.
            tap(hub, "ต้องการยกเลิก");
            shown(hub, "กรรมการอิสระ");
            assertEquals(List.of("7702|101"), StandIns.sent("40129"));
            // The stored proxy is now cancelled.
            assertTrue(StandIns.staff("proxy", "account_id", "7702").contains("proxy_status=C\n"));
        }
    }

    @Test
    public void timeOutLayout() throws Exception {
        // The meeting's proxy_end override sets when proxies may be filed; the tab then shows only
        // the timeout message.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.proxy_end", "2025-04-24 16:00:00"))) {
            Main hub = proxyTab("3102000111223", "314159");
            List<String> texts = shown(hub, "หมดเวลาสำหรับการยื่นเรื่องมอบฉันทะแล้ว");
            assertFalse(texts.toString(), texts.contains("กรรมการอิสระ"));
            // No choice list is built in that case.
            assertEquals(null, hub.findViewById(R.id.lstChoice));
        }
    }

    @Test
    public void registeredHolderCannotProxy() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = proxyTab("1101700230708", "123456");
            shown(hub, "กรรมการอิสระ");
            View row = Flow.row(hub, R.id.lstChoice, "กรรมการอิสระ");
            // For this holder the row's arrow is invisible, and a tap on the row starts nothing.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.imgButton).getVisibility());
            Flow.tapRow(hub, R.id.lstChoice, "กรรมการอิสระ");
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
        }
    }

    @Test
    public void staffDecisionShowsCard() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = proxyTab("3102000111231", "271828");
            shown(hub, "กำลังรอการตรวจสอบ");
            // Staff approval of the pending proxy; a reply starting with "1|" is taken as done.
            assertTrue(StandIns.staff("approve_proxy", "account_id", "7702").startsWith("1|"));
            tap(hub, R.id.agenda);
            // Switching to the agenda tab and back makes the Proxy tab show the new state.
            tap(hub, R.id.proxy);
            List<String> card = shown(hub, "อนุมัติ");
            // An approved card offers no cancel.
            assertFalse(card.toString(), card.contains("ยกเลิก"));

            assertTrue(StandIns.staff("refuse_proxy", "account_id", "7702", "remark", "ลายมือชื่อไม่ตรงกับบัตร").startsWith("1|"));
            tap(hub, R.id.agenda);
            tap(hub, R.id.proxy);
            card = shown(hub, "ไม่ผ่านการตรวจสอบ");
            // A refused card shows the staff's remark and offers cancel again.
            assertTrue(card.toString(), card.containsAll(List.of("หมายเหตุ :ลายมือชื่อไม่ตรงกับบัตร", "ยกเลิก")));
        }
    }

    @Test
    public void groupListRemoveAndEnter() throws Exception {
        // The override turns the meeting's KYC device limit off for this login.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.kyc_device_limit", "N"))) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3700100456781", R.id.btnFinish);
            Activity pinCode = Flow.next(login, PINCode.class);
            Flow.typePin(pinCode, "246810");
            // For this account the PIN leads to the group's proxy list instead of the hub.
            ProxyListActivity list = Flow.next(pinCode, ProxyListActivity.class);
            View refused = Flow.row(list, R.id.lstProxy, "นายธีระ ตัวแทน");
            List<String> row = Flow.texts(refused);
            // The refused row shows the grantor, the share count and the refusal reason.
            assertTrue(row.toString(), row.containsAll(List.of("นาย สมปอง วงศ์ใหญ่", "2,200", "สำเนาบัตรไม่ชัด / The ID card copy is unreadable")));
            // This row has no cancel button.
            assertEquals(View.GONE, Flow.row(list, R.id.lstProxy, "นางสาวกมลา วงศ์ใหญ่").findViewById(R.id.btnCancel).getVisibility());

            Flow.row(list, R.id.lstProxy, "นางวันดี วงศ์ใหญ่").findViewById(R.id.btnCancel).performClick();
            // firstButton closes the confirm dialog without removing, so nothing reaches 47004.
            ShadowDialog.getLatestDialog().findViewById(R.id.firstButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), StandIns.sent("47004"));
            Flow.row(list, R.id.lstProxy, "นางวันดี วงศ์ใหญ่").findViewById(R.id.btnCancel).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.secondButton).performClick();
            // Each poll lays the list out again and waits until the removed name is gone while the
            // other member is still listed.
            assertNotNull("the member stays listed", AppHost.await(() -> {
                Flow.layOut(list.findViewById(R.id.lstProxy));
                List<String> texts = Flow.texts(list.findViewById(R.id.lstProxy));
                return texts.contains("นายประเสริฐ วงศ์ใหญ่") && !texts.contains("นางวันดี วงศ์ใหญ่") ? true : null;
            }));
            // The removal sent one request with the meeting and the removed proxy's account.
            assertEquals(List.of("101|7603"), StandIns.sent("47004"));

            Flow.tapRow(list, R.id.lstProxy, "นายธีระ ตัวแทน");
            Intent again = Flow.started(list, com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect.class);
            // Tapping the refused row reopens the group's ProxyDirect with re_verify set.
            assertTrue(again.getBooleanExtra("re_verify", false));
            // The row's account and login type are saved in the multi_user preferences for that
            // screen.
            SharedPreferences group = list.getSharedPreferences("multi_user", 0);
            assertEquals("7703", group.getString("account_id", ""));
            assertEquals("proxy_direct", group.getString("login_type", ""));

            list.findViewById(R.id.btnAddProxy).performClick();
            assertNotNull(AppHost.await(() -> Flow.withText(list, list.getString(R.string.registered_add_proxy_message_th))));
            // Here the add button only shows a message and sends nothing to 47000.
            assertEquals(List.of(), StandIns.sent("47000"));
            ShadowDialog.getLatestDialog().dismiss();
            // Entering the meeting from the list starts Main.
            tap(list, "เข้าสู่การประชุม");
            Flow.started(list, Main.class);
        }
    }

    /** Logs in as the proxy of the grantor with the ID card from the app's start; returns ProxyDirect. */
    static ProxyDirect holder(String meetingType, String meeting, String id) throws Exception {
        Activity login = Flow.chooseMeeting(Flow.start(), meetingType, meeting, "ผู้รับมอบฉันทะ");
        Flow.type(login, R.id.edtInput, id, R.id.btnFinish);
        // The screen after login depends on the account: CompanyTerm when the terms still need
        // accepting, or else ProxyDirect directly.
        Activity next = Flow.next(login);
        if (next instanceof CompanyTerm) {
            WebView page = next.findViewById(R.id.wvTerms);
            // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand
            // to turn the terms box on.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            AppHost.await(() -> next.findViewById(R.id.termCheck).isEnabled() ? true : null);
            next.findViewById(R.id.termCheck).performClick();
            next.findViewById(R.id.btnFinish).performClick();
            return Flow.next(next, ProxyDirect.class);
        }
        return (ProxyDirect) next;
    }

    /** Fills the proxy holder's own details on ProxyDirect's first step (prefix นาย). */
    static void holderInfo(Activity direct, String first, String last, String phone, String email) {
        ((Spinner) direct.findViewById(R.id.spnPrefix)).setSelection(1);
        // Selecting index 1 of the prefix spinner, then idling so listeners that check the form
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        // Each pair is a field id and the index of its value in the array of the four arguments,
        // so each field gets its own value.
        for (int[] field : new int[][]{{R.id.edtName, 0}, {R.id.edtLastname, 1}, {R.id.edtPhone, 2}, {R.id.edtEmail, 3}}) {
            ((TextView) direct.findViewById(field[0])).setText(new String[]{first, last, phone, email}[field[1]]);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void condoProxyOverLimit() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            // Proxy holder for the condominium meeting.
            ProxyDirect direct = holder("Condominium", "ตัวอย่างคอนโด", "3104400555666");
            // An e-mail without a top-level part, so Next must stay off and the error text show.
            holderInfo(direct, "สมศรี", "รับแทน", "0861239876", "somsri@example");
            View next = direct.findViewById(R.id.secondButton);
            assertFalse("Next is on with a bad e-mail", next.isEnabled());
            assertTrue(Flow.texts(direct.findViewById(R.id.emailIncorrect)).toString(), !Flow.texts(direct.findViewById(R.id.emailIncorrect)).isEmpty());
            ((TextView) direct.findViewById(R.id.edtEmail)).setText("somsri@example.com");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Flow.texts(direct.findViewById(R.id.emailIncorrect)).isEmpty());
            ((TextView) direct.findViewById(R.id.edtPhone)).setText("0761239876");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("Next is on with a bad phone", next.isEnabled());
            ((TextView) direct.findViewById(R.id.edtPhone)).setText("0861239876");
            shadowOf(Looper.getMainLooper()).idle();

            chooseDocuments(direct, R.id.withPdfChoice);
            // The selfie button starts the picker directly, with no file chooser, and marks the
            // request with user_case=selfie.
            direct.findViewById(R.id.btnTakeSelfiePhoto).performClick();
            assertEquals("selfie", AppHost.answerPicker(direct, "selfie.jpg", jpeg()).getStringExtra("user_case"));
            next(direct);
            pick(direct, R.id.btnChoiceFileDemo, "เลือกเอกสาร", "proxy.pdf", pdf("Proxy for room 12/350"));
            next(direct);
            // The server refuses a holder who already holds two rooms' proxies.
            assertNotNull("no refusal", AppHost.await(() -> Flow.withText(direct, "ผู้รับมอบฉันทะรายนี้รับมอบฉันทะครบ 2 ห้องแล้ว / This person already holds 2 proxies")));
            // Code 50012 got the meeting and the holder's names, while nothing reached 42014 and
            // the screen stays open.
            assertEquals(List.of("301|สมศรี|รับแทน"), StandIns.sent("50012"));
            assertFalse(direct.isFinishing());
            assertEquals(List.of(), StandIns.sent("42014"));
        }
    }

    @Test
    public void condoProxySignsBeforeOtp() throws Exception {
        // The overrides turn on the signature and registration after KYC for meeting 301, and the
        // server shows each OTP it sends.
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "meeting.301.signature", "Y",
                "meeting.301.register_after_kyc", "Y"))) {
            ProxyDirect direct = holder("Condominium", "ตัวอย่างคอนโด", "3104400555666");
            holderInfo(direct, "ก้องภพ", "ดูแลดี", "0861239876", "kongpop@example.com");
            chooseDocuments(direct, R.id.withPdfChoice);
            direct.findViewById(R.id.btnTakeSelfiePhoto).performClick();
            AppHost.answerPicker(direct, "selfie.jpg", jpeg());
            next(direct);
            pick(direct, R.id.btnChoiceFileDemo, "เลือกรูปภาพ", "proxy.jpg", jpeg());
            next(direct);
            // After the documents the signature screen comes before the OTP.
            Intent started = Flow.started(direct, com.quaberen.agmegm.Signature.class);
            assertEquals(List.of("301|ก้องภพ|ดูแลดี"), StandIns.sent("50012"));
            com.quaberen.agmegm.Signature sign = (com.quaberen.agmegm.Signature) Flow.open(started);
            // A touch on the pad draws something, so the signature is not empty when agreed.
            Flow.touch(sign.findViewById(R.id.signature_pad));
            sign.findViewById(R.id.btnAgree).performClick();
            // Delivers Signature's result to ProxyDirect as if the signature screen had closed.
            Flow.returnResult(direct, started, sign);
            PhoneOTP otp = Flow.next(direct, PhoneOTP.class);
            // Uses the OTP helper from VerifyIdentityTest.
            Flow.typeOnKeypad(otp, VerifyIdentityTest.otp());
            VerifyStatus status = Flow.next(otp, VerifyStatus.class);
            assertNotNull(AppHost.await(() -> Flow.withText(status, "รอตรวจสอบ")));
            String held = StandIns.staff("verification", "account_id", "7704");
            // The record waits for review, holds the holder's names, and ends with the selfie, the
            // proxy document and the signature image in that order.
            assertTrue(held, held.startsWith("status=W\n") && held.contains("\nfirst_name=ก้องภพ\nlast_name=ดูแลดี\n")
                    && held.matches("(?s).*\nproxy_personal_id_selfie=jpeg \\d+ bytes\nproxy_direct_1=jpeg \\d+ bytes\nsignature=png \\d+ bytes\n"));
        }
    }

    @Test
    public void closingTheSignatureLeavesNoWait() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("meeting.301.signature", "Y", "meeting.301.register_after_kyc", "Y"))) {
            ProxyDirect direct = holder("Condominium", "ตัวอย่างคอนโด", "3104400555666");
            holderInfo(direct, "ก้องภพ", "ดูแลดี", "0861239876", "kongpop@example.com");
            chooseDocuments(direct, R.id.withPdfChoice);
            direct.findViewById(R.id.btnTakeSelfiePhoto).performClick();
            AppHost.answerPicker(direct, "selfie.jpg", jpeg());
            next(direct);
            pick(direct, R.id.btnChoiceFileDemo, "เลือกรูปภาพ", "proxy.jpg", jpeg());
            next(direct);
            Intent started = Flow.started(direct, com.quaberen.agmegm.Signature.class);
            com.quaberen.agmegm.Signature sign = (com.quaberen.agmegm.Signature) Flow.open(started);
            // Closes the signature screen without signing.
            sign.findViewById(R.id.txtClose).performClick();
            Flow.returnResult(direct, started, sign);
            assertFalse(direct.isFinishing());
            // No showing dialog with a ProgressBar is left on ProxyDirect.
            assertTrue("the wait dialog stays up", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                    && Flow.find(d.getWindow().getDecorView(), v -> v instanceof ProgressBar) != null));
        }
    }

    @Test
    public void nextRulesAndAllDocumentsStep() throws Exception {
        // With the terms already accepted for account 7701, the row leads straight to ProxyStep.
        try (StandIns standIns = new StandIns(Map.of("account.7701.accept_terms_proxy", "Y"))) {
            Main hub = proxyTab("3102000111223", "314159");
            shown(hub, "กรรมการอิสระ");
            Flow.tapRow(hub, R.id.lstChoice, "กรรมการอิสระ");
            ProxyStep step = Flow.next(hub, ProxyStep.class);
            View next = step.findViewById(R.id.secondButton);
            Spinner names = AppHost.await(() -> {
                Spinner spinner = step.findViewById(R.id.spnName);
                return spinner != null && spinner.getCount() > 1 ? spinner : null;
            });
            // Three entries in the director list, counting entry 0.
            assertEquals(3, names.getCount());
            assertFalse("Next is on before a director is chosen", next.isEnabled());
            chooseDirector(step, R.id.choice1, "นายประพันธ์ เที่ยงธรรม");
            assertTrue(next.isEnabled());
            // Going back to entry 0 turns Next off again.
            names.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("Next is on without a director", next.isEnabled());
            chooseDirector(step, R.id.choice1, "นายประพันธ์ เที่ยงธรรม");

            chooseDocuments(step, R.id.withPdfChoice);
            // On the all-documents step Finish stays off until a document is added.
            assertFalse("Finish is on before a document is added", next.isEnabled());
            pick(step, R.id.btnChoiceFileDemo, "เลือกรูปภาพ", "proxy_form.jpg", jpeg());
            pick(step, R.id.btnChoiceFile, "ถ่ายภาพ", "capture.jpg", jpeg());
            next(step);
            PINCodeAGM pin = Flow.next(step, PINCodeAGM.class);
            Flow.typePin(pin, "314159");
            Flow.next(pin, ProxyWaitConfirm.class);
            // Polls the staff record until both director documents are listed; an IOException
            // gives null so the wait goes on.
            String held = AppHost.await(() -> {
                try {
                    String text = StandIns.staff("proxy", "account_id", "7701");
                    return text.contains("proxy_director_1=") && text.contains("proxy_director_2=") ? text : null;
                } catch (IOException e) {
                    return null;
                }
            });
            assertNotNull("the documents were not sent", held);
            // The first form and the first director were stored.
            assertTrue(held, held.contains("proxy_type=1\nproxy_participant_id=801\n"));
            // Either order of the two uploaded documents is taken.
            assertTrue(held, held.matches("(?s).*\nproxy_director_1=jpeg \\d+ bytes\nproxy_director_2=jpeg \\d+ bytes\n.*")
                    || held.matches("(?s).*\nproxy_director_2=jpeg \\d+ bytes\nproxy_director_1=jpeg \\d+ bytes\n.*"));
            // This path stores no ID copy and no form from the director.
            assertFalse(held, held.contains("personal_id_copy_director") || held.contains("proxy_from_director"));
        }
    }

    @Test
    public void groupAddsProxy() throws Exception {
        // The overrides group account 7703 under 7014, turn the KYC device limit off, and have the
        // server show each OTP it sends.
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "account.7703._group", "7014",
                "meeting.101.kyc_device_limit", "N"))) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3101200456789", R.id.btnFinish);
            // This login ends on VerifyStatus, which offers adding a proxy.
            VerifyStatus status = Flow.next(login, VerifyStatus.class);
            assertNotNull("no add button", AppHost.await(() -> status.findViewById(R.id.btnAddProxy).isShown() ? true : null));
            status.findViewById(R.id.btnAddProxy).performClick();
            Activity types = Flow.next(status, com.quaberen.agmegm.MultiUser.ParticipantType.class);
            Flow.tapRow(types, R.id.lstParticipant, "ผู้รับมอบฉันทะ");
            Activity proxyLogin = Flow.next(types, com.quaberen.agmegm.MultiUser.Login.class);
            Flow.type(proxyLogin, R.id.edtInput, "3102000111249", R.id.btnFinish);
            Activity terms = Flow.next(proxyLogin, com.quaberen.agmegm.MultiUser.TermActivity.class);
            WebView page = terms.findViewById(R.id.wvTerms);
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            AppHost.await(() -> terms.findViewById(R.id.imgChecker).isEnabled() ? true : null);
            terms.findViewById(R.id.imgChecker).performClick();
            terms.findViewById(R.id.btnFinish).performClick();
            com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect direct = Flow.next(terms, com.quaberen.agmegm.MultiUser.ProxyVerify.ProxyDirect.class);
            // Accepting the terms sent one request to 40090 with the new account and the meeting.
            assertEquals(List.of("7707|101"), StandIns.sent("40090"));

            holderInfo(direct, "ธีระ", "ตัวแทน", "0893456780", "teera.t@example.com");
            chooseDocuments(direct, R.id.withPdfChoice);
            // A name already in the group raises a notice; after it, firstButton goes back to the
            // details so other names can be given.
            assertNotNull("no notice of the name in the group", AppHost.await(() -> Flow.withText(direct, direct.getString(R.string.has_name_proxy_message_th))));
            ShadowDialog.getLatestDialog().dismiss();
            direct.findViewById(R.id.firstButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            holderInfo(direct, "บุญชัย", "ใจกว้าง", "0893456780", "boonchai@example.com");
            chooseDocuments(direct, R.id.withPdfChoice);
            // Waits until 51019 has received two requests before checking Next; an IOException
            // gives null so the wait goes on.
            AppHost.await(() -> {
                try {
                    return StandIns.sent("51019").size() == 2 ? true : null;
                } catch (IOException e) {
                    return null;
                }
            });
            // Next stays off until the selfie is given.
            assertFalse("Next is on before the selfie", direct.findViewById(R.id.secondButton).isEnabled());
            direct.findViewById(R.id.btnTakeSelfiePhoto).performClick();
            assertEquals("selfie", AppHost.answerPicker(direct, "selfie.jpg", jpeg()).getStringExtra("user_case"));
            next(direct);
            pick(direct, R.id.btnChoiceFileDemo, "เลือกเอกสาร", "proxy.pdf", pdf("Proxy of นาย บุญมา มีทรัพย์"));
            next(direct);
            Activity otp = Flow.next(direct, com.quaberen.agmegm.MultiUser.PhoneOTP.class);
            Flow.typeOnKeypad(otp, VerifyIdentityTest.otp());
            ProxyListActivity list = Flow.next(otp, ProxyListActivity.class);
            // Code 42015 got the phone, the meeting and the accounts first.
            assertTrue(StandIns.sent("42015").get(0).startsWith("0893456780|101|7707|5707|"));
            List<String> row = Flow.texts(Flow.row(list, R.id.lstProxy, "นายบุญชัย ใจกว้าง"));
            // The new row shows the grantor, the share count and the pending state.
            assertTrue(row.toString(), row.containsAll(List.of("นาย บุญมา มีทรัพย์", "4,500", "รอตรวจสอบ")));
            String held = StandIns.staff("verification", "account_id", "7707");
            assertTrue(held, held.startsWith("status=W\n") && held.contains("\nfirst_name=บุญชัย\nlast_name=ใจกว้าง\n")
                    && held.matches("(?s).*\nproxy_personal_id_selfie=jpeg \\d+ bytes\nproxy_direct_1=pdf \\d+ bytes\n"));

            list.findViewById(R.id.btnAddProxy).performClick();
            Flow.next(list, com.quaberen.agmegm.MultiUser.ParticipantType.class);
            // After the add taps on VerifyStatus and on this list, 47000 holds two identical
            // requests.
            assertEquals(List.of("101|7014", "101|7014"), StandIns.sent("47000"));
        }
    }

    @Test
    public void proxyHolderSubmitsDocuments() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y"))) {
            ProxyDirect direct = holder("Listed Company", "สยามตัวอย่าง", "3350100987654");
            // ProxyDirect shows the grantor's name.
            assertTrue(Flow.texts(direct.getWindow().getDecorView()).contains("นางสาว กานดา มีสุข"));
            holderInfo(direct, "ธนา", "ตั้งใจ", "0856667777", "thana.t@example.com");
            // Picks the second form before choosing the document path.
            direct.findViewById(R.id.choice2).performClick();
            chooseDocuments(direct, R.id.withStepChoice);
            pick(direct, R.id.btnTakePhoto, "ถ่ายภาพ", "capture.jpg", jpeg());
            next(direct);
            pick(direct, R.id.btnTakeIDCardPhoto, "เลือกเอกสาร", "proxy_id.pdf", pdf("ID card of นาย ธนา ตั้งใจ"));
            direct.findViewById(R.id.btnTakeSelfiePhoto).performClick();
            assertEquals("selfie", AppHost.answerPicker(direct, "selfie.jpg", jpeg()).getStringExtra("user_case"));
            next(direct);
            pick(direct, R.id.btnChoiceFileDemo, "เลือกรูปภาพ", "ballot.jpg", jpeg());
            pick(direct, R.id.btnChoiceFile, "เลือกเอกสาร", "proxy_form.pdf", pdf("Proxy form B"));
            next(direct);

            PhoneOTP otp = Flow.next(direct, PhoneOTP.class);
            Flow.typeOnKeypad(otp, VerifyIdentityTest.otp());
            VerifyStatus status = Flow.next(otp, VerifyStatus.class);
            assertNotNull(AppHost.await(() -> Flow.withText(status, "รอตรวจสอบ")));
            assertTrue(Flow.texts(status.getWindow().getDecorView()).contains("นาย ธนา ตั้งใจ"));
            String held = StandIns.staff("verification", "account_id", "7101");
            assertTrue(held, held.startsWith("status=W\n") && held.contains("\nfirst_name=ธนา\nlast_name=ตั้งใจ\n"));
            // Each document must appear once with its type; proxy_direct uses \d because the index
            // given to the PDF and to the JPEG is not fixed here.
            for (String document : new String[]{"proxy_personal_id_copy=pdf", "proxy_personal_id_selfie=jpeg",
                    "shareholder_personal_id_copy=jpeg", "proxy_direct_\\d=pdf", "proxy_direct_\\d=jpeg"}) {
                assertTrue(held, held.matches("(?s).*\n" + document + " \\d+ bytes\n.*"));
            }
        }
    }

    @Test
    public void passwordPdfIsNotKept() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            ProxyDirect direct = holder("Listed Company", "สยามตัวอย่าง", "3350100987654");
            holderInfo(direct, "ธนา", "ตั้งใจ", "0856667777", "thana.t@example.com");
            direct.findViewById(R.id.choice2).performClick();
            chooseDocuments(direct, R.id.withStepChoice);
            pick(direct, R.id.btnTakePhoto, "ถ่ายภาพ", "capture.jpg", jpeg());
            next(direct);
            pick(direct, R.id.btnTakeIDCardPhoto, "เลือกรูปภาพ", "proxy_id.jpg", jpeg());
            direct.findViewById(R.id.btnTakeSelfiePhoto).performClick();
            AppHost.answerPicker(direct, "selfie.jpg", jpeg());
            next(direct);
            // The locked PDF is refused with the encrypted-file toast.
            pick(direct, R.id.btnChoiceFileDemo, "เลือกเอกสาร", "locked.pdf", lockedPdf());
            assertEquals(direct.getString(R.string.dialog_uploadfile_encrypted_th), ShadowToast.getTextOfLatestToast());
            // The refused file is not saved in the app's proxy document folder.
            assertFalse(new File(direct.getFilesDir(), "kycProxyDirect/voteProxy/locked.pdf").exists());
        }
    }
}
