package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as a shareholder of meeting 101 and opens the hub's Proxy tab; returns the hub. */
    static Main proxyTab(String id, String pin) throws Exception {
        Main hub = Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", id, pin);
        ViewPager2 pages = hub.findViewById(R.id.viewPagerTabSelect);
        assertNotNull("the hub set up no tabs", AppHost.await(() -> pages.getAdapter() != null ? true : null));
        tap(hub, R.id.proxy);
        return hub;
    }

    /** Taps the tab of the hub's bottom bar once the bar shows it. */
    static void tap(Main hub, int itemId) throws InterruptedException {
        View item = AppHost.await(() -> {
            View v = hub.findViewById(itemId);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull("the hub shows no tab " + itemId, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view with the text, in a dialog or the activity, once it shows. */
    static void tap(Activity activity, String text) throws InterruptedException {
        View view = AppHost.await(() -> Flow.withText(activity, text));
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the Proxy tab shows, once it shows the given one. */
    static List<String> shown(Main hub, String text) throws InterruptedException {
        View page = hub.findViewById(R.id.viewPagerTabSelect);
        List<String> texts = AppHost.await(() -> {
            View list = Flow.find(page, v -> v.getId() == R.id.lstChoice && v.isShown());
            if (list != null) {
                Flow.layOut(list);
            }
            List<String> t = Flow.texts(page);
            return t.stream().anyMatch(s -> s.contains(text)) ? t : null;
        });
        assertNotNull("the Proxy tab does not show " + text + ": " + Flow.texts(page), texts);
        return texts;
    }

    /** Reads the proxy terms on ProxyTerms, ticks the box and goes on to ProxyStep. */
    static ProxyStep acceptTerms(ProxyTerms terms) throws Exception {
        View box = terms.findViewById(R.id.termCheck);
        WebView page = terms.findViewById(R.id.wvTerms);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith("https://localhost:8443/Document_For_App/Doc/101/term_proxy_TH.html?v="));
        assertFalse("the terms box is on before the page is read", ((com.quaberen.agmegm.classes.ImageCheckBox) box).getEnabled());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        AppHost.await(() -> ((com.quaberen.agmegm.classes.ImageCheckBox) box).getEnabled() ? true : null);
        assertFalse(terms.findViewById(R.id.btnNext).isEnabled());
        terms.findViewById(R.id.imgChecker).performClick();
        terms.findViewById(R.id.btnNext).performClick();
        return Flow.next(terms, ProxyStep.class);
    }

    /** A JPEG photo, as a camera saves one. */
    static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(160, 100, 320, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page PDF document with the text. */
    static byte[] pdf(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(text));
        document.close();
        return out.toByteArray();
    }

    /**
     * Taps the button that adds a file, allows reading pictures when asked, chooses the option of
     * the file chooser and answers the screen that it opens with the file; returns that request.
     */
    static Intent pick(Activity activity, int buttonId, String option, String name, byte[] content) throws Exception {
        View button = AppHost.await(() -> {
            View v = activity.findViewById(buttonId);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull("no button to add a file", button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            Flow.answerPermissions(activity, true);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(option)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return AppHost.answerPicker(activity, name, content);
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Taps the step's Next (or Finish), waiting for it to be on. */
    static void next(ProxyStep step) throws InterruptedException {
        View next = step.findViewById(R.id.secondButton);
        assertNotNull("Next stays off", AppHost.await(() -> next.isEnabled() ? true : null));
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the first step, chooses the proxy form and the director whose name is shown. */
    static void chooseDirector(ProxyStep step, int form, String director) throws InterruptedException {
        Spinner names = AppHost.await(() -> {
            Spinner s = step.findViewById(R.id.spnName);
            return s != null && s.getCount() > 1 ? s : null;
        });
        assertNotNull("no directors listed", names);
        step.findViewById(form).performClick();
        for (int i = 1; i < names.getCount(); i++) {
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
    static void chooseDocuments(ProxyStep step, int choice) throws InterruptedException {
        next(step);
        DialogFragment shown = (DialogFragment) step.getSupportFragmentManager().findFragmentById(R.id.fragmentContent)
                .getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull("no choice of documents", shown);
        shown.requireView().findViewById(choice).performClick();
        shown.requireView().findViewById(R.id.secondButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void proxyToDirector() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = proxyTab("3102000111223", "314159");
            shown(hub, "กรรมการอิสระ");
            Flow.tapRow(hub, R.id.lstChoice, "กรรมการอิสระ");
            ProxyStep step = acceptTerms(Flow.next(hub, ProxyTerms.class));
            assertEquals(List.of("101|501"), StandIns.sent("40113"));
            chooseDirector(step, R.id.choice2, "นางสาวอรพรรณ สุจริต");
            chooseDocuments(step, R.id.withStepChoice);

            Intent camera = pick(step, R.id.btnTakePhoto, "ถ่ายภาพ", "capture.jpg", jpeg());
            assertEquals(CameraX.class.getName(), camera.getComponent().getClassName());
            next(step);
            pick(step, R.id.btnTakePhoto, "เลือกเอกสาร", "proxy_form.pdf", pdf("Proxy form B"));
            next(step);
            pick(step, R.id.btnChoiceFileDemo, "เลือกรูปภาพ", "ballot.jpg", jpeg());
            pick(step, R.id.btnChoiceFile, "เลือกเอกสาร", "ballot.pdf", pdf("Ballot"));
            next(step);

            PINCodeAGM pin = Flow.next(step, PINCodeAGM.class);
            assertTrue(Flow.texts(pin.getWindow().getDecorView()).toString(), Flow.texts(pin.getWindow().getDecorView())
                    .contains("กรุณายืนยันการมอบฉันทะให้กับ นางสาวอรพรรณ สุจริต (กรรมการอิสระ)\nจำนวน 8000 หุ้น"));
            Flow.typePin(pin, "314158");
            assertNotNull("no refusal", AppHost.await(() -> Flow.withText(pin, "รหัส PIN ไม่ถูกต้อง")));
            assertEquals("accept_terms_proxy=N\n", StandIns.staff("proxy", "account_id", "7701"));
            ShadowDialog.getLatestDialog().dismiss();

            Flow.typeOnKeypad(pin, "\u232B\u232B\u232B\u232B\u232B\u232B314159");
            ProxyWaitConfirm wait = Flow.next(pin, ProxyWaitConfirm.class);
            assertTrue(step.isFinishing());
            assertNotNull(AppHost.await(() -> Flow.withText(wait, "ส่งคำขอมอบฉันทะแล้ว เจ้าหน้าที่จะตรวจสอบเอกสารของท่าน")));
            assertNotNull(Flow.withText(wait, "รอการตรวจสอบ..."));
            String held = AppHost.await(() -> {
                try {
                    String text = StandIns.staff("proxy", "account_id", "7701");
                    return text.contains("proxy_director_1=") && text.contains("personal_id_copy_director=") ? text : null;
                } catch (IOException e) {
                    return null;
                }
            });
            assertNotNull("the documents were not sent", held);
            assertTrue(held, held.contains("accept_terms_proxy=Y\n"));
            assertTrue(held, held.matches("(?s).*\npersonal_id_copy_director=jpeg \\d+ bytes\n.*")
                    && held.matches("(?s).*\nproxy_director_1=jpeg \\d+ bytes\n.*"));
            assertTrue(held, held.contains("proxy_status=W\nproxy_status_detail=\nproxy_type=2\nproxy_participant_id=802\nproxy_description=นางสาวอรพรรณ สุจริต\n"));
            wait.findViewById(R.id.btnBack).performClick();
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
            tap(hub, "ยกเลิก");
            tap(hub, "ปิด");
            assertEquals(List.of(), StandIns.sent("40129"));
            assertTrue(Flow.texts(hub.getWindow().getDecorView()).contains("กำลังรอการตรวจสอบ"));

            tap(hub, "ยกเลิก");
            tap(hub, "ต้องการยกเลิก");
            shown(hub, "กรรมการอิสระ");
            assertEquals(List.of("7702|101"), StandIns.sent("40129"));
            assertTrue(StandIns.staff("proxy", "account_id", "7702").contains("proxy_status=C\n"));
        }
    }

    @Test
    public void timeOutLayout() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("meeting.101.proxy_end", "2025-04-24 16:00:00"))) {
            Main hub = proxyTab("3102000111223", "314159");
            List<String> texts = shown(hub, "หมดเวลาสำหรับการยื่นเรื่องมอบฉันทะแล้ว");
            assertFalse(texts.toString(), texts.contains("กรรมการอิสระ"));
            assertEquals(null, hub.findViewById(R.id.lstChoice));
        }
    }

    @Test
    public void staffDecisionShowsCard() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = proxyTab("3102000111231", "271828");
            shown(hub, "กำลังรอการตรวจสอบ");
            assertTrue(StandIns.staff("approve_proxy", "account_id", "7702").startsWith("1|"));
            tap(hub, R.id.agenda);
            tap(hub, R.id.proxy);
            List<String> card = shown(hub, "อนุมัติ");
            assertFalse(card.toString(), card.contains("ยกเลิก"));

            assertTrue(StandIns.staff("refuse_proxy", "account_id", "7702", "remark", "ลายมือชื่อไม่ตรงกับบัตร").startsWith("1|"));
            tap(hub, R.id.agenda);
            tap(hub, R.id.proxy);
            card = shown(hub, "ไม่ผ่านการตรวจสอบ");
            assertTrue(card.toString(), card.containsAll(List.of("หมายเหตุ :ลายมือชื่อไม่ตรงกับบัตร", "ยกเลิก")));
        }
    }
}
