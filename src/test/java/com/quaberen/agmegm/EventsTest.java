package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.quaberen.agmegm.Dialog.LogoutDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.LiveActivity;
import com.quaberen.agmegm.Mainagm.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as shareholder 7001 of meeting 101 and returns the hub. */
    private static Main hub() throws Exception {
        return Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "1101700230708", "123456");
    }

    /** Starts the Redis subscription that login scheduled and waits until it listens. */
    private static void listen() throws Exception {
        AppHost.runScheduledJobs();
        assertNotNull("no Redis subscription", AppHost.await(() -> Main.jedisPubSub.isSubscribed() ? true : null));
    }

    /** Waits for the latest dialog to be a shown one of the type. */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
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
            assertEquals("1|1", StandIns.staff("live", "meeting_id", "101", "status", "Y"));
            Intent live = Flow.started(hub, LiveActivity.class);
            assertEquals("auto", live.getStringExtra("live_case"));
            assertEquals("https://localhost:8443/live/101/th.m3u8", live.getStringExtra("video_url"));
            Activity player = Flow.open(live);

            assertEquals("1|1", StandIns.staff("live", "meeting_id", "101", "status", "N"));
            assertNotNull("the player stays", AppHost.await(() -> player.isFinishing() ? true : null));
        }
    }

    @Test
    public void forcedLogoutFromChannel() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            assertEquals("1|1", StandIns.staff("clear_user_login", "meeting_id", "101", "account_id", "7001"));
            LogoutDialog forced = dialog(LogoutDialog.class);
            List<String> texts = Flow.texts(forced.getWindow().getDecorView());
            assertEquals("คุณถูกตัดสิทธิ์การประชุมออนไลน์", texts.get(0));
            assertFalse("a forced logout can be cancelled: " + texts, texts.contains("ยกเลิก"));
            forced.findViewById(R.id.firstButton).performClick();
            Flow.started(hub, Login.class);
            assertEquals(List.of("OUT|101|7001"), StandIns.sent("42006"));
        }
    }

    @Test
    public void takeoverFromSecondDevice() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            String other = "0a1b2c3d4e5f6071";
            assertTrue(StandIns.call("40023", "7001|101|" + other + "|token-2|Android", "uuid", other).startsWith("1|"));
            TakeOverDialog takeOver = dialog(TakeOverDialog.class);
            assertEquals("บัญชีนี้  ได้รับการเข้าสู่ระบบจากอุปกรณ์อื่น", Flow.texts(takeOver.getWindow().getDecorView()).get(0));
            takeOver.findViewById(R.id.secondButton).performClick();
            Flow.started(hub, Login.class);
        }
    }
}
