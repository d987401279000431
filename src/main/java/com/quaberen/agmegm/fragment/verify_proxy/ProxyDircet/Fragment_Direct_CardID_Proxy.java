/*
 * Lets the user supply a photo of the grantor's ID card copy, from the camera or the gallery, as
 * one step of a stepped proxy verification flow. Tapping the card image or the upload area checks
 * the camera and storage permissions, then an action sheet starts the camera (request code 1) or
 * the picker (request code 2). onActivityResult compresses the picture to JPEG, Base64-encodes it
 * into the static result and into VerifyProxyDirect.diclistImageProxyDirect under
 * "proxy_personal_id_copy", then enables Next. onResume redraws the preview from that shared map,
 * and Back and Next switch the parent flow to steps 0 and 2.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet;

import android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.ActionSheet;
import android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.Interface.ActionSheetCallBack;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Fragment_Direct_CardID_Proxy extends Fragment {

    View view;
    private ImageView img_ID_card,img_info;
    TextView txtDetailmore,txtTitleCardID,txtDetailTake,txtTakeCameraB;
    Button btnNextUpDoc,btnToListBorad;
    LinearLayout btnUpload;
    Context context;
    /**
     * Static, so it is shared by every instance of this fragment rather than held per view; it
     * stays null until an image has been taken or picked.
     */
    public static String result;
    public String directory;
    private String photoName;

    /**
     * Request code matched in onRequestPermissionsResult; both entries of REQUIRED_PERMISSIONS
     * must be held before the picker sheet is shown.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int CAMERA_REQUEST = 1888;
    String mCurrentPhotoPath;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             final Bundle savedInstanceState) {
        // The whole setup sits in one try, so an exception during inflation or lookups is only
        // printed, and the method may return a null or partly wired view.
        try {
            context = getContext();

            view = inflater.inflate(R.layout.fragment_direcrt_card_id_proxy, container, false);
            txtDetailmore = view.findViewById(R.id.txtDetailmore);
            img_ID_card = view.findViewById(R.id.img_ID_card);
            txtTitleCardID = view.findViewById(R.id.txtTitleCardID);
            img_info = view.findViewById(R.id.img_info);
            txtDetailTake = view.findViewById(R.id.txtDetailTake);
            txtTakeCameraB = view.findViewById(R.id.txtTakeCameraB);
            btnNextUpDoc = view.findViewById(R.id.btnNextUpDoc);
            btnToListBorad = view.findViewById(R.id.btnToListBorad);
            btnUpload = view.findViewById(R.id.btnUpload);

            // Listeners first, then the grey disabled Next button, then the language-dependent
            // labels.
            setEventOnClick();
            setColor();
            setString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Each label is Thai when Login.Lang equals "TH" and English for any other value.
     */
    private void setString() {
        try {
            String strBack = Login.Lang.equals("TH") ? "กลับ" : "Back";
            btnToListBorad.setText(strBack);

            String strNext = Login.Lang.equals("TH") ? "ถัดไป" : "Next";
            btnNextUpDoc.setText(strNext);

            String strUpload = Login.Lang.equals("TH") ? "ถ่ายภาพ" : "Capture";
            txtTakeCameraB.setText(strUpload);

            String strID_Copy = Login.Lang.equals("TH") ? "อัพโหลดสำเนาบัตรประชาชนของผู้มอบฉันทะ" : "Upload a copy of the ID card of the shareholder";
            txtTitleCardID.setText(strID_Copy);

            String strModeID_Copy = Login.Lang.equals("TH") ? "** สำเนาภาพถ่ายบัตรประชาชน\nของผู้มอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง" : "A copy of the person\u2019s Thai national I.D. card / passport, certified true with an original signature.";
            txtDetailmore.setText(strModeID_Copy);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError",  context + "setString"  + " : " + ex.getMessage() + view);
        }
    }

    /**
     * Next starts grey and disabled; onActivityResult and onResume tint it green and enable it
     * once an image is stored.
     */
    private void setColor() {
        Drawable bgNext = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
        Drawable wrapDrawableNext = DrawableCompat.wrap(bgNext);
        DrawableCompat.setTint(wrapDrawableNext, getResources().getColor(R.color.grey));
        btnNextUpDoc.setBackground(bgNext);
        btnNextUpDoc.setEnabled(false);
    }

    private void setEventOnClick() {
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUPEx();
            }
        });

        img_ID_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With every required permission held the user chooses camera or gallery;
                // otherwise, if the camera permission is then granted, the result opens the camera
                // directly without the sheet.
                if(allPermissionsGranted()) {
                    popUpSelectImg(context);
                }
                else{
                    // The request is made on this Fragment, so the result comes back to its
                    // onRequestPermissionsResult.
                    requestPermissions(REQUIRED_PERMISSIONS,REQUEST_CODE_PERMISSIONS);
                }

            }
        });

        btnToListBorad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 selects the previous step of the parent flow.
                VerifyProxyDirect.selectedStep(0);
            }
        });

        btnNextUpDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result is null until an image has been encoded, and Next then moves on without
                // writing the map; Next is disabled until then unless onResume found an entry
                // already stored.
                if(result != null){
                    VerifyProxyDirect.diclistImageProxyDirect.put("proxy_personal_id_copy",result);
                }
                VerifyProxyDirect.selectedStep(2);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 (M) this button does nothing, whereas the card image checks
                // permissions on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(allPermissionsGranted()) {
                        popUpSelectImg(context);
                    }
                    else{
                        requestPermissions(REQUIRED_PERMISSIONS,REQUEST_CODE_PERMISSIONS);
                    }
                }
            }
        });
    }

    /**
     * Shows a cancelable dialog with a sample image of the required ID card copy; the OK label is
     * English only when Login.Lang equals "EN", otherwise Thai.
     */
    private void popUPEx() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);

        Button btnOk = dialog.findViewById(R.id.btnStatusOK);
        final ImageView img = dialog.findViewById(R.id.imgStatusVerify);
        Drawable drawable = getResources().getDrawable(R.drawable.personal_id_copy);
        img.setImageDrawable(drawable);
        btnOk.setVisibility(View.VISIBLE);
        if (Login.Lang.equals("EN")) btnOk.setText("OK"); else btnOk.setText("ตกลง");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_PERMISSIONS, with the first permission granted, opens the camera.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TakeCamera(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, so any earlier image and button state are
        // kept.
        if (resultCode == Activity.RESULT_OK) {

            // Code 1 is the camera started by TakeCamera; data is not read here because, with
            // EXTRA_OUTPUT set, the camera saves into the file passed there, and the bitmap comes
            // from FN_Camera_Gallery.getPicture().
            if (requestCode == 1) {

                Bitmap captureBitmap = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // JPEG at quality 80, then Base64 with DEFAULT flags, which adds line breaks; for
                // example a 300,000-byte JPEG becomes 400,000 characters plus a newline after each
                // 76, about 405,264 characters stored.
                captureBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bao);
                byte[] ba = bao.toByteArray();
                result = Base64.encodeToString(ba, Base64.DEFAULT);

                if(result != null) {
                    VerifyProxyDirect.diclistImageProxyDirect.put("proxy_personal_id_copy",result);
                }

                // This branch does not set the preview; onResume decodes it from the map when the
                // fragment comes back to the front after the camera.
                Drawable bgNext = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapDrawableNext = DrawableCompat.wrap(bgNext);
                DrawableCompat.setTint(wrapDrawableNext, getResources().getColor(R.color.green_button));
                btnNextUpDoc.setBackground(bgNext);
                btnNextUpDoc.setEnabled(true);
            }

            else if (requestCode == 2) {
                // The picked item arrives as a content Uri in data;
                // FN_Camera_Gallery.convertBitmap turns it into a Bitmap.
                Uri selectedImage = data.getData();
                Bitmap bmp = FN_Camera_Gallery.convertBitmap(selectedImage, context, context.getContentResolver());
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bao);
                byte[] ba = bao.toByteArray();
                result = Base64.encodeToString(ba, Base64.DEFAULT);

                if(result != null) {
                   VerifyProxyDirect.diclistImageProxyDirect.put("proxy_personal_id_copy",result);
                }
                // The preview is decoded back from the stored string, so it shows the quality-80
                // JPEG that was stored rather than the original bitmap.
                byte[] decodedString = Base64.decode(VerifyProxyDirect.diclistImageProxyDirect.get("proxy_personal_id_copy"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);

                Drawable bgNext = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapDrawableNext = DrawableCompat.wrap(bgNext);
                DrawableCompat.setTint(wrapDrawableNext, getResources().getColor(R.color.green_button));
                btnNextUpDoc.setBackground(bgNext);
                btnNextUpDoc.setEnabled(true);
            }
        }
    }


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Fragment_Direct_CardID_Proxy() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no stored image, get returns null and the decode throws; the catch then leaves the
        // preview untouched and Next grey and disabled as setColor left it.
        try{
            byte[] decodedString = Base64.decode(VerifyProxyDirect.diclistImageProxyDirect.get("proxy_personal_id_copy"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            img_ID_card.setImageBitmap(decodedByte);

            Drawable bgNext = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrapDrawableNext = DrawableCompat.wrap(bgNext);
            DrawableCompat.setTint(wrapDrawableNext, getResources().getColor(R.color.green_button));
            btnNextUpDoc.setBackground(bgNext);
            btnNextUpDoc.setEnabled(true);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stops at the first permission not yet granted; returns true only when both CAMERA and
     * WRITE_EXTERNAL_STORAGE are held.
     */
    private boolean allPermissionsGranted() {
        boolean isPermitted = true;
        for(String permission : REQUIRED_PERMISSIONS){
            if(ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED){
                isPermitted = false;
                break;
            }
        }
        return isPermitted;
    }


    /**
     * Request code 2 routes the pick to the gallery branch of onActivityResult.
     */
    public void galleryIntent() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 2);
    }

    /**
     * Labels are Thai whatever Login.Lang holds; position 0 starts the camera, 1 the gallery, and
     * any other position does nothing.
     */
    public void popUpSelectImg(final Context context) {

        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("กล้องถ่ายรูป");
        stringArrayList.add("แกลอรี่");


        ActionSheet as = new ActionSheet(context, stringArrayList);
        as.setTitle("กรุณาเลือกรูปภาพ");
        as.setCancelTitle("ยกเลิก");
        as.setColorTitle(context.getResources().getColor(R.color.grayDark));
        as.setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor));
        as.setColorData(context.getResources().getColor(R.color.backgroundColor));
        as.create(new ActionSheetCallBack() {
            @Override
            public void data(String data, int pos) {
                switch (pos) {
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

    /**
     * Nothing happens when no app can handle the capture intent or the photo file cannot be
     * created, since the IOException is swallowed.
     */
    public void TakeCamera(Context context) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.quaberen.agmegm",
                        photoFile);

                Log.d("DATA ", String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 routes the result to the camera branch of onActivityResult.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

}
