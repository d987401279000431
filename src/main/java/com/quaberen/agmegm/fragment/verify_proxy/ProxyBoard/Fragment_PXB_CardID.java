/*
 * Second step of the board-proxy flow: the user photographs or picks an image of an ID card, which
 * is JPEG-compressed at quality 80, Base64-encoded and stored both in the static result and in
 * VerifyProxyBoard.diclistImageProxyBoard under "personal_id_copy_director". The Next button
 * starts grey and disabled and turns green and enabled once an image is stored, either right after
 * a pick or in onResume when a stored image decodes. Taps on the card image or upload area first
 * check camera and storage permissions, then show an action sheet that starts the camera (request
 * code 1) or the gallery (request code 2). Back selects step 0 and Next selects step 2.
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

public class Fragment_PXB_CardID extends Fragment {

    View view;
    Context context;

    TextView txtTitleCardID, txtTakeCameraB, txtDetailTake;
    Button btnToListBorad, btnNextUpDoc;
    private ImageView img_info, img_ID_card;
    LinearLayout btnUpload;

    private static final int CAMERA_REQUEST = 1888;
    /**
     * Matched in onRequestPermissionsResult to reopen the image chooser after the permission
     * prompt.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * allPermissionsGranted requires both of these before the chooser is shown.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Static, so the latest Base64 image is shared across instances; it is null until an image has
     * been captured or picked.
     */
    public static String result;

    private String photoName;
    public String directory;
    String mCurrentPhotoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            context = getContext();
            view = inflater.inflate(R.layout.fragment_pxb_card_id, container, false);
            img_ID_card = (ImageView) view.findViewById(R.id.img_ID_card);
            txtTitleCardID = (TextView) view.findViewById(R.id.txtTitleCardID);
            img_info = (ImageView) view.findViewById(R.id.img_info);
            txtDetailTake = (TextView) view.findViewById(R.id.txtDetailTake);
            txtTakeCameraB = (TextView) view.findViewById(R.id.txtTakeCameraB);
            btnNextUpDoc = (Button) view.findViewById(R.id.btnNextUpDoc);
            btnToListBorad = (Button) view.findViewById(R.id.btnToListBorad);
            btnUpload = (LinearLayout) view.findViewById(R.id.btnUpload);

            // setColor disables Next here; onResume runs after creation and re-enables it only if
            // an image is already stored.
            setEventOnClick();
            setColor();
            setString();

            TextView txtDetailmore = (TextView) view.findViewById(R.id.txtDetailmore);
            String detailMore = "A copy of the person’s Thai national I.D. card / passport, certified true with an original signature.";
            if (Login.Lang.equals("TH")) {
                detailMore = "** สำเนาภาพถ่ายบัตรประชาชน\nของผู้มอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง";
            }
            txtDetailmore.setText(detailMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each label keeps its English text unless Login.Lang is "TH".
     */
    private void setString() {

        String back = "Back";
        if (Login.Lang.equals("TH")) {
            back = "กลับ";
        }
        btnToListBorad.setText(back);

        String next = "Next";
        if (Login.Lang.equals("TH")) {
            next = "ถัดไป";
        }
        btnNextUpDoc.setText(next);

        String capture = "Capture";
        if (Login.Lang.equals("TH")) {
            capture = "ถ่ายภาพ";
        }
        txtTakeCameraB.setText(capture);

        String head = "Upload a copy of the ID card of the shareholder";
        if (Login.Lang.equals("TH")) {
            head = "อัพโหลดสำเนาบัตรประชาชนของผู้มอบฉันทะ";
        }
        txtTitleCardID.setText(head);
    }

    /**
     * Starts Next grey and disabled so the user cannot move on before an image exists.
     */
    private void setColor() {
        int res = R.drawable.oval_button;
        int color = R.color.grey;
        Drawable d = AppCompatResources.getDrawable(getContext(), res);
        Drawable wrapDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrapDrawable, getResources().getColor(color));
        btnNextUpDoc.setBackground(d);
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

                // The card image checks permissions on every API level, unlike the upload area
                // below.
                if (allPermissionsGranted()) {
                    popUpSelectImg(context);
                } else {
                    requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                }
            }
        });

        btnToListBorad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyProxyBoard.selectedStep(0);
            }
        });

        btnNextUpDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the image again only when one exists, then advances to step 2.
                if (result != null) {
                    VerifyProxyBoard.diclistImageProxyBoard.put("personal_id_copy_director", result);
                }
                VerifyProxyBoard.selectedStep(2);
            }
        });


        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 this tap does nothing, since the branch has no else.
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
     * Shows a dialog with the example image personal_id_copy; its OK label is English only when
     * Lang is exactly "EN", otherwise Thai.
     */
    private void popUPEx() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);

        Button ok = (Button) dialog.findViewById(R.id.btnStatusOK);
        ImageView img = (ImageView) dialog.findViewById(R.id.imgStatusVerify);
        Drawable myIcon = getResources().getDrawable(R.drawable.personal_id_copy);
        img.setImageDrawable(myIcon);

        ok.setVisibility(View.VISIBLE);
        if (Login.Lang.equals("EN")) {
            ok.setText("OK");
        } else {
            ok.setText("ตกลง");
        }

        ok.setOnClickListener(new View.OnClickListener() {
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
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Only the first result, the camera permission, is checked before reopening the
            // chooser.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                popUpSelectImg(context);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving any earlier image and the button state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The camera was given EXTRA_OUTPUT, so the bitmap is fetched through
                // FN_Camera_Gallery.getPicture() instead of the result intent; this branch sets no
                // preview, and onResume, which follows when returning from the camera, decodes the
                // stored string into img_ID_card.
                Bitmap bitmap = FN_Camera_Gallery.getPicture();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 80 JPEG, then Base64.DEFAULT, which inserts line breaks; decoding with
                // DEFAULT accepts them.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArray = baos.toByteArray();
                String encode = Base64.encodeToString(byteArray, Base64.DEFAULT);

                result = encode;
                if (result != null) {
                    VerifyProxyBoard.diclistImageProxyBoard.put("personal_id_copy_director", result);
                }

                int res = R.drawable.oval_button;
                int color = R.color.green_button;
                Drawable d = AppCompatResources.getDrawable(getContext(), res);
                Drawable wrapDrawable = DrawableCompat.wrap(d);
                DrawableCompat.setTint(wrapDrawable, getResources().getColor(color));
                btnNextUpDoc.setBackground(d);
                btnNextUpDoc.setEnabled(true);

            } else if (requestCode == 2) {
                // Gallery results carry the chosen image as a content Uri in the intent data.
                Uri uri = data.getData();
                Bitmap bitmap = FN_Camera_Gallery.convertBitmap(uri, context, context.getContentResolver());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArray = baos.toByteArray();
                String encode = Base64.encodeToString(byteArray, Base64.DEFAULT);
                result = encode;

                if (result != null) {
                    VerifyProxyBoard.diclistImageProxyBoard.put("personal_id_copy_director", result);
                }

                // The preview is decoded from the map entry just written, so it shows exactly the
                // bytes that will be submitted.
                byte[] decodedString = Base64.decode(VerifyProxyBoard.diclistImageProxyBoard.get("personal_id_copy_director"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);

                int res = R.drawable.oval_button;
                int color = R.color.green_button;
                Drawable d = AppCompatResources.getDrawable(getContext(), res);
                Drawable wrapDrawable = DrawableCompat.wrap(d);
                DrawableCompat.setTint(wrapDrawable, getResources().getColor(color));
                btnNextUpDoc.setBackground(d);
                btnNextUpDoc.setEnabled(true);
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

        // With no stored image, get returns null and decoding throws; the catch leaves Next
        // disabled and the preview unchanged.
        try {
            byte[] decodedString = Base64.decode(VerifyProxyBoard.diclistImageProxyBoard.get("personal_id_copy_director"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            img_ID_card.setImageBitmap(decodedByte);

            int res = R.drawable.oval_button;
            int color = R.color.green_button;
            Drawable d = AppCompatResources.getDrawable(getContext(), res);
            Drawable wrapDrawable = DrawableCompat.wrap(d);
            DrawableCompat.setTint(wrapDrawable, getResources().getColor(color));
            btnNextUpDoc.setBackground(d);
            btnNextUpDoc.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as any required permission is missing; both must be granted to return
     * true.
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
     * Picks from external image storage; the result arrives in onActivityResult with code 2.
     */
    public void galleryIntent() {
        Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImage, 2);
    }

    /**
     * Tag 0 opens the camera and tag 1 the gallery; the sheet's labels are always Thai, whatever
     * Lang is.
     */
    public void popUpSelectImg(final Context context) {
        ArrayList<String> files = new ArrayList<String>();
        files.add("กล้องถ่ายรูป");
        files.add("แกลอรี่");
        new ActionSheet(context, files).setTitle("กรุณาเลือกรูปภาพ").setCancelTitle("ยกเลิก").setColorTitle(context.getResources().getColor(R.color.grayDark)).setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor)).setColorData(context.getResources().getColor(R.color.backgroundColor)).create(new ActionSheetCallBack() {
            @Override
            public void data(String data, int tag) {
                switch (tag) {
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
     * If no app handles image capture or the file cannot be created, the method returns without
     * feedback.
     */
    public void TakeCamera(Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ignored) {
            }

            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, otherwise
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(context, "com.quaberen.agmegm", photoFile);
                Log.d("DATA ", String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }
}
