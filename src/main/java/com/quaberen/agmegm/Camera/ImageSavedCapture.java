/*
 * Post-processes a photo that CameraX has saved to a file, then reports the result through a
 * listener. When saving finishes, onImageSaved decodes the file and caps its longer side at 1000
 * px. It then rotates the image by the EXIF orientation and deletes the original file. The image
 * is resized again with a limit of 800 and written back under the same path, and that file's Uri
 * goes to OnSaveListener. Capture errors reach OnErrorListener only when one was supplied.
 */
package com.quaberen.agmegm.Camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * after save image capture
 */
public class ImageSavedCapture implements ImageCapture.OnImageSavedCallback {
    /**
     * Receives the Uri of the rewritten file, or null if writing it failed.
     */
    private final OnSaveListener saveListener;
    private final File fileImageCapture;
    /**
     * Stays null with the two-argument constructor, and onError then does nothing.
     */
    private OnErrorListener errorListener;

    public ImageSavedCapture(File file, OnSaveListener listener, OnErrorListener errorListener){

        this.saveListener = listener;
        this.errorListener = errorListener;
        this.fileImageCapture = file;

    }

    /**
     * Uses no error listener, so capture failures are dropped silently.
     */
    public ImageSavedCapture(File file, OnSaveListener listener){

        this.saveListener = listener;
        this.fileImageCapture = file;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        // This second limit is applied after getPicture has already capped the longer side at
        // 1000.
        int imageSize = 800;
        Bitmap setPic = getPicture(fileImageCapture);
        setPic = Utility.resizeBitmap(setPic, imageSize);
        // Writes back to the path getPicture just deleted, so the file is created again.
        Uri uri = saveBitmap(setPic, fileImageCapture);

        // The listener is called on whatever thread CameraX uses for this callback, which is the
        // executor passed to takePicture.
        saveListener.onSave(uri);
    }

    @Override
    public void onError(ImageCaptureException e) {
        if(errorListener != null){
            errorListener.onError(e);
        }
    }

    private Uri saveBitmap(Bitmap bitmap, File file){
        // The bitmap is written as JPEG at quality 100; on IOException the method returns null.
        try (FileOutputStream stream = new FileOutputStream(file)){
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, stream);
            return Uri.fromFile(file);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap getPicture(File imgFile){
        int maxResolution = 1000;
        String path = imgFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the second pass decodes the actual pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        boolean notice = false;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // The longer side is capped at 1000, keeping the aspect ratio: 4000x3000 gives a ratio of
        // 4.0, so the result is 1000x750. Square images are never scaled.
        if(width > height){
            if (width > maxResolution) {
                float ratio = (float) width / maxResolution;
                width = maxResolution;
                height = Math.round((float) height / ratio);
                notice = true;
            }
        }else if(width < height){
            if (height > maxResolution) {
                float ratio = (float) height / maxResolution;
                height = maxResolution;
                width = Math.round((float) width / ratio);
                notice = true;
            }
        }

        if(notice){
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        Matrix matrix = new Matrix();
        // The EXIF orientation must be read before the delete below, because it comes from the
        // file at this path.
        int rotationAngle = getImageOrientation(path);
        matrix.postRotate(rotationAngle);
        // The image is rotated by the EXIF angle into a new bitmap; an angle of 0 leaves the
        // pixels unrotated.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File file = new File(path);
        // Deleting the original leaves only the processed bitmap in memory until saveBitmap writes
        // it back.
        if(file.exists()){ file.delete(); }
        return bitmap;
    }

    /**
     * Always sets the width to 800, scaling small images up, and derives the height from the
     * aspect ratio: 1600x1200 has a ratio of about 1.333, so the result is 800x600.
     */
    public static Bitmap resize(Bitmap originalBitmap){
        int maxResolution = 800;
        float ratio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
        int width = maxResolution;
        int height = Math.round((float) width / ratio);
        return Bitmap.createScaledBitmap(originalBitmap, width, height, false);
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; unreadable files give 0.
     */
    private int getImageOrientation(String imagePath){
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);
            ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_270:{
                    rotate = 270; break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:{
                    rotate = 180; break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90:{
                    rotate = 90; break;
                }
                // Normal, mirrored and transposed orientations all fall here and give no rotation.
                default:rotate = 0;
            }
            return rotate;
        }catch (IOException ee){
            ee.printStackTrace();
            return rotate;
        }
    }

    public interface OnSaveListener {
        void onSave(Uri uri);
    }

    public interface OnErrorListener {
        void onError(ImageCaptureException e);
    }

}
