/*
 * Starts the app's first activity, then waits for whichever activity it starts next, records the
 * screen that was in front, and builds the next one from that intent, up to ten screens. For each
 * screen, show() walks the view tree (and any showing dialog) for texts, prints the log lines
 * appended since the previous screen and renders the decor view to a PNG. The static backendLines
 * counter links those printouts, so each line of the log is printed once.
 */
package com.quaberen.agmegm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start (README): runs the app from SplashActivity under Robolectric against the backend
 * stand-in and Redis on this machine, follows each activity the app starts, prints each screen's
 * visible texts with the backend requests behind it and saves a PNG of it under target/screens.
 * It only hosts: it clicks nothing.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Lines of the stand-in's log already printed. */
    private static int backendLines;

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        try (StandIns standIns = new StandIns(Collections.emptyMap())) {
            AppHost.startProcess();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The walk ends when a screen starts nothing, or after ten screens, so a loop between
            // activities still ends.
            for (int step = 1; activity != null && step <= 10; step++) {
                // The lambda below needs an effectively final copy, because activity is reassigned
                // each step.
                Activity current = activity;
                // Waiting first lets timers and responses on the main looper run, so the screen is
                // captured as it stood when it moved on.
                Intent next = AppHost.await(() -> shadowOf(current).getNextStartedActivity());
                show(step, current, screens);
                activity = null;
                // An intent with no component, such as an implicit view action, ends the walk as
                // well.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Passing the intent hands its extras to the new activity, as a real start
                    // would.
                    activity = Robolectric.buildActivity(type, next).setup().get();
                }
            }
        }
    }

    /** Prints the screen's visible texts, and its dialog's, and saves the screen as a PNG. */
    private static void show(int step, Activity activity, File folder) throws Exception {
        String name = step + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog " + dialog.getClass().getSimpleName() + "]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        texts.forEach(text -> System.out.println("   " + text));
        List<String> backend = Files.readAllLines(Paths.get("target/standin.log"));
        for (String line : backend.subList(backendLines, backend.size())) {
            System.out.println("   backend: " + (line.length() > 150 ? line.substring(0, 150) + "..." : line));
        }
        backendLines = backend.size();
        // Bitmap.createBitmap rejects a size of zero, so a view that was never laid out still
        // yields a 1 by 1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is transparent, so without the fill, areas that no view paints
        // would be transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void collect(View view, List<String> texts) {
        // isShown() is false when this view or any ancestor is hidden, so the whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each text prints as one indented line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
