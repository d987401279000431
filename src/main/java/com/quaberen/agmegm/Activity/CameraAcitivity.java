/*
 * Runs a CameraX capture screen that photographs either an ID card or a selfie with the card, and
 * hands the photo to the verification forms as a Base64 JPEG string. onCreate reads the TypeForm
 * extra to pick the guide frame and prompt text, checks permissions and calls startCamera.
 * startCamera builds the preview and capture use cases and binds them to this activity's lifecycle
 * after a 500 ms delay. Each capture writes a JPEG file; getPicture shrinks it, rotates it by its
 * EXIF tag and deletes the file, and the encoded copy is kept in result. Pressing OK copies result
 * into a static map on Verify, VerifyProxyAnathor or VerifyProxyBoard, chosen by Login.User,
 * Fragment_Type_Proxy.strTypeProxy and TypeForm, then closes the screen.
 */
package com.quaberen.agmegm.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Verify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class CameraAcitivity extends AppCompatActivity {
    /**
     * Starts on the back lens; the toggle button flips it, but startCamera overwrites it for the
     * card_id and card_id_selfie forms.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;

    ImageView imageView_bg;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores callbacks that
     * carry any other code.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Every entry must be granted before the camera starts; see allPermissionsGranted.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Preview preview;
    private ImageCapture imageCapture;
    /**
     * Null until the first delayed bind in startCamera completes, so the unbindAll at the top of
     * startCamera is skipped on the first call.
     */
    private ProcessCameraProvider cameraProvider;

    PreviewView textureView;

    private ImageButton toggleButton, btnClose;
    private final String TAG = getClass().getSimpleName();
    RelativeLayout cameraTake, PrivewLayout;
    TextView txtOK, txtRetry;
    TextView txtExCamera, txtDetailEx;
    /**
     * Absolute path of the last saved JPEG, set in onImageSaved before getPicture reads it; the
     * file itself is deleted once it has been decoded.
     */
    String mCurrentPhotoPath = "";
    /**
     * Static, so the last decoded and rotated capture stays reachable from other classes after
     * this activity finishes; it is replaced on each capture.
     */
    public static Bitmap img;
    ImageView imagePreView;
    /**
     * TypeForm stays empty when no extras arrive, and then no guide frame is chosen and OK stores
     * nothing; result is null until a capture succeeds, and the OK handler checks for that before
     * storing.
     */
    String TypeForm = "", result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        cameraTake = findViewById(R.id.cameraTake);
        imageView_bg = findViewById(R.id.imageView_bg);
        imagePreView = findViewById(R.id.imagePreView);
        textureView = findViewById(R.id.view_finder);
        toggleButton = findViewById(R.id.toggleButton);

        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtExCamera = findViewById(R.id.txtExCamera);
        txtDetailEx = findViewById(R.id.txtDetailEx);
        txtExCamera.setVisibility(View.GONE);
        txtDetailEx.setVisibility(View.GONE);
        cameraTake.setVisibility(View.VISIBLE);
        txtOK = findViewById(R.id.txtOK);
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both layouts are hidden before the result is stored and the activity finishes.
                PrivewLayout.setVisibility(View.GONE);
                cameraTake.setVisibility(View.GONE);
                // User "1" stores into a proxy map when a proxy type is set, otherwise into
                // Verify.dicVerify under a key that depends on TypeForm; user "2" always stores
                // into a proxy map. Any other user value stores nothing but still finishes.
                if (Login.User.equals("1")) {
                    if (Fragment_Type_Proxy.strTypeProxy != "") {
                        // Any proxy type other than "Anathor" goes to the Board map, and only the
                        // card_id form is stored for proxies.
                        if (Fragment_Type_Proxy.strTypeProxy.equals("Anathor")) {
                            if (TypeForm.equals("card_id") && result != null) {
                                VerifyProxyAnathor.dicVerifyProxyAnathor.put("img_card_id", result);
                            }
                        } else {
                            if (TypeForm.equals("card_id") && result != null) {
                                VerifyProxyBoard.dicVerifyProxyBoard.put("img_card_id", result);
                            }
                        }
                    } else {
                        if (TypeForm.equals("card_id")) {
                            if (result != null) {
                                Verify.dicVerify.put("img_card_id", result);
                            }
                        } else if (TypeForm.equals("card_id_selfie")) {
                            if (result != null) {
                                Verify.dicVerify.put("img_selfie", result);
                            }
                        }
                    }
                } else if (Login.User.equals("2")) {
                    if (Fragment_Type_Proxy.strTypeProxy.equals("Anathor")) {
                        if (TypeForm.equals("card_id") && result != null) {
                            VerifyProxyAnathor.dicVerifyProxyAnathor.put("img_card_id", result);
                        }
                    } else {
                        if (TypeForm.equals("card_id") && result != null) {
                            VerifyProxyBoard.dicVerifyProxyBoard.put("img_card_id", result);
                        }
                    }
                }

                finish();
            }
        });
        PrivewLayout = findViewById(R.id.PrivewLayout);
        PrivewLayout.setBackgroundColor(getResources().getColor(R.color.black));
        PrivewLayout.setVisibility(View.GONE);
        txtRetry = findViewById(R.id.txtRetry);
        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only swaps the layouts back; the old result stays set until the next
                // capture overwrites it.
                PrivewLayout.setVisibility(View.GONE);
                cameraTake.setVisibility(View.VISIBLE);
            }
        });
        sound_shutter = new MediaActionSound();
        if (getIntent().getExtras() != null) {
            // When extras are present they must include TypeForm, because get() followed by
            // toString() is called on the value without a null check.
            TypeForm = getIntent().getExtras().get("TypeForm").toString();
            // card_id uses the card box overlay, card_id_selfie uses the person frame, and any
            // other value hides the overlay; only the first two get prompt text, in Thai when
            // Login.Lang is "TH".
            if (TypeForm.equals("card_id")) {
                imageView_bg.setImageDrawable(getDrawable(R.drawable.img_box_card_id));
                imageView_bg.setVisibility(View.VISIBLE);
                String detailCam = "";
                String exCam = "";
                if (Login.Lang.equals("TH")) {
                    exCam = "ถ่ายรูปบัตรประชาชน";
                    detailCam = "ภาพที่ปรากฏจะต้องเห็นบัตรประชาชนอย่างชัดเจน";
                } else {
                    exCam = "Take a photo personal ID card";
                    detailCam = "The image shown must have a clear personal ID card";
                }
                txtExCamera.setText(exCam);
                txtDetailEx.setText(detailCam);
                txtExCamera.setVisibility(View.VISIBLE);
                txtDetailEx.setVisibility(View.VISIBLE);
            } else if (TypeForm.equals("card_id_selfie")) {
                String detailCam = "";
                String exCam = "";
                if (Login.Lang.equals("TH")) {
                    exCam = "ถ่ายรูปคู่บัตรประชาชน";
                    detailCam = "ภาพที่ปรากฏจะต้องมองเห็นใบหน้าและบัตรประชาชนอย่างชัดเจน";
                } else {
                    exCam = "Take a photo with ID card";
                    detailCam = "The image shown must clearly see the face and ID card";
                }
                txtExCamera.setText(exCam);
                txtDetailEx.setText(detailCam);
                txtExCamera.setVisibility(View.VISIBLE);
                txtDetailEx.setVisibility(View.VISIBLE);
                imageView_bg.setImageDrawable(getDrawable(R.drawable.fram_verify_person));
                imageView_bg.setVisibility(View.VISIBLE);
            } else {
                imageView_bg.setVisibility(View.GONE);
            }
            // The camera starts here only when extras exist; otherwise startCamera is reached only
            // after a permission callback, so with no extras the preview never starts.
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                // When permissions are missing, onRequestPermissionsResult calls startCamera once
                // the user responds.
                ActivityCompat.requestPermissions(CameraAcitivity.this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
            // Installs the toggle listener; the unconditional call below installs it again, which
            // simply replaces the same listener.
            ChangeLenFacing();
        }

        ChangeLenFacing();
    }

    /**
     * The click handler flips lensFacing between FRONT and BACK and rebuilds the camera. For
     * card_id the result is always BACK and for card_id_selfie always FRONT, because startCamera
     * resets the lens from TypeForm.
     */
    private void ChangeLenFacing() {
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    lensFacing = CameraSelector.LENS_FACING_BACK;
                    Log.d(TAG, String.valueOf(lensFacing));
                    startCamera();
                } else if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                    lensFacing = CameraSelector.LENS_FACING_FRONT;
                    Log.d(TAG, String.valueOf(lensFacing));
                    startCamera();
                }
            }
        });
    }

    private MediaActionSound sound_shutter;

    /**
     * Rebuilds both use cases for the current lens, rebinds the capture button to the new
     * ImageCapture, and binds the camera after a 500 ms delay. The order matters: the lens is
     * fixed from TypeForm before the selector is built, and the selector, preview and imageCapture
     * are captured by the delayed runnable.
     */
    private void startCamera() {
        Log.d(TAG, "LEN NOW" + lensFacing);
        if (cameraProvider != null) {
            // Clears the previous binding so that switching lens does not leave the old use cases
            // attached.
            cameraProvider.unbindAll();
        }
        // The preview target size is read from the view finder's current width and height.
        Size screen = new Size(textureView.getWidth(), textureView.getHeight());

        if (TypeForm.equals("card_id")) {
            lensFacing = CameraSelector.LENS_FACING_BACK;
            Log.d(TAG, String.valueOf(lensFacing));
        } else if (TypeForm.equals("card_id_selfie")) {
            lensFacing = CameraSelector.LENS_FACING_FRONT;
            Log.d(TAG, String.valueOf(lensFacing));
        }
        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        // Preparing use cases for lifecycle. The target resolution carries the aspect ratio, as
        // CameraX rejects setting both.
        preview = new Preview.Builder()
                .setTargetResolution(screen)
                .build();
        preview.setSurfaceProvider(textureView.getSurfaceProvider());
        // Config for capture image from camera
        imageCapture = new ImageCapture.Builder()
                // Setting for best shots
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        Log.d(TAG, "imageCaptureConfig " + lensFacing);
        // Replaces the capture listener on every call so that a click always uses the imageCapture
        // built in this call.
        findViewById(R.id.imgCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shot gets a unique name from the current time in the app's external
                // Pictures folder; getPicture deletes it once it has been decoded.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg");
                ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
                // The callbacks run on the main executor, so they can touch views directly.
                imageCapture.takePicture(options, ContextCompat.getMainExecutor(CameraAcitivity.this), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        cameraTake.setVisibility(View.GONE);
                        mCurrentPhotoPath = file.getAbsolutePath();
                        String msg = "Pic captured at " + file.getAbsolutePath();
                        // Convert the bitmap to base64 and show it in the preview
                        img = getPicture();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] byteArrayImage = baos.toByteArray();
                        // Base64.DEFAULT output contains line breaks; this string is exactly what
                        // OK stores into the maps.
                        result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


                        PrivewLayout.setBackgroundColor(getResources().getColor(R.color.black));
                        PrivewLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        String message = exception.getMessage();
                        Throwable cause = exception.getCause();
                        String msg = "Pic capture failed : " + message;
                        // On failure the capture layout stays visible and result keeps its
                        // previous value.
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }
                });
            }
        });
        Handler handler = new Handler();

        // The 500 ms delay postpones getting the provider and binding, and unbindAll runs again
        // just before bindToLifecycle so the bind starts from a clean state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(CameraAcitivity.this);
                future.addListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cameraProvider = future.get();
                            cameraProvider.unbindAll();
                            cameraProvider.bindToLifecycle(CameraAcitivity.this, cameraSelector, preview, imageCapture);
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }, ContextCompat.getMainExecutor(CameraAcitivity.this));
            }
        }, 500);
    }

    /**
     * Downscales the saved JPEG so its longer side is at most 1000 px, then rotates it by its EXIF
     * orientation. Example: 4000x3000 gives ratio 4.0, so it becomes 1000x750; 3000x4000 becomes
     * 750x1000. Square images, or images whose longer side is 1000 or less, keep their size.
     */
    public Bitmap getPicture() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        // The full-size bitmap is decoded first and then scaled, so peak memory follows the
        // original resolution.
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        if (imageWidth > imageHeight) {
            if (imageWidth > 1000) {
                float ratio = ((float)imageWidth) / 1000;
                int h = Math.round(imageHeight / ratio);
                int w = 1000;

                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (imageWidth < imageHeight && imageHeight > 1000) {
            float ratio = ((float)imageHeight) / 1000;
            int h = 1000;
            int w = Math.round(imageWidth / ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        Matrix matrix = new Matrix();
        // EXIF has to be read here, before the file is deleted below.
        matrix.postRotate(getImageOrientation(mCurrentPhotoPath));
        // Applying the matrix swaps width and height for 90 and 270 degrees, so a 1000x750 bitmap
        // with rotate 90 becomes 750x1000.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imagePreView.setImageBitmap(bitmap);

        File file = new File(mCurrentPhotoPath);
        if (file.exists()) {
            file.delete();
        }

        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Normal, a missing tag, any flip or
     * transpose value, or an IOException all yield 0.
     */
    private int getImageOrientation(String mCurrentPhotoPath) {
        int rotate = 0;
        try {
            File imageFile = new File(mCurrentPhotoPath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // sound_shutter is created in onCreate, so it exists by the time this runs.
        sound_shutter.release();
        super.onDestroy();
    }

    /**
     * Reads the view's rotation cast to int and matches it against the Surface rotation constants,
     * then rotates the view around its centre by the matching multiple of 90 degrees. Any other
     * value returns without changing the view.
     */
    private void updateTransform() {
        getWindowManager().getDefaultDisplay();
        float wf = (float) textureView.getWidth();
        float hf = (float) textureView.getHeight();
        float cx = wf / 2f;
        float cy = hf / 2f;
        int rotationDgr;
        int rotation = (int) textureView.getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDgr = 0;
                break;
            case Surface.ROTATION_90:
                rotationDgr = 90;
                break;
            case Surface.ROTATION_180:
                rotationDgr = 180;
                break;
            case Surface.ROTATION_270:
                rotationDgr = 270;
                break;
            default:
                return;
        }
        textureView.setPivotX(cx);
        textureView.setPivotY(cy);
        textureView.setRotation((float) rotationDgr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-checks the permissions instead of reading grantResults; if any is still missing, the
        // screen shows a toast and closes.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Returns false at the first permission not granted and true only when all are granted; an
     * empty list would return true.
     */
    private boolean allPermissionsGranted() {
        int count = REQUIRED_PERMISSIONS.length;

        for (int index = 0; index < count; ++index) {
            String permission = REQUIRED_PERMISSIONS[index];
            // Any result other than PERMISSION_GRANTED counts as denied.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
