/*
 * Drives a first launch through Robolectric, building each screen from the intent the previous one
 * started and reading that intent through shadowOf and AppHost.await. The flags the flow writes
 * are read back from the saveLogin shared preferences. The StandIns opened with an empty map lasts
 * the whole test through try-with-resources. launch() is called a second time at the end to see
 * where a fresh start now lands.
 */
package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.Into.IntoPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * After the introduction of a first launch come the terms: Terms keeps Next off until the box is
 * ticked, then records the accepted version with the backend, and a later start goes past them.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Before
    public void startProcess() throws Exception {
        // JUnit runs this before each test method, so every test begins after
        // AppHost.startProcess.
        AppHost.startProcess();
    }

    /** Starts the app and returns the screen that SplashActivity opens. */
    private static Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The started intent is polled with AppHost.await instead of read once, so a screen that
        // SplashActivity starts a little later is still seen.
        Intent next = AppHost.await(() -> shadowOf(splash).getNextStartedActivity());
        assertNotNull("SplashActivity opened no screen", next);
        return next;
    }

    @Test
    public void introductionThenAcceptedTermsAreNotShownAgain() throws Exception {
        SharedPreferences saveLogin = RuntimeEnvironment.getApplication().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            IntoPage intro = Robolectric.buildActivity(IntoPage.class, launch()).setup().get();
            TabLayout pages = intro.findViewById(R.id.tabLayout);
            // One Next tap per tab: with N tabs it taps N times, so the tap on the last page is
            // the one that leaves the introduction. Idling the main looper after each tap lets the
            // page change run before the next tap.
            for (int page = 0; page < pages.getTabCount(); page++) {
                intro.findViewById(R.id.btnNext).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent toTerms = AppHost.await(() -> shadowOf(intro).getNextStartedActivity());
            assertNotNull("the introduction opened no screen", toTerms);
            assertEquals(Terms.class.getName(), toTerms.getComponent().getClassName());
            assertEquals("3", toTerms.getStringExtra(Terms.TERMS_VERSION));
            // getBoolean falls back to false when the key is absent, so this passes only if the
            // introduction wrote finish_app as true.
            assertTrue(saveLogin.getBoolean("finish_app", false));

            Terms terms = Robolectric.buildActivity(Terms.class, toTerms).setup().get();
            WebView page = terms.findViewById(R.id.wvTerms);
            assertTrue(shadowOf(page).getLastLoadedUrl(),
                    shadowOf(page).getLastLoadedUrl().matches("https://localhost:8443/pages/terms_(th|en)\\.html\\?v=\\d+"));
            // Robolectric's WebView runs no page, so the test calls the registered WebViewClient's
            // onPageFinished itself with the loaded URL, and the tick box is then expected to turn
            // on.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            // The lambda yields null while imgChecker is disabled, so await returns a non-null
            // value only once the box is enabled.
            assertNotNull("the box stays off", AppHost.await(() -> terms.findViewById(R.id.imgChecker).isEnabled() ? true : null));
            assertFalse("Next is on before the box is ticked", terms.findViewById(R.id.btnNext).isEnabled());

            // Ticking the box is the only change before Next is checked again, so it is what turns
            // Next on.
            terms.findViewById(R.id.imgChecker).performClick();
            assertTrue(terms.findViewById(R.id.btnNext).isEnabled());
            terms.findViewById(R.id.btnNext).performClick();
            Intent next = AppHost.await(() -> shadowOf(terms).getNextStartedActivity());
            assertNotNull("Terms opened no screen", next);
            assertEquals(MeetingTypeSelect.class.getName(), next.getComponent().getClassName());
            assertTrue(saveLogin.getBoolean("accept_terms", false));

            // A second launch after acceptance lands on MeetingTypeSelect instead of the
            // introduction.
            assertEquals(MeetingTypeSelect.class.getName(), launch().getComponent().getClassName());
        }
    }
}
