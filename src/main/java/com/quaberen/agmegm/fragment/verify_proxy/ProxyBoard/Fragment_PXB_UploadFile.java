/*
 * Guides the user through attaching a photo of a proxy form, taken with the camera or picked from
 * the gallery, as one step of the VerifyProxyBoard flow. Tapping the image or the upload area
 * checks the camera and storage permissions, then offers a camera-or-gallery action sheet.
 * onActivityResult compresses the chosen picture to JPEG, Base64-encodes it into the static result
 * and into VerifyProxyBoard.diclistImageProxyBoard under "proxy_from_director", shows a preview
 * and turns the Next button green and enabled. onResume rebuilds that preview from the shared map,
 * and Back and Next move the board to steps 1 and 3.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard;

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

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Fragment_PXB_UploadFile extends Fragment {

    View view ;
    Context context;
    private ImageView img_info;
    private ImageView img_ID_card;
    Button btnBackToCardID ,btnVerifyConfirm;
    LinearLayout btnUpload;
    private String photoName;
    public   String directory;
    TextView txtDetailTake ,txtTakeCamera ,txtTitleCardID ,txtTitleUploadProxy;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on this
     * value.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * The order matters: CAMERA comes first, so grantResults[0] in onRequestPermissionsResult
     * refers to it.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera
     * capture (1) from a gallery pick (2).
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    String mCurrentPhotoPath;
    /**
     * Static, so the last encoded image outlives this fragment instance and Next can store it
     * again even if no new picture was chosen.
     */
    public static String  result;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        try{
            view = inflater.inflate(R.layout.fragment_pxb_uploadfile, container, false);
            context = getContext();
            img_info = view.findViewById(R.id.img_info);
            img_ID_card = view.findViewById(R.id.img_ID_card);
            btnVerifyConfirm = view.findViewById(R.id.btnVerifyConfirm);
            btnBackToCardID = view.findViewById(R.id.btnBackToCardID);
            btnUpload = view.findViewById(R.id.btnUpload);
            txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
            txtTitleUploadProxy = view.findViewById(R.id.txtTitleUploadProxy);

            // setColor and setString use the buttons and text views, so they must run after the
            // findViewById calls above. Any exception here is only printed, and the view is still
            // returned.
            setEventOnClick();
            setColor();
            setString();

            TextView txtDetailmore = view.findViewById(R.id.txtDetailmore);
            // Any language value other than "TH" falls back to the English text.
            String txtDetail = (Login.Lang.equals("TH")?"** หนังสือมอบฉันทะ แบบ ก หรือ ข\n(แล้วแต่ประเภท)":"A copy Proxy from A or B (Depending on the type)");
            txtDetailmore.setText(txtDetail);
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }
    /**
     * Chooses Thai labels when Login.Lang is "TH" and English otherwise, for the four views found
     * in onCreateView.
     */
    private void setString(){
        String btnback = (Login.Lang.equals("TH")?"กลับ":"Back");
        btnBackToCardID.setText(btnback);
        String btnnext = (Login.Lang.equals("TH")?"ถัดไป":"Next");
        btnVerifyConfirm.setText(btnnext);
        String takecamera = (Login.Lang.equals("TH")?"ถ่ายภาพ":"Capture");
        txtTakeCamera.setText(takecamera);
        String txtTitle = (Login.Lang.equals("TH")?"อัพโหลดเอกสารมอบฉันทะ":"Upload Proxy Form");
        txtTitleUploadProxy.setText(txtTitle);

    }
    /**
     * Starts Next greyed out and disabled; onActivityResult and onResume switch it to a green tint
     * and enable it once an image exists.
     */
    private void setColor(){
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.grey));
        btnVerifyConfirm.setBackground(drawable);
        btnVerifyConfirm.setEnabled(false);
    }
    private  void setEventOnClick(){

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUPEx();
            }
        });

        img_ID_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With both permissions held, the picker opens at once. Otherwise the system
                // prompt is shown, and a grant of CAMERA then goes straight to the camera, not to
                // the action sheet.
                if (allPermissionsGranted()) {
                    popUpSelectImg(context);
                } else {
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                }
            }
        });
        btnBackToCardID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns the board to step 1; Next below moves it to step 3.
                VerifyProxyBoard.selectedStep(1);
            }
        });
        btnVerifyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the last encoded image into the shared map before leaving. A null result
                // skips the put but still advances.
                if(result != null){
                    VerifyProxyBoard.diclistImageProxyBoard.put("proxy_from_director",result);

                }
                VerifyProxyBoard.selectedStep(3);
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels below 23 this listener does nothing; runtime permissions only
                // exist from that level on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (allPermissionsGranted()) {
                        popUpSelectImg(context);
                    } else {
                        requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    }
                }
            }
        });
    }
    /**
     * Returns false at the first permission in REQUIRED_PERMISSIONS that is not granted, so both
     * must be held for true.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Shows a cancellable dialog with a sample proxy-form image so the user knows what to
     * photograph; OK only dismisses it.
     */
    private void popUPEx(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);


        final Button button = dialog.findViewById(R.id.btnStatusOK);
        final ImageView overflow = dialog.findViewById(R.id.imgStatusVerify);
        overflow.setImageDrawable(getResources().getDrawable(R.drawable.img_ex_form_a));
        button.setVisibility(View.VISIBLE);
        // Tests for "EN" rather than "TH", so a language value that is neither gives English
        // labels in setString but the Thai label here.
        if(Login.Lang.equals("EN")){
            button.setText("OK");
        }else{
            button.setText("ตกลง");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Override
    public void onRequestPermissionsResult(int requestCode ,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_PERMISSIONS opens the camera here, and only when grantResults[0] equals
        // PERMISSION_GRANTED; that entry is CAMERA, the first of the requested permissions.
        if(requestCode==REQUEST_CODE_PERMISSIONS)
        {
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
            {
                TakeCamera(context);

            }

            // Returns for the handled request code whether or not CAMERA was granted; other
            // request codes fall through without action.
            return;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers leave the preview, result and button state untouched.
        if(resultCode== Activity.RESULT_OK)
        {
            // CAMERA_PHOTO comes from TakeCamera, which hands the camera a file URI as
            // EXTRA_OUTPUT, so the photo is read back through FN_Camera_Gallery.getPicture()
            // rather than from the returned intent.
            if(requestCode==CAMERA_PHOTO) {
                Bitmap photo = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 80 on the 0–100 JPEG scale trades file size against detail before
                // encoding.
                photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks in the output; the same flag is used when
                // decoding it again in this file.
                result = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                if(result != null ){
                    VerifyProxyBoard.diclistImageProxyBoard.put("proxy_from_director",result);
                }

                // The preview is built from the decoded Base64 bytes, so it shows the compressed
                // JPEG as it will be stored, not the raw bitmap.
                byte[] decodedString = Base64.decode(result, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);

                // Same green tint and enabling as in onResume, marking that an image is now
                // attached.
                Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.green_button));
                btnVerifyConfirm.setBackground(drawable);
                btnVerifyConfirm.setEnabled(true);
            }
            else if (requestCode == SELECT_PICTURE){
                // The gallery returns a content URI in the intent data, which
                // FN_Camera_Gallery.convertBitmap turns into a bitmap through the content
                // resolver.
                Uri selectedImageUri = data.getData();
                Bitmap mybitmap = FN_Camera_Gallery.convertBitmap(selectedImageUri, context, context.getContentResolver());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mybitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();
                result = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                if(result!=null ){
                    VerifyProxyBoard.diclistImageProxyBoard.put("proxy_from_director",result);
                }

                byte[] decodedString = Base64.decode(result, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);

                Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.green_button));
                btnVerifyConfirm.setBackground(drawable);
                btnVerifyConfirm.setEnabled(true);
            }
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Runs each time the fragment becomes visible, so returning to this step shows the image
     * already stored for "proxy_from_director".
     */
    @Override
    public void onResume() {
        super.onResume();

        try{
            // Any exception in this block, for example when nothing is stored yet, skips the
            // preview and leaves Next as setColor set it.
            byte[] decodedString = Base64.decode(VerifyProxyBoard.diclistImageProxyBoard.get("proxy_from_director"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            img_ID_card.setImageBitmap(decodedByte);

            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.green_button));
            btnVerifyConfirm.setBackground(drawable);
            btnVerifyConfirm.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Opens the system picker over external images; the chosen URI comes back to onActivityResult
     * under SELECT_PICTURE.
     */
    public void galleryIntent()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }
    /**
     * The action sheet maps position 0 to the camera and position 1 to the gallery. Cancelling or
     * any other position starts nothing.
     */
    public void popUpSelectImg(final Context context){

        final ArrayList arrayList = new ArrayList();
        arrayList.add("กล้องถ่ายรูป");
        arrayList.add("แกลอรี่");

        ActionSheet  actionSheet = new ActionSheet(context, arrayList);
        actionSheet  .setTitle("กรุณาเลือกรูปภาพ")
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
    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE, or when
     * FN_Camera_Gallery.getPictureFile cannot create the target file.
     */
    public void TakeCamera(Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app, and the
                // file must sit in one of its configured paths, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(context,"com.quaberen.agmegm",photoFile);
                Log.d("DATA ", String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera writes into photoURI rather than returning the image in the intent,
                // which is why onActivityResult reads the picture back from FN_Camera_Gallery.
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }



}
