/*
 * Lets the user supply a proxy form image in one step of the proxy verification flow, by camera or
 * gallery. onCreateView binds the views, sets the language-dependent labels and starts with Next
 * greyed out and disabled. Taps on the image areas check permissions and open a picker, and the
 * picked or captured image comes back through onActivityResult, told apart by request code. That
 * image is JPEG-compressed, Base64-encoded and stored under "proxy_form" in
 * VerifyProxyAnathor.diclistImageProxyAnathor, then shown and Next is enabled; onResume redraws
 * from that same shared map whenever the fragment becomes visible again.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor;

import android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.ActionSheet;
import android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.Interface.ActionSheetCallBack;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The host activity drives navigation through the static VerifyProxyAnathor.selectedStep, so this
 * fragment holds no step state of its own.
 */
public class Fragment_PX_FormB extends Fragment {
    View view;
    Context context;
    LinearLayout LinaerImage;
    ImageView img_info;
    LinearLayout btnUpload,btnUploadDoc_B;
    TextView txtTakeCamera,txtTitleUploadProxy;
    String mCurrentPhotoPath;

    // Request code for the camera image capture
    private static final int CAMERA_PHOTO = 1;
    private String photoName;
    Button btnBackCardID,btnNextToDocVote;
    String strRet;
    public static Bitmap img;
    /**
     * The most recent Base64 encoding of the chosen image, public and static so it outlives this
     * fragment instance; it is overwritten on every successful camera or gallery result.
     */
    public static String result;
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Both permissions must be granted before either the camera or the gallery path can be
     * offered.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int SELECT_PICTURE = 2;
    private ProgressDialog progressBar;
    ImageView img_selfie;
    WebService webService = new WebService();
    String TypeForm = "";
    /**
     * Any exception while binding views is printed and the possibly partial view is still
     * returned, so the fragment never fails to attach over a layout problem.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_px_form_b, container, false);
            context = getContext();

            LinaerImage = view.findViewById(R.id.LinaerImage);
            img_info = view.findViewById(R.id.img_info);
            btnUploadDoc_B = view.findViewById(R.id.btnUploadDoc_B);
            txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
            txtTitleUploadProxy = view.findViewById(R.id.txtTitleUploadProxy);
            btnNextToDocVote = view.findViewById(R.id.btnNextToDocVote);
            btnBackCardID = view.findViewById(R.id.btnBackCardID);
            img_selfie = view.findViewById(R.id.img_selfie);
            setString();
            setOnClick();

            // Next starts grey and disabled; only a stored image turns it green and enables it, in
            // onActivityResult or onResume.
            Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey));
            btnNextToDocVote.setBackground(unwrappedDrawable);
            btnNextToDocVote.setEnabled(false);

            TextView txtDetailmore = view.findViewById(R.id.txtDetailmore);
            // Only the exact value "TH" selects the Thai text; any other language code gets
            // English.
            txtDetailmore.setText(Login.Lang.equals("TH") ? "** หนังสือมอบฉันทะ แบบ ก หรือ ข\n(แล้วแต่ประเภท)": "A copy Proxy from A or B (Depending on the type)");
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Stops at the first permission not yet granted, so with camera granted but storage denied the
     * result is false.
     */
    private boolean allPermissionsGranted() {

        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    private void setString(){
        String btnBacktxt = Login.Lang.equals("TH") ? "กลับ" : "Back";
        btnBackCardID.setText(btnBacktxt);

        String btnNext = Login.Lang.equals("TH") ? "ถัดไป" : "Next";
        btnNextToDocVote.setText(btnNext);

        String btnFinish = Login.Lang.equals("TH") ? "ถ่ายภาพ" : "Capture";
        txtTakeCamera.setText(btnFinish);

        String txtTitleUpload = Login.Lang.equals("TH") ? "อัพโหลดเอกสารมอบฉันทะ" : "Upload Proxy Form";
        txtTitleUploadProxy.setText(txtTitleUpload);
    }
    private void setOnClick() {
        // Opens a popup with an example image of the expected form.
        img_info.setOnClickListener(v -> {
            popUPEx();
        });

        // LinaerImage, btnUploadDoc_B and img_selfie all share the same handler, so tapping any of
        // them either opens the picker or requests permissions.
        LinaerImage.setOnClickListener(v -> {
            if (allPermissionsGranted()) {
                popUpSelectImg(context);
            } else {
                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });

        btnUploadDoc_B.setOnClickListener(v -> {
            if (allPermissionsGranted()) {
                popUpSelectImg(context);
            } else {
                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });

        // Back and Next only ask the host to switch to step 1 or step 3; the stored image stays in
        // the shared map either way.
        btnBackCardID.setOnClickListener(v -> {
            VerifyProxyAnathor.selectedStep(1);

        });

        btnNextToDocVote.setOnClickListener(v -> {
            VerifyProxyAnathor.selectedStep(3);
        });

        img_selfie.setOnClickListener(v -> {
            if (allPermissionsGranted()) {
                popUpSelectImg(context);
            } else {
                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }
    /**
     * Builds a fresh cancellable dialog on every tap; it is dismissed by the OK button or by a tap
     * outside.
     */
    private void popUPEx() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        Button btnStatusOK = dialog.findViewById(R.id.btnStatusOK);
        ImageView imgStatusVerify = dialog.findViewById(R.id.imgStatusVerify);
        Drawable wireless = getResources().getDrawable(R.drawable.img_ex_form_a);
        imgStatusVerify.setImageDrawable(wireless);

        btnStatusOK.setVisibility(View.VISIBLE);
        // Here the test is for "EN", so any language code other than "EN", not only "TH", shows
        // the Thai OK label.
        if (Login.Lang.equals("EN")){
            btnStatusOK.setText("OK");
        }else {
            btnStatusOK.setText("ตกลง");
        }

        btnStatusOK.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // After a grant this goes straight to the camera rather than back to the picker, and it
        // looks only at the first entry, the camera permission, in the order of
        // REQUIRED_PERMISSIONS.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            TakeCamera(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns a code other than RESULT_OK and is ignored, leaving
        // the previous image and the state of the Next button as they were.
        if (resultCode == Activity.RESULT_OK) {
            // With EXTRA_OUTPUT set in TakeCamera the capture result carries no bitmap, so the
            // picture is fetched through FN_Camera_Gallery.getPicture instead of from data.
            if (requestCode == CAMERA_PHOTO) {
                Bitmap thumbnail = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG at quality 80 trades some detail for a smaller string; Base64 then grows it
                // by a third, so a 30,000-byte JPEG becomes 40,000 characters plus the line breaks
                // that DEFAULT inserts.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                result = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                if (result != null){
                    VerifyProxyAnathor.diclistImageProxyAnathor.put("proxy_form", result);
                }
                // The preview is decoded back from the map entry rather than from thumbnail, so
                // what is displayed is exactly what the later steps will read.
                byte[] decordString = Base64.decode(VerifyProxyAnathor.diclistImageProxyAnathor.get("proxy_form"), Base64.DEFAULT);
                Bitmap decodeByte = BitmapFactory.decodeByteArray(decordString, 0, decordString.length);
                img_selfie.setImageBitmap(decodeByte);

                // A green tint plus enabling Next marks the step as complete once an image is
                // stored.
                Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));
                btnNextToDocVote.setBackground(unwrappedDrawable);
                btnNextToDocVote.setEnabled(true);
            } else if (requestCode == SELECT_PICTURE) {
                // The gallery result carries the picked image as a content URI, which
                // FN_Camera_Gallery turns into a Bitmap through the content resolver.
                Uri selectedImageUri = data.getData();
                Bitmap bitmap = FN_Camera_Gallery.convertBitmap(selectedImageUri, context, context.getContentResolver());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                result = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                if (result != null){
                    VerifyProxyAnathor.diclistImageProxyAnathor.put("proxy_form", result);
                }
                byte[] decordString = Base64.decode(VerifyProxyAnathor.diclistImageProxyAnathor.get("proxy_form"), Base64.DEFAULT);
                Bitmap decodeByte = BitmapFactory.decodeByteArray(decordString, 0, decordString.length);
                img_selfie.setImageBitmap(decodeByte);

                Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));
                btnNextToDocVote.setBackground(unwrappedDrawable);
                btnNextToDocVote.setEnabled(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restores the preview when the user returns to this step; any exception on the way,
            // such as a failed decode, skips the button update, so Next keeps the state it already
            // had.
            byte[] decordString = Base64.decode(VerifyProxyAnathor.diclistImageProxyAnathor.get("proxy_form"), Base64.DEFAULT);
            Bitmap decodeByte = BitmapFactory.decodeByteArray(decordString, 0, decordString.length);
            img_selfie.setImageBitmap(decodeByte);

            Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));
            btnNextToDocVote.setBackground(unwrappedDrawable);
            btnNextToDocVote.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void galleryIntent() {
        // ACTION_PICK on the external images collection opens a gallery chooser whose result
        // arrives under SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }
    /**
     * Shows an action sheet with Thai labels, whatever the current language; position 0 is the
     * camera and position 1 the gallery, matching the order of the list entries.
     */
    public void popUpSelectImg(final Context context) {
        final ArrayList<String> str = new ArrayList<>();
        str.add("กล้องถ่ายรูป");
        str.add("แกลอรี่");

        new ActionSheet(context, str)
                .setTitle("กรุณาเลือกรูปภาพ")
                .setCancelTitle("ยกเลิก")
                .setColorTitle(context.getResources().getColor(R.color.grayDark))
                .setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor))
                .setColorData(context.getResources().getColor(R.color.backgroundColor))
                .create(new ActionSheetCallBack() {
                    @Override
                    public void data(String data, int position) {
                        switch (position) {
                            case 0:
                                TakeCamera(context);
                                break;
                            case 1:
                                galleryIntent();
                                break;
                        }
                    }
                });
    }
    public void TakeCamera(Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the tap does nothing and no result comes back.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            // An IOException leaves photoFile null, so the camera is simply not launched, with no
            // message shown.
            try {
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this package in the
                // manifest, or getUriForFile throws instead of returning a URI.
                Uri photoURI = FileProvider.getUriForFile(context, "com.quaberen.agmegm", photoFile);
                Log.d("DATA ", String.valueOf(photoURI));

                // The camera app writes the full-size photo to this URI, and the result comes back
                // to onActivityResult under CAMERA_PHOTO.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }
}
