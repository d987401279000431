package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.quaberen.agmegm.Activity.CallingActivity;
import com.quaberen.agmegm.main.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.Jedis;

/**
 * The older version's first login (terms, identity, NDID, OTP, PIN), its proxies and its video
 * call, from main/SplashScreen against the backend stand-in and Redis.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderFirstLoginTest {

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Waits until the hub listens on the meeting's video-call channel of Redis. */
    static void listening(String channel) throws InterruptedException {
        assertNotNull("no Redis subscription on " + channel, AppHost.await(() -> {
            try (Jedis redis = new Jedis("localhost", StandIns.REDIS_PORT)) {
                redis.auth("standin-redis");
                return redis.pubsubNumSub(channel).get(channel).equals("0") ? null : true;
            }
        }));
    }

    /** Taps the hub's mic, allows the camera and microphone and asks the question. */
    static void askToSpeak(Main main, String question) throws Exception {
        shadowOf(main).clickMenuItem(R.id.ic_mic);
        AppHost.await(() -> shadowOf(main).getNextStartedActivity());
        Flow.answerPermissions(main, true);
        Dialog ask = OlderVersionTest.dialogWith("You woud ike to raise question(s)");
        ((EditText) ask.findViewById(R.id.edittext_ark)).setText(question);
        ask.findViewById(R.id.btn_confirm_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCallAccepted() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("1101700230708", "123456");
            listening("agm_channel_video_call101");
            askToSpeak(main, "ขอสอบถามเรื่องเงินปันผล / About the dividend");
            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            OlderVersionTest.dialogWith("Do you want to answering call").findViewById(R.id.btn_confirm_date).performClick();
            CallingActivity call = Flow.next(main, CallingActivity.class);
            List<String> received = StandIns.sent("42040");
            String room = received.get(0).split("\\|")[1];
            assertTrue(room, room.startsWith("room-"));
            assertNotNull("the call does not join its room", AppHost.await(() -> log().contains("path POST /conference/publish") ? true : null));
            call.findViewById(R.id.dissmiss).performClick();
            assertNotNull("the call screen stays", AppHost.await(() -> call.isFinishing() ? true : null));
            assertEquals("app|101|" + received.get(0).split("\\|")[0] + "|" + room + "|E", StandIns.sent("42037").get(0));
        }
    }

    @Test
    public void declinedCall() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main main = OlderVersionTest.toMain("1101700230708", "123456");
            listening("agm_channel_video_call101");
            askToSpeak(main, "ขอแสดงความเห็นเรื่องงบการเงิน");
            StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001");
            OlderVersionTest.dialogWith("Do you want to answering call").findViewById(R.id.btn_back_date).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String call = StandIns.sent("42037").get(0);
            assertTrue(call, call.matches("app\\|101\\|\\d+\\|room-\\d+\\|D"));
            assertEquals(Collections.emptyList(), StandIns.sent("42040"));
        }
    }

    @Test
    public void noOpenAgendaNoCall() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("meeting.101.open_agenda_id", ""))) {
            Main main = OlderVersionTest.toMain("1101700230708", "123456");
            shadowOf(main).clickMenuItem(R.id.ic_mic);
            assertNotNull("no not-yet-opened dialog", OlderVersionTest.dialogWith("The system has not yet opened for permission"));
            assertEquals(Collections.emptyList(), StandIns.sent("42033"));
        }
    }

    /** The stand-in's log so far. */
    static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/standin.log")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
