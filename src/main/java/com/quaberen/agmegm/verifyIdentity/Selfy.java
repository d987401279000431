/*
 * Captures a selfie with the ID card through the app's CameraX activity, previews it, copies it
 * into the app's private files and stores the copy's path under "selfie_base64" in the "AGM"
 * preferences. The take-photo button and the re-take button that setPreview adds both go through
 * onClick. onClick launches the camera activity with the launcher registered in onCreate. The
 * launcher callback previews the returned image, then after the asynchronous copy either saves the
 * path and enables the parent VerifyIdentity's button, or removes the entry and disables it.
 * onStart restores the button state from the stored path.
 */
package com.quaberen.agmegm.verifyIdentity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class Selfy extends FragmentAGM implements View.OnClickListener {
    public static final int REQUEST_CODE = 157 ;
    public  static String CUSTOMER = "selfie_verify" ;
    private SharedPreferences sharedPreferences;
    private View fragmentView ;
    private final String txtLabelSelfiePhotoTH = "ถ่ายภาพเซลฟี่คู่บัตรประชาชน";
    private final String txtLabelSelfiePhotoEN = "Take a selfie with your ID card";
    private final String btnTakePhotoTH = "ถ่ายภาพ";
    private final String btnTakePhotoEN = "Take a photo";
    private final String btnReworkTH = "ถ่ายใหม่";
    private final String btnReworkEN = "Re-take";
    private final String txtDescriptionTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณ พร้อมมองเห็นใบหน้า ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtDescriptionEN = "Take a picture of the front of your ID card. ready to see the face Provide clear information on every part.";
    private Button btnTakePhoto;
    private ActivityAGM parentActivity;
    /**
     * Registered in onCreate, before the fragment starts, and launched by onClick. Its callback
     * does nothing unless the camera activity returns RESULT_OK.
     */
    private ActivityResultLauncher<Intent> cameraResultLauncher;
    /**
     * Null until the first preview inflates it. After that it is kept for later previews and
     * language changes.
     */
    private Button btnRework;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        cameraResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // A RESULT_OK with no result intent makes requireNonNull throw here, so a null URI
                // is never passed further on.
                Uri uri = Objects.requireNonNull(result.getData()).getData();
                try {
                    // If decoding fails, the IOException is logged and neither the preview nor the
                    // stored path changes.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                    setPreview(bitmap);

                    File mFile = parentActivity.getFilesDir();
                    File ImagePath = new File(mFile, "shareholderVerify");
                    if (!ImagePath.exists()) ImagePath.mkdir();
                    // The name is fixed, so every re-take overwrites the previous selfie file.
                    File selfyFile = new File(ImagePath, "selfie_base64.base64.image");
                    // The path is stored and the button enabled only once the copy has succeeded.
                    Utility.streamToFileBase64(getContext(), uri, selfyFile).thenAccept(file -> requireActivity().runOnUiThread(() -> {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (file != null) {
                            ((VerifyIdentity) requireActivity()).enableButton();
                            editor.putString("selfie_base64", selfyFile.getPath());
                        } else {
                            ((VerifyIdentity) requireActivity()).disableButton();
                            editor.remove("selfie_base64");
                        }
                        editor.apply();
                    }));
                } catch (IOException e) { e.printStackTrace(); }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and set up only once. Later calls return the cached view, whose layout
        // setPreview may already have changed.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.selfy_ver, container, false);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            btnTakePhoto.setOnClickListener(this);
            parentActivity = (ActivityAGM) requireActivity();
            sharedPreferences = requireActivity().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button state is rebuilt from the stored path each time the fragment starts, so a
        // selfie saved earlier keeps this step complete.
        if (!TextUtils.isEmpty(sharedPreferences.getString("selfie_base64", ""))) ((VerifyIdentity) requireActivity()).enableButton();
        else ((VerifyIdentity) requireActivity()).disableButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        setLanguage(Language.currentLanguage);
    }

    /**
     * This changes the layout itself: it removes the hint and the description and appends a newly
     * inflated rework button. The rework button is added only once and reused on later calls.
     */
    public void setPreview(Bitmap bitmap) {
        if (bitmap != null) {
            View backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            if (backgroundHint != null) {
                ViewGroup bgParent = (ViewGroup) backgroundHint.getParent();
                bgParent.removeView(backgroundHint);
            }

            ImageView imgPreview = fragmentView.findViewById(R.id.imgPreview);
            imgPreview.setImageBitmap(bitmap);

            // underPhoto is cast to a ViewGroup because the description is removed from it and the
            // re-take button is appended to it.
            View underPhoto = fragmentView.findViewById(R.id.underPhoto);
            ViewGroup uPP = (ViewGroup) underPhoto;
            TextView txtDescription = underPhoto.findViewById(R.id.txtDescription);
            uPP.removeView(txtDescription);

            if (btnRework == null) {
                btnRework = (Button) LayoutInflater.from(getContext()).inflate(R.layout.rework_buton, uPP, false);
                uPP.addView(btnRework);
                btnRework.setOnClickListener(this);
            }
        }
    }

    @Override
    public void setLanguage(Language.Languages language) {
        TextView label = fragmentView.findViewById(R.id.txtLabelSelfiePhoto);
        // This lookup returns null once setPreview has removed the description, hence the null
        // check below.
        TextView description = fragmentView.findViewById(R.id.txtDescription);
        if (language == Language.Languages.TH) {
            label.setText(txtLabelSelfiePhotoTH);
            if (btnTakePhoto != null) btnTakePhoto.setText(btnTakePhotoTH);
            if (description != null) description.setText(txtDescriptionTH);
            if (btnRework != null) btnRework.setText(btnReworkTH);
        }  else if (language == Language.Languages.EN) {
            label.setText(txtLabelSelfiePhotoEN);
            if (btnTakePhoto != null) btnTakePhoto.setText(btnTakePhotoEN);
            if (description != null) description.setText(txtDescriptionEN);
            if (btnRework != null) btnRework.setText(btnReworkEN);
        }
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }

    @Override
    public void onClick(View v) {
        // The take-photo and re-take buttons open the same camera activity, with "user_case" set
        // to "selfie". Any other view passed in is ignored.
        if (v == btnTakePhoto || v == btnRework) {
            Intent intent = new Intent(getContext(), CameraX.class);
            intent.putExtra("user_case", "selfie");
            cameraResultLauncher.launch(intent);
        }
    }
}
