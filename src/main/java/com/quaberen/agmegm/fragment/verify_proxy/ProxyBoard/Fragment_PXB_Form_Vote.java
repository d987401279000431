/*
 * Lets the user attach vote document images, either captured with the camera or picked from the
 * gallery, and then move on to a PIN confirmation screen. Each image is compressed to JPEG at
 * quality 80 and stored as a Base64 string in the static listImg, whose last entry is the "none"
 * placeholder that the grid shows as its add tile. The list is created only when
 * VerifyProxyBoard.bCreateBoardFirstGrid is set, and it is shared by reference through
 * VerifyProxyBoard.listImgBoard, so its entries outlive this view. An add request checks
 * permissions, shows a two-option action sheet and starts a camera or picker activity.
 * onActivityResult then inserts the result into the list and refreshes the grid.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard;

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
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.VerifyProxy.PinProxyConfirmActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.GridViewGallery;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_PXB_Form_Vote extends Fragment {
    View view;
    String mCurrentPhotoPath;
    ImageView img_selfie,btn_add_image,img_info,img_preview;
    Button btnConfirmDocVote, btnBackFormB,btnStatusOK;
    /**
     * Static position where the next image is inserted, which is also the count of images added so
     * far; onActivityResult resets it to 0 when the list holds only the placeholder, and add
     * requests stop once it reaches 10.
     */
    public static int indexImg = 0;
    /**
     * Static Base64 text of the most recent image that onActivityResult encoded.
     */
    public static String result;
    public static Bitmap img;
    /**
     * Request code that onRequestPermissionsResult matches before it opens the camera.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * allPermissionsGranted needs both of these; onRequestPermissionsResult checks only the first
     * of them.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static GridViewGallery gridViewGallery;
    public static GridView gv_gallory_doc;
    /**
     * Static image list shared with VerifyProxyBoard; every entry is a Base64 JPEG except the
     * trailing "none" placeholder.
     */
    public static ArrayList<String> listImg = new ArrayList<>();
    private String photoName;
    /**
     * Request codes that onActivityResult uses to tell a camera capture apart from a gallery pick.
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    private ProgressDialog progressBar;
    WebService webService = new WebService();
    String strRet;
    Context context;
    LinearLayout li_show_img;
    TextView txtTakeCamera,txtTitleSelFie,txtTitleUploadVote;
    LinearLayout btnTakeDoc;
    String TypeForm = "";
    Boolean bAdd = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Any failure while binding views is only logged, and the view is still returned; it is
        // null if inflation itself failed.
        try {
            view = inflater.inflate(R.layout.fragment_pxb_form_vote, container, false);
            gv_gallory_doc = view.findViewById(R.id.gv_gallory_doc);
            context = getContext();
            li_show_img = view.findViewById(R.id.li_show_img);
            // The full-size preview panel stays hidden until the user taps a thumbnail, and
            // btnStatusOK hides it again.
            li_show_img.setVisibility(View.GONE);
            img_preview = view.findViewById(R.id.img_preview);
            btnStatusOK = view.findViewById(R.id.btnStatusOK);
            txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
            txtTitleUploadVote = view.findViewById(R.id.txtTitleUploadVote);
            img_selfie = view.findViewById(R.id.img_selfie);
            txtTitleSelFie = view.findViewById(R.id.txtTitleSelFie);
            txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
            img_info = view.findViewById(R.id.img_info);
            btn_add_image = view.findViewById(R.id.btn_add_image);
            btnConfirmDocVote = view.findViewById(R.id.btnConfirmDocVote);
            btnBackFormB = view.findViewById(R.id.btnBackFormB);
            btnTakeDoc = view.findViewById(R.id.btnTakeDoc);
            // Only the first creation in a board flow builds a fresh list; clearing the flag makes
            // later creations keep the static list and the images in it.
            if(VerifyProxyBoard.bCreateBoardFirstGrid){
                listImg = new ArrayList<>();
                listImg.clear();
                VerifyProxyBoard.bCreateBoardFirstGrid = false;
                // Adding at index size() appends, so the new list is exactly ["none"], the add
                // tile.
                listImg.add(listImg.size(),"none");
                // The activity gets the same list object, not a copy, so later insertions are
                // visible there too.
                VerifyProxyBoard.listImgBoard = listImg;
                gridViewGallery = new GridViewGallery(this.getContext(), listImg);
                gv_gallory_doc.setAdapter(gridViewGallery);
                gv_gallory_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The placeholder tile starts an add; any other tile is decoded from
                        // Base64 and shown in the preview panel.
                        if (listImg.get(i).equals("none")) {
                            // Ten images have already been added.
                            if (indexImg >= 10) {
                                return;
                            }
                            if (allPermissionsGranted()) {
                                popUpSelectImg(context);
                            } else {
                                // The answer arrives in onRequestPermissionsResult, which opens
                                // the camera directly rather than the action sheet.
                                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                            }
                        } else {
                            li_show_img.setVisibility(View.VISIBLE);
                            byte[] imageBytes = Base64.decode(listImg.get(i), Base64.DEFAULT);
                            Bitmap img = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            img_preview.setImageBitmap(img);
                        }
                    }
                });
            }else{
                // Refreshes the adapter kept from an earlier view; onResume then calls drawGrid,
                // which binds a new adapter to this view's grid.
                gridViewGallery.notifyDataSetChanged();
            }
            setEventOnClick();
            setString();
            TextView txtDetailmore = view.findViewById(R.id.txtDetailmore);
            // Thai text is chosen only when Login.Lang is "TH"; any other value gives English.
            String ed = Login.Lang.equals("TH") ? "** หนังสือมอบฉันทะ แบบ ก หรือ ข\n(แล้วแต่ประเภท )\nเฉพาะวาระและการโหวต" : "** Proxy Document type A or type B\n(Depending on type)\nSpecific agenda and votes";
            txtDetailmore.setText(ed);
        } catch (Exception e) {
            Log.e("LogError","Fragment_PXB_Form_Vote : " + e.getMessage());
        }
        return view;
    }
    /**
     * Sets the labels in Thai when Login.Lang is "TH" and in English otherwise.
     */
    private void setString(){
            String txt = Login.Lang.equals("TH") ? "อัพโหลดเอกสารโหวต\nแต่ละวาระ (ถ้ามี)" : "Upload voting documents\nfor each agenda (Optional)";
            txtTitleUploadVote.setText(txt);
            txt = Login.Lang.equals("TH") ? "กลับ" : "Back";
            btnBackFormB.setText(txt);
            txt = Login.Lang.equals("TH") ? "ถ่ายภาพ" : "Capture";
            txtTakeCamera.setText(txt);
            txt = Login.Lang.equals("TH") ? "ถัดไป" : "Next";
            btnConfirmDocVote.setText(txt);
    }
    private void setEventOnClick(){
        // The info icon opens the popup with its built-in sample image, because the bitmap passed
        // is null.
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUPEx(null);
            }
        });
        btnStatusOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                li_show_img.setVisibility(View.GONE);
            }
        });
        img_selfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This limit uses the list size, which counts the placeholder, rather than
                // indexImg.
                if (listImg.size() > 10) {
                    return;
                }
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
                // Returns the host activity to step 2 of the proxy board flow.
                VerifyProxyBoard.selectedStep(2);
            }
        });
        btnConfirmDocVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only the "Board" type; the confirmation screen can reach the
                // images through the static lists.
                Intent intent = new Intent(getContext(), PinProxyConfirmActivity.class);
                intent.putExtra("type", "Board");
                startActivity(intent);
            }
        });

        btn_add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same indexImg limit as the grid's add tile.
                if (indexImg >= 10) {
                    return;
                }
                if (allPermissionsGranted()) {
                        popUpSelectImg(context);
                } else {
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                }

            }
        });
        btnTakeDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same size-based limit as img_selfie.
                if (listImg.size() > 10) {
                    return;
                }
                if (allPermissionsGranted()) {
                    popUpSelectImg(context);
                } else {
                    requestPermissions(REQUIRED_PERMISSIONS,
                            REQUEST_CODE_PERMISSIONS);
                }
            }
        });
    }

    /**
     * Rebuilds the grid on every resume, including the return from the camera or picker, so the
     * grid shows the current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            drawGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a new adapter over the static list to this view's grid; its click handling is the same
     * as the one set in onCreateView, so a change to one must also be made in the other.
     */
    private void drawGrid() {
        if (listImg != null) {
            gridViewGallery = new GridViewGallery(this.getContext(), listImg);
            gv_gallory_doc.setAdapter(gridViewGallery);
            gv_gallory_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (listImg.get(i).equals("none")) {
                        if (indexImg >= 10) {
                            return;
                        }
                        if (allPermissionsGranted()) {
                            popUpSelectImg(context);
                        } else {
                            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                        }
                    } else {
                        li_show_img.setVisibility(View.VISIBLE);
                        byte[] imageBytes = Base64.decode(listImg.get(i), Base64.DEFAULT);
                        Bitmap img = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        img_preview.setImageBitmap(img);
                    }
                }
            });
        }
    }
    /**
     * Returns false at the first permission not granted, and true only when both are granted.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Shows an image dialog; a null bitmap shows the bundled sample form drawable. The button text
     * is "OK" only when Login.Lang is "EN", so every other language value gives Thai here.
     */
    private void popUPEx(Bitmap image) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        Button btnCancelPopup = dialog.findViewById(R.id.btnStatusOK);
        ImageView ic_status = dialog.findViewById(R.id.imgStatusVerify);
        if(image == null){
            ic_status.setImageDrawable(getResources().getDrawable(R.drawable.img_ex_form_b));
        }else{
            ic_status.setImageBitmap(image);

        }
        btnCancelPopup.setVisibility(View.VISIBLE);
        if (Login.Lang.equals("EN")) {
            btnCancelPopup.setText("OK");
        } else {
            btnCancelPopup.setText("ตกลง");
        }
        btnCancelPopup.setOnClickListener(new View.OnClickListener() {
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
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TakeCamera(context);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Clears bAdd at the start of each result; nothing else shown reads it.
        bAdd = false;
        byte[] imageBytes;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PHOTO) {
                // Gets the captured picture through FN_Camera_Gallery.getPicture, which pairs with
                // the file that TakeCamera set up through getPictureFile.
                Bitmap image = FN_Camera_Gallery.getPicture();
                // The saved file name follows proxy_board_<account>_<yyMMdd_HH.mm>.jpg, so two
                // captures in the same minute for one account get the same name.
                String date = new SimpleDateFormat("yyMMdd_HH.mm").format(new Date());
                FN_Camera_Gallery.savePictureToStorage(image, "proxy_board_"+Login.account+"_"+date+".jpg", context);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 80, then Base64 with DEFAULT flags, which adds line breaks; the
                // grid decodes with DEFAULT as well.
                image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                imageBytes = baos.toByteArray();
                result = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                if (result != null) {
                    // Worked example: list ["none"], so indexImg is set to 0 and the image goes to
                    // index 0, giving [img1, "none"] and indexImg 1; the next image goes to index
                    // 1, giving [img1, img2, "none"]. The placeholder therefore stays last.
                    if (listImg.size()==1){
                        indexImg = 0;
                    }
                    listImg.add(indexImg, result);
                }
                indexImg++;
                gridViewGallery.notifyDataSetChanged();
                // After any image is added, the confirm button is tinted green and enabled.
                Drawable buttonDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                buttonDrawable = DrawableCompat.wrap(buttonDrawable);
                DrawableCompat.setTint(buttonDrawable, getResources().getColor(R.color.green_button));
                btnConfirmDocVote.setBackground(buttonDrawable);
                btnConfirmDocVote.setEnabled(true);
            } else if (requestCode == SELECT_PICTURE) {
                // The gallery result reaches this branch through data.getData(), and
                // FN_Camera_Gallery.convertBitmap turns that URI into a bitmap. From there it is
                // encoded and inserted in the same steps as the camera branch.
                Uri selectedImage = data.getData();
                Bitmap image = FN_Camera_Gallery.convertBitmap(selectedImage, context, context.getContentResolver());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                imageBytes = baos.toByteArray();
                result = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                if (result != null) {
                    if (listImg.size()==1){
                        indexImg = 0;
                    }
                    listImg.add(indexImg, result);
                }
                indexImg++;
                gridViewGallery.notifyDataSetChanged();
                Drawable buttonDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                buttonDrawable = DrawableCompat.wrap(buttonDrawable);
                DrawableCompat.setTint(buttonDrawable, getResources().getColor(R.color.green_button));
                btnConfirmDocVote.setBackground(buttonDrawable);
                btnConfirmDocVote.setEnabled(true);
            }
        }
    }
    /**
     * Opens the system picker over external image media; its result returns with SELECT_PICTURE.
     */
    public void galleryIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, SELECT_PICTURE);
    }
    /**
     * Shows an action sheet with two entries, whose positions pick the image source; the title and
     * cancel text are built from concatenated Thai pieces.
     */
    public void popUpSelectImg(final Context context) {
        ArrayList<String> users = new ArrayList<>();
        users.add("กล้องถ่ายรูป");
        users.add("แกลอรี่");


        ActionSheet menu = new ActionSheet(context, users);
        menu.setTitle("" + "\u0e01" + "รุ" + "\u0E13" + "าเ" + "\u0E25" + "ื" + "อก" + "\u0e23" + "ู" + "ป" + "\u0E20" + "า" + "พ");
        menu.setCancelTitle("ย" + "\u0E01" + "เ" + "\u0E25" + "ิก");
        menu.setColorTitle(context.getResources().getColor(R.color.grayDark));
        menu.setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor));
        menu.setColorData(context.getResources().getColor(R.color.backgroundColor));
        menu.create(new ActionSheetCallBack() {
            @Override
            public void data(String data, int pos) {
                // Positions follow the order of the entries added to users: the first opens the
                // camera and the second opens the gallery picker.
                if (pos == 0) {
                        TakeCamera(context);
                } else if (pos == 1) {
                    galleryIntent();
                }
            }
        });
    }
    /**
     * Launches a capture only if some activity can handle it. The photo goes into a file made by
     * FN_Camera_Gallery.getPictureFile and shared through FileProvider with the
     * "com.quaberen.agmegm" authority.
     */
    public void TakeCamera(Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If the file cannot be created, the IOException is swallowed and no camera
                // activity starts.
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(context, "com.quaberen.agmegm", photoFile);
                Log.d("DATA ", String.valueOf(photoURI));
                // EXTRA_OUTPUT makes the camera write the full image into that file, and the
                // result returns with CAMERA_PHOTO.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }
}
