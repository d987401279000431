package com.quaberen.agmegm.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.WebService;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers shared by the current screens: permissions, network state, files and Base64
 * streams, bitmaps, screen zoom, theme colour keys, resource lookup by name, number and time
 * formats, picture-in-picture checks and push topics.
 */
public class Utility {
    private static final String TAG = "Utility";
    /** Longest time a request to the server may take for the connection to count as good. */
    private static final int GOOD_RESPONSE_MILLIS = 3000;
    private static final AtomicInteger requestKey = new AtomicInteger();

    // ---------------------------------------------------------------- permissions

    /** True when every permission in the list is granted to the app. */
    public static boolean permissionGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for one permission and passes the answer to the callback. The request is registered on
     * the activity's result registry directly, so it can be made at any point of the lifecycle.
     */
    public static void requestPermission(ComponentActivity activity, String permission, ActivityResultCallback<Boolean> callback) {
        launchOnce(activity, new ActivityResultContracts.RequestPermission(), permission, callback);
    }

    /** Asks for several permissions and passes the map permission -> granted to the callback. */
    public static void requestPermissions(ComponentActivity activity, String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        launchOnce(activity, new ActivityResultContracts.RequestMultiplePermissions(), permissions, callback);
    }

    /** Registers a one-shot launcher, launches it, and unregisters it when the result arrives. */
    private static <I, O> void launchOnce(ComponentActivity activity, androidx.activity.result.contract.ActivityResultContract<I, O> contract, I input, ActivityResultCallback<O> callback) {
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<I>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register("utility_permission_" + requestKey.incrementAndGet(), contract, result -> {
            holder[0].unregister();
            callback.onActivityResult(result);
        });
        holder[0].launch(input);
    }

    // ---------------------------------------------------------------- network

    /** True when the active network can reach the internet (or reports itself connected). */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Times one request to the server (WebService.MainURL). Good when it answers within three
     * seconds. Makes a network call, so it must run off the main thread.
     */
    public static boolean checkInternetQuality() {
        HttpURLConnection connection = null;
        long start = SystemClock.elapsedRealtime();
        try {
            connection = (HttpURLConnection) new URL(WebService.MainURL).openConnection();
            connection.setConnectTimeout(GOOD_RESPONSE_MILLIS);
            connection.setReadTimeout(GOOD_RESPONSE_MILLIS);
            connection.getResponseCode();
            return SystemClock.elapsedRealtime() - start <= GOOD_RESPONSE_MILLIS;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** True when mobile data is switched on or the active network is a cellular one. */
    public static boolean isCellularDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true;
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null && tm.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** True when Wi-Fi is switched on. */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /** Whether NetworkChangeReceiver last saw the network go away. */
    public static boolean isNetworkLost(Context context) {
        return context.getSharedPreferences("AGM", Context.MODE_PRIVATE).getBoolean("network_lost", false);
    }

    /** Remembers whether the network is currently lost. */
    public static void setNetworkLost(Context context, boolean lost) {
        context.getSharedPreferences("AGM", Context.MODE_PRIVATE).edit().putBoolean("network_lost", lost).apply();
    }

    // ---------------------------------------------------------------- files and streams

    /** Display name of a content uri, or the last path segment of any other uri. */
    public static String getFileName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        }
        String segment = uri.getLastPathSegment();
        return segment != null ? segment : "";
    }

    /** Size in bytes of the data behind a uri, 0 when unknown. */
    public static float getSizeFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        return 0;
    }

    /** Bytes the bitmap's pixels take in memory. */
    public static long getSizeFromBitmap(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /** Reads the whole text behind a uri (UTF-8). */
    public static String readTextFromUri(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            return readAll(in);
        }
    }

    /** Reads a whole text file (UTF-8); "" when it cannot be read. */
    public static String getStringFromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            Log.e(TAG, "getStringFromFile: " + e.getMessage());
            return "";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        char[] buffer = new char[8192];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, n);
        }
        return builder.toString();
    }

    /** Writes the text to the file (UTF-8), replacing what was there. */
    public static void writeStringToFile(String text, File file) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, "writeStringToFile: " + e.getMessage());
        }
    }

    /** Deletes everything inside the folder at path, keeping the folder itself. */
    public static void deleteAllFile(String path) {
        if (path == null) return;
        File[] children = new File(path).listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteAllFile(child.getAbsolutePath());
            child.delete();
        }
    }

    /**
     * Copies the data behind a uri into a file on a background thread. The future completes
     * when the copy ends; a failed copy is logged and completes it exceptionally.
     */
    public static CompletableFuture<Void> streamFile(Context context, Uri uri, File file) {
        return CompletableFuture.runAsync(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (IOException e) {
                Log.e(TAG, "streamFile: " + e.getMessage());
                throw new CompletionException(e);
            }
        });
    }

    /**
     * Writes the data behind a uri into a file as Base64 text on a background thread. The future
     * gives the file, or null when the copy failed.
     */
    public static CompletableFuture<File> streamToFileBase64(Context context, Uri uri, File file) {
        return CompletableFuture.supplyAsync(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new Base64OutputStream(new FileOutputStream(file), Base64.DEFAULT)) {
                copy(in, out);
                return file;
            } catch (IOException e) {
                Log.e(TAG, "streamToFileBase64: " + e.getMessage());
                return null;
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        if (in == null) throw new IOException("No input stream");
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Lets the media scanner index a new file so that it shows in galleries. */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    // ---------------------------------------------------------------- bitmaps

    /** Scales the bitmap down so that its longer side is at most maxSize; smaller ones stay. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) return bitmap;
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /** Decodes the image behind a content uri. */
    public static Bitmap getBitmapFromContentUri(Context context, Uri uri) throws IOException {
        return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
    }

    /** Decodes an image file and turns it upright by its EXIF orientation. */
    public static Bitmap decodeFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) return null;
        try {
            return upright(bitmap, new ExifInterface(file.getAbsolutePath()));
        } catch (IOException e) {
            Log.e(TAG, "decodeFile: " + e.getMessage());
            return bitmap;
        }
    }

    /** Turns the bitmap upright by the EXIF orientation of the picture it was read from. */
    public static Bitmap upright(Bitmap bitmap, ExifInterface exif) {
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Draws any drawable into a new bitmap of its intrinsic size. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Loads an image url into the view, scaled down to fit a size x size box. */
    public static void loadImageFromURLWithFit(ImageView imageView, int size, String url) {
        Picasso.get().load(url).resize(size, size).centerInside().onlyScaleDown().into(imageView);
    }

    // ---------------------------------------------------------------- views and screen

    /**
     * Pins font scale and display density to the device defaults, so the user's system text
     * size or display zoom does not change the layouts.
     */
    public static void fixedScreenZoom(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int stableDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        configuration.fontScale = 1.0f;
        if (stableDpi > 0) {
            configuration.densityDpi = stableDpi;
            metrics.densityDpi = stableDpi;
            metrics.density = stableDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        }
        metrics.scaledDensity = metrics.density;
        resources.updateConfiguration(configuration, metrics);
    }

    /** fixedScreenZoom for the activity that holds the fragment. */
    public static void fixedScreenZoom(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) fixedScreenZoom(activity);
    }

    /** Restores the fixed text size and density, e.g. after the player leaves full screen. */
    public static void fixSize(Activity activity) {
        fixedScreenZoom(activity);
    }

    /** Removes the child with the given id from its parent, if it is there. */
    public static void removeView(View root, int id) {
        View view = root.findViewById(id);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Sets the view's margins in pixels. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /** A small red message line that forms show under a field with wrong input. */
    public static TextView getIncorrectTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(context, R.color.warning_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }

    /** Taps the middle of the view with a down and up touch event. */
    public static void performClickAtCenterOfView(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    // ---------------------------------------------------------------- colours and resources

    /**
     * Key of a theme colour from ColorCode: "_" + the colour's short key + the shade number
     * (1-3), e.g. "#008000" gives "_g3". "" when the colour is not one of ColorCode's.
     */
    public static String getKeyColorCode(String color) {
        if (color == null) return "";
        for (int i = 0; i < ColorCode.colorSet.length; i++) {
            for (int j = 0; j < ColorCode.colorSet[i].length; j++) {
                if (ColorCode.colorSet[i][j].equalsIgnoreCase(color.trim())) {
                    return "_" + ColorCode.minimalKey[i] + (j + 1);
                }
            }
        }
        return "";
    }

    /** Id of the resource with that name in an R inner class (e.g. R.drawable.class), or -1. */
    public static int getResId(String name, Class<?> resClass) {
        try {
            return resClass.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return -1;
        }
    }

    /** Two hex digits of alpha for an opacity in percent, e.g. 70 gives "B3". */
    public static String getOpacityCode(float percent) {
        int alpha = Math.round(Math.max(0f, Math.min(100f, percent)) / 100f * 255f);
        return String.format(Locale.US, "%02X", alpha);
    }

    /** The colour resource with its alpha set to the given fraction (0..1). */
    public static int getColor(Context context, int colorRes, float alpha) {
        int color = ContextCompat.getColor(context, colorRes);
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    // ---------------------------------------------------------------- text

    /**
     * Drops characters that would break the '|'-separated web-service parameters or the SOAP
     * XML around them ('|', quotes, angle brackets, backslash) and control characters.
     */
    public static String filter(String text) {
        if (text == null) return "";
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if ("|'\"<>\\".indexOf(c) >= 0 || Character.isISOControl(c)
                    || Character.getType(c) == Character.FORMAT) {
                continue;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /** A number with thousands separators, e.g. "1234567" gives "1,234,567"; other text stays. */
    public static String getNumberFormat(String number) {
        if (number == null) return "";
        try {
            BigDecimal value = new BigDecimal(number.replace(",", "").trim());
            return new DecimalFormat("#,##0.##").format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Time of a "yyyy-MM-dd HH:mm:ss" date-time as "h:mm a" (12-hour) or "HH:mm"; the input
     * back when it cannot be parsed. Thai callers pass false: Thai times are "HH:mm น.".
     */
    public static String getTime(boolean is12Hour, String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
            return new SimpleDateFormat(is12Hour ? "h:mm a" : "HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * Player that can show a video link: "youtube", "streamyard", "mp4" or "m3u8"; "" when the
     * link is none of these.
     */
    public static String findVideoProvider(String url) {
        if (url == null) return "";
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        if (host.endsWith("youtube.com") || host.endsWith("youtu.be")) return "youtube";
        if (host.endsWith("streamyard.com")) return "streamyard";
        if (path.endsWith(".mp4")) return "mp4";
        if (path.endsWith(".m3u8")) return "m3u8";
        return "";
    }

    // ---------------------------------------------------------------- app and session

    /** Version name of the installed app. */
    public static String getAppVersionName(Context context) {
        return CommonAction.getAppVersion(context);
    }

    /** The device's app-scoped id (ANDROID_ID), "0" without an activity. */
    public static String getApp_unique_id(Activity activity) {
        return CommonAction.getApp_unique_id(activity);
    }

    /**
     * Keys of the "AGM" preferences written before login (company, meeting, theme and
     * participant type choices). Logout keeps these and removes the rest.
     */
    public static List<String> getKeysBeforeLogin() {
        return Arrays.asList("meeting_id", "company_id", "company_title_th", "company_title_en",
                "company_symbol", "time_pending_verify", "condo_number", "color_theme",
                "color_theme_sub", "kyc_device_limit", "N", "offline_draft_register",
                "ParticipantTypeTH", "ParticipantTypeEN", "participantShareholder_TH",
                "participantShareholder_EN", "level", "login_type", "register_type_mobile_id",
                "register_type_mobile_id_shareholder");
    }

    /** Subscribes this device to the meeting's push topic. */
    public static void subscriberToTopicFirebase(String meetingId) {
        if (meetingId == null || meetingId.isEmpty()) return;
        FirebaseMessaging.getInstance().subscribeToTopic(meetingId);
    }

    /** Unsubscribes this device from the meeting's push topic. */
    public static void unSubscriberToTopicFirebase(String meetingId) {
        if (meetingId == null || meetingId.isEmpty()) return;
        FirebaseMessaging.getInstance().unsubscribeFromTopic(meetingId);
    }

    // ---------------------------------------------------------------- picture in picture

    /** Whether the device supports picture-in-picture. */
    public static boolean hasPIPFeature(Context context) {
        return CommonAction.hasPIPFeature(context);
    }

    /** Whether the user allows this app to use picture-in-picture. */
    public static boolean checkPIPAllowed(Context context) {
        return CommonAction.checkPIPAllowed(context);
    }

    /** True (after a toast) when picture-in-picture can't be used. */
    public static boolean checkPIPFeatureMsgAndShow(Context context) {
        return CommonAction.checkPIPFeatureMsgAndShow(context);
    }

    /**
     * Opens the system's picture-in-picture setting for this app; the app's details page when
     * that setting screen is missing. Callers pass no launcher.
     */
    public static void openPIPSetting(Activity activity, ActivityResultLauncher<Intent> launcher) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", packageUri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openPIPSetting: " + e.getMessage());
        }
    }
}
