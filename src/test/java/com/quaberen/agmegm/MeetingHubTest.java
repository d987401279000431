package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.MeetingReport;
import com.quaberen.agmegm.Mainagm.PINCodeAGM;
import com.quaberen.agmegm.Mainagm.ReportAgendaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    static final String APPROVE = "เห็นด้วย/Approve";
    static final String DISAPPROVE = "ไม่เห็นด้วย/Disapprove";
    static final String MINUTES = "รับรองรายงานการประชุมสามัญผู้ถือหุ้นประจำปี 2567";
    static final String STATEMENTS = "อนุมัติงบการเงินประจำปี 2567";
    static final String DIVIDEND = "อนุมัติการจ่ายเงินปันผล";
    static final String DIRECTORS = "เลือกตั้งกรรมการแทนกรรมการที่ออกตามวาระ";

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as a shareholder of the listed company's meeting and returns the hub. */
    static Main hub(String id, String pin) throws Exception {
        return Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", id, pin);
    }

    /** Scrolls the agenda list to the row that shows the text, as a user does, and returns it. */
    static View agendaRow(Main hub, String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) AppHost.await(() -> Flow.find(hub.getWindow().getDecorView(),
                v -> v.getId() == R.id.lstVote && v.isShown() && ((RecyclerView) v).getAdapter().getItemCount() > 1));
        assertNotNull("no agenda list", list);
        View row = AppHost.await(() -> {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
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
        View found = Flow.find(root, v -> v instanceof CompoundButton && v.isShown() && ((TextView) v).getText().toString().equals(text));
        assertNotNull("no choice " + text + " among " + Flow.texts(root), found);
        return (CompoundButton) found;
    }

    /** Types the PIN on the PIN screen that the tapped choice opened and hands its answer back. */
    static void confirmWithPin(Main hub, String pin) throws Exception {
        Intent toPin = Flow.started(hub);
        assertEquals(PINCodeAGM.class.getName(), toPin.getComponent().getClassName());
        PINCodeAGM pinScreen = (PINCodeAGM) Flow.open(toPin);
        Flow.typePin(pinScreen, pin);
        Flow.returnResult(hub, toPin, pinScreen);
    }

    /** Waits until the agenda row shows the choice checked (or not). */
    static void awaitChecked(Main hub, String row, String choice, boolean checked) throws InterruptedException {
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
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** How often the app has sent the command to the stand-in so far. */
    static long sent(String cmd) throws Exception {
        return Files.readAllLines(Paths.get("target/standin.log")).stream().filter(l -> l.startsWith("cmd " + cmd + " ")).count();
    }

    @Test
    public void hubOpensWithTabs() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub("1101700230708", "123456");
            BottomNavigationView nav = hub.findViewById(R.id.nav);
            List<String> tabs = new ArrayList<>();
            assertNotNull(AppHost.await(() -> nav.getMenu().findItem(R.id.proxy).isVisible() ? true : null));
            Menu menu = nav.getMenu();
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
            assertTrue(Flow.texts(agendaRow(hub, MINUTES)).contains("จำนวนหุ้นทั้งหมด : 15,000"));
            assertTrue(choice(agendaRow(hub, MINUTES), APPROVE).isChecked());
            assertFalse(choice(agendaRow(hub, MINUTES), APPROVE).isEnabled());
            assertTrue(Flow.texts(agendaRow(hub, "รับทราบผลการดำเนินงานประจำปี 2567")).contains(hub.getString(R.string.to_know_th)));
            assertTrue(choice(agendaRow(hub, STATEMENTS), APPROVE).isEnabled());
            assertFalse(choice(agendaRow(hub, STATEMENTS), APPROVE).isChecked());
            View directors = agendaRow(hub, DIRECTORS);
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
            assertEquals(1, sent("47009"));
            String report = page("https://localhost:8443/MeetingDetail/MeetingAgendaVote.aspx?agenda_id=3&agenda_sub_id=0&meeting_id=101");
            assertTrue(report, report.contains("<td>" + APPROVE + "</td><td>15000</td>"));
        }
    }
}
