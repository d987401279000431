/*
 * Drives the app under Robolectric through the OTP screens and the PIN screens that follow login,
 * with each test running its backend in a StandIns opened in try-with-resources. Each test then
 * reads back with StandIns.sent the request bodies that a given code received. Helpers read the
 * six-digit OTP from the latest dialog, derive a different code for the failing attempt, cancel
 * error dialogs and type PINs, so each test is a list of screens followed by checks on what
 * reached the server. Most waits go through AppHost.await, whose result the tests treat as null
 * when the condition never held.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The OTP steps and the PIN screens after the login chain, against the backend stand-in, which
 * shows each OTP it sends in the app's dialog (skip_sent_otp_sms=Y), with the mistakes that
 * the screens and the stand-in check for.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpPinTest {
    /**
     * Exact texts of the error dialogs; cancelDialog finds them through Flow.withText, so they
     * must match the shown text exactly.
     */
    static final String WRONG_OTP = "รหัส OTP ไม่ถูกต้อง / OTP not match";
    static final String WRONG_PIN = "รหัส PIN ไม่ถูกต้อง";
    /**
     * The usual override passed to StandIns; tests that need further keys build their own
     * immutable map and repeat this key in it.
     */
    static final Map<String, String> SHOW_OTP = Map.of("config.skip_sent_otp_sms", "Y");

    /**
     * Runs AppHost.startProcess before every test, so each test starts from its own process start
     * rather than from the screens the last test left.
     */
    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Waits for the dialog that shows a sent OTP, closes it and returns the OTP. */
    static String shownOtp() throws InterruptedException {
        // Each poll looks only at the latest dialog; a null or hidden dialog, or one with no
        // six-digit text, gives null so the wait goes on.
        String otp = AppHost.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a shown TextView whose whole text is six digits counts, so other text in the
            // dialog is never taken as the OTP.
            View shown = dialog == null || !dialog.isShowing() ? null : Flow.find(dialog.getWindow().getDecorView(),
                    v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches("\\d{6}"));
            if (shown != null) {
                // Dismissing inside the poll means a later call (as after a resend) waits for a
                // new dialog instead of reading this one again.
                dialog.dismiss();
            }
            return shown == null ? null : ((TextView) shown).getText().toString();
        });
        assertNotNull("no OTP shown", otp);
        return otp;
    }

    /** Another six digits than the OTP. */
    static String wrong(String otp) {
        // Adds one and wraps within six digits, then pads with zeros: "123456" gives "123457", and
        // "999999" gives 1000000 % 1000000 = 0, printed as "000000".
        return String.format("%06d", (Integer.parseInt(otp) + 1) % 1000000);
    }

    /** Waits for a dialog with the message, then cancels it as a user does. */
    static void cancelDialog(Activity screen, String message) throws InterruptedException {
        assertNotNull("no dialog " + message, AppHost.await(() -> Flow.withText(screen, message)));
        // Cancel rather than dismiss, so the dialog's cancel handling runs as it would for a user
        // backing out.
        ShadowDialog.getLatestDialog().cancel();
        // Idling the main looper lets that handling finish (kycOtp checks afterwards that the
        // first OTP box is empty) before the test types again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen (or its dialog) to show the text and returns its view. */
    static View awaitText(Activity screen, String text) throws InterruptedException {
        View shown = AppHost.await(() -> Flow.withText(screen, text));
        // On failure the message lists every text on the screen, which shows which step the flow
        // stopped at.
        assertNotNull("no " + text + " on " + Flow.texts(screen.getWindow().getDecorView()), shown);
        return shown;
    }

    /** On PINCode in CREATE: types the new PIN, then again once the screen asks to confirm it. */
    static void createPin(Activity pinCode, String pin) throws InterruptedException {
        awaitText(pinCode, "สร้างรหัส PIN");
        Flow.typePin(pinCode, pin);
        // Waiting for the confirm prompt keeps the second typing from landing on the create step
        // before the screen has switched.
        awaitText(pinCode, "ยืนยันรหัส PIN");
        Flow.typePin(pinCode, pin);
    }

    /** Logs in from MeetingTypeSelect as a pre-registered (offline) user with name and password. */
    static Activity offlineLogin(Activity meetingTypeSelect, String user, String password) throws Exception {
        Activity login = Flow.chooseMeeting(meetingTypeSelect, "Listed Company", "สยามตัวอย่าง", "ผู้ลงทะเบียนล่วงหน้า");
        Flow.type(login, R.id.edtUsername, user, R.id.edtUsername);
        Flow.type(login, R.id.edtPassword, password, R.id.btnFinish);
        return login;
    }

    @Test
    public void otp2fa() throws Exception {
        // Closing the StandIns at the end of the block stops the backend, so no state is left for
        // the next test.
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "ความลับ", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1209900345671", R.id.btnFinish);
            PhoneOTP2FA otpScreen = Flow.next(login, PhoneOTP2FA.class);
            String otp = shownOtp();
            // The screen shows the phone number with its last four digits masked.
            assertTrue(Flow.texts(otpScreen.getWindow().getDecorView()).contains("082333XXXX"));
            Flow.typeOnKeypad(otpScreen, wrong(otp));
            cancelDialog(otpScreen, "OTP not match");
            Flow.typeOnKeypad(otpScreen, otp);
            PINCode pinCode = Flow.next(otpScreen, PINCode.class);
            Flow.typePin(pinCode, "246810");
            Flow.started(pinCode, Main.class);
            // Both attempts reach code 52020 in typing order, so the wrong code went to the server
            // as well as the right one.
            assertEquals(List.of("103|7013|0|" + wrong(otp) + "|", "103|7013|0|" + otp + "|"), StandIns.sent("52020"));
        }
    }

    @Test
    public void kycOtp() throws Exception {
        // The second key, set for account 7002, goes with a login that is expected to start
        // VerifyIdentity directly.
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "account.7002.accept_terms_listed", "Y"))) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3100500123456", R.id.btnFinish);
            Flow.started(login, VerifyIdentity.class);
            // The identity check's last step opens the OTP screen so.
            Activity otpScreen = Flow.open(new Intent(login, PhoneOTP.class).putExtra("otp_mode", "create"));
            String otp = shownOtp();
            assertTrue(Flow.texts(otpScreen.getWindow().getDecorView()).contains("suda@example.com"));
            Flow.typeOnKeypad(otpScreen, wrong(otp));
            cancelDialog(otpScreen, WRONG_OTP);
            // The cancel has cleared the first OTP box.
            assertEquals("", ((TextView) otpScreen.findViewById(R.id.edtOTP1)).getText().toString());
            Flow.typeOnKeypad(otpScreen, otp);
            Flow.started(otpScreen, VerifyStatus.class);
            // Index 1 is the second request under 40072, the one with the right OTP; the wrong
            // attempt comes first.
            assertEquals("101|7002|0898765432|" + otp + "|", StandIns.sent("40072").get(1));
            // The body starts with the account and the meeting, followed by a JSON object.
            assertTrue(StandIns.sent("40054").get(0).startsWith("7002|101|{"));
        }
    }

    @Test
    public void offlineOtp() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ลงทะเบียนล่วงหน้า");
            // Switches the login to the phone-number choice before typing the number.
            login.findViewById(R.id.phoneChoice).performClick();
            Flow.type(login, R.id.edtTel, "0893334444", R.id.btnFinish);
            CompanyTerm terms = Flow.next(login, CompanyTerm.class);
            LoginChainTest.acceptMeetingTerms(terms);
            PhoneOTP otpScreen = Flow.next(terms, PhoneOTP.class);
            Flow.typeOnKeypad(otpScreen, shownOtp());
            PINCode pinCode = Flow.next(otpScreen, PINCode.class);
            createPin(pinCode, "135792");
            Flow.started(pinCode, Main.class);
            assertEquals(List.of("0893334444|101|6003"), StandIns.sent("50032"));
            // The PIN just created travels in the second field of the body.
            assertTrue(StandIns.sent("50035").toString(), StandIns.sent("50035").get(0).matches("6003\\|135792\\|.*\\|501\\|101"));
        }
    }

    @Test
    public void createPin() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
            Flow.type(login, R.id.edtInput, "0933334444", R.id.btnFinish);
            PhoneOTP otpScreen = Flow.next(login, PhoneOTP.class);
            Flow.typeOnKeypad(otpScreen, shownOtp());
            PINCode pinCode = Flow.next(otpScreen, PINCode.class);
            // The screen must be in CREATE before the refused PINs are typed.
            awaitText(pinCode, "สร้างรหัส PIN");
            // All alike, then a run: refused with the stand-in's rule.
            for (String refused : List.of("111111", "123456")) {
                Flow.typePin(pinCode, refused);
                assertEquals("PIN must be 6 digits, not all the same and not in sequence / PIN ต้องเป็นตัวเลข 6 หลัก",
                        AppHost.await(ShadowToast::getTextOfLatestToast));
                // Without the reset, the next round's await would see this toast again and pass
                // even if no new toast were shown.
                ShadowToast.reset();
            }
            // A different second PIN is not taken; back returns to CREATE.
            Flow.typePin(pinCode, "258036");
            awaitText(pinCode, "ยืนยันรหัส PIN");
            Flow.typePin(pinCode, "258037");
            cancelDialog(pinCode, WRONG_PIN);
            // The back arrow on the confirm step returns to CREATE, which createPin waits for.
            pinCode.findViewById(R.id.btnArrowBack).performClick();
            createPin(pinCode, "258036");
            Flow.started(pinCode, Main.class);
            // Only the final PIN appears under 40141; the refused PINs and the mismatched
            // confirmation are not recorded there.
            assertEquals(List.of("8002|258036|101"), StandIns.sent("40141"));
            assertEquals(List.of("8002"), StandIns.sent("42005"));
        }
    }

    @Test
    public void enterPin() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            PINCode pinCode = Flow.next(offlineLogin(Flow.start(), "offline01", "Pass1234"), PINCode.class);
            awaitText(pinCode, "กรอกรหัส PIN");
            // Wrong PIN first; the right one follows once the error dialog is cancelled.
            Flow.typePin(pinCode, "975311");
            cancelDialog(pinCode, WRONG_PIN);
            Flow.typePin(pinCode, "975310");
            Flow.started(pinCode, Main.class);
            assertEquals(List.of("101|6001"), StandIns.sent("46000"));
            assertEquals(List.of("501|101|6001"), StandIns.sent("50038"));
        }
    }

    @Test
    public void pinLock() throws Exception {
        // With the attempt limit set to 2, two wrong PINs are enough to lock the screen; no OTP is
        // involved, so SHOW_OTP is not needed.
        try (StandIns standIns = new StandIns(Map.of("pin.max_attempts", "2"))) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1101700230708", R.id.btnFinish);
            PINCode pinCode = Flow.next(login, PINCode.class);
            for (String pin : List.of("123450", "123457")) {
                Flow.typePin(pinCode, pin);
                // Each wrong PIN shows the error dialog, which must be cancelled before the next
                // attempt.
                cancelDialog(pinCode, WRONG_PIN);
            }
            awaitText(pinCode, "ใส่ PIN ผิดเกินจำนวนครั้ง กรุณาติดต่อเจ้าหน้าที่ / Too many wrong PINs, please contact the staff");
            // Once locked, the PIN boxes are no longer shown.
            assertFalse(pinCode.findViewById(R.id.edtPIN1).isShown());
        }
    }

    @Test
    public void pinAfterTakeoverAsksToLogInAgain() throws Exception {
        try (StandIns standIns = new StandIns(Map.of())) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1101700230708", R.id.btnFinish);
            PINCode pinCode = Flow.next(login, PINCode.class);
            awaitText(pinCode, "กรอกรหัส PIN");
            // A second device id for the same account.
            String other = "0a1b2c3d4e5f6071";
            // Calls code 40023 directly as that other device would; a body starting with "1|" is
            // taken as success, so the account now belongs to the other device before the PIN is
            // typed.
            assertTrue(StandIns.call("40023", "7001|101|" + other + "|token-2|Android", "uuid", other).startsWith("1|"));
            Flow.typePin(pinCode, "123456");
            // AppHost.await needs a non-null value, hence true or null for the check that the
            // latest dialog is a showing TakeOverDialog.
            assertNotNull("no takeover dialog: " + Flow.texts(pinCode.getWindow().getDecorView()), AppHost.await(() ->
                    ShadowDialog.getLatestDialog() instanceof TakeOverDialog && ShadowDialog.getLatestDialog().isShowing() ? true : null));
        }
    }

    @Test
    public void forgotPin() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1101700230708", R.id.btnFinish);
            PINCode pinCode = Flow.next(login, PINCode.class);
            awaitText(pinCode, "ลืมรหัส PIN?").performClick();
            // Flow.started gives the intent the screen asked to start, so its extras can be
            // checked before Flow.open launches it.
            Intent toOtp = Flow.started(pinCode, PhoneOTP.class);
            assertEquals("forgot", toOtp.getStringExtra("otp_mode"));
            PhoneOTP otpScreen = (PhoneOTP) Flow.open(toOtp);
            Flow.typeOnKeypad(otpScreen, shownOtp());
            // The OTP screen returns to the existing PINCode, so that activity is brought back to
            // the front and used again, now in CREATE.
            Flow.reorderToFront(pinCode, Flow.started(otpScreen, PINCode.class));
            createPin(pinCode, "864213");
            Flow.started(pinCode, Main.class);
            // The new PIN reaches 40091 with the account first and the meeting last.
            assertTrue(StandIns.sent("40091").get(0).matches("7001\\|864213\\|.*\\|501\\|101"));

            // The next start: the old PIN is refused, the new one taken.
            PINCode again = Flow.next(Flow.start(), PINCode.class);
            Flow.typePin(again, "123456");
            cancelDialog(again, WRONG_PIN);
            Flow.typePin(again, "864213");
            Flow.started(again, Main.class);
        }
    }

    @Test
    public void createPinServerGone() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "1101700230708", R.id.btnFinish);
            PINCode pinCode = Flow.next(login, PINCode.class);
            awaitText(pinCode, "ลืมรหัส PIN?").performClick();
            PhoneOTP otpScreen = (PhoneOTP) Flow.open(Flow.started(pinCode, PhoneOTP.class));
            Flow.typeOnKeypad(otpScreen, shownOtp());
            Flow.reorderToFront(pinCode, Flow.started(otpScreen, PINCode.class));
            awaitText(pinCode, "สร้างรหัส PIN");
            Flow.typePin(pinCode, "864213");
            awaitText(pinCode, "ยืนยันรหัส PIN");
            // The server is gone when the new PIN is sent: a message, and the screen stays.
            standIns.close();
            // Clears earlier toasts, so the await below sees only one raised by the failed
            // request.
            ShadowToast.reset();
            Flow.typePin(pinCode, "864213");
            assertNotNull("no message", AppHost.await(ShadowToast::getTextOfLatestToast));
            // The screen stays open after the failure instead of finishing.
            assertFalse(pinCode.isFinishing());
        }
    }

    @Test
    public void observerForgotPin() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้สังเกตการณ์");
            Flow.type(login, R.id.edtInput, "0944445555", R.id.btnFinish);
            PINCode pinCode = Flow.next(login, PINCode.class);
            awaitText(pinCode, "ลืมรหัส PIN?").performClick();
            PhoneOTP otpScreen = Flow.next(pinCode, PhoneOTP.class);
            String otp = shownOtp();
            Flow.typeOnKeypad(otpScreen, wrong(otp));
            cancelDialog(otpScreen, WRONG_OTP);
            Flow.typeOnKeypad(otpScreen, otp);
            // Here the PINCode for the new PIN is opened from the started intent rather than
            // brought back to the front as in forgotPin.
            PINCode create = (PINCode) Flow.open(Flow.started(otpScreen, PINCode.class));
            createPin(create, "482916");
            Flow.started(create, Main.class);
            assertEquals(List.of("8003|0944445555"), StandIns.sent("42021"));
            // Both OTP attempts, wrong then right, reached 40138 in order.
            assertEquals(List.of("0944445555|8003|" + wrong(otp), "0944445555|8003|" + otp), StandIns.sent("40138"));
            assertEquals(List.of("8003|482916|101"), StandIns.sent("40141"));
        }
    }

    @Test
    public void offlineForgotResend() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            PINCode pinCode = Flow.next(offlineLogin(Flow.start(), "offline01", "Pass1234"), PINCode.class);
            awaitText(pinCode, "ลืมรหัส PIN?").performClick();
            PhoneOTP otpScreen = Flow.next(pinCode, PhoneOTP.class);
            String first = shownOtp();
            // Request new code only once the countdown has run out.
            assertEquals(null, Flow.withText(otpScreen, "ขอรหัสใหม่"));
            // Moves the main looper's clock on five minutes, so the countdown runs out without a
            // real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            awaitText(otpScreen, "ขอรหัสใหม่").performClick();
            String second = shownOtp();
            // The first code is refused once a new one has been sent.
            Flow.typeOnKeypad(otpScreen, first);
            cancelDialog(otpScreen, WRONG_OTP);
            Flow.typeOnKeypad(otpScreen, second);
            Flow.started(otpScreen, PINCode.class);
            // Both the first send and the resend went to 50034 with the same body, and nothing
            // went to 42020.
            assertEquals(List.of("0871112222|101|6001", "0871112222|101|6001"), StandIns.sent("50034"));
            assertEquals(List.of(), StandIns.sent("42020"));
        }
    }

    @Test
    public void resetPassword() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ลงทะเบียนล่วงหน้า");
            login.findViewById(R.id.txtForgotPwd).performClick();
            Intent toReset = Flow.started(login, ResetPwdActivity.class);
            Activity reset = Flow.open(toReset);
            // Finish is off while the username is empty.
            assertFalse("Finish is on without a name", reset.findViewById(R.id.btnFinish).isEnabled());
            Flow.type(reset, R.id.edtUsername, "nobody", R.id.btnFinish);
            awaitText(reset, "ไม่พบชื่อผู้ใช้นี้ / Username not found");
            // An unknown name keeps the reset screen open with the message.
            assertFalse(reset.isFinishing());

            // The same intent is opened again to get a fresh reset screen for the second name.
            reset = Flow.open(toReset);
            Flow.type(reset, R.id.edtUsername, "offline01", R.id.btnFinish);
            awaitText(reset, "ส่งรหัสผ่านใหม่ทาง SMS ไปที่ / A new password was sent by SMS to 087111XXXX");
            awaitText(reset, "ตกลง").performClick();
            assertTrue(reset.isFinishing());
            // Both names reached 50036, the unknown one included.
            assertEquals(List.of("nobody", "offline01"), StandIns.sent("50036"));

            // The old password no longer logs in.
            Flow.type(login, R.id.edtUsername, "offline01", R.id.edtUsername);
            Flow.type(login, R.id.edtPassword, "Pass1234", R.id.btnFinish);
            // Logging in again on the first login screen with the old password now gives the
            // wrong-login toast.
            assertEquals("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง / Wrong username or password", AppHost.await(ShadowToast::getTextOfLatestToast));
        }
    }

    @Test
    public void draftRegistration() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            PhoneOTP otpScreen = Flow.next(offlineLogin(Flow.start(), "draft01", "Draft5678"), PhoneOTP.class);
            Flow.typeOnKeypad(otpScreen, shownOtp());
            DraftRegister draft = Flow.next(otpScreen, DraftRegister.class);
            // The draft's saved name is shown on DraftRegister.
            assertTrue(Flow.texts(draft.getWindow().getDecorView()).contains("นาย ร่าง ยังไม่เสร็จ"));
            // Close sends nothing.
            draft.findViewById(R.id.btnAction).performClick();
            awaitText(draft, "ปิด").performClick();
            assertEquals(List.of(), StandIns.sent("52069"));

            // The same button a second time; this time the confirm choice is taken.
            draft.findViewById(R.id.btnAction).performClick();
            awaitText(draft, "ยืนยัน").performClick();
            CompanyTerm terms = Flow.next(draft, CompanyTerm.class);
            LoginChainTest.acceptMeetingTerms(terms);
            PINCode pinCode = Flow.next(terms, PINCode.class);
            createPin(pinCode, "370148");
            Flow.started(pinCode, Main.class);
            // The confirm sent one request to 52069, and the PIN made at the end reached 50035 for
            // account 6005.
            assertEquals(List.of("6002|101"), StandIns.sent("52069"));
            assertEquals(List.of("6005|101"), StandIns.sent("50031"));
            assertTrue(StandIns.sent("50035").get(0).startsWith("6005|370148|"));
        }
    }
}
