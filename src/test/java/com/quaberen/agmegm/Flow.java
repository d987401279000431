package com.quaberen.agmegm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davidmiguel.numberkeyboard.NumberKeyboard;
import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.Into.IntoPage;
import com.quaberen.agmegm.Mainagm.Main;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Walks the app the way a user does, from its start: opens each screen that the app starts, taps
 * list rows, types into fields and on the PIN keypad. Every step goes through the app's own code.
 */
public class Flow {

    /** The controllers of the activities that open() started, which move them through their lifecycle. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /** Opens the activity of an intent that the app started, as Android would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Comes back to an activity that open() started, as Android does when the screen that it
     * opened finishes: the activity, paused and stopped meanwhile, restarts and resumes.
     */
    public static void returnTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent of the next activity that the given one starts, waiting for it; fails if none.
     * A permission request on the way is answered as a user who allows it.
     */
    public static Intent started(Activity from) throws InterruptedException {
        Intent next = AppHost.await(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                answerPermissions(from, true);
                return null;
            }
            return intent;
        });
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
        assertNotNull(from.getClass().getSimpleName() + " started " + next + ", not a screen of the app", next.getComponent());
        return next;
    }

    /**
     * Answers the activity's latest permission request as the user would: allows (and grants) or
     * denies every permission it asks for. The answer is delivered as Android does, which also
     * lets the activity ask again later.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(activity.getClass().getSimpleName() + " asked for no permission", request);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen that the activity starts and checks its class, without opening it. */
    public static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the given activity to start the next screen and opens it. */
    public static Activity next(Activity from) throws Exception {
        return open(started(from));
    }

    /** Waits for the next screen and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return type.cast(open(started(from, type)));
    }

    /**
     * Starts the app at SplashActivity and returns the first screen past the start: on a first
     * launch it pages through the introduction and accepts the terms (MeetingTypeSelect), for a
     * returning user whatever SplashActivity opens.
     */
    public static Activity start() throws Exception {
        Activity screen = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        if (screen instanceof IntoPage) {
            TabLayout pages = screen.findViewById(R.id.tabLayout);
            for (int page = 0; page < pages.getTabCount(); page++) {
                screen.findViewById(R.id.btnNext).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            screen = next(screen);
        }
        if (screen instanceof Terms) {
            Terms terms = (Terms) screen;
            android.webkit.WebView page = terms.findViewById(R.id.wvTerms);
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            AppHost.await(() -> terms.findViewById(R.id.imgChecker).isEnabled() ? true : null);
            terms.findViewById(R.id.imgChecker).performClick();
            terms.findViewById(R.id.btnNext).performClick();
            screen = next(terms);
        }
        return screen;
    }

    /**
     * Starts the older version at main/SplashScreen as Android starts a declared activity (an
     * explicit intent that the manifest resolves) and returns it.
     */
    public static Activity startOlder() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.quaberen.agmegm.main.SplashScreen");
        assertNotNull("the manifest declares no main/SplashScreen",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return open(intent);
    }

    /**
     * From MeetingTypeSelect: taps the meeting type, the meeting and the participant type whose
     * rows show the given texts, and returns the login screen that ParticipantType opens.
     */
    public static Activity chooseMeeting(Activity meetingTypeSelect, String type, String meeting, String participant) throws Exception {
        tapRow(meetingTypeSelect, R.id.lstSelect, type);
        Activity companies = next(meetingTypeSelect, CompanySelect.class);
        tapRow(companies, R.id.lstCompany, meeting);
        Activity participants = next(companies, ParticipantType.class);
        tapRow(participants, R.id.lstParticipant, participant);
        return next(participants);
    }

    /**
     * Taps the row of a list (RecyclerView or AdapterView) that shows the text, waiting for the
     * list to show it; fails when no row does.
     */
    public static void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        View list = activity.findViewById(listId);
        View row = row(activity, listId, text);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int position = adapterView.getPositionForView(row);
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text, waiting for the list to show it; fails when no row does. */
    public static View row(Activity activity, int listId, String text) throws InterruptedException {
        View list = AppHost.await(() -> activity.findViewById(listId));
        View row = AppHost.await(() -> {
            ViewGroup group = (ViewGroup) list;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null) {
                    return group.getChildAt(i);
                }
            }
            layOut(list);
            return null;
        });
        assertNotNull("no row shows " + text + "; the list shows " + texts(list), row);
        return row;
    }

    /**
     * Lays out all rows of a list on a tall screen, so its rows follow its data; their data
     * bindings run on the next frame.
     */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 12000);
    }

    /**
     * The texts that a list (RecyclerView or AdapterView) shows once laid out and bound, waiting
     * for rows that stay the same between two looks; empty when it stays empty.
     */
    public static java.util.List<String> rows(Activity activity, int listId) throws InterruptedException {
        ViewGroup list = activity.findViewById(listId);
        java.util.List<java.util.List<String>> looks = new java.util.ArrayList<>();
        java.util.List<String> texts = AppHost.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                androidx.databinding.ViewDataBinding binding = androidx.databinding.DataBindingUtil.findBinding(list.getChildAt(i));
                if (binding != null) {
                    binding.executePendingBindings();
                }
            }
            looks.add(texts(list));
            int n = looks.size();
            return n > 1 && !looks.get(n - 1).isEmpty() && looks.get(n - 1).equals(looks.get(n - 2)) ? looks.get(n - 1) : null;
        });
        return texts == null ? new java.util.ArrayList<>() : texts;
    }

    /** Types the text into the field and taps the button. */
    public static void type(Activity activity, int fieldId, String text, int buttonId) {
        EditText field = activity.findViewById(fieldId);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the digits on the screen's number keypad, waiting for it to show. */
    public static void typeOnKeypad(Activity activity, String digits) throws InterruptedException {
        NumberKeyboard keyboard = (NumberKeyboard) AppHost.await(() -> find(activity.getWindow().getDecorView(), v -> v instanceof NumberKeyboard && v.isShown()));
        assertNotNull("no keypad on " + activity.getClass().getSimpleName(), keyboard);
        for (char digit : digits.toCharArray()) {
            View key = find(keyboard, v -> v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(digit)));
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Types a PIN on a PIN screen (PINCode, PINCodeAGM): taps the PIN boxes, which open the keypad
     * when it is hidden, then the digits.
     */
    public static void typePin(Activity pinScreen, String pin) throws InterruptedException {
        AppHost.await(() -> pinScreen.findViewById(R.id.edtPIN1).isShown() ? true : null);
        if (find(pinScreen.getWindow().getDecorView(), v -> v instanceof NumberKeyboard && v.isShown()) == null) {
            pinScreen.findViewById(R.id.edtPIN1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        typeOnKeypad(pinScreen, pin);
    }

    /**
     * Logs in as a returning shareholder-like user from MeetingTypeSelect: chooses the meeting,
     * types the ID (or condo number) on Login, then the PIN; returns the hub.
     */
    public static Main toHub(Activity meetingTypeSelect, String type, String meeting, String participant, String id, String pin) throws Exception {
        Activity login = chooseMeeting(meetingTypeSelect, type, meeting, participant);
        type(login, R.id.edtInput, id, R.id.btnFinish);
        Activity pinCode = next(login, PINCode.class);
        typePin(pinCode, pin);
        return next(pinCode, Main.class);
    }

    /**
     * Hands the result that a screen finished with back to the activity that started it for a
     * result, as Android does when the screen closes.
     */
    public static void returnResult(Activity caller, Intent started, Activity screen) {
        assertEquals(screen.getClass().getSimpleName() + " is still open", true, screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the view at its centre, down then up, as a finger does. */
    public static void touch(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the shown TextViews of a view tree show, in order. */
    public static java.util.List<String> texts(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        find(root, v -> {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }

    /** The first view in the tree that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The shown view whose text is the given one, in the dialogs that show (the latest first),
     * then in the activity; or null.
     */
    public static View withText(Activity activity, String text) {
        Predicate<View> match = v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text);
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), match) : null;
            if (found != null) {
                return found;
            }
        }
        return find(activity.getWindow().getDecorView(), match);
    }
}
