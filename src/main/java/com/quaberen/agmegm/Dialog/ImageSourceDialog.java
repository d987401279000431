/*
 * Shows a chooser that lets the user take a photo through the CameraX activity or pick one from
 * the gallery, and hands the returned Intent to a listener set by the caller. Either constructor
 * registers three launchers on the host activity or fragment (gallery pick, camera, permission
 * request) and builds the AlertDialog once. The dialog's item handler and show() then drive those
 * launchers. Gallery results go through initialUri, which copies a content URI into app storage
 * before the listener sees it, while camera results pass on unchanged. Both constructors register
 * launchers, so under AndroidX rules they must run before the host reaches STARTED.
 */
package com.quaberen.agmegm.Dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ImageSourceDialog {

    public static final int REQUEST_PERMISSION_CODE=102;
    /**
     * The leading slash does no harm, because new File(parent, child) resolves the child under the
     * parent, giving filesDir/gallery.
     */
    public static final String galleryDirName = "/gallery";
    /**
     * show() passes the whole array to Utility.permissionGranted but requests only one entry,
     * chosen by SDK level, so the entry order matters.
     */
    public static final String[] REQUEST_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Receives the Intent returned by the camera or picker; for gallery picks its data has already
     * been replaced by initialUri's result.
     */
    public interface OnResultListener{
        public void onResult(Intent data);
    }

    private OnResultListener listener;
    private final AppCompatActivity activity;
    private final AlertDialog.Builder builder;
    private final AlertDialog alertDialog;
    private String cameraUseCase;
    private final String galleryFilename = "galleryPicture.jpg";
    /**
     * Entry order must match the choice indices in setupBuilder: 0 is camera, 1 is gallery, and
     * any other index dismisses.
     */
    final String[] optionsEN = {"Take Photo","Choose from Gallery","Cancel"};
    final String[] optionsTH = {"ถ่ายรูป","แกลเลอรี่","ยกเลิก"};

    private ActivityResultLauncher<Intent> resultLauncher;
    private ActivityResultLauncher<Intent> cameraResultLauncher;
    private ActivityResultLauncher<String>mPermissionResult;

    final String titleTH="เลือกเอกสาร";
    final String titleEN="Choose your document picture";
    /**
     * These stay null if Language.currentLanguage is neither TH nor EN, and then the dialog gets
     * no title and no items.
     */
    private String[] options=null;
    private String title=null;
    /**
     * Registers the launchers on the activity itself, and builds the dialog only after
     * setupBuilder has set the title and items.
     */
    public ImageSourceDialog(AppCompatActivity context, String cameraUseCase){
        builder = new AlertDialog.Builder(context);
        this.activity = context;
        this.cameraUseCase = cameraUseCase;
        setupBuilder();
        setupActivityLauncher();
        this.alertDialog = builder.create();
    }
    private boolean isMultipleFile = false;
    public void setMultipleFile(boolean isMultipleFile){
        this.isMultipleFile = isMultipleFile;
    }
    private Fragment fragment;
    /**
     * requireActivity throws if the fragment is not attached, so this must run once the fragment
     * is attached but before it starts.
     */
    public ImageSourceDialog(Fragment fragment, String cameraUseCase){
        this.fragment = fragment;
        this.activity = (AppCompatActivity) fragment.requireActivity();
        this.cameraUseCase = cameraUseCase;
        builder = new AlertDialog.Builder(activity);
        setupBuilder();
        setupFragmentLauncher();
        this.alertDialog = builder.create();
    }
    private void setupFragmentLauncher(){
        // Only RESULT_OK is handled, so a cancelled pick never reaches the listener.
        resultLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Swaps the picked content URI for a file URI in app storage, which is null if
                    // copying failed.
                    data.setData(initialUri(fragment.requireContext(),data.getData()));
                    listener.onResult(data);
                }
            }
        });
        // Camera results skip initialUri; requireNonNull throws if CameraX finishes OK without
        // returning an Intent.
        cameraResultLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Objects.requireNonNull(data).setData(data.getData());
                    listener.onResult(data);
                }
            }
        });
        // On grant the dialog opens, so the user sees it after a single tap on the caller's
        // button; on denial a toast shows instead.
        mPermissionResult = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                if(isGranted){
                    alertDialog.show();
                }else{
                    Toast.makeText(activity,R.string.permission_denied_en,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    // Copies a content-scheme image into app storage as a resized JPEG and returns its file URI
    private Uri initialUri(Context context,Uri destUri){
        // Only content URIs are copied; any other scheme is returned untouched in the else branch.
        if(Objects.equals(destUri.getScheme(), "content")){
            File contextApp = context.getFilesDir();
            // getName drops any directory part of the reported name, so the file lands directly in
            // the gallery directory.
            String displayName = new File(Utility.getFileName(context,destUri)).getName();
            File directory = new File(contextApp, galleryDirName);
            // mkdir makes only one level, which is enough because getFilesDir already exists.
            if(!directory.exists()) directory.mkdir();
            File destFile = new File(directory, displayName);
            try {
                // The trailing separator stops a sibling such as files/galleryX from passing the
                // prefix test. For example, files/gallery/a.jpg passes, while a name that resolves
                // to the directory itself or to somewhere outside it returns null.
                if(!destFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // An existing file with the same display name is overwritten. The 1000 goes straight
            // to Utility.resizeBitmap, and JPEG quality 100 is the maximum.
            try (FileOutputStream out = new FileOutputStream(destFile)) {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), destUri);
                bitmap = Utility.resizeBitmap(bitmap,1000);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return null;
            }
            // The saved file is decoded again through Utility.decodeFile and written back over
            // itself. If writing it back fails, null is returned.
            Bitmap rotatedB = Utility.decodeFile(destFile);
            // Opening the stream truncates the file, which is fine only because decodeFile has
            // already read it fully.
            try (FileOutputStream outStream = new FileOutputStream(destFile)) {
                if(!rotatedB.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) return null;
                outStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return Uri.fromFile(destFile);
        }else{
            return destUri;
        }
    }
    /**
     * Mirrors setupFragmentLauncher, but uses the application context for copying and has no
     * requireNonNull on the camera result.
     */
    private void setupActivityLauncher(){
        resultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    data.setData(initialUri(activity.getApplicationContext(),data.getData()));
                    listener.onResult(data);
                }
            }
        });
        cameraResultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    data.setData(data.getData());
                    listener.onResult(data);
                }
            }
        });
        mPermissionResult = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                if(isGranted){
                    alertDialog.show();
                }else{
                    Toast.makeText(activity,R.string.permission_denied_en,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Strings are read from the global language once, when the dialog is built, so a later
     * language change does not relabel this dialog.
     */
    private void setupBuilder(){
        if(Language.currentLanguage == Language.Languages.TH){
            options = optionsTH;
            title = titleTH;
        }else if(Language.currentLanguage == Language.Languages.EN){
            options = optionsEN;
            title = titleEN;
        }
        builder.setTitle(title);
        // Both intents are built on every click but only the chosen one is launched; the
        // "user_case" extra passes cameraUseCase on to CameraX.
        builder.setItems(options, (dialog, choice) -> {
            Intent takePicture = new Intent(activity, CameraX.class);
            takePicture.putExtra("user_case", cameraUseCase);
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (choice == 0) {
                cameraResultLauncher.launch(takePicture);
            } else if (choice == 1) {
                resultLauncher.launch(pickPhoto);
            } else {
                dialog.dismiss();
            }
        });
    }
    /**
     * Must be set before any picture result returns, because both result callbacks call it
     * directly.
     */
    public void setOnResultListener(OnResultListener listener){
        this.listener = listener;
    }
    /**
     * For example, on SDK 33 (TIRAMISU) or later without permission, READ_MEDIA_IMAGES is
     * requested and the permission callback opens the dialog if it is granted.
     */
    public void show(){
        if(Utility.permissionGranted(activity,REQUEST_PERMISSION)){
            alertDialog.show();
        }else{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                mPermissionResult.launch(REQUEST_PERMISSION[0]);
            }else{
                mPermissionResult.launch(REQUEST_PERMISSION[1]);
            }
        }
    }


}
