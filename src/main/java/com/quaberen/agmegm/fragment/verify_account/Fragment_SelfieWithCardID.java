/*
 * Runs the selfie-with-ID-card step of account verification. Tapping the placeholder image or the
 * capture button opens CameraAcitivity with TypeForm "card_id_selfie". A separate path through
 * TakeCamera and onActivityResult captures with the system camera into a temp file, which
 * getPicture scales, rotates by EXIF, resizes and deletes before the result is stored as a Base64
 * JPEG in Verify.dicVerify under "img_selfie". The Verify button stays grey and disabled until
 * that entry exists, set either by onActivityResult or by onResume reading it back. ConfirmVerify
 * sends the account, meeting id and JSON to the web service on a worker thread and stores the
 * returned status in Login.StatusVerify.
 */
package com.quaberen.agmegm.fragment.verify_account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.CameraAcitivity;
import com.quaberen.agmegm.Activity.IdentityReviewActivity;
import com.quaberen.agmegm.Activity.VerifyOTPActivity;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SelfieWithCardID extends Fragment {

    View view;
    ImageView img_selfie;
    Button btnVerifySelfie;
    /**
     * Latest captured selfie as a Base64 JPEG string, set in onActivityResult; being public
     * static, it outlives this fragment instance.
     */
    public static String result;
    Button btnBack_selfie;
    /**
     * Absolute path of the temp file the system camera writes to; getPictureFile sets it before
     * the camera is launched, and getPicture reads and then deletes that file.
     */
    String mCurrentPhotoPath;
    public static Bitmap img;
    private String photoName;
    WebService webService = new WebService();
    String strRet;
    private ProgressDialog progressBar;
    LinearLayout btnUpload;
    TextView txtTakeCamera,txtTitleSelFie;
    String TypeForm = "";

    /**
     * Request code that ties startActivityForResult in TakeCamera to the check in
     * onActivityResult.
     */
    private static final int CAMERA_PHOTO = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // All view setup sits in one try with an empty catch, so an exception part-way leaves the
        // later listeners unattached and returns whatever view was inflated so far.
        try {
            view = inflater.inflate(R.layout.fragment_verify_selfie, container, false);

            img_selfie = view.findViewById(R.id.img_selfie);
            img_selfie.setImageResource(R.drawable.preson_card_id);
            img_selfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    // Below API 23 the tap does nothing; on newer versions the capture is handed
                    // to CameraAcitivity rather than handled in this fragment.
                    if (currentapiVersion >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(getContext(), CameraAcitivity.class);
                        intent.putExtra("TypeForm", "card_id_selfie");
                        startActivity(intent);
                    }
                }
            });

            btnVerifySelfie = view.findViewById(R.id.btnVerifySelfie);
            btnBack_selfie = view.findViewById(R.id.btnBack_selfie);
            btnBack_selfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going back simulates a tap on the ID-card tab of the Verify screen and marks
                    // tab index 2 selected, the same pair of calls the info step uses to move
                    // forward.
                    Verify.li_box_card_id.performClick();
                    Verify.setDidSelectTab(2);
                }
            });
            // Any language code other than "TH" falls back to English; the labels below follow the
            // same rule.
            String _btnBack = (Login.Lang.equals("TH")) ? "กลับ" : "Back";
            btnBack_selfie.setText(_btnBack);

            txtTitleSelFie = view.findViewById(R.id.txtTitleSelFie);
            String _txtSelfie = (Login.Lang.equals("TH")) ? "ถ่ายตนเองกับบัตรประชาชนด้านหน้า" : "Take yourself with the front ID card.";
            txtTitleSelFie.setText(_txtSelfie);

            // custom butto rounde disable
            // Custom Roung button
            Drawable myDrawableDis = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            // mutate() gives this button its own drawable state, so tinting it grey does not tint
            // other views that use the oval_button resource.
            Drawable wrapped = DrawableCompat.wrap(myDrawableDis).mutate();
            DrawableCompat.setTint(wrapped, getResources().getColor(R.color.grey));
            btnVerifySelfie.setBackground(wrapped);
            btnVerifySelfie.setEnabled(false);

            String _btnName = (Login.Lang.equals("TH")) ? "ยืนยันตัวตน" : "Verify";
            btnVerifySelfie.setText(_btnName);

            btnVerifySelfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject obj = new JSONObject();
                    // Copies every collected value (the info fields plus img_selfie) into a JSON
                    // object; the host activity is then finished, so back navigation does not
                    // return to this step.
                    for(String key : Verify.dicVerify.keySet()){
                        try {
                            obj.put(key, Verify.dicVerify.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(getContext(), VerifyOTPActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });


            // camera upload
            btnUpload = view.findViewById(R.id.btnUpload);
            txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
            String _txtTakeCamera = (Login.Lang.equals("TH")) ? "ถ่ายภาพ" : "Capture";
            txtTakeCamera.setText(_txtTakeCamera);

            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login.bClickButton is a shared tap guard: it is set before the camera screen
                    // opens, so repeated taps open only one, and onResume clears it when the user
                    // comes back.
                    if (Login.bClickButton) {
                        return;
                    }
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    if (currentapiVersion >= Build.VERSION_CODES.M) {
                        Login.bClickButton = true;
                        Intent intent = new Intent(getContext(), CameraAcitivity.class);
                        intent.putExtra("TypeForm", "card_id_selfie");
                        startActivity(intent);
                    }
                }
            });




        } catch (Exception e) {
        }
        return view;
    }

    private void ConfirmVerify(final String acc, final String meeting_id, final String jsonStr) {

        // connectionAvailable refreshes the static Main.connected flag that the branch reads; the
        // flag is reset to false at once, so the next call must check again.
        Main.connectionAvailable(getContext());
        if (Main.connected) {

            Main.connected = false;
            progressBar = new ProgressDialog(getContext());
            progressBar.setMessage("Please wait data is uploading...");
            progressBar.setCancelable(false);
            progressBar.show();

            // The web call runs off the main thread while a non-cancelable dialog keeps the user
            // waiting.
            Thread ProcessLogin = new Thread() {
                public void run() {
                    super.run();
                    try {

                        // Request code "40054" with a pipe-joined payload of trimmed account,
                        // trimmed meeting id and the JSON as given, e.g. " A1 ", "M9", "{...}"
                        // becomes "A1|M9|{...}".
                        strRet = webService.getWebService(Verify.context, "40054", acc.trim() + "|" + meeting_id.trim() + "|" + jsonStr);

                        // The reply's second pipe field is the verification status; a reply with
                        // no pipe makes Split[1] throw, and the catch then only dismisses the
                        // dialog.
                        String[] Split = strRet.split("\\|");
                        Login.StatusVerify = Split[1];

                        if (Split[1].equals("W")) {
                            Intent intent = new Intent(getContext(), IdentityReviewActivity.class);
                            startActivity(intent);
                        }

                        //connection success
                        progressBar.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.dismiss();
                    }

                }
            };
            ProcessLogin.start();
        } else {
            progressBar = new ProgressDialog(getContext());
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Main.connectionAvailable(getContext());
                        if (!Main.connected) {
                            Main.PopUPChecknet(getContext());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the permission tied to request code 1 is granted, TakeCamera starts the
        // system-camera capture.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TakeCamera();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

        // The camera app has written the photo to mCurrentPhotoPath.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_PHOTO) {

            // getPicture deletes the temp file after reading it, so each capture can be decoded
            // only once.
            Bitmap bitmap = getPicture(); //getpicture
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The JPEG at quality 80, encoded as Base64 with DEFAULT flags, is the form kept in
            // dicVerify and later copied into the JSON.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            if (result != null) {
                Verify.dicVerify.put("img_selfie", result);
            }

            // The preview is decoded back from the stored string, so it shows exactly what will be
            // submitted.
            byte[] decodedString = Base64.decode(Verify.dicVerify.get("img_selfie"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            img_selfie.setImageBitmap(decodedByte);

            // button rounde enable
            Drawable myDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrapped = DrawableCompat.wrap(myDrawable).mutate();
            DrawableCompat.setTint(wrapped, getResources().getColor(R.color.green_button));
            btnVerifySelfie.setBackground(wrapped);
            btnVerifySelfie.setEnabled(true);


        }
    }

    /**
     * Reads the photo in two passes: a bounds-only decode for its size, then a full decode of the
     * pixels.
     */
    public Bitmap getPicture() {
        int reqWidth = 1000;
        int reqHeight = 1000;
        boolean bScale = false;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, opts);

        // size taken from the bounds-only decode
        int width = opts.outWidth, height = opts.outHeight;

        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);

        // scale the longer side down to 1000 px
        if (width > height && width > 1000) {
            // Example: 4000x3000 gives height round(3000 / (4000/1000)) = 750 and width 1000; a
            // 3000x4000 portrait becomes 750x1000. Equal sides, such as 2000x2000, match neither
            // branch and are not scaled here.
            height = Math.round((float) height / ((float) width / reqWidth));
            width = reqWidth;

            bScale = true;
        } else if (width < height && height > 1000) {
            width = Math.round((float) width / ((float) height / reqHeight));
            height = reqHeight;

            bScale = true;
        }

        Bitmap bitmapRotate = null;
        if (bScale)
            bitmapRotate = Bitmap.createScaledBitmap(bitmap, width, height, true);
        else
            bitmapRotate = bitmap;

        Matrix mtx = new Matrix();
        // Rotation comes after scaling, so the EXIF angle is applied to the smaller bitmap; 90 or
        // 270 swaps its width and height.
        mtx.postRotate(getImageOrientation(mCurrentPhotoPath));
        Bitmap bm = Bitmap.createBitmap(bitmapRotate, 0, 0, bitmapRotate.getWidth(), bitmapRotate.getHeight(), mtx, true);

        // resize image
        Bitmap bmResize = FN_Camera_Gallery.resize(bm);

        // The temp file is removed once its pixels are in memory, so captures do not pile up in
        // the pictures directory.
        File file = new File(mCurrentPhotoPath);
        if(file.exists())
            file.delete();

        return bmResize;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for Matrix.postRotate; an unreadable file
     * and mirrored or transposed orientations all give 0.
     */
    private int getImageOrientation(String file) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        try {
            File file1 = new File(file);
            ExifInterface exif = new ExifInterface(file1.getAbsolutePath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (IOException e) {
            e.printStackTrace();
        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }

    }

    /**
     * Launches the system camera only when some app handles ACTION_IMAGE_CAPTURE and the output
     * file could be created; the camera writes the full-size photo to that file through a content
     * URI instead of returning it in the intent.
     */
    private void TakeCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {

            File f = null;
            try{
                f = getPictureFile();
            }
            catch (IOException e) {}

            if(f != null){
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getContext(), "com.quaberen.agmegm", f);
                Log.d("DATA ", String.valueOf(uri));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(cameraIntent, CAMERA_PHOTO);
            }

        }

    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named AGM_ plus a
     * yyyyMMddHHmmss timestamp; createTempFile adds random characters, so two captures in the same
     * second get different files.
     */
    private File getPictureFile() throws IOException {

        // capture picture time
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureName = "AGM_" + timeStamp;

        File storageDir = ((Activity)getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(pictureName, ".jpg", storageDir);
        photoName = file.getName();
        // Kept for getPicture, which reads this same path after the camera returns.
        mCurrentPhotoPath = file.getAbsolutePath();

        return file;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Clears the tap guard set by the capture button, so the button works again after
            // returning from CameraAcitivity.
            Login.bClickButton = false;
            // After the info step has run once, any selfie already in dicVerify is shown and the
            // Verify button enabled; with no img_selfie entry the decode throws, and the catch
            // leaves the placeholder and the disabled button.
            if(!Verify.bCreateFirstVerify){
                if(Verify.dicVerify != null) {
                    byte[] decodedString = Base64.decode(Verify.dicVerify.get("img_selfie"), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    img_selfie.setImageBitmap(decodedByte);
                    // button rounde enable
                    Drawable myDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                    Drawable wrapped = DrawableCompat.wrap(myDrawable).mutate();
                    DrawableCompat.setTint(wrapped, getResources().getColor(R.color.green_button));
                    btnVerifySelfie.setBackground(wrapped);
                    btnVerifySelfie.setEnabled(true);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
