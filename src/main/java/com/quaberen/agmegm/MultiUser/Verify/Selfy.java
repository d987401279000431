/*
 * Captures the identity selfie for the verification wizard and records where it is saved. Either
 * photo button opens the CameraX activity. The registered callback then decodes the returned
 * image, shows it, enables the host's Next button, writes the image as base64 text to a file and
 * stores that file's path in the "AGM" preferences under "selfie_base64". Each time the fragment
 * starts, it reads that key to decide whether Next is enabled, so the button's state follows the
 * saved path rather than the on-screen preview.
 */
package com.quaberen.agmegm.MultiUser.Verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class Selfy extends FragmentAGM {
    /**
     * Assigned in onCreateView and used by the camera callback to reach the app's files directory.
     */
    private ActivityAGM parentActivity;
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment reaches STARTED.
     */
    private ActivityResultLauncher<Intent> cameraResultLauncher;
    /**
     * The inflated view is cached, so a later onCreateView on the same instance returns it with
     * its preview, texts and listeners intact instead of inflating again.
     */
    private View fragmentView, backgroundHint;
    private ImageView imgPreview;
    private Button btnTakePhoto, btnReTakePhoto;
    private TextView txtDescription;

    //variable
    public static final int REQUEST_CODE = 157;
    /**
     * Set in onCreateView and read in onStart and in the camera callback, which both run after the
     * view exists.
     */
    private SharedPreferences sharedPreferences;
    private final String txtLabelSelfiePhotoTH = "ถ่ายภาพเซลฟี่คู่บัตรประชาชน";
    private final String txtLabelSelfiePhotoEN = "Take a selfie with your ID card";
    private final String btnTakePhotoTH = "ถ่ายภาพ";
    private final String btnTakePhotoEN = "Take a photo";
    private final String btnReworkTH = "ถ่ายใหม่";
    private final String btnReworkEN = "Re-take";
    private final String txtDescriptionTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณ พร้อมมองเห็นใบหน้า ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtDescriptionEN = "Take a picture of the front of your ID card. ready to see the face Provide clear information on every part.";

    public static String CUSTOMER = "selfie_verify";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        cameraResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result is handled; a cancelled camera leaves the preview, the saved
                // path and the button state untouched.
                if(result.getResultCode() == Activity.RESULT_OK){
                    // requireNonNull throws if the OK result carries no Intent, so CameraX must
                    // return the image Uri as the Intent's data.
                    Uri resultUri = Objects.requireNonNull(result.getData()).getData();
                    try {
                        // An IOException here or later in this block skips every remaining step,
                        // including the preview, the button change and the saved path; only the
                        // stack trace is printed.
                        Bitmap selfPic = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                        setPreview(selfPic);
                        ((VerifyIdentity)requireActivity()).enableButton();
                        // store the selfie as a base64 file and remember its path
                        String selfieBase64 = Convert.byteArrayToBase64(Convert.bitmapToByteArray(selfPic));
                        File filesDir = parentActivity.getFilesDir();
                        // Creates the "shareholderVerify" folder under the app files directory on
                        // first use.
                        File path = new File(filesDir, "shareholderVerify");
                        if(!(path.exists())){
                            path.mkdir();
                        }
                        // The file name is fixed, so each capture targets the same file.
                        File newFile = new File(path, "selfie_base64.base64.image");
                        Utility.writeStringToFile(selfieBase64, newFile);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Only the file path is stored, not the image; onStart enables Next
                        // whenever this value is non-empty.
                        editor.putString("selfie_base64", newFile.getPath());
                        editor.apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(fragmentView == null){
            fragmentView = inflater.inflate(R.layout.selfy_ver, container, false);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            btnTakePhoto.setOnClickListener(this::onTakePhoto);
            // The host must be an ActivityAGM here, and the callback and onStart further cast it
            // to VerifyIdentity to reach its Next button.
            parentActivity = (ActivityAGM)requireActivity();
            sharedPreferences = requireActivity().getSharedPreferences("AGM", Context.MODE_PRIVATE);

            //get component
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            btnReTakePhoto = fragmentView.findViewById(R.id.btnRetakePhoto);
            // Re-take uses the same handler as the first photo button, so it just launches the
            // camera again.
            btnReTakePhoto.setOnClickListener(this::onTakePhoto);
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing key returns "" and disables Next. VerifyIdentity removes the key in its
        // onCreate, so the first visit to this step shows Next disabled until a photo succeeds.
        if(!sharedPreferences.getString("selfie_base64", "").equals("")) {
            ((VerifyIdentity) requireActivity()).enableButton();
        }else{
            ((VerifyIdentity) requireActivity()).disableButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the texts follow the global language even if it changed while
        // another screen was shown.
        setLanguage(Language.currentLanguage);
    }

    public void setPreview(Bitmap selfieBitmap){
        // A null bitmap is ignored and the hint and description stay visible.
        if(selfieBitmap != null) {
            backgroundHint.setVisibility(View.GONE); //hide background hint
            imgPreview.setImageBitmap(selfieBitmap);
            txtDescription.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLanguage(Language.Languages selectedLanguage) {
        // The label is looked up on each call, while the other views are null-checked. A language
        // other than TH or EN leaves every text as it is.
        TextView txtLabelSelfiePhoto = fragmentView.findViewById(R.id.txtLabelSelfiePhoto);
        if(selectedLanguage == Language.Languages.TH){
            txtLabelSelfiePhoto.setText(txtLabelSelfiePhotoTH);
            if(btnTakePhoto != null){
                btnTakePhoto.setText(btnTakePhotoTH);
            }
            if(txtDescription != null){
                txtDescription.setText(txtDescriptionTH);
            }
            if(btnReTakePhoto != null){
                btnReTakePhoto.setText(btnReworkTH);
            }
        }else if(selectedLanguage == Language.Languages.EN){
            txtLabelSelfiePhoto.setText(txtLabelSelfiePhotoEN);
            if(btnTakePhoto != null){
                btnTakePhoto.setText(btnTakePhotoEN);
            }
            if(txtDescription != null){
                txtDescription.setText(txtDescriptionEN);
            }
            if(btnReTakePhoto != null){
                btnReTakePhoto.setText(btnReworkEN);
            }
        }
    }

    private void onTakePhoto(View view) {
        Intent cameraIntent = new Intent(getContext(), CameraX.class);
        // The "user_case" extra is read by CameraX. The captured result comes back through the
        // callback registered in onCreate.
        cameraIntent.putExtra("user_case", "selfie");
        cameraResultLauncher.launch(cameraIntent);
    }
}
