/*
 * Tests drive SplashActivity under Robolectric and assert which screen or dialog it ends on. Three
 * tests first start the local backend and Redis through StandIns, in try-with-resources so both
 * stop before the next test. StandIns takes key=value lines that it appends to the backend's data
 * file. Each test sets up the activity, then hands AppHost.await a lambda that yields null until
 * the wanted intent or dialog exists.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.AppVersionDialog;
import com.quaberen.agmegm.Dialog.OpenRegisterDialog;
import com.quaberen.agmegm.Into.IntoPage;
import com.quaberen.agmegm.utility.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/**
 * The start: SplashActivity resolves the host, checks the app version and loads the config from
 * the backend stand-in, then opens the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startProcess() throws Exception {
        AppHost.startProcess();
    }

    @Test
    public void firstLaunchOpensTheIntroduction() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // screen is read once.
            Intent next = AppHost.await(() -> shadowOf(controller.get()).getNextStartedActivity());
            assertNotNull("SplashActivity opened no screen", next);
            assertEquals(IntoPage.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void emptyLanguageFileStillStarts() throws Exception {
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            // The zero-byte language.json is written into the app's files directory before the
            // activity is built, so setup already finds it.
            java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "language.json");
            java.nio.file.Files.write(file.toPath(), new byte[0]);
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = AppHost.await(() -> shadowOf(controller.get()).getNextStartedActivity());
            assertNotNull("SplashActivity opened no screen", next);
            assertEquals(IntoPage.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialog() throws Exception {
        // These lines are appended after the base data.properties, asking for version 9.9.9 with a
        // forced update.
        Map<String, String> newer = Map.of("app.latest_app_version", "9.9.9", "app.force_update_application", "true");
        try (StandIns standIns = new StandIns(newer)) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            // The type check matters because the latest dialog may be another kind; only an
            // AppVersionDialog ends the wait.
            Dialog dialog = AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog ? ShadowDialog.getLatestDialog() : null);
            assertNotNull("no update dialog", dialog);
            assertTrue(dialog.isShowing());
            // A null next intent shows the splash stays put while the update dialog is up.
            assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    @Test
    public void unreachableBackendShowsTheHostWarning() throws Exception {
        // No StandIns is opened here, so nothing listens on StandIns.PORT and the backend cannot
        // be reached.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof OpenRegisterDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no network warning", dialog);
        TextView subject = dialog.findViewById(R.id.txtSubject1);
        // The expected text follows the current language: TH picks host_not_accept_th, any other
        // value picks host_not_accept_en.
        int expected = Language.currentLanguage == Language.Languages.TH ? R.string.host_not_accept_th : R.string.host_not_accept_en;
        assertEquals(controller.get().getString(expected), subject.getText().toString());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
