package com.quaberen.agmegm.Global;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera and gallery pictures for the older verify screens: the file the camera writes to, the
 * photo read back upright and at most 1000 px, gallery picks, and saving copies.
 */
public class FN_Camera_Gallery {
    private static final String TAG = "FN_Camera_Gallery";
    /** Longest side of pictures handed to the screens. */
    private static final int MAX_SIDE = 1000;
    private static String currentPhotoPath;

    /**
     * Creates an empty JPEG file in the app's pictures folder for the camera to write to (passed
     * as EXTRA_OUTPUT) and remembers it for getPicture.
     */
    public static File getPictureFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile("AGM_" + timeStamp, ".jpg", storageDir);
        currentPhotoPath = file.getAbsolutePath();
        return file;
    }

    /**
     * The photo the camera wrote into the last getPictureFile file, turned upright by its EXIF
     * orientation and scaled to at most 1000 px; null when there is none.
     */
    public static Bitmap getPicture() {
        if (currentPhotoPath == null) return null;
        Bitmap bitmap = Utility.decodeFile(new File(currentPhotoPath));
        return bitmap == null ? null : resize(bitmap);
    }

    /**
     * A picked gallery image, upright by its EXIF orientation and scaled to at most 1000 px;
     * null when it can't be read.
     */
    public static Bitmap convertBitmap(Uri uri, Context context, ContentResolver resolver) {
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "convertBitmap: " + e.getMessage());
            return null;
        }
        if (bitmap == null) return null;
        bitmap = resize(bitmap);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in != null) bitmap = Utility.upright(bitmap, new ExifInterface(in));
        } catch (IOException e) {
            Log.e(TAG, "convertBitmap: " + e.getMessage());
        }
        return bitmap;
    }

    /** Scales the bitmap down so its longer side is at most 1000 px; smaller ones stay. */
    public static Bitmap resize(Bitmap bitmap) {
        return Utility.resizeBitmap(bitmap, MAX_SIDE);
    }

    /** Saves the bitmap as a JPEG with that name in the app's pictures folder. */
    public static void savePictureToStorage(Bitmap bitmap, String fileName, Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "savePictureToStorage: " + e.getMessage());
            return;
        }
        Utility.scanFile(context, file);
    }
}
