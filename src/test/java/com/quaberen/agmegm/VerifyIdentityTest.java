/*
 * Static helpers that each test composes make up most of the code. login walks Flow from the app's
 * start to the screen that follows login; info, idCard and steps fill the VerifyIdentity steps;
 * next waits for and taps the bottom button; otp reads the code from the latest dialog. Each test
 * but the last runs inside a StandIns created with SHOW_OTP and closed by try-with-resources. It
 * then checks the outcome both on screen through Flow.withText and on the other side through
 * StandIns.staff and StandIns.sent. The jpeg and pdf helpers build real file bytes so that uploads
 * carry readable, non-empty files.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.Camera.ImageSavedCapture;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Identity verification after login against the backend stand-in: the three steps with the
 * camera's and the choosers' files, the OTP read from the app's dialog, the submission, and the
 * status screen with the staff's decision.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityTest {
    /** Shows each OTP that the stand-in sends in the app's dialog. */
    static final Map<String, String> SHOW_OTP = Map.of("config.skip_sent_otp_sms", "Y");

    @Before
    public void startProcess() throws Exception {
        // JUnit runs this before each test method, including the last one, which opens no
        // StandIns.
        AppHost.startProcess();
    }

    /** A JPEG photo of the given size, of noise as grainy as a camera's (some hundred KB). */
    static byte[] jpeg(int width, int height) throws Exception {
        // A plain RGB image without an alpha channel, which ImageIO's JPEG writer encodes
        // directly.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeding with the width makes the noise repeat, so two calls with the same width and
        // height give the same pixels.
        java.util.Random random = new java.util.Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // nextInt(0x1000000) draws any 24-bit RGB value, so neighbouring pixels differ and
                // the JPEG cannot compress them away; this keeps the file near a real photo's
                // size.
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page PDF document. */
    static byte[] pdf() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        // The paragraph gives iText content for a page, so close() writes a one-page document into
        // out.
        document.add(new Paragraph("ID card 3100700345672"));
        document.close();
        return out.toByteArray();
    }

    /** Logs in from the app's start with the ID (or condo number) and returns the screen it opens. */
    static Activity login(String meetingType, String meeting, String participant, String id) throws Exception {
        // chooseMeeting takes the meeting type, meeting and participant role from the app's start.
        // The ID is then typed into edtInput and submitted with btnFinish. Flow.next returns
        // whatever screen that opens, so callers cast it to the one they expect.
        Activity login = Flow.chooseMeeting(Flow.start(), meetingType, meeting, participant);
        Flow.type(login, R.id.edtInput, id, R.id.btnFinish);
        return Flow.next(login);
    }

    /** Taps Next (or submit) at the bottom of VerifyIdentity, waiting for it to be enabled. */
    static void next(Activity verify) throws InterruptedException {
        // The lambda yields null while secondButton is disabled, so a null from await means Next
        // never turned on, and the message says so.
        assertNotNull("Next stays off", AppHost.await(() -> verify.findViewById(R.id.secondButton).isEnabled() ? true : null));
        verify.findViewById(R.id.secondButton).performClick();
        // Idling the main looper runs the work the click posted before the caller looks at the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the option of the latest dialog's list (the file chooser's choices). */
    static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(option)) {
                // The row view is passed only when the list has laid out that child, otherwise
                // null. Position and id are both i, which is what the dialog's item listener
                // reads.
                list.performItemClick(list.getChildCount() > i ? list.getChildAt(i) : null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching here means no adapter item's text equals option, so the test fails naming the
        // missing option.
        throw new AssertionError("no option " + option);
    }

    /**
     * Step 2: taps the photo button, allows reading pictures when asked, chooses the option and
     * answers the screen it opens with the file. Returns that screen's request.
     */
    static Intent idCard(Activity verify, String option, String name, byte[] content) throws Exception {
        verify.findViewById(R.id.btnTakePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent in place. Only a permission request is taken off and answered as
        // granted, so when no request comes the next started intent stays untouched.
        Intent asked = shadowOf(verify).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(verify).getNextStartedActivity();
            Flow.answerPermissions(verify, true);
        }
        choose(option);
        // answerPicker answers the screen the chosen option opened with the named file. It returns
        // that request, which callers use to tell whether the camera or a document chooser was
        // opened.
        return AppHost.answerPicker(verify, name, content);
    }

    /** Step 1: types the phone and the e-mail and goes on. */
    static void info(Activity verify, String phone, String email) throws Exception {
        Flow.type(verify, R.id.edtPhone, phone, R.id.edtPhone);
        Flow.type(verify, R.id.edtEmail, email, R.id.edtEmail);
        next(verify);
    }

    /** Fills the three steps: phone and e-mail, the ID card by camera, the selfie; submits. */
    static void steps(Activity verify, String phone, String email) throws Exception {
        info(verify, phone, email);
        // The camera option yields a CameraX request tagged id_card_capture, answered with a 1280
        // by 720 noise JPEG as the captured photo.
        Intent camera = idCard(verify, "ถ่ายภาพ", "capture.jpg", jpeg(1280, 720));
        assertEquals(CameraX.class.getName(), camera.getComponent().getClassName());
        assertEquals("id_card_capture", camera.getStringExtra("user_case"));
        next(verify);
        // The selfie step is answered without choose(): the same button opens the camera directly,
        // and its request is tagged selfie.
        verify.findViewById(R.id.btnTakePhoto).performClick();
        camera = AppHost.answerPicker(verify, "capture.jpg", jpeg(720, 960));
        assertEquals("selfie", camera.getStringExtra("user_case"));
        next(verify);
    }

    /** Draws a stroke across the view, as a finger does on the signature pad. */
    static void draw(View pad) {
        // The stroke runs at mid-height with x at 1/5, 2/5, 3/5 and 4/5 of the width, y growing 10
        // px per event, and event times of 0, 20, 40 and 60 ms. For a 500 px wide pad, x goes 100,
        // 200, 300, 400.
        float y = pad.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 20L, actions[i], pad.getWidth() * (i + 1) / 5f, y + i * 10, 0);
            pad.dispatchTouchEvent(event);
            // Each obtained MotionEvent is recycled after dispatch, as the pooled MotionEvent API
            // expects.
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in the new shareholder of meeting 101, who accepted the meeting terms: VerifyIdentity. */
    static VerifyIdentity newHolder() throws Exception {
        return (VerifyIdentity) login("Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "3100700345672");
    }

    /** Logs in the new co-owner of meeting 301 and fills the steps, which open Signature. */
    static VerifyIdentity coOwnerSteps() throws Exception {
        VerifyIdentity verify = (VerifyIdentity) login("Condominium", "ตัวอย่างคอนโด", "เจ้าของร่วม", "12/346");
        // A condominium login leaves the ID card number empty, unlike the shareholder login, so it
        // is typed here before the steps.
        assertEquals("", ((EditText) verify.findViewById(R.id.edtIDCardNumber)).getText().toString());
        Flow.type(verify, R.id.edtIDCardNumber, "3101000678905", R.id.edtIDCardNumber);
        steps(verify, "0864445555", "pimchanok@example.com");
        return verify;
    }

    /** Types an OTP other than the one shown; the "OTP not match" dialog shows and, once closed, the first box is empty. */
    static void typeWrongOtp(Activity phoneOtp) throws InterruptedException {
        String otp = otp();
        // Typing 111111 when the real code is 000000, and 000000 otherwise, guarantees the typed
        // code differs from the shown one.
        Flow.typeOnKeypad(phoneOtp, otp.equals("000000") ? "111111" : "000000");
        // Waits for the mismatch text to appear, then takes the latest dialog, which is the one
        // carrying it.
        Dialog wrong = AppHost.await(() -> Flow.withText(phoneOtp, "รหัส OTP ไม่ถูกต้อง / OTP not match") != null ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no OTP dialog", wrong);
        // cancel() runs the dialog's cancel listener as well as closing it, the same path a back
        // press takes; the first OTP box must be empty afterwards.
        wrong.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) phoneOtp.findViewById(R.id.edtOTP1)).getText().toString());
    }

    /** The OTP that PhoneOTP shows in its dialog (skip_sent_otp_sms=Y). */
    static String otp() throws InterruptedException {
        // Polls until a dialog is showing and has the standard message view; that message text is
        // the whole OTP.
        TextView message = AppHost.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? (TextView) dialog.findViewById(android.R.id.message) : null;
        });
        assertNotNull("no OTP shown", message);
        String otp = message.getText().toString();
        // Closing the dialog here leaves the keypad to the caller, and a later getLatestDialog no
        // longer finds it showing.
        ShadowDialog.getLatestDialog().dismiss();
        return otp;
    }

    @Test
    public void newHolderVerifiesAndWaits() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = newHolder();
            // The shareholder login carries the ID typed at login into edtIDCardNumber.
            assertEquals("3100700345672", ((EditText) verify.findViewById(R.id.edtIDCardNumber)).getText().toString());
            steps(verify, "0891112299", "niran.s@example.com");
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            // The code is kept because the backend record must hold this same OTP.
            String code = otp();
            Flow.typeOnKeypad(phoneOtp, code);
            VerifyStatus status = Flow.next(phoneOtp, VerifyStatus.class);
            assertNotNull(AppHost.await(() -> Flow.withText(status, "รอตรวจสอบ")));
            List<String> shown = Flow.texts(status.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("ข้อมูลของท่านอยู่ระหว่างการตรวจสอบ ภายใน 5 ชั่วโมงทำการ"));

            String held = StandIns.staff("verification", "account_id", "7006");
            // status=W is the record after a submission; an unsubmitted record reads status=N, as
            // the wrong-OTP test checks.
            assertTrue(held, held.startsWith("status=W\n"));
            assertTrue(held, held.contains("phone=0891112299\nid_card=3100700345672\notp=" + code + "\nemail=niran.s@example.com\n"));
            // Only the file kind and a byte count are kept per image, so the pattern accepts any
            // size, and (?s) lets .* cross line breaks.
            assertTrue(held, held.matches("(?s).*img_card_id=jpeg \\d+ bytes\nimg_selfie=jpeg \\d+ bytes\n.*"));
        }
    }

    @Test
    public void idCardPdfIsUploaded() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = newHolder();
            info(verify, "0891112233", "niran@example.com");
            // The document option opens an ACTION_GET_CONTENT chooser instead of CameraX, and the
            // chosen file's name then appears on the screen.
            Intent chooser = idCard(verify, "เลือกเอกสาร", "บัตรประชาชน.pdf", pdf());
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            assertNotNull(AppHost.await(() -> Flow.withText(verify, "บัตรประชาชน.pdf")));
            next(verify);
            verify.findViewById(R.id.btnTakePhoto).performClick();
            AppHost.answerPicker(verify, "capture.jpg", jpeg(720, 960));
            next(verify);
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            Flow.typeOnKeypad(phoneOtp, otp());
            Flow.next(phoneOtp, VerifyStatus.class);

            String held = StandIns.staff("verification", "account_id", "7006");
            assertTrue(held, held.matches("(?s)status=W\n.*img_card_id=pdf \\d+ bytes\nimg_selfie=jpeg \\d+ bytes\n.*"));
            // Exactly one entry was recorded under 43043 during this run.
            assertEquals(1, StandIns.sent("43043").size());
        }
    }

    @Test
    public void coOwnerSignsBeforeOtp() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = coOwnerSteps();
            // For a co-owner, the submit after the selfie starts Signature. The intent is opened
            // by hand, and its result is fed back to VerifyIdentity with Flow.returnResult.
            Intent started = Flow.started(verify, Signature.class);
            Signature signature = (Signature) Flow.open(started);
            // btnAgree stays disabled until something is drawn on the pad.
            assertTrue(!signature.findViewById(R.id.btnAgree).isEnabled());
            draw(signature.findViewById(R.id.signature_pad));
            signature.findViewById(R.id.btnAgree).performClick();
            Flow.returnResult(verify, started, signature);
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            Flow.typeOnKeypad(phoneOtp, otp());
            Flow.next(phoneOtp, VerifyStatus.class);

            String held = StandIns.staff("verification", "account_id", "7303");
            // The record keeps the ID typed on the form, and ends with a PNG signature after both
            // photos.
            assertTrue(held, held.matches("(?s)status=W\n.*id_card=3101000678905\n.*img_card_id=jpeg \\d+ bytes\nimg_selfie=jpeg \\d+ bytes\nsignature=png \\d+ bytes\n"));
        }
    }

    @Test
    public void approvedGoesToPinCreation() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            // This holder has already submitted, so login lands on VerifyStatus, where no action
            // button shows while the status is pending.
            VerifyStatus status = (VerifyStatus) login("Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "3101200456789");
            assertNotNull(AppHost.await(() -> Flow.withText(status, "รอตรวจสอบ")));
            assertTrue(!status.findViewById(R.id.btnAction).isShown());

            // Staff approval answers with text starting 1|; returning to the screen then shows the
            // approved state.
            assertTrue(StandIns.staff("approve_verify", "account_id", "7014").startsWith("1|"));
            Flow.returnTo(status);
            assertNotNull(AppHost.await(() -> Flow.withText(status, "อนุมัติแล้ว")));
            Flow.withText(status, "สร้างรหัส PIN").performClick();
            PINCode pinCode = Flow.next(status, PINCode.class);
            assertNotNull(AppHost.await(() -> Flow.withText(pinCode, "สร้างรหัส PIN")));
            // 40111 got exactly two identical entries for meeting 101 and account 7014.
            assertEquals(List.of("101|7014", "101|7014"), StandIns.sent("40111"));
        }
    }

    @Test
    public void disapprovedShowsReasonAndReverifies() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyStatus status = (VerifyStatus) login("Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "3100900567894");
            assertNotNull(AppHost.await(() -> Flow.withText(status, "ไม่อนุมัติ")));
            // The refusal reason is shown after the fixed prefix text on the status screen.
            assertNotNull(Flow.withText(status, "การยืนยันตัวตนของท่านไม่ได้รับการอนุมัติ เหตุผล: ภาพบัตรประชาชนไม่ชัดเจน / The ID card photo is not clear"));
            // The re-verify button reopens VerifyIdentity, and a full resubmission brings the
            // holder back to pending.
            Flow.withText(status, "ยืนยันตัวตนอีกครั้ง").performClick();
            VerifyIdentity verify = Flow.next(status, VerifyIdentity.class);
            steps(verify, "0893334455", "somsak@example.com");
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            Flow.typeOnKeypad(phoneOtp, otp());
            VerifyStatus again = Flow.next(phoneOtp, VerifyStatus.class);
            assertNotNull(AppHost.await(() -> Flow.withText(again, "รอตรวจสอบ")));

            assertTrue(StandIns.staff("disapprove_verify", "account_id", "7008", "reason", "ภาพเซลฟี่ไม่เห็นใบหน้า / The face is not visible").startsWith("1|"));
            Flow.returnTo(again);
            // After the second refusal, returning to the screen shows the new reason instead of
            // the first.
            assertNotNull(AppHost.await(() -> Flow.withText(again, "การยืนยันตัวตนของท่านไม่ได้รับการอนุมัติ เหตุผล: ภาพเซลฟี่ไม่เห็นใบหน้า / The face is not visible")));
        }
    }

    @Test
    public void multiUserStatusFromItsOwnStart() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            Activity status = login("Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น", "3100800456783");
            assertTrue(status.getClass().getName(), status instanceof VerifyStatus);
            // MultiUser.VerifyStatus is started directly from an intent, not through a button, to
            // check that it shows this holder's approval on its own.
            Activity multi = Flow.open(new Intent(status, com.quaberen.agmegm.MultiUser.VerifyStatus.class));
            assertNotNull(AppHost.await(() -> Flow.withText(multi, "อนุมัติเรียบร้อย!")));
            assertNotNull(Flow.withText(multi, "การยืนยันตัวตนของคุณผ่านการตรวจสอบ\nเรียบร้อย"));
            Flow.withText(multi, "สร้าง PIN Code").performClick();
            PINCode pinCode = Flow.next(multi, PINCode.class);
            assertNotNull(AppHost.await(() -> Flow.withText(pinCode, "สร้างรหัส PIN")));
        }
    }

    @Test
    public void wrongOtpClearsTheBoxes() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = newHolder();
            steps(verify, "0891112233", "niran@example.com");
            PhoneOTP phoneOtp = Flow.next(verify, PhoneOTP.class);
            typeWrongOtp(phoneOtp);
            // The first and last of the boxes are both empty, nothing was sent under 40054, and
            // the record stays status=N, so a wrong code submits nothing.
            assertEquals("", ((TextView) phoneOtp.findViewById(R.id.edtOTP6)).getText().toString());
            assertEquals(List.of(), StandIns.sent("40054"));
            assertTrue(StandIns.staff("verification", "account_id", "7006").equals("status=N\n"));
        }
    }

    @Test
    public void personalInfoChecksItsFields() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = newHolder();
            // A 07 number is refused with an inline message, and Next stays disabled.
            Flow.type(verify, R.id.edtPhone, "0712345678", R.id.edtPhone);
            Flow.type(verify, R.id.edtEmail, "niran@example.com", R.id.edtEmail);
            assertNotNull(Flow.withText(verify, "*หมายเลขโทรศัพท์ไม่ถูกต้อง"));
            assertTrue(!verify.findViewById(R.id.secondButton).isEnabled());
            Flow.type(verify, R.id.edtPhone, "08911122x3", R.id.edtPhone);
            // Typing 08911122x3 drops the x, so the ten keys leave the nine digits 089111223: the
            // field filters the letter out instead of refusing the input.
            assertEquals("089111223", ((EditText) verify.findViewById(R.id.edtPhone)).getText().toString());
            Flow.type(verify, R.id.edtPhone, "0891112233", R.id.edtPhone);
            Flow.type(verify, R.id.edtEmail, "niran@example", R.id.edtEmail);
            // An address with no dot after the @ is refused the same way.
            assertNotNull(Flow.withText(verify, "*อีเมลไม่ถูกต้อง"));
            assertTrue(!verify.findViewById(R.id.secondButton).isEnabled());

            // An e-mail that contains the ID number passes the format check, but Next brings up a
            // warning. Its edit button returns to the form; on Next again, the dialog's other
            // button goes on to the ID card step.
            Flow.type(verify, R.id.edtEmail, "3100700345672@example.com", R.id.edtEmail);
            next(verify);
            assertNotNull(Flow.withText(verify, "อีเมลต้องไม่มีเลขบัตรประชาชนของท่าน"));
            Flow.withText(verify, "แก้ไข").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(Flow.withText(verify, "อีเมล"));
            next(verify);
            Flow.withText(verify, "ถัดไป").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(AppHost.await(() -> Flow.withText(verify, "ถ่ายภาพบัตรประชาชน")));
        }
    }

    @Test
    public void oversizedFileIsRefused() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = newHolder();
            info(verify, "0891112233", "niran@example.com");
            // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one byte over 10 MiB. A zero-filled file of
            // that size is refused with a toast and Next stays off, while a normal photo chosen
            // afterwards is taken.
            idCard(verify, "เลือกรูปภาพ", "large.jpg", new byte[10 * 1024 * 1024 + 1]);
            assertEquals("ขนาดไฟล์ต้องไม่เกิน 10 MB", AppHost.await(ShadowToast::getTextOfLatestToast));
            assertTrue(!verify.findViewById(R.id.secondButton).isEnabled());
            idCard(verify, "เลือกรูปภาพ", "idcard.jpg", jpeg(1600, 1000));
            next(verify);
            assertNotNull(AppHost.await(() -> Flow.withText(verify, "ถ่ายภาพเซลฟี่คู่บัตรประชาชน")));
        }
    }

    @Test
    public void nextWorksAfterClosedSignature() throws Exception {
        try (StandIns standIns = new StandIns(SHOW_OTP)) {
            VerifyIdentity verify = coOwnerSteps();
            Intent started = Flow.started(verify, Signature.class);
            Signature signature = (Signature) Flow.open(started);
            // txtClose leaves Signature without signing. After its result returns, no loading
            // dialog may remain showing, and Next must work again and start Signature a second
            // time.
            signature.findViewById(R.id.txtClose).performClick();
            Flow.returnResult(verify, started, signature);
            assertTrue("the loading dialog stays over Next", !ShadowDialog.getLatestDialog().isShowing());
            next(verify);
            Flow.started(verify, Signature.class);
        }
    }

    @Test
    public void savedCaptureIsResizedAndTurnedUpright() throws Exception {
        // Needs no StandIns: ImageSavedCapture is called directly on a file in the app's files
        // directory.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "capture.jpg");
        Files.write(photo.toPath(), jpeg(2000, 1000));
        android.media.ExifInterface exif = new android.media.ExifInterface(photo.getPath());
        // EXIF orientation ROTATE_90 marks the 2000 by 1000 image as stored on its side.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri[] saved = new Uri[1];
        // onImageSaved receives null as its argument, and the callback gets the file's own Uri, so
        // the result is written back into the same file.
        new ImageSavedCapture(photo, uri -> saved[0] = uri).onImageSaved(null);
        assertEquals(Uri.fromFile(photo), saved[0]);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(photo.getPath(), bounds);
        // Upright, the photo is 1000 wide and 2000 high, and 400 by 800 is that shape at two
        // fifths of the size, so the saved file is both turned and scaled down.
        assertEquals(400, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
    }
}
