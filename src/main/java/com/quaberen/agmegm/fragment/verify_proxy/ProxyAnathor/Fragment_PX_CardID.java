/*
 * Collects a photo of the proxy grantor's ID card for one step of the multi-step flow run by
 * VerifyProxyAnathor. The user can take the photo with the camera or pick it from the gallery,
 * after the required permissions are checked or requested. The result is compressed to JPEG,
 * Base64-encoded, and stored in the static result field and in the shared
 * VerifyProxyAnathor.diclistImageProxyAnathor map under "personal_id_copy". The preview is always
 * drawn by decoding that map entry back into a bitmap. The Next button stays grey and disabled
 * until an image exists, then turns green; Back moves the flow to step 0 and Next to step 2.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor;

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
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.quaberen.agmegm.main.Verify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_PX_CardID extends Fragment {
    View view;
    Button btnNextVerifyImg,btnBack_card_id;
    Context context;
    private ImageView img_ID_card,img_info;
    String mCurrentPhotoPath;
    LinearLayout btnTakePxCardID;
    TextView txtTakeCamera,txtTitleCardID,txtDetailTake;

    private String photoName;
    public String directory;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * reopen the image chooser once access is granted.
     */
    private int REQUEST_CODE_PERMISSIONS =  101;

    /**
     * Checked one by one in allPermissionsGranted and requested together when any one of them is
     * missing.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA"
            ,"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request codes for startActivityForResult; onActivityResult picks the camera or gallery
     * branch by comparing against these two values.
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Static, so the latest Base64 image outlives this fragment instance and its view; the Next
     * click copies it into the shared map only when it is non-null.
     */
    public static String result;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception during view setup is only logged, and whatever view was inflated, possibly
        // null, is still returned.
        try {
            view = inflater.inflate(R.layout.fragment_px_card_id, container, false);
            context = getContext();
            img_ID_card = (ImageView) view.findViewById(R.id.img_ID_card);
            img_info = (ImageView) view.findViewById(R.id.img_info);
            btnNextVerifyImg = (Button)view.findViewById(R.id.btnNextVerifyImg);
            btnBack_card_id = (Button)view.findViewById(R.id.btnBack_card_id);
            txtTakeCamera = (TextView)view.findViewById(R.id.txtTakeCamera);
            btnTakePxCardID = (LinearLayout)view.findViewById(R.id.btnTakePxCardID);
            txtTitleCardID = (TextView)view.findViewById(R.id.txtTitleCardID);

            // These helpers use the view fields found above, so they must run after every
            // findViewById call.
            setString();
            setColor();
            setEventOnClick();
            TextView txtDetailmore = (TextView) view.findViewById(R.id.txtDetailmore);
            // Only "TH" selects the Thai text; any other language value falls back to English.
            String detailText =  Login.Lang.equals("TH") ? "** สำเนาภาพถ่ายบัตรประชาชน\n" +
                    "ของผู้มอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง":"A copy of the person’s Thai national I.D. card / passport, certified true with an original signature.";
            txtDetailmore.setText(detailText);

        } catch (Exception e) {
            Log.e("LogError", "onCreate : VerifyProxyAnathor : " + e.getMessage());
        }
        return view;
    }
    private void setString(){
        String tvTitleCardID =  Login.Lang.equals("TH") ? "อัพโหลดสำเนาบัตรประชาชนของผู้มอบฉันทะ":"Upload a copy of the ID card of the shareholder";
        txtTitleCardID.setText(tvTitleCardID);

        String tvTakeCamera =  Login.Lang.equals("TH") ? "ถ่ายภาพ":"Capture";
        txtTakeCamera.setText(tvTakeCamera);

        String btnNextVerifyImage = Login.Lang.equals("TH") ? "ถัดไป":"Next";
        btnNextVerifyImg.setText(btnNextVerifyImage);

        String btnBack= Login.Lang.equals("TH") ? "กลับ":"Back";
        btnBack_card_id.setText(btnBack);
    }
    /**
     * Sets the starting state: a grey oval background and a disabled Next button, which
     * onActivityResult or onResume later switch to green and enabled.
     */
    private void setColor(){
        Drawable background = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
        Drawable wrapDrawable = DrawableCompat.wrap(background);
        DrawableCompat.setTint(wrapDrawable,getResources().getColor(R.color.grey));
        btnNextVerifyImg.setBackground(background);
        btnNextVerifyImg.setEnabled(false);
    }
    private void setEventOnClick(){

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUPEx();
            }
        });
        img_ID_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With all permissions granted, the chooser opens at once; otherwise the chooser
                // waits for the permission callback.
                if(allPermissionsGranted()){
                    popUpSelectImg(context);
                }else{
                    // The result is delivered to this fragment's onRequestPermissionsResult.
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS); //Request Permission
                }
            }
        });

        btnTakePxCardID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allPermissionsGranted()){
                    popUpSelectImg(context);
                }else{
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS); //Request Permission
                }
            }
        });

        btnBack_card_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step indexes belong to VerifyProxyAnathor; this screen sits between step 0
                // (Back) and step 2 (Next).
                VerifyProxyAnathor.selectedStep(0);
            }
        });

        btnNextVerifyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping a null result keeps any image already stored in the map, such as one
                // restored in onResume, from being overwritten.
                if (Fragment_PX_CardID.result != null) {
                    VerifyProxyAnathor.diclistImageProxyAnathor.put("personal_id_copy", Fragment_PX_CardID.result);
                }
                VerifyProxyAnathor.selectedStep(2);
            }
        });
    }
    /**
     * Returns false at the first permission not granted and true only when every entry passes.
     */
    private boolean allPermissionsGranted() {
        for (String permission:REQUIRED_PERMISSIONS){
            if (ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a dialog with a sample ID-card image and a single dismiss button.
     */
    private void popUPEx(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        Button btn = (Button) dialog.findViewById(R.id.btnStatusOK);
        ImageView img = (ImageView) dialog.findViewById(R.id.imgStatusVerify);
        img.setImageDrawable(getResources().getDrawable(R.drawable.personal_id_copy));
        btn.setVisibility(View.VISIBLE);
        // Here the check is against "EN", so any language other than "EN" gets the Thai button
        // label.
        if(Login.Lang.equals("EN")){ btn.setText("OK"); }else{ btn.setText("ตกลง"); }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Check condition and call Camera
        if(requestCode == REQUEST_CODE_PERMISSIONS){
            if(grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED){
                popUpSelectImg(context);
            }
        }else if(requestCode == SELECT_PICTURE){
            if(grantResults[0] ==  PackageManager.PERMISSION_GRANTED){
                galleryIntent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing: the preview, the stored image and the button
        // state stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Camera branch: the full-size picture is read through FN_Camera_Gallery, encoded at
            // JPEG quality 100, and also saved to storage under a timestamped name.
            if(requestCode == CAMERA_PHOTO){
                Bitmap myBitmap = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The pattern gives a two-digit year, month and day, an underscore, then hour and
                // minute, so two captures within the same minute produce the same file name.
                String strMyDateTimeFormat = "yyMMdd_HH.mm";
                String timeStamp = new SimpleDateFormat(strMyDateTimeFormat).format(new Date());
                FN_Camera_Gallery.savePictureToStorage(myBitmap,Login.account + "proxy_id_" + timeStamp + ".jpg",context);
                // Base64.DEFAULT inserts line breaks in the output; decoding with the same flag
                // below accepts them.
                result = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
                if(result!= null)  VerifyProxyAnathor.diclistImageProxyAnathor.put("personal_id_copy",result);

                // The preview is decoded from the map entry rather than taken from myBitmap, so it
                // shows exactly what was stored and will be sent on.
                byte[] imageBytes = android.util.Base64.decode(VerifyProxyAnathor.diclistImageProxyAnathor.get("personal_id_copy"), android.util.Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                img_ID_card.setImageBitmap(decodedImage);

                // Switches Next to the green, enabled state now that an image exists.
                Drawable background = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapDrawable = DrawableCompat.wrap(background);
                DrawableCompat.setTint(wrapDrawable,getResources().getColor(R.color.green_button));
                btnNextVerifyImg.setBackground(background);
                btnNextVerifyImg.setEnabled(true);

            }else if(requestCode == SELECT_PICTURE){
                Uri uri = data.getData();
                Bitmap myBitmap = FN_Camera_Gallery.convertBitmap(uri,context, context.getContentResolver());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                result = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
                if(result!= null)  VerifyProxyAnathor.diclistImageProxyAnathor.put("personal_id_copy",result);

                byte[] imageBytes = android.util.Base64.decode(VerifyProxyAnathor.diclistImageProxyAnathor.get("personal_id_copy"), android.util.Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                img_ID_card.setImageBitmap(decodedImage);

                Drawable background = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapDrawable = DrawableCompat.wrap(background);
                DrawableCompat.setTint(wrapDrawable,getResources().getColor(R.color.green_button));
                btnNextVerifyImg.setBackground(background);
                btnNextVerifyImg.setEnabled(true);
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
            // When the flag is false, the earlier image is restored from the shared map and Next
            // is enabled; any exception, for example from a missing entry, is only printed and
            // leaves the grey, disabled state from setColor.
            if(!Verify.bCreateFirstVerify ){
                byte[] imageBytes = android.util.Base64.decode(VerifyProxyAnathor.diclistImageProxyAnathor.get("personal_id_copy"), android.util.Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                img_ID_card.setImageBitmap(decodedImage);

                Drawable background = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapDrawable = DrawableCompat.wrap(background);
                DrawableCompat.setTint(wrapDrawable,getResources().getColor(R.color.green_button));
                btnNextVerifyImg.setBackground(background);
                btnNextVerifyImg.setEnabled(true);
            }
        }catch (Exception e){ e.printStackTrace(); }

    }
    /**
     * Opens the system picker over external images; the chosen item's URI comes back in
     * onActivityResult under SELECT_PICTURE.
     */
    public void galleryIntent(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,SELECT_PICTURE);
    }

    /*pop up for select img*/
    public void popUpSelectImg(Context context) {
        // The item order sets the callback position: index 0 starts the camera and index 1 opens
        // the gallery.
        final ArrayList<String> sitems = new ArrayList<>();
        sitems.add("กล้องถ่ายรูป");
        sitems.add("แกลอรี่");
        ActionSheet actionSheet= new ActionSheet(context, sitems)
                .setTitle("กรุณาเลือกรูปภาพ")
                .setCancelTitle("ยกเลิก")
                .setColorTitle(context.getResources().getColor(R.color.grayDark))
                .setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor))
                .setColorData(context.getResources().getColor(R.color.backgroundColor));

        actionSheet.create(new ActionSheetCallBack() {
            @Override
            public void data(String data, int position) {
                switch (position){
                    case 0 : {
                        TakeCamera(context);
                        break;
                    }
                    case 1 : {
                        galleryIntent();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless an app can handle image capture and the target file is created; a failed
     * file creation is ignored, and nothing is launched.
     */
    public void TakeCamera(Context context){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws; the camera app writes the full image to this URI through
                // EXTRA_OUTPUT.
                Uri photoURI = FileProvider.getUriForFile(context,"com.quaberen.agmegm", photoFile);
                Log.d("DATA ",String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }

}
