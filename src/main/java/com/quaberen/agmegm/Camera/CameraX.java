/*
 * Runs an in-app camera screen that captures one photo and hands its file Uri back to the activity
 * that launched it. The USER_CASE extra picks the layout, the lens and the header texts: ID card,
 * selfie, or a general capture. Camera setup waits for the camera permission; setupCamera then
 * waits for the ProcessCameraProvider future, and setupCapture binds preview and capture to the
 * chosen lens. A shutter press saves to a fixed file, ImageSavedCapture rescales and rotates it,
 * and initialUri rewrites it before the Uri is returned as the activity result.
 */
package com.quaberen.agmegm.Camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraX extends AppCompatActivity implements View.OnClickListener, SetupLanguage {

    //setup parameter
    public static final String CAMERA_SELECTOR = "camera_selector";
    public static final int CAPTURE_REQUEST = 298;
    public static final String RESULT = "result";
    /**
     * Intent extra key whose value selects the layout, lens and texts; it is compared with the
     * use-case constants below.
     */
    public static final String USER_CASE = "user_case";

    /**
     * Any value other than the ID card and selfie constants falls to the general-capture branch,
     * so this one is never compared directly.
     */
    public static final String GENERAL_CAPTURE_USE_CASE = "general_capture";
    public static final String ID_CARD_CAPTURE_USE_CASE = "id_card_capture";
    public static final String SELFIE_USE_CASE = "selfie";

    //for return result from activity
    public static final int requestCodeForResult = 15982;

    private PreviewView previewView;
    /**
     * Null until the first successful bind, which takPhoto checks for; each bind replaces it with
     * a new instance.
     */
    private ImageCapture imageCapture; //Configuration
    private Preview preview;
    private File outputDirectory;
    private ExecutorService cameraExecutor;
    /**
     * Created once per activity and reused by every later bind, including lens toggles.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private ImageButton btnArrowBack;
    private TextView txtHead;
    private TextView txtDescription;

    private Button btnCancel;
    private ImageButton btnTakePhoto;
    private View cameraToggle;
    private Runnable cameraRunnable;
    /**
     * Starts from the use case (back for ID card and general, front for selfie) and is flipped by
     * onToggleClick.
     */
    private int lensFacing;
    /**
     * Raw USER_CASE extra, kept so that onRequestPermissionsResult and setLanguage can reuse it
     * after onCreate.
     */
    private String usercase;

    /**
     * Checked in onCreate and again after the permission dialog returns.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[] {"android.permission.CAMERA"};
    private final int REQUEST_CODE_PERMISSIONS = 101;
    //text for document taking
    private final String txtHeadIDCardTH = "ถ่ายรูปบัตรประชาชน";
    /**
     * Header and description texts for the two document use cases, chosen in setLanguage by
     * current language.
     */
    private final String txtHeadIDCardEN = "ID card photo";
    private final String txtHeadSelfieTH = "ถ่ายรูปคู่บัตรประชาชน";
    private final String txtHeadSelfieEN = "Take a photo of your ID card";
    private final String txtDescriptionIDCardTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณ\nให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtDescriptionIDCardEN = "Take a photo of the front of your ID card.\nProvide clear information on every part";
    private final String txtDescriptionSelfieTH = "ภาพที่ปรากฏจะต้องมองเห็นใบหน้าและบัตร\nประชาชนอย่างชัดเจน";
    private final String txtDescriptionSelfieEN = "The displayed image must be clearly visible on the face and ID card.";

    final String TAG = "CameraXBasic";
    //default file name when take a photo
    private final String capturePhoto = "capture.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);

        // Records the caller's page for crash reports, using an empty string when the extra is
        // missing.
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }

        //getParamter
        usercase = getIntent().getStringExtra(USER_CASE);


        // Without permission nothing is set up here; the flow resumes in
        // onRequestPermissionsResult once the user answers.
        if(Utility.permissionGranted(this, REQUIRED_PERMISSIONS))
        {
            setupCamera(usercase);
        }
        else
        {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }
    }
    /***
     * setup TopBar
     */

    private void setupTopBar()
    {
        //remove language and logout buttons for custom top bar
        ImageButton btnLanguage = findViewById(R.id.btnLanguage);
        ImageButton btnLogout = findViewById(R.id.btnLogout);
        // The language and logout buttons are both removed through the language button's parent,
        // so the layout must keep them under one parent.
        ViewGroup topBar = (ViewGroup) btnLanguage.getParent();
        topBar.removeView(btnLanguage);
        topBar.removeView(btnLogout);

        txtHead = findViewById(R.id.txtHead);
        //custom --> back

        btnArrowBack = findViewById(R.id.btnArrowBack);
        btnArrowBack.setOnClickListener(this);

    }
    /***
     * setupcamera view
     */
    private void setupCamera(String user_case)
    {
        // Photos are written to the app's private files directory.
        outputDirectory = getOutputDirectory();
        // The guards create the provider future and the executor only once, even if setupCamera
        // runs more than once.
        if(cameraProviderFuture == null)
        {
            cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        }

        if(cameraExecutor == null){ cameraExecutor = Executors.newSingleThreadExecutor();}

        //case usecase
        if(user_case.equals(ID_CARD_CAPTURE_USE_CASE)) {
            setContentView(R.layout.activity_camera_id_card_capture);
            // ID card photos start on the back lens.
            lensFacing = CameraSelector.LENS_FACING_BACK;
            //id card photo
            previewView = findViewById(R.id.previewView);

            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            txtDescription = findViewById(R.id.txtDescription);

            //take photo button
            btnTakePhoto = findViewById(R.id.btnTakePhoto);
            //custom header
            setupTopBar();

        }
        else if(user_case.equals(SELFIE_USE_CASE)){
            setContentView(R.layout.activity_camera_selfie_capture);
            // Selfies with an ID card start on the front lens.
            lensFacing = CameraSelector.LENS_FACING_FRONT;
            //selfie photo
            previewView = findViewById(R.id.previewView);
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            txtDescription = findViewById(R.id.txtDescription);

            //take photo button
            btnTakePhoto = findViewById(R.id.btnTakePhoto);
            //custom header
            setupTopBar();
        }
        else {
            // The general layout gets no custom top bar, so txtHead, txtDescription and
            // btnArrowBack stay unset in this case.
            setContentView(R.layout.activity_camera_x_capture);
            lensFacing = CameraSelector.LENS_FACING_BACK;
            previewView = findViewById(R.id.previewView);

            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            btnTakePhoto = findViewById(R.id.btnTakePhoto);
        }
        //action view on this activity
        cameraToggle = findViewById(R.id.cameraToggle);
        // Every layout must contain cameraToggle and btnTakePhoto, since both are wired without
        // null checks.
        cameraToggle.setOnClickListener(this::onToggleClick);
        //take photo button
        btnTakePhoto.setOnClickListener(this::onTakePhoto);

        // The runnable reads lensFacing when it runs, not when it is created.
        cameraRunnable = new Runnable() {
            @Override
            public void run() {
                setupCapture(lensFacing);
            }
        };

        // Binding waits until the provider future completes, and the listener then runs on the
        // main thread.
        cameraProviderFuture.addListener(cameraRunnable, ContextCompat.getMainExecutor(this));
        // Runs after the views are looked up, because setLanguage writes into txtHead and
        // txtDescription.
        setLanguage(Language.currentLanguage);
    }
    /***
     * setupCamera
     */
    private void setupCapture(int faceCamera) {
        try {
            // From the listener the future is already complete, so get returns at once; from
            // onToggleClick it is also reached directly.
            ProcessCameraProvider processCameraProvider = cameraProviderFuture.get();
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(faceCamera)
                    .build();
            // Any camera that is already bound is dropped inside bindImageCapture before the new
            // lens is bound.
            bindImageCapture(processCameraProvider, cameraSelector);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * getOutputDirectory
     * @returns File
     */
    private File getOutputDirectory()
    {
        // The directory comes from the system and is only created here if it is missing.
        File file = getFilesDir();
        if(!file.exists()){
            file.mkdir();
        }
        return file;
    }
    private void bindImageCapture(ProcessCameraProvider cameraProvider,
                                  CameraSelector cameraSelector) {
        //photo size
        Size targetSize = new Size(1280, 720);

        //image capture
        imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).setFlashMode(ImageCapture.FLASH_MODE_AUTO).build();
        try {
            // Unbinding first lets a lens toggle replace the previous camera instead of adding use
            // cases to it.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
        } catch (Exception exc) {
            // If binding fails, for example because no camera has the requested lens, the error is
            // logged and nothing stays bound.
            Log.e(TAG, "Use case binding failed", exc);
        }
    }
    /**
     * Returns quietly when no capture use case has been bound yet.
     */
    public void takPhoto(){
        //image capture notnull
        if(imageCapture == null){
            return;
        }
        // Every shot reuses the same file name, so a new capture overwrites the previous one.
        File photo = new File(outputDirectory, capturePhoto);
        //save the capture to the photo file
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photo).build();
        // The saved file goes through ImageSavedCapture's scaling and rotation on the main thread
        // before this lambda receives its Uri.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), new ImageSavedCapture(photo, uri -> {
            Intent result = getIntent();
            // A failed rewrite ends the activity with RESULT_CANCELED while still passing back the
            // launching intent.
            if (initialUri(CameraX.this, uri) == null) {
                setResult(RESULT_CANCELED, result);
                finish();
                return;
            }
            // On success the launching intent is reused as the result carrier, with the final Uri
            // as its data.
            result.setData(uri);
            setResult(RESULT_OK, result);
            finish();
        }));
    }
    /**
     * Resize and rewrite the taken photo into the files directory
     * @param context
     * @param src
     * @return Uri
     */
    private Uri initialUri(Context context, Uri src) {
        // Only file-scheme Uris are re-encoded; other schemes are passed through unchanged.
        if (Objects.equals(src.getScheme(), ContentResolver.SCHEME_FILE)) {
            File cacheDir = context.getFilesDir();
            // The output name comes from Utility.getFileName for the source Uri, placed in the
            // files directory.
            File tempFile = new File(cacheDir, Utility.getFileName(context, src));
            Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
            try (FileOutputStream out = new FileOutputStream(tempFile)){
                // The bitmap is rescaled with a limit of 1000 and written as JPEG at quality 100;
                // an IOException returns null, so the caller cancels.
                bitmap = Utility.resizeBitmap(bitmap, 1000);
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
                //Dispose all stream
                out.flush();
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }

            // The written file is decoded again through Utility.decodeFile and written back over
            // itself, still at JPEG quality 100.
            bitmap = Utility.decodeFile(tempFile);
            try (FileOutputStream out = new FileOutputStream(tempFile)){
                //Compress and write bitmap to stream
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
                //Dispose all stream
                out.flush();
            }catch (FileNotFoundException e){
                e.printStackTrace();
                return null;
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }

            //return uri form file
            return Uri.fromFile(tempFile);
        } else {
            return src;
        }
    }

    /**
     * set return result from the scanner
     * @param result
     */
    private void returnResultScanner(String result) {
        // Puts the string under RESULT and finishes, using requestCodeForResult as the result code
        // rather than RESULT_OK.
        Intent intent = this.getIntent();
        intent.putExtra(RESULT,result);
        setResult(requestCodeForResult,intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //permission checking
        if (REQUEST_CODE_PERMISSIONS == requestCode) {
            // Permission is checked again through Utility rather than read from grantResults; a
            // refusal shows a toast and closes the screen.
            if (Utility.permissionGranted(this, REQUIRED_PERMISSIONS)) {
                setupCamera(usercase);
            } else {
                Toast.makeText(this,
                        "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The executor exists only after setupCamera has run, hence the null check.
        if(cameraExecutor != null){
            cameraExecutor.shutdown();
        }
    }

    private void onTakePhoto(View view){
        takPhoto();
    }
    private void onToggleClick(View view){
        // Flips between the two lenses: for example, from BACK it switches to FRONT and then
        // rebinds.
        lensFacing = lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT: CameraSelector.LENS_FACING_BACK;
        setupCapture(lensFacing);
    }

    @Override
    public void onClick(View v) {
        // Closing from the back arrow calls no setResult, so the caller receives RESULT_CANCELED.
        if(v == btnCancel)
        {
            finish();
        }
        else if(v == btnArrowBack){finish();}
    }

    @Override
    public void setLanguage(Language.Languages language) {
        if(language == Language.Languages.TH)
        {
            // Only the two document use cases write texts; the general case hits default and never
            // touches its unset text views.
            switch (usercase)
            {
                case ID_CARD_CAPTURE_USE_CASE:
                    txtHead.setText(txtHeadIDCardTH);
                    txtDescription.setText(txtDescriptionIDCardTH);
                    break;

                case SELFIE_USE_CASE:
                    txtHead.setText(txtHeadSelfieTH);
                    txtDescription.setText(txtDescriptionSelfieTH);
                    break;

                default:
                    break;
            }

        }
        else
        {
            switch (usercase)
            {
                case ID_CARD_CAPTURE_USE_CASE:
                    txtHead.setText(txtHeadIDCardEN);
                    txtDescription.setText(txtDescriptionIDCardEN);
                    break;

                case SELFIE_USE_CASE:
                    txtHead.setText(txtHeadSelfieEN);
                    txtDescription.setText(txtDescriptionSelfieEN);
                    break;

                default:
                    break;
            }
        }
    }
}
