/*
 * A screen in a step-by-step flow where the user supplies a photo of an ID card, either from the
 * camera or from the gallery. The pick is compressed to JPEG at quality 80 and Base64-encoded. The
 * text is kept in the static result and in the shared VerifyProxyDirect.diclistImageProxyDirect
 * map under "shareholder_personal_id_copy". That map is the state the rest of the flow reads:
 * onResume decodes it again to show the preview and to turn Next green and enabled. Back moves the
 * flow to step 1, and Next moves it to step 3.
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

public class Fragment_Direct_CardID_ShareHolder extends Fragment {
    private final static int CAMERA_REQUEST = 1888;
    View view;
    Context context;
    private ImageView img_ID_card, img_info;
    /**
     * Request code matched in onRequestPermissionsResult to tell this fragment's permission
     * request apart from others.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Both entries must be granted for allPermissionsGranted to pass, but
     * onRequestPermissionsResult looks only at index 0, so CAMERA has to stay first.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};
    LinearLayout btnUpload;
    public String directory;
    String mCurrentPhotoPath;
    private  String photoName;
    TextView txtTitleCardID,txtDetailTake,txtTakeCameraB;
    Button btnNextUpDoc,btnToListBorad;
    /**
     * Static, so the last encoded image outlives this fragment instance and is seen by any later
     * instance; Next copies it into the shared map when it is non-null.
     */
    public static String result;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        // Any failure during setup is only printed, and view is still returned, which stays null
        // if inflation itself failed.
        try{
            context = getContext();
            view = inflater.inflate(R.layout.fragment_direcrt_card_id_shareholder, container, false);
            img_ID_card = view.findViewById(R.id.img_ID_card);
            txtTitleCardID  = view.findViewById(R.id.txtTitleCardID);
            img_info = view.findViewById(R.id.img_info);
            txtDetailTake = view.findViewById(R.id.txtDetailTake);
            txtTakeCameraB = view.findViewById(R.id.txtTakeCameraB);
            btnNextUpDoc = view.findViewById(R.id.btnNextUpDoc);
            btnToListBorad = view.findViewById(R.id.btnToListBorad);
            btnUpload = view.findViewById(R.id.btnUpload);

            // Runs after every findViewById above, because the listeners and setColor use those
            // fields; setColor starts Next disabled until an image exists.
            setEventOnClick();
            setColor();
            setString();

            TextView txt_descript = view.findViewById(R.id.txtDetailmore);
            // Only the exact value "TH" selects Thai; any other value, including "EN", gets the
            // English text.
            txt_descript.setText(Login.Lang.equals("TH")?"** สำเนาภาพถ่ายบัตรประชาชน\n" +
                    "ของผู้รับมอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง" : "A copy of the proxy person’s Thai national I.D. card / passport, certified true with an original signature.");
        }catch (Exception e){
            e.printStackTrace();
        }

        return  view;
    }

    private void setString() {
        String back = Login.Lang.equals("TH")? "กลับ" : "Back";
        btnToListBorad.setText(back);
        String Next = Login.Lang.equals("TH")? "ถัดไป" : "Next";
        btnNextUpDoc.setText(Next);
        String TakeCam = Login.Lang.equals("TH")?"ถ่ายภาพ" : "Capture";
        txtTakeCameraB.setText(TakeCam);
        String uploadStock = Login.Lang.equals("TH")?"อัพโหลดสำเนาบัตรประชาชนของผู้รับมอบฉันทะ" : "Upload a copy of the ID card of the proxy";
        txtTitleCardID.setText(uploadStock);
    }

    /**
     * Gives Next the grey oval and disables it; onActivityResult and onResume later switch it to
     * the green tint and enable it once an image is stored.
     */
    private void setColor() {
        Drawable mDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
        Drawable wrapped = DrawableCompat.wrap(mDrawable);
        DrawableCompat.setTint(wrapped, getResources().getColor(R.color.grey));
        btnNextUpDoc.setBackground(mDrawable);
        btnNextUpDoc.setEnabled(false);
    }

    private void setEventOnClick() {
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {popUPEx();
            }
        });
        img_ID_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both permissions the user is asked for them, and a grant then opens the
                // camera directly from onRequestPermissionsResult, skipping the camera/gallery
                // choice.
                if(allPermissionsGranted()){
                    popUpSelectImg(context);
                }else {
                    // The request goes through this fragment so its result comes back here.
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                }
            }
        });
        btnToListBorad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyProxyDirect.selectedStep(1);
            }
        });
        btnNextUpDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores result only when it is non-null, so if no picture was taken the map keeps
                // whatever it already held before the step changes.
                if(result!=null)  VerifyProxyDirect.diclistImageProxyDirect.put("shareholder_personal_id_copy",result);
                VerifyProxyDirect.selectedStep(3);
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole action sits inside the API 23 check, so on older versions tapping
                // Upload does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(allPermissionsGranted()){
                        popUpSelectImg(context);
                    }else {
                        requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                }
            }
        });
    }

    /**
     * Opens a cancelable dialog that shows a sample ID-copy image. The button reads "OK" only when
     * Lang is exactly "EN", and Thai otherwise, which is the reverse of the "TH" test used
     * elsewhere.
     */
    private void popUPEx() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        Button btnOk = (Button) dialog.findViewById(R.id.btnStatusOK);
        ImageView img = dialog.findViewById(R.id.imgStatusVerify);
        img.setImageDrawable(getResources().getDrawable(R.drawable.personal_id_copy));
        btnOk.setVisibility(View.VISIBLE);
        if(Login.Lang.equals("EN")){
            btnOk.setText("OK");
        }else {
            btnOk.setText("ตกลง");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_PERMISSIONS leads to the camera here; other codes are ignored.
        if (requestCode == REQUEST_CODE_PERMISSIONS){
            // Only the first result, CAMERA, is checked; if the user grants it the camera opens
            // straight away, and a denial or empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TakeCamera(context);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored. Request code 1 comes from TakeCamera and 2 from
        // galleryIntent; any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The camera was given EXTRA_OUTPUT, so the picture is written to the file, not
                // returned in data; the bitmap is therefore read through FN_Camera_Gallery instead
                // of the intent.
                Bitmap thumbnail = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG at quality 80, then Base64.DEFAULT, which wraps its output with line
                // breaks; Base64.decode in onResume reads that form back.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                result = Base64.encodeToString(byteArray, Base64.DEFAULT);
                if(result != null) VerifyProxyDirect.diclistImageProxyDirect.put("shareholder_personal_id_copy",result);
                // This branch does not set img_ID_card; the preview appears when onResume decodes
                // the stored string after the camera activity returns.
                Drawable mDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapped = DrawableCompat.wrap(mDrawable);
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.green_button));
                btnNextUpDoc.setBackground(mDrawable);
                btnNextUpDoc.setEnabled(true);
            } else if (requestCode == 2) {
                // The gallery pick arrives as a content URI, which FN_Camera_Gallery turns into a
                // bitmap using the content resolver.
                Uri selectedImageUri = data.getData();
                Bitmap bitmap = FN_Camera_Gallery.convertBitmap(selectedImageUri,context,context.getContentResolver());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                result = Base64.encodeToString(byteArray, Base64.DEFAULT);
                if(result!=null) VerifyProxyDirect.diclistImageProxyDirect.put("shareholder_personal_id_copy",result);
                // The preview is decoded from the map rather than taken from bitmap, so it shows
                // the compressed JPEG exactly as it was stored.
                byte[] decodedString = Base64.decode((VerifyProxyDirect.diclistImageProxyDirect.get("shareholder_personal_id_copy")), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);
                Drawable mDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrapped = DrawableCompat.wrap(mDrawable);
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.green_button));
                btnNextUpDoc.setBackground(mDrawable);
                btnNextUpDoc.setEnabled(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() { /* Show the stored picture, if any */
        super.onResume();
        // When the key is absent, get returns null and Base64.decode throws; the catch swallows
        // it, so Next stays grey and disabled from setColor.
        try{
            byte[] decodedString = Base64.decode((VerifyProxyDirect.diclistImageProxyDirect.get("shareholder_personal_id_copy")), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            img_ID_card.setImageBitmap(decodedByte);
            /* SetColor Button When Pic Exist */
            Drawable mDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrapped = DrawableCompat.wrap(mDrawable);
            DrawableCompat.setTint(wrapped, getResources().getColor(R.color.green_button));
            btnNextUpDoc.setBackground(mDrawable);
            btnNextUpDoc.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first permission not granted, and true only when every entry in
     * REQUIRED_PERMISSIONS is granted.
     */
    private boolean allPermissionsGranted(){
        for (String permission : REQUIRED_PERMISSIONS){
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a picker over external image media; the pick returns to onActivityResult under request
     * code 2.
     */
    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }


    /**
     * The sheet's title, options and cancel label are always in Thai, whatever Lang holds.
     * Position 0 opens the camera and 1 the gallery, and any other position does nothing.
     */
    public void popUpSelectImg(final Context context) {
        ArrayList<String> list = new ArrayList<>();
        list.add("กล้องถ่ายรูป");
        list.add("แกลอรี่");
        new ActionSheet(context, list).setTitle("กรุณาเลือกรูปภาพ")
                .setCancelTitle("ยกเลิก")
                .setColorTitle(context.getResources().getColor(R.color.grayDark))
                .setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor))
                .setColorData(context.getResources().getColor(R.color.backgroundColor))
                .create(new ActionSheetCallBack() {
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
    public void TakeCamera(Context context){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Goes on only if some installed app can handle the capture intent; otherwise the tap has
        // no effect.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the camera is then not launched and the
                // user is not told.
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the manifest, and the
                // file must lie in one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.quaberen.agmegm",
                        photoFile);
                Log.d("DATA ",String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 sends the result to the camera branch of onActivityResult, which
                // reads the saved file through FN_Camera_Gallery.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

}
