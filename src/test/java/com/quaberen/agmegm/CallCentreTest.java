package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.quaberen.agmegm.Dialog.MeetingSecretDialog;
import com.quaberen.agmegm.Dialog.QuestionDialog;
import com.quaberen.agmegm.Dialog.ReadySecretDialog;
import com.quaberen.agmegm.Dialog.ReceiveCallDialog;
import com.quaberen.agmegm.Dialog.WaitApproveCallCanterDialog;
import com.quaberen.agmegm.Dialog.WaitVideoMeetingDialog;
import com.quaberen.agmegm.Mainagm.CallingActivity;
import com.quaberen.agmegm.Mainagm.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The call centre of the hub: raising a hand, asking to speak on the open agenda and taking the
 * video call that the staff accepts, against the backend stand-in and Redis.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCentreTest {

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Logs in as shareholder 7001 of meeting 101 and returns the hub. */
    private static Main hub() throws Exception {
        return Flow.toHub(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "1101700230708", "123456");
    }

    /** Waits for the latest dialog to be a shown one of the type. */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        T shown = AppHost.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                ? type.cast(ShadowDialog.getLatestDialog()) : null);
        assertNotNull("no " + type.getSimpleName(), shown);
        return shown;
    }

    /** Starts the Redis subscription that login scheduled and waits until it listens. */
    private static void listen() throws Exception {
        AppHost.runScheduledJobs();
        assertNotNull("no Redis subscription", AppHost.await(() -> Main.jedisPubSub.isSubscribed() ? true : null));
    }

    /** Taps the call-centre button and sends the question on the open agenda. */
    private static void askToSpeak(Main hub, String question) throws InterruptedException {
        hub.findViewById(R.id.btnCallCenter).performClick();
        AppHost.await(() -> shadowOf(hub).getLastRequestedPermission() != null || ShadowDialog.getLatestDialog() instanceof QuestionDialog ? true : null);
        if (!(ShadowDialog.getLatestDialog() instanceof QuestionDialog)) {
            Flow.answerPermissions(hub, true);
        }
        QuestionDialog ask = dialog(QuestionDialog.class);
        assertFalse("Approve is on with no question", ask.findViewById(R.id.secondButton).isEnabled());
        ((EditText) ask.findViewById(R.id.edtQuest)).setText(question);
        ask.findViewById(R.id.secondButton).performClick();
        dialog(WaitVideoMeetingDialog.class);
    }

    @Test
    public void handUp() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            hub.findViewById(R.id.btnMeetingSecret).performClick();
            dialog(MeetingSecretDialog.class).findViewById(R.id.secondButton).performClick();
            assertNotNull(AppHost.await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true));

            hub.findViewById(R.id.btnMeetingSecret).performClick();
            dialog(ReadySecretDialog.class).dismiss();

            assertTrue(StandIns.staff("lower_hand", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            hub.findViewById(R.id.btnMeetingSecret).performClick();
            dialog(MeetingSecretDialog.class);
        }
    }

    @Test
    public void askToSpeakAndTakeCall() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Main hub = hub();
            listen();
            askToSpeak(hub, "ขอสอบถามเรื่องงบการเงิน | Financial statements");
            hub.findViewById(R.id.btnCallCenter).performClick();
            dialog(WaitApproveCallCanterDialog.class).dismiss();

            assertTrue(StandIns.staff("accept_call", "meeting_id", "101", "account_id", "7001").startsWith("1|"));
            dialog(ReceiveCallDialog.class).findViewById(R.id.secondButton).performClick();
            CallingActivity call = Flow.next(hub, CallingActivity.class);
            assertNotNull("the staff's stream is not received", AppHost.await(() -> {
                call.findViewById(R.id.sound).performClick();
                return call.findViewById(R.id.sound).isSelected() ? true : null;
            }));

            call.findViewById(R.id.dissmiss).performClick();
            assertNotNull("the call screen stays", AppHost.await(() -> call.isFinishing() ? true : null));
        }
    }
}
