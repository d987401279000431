package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.LiveActivity;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.document.OpenDocument;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.service.DownloadService;
import com.quaberen.agmegm.utility.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The meeting hub (Mainagm/Main) of a returning shareholder, reached through the login chain:
 * documents, media, the live meeting, the profile, the language, logging out and the members of a
 * consolidated login.
 */
@RunWith(RobolectricTestRunner.class)
public class HubAccountTest {

    @Before
    public void startProcess() throws Exception {
        // Runs before every test, so no test depends on another test's activities or static state.
        AppHost.startProcess();
    }

    /**
     * Logs in as the returning shareholder 7001 of meeting 101 and returns the hub once its tabs
     * are set up.
     */
    private static Main hub() throws Exception {
        // The login goes through the ID 1101700230708 and PIN 123456, and the logout test later
        // shows it stores meeting 101 and company 501.
        return settled(Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "1101700230708", "123456"));
    }

    /** The hub once its tabs are set up (after the group check). */
    static Main settled(Main hub) throws InterruptedException {
        // The ViewPager2 gets its adapter only after the hub finishes its group check, so an
        // adapter that is not null is the sign that the tabs exist.
        ViewPager2 pages = hub.findViewById(R.id.viewPagerTabSelect);
        // The supplier returns null while the condition fails and true once it holds; a null
        // result from await is what makes the assertion fail.
        assertNotNull("the hub set up no tabs", AppHost.await(() -> pages.getAdapter() != null ? true : null));
        return hub;
    }

    /**
     * Taps a tab of the hub's bottom bar once the bar shows it and returns the view of the tab's
     * page with the given id, once the page shows it.
     */
    static View tab(Main hub, int itemId, int pageViewId) throws InterruptedException {
        // The item must be both present and shown, because a click on a view that is not yet laid
        // out in the bar would not switch pages.
        View item = AppHost.await(() -> {
            View v = hub.findViewById(itemId);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull("the hub shows no tab " + itemId, item);
        // Clicking the menu item view is how the test chooses a page of the ViewPager2.
        item.performClick();
        View page = AppHost.await(() -> {
            View v = hub.findViewById(pageViewId);
            // Only the parent's visibility is tested, so the view itself may still be hidden. For
            // the document list the parent is the SwipeRefreshLayout.
            return v != null && ((View) v.getParent()).isShown() ? v : null;
        });
        assertNotNull("the tab " + itemId + " shows no page", page);
        return page;
    }

    /** The download that the app asked to start, skipping other services it started; or null. */
    private static Intent startedDownload() {
        // getNextStartedService removes each intent it returns from the shadow's queue. The loop
        // therefore discards every non-download service it passes, and it ends with null once the
        // queue is empty.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(DownloadService.class.getName()));
        return started;
    }

    @Test
    public void documentOpens() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            tab(hub, R.id.document, R.id.lstDocument);
            // Waits for the first document's row, which shows that both entries of the list
            // arrived.
            Flow.row(hub, R.id.lstDocument, "รายงานประจำปี 2567.pdf");
            View row = Flow.row(hub, R.id.lstDocument, "หนังสือเชิญประชุม.pdf");
            assertTrue(Flow.texts(row).contains("2025-04-01 09:00:00"));
            // The list request 40008 was sent once, with company 501, meeting 101 and account
            // 7001.
            assertEquals(List.of("501|101|7001"), StandIns.sent("40008"));

            row.performClick();
            // The tap does not open the screen itself; Flow.started returns the intent that the
            // hub asked to start, and Flow.open then builds the activity from it.
            Intent open = Flow.started(hub);
            assertEquals(OpenDocument.class.getName(), open.getComponent().getClassName());
            assertEquals("https://localhost:8443/Document_For_App/Doc/101/1.pdf", open.getStringExtra(OpenDocument.URL));
            assertEquals("หนังสือเชิญประชุม.pdf", open.getStringExtra(OpenDocument.FILE_NAME));
            Activity document = Flow.open(open);
            assertEquals("หนังสือเชิญประชุม.pdf", ((TextView) document.findViewById(R.id.txtHead)).getText().toString());
            assertNotNull("the PDF was not fetched", AppHost.await(() -> {
                try {
                    return Files.readString(Paths.get("target/standin.log")).contains("path GET /Document_For_App/Doc/101/1.pdf") ? true : null;
                } catch (Exception e) {
                    // A read that fails because the log does not exist yet counts as "not yet"
                    // rather than as an error, so the polling continues.
                    return null;
                }
            }));
        }
    }

    @Test
    public void documentDownloads() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            tab(hub, R.id.document, R.id.lstDocument);
            View row = Flow.row(hub, R.id.lstDocument, "รายงานประจำปี 2567.pdf");
            row.findViewById(R.id.btnFileAction).performClick();
            Intent download = startedDownload();
            assertNotNull("no download started", download);
            // Robolectric does not run services that the app starts, so the captured intent is
            // driven by hand: create, then onStartCommand with flags 0 and startId 1.
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            // From Android 14 a foreground service starts only with a type that the manifest declares.
            ServiceInfo service = hub.getPackageManager().getServiceInfo(new ComponentName(hub, DownloadService.class), 0);
            // The foreground service type is read from the manifest's declaration through the
            // PackageManager, not from the running service.
            assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "รายงานประจำปี 2567.pdf");
            // The service writes asynchronously, so the test waits for a file longer than zero
            // bytes instead of only for its existence.
            assertNotNull("the file was not saved", AppHost.await(() -> file.length() > 0 ? true : null));
            // ISO-8859-1 maps each byte to exactly one char, so the binary PDF can be searched as
            // text without any decoding failing.
            String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(pdf.startsWith("%PDF-"));
            assertTrue(pdf.contains("Annual Report 2024"));
            NotificationManager notifications = hub.getSystemService(NotificationManager.class);
            // Matching on the notification title string is what tells the completion notice apart
            // from the foreground service's own notification.
            assertNotNull("no notice of the finished download", AppHost.await(() -> shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(n -> hub.getString(R.string.download_complete_th).equals(n.extras.getString(Notification.EXTRA_TITLE))) ? true : null));
        }
    }

    @Test
    public void downloadOnAndroid10AsksForStorage() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            tab(hub, R.id.document, R.id.lstDocument);
            View row = Flow.row(hub, R.id.lstDocument, "รายงานประจำปี 2567.pdf");
            // The device reports Android 10 while the user taps the download icon.
            int sdk = Build.VERSION.SDK_INT;
            // The app reads Build.VERSION.SDK_INT at the moment of the click. Setting it to Q
            // sends the click down the storage-permission path.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
            try {
                row.findViewById(R.id.btnFileAction).performClick();
            } finally {
                // Restored in finally so that the permission answer and later code run at the real
                // SDK level, even if the click throws.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            // The permission is denied, so the app shows the permission toast and never starts
            // DownloadService; startedDownload() returning null confirms this.
            Flow.answerPermissions(hub, false);
            assertEquals(hub.getString(R.string.download_permission_th), ShadowToast.getTextOfLatestToast());
            assertEquals(null, startedDownload());
        }
    }

    @Test
    public void documentListErrorStopsTheSpinner() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            // A second device id for the same account.
            String other = "0a1b2c3d4e5f6071";
            assertTrue(StandIns.call("40023", "7001|101|" + other + "|token-2|Android", "uuid", other).startsWith("1|"));
            // The cast relies on the list's direct parent being the pull-to-refresh layout, the
            // same parent that tab() checks for visibility.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab(hub, R.id.document, R.id.lstDocument).getParent();
            assertNotNull("no takeover dialog", AppHost.await(() ->
                    ShadowDialog.getLatestDialog() instanceof TakeOverDialog && ShadowDialog.getLatestDialog().isShowing() ? true : null));
            // After the failed list request the spinner must have been turned off.
            assertFalse("the refresh spinner keeps turning", refresh.isRefreshing());
        }
    }

    @Test
    public void emptyDocumentAndMediaTabsSaySo() throws Exception {
        // The overrides move both documents and both media entries to meeting 102, which leaves
        // meeting 101, the one the hub opens, with none.
        try (StandIns standIns = new StandIns(Map.of("document.1.meeting_id", "102", "document.2.meeting_id", "102",
                "media.1.meeting_id", "102", "media.2.meeting_id", "102"))) {
            Main hub = hub();
            // The empty-state text is searched two levels above the list, in the page container
            // that holds both the list and its message.
            View documents = (View) tab(hub, R.id.document, R.id.lstDocument).getParent().getParent();
            assertNotNull(AppHost.await(() -> Flow.texts(documents).contains("ไม่มีเอกสารการประชุม") ? true : null));
            View media = (View) tab(hub, R.id.media, R.id.lstMedia).getParent().getParent();
            assertNotNull(AppHost.await(() -> Flow.texts(media).contains("ไม่มีมัลติมีเดีย") ? true : null));
        }
    }

    @Test
    public void mediaPlays() throws Exception {
        // Adds a third media entry whose Android link is a zip archive, a kind the app cannot
        // play.
        try (StandIns standIns = new StandIns(Map.of("media.3.meeting_id", "101", "media.3.multi_name", "ภาพบรรยากาศ",
                "media.3.multi_datetime", "2025-04-07 09:00:00", "media.3.link_android", "{base}/media/101/photos.zip"))) {
            Main hub = hub();
            tab(hub, R.id.media, R.id.lstMedia);
            Flow.row(hub, R.id.lstMedia, "ขั้นตอนการลงคะแนนเสียง");
            Flow.tapRow(hub, R.id.lstMedia, "ภาพบรรยากาศ");
            // The unsupported entry only raises a toast. getNextStartedActivity being null shows
            // that nothing was launched.
            assertEquals(hub.getString(R.string.media_not_support_th), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(hub).getNextStartedActivity());

            Flow.tapRow(hub, R.id.lstMedia, "สารจากประธานกรรมการ");
            Intent play = Flow.started(hub);
            assertEquals(LiveActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("https://localhost:8443/media/101/chairman.mp4", play.getStringExtra("video_url"));
            // The default passed is true, so the assertion fails both when the extra is missing
            // and when it is true.
            assertFalse(play.getBooleanExtra("is_live", true));
            // The view report 40021 carries meeting 101, account 7001 and an empty last field.
            assertEquals(List.of("101|7001|"), StandIns.sent("40021"));
        }
    }

    /** Meeting 101 live, with a Thai and an English stream. */
    private static final Map<String, String> LIVE = Map.of("meeting.101.meeting_status", "Y",
            "meeting.101.live_th", "{base}/live/101/th.m3u8", "meeting.101.live_en", "{base}/live/101/en.m3u8");

    @Test
    public void liveStartsByItself() throws Exception {
        try (StandIns standIns = new StandIns(LIVE)) {
            Main hub = hub();
            // No tap happens first: with the meeting live, the hub launches the player itself with
            // live_case "auto" and the Thai stream.
            Intent live = Flow.started(hub);
            assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
            assertEquals("auto", live.getStringExtra("live_case"));
            assertEquals("https://localhost:8443/live/101/th.m3u8", live.getStringExtra("video_url"));
            assertEquals("TH", live.getStringExtra("live_language"));
        }
    }

    @Test
    public void liveButtonPlays() throws Exception {
        try (StandIns standIns = new StandIns(LIVE)) {
            Main hub = hub();
            // The automatic launch has to be consumed first; otherwise the next Flow.started would
            // return it instead of the button's launch.
            Flow.started(hub); // the live that the hub starts by itself
            hub.findViewById(R.id.btnLive).performClick();
            // With two streams, the button first offers a choice of language, and picking English
            // selects the en.m3u8 stream and "EN".
            View english = AppHost.await(() -> Flow.withText(hub, "English"));
            assertNotNull("no choice of language", english);
            english.performClick();
            Intent live = Flow.started(hub);
            assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
            assertEquals("self", live.getStringExtra("live_case"));
            assertEquals("https://localhost:8443/live/101/en.m3u8", live.getStringExtra("video_url"));
            assertEquals("EN", live.getStringExtra("live_language"));
        }
    }

    @Test
    public void liveWithOneStreamPlaysStraight() throws Exception {
        // Only the English stream is set, so the button skips the language choice and plays it
        // directly.
        try (StandIns standIns = new StandIns(Map.of("meeting.101.meeting_status", "Y",
                "meeting.101.live_en", "{base}/live/101/en.m3u8"))) {
            Main hub = hub();
            Flow.started(hub); // the live that the hub starts by itself
            hub.findViewById(R.id.btnLive).performClick();
            Intent live = Flow.started(hub);
            assertEquals("self", live.getStringExtra("live_case"));
            assertEquals("https://localhost:8443/live/101/en.m3u8", live.getStringExtra("video_url"));
            assertEquals("EN", live.getStringExtra("live_language"));
        }
    }

    @Test
    public void notLiveShowsWhenTheMeetingStarts() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            hub.findViewById(R.id.btnLive).performClick();
            // The meeting is not live under the default data, so the button shows the meeting's
            // date and time in the format the test expects and starts no player.
            assertNotNull("no meeting date shown", AppHost.await(() -> Flow.withText(hub, "25-04-2025 14:00 น.")));
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
        }
    }

    @Test
    public void profileShown() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            View profile = tab(hub, R.id.profile, R.id.fragment_profile);
            // The name arrives with the profile request, so the test waits for it before it reads
            // all the texts at once.
            assertNotNull(AppHost.await(() -> Flow.texts(profile).contains("นาย สมชาย ใจดี") ? true : null));
            List<String> texts = Flow.texts(profile);
            for (String shown : List.of("บริษัท สยามตัวอย่าง จำกัด (มหาชน)", "7001", "0000123", "15,000",
                    "99 ถนนสุขุมวิท กรุงเทพฯ 10110", "0812345678", "somchai@example.com")) {
                assertTrue(shown + " not in " + texts, texts.contains(shown));
            }
            // contains rather than equals, because the profile request 40118 may be sent more than
            // once.
            assertTrue(StandIns.sent("40118").contains("101|7001|501|0"));
        }
    }

    @Test
    public void languageSwitchesOnlyWhenChosen() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            View profile = tab(hub, R.id.profile, R.id.fragment_profile);
            View language = AppHost.await(() -> Flow.find(profile, v -> v.getId() == R.id.btnLanguage && v.isShown()));
            language.performClick();
            // Back leaves the language unchanged: the screen finishes, and the profile still shows
            // its Thai address label.
            Activity setting = Flow.next(hub);
            setting.findViewById(R.id.btnBack).performClick();
            assertTrue(setting.isFinishing());
            Flow.returnTo(hub);
            assertTrue(Flow.texts(profile).contains("ที่อยู่"));

            language.performClick();
            setting = Flow.next(hub);
            // Choosing English must finish the screen and then apply everywhere: in
            // GlobalData.Lang, in language.json, in the header, in the bottom bar titles and in
            // the profile labels.
            setting.findViewById(R.id.btnENLanguage).performClick();
            assertTrue(setting.isFinishing());
            Flow.returnTo(hub);
            assertEquals("EN", GlobalData.Lang);
            assertTrue(Files.readString(new File(hub.getFilesDir(), "language.json").toPath()).contains("\"en\""));
            assertEquals("Profile", ((TextView) hub.findViewById(R.id.txtHead)).getText().toString());
            assertEquals("Document", hub.bottomNavigationView.getMenu().findItem(R.id.document).getTitle().toString());
            assertNotNull(AppHost.await(() -> Flow.texts(profile).contains("Address") ? true : null));
        }
    }

    @Test
    public void logoutAfterCancel() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            hub.findViewById(R.id.btnLogout).performClick();
            // On this dialog the second button backs out: the hub stays open and no logout request
            // 42006 is sent.
            ShadowDialog.getLatestDialog().findViewById(R.id.secondButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(hub.isFinishing());
            assertEquals(List.of(), StandIns.sent("42006"));

            hub.findViewById(R.id.btnLogout).performClick();
            // The first button confirms, sends 42006 with "OUT", meeting 101 and account 7001, and
            // replaces the hub with Login.
            ShadowDialog.getLatestDialog().findViewById(R.id.firstButton).performClick();
            Intent login = Flow.started(hub);
            assertEquals(Login.class.getName(), login.getComponent().getClassName());
            assertTrue(hub.isFinishing());
            assertEquals(List.of("OUT|101|7001"), StandIns.sent("42006"));
            SharedPreferences agm = hub.getSharedPreferences("AGM", 0);
            // Logging out keeps the chosen meeting and company but drops account_id and turns
            // auto_login off, so the login screen asks for input again instead of logging back in.
            assertEquals("101", agm.getString("meeting_id", ""));
            assertEquals("501", agm.getString("company_id", ""));
            assertFalse(agm.contains("account_id"));
            assertFalse(hub.getSharedPreferences("saveLogin", 0).getBoolean("auto_login", true));
            Activity loginScreen = Flow.open(login);
            assertTrue(loginScreen.findViewById(R.id.edtInput).isShown());
        }
    }

    @Test
    public void removeGroupMember() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            // A group account is built by hand because hub() logs in a single shareholder; this ID
            // and PIN lead to the proxy list first.
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3700100456781", R.id.btnFinish);
            Activity pinCode = Flow.next(login, PINCode.class);
            Flow.typePin(pinCode, "246810");
            Activity proxyList = Flow.next(pinCode, ProxyListActivity.class);
            Flow.row(proxyList, R.id.lstProxy, "นายประเสริฐ วงศ์ใหญ่");
            Flow.withText(proxyList, "เข้าสู่การประชุม").performClick();
            Main hub = settled(Flow.next(proxyList, Main.class));

            View members = tab(hub, R.id.profile, R.id.lstProxyDetail);
            Flow.row(hub, R.id.lstProxyDetail, "7602");
            View owner = Flow.row(hub, R.id.lstProxyDetail, "7601");
            // The owner's row is the one without a remove link.
            assertEquals(View.GONE, owner.findViewById(R.id.txtRemove).getVisibility());
            assertEquals("นางสาวกมลา วงศ์ใหญ่", ((TextView) hub.findViewById(R.id.txtFullName)).getText().toString());

            View remove = Flow.row(hub, R.id.lstProxyDetail, "7603").findViewById(R.id.txtRemove);
            remove.performClick();
            // Unlike the logout dialog, here the first button backs out and no removal request
            // 47004 is sent; the second button confirms.
            ShadowDialog.getLatestDialog().findViewById(R.id.firstButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), StandIns.sent("47004"));

            remove.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.secondButton).performClick();
            assertNotNull("the member stays listed", AppHost.await(() -> {
                // The RecyclerView is laid out again on each poll, so the texts read afterwards
                // reflect the updated adapter and not stale rows.
                Flow.layOut(members);
                List<String> texts = Flow.texts(members);
                return texts.contains("7602") && !texts.contains("7603") ? true : null;
            }));
            // Exactly one removal request 47004 was sent, for meeting 101 and member 7603.
            assertEquals(List.of("101|7603"), StandIns.sent("47004"));
        }
    }
}
