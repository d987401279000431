/*
 * Collects optional photos of voting documents for the proxy form, holding each as a Base64 JPEG
 * string in a static list whose last entry, "none", is drawn as the grid's add tile. Tapping an
 * add control or the placeholder checks permissions, then an action sheet offers the camera or the
 * gallery. The picture comes back through onActivityResult, where it is compressed, encoded and
 * inserted before the placeholder, and the grid is refreshed. The list, adapter and insert
 * position are static and shared with VerifyProxyBoard.listImgBoard, so they outlive the fragment
 * until VerifyProxyAnathor.bCreateAnathorFirstGrid requests a fresh list.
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
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.GridViewGallery;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Fragment_PX_Form_Vote extends Fragment {

    View view;
    Context context;
    LinearLayout li_show_img;
    String mCurrentPhotoPath;
    String strRet;
    ImageView img_preview, img_selfie, img_info, btn_add_image;
    Button btnStatusOK;
    /**
     * Request code matched in onRequestPermissionsResult; CAMERA_PHOTO and SELECT_PICTURE below
     * are matched in onActivityResult to pick the decoding branch.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    private ProgressDialog progressBar;
    /**
     * Both must be granted for allPermissionsGranted to pass, but onRequestPermissionsResult looks
     * only at the first, CAMERA.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    WebService webService = new WebService();
    Button btnConfirmDocVote, btnBackFormB;
    LinearLayout btnTakeDoc;
    TextView txtTakeCamera, txtTitleSelFie, txtTitleUploadVote;
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    private String photoName;
    String TypeForm = "";
    Boolean bAdd = false;
    /**
     * Static, so entries survive new instances of this fragment; images sit before the trailing
     * "none" placeholder, in insertion order.
     */
    public static ArrayList<String> listImg = new ArrayList<>();
    public static GridViewGallery gridViewGallery;
    public static GridView gv_gallory_doc;
    /**
     * Position where the next image is inserted; after each insert it equals the number of images
     * added since the list last held only the placeholder.
     */
    public static int indexImg;
    /**
     * Last encoded image string, overwritten by each capture or pick.
     */
    public static String result;
    public static Bitmap img;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {

            view = inflater.inflate(R.layout.fragment_px_form_vote, container, false);

            context = getContext();

            li_show_img = view.findViewById(R.id.li_show_img);
            // The overlay preview starts hidden and is shown only when an image tile is tapped.
            li_show_img.setVisibility(View.GONE);
            img_preview = view.findViewById(R.id.img_preview);

            btnStatusOK = view.findViewById(R.id.btnStatusOK);
            btnStatusOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    li_show_img.setVisibility(View.GONE);
                }
            });

            txtTitleUploadVote = view.findViewById(R.id.txtTitleUploadVote);

            img_selfie = view.findViewById(R.id.img_selfie);
            img_selfie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The size includes the placeholder, so this caps the list at 10 images: 9
                    // images plus "none" is size 10 and passes, the 10th image makes it 11 and
                    // further taps return.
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


            img_info = view.findViewById(R.id.img_info);
            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing null makes the popup show the bundled example form image instead of
                    // a captured bitmap.
                    popUPEx(null);
                }
            });

            btn_add_image = view.findViewById(R.id.btn_add_image);
            btn_add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At most 10 images, same limit as the grid
                    if (indexImg < 10) {
                        if (allPermissionsGranted()) {
                            popUpSelectImg(context);
                        } else {
                            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                        }
                    }
                }
            });

            btnConfirmDocVote = view.findViewById(R.id.btnConfirmDocVote);
            // Any Login.Lang other than "TH" gives the English label; the same test is used for
            // the other labels in this method.
            String strTextConfirm = Login.Lang.equals("TH") ? "ถัดไป" : "Next";
            btnConfirmDocVote.setText(strTextConfirm);
            btnConfirmDocVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the flow type goes into the intent; the collected images stay reachable
                    // only through the static lists.
                    Intent i = new Intent(getContext(), PinProxyConfirmActivity.class);
                    i.putExtra("type", "Anathor");
                    startActivity(i);
                }
            });

            btnBackFormB = view.findViewById(R.id.btnBackFormB);
            btnBackFormB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the host activity, through its static selectedStep, to show step 2; the
                    // images already collected are kept because the list is static.
                    VerifyProxyAnathor.selectedStep(2);
                }
            });
            String strTextBack = Login.Lang.equals("TH") ? "กลับ" : "Back";
            btnBackFormB.setText(strTextBack);

            // TextTitle
            txtTitleSelFie = view.findViewById(R.id.txtTitleSelFie);
            String strTxtSelfie = Login.Lang.equals("TH") ? "อัพโหลดเอกสารโหวต\nแต่ละวาระ (ถ้ามี)" : "Upload voting documents\nfor each agenda (Optional)";
            txtTitleUploadVote.setText(strTxtSelfie);
            txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
            String strTxt = Login.Lang.equals("TH") ? "ถ่ายภาพ" : "Capture";
            txtTakeCamera.setText(strTxt);
            btnTakeDoc = view.findViewById(R.id.btnTakeDoc);
            btnTakeDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            gv_gallory_doc = view.findViewById(R.id.gv_gallory_doc);

            // On the first entry into this step the list is rebuilt and the flag is cleared, so
            // returning to the fragment later keeps the images gathered so far.
            if (VerifyProxyAnathor.bCreateAnathorFirstGrid) {
                VerifyProxyAnathor.bCreateAnathorFirstGrid = false;
                listImg = new ArrayList<String>();
                listImg.clear();
                // Starts the list with only the placeholder, which becomes the add tile at index
                // 0.
                listImg.add(listImg.size(), "none");
                // The board field now points to this same list object, so images added here are
                // what drawGrid shows on resume.
                VerifyProxyBoard.listImgBoard = listImg;
                gridViewGallery = new GridViewGallery(getContext(), listImg);
                gv_gallory_doc.setAdapter(gridViewGallery);
                gv_gallory_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
                        // The placeholder opens the picker unless 10 images have already been
                        // inserted; any other tile holds Base64 data to preview.
                        if (listImg.get(idx).equals("none")) {
                            if (indexImg >= 10) {
                                return;
                            } else {
                                if (allPermissionsGranted()) {
                                    popUpSelectImg(context);
                                } else {
                                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                                }
                            }
                        } else {
                            li_show_img.setVisibility(View.VISIBLE);
                            // Base64.DEFAULT decoding accepts the line breaks that DEFAULT
                            // encoding adds in onActivityResult.
                            byte[] decodedString = Base64.decode(listImg.get(idx), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            img_preview.setImageBitmap(decodedByte);
                        }
                    }
                });
            } else {
                // On later visits the existing static adapter is only notified; onResume then
                // builds a fresh adapter for this view's grid.
                gridViewGallery.notifyDataSetChanged();
            }

            TextView txtDetailmore = view.findViewById(R.id.txtDetailmore);
            String strTxtMore = Login.Lang.equals("TH") ? "** หนังสือมอบฉันทะ แบบ ก หรือ ข\n(แล้วแต่ประเภท )\nเฉพาะวาระและการโหวต" : "** Proxy Document type A or type B\n(Depending on type)\nSpecific agenda and votes";
            txtDetailmore.setText(strTxtMore);

        } catch (Exception e) {

        }
        // Any exception above is swallowed, leaving the rest of the setup undone while still
        // returning whatever view was inflated.
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs after onCreateView and again whenever the camera, gallery or PIN screen
            // returns, so the grid is rebuilt over the current list each time.
            drawGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void drawGrid() {
        // Does nothing until the board list has been set, which happens in onCreateView's
        // first-grid branch.
        if (VerifyProxyBoard.listImgBoard != null) {
            gridViewGallery = new GridViewGallery(getContext(), VerifyProxyBoard.listImgBoard);
            gv_gallory_doc.setAdapter(gridViewGallery);
            gv_gallory_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
                    if (VerifyProxyBoard.listImgBoard.get(idx).equals("none")) {
                        if (indexImg >= 10) {
                            return;
                        } else {
                            if (allPermissionsGranted()) {
                                popUpSelectImg(context);
                            } else {
                                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                            }
                        }
                    } else {
                        li_show_img.setVisibility(View.VISIBLE);
                        // The position is checked in listImgBoard but decoded from listImg at the
                        // same index; after the first-grid branch both names refer to one list.
                        byte[] decodedString = Base64.decode(listImg.get(idx), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        img_preview.setImageBitmap(decodedByte);
                    }
                }
            });
        }
    }

    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            // Fails as soon as any required permission is missing, so the picker opens only when
            // camera and storage are both granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void popUPEx(Bitmap img) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        final Button btnClose = dialog.findViewById(R.id.btnStatusOK);
        ImageView res_popup = (ImageView) dialog.findViewById(R.id.imgStatusVerify);
        if (img == null) {
            res_popup.setImageDrawable(getResources().getDrawable(R.drawable.img_ex_form_b));
        } else {
            res_popup.setImageBitmap(img);
        }
        btnClose.setVisibility(View.VISIBLE);
        // Here the test is for "EN", so an unrecognised language gives the Thai button text, the
        // reverse of the labels in onCreateView.
        if (Login.Lang.equals("EN")) {
            btnClose.setText("OK");
        } else {
            btnClose.setText("ตกลง");
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        bAdd = false;
        // A cancelled or failed return leaves the list, indexImg and the Next button unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PHOTO) {

                // The camera intent wrote the photo to a file through EXTRA_OUTPUT, so the image
                // comes from FN_Camera_Gallery and not from the returned intent.
                Bitmap cameraImage = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 80 into memory, then Base64 text, which is the form stored in
                // the list and decoded again for the preview.
                cameraImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArrayImage = baos.toByteArray();
                result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                if (result != null) {
                    // When only the placeholder is left, numbering restarts at 0. Example:
                    // ["none"] puts A at 0, giving ["A","none"] and indexImg 1; the next image
                    // goes in at 1, giving ["A","B","none"] and indexImg 2.
                    if (listImg.size() == 1) {
                        indexImg = 0;
                    }
                    // Inserting at indexImg shifts the placeholder right, so it stays last.
                    listImg.add(indexImg, result);
                }

                indexImg++;

                // The adapter holds the same list object, so a notify is enough to show the new
                // tile.
                gridViewGallery.notifyDataSetChanged();
                // The tinted oval background and enabling mark the Next button as ready once at
                // least one image has been added.
                Drawable myDrawablebtn = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(myDrawablebtn);
                DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));
                btnConfirmDocVote.setBackground(myDrawablebtn);
                btnConfirmDocVote.setEnabled(true);
            } else if (requestCode == SELECT_PICTURE) {

                // The gallery returns a content URI from the ACTION_PICK request in galleryIntent;
                // it is turned into a bitmap and then encoded exactly as in the camera branch.
                Uri uri = data.getData();
                Bitmap imageProfile = FN_Camera_Gallery.convertBitmap(uri, this.context, this.context.getContentResolver());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imageProfile.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArrayImage = baos.toByteArray();
                result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                if (result != null) {
                    if (listImg.size() == 1) {
                        indexImg = 0;
                    }
                    listImg.add(indexImg, result);
                }

                indexImg++;

                gridViewGallery.notifyDataSetChanged();
                Drawable myDrawablebtn = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(myDrawablebtn);
                DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));
                btnConfirmDocVote.setBackground(myDrawablebtn);
                btnConfirmDocVote.setEnabled(true);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, CAMERA, is tested, so the picker opens even if storage was
        // refused; a denial leaves nothing shown.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            popUpSelectImg(context);
        }
    }

    public void galleryIntent() {
        // Opens an image picker over external media; the chosen item's URI arrives in
        // onActivityResult under SELECT_PICTURE.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, SELECT_PICTURE);
    }

    public void popUpSelectImg(final Context ctx) {
        ArrayList<String> menu = new ArrayList<>();
        menu.add("กล้องถ่ายรูป");
        menu.add("แกลอรี่");

        // The title, menu entries and cancel label are fixed Thai strings whatever Login.Lang
        // holds.
        ActionSheet actionSheet = new ActionSheet(ctx, menu);
        actionSheet.setTitle("กรุณาเลือกรูปภาพ")
                .setCancelTitle("ยกเลิก")
                .setColorTitle(ctx.getResources().getColor(R.color.grayDark))
                .setColorTitleCancel(ctx.getResources().getColor(R.color.backgroundColor))
                .setColorData(ctx.getResources().getColor(R.color.backgroundColor))
                .create(new ActionSheetCallBack() {
                    @Override
                    public void data(String data, int position) {
                        // Positions follow the menu order built above: 0 is the camera, 1 the
                        // gallery; other positions do nothing.
                        switch (position) {
                            case 0:
                                TakeCamera(ctx);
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
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the camera is silently not started.
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
                // Error occurred while creating the File...
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(context, "com.quaberen.agmegm", photoFile);
                Log.d("DATA ", String.valueOf(photoURI));
                // With EXTRA_OUTPUT the camera app writes the full image into that file instead of
                // returning it in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }

    }

}
