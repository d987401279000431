/*
 * Collects up to ten voting-document photos for the direct-proxy verification step and shows them
 * in a grid. Each photo comes from the camera or the gallery, is compressed to JPEG and stored as
 * a Base64 string in the static list listImgDirect. VerifyProxyDirect is given that same list
 * object. An entry "none" always sits last in the list and acts as the add tile. Tapping the tile,
 * btnTakeDoc or img_selfie checks permissions, opens an action sheet, then starts the chosen
 * activity; onActivityResult inserts the new image before the tile and enables the confirm button.
 * onCreateView must run before onResume, which rebuilds the grid adapter, and
 * VerifyProxyDirect.bCreateDirectFirstGrid decides whether the list starts over.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.VerifyOTPActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.GridViewGalleryProxyDirect;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The list, adapter, grid view and counter are static, so they outlive any single instance of this
 * fragment and carry the collected images across re-creation.
 */
public class Fragment_Direct_Form_Vote extends Fragment {
    View view;
    Context context;
    ImageView img_preview,img_selfie,btn_add_image,img_info;
    LinearLayout btnTakeDoc;
    Button btnStatusOK,btnConfirmDocVote,btnBackFormB;
    TextView txtTakeCamera, txtTitleUploadVote, txtDetailmore, txtTitleSelFie;
    String strRet;
    /**
     * Holds the Base64 text of the most recently added image; overwritten on every successful
     * camera or gallery result.
     */
    public static String result;
    private ProgressDialog progressBar;
    WebService webService = new WebService();
    /**
     * CAMERA_PHOTO and SELECT_PICTURE are the request codes onActivityResult uses to tell the two
     * image sources apart.
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    String mCurrentPhotoPath;
    private String photoName;
    /**
     * Matched in onRequestPermissionsResult to recognise the request made from the add handlers.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Both permissions must be granted for allPermissionsGranted to return true.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};
    public static Bitmap img;
    /**
     * Image strings in the order they were added, followed by the "none" tile; for example, two
     * images give [a, b, "none"].
     */
    public static ArrayList<String> listImgDirect = new ArrayList<>();
    public static GridViewGalleryProxyDirect gridViewGallery;
    public static GridView gv_gallory_doc;
    /**
     * Number of images added so far; it is also the index where the next image is inserted, which
     * keeps "none" at the end.
     */
    public static int indexImg = 0;
    LinearLayout li_show_img;
    String TypeForm = "";
    Boolean bAdd = false;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_direcrt_form_vote,container, false);
            context = getContext();
            li_show_img = (LinearLayout)view.findViewById(R.id.li_show_img);
            li_show_img.setVisibility(View.GONE);
            img_preview =(ImageView)view.findViewById(R.id.img_preview);
            btnStatusOK = (Button)view.findViewById(R.id.btnStatusOK);
            txtTakeCamera =(TextView)view.findViewById(R.id.txtTakeCamera);
            txtTitleUploadVote =(TextView)view.findViewById(R.id.txtTitleUploadVote);
            img_selfie =(ImageView)view.findViewById(R.id.img_selfie);
            txtDetailmore =(TextView)view.findViewById(R.id.txtDetailmore);
            img_info=(ImageView)view.findViewById(R.id.img_info);
            btnConfirmDocVote = (Button)view.findViewById(R.id.btnConfirmDocVote);
            btnBackFormB = (Button)view.findViewById(R.id.btnBackFormB);
            txtTitleSelFie =(TextView)view.findViewById(R.id.txtTitleSelFie);
            txtTakeCamera =(TextView)view.findViewById(R.id.txtTakeCamera);
            btnTakeDoc = (LinearLayout)view.findViewById(R.id.btnTakeDoc);
            gv_gallory_doc = (GridView)view.findViewById(R.id.gv_gallory_doc);

            // The flag is true only before the first build, so only then is the list replaced with
            // one holding just the tile and the counter reset to zero.
            if (VerifyProxyDirect.bCreateDirectFirstGrid){
                listImgDirect = new ArrayList<String>();
                listImgDirect.clear();
                indexImg = 0;
                VerifyProxyDirect.bCreateDirectFirstGrid = false;
                // Adding at size() appends, so the fresh list is exactly ["none"].
                listImgDirect.add(listImgDirect.size(),"none");
                // VerifyProxyDirect receives this same list object, so images inserted here later
                // are visible through its field as well.
                VerifyProxyDirect.listImgDirect = listImgDirect;
                gridViewGallery = new GridViewGalleryProxyDirect(getContext(), listImgDirect);
                gv_gallory_doc.setAdapter(gridViewGallery);
                gv_gallory_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The "none" entry is the add tile; any other entry is a stored image.
                        if (listImgDirect.get(i).equals("none")){
                            // Stops adding once ten images exist, so the list never grows past
                            // eleven entries including the tile.
                            if (indexImg >= 10) return;
                            if (allPermissionsGranted()) {
                                popUpSelectImg(context);
                            } else {
                                // The answer arrives in onRequestPermissionsResult, which opens
                                // the camera directly instead of showing the action sheet.
                                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                            }
                        }else{
                            li_show_img.setVisibility(View.VISIBLE);

                            // Entries were written with Base64.DEFAULT from JPEG bytes, so
                            // decoding with the same flag yields the JPEG that BitmapFactory turns
                            // back into a bitmap for the overlay.
                            byte[] imageBytes = Base64.decode(listImgDirect.get(i), Base64.DEFAULT);
                            Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            // Show the stored image in the preview
                            img_preview.setImageBitmap(decodedImage);
                        }

                    }
                });
            }else{
                // On later creations the adapter left over from an earlier view is only notified;
                // the newly found gv_gallory_doc gets its adapter when onResume calls drawGrid.
                gridViewGallery.notifyDataSetChanged();
            }

            // Runs after the grid setup so that both the listeners and the labels apply to the
            // views just found; an exception above skips both and is only logged.
            setEventOnClick();
            setString();



        }catch (Exception e){
            e.printStackTrace();
            Log.e("LogError","onCreate : Fragment_Direct_Form_Vote : "+e.getMessage());
        }


        return  view;
    }
    /**
     * Thai is the default; any value of Login.Lang other than exactly "TH" switches every label
     * here to English.
     */
    private void setString(){
        String SelFie = "อัพโหลดเอกสารโหวต\nแต่ละวาระ (ถ้ามี)";
        if (!Login.Lang.equals("TH")) {
            SelFie = "Upload voting documents\nfor each agenda (Optional)";
        }
        txtTitleUploadVote.setText(SelFie);

        String Detailmore = "** หนังสือมอบฉันทะ แบบ ก หรือ ข\n(แล้วแต่ประเภท )\nเฉพาะวาระและการโหวต";
        if (!Login.Lang.equals("TH")) {
            Detailmore = "** Proxy Document type A or type B\n(Depending on type)\nSpecific agenda and votes";
        }
        txtDetailmore.setText(Detailmore);

        String Confirm ="ถัดไป";
        if (!Login.Lang.equals("TH")) {
            Confirm = "Next";
        }
        btnConfirmDocVote.setText(Confirm);

        String TakeCamera ="ถ่ายภาพ";
        if (!Login.Lang.equals("TH")) {
            TakeCamera = "Capture";
        }
        txtTakeCamera.setText(TakeCamera);

        String btnBack ="กลับ";
        if (!Login.Lang.equals("TH")) {
            btnBack = "Back";
        }
        btnBackFormB.setText(btnBack);
    }
    /**
     * The grid tile, btnTakeDoc and img_selfie all start an image add with the same ten-image cap
     * and permission check.
     */
    private void setEventOnClick(){
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null makes popUPEx show the bundled example form image instead of a
                // bitmap.
                popUPEx(null);
            }
        });

        btnStatusOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the preview overlay that a tap on a stored image opened.
                li_show_img.setVisibility(View.GONE);
            }
        });
        btnTakeDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indexImg >= 10) return;
                // check permission
                if (allPermissionsGranted()) {
                    popUpSelectImg(context);
                } else {
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                }
            }
        });
        btnConfirmDocVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collected images stay in the static list; the next screen is told which flow
                // it belongs to through the "type" extra set to "Direct".
                Intent it = new Intent(getContext(), VerifyOTPActivity.class);
                it.putExtra("type","Direct");
                startActivity(it);
            }
        });
        img_selfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indexImg >= 10) return;
                // check permission
                if (allPermissionsGranted()) {
                    popUpSelectImg(context);
                } else {
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                }
            }
        });
        btnBackFormB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the host activity to step 2 of its flow.
                VerifyProxyDirect.selectedStep(2);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!VerifyProxyDirect.bCreateDirectFirstGrid){
                drawGrid();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a new adapter over the current list and attaches it to the current grid, with the
     * same tap handling as in onCreateView; this gives a re-created view an adapter, because
     * onCreateView only notifies the old one.
     */
    private void drawGrid(){
        try {
            // A null list leaves the grid without an adapter or click listener.
            if (listImgDirect != null){
                gridViewGallery = new GridViewGalleryProxyDirect(getContext(), listImgDirect);
                gv_gallory_doc.setAdapter(gridViewGallery);
                gv_gallory_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (listImgDirect.get(i).equals("none")){
                            if (indexImg >= 10) return;
                            if (allPermissionsGranted()) {
                                popUpSelectImg(context);
                            } else {
                                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                            }
                        }else{
                            li_show_img.setVisibility(View.VISIBLE);

                            byte[] imageBytes = Base64.decode(listImgDirect.get(i), Base64.DEFAULT);
                            Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            // Show the stored image in the preview
                            img_preview.setImageBitmap(decodedImage);
                        }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("LogError","drawGrid : "+e.getMessage());
        }

    }
    /**
     * Returns false at the first permission that is not granted, so both must be held for true.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Shows a cancelable dialog with the given bitmap, or the example drawable when it is null;
     * OK, back or a tap outside closes it.
     */
    private void popUPEx(Bitmap img){
        final android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        Button btnOK = dialog.findViewById(R.id.btnStatusOK);
        ImageView imgex = dialog.findViewById(R.id.imgStatusVerify);
        if (img==null) {imgex.setImageDrawable(getResources().getDrawable(R.drawable.img_ex_form_b));}
        else {imgex.setImageBitmap(img);}
        btnOK.setVisibility(View.VISIBLE);
        // This test is the reverse of setString: only "EN" gives English here, so any other value
        // shows the Thai button text.
        if (Login.Lang.equals("EN")) {
            btnOK.setText("OK");
        }else {
            btnOK.setText("ตกลง");
        }
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is read, and the camera opens only for request code
        // REQUEST_CODE_PERMISSIONS.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            // After permission is granted the camera starts straight away, so the user is not
            // offered the gallery option on this path.
            TakeCamera(context);
        }

    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Drawable myIcon = null;
        bAdd = false;
        // A cancelled or failed result leaves the list, the counter and the confirm button
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PHOTO) {
                // TakeCamera gave the camera an output URI, so the photo is read through
                // FN_Camera_Gallery rather than from the result intent.
                Bitmap picture = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG at quality 80 keeps the stored strings smaller than the raw bitmap;
                // Base64.DEFAULT adds line breaks, which the tap handler decodes with the same
                // flag.
                picture.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                result = Base64.encodeToString(byteArray, Base64.DEFAULT);

                if (result != null){
                    // Inserting at indexImg places the image just before the tile: with [a, b,
                    // "none"] and indexImg 2, c gives [a, b, c, "none"] and indexImg becomes 3.
                    listImgDirect.add(indexImg,result);
                }
                indexImg = indexImg + 1;

                // Refreshes the current adapter; onResume, which runs after this callback, then
                // replaces it through drawGrid.
                gridViewGallery.notifyDataSetChanged();

                // Any successful add tints the confirm button green and enables it; this method
                // never disables it again.
                myIcon = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                DrawableCompat.setTint(
                        DrawableCompat.wrap(myIcon),
                        getResources().getColor(R.color.green_button)
                );


                btnConfirmDocVote.setBackground(myIcon);
                btnConfirmDocVote.setEnabled(true);

            }else if (requestCode == SELECT_PICTURE ) {
                // The gallery returns the chosen image as a content URI in the result intent,
                // which FN_Camera_Gallery.convertBitmap turns into a bitmap.
                final Uri selectedImage = data.getData();
                Bitmap picture = FN_Camera_Gallery.convertBitmap(selectedImage, context, context.getContentResolver());

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                result = Base64.encodeToString(byteArray, Base64.DEFAULT);

                if (result != null){
                    listImgDirect.add(indexImg,result);
                }
                indexImg = indexImg + 1;

                gridViewGallery.notifyDataSetChanged();

                myIcon = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                DrawableCompat.setTint(
                        DrawableCompat.wrap(myIcon),
                        getResources().getColor(R.color.green_button)
                );


                btnConfirmDocVote.setBackground(myIcon);
                btnConfirmDocVote.setEnabled(true);
            }
        }

    }
    /**
     * Lets the user pick one image from shared external storage; the answer returns to
     * onActivityResult under SELECT_PICTURE.
     */
    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }
    /**
     * Offers camera at position 0 and gallery at position 1; the labels are always Thai whatever
     * Login.Lang holds, and choosing cancel starts nothing.
     */
    public void popUpSelectImg(final Context context){
        ArrayList<String> listconten = new ArrayList<>();
        listconten.add("กล้องถ่ายรูป");
        listconten.add("แกลอรี่");
        ActionSheet actionSheet_active = new ActionSheet(context, listconten);
        actionSheet_active.setTitle("กรุณาเลือกรูปภาพ")
                .setCancelTitle("ยกเลิก")
                .setColorTitle(context.getResources().getColor(R.color.grayDark))
                .setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor))
                .setColorData(context.getResources().getColor(R.color.backgroundColor))
                .create(new ActionSheetCallBack() {
                    @Override
                    public void data(String  data, int position) {
                        switch (position){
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
     * Launches the camera only when an app can handle the capture intent and an output file could
     * be created; otherwise nothing happens and no message is shown.
     */
    public void TakeCamera(Context context){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the capture is skipped without any
                // other effect.
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider only issues a URI when this authority string matches a provider
                // declared in the app manifest; the camera app writes the photo through that URI.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.quaberen.agmegm",
                        photoFile);
                Log.d("DATA ",String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }
}
