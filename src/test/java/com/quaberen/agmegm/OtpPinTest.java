package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The OTP steps and the PIN screens after the login chain, against the backend stand-in, which
 * shows each OTP it sends in the app's dialog (skip_sent_otp_sms=Y), with the mistakes that
 * the screens and the stand-in check for.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpPinTest {

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Waits for the dialog that shows a sent OTP, closes it and returns the OTP. */
    static String shownOtp() throws InterruptedException {
        String otp = AppHost.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View shown = dialog == null || !dialog.isShowing() ? null : Flow.find(dialog.getWindow().getDecorView(),
                    v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches("\\d{6}"));
            if (shown != null) {
                dialog.dismiss();
            }
            return shown == null ? null : ((TextView) shown).getText().toString();
        });
        assertNotNull("no OTP shown", otp);
        return otp;
    }

    /** Another six digits than the OTP. */
    static String wrong(String otp) {
        return String.format("%06d", (Integer.parseInt(otp) + 1) % 1000000);
    }

    /** Waits for a dialog with the message, then cancels it as a user does. */
    static void cancelDialogShowing(Activity screen, String message) throws InterruptedException {
        assertNotNull("no dialog " + message, AppHost.await(() -> Flow.withText(screen, message)));
        ShadowDialog.getLatestDialog().cancel();
        AppHost.await(() -> true);
    }

    @Test
    public void kycOtp() throws Exception {
        try (StandIns standIns = new StandIns(Map.of("config.skip_sent_otp_sms", "Y", "account.7002.accept_terms_listed", "Y"))) {
            Activity login = Flow.chooseMeeting(Flow.start(), "Listed Company", "สยามตัวอย่าง", "ผู้ถือหุ้น");
            Flow.type(login, R.id.edtInput, "3100500123456", R.id.btnFinish);
            Flow.started(login, VerifyIdentity.class);
            // VerifyIdentity's last step opens the OTP screen so.
            Activity otpScreen = Flow.open(new Intent(login, PhoneOTP.class).putExtra("otp_mode", "create"));
            String otp = shownOtp();
            assertTrue(Flow.texts(otpScreen.getWindow().getDecorView()).contains("suda@example.com"));

            Flow.typeOnKeypad(otpScreen, wrong(otp));
            cancelDialogShowing(otpScreen, "รหัส OTP ไม่ถูกต้อง / OTP not match");
            assertEquals("", ((TextView) otpScreen.findViewById(R.id.edtOTP1)).getText().toString());
            Flow.typeOnKeypad(otpScreen, otp);
            Flow.started(otpScreen, VerifyStatus.class);
            assertEquals(List.of("101|7002|0898765432|" + otp + "|"), StandIns.sent("40072").subList(1, 2));
            assertTrue(StandIns.sent("40054").get(0).startsWith("7002|101|{"));
        }
    }
}
