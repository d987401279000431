package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaberen.agmegm.Activity.PinConfirmActivity;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The older version, main/SplashScreen -> main/Login -> main/Main, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    /** Picks the spinner row that shows the text, as a user does from its drop-down. */
    static void select(Activity activity, int spinnerId, String text) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (Flow.find(spinner.getAdapter().getView(i, null, spinner), v -> v instanceof TextView
                    && ((TextView) v).getText().toString().contains(text)) != null) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the digits on the screen's own number pad. */
    static void tapDigits(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            Flow.find(activity.getWindow().getDecorView(), v -> v instanceof Button && v.isShown()
                    && ((Button) v).getText().toString().equals(String.valueOf(digit))).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** From Login: allows its permissions, picks the company and the type, types the ID and taps Log in. */
    static void logIn(Activity login, String company, String type, String id) throws InterruptedException {
        Flow.answerPermissions(login, true);
        select(login, R.id.spinner_company, company);
        select(login, R.id.spinner_proxy, type);
        Flow.type(login, R.id.user_card_id, id, R.id.btn_next);
    }

    @Test
    public void startShowsCompanies() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            List<String> texts = Flow.texts(login.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Version : 2.3.6"));
            Spinner companies = login.findViewById(R.id.spinner_company);
            assertEquals(5, companies.getCount());
            select(login, R.id.spinner_company, "Example Condo");
            TextView condo = login.findViewById(R.id.user_condo_number);
            assertNotNull(AppHost.await(() -> condo.isShown() && condo.getText().toString().equals("C0301") ? true : null));
        }
    }

    @Test
    public void forcedUpdateOpensTheUpdatePage() throws Exception {
        Map<String, String> newer = Map.of("app.latest_app_version", "9.9.9", "app.force_update_application", "true");
        try (StandIns standIns = new StandIns(newer)) {
            Activity splash = Flow.startOlder();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Please update the application to the latest version. / กรุณาอัปเดตแอปพลิเคชันเป็นเวอร์ชันล่าสุด",
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("https://localhost:8443/pages/update.html", next.getDataString());
        }
    }

    @Test
    public void logInWithIdCardAndPin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Siam Example", "Share Holder", "1101700230708");
            Activity pin = Flow.next(login, PinConfirmActivity.class);
            tapDigits(pin, "654321");
            assertNotNull("a wrong PIN is taken", Flow.withText(pin, "incorrect pin code"));
            tapDigits(pin, "123456");
            Main main = Flow.next(pin, Main.class);
            List<String> texts = Flow.texts(main.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("Agenda", "Documents", "Media", "Proxy", "Profile")));
        }
    }

    @Test
    public void unknownIdShowsAnAlert() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Test System", "Share Holder", "1101700230708");
            AlertDialog dialog = AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
            assertNotNull("no alert", dialog);
            assertEquals("Alert", shadowOf(dialog).getTitle().toString());
            assertEquals("ไม่พบข้อมูลผู้ถือหุ้น / Shareholder not found", shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void laterStartAsksOnlyForThePin() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            Login login = Flow.next(Flow.startOlder(), Login.class);
            logIn(login, "Siam Example", "Share Holder", "1101700230708");
            Activity first = Flow.next(login, PinConfirmActivity.class);
            tapDigits(first, "123456");
            Flow.next(first, Main.class);
            Activity pin = Flow.next(Flow.next(Flow.startOlder(), Login.class), PinConfirmActivity.class);
            tapDigits(pin, "123456");
            Flow.next(pin, Main.class);
        }
    }
}
