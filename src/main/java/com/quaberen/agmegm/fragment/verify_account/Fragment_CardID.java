/*
 * Runs the ID-card photo step of a multi-tab verification flow, sharing state through static
 * fields of Login and Verify. Tapping the card image or the capture row opens CameraAcitivity on
 * Android M and later. A second path sends a system camera intent that writes to a temp file,
 * which onActivityResult scales, rotates, encodes as base64 JPEG and stores under "img_card_id" in
 * Verify.dicVerify. Next stays disabled and grey until an image exists, then turns green; onResume
 * restores that state from the dictionary on later visits. Labels switch to Thai when Login.Lang
 * is "TH".
 */
package com.quaberen.agmegm.fragment.verify_account;

import android.app.Activity;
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.CameraAcitivity;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Verify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fragment_CardID extends Fragment {
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code used both for the camera permission result and for the camera intent result,
     * which ties TakeCamera to onActivityResult.
     */
    private static final int CAMERA_PHOTO = 1;

    private ImageView img_ID_card;
    /**
     * Static, so every instance shares the last base64 JPEG encoded here.
     */
    public static String result;
    private String photoName;
    public String directory;
    /**
     * Absolute path of the temp file the system camera writes into; saved in the instance state so
     * it survives recreation while the camera is open.
     */
    String mCurrentPhotoPath;
    Button btnNextVerifyImg, btnBack_card_id;
    LinearLayout btnUpload;
    TextView txtTitleCardID, txtDetailTake, txtTakeCamera;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_verify_card_id, container, false);

            img_ID_card = (ImageView) view.findViewById(R.id.img_ID_card);
            img_ID_card.setImageResource(R.drawable.icon_card_id);
            img_ID_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login.bClickButton blocks a second tap from opening the camera twice;
                    // onResume clears it when the fragment comes back.
                    if (Login.bClickButton)
                        return;

                    // Below Android M the tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Login.bClickButton = true;
                        Intent intent = new Intent(getContext(), CameraAcitivity.class);
                        intent.putExtra("TypeForm", "card_id");
                        startActivity(intent);
                    }
                }
            });

            btnNextVerifyImg = (Button) view.findViewById(R.id.btnNextVerifyImg);

            btnBack_card_id  = (Button) view.findViewById(R.id.btnBack_card_id);
            btnBack_card_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back simulates a tap on the info tab and marks tab 1 as selected in Verify.
                    Verify.li_box_info.performClick();
                    Verify.setDidSelectTab(1);
                }
            });

            String str = "Back";
            // Only "TH" picks Thai text; any other language keeps English.
            if ( Login.Lang.equals("TH")) {
                str = "กลับ";
            }
            btnBack_card_id.setText(str);

            txtDetailTake = (TextView) view.findViewById(R.id.txtDetailTake);
            str = "Take a picture in front of your ID card. Provide clear information on all parts.";
            if ( Login.Lang.equals("TH")) {
                str = "ถ่ายรูปด้านหน้าบัตรประชาชนของคุณ ให้ข้อมูลทุกส่วนชัดเจน";
            }
            txtDetailTake.setText(str);


            // mutate gives this button its own drawable state, so tinting it grey does not recolor
            // other users of oval_button.
            Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate();
            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grey));

            btnNextVerifyImg.setBackground(wrappedDrawable);
            // Next starts disabled until an image is captured or restored.
            btnNextVerifyImg.setEnabled(false);

            str = "Next";
            if ( Login.Lang.equals("TH")) {
                str = "ถัดไป";
            }
            btnNextVerifyImg.setText(str);
            btnNextVerifyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Next moves on to the selfie tab, index 3.
                    Verify.li_box_selfie.performClick();
                    Verify.setDidSelectTab(3);

                }
            });

            btnUpload   = (LinearLayout) view.findViewById(R.id.btnUpload);
            txtTakeCamera = (TextView) view.findViewById(R.id.txtTakeCamera);
            str = "Capture";
            if ( Login.Lang.equals("TH")) {
                str = "ถ่ายภาพ";
            }
            txtTakeCamera.setText(str);

            // Unlike the image tap, this path neither checks nor sets Login.bClickButton.
            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(getContext(), CameraAcitivity.class);
                        intent.putExtra("TypeForm", "card_id");
                        startActivity(intent);
                    }
                }
            });

            return view;

        } catch (Exception e) {
            return view;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA_PHOTO is handled; TakeCamera runs only when the first permission in the
        // result was granted.
        switch (requestCode) {
            case CAMERA_PHOTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    TakeCamera();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled capture or any other request code leaves the current image and button state
        // untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_PHOTO) {
            Bitmap photo = getPicture();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Encodes at JPEG quality 80 with Base64.DEFAULT, which inserts line breaks into the
            // string.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            result = Base64.encodeToString(byteArray, Base64.DEFAULT);
            // put image base64 in dictionary
            if ( result != null) {
                Verify.dicVerify.put("img_card_id", result);
            }

            // The preview is decoded back from the dictionary entry, so what is shown is exactly
            // what was stored.
            byte[] decodedString = Base64.decode( Verify.dicVerify.get("img_card_id"), Base64.DEFAULT);
            Bitmap bitmapResult = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            img_ID_card.setImageBitmap(bitmapResult);

            Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate();
            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));

            btnNextVerifyImg.setBackground(wrappedDrawable);
            // A stored image turns Next green and enabled.
            btnNextVerifyImg.setEnabled(true);
        }
    }

    /**
     * Decodes the file at mCurrentPhotoPath, shrinks it so the longer side is at most 1000 pixels,
     * rotates it by the EXIF orientation, passes it to FN_Camera_Gallery.resize and deletes the
     * file.
     */
    public Bitmap getPicture() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Get the dimensions of the bitmap
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight.
        BitmapFactory.decodeFile(this.mCurrentPhotoPath, bmOptions);
        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;

        // Determine if you need to scale the original image

        boolean bScaledDown = false;
        int maxSize = 1000;
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inPurgeable = true;


        // Full decode; the bounds read above decide whether it is scaled next.
        Bitmap photoReducedSizeBitmapBounded = BitmapFactory.decodeFile(this.mCurrentPhotoPath, bmOptions);
        int scaledHeight;
        // Landscape example: 4000x3000 gives scaledHeight round(3000 / 4.0) = 750 and width 1000.
        if (photoWidth > photoHeight) {
            if (photoWidth > maxSize) {
                scaledHeight = Math.round(photoHeight / (((float) photoWidth) / ((float) maxSize)));
                photoWidth = maxSize;
                bScaledDown = true;
            } else {
                scaledHeight = photoHeight;
            }
        } else if (photoWidth >= photoHeight) {
            scaledHeight = photoHeight;
        } else if (photoHeight > maxSize) {
            photoWidth = Math.round(photoWidth / (((float) photoHeight) / ((float) maxSize)));
            bScaledDown = true;
            scaledHeight = maxSize;
        } else {
            scaledHeight = photoHeight;
        }
        if (bScaledDown) {
            photoReducedSizeBitmapBounded = Bitmap.createScaledBitmap(photoReducedSizeBitmapBounded, photoWidth, scaledHeight, true);
        }

        // Get EXIF for orientation and rotate

        Matrix matrix = new Matrix();


        // Rotates by 0, 90, 180 or 270 degrees from getImageOrientation; createBitmap then builds
        // a new bitmap with that rotation, swapping width and height for 90 and 270.
        matrix.postRotate(getImageOrientation(this.mCurrentPhotoPath));
        Bitmap resizedBitmap = Bitmap.createBitmap(photoReducedSizeBitmapBounded, 0, 0, photoReducedSizeBitmapBounded.getWidth(), photoReducedSizeBitmapBounded.getHeight(), matrix, true);

        Bitmap bitmap = FN_Camera_Gallery.resize(resizedBitmap);
        // The capture file is deleted after decoding, so the returned bitmap is the only copy and
        // a second call on the same path has nothing to read.
        final File file = new File(this.mCurrentPhotoPath);
        if (file.exists()) {
            file.delete();
        }

        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to degrees; any other tag value, including mirrored ones, and
     * any read error give 0.
     */
    private int getImageOrientation(String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException ew) {
            ew.printStackTrace();
        }
        return rotate;
    }

    private void TakeCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle the capture intent.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            File pictureFile = null;
            // An IOException while creating the file is ignored and leaves pictureFile null, so
            // the camera is not launched.
            try {
                pictureFile = getPictureFile();
            } catch (IOException ex) {
            }
            if (pictureFile != null) {
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getContext(), "com.quaberen.agmegm", pictureFile);

                Log.d("DATA ", String.valueOf(photoURI));

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, CAMERA_PHOTO);
            }
        }
    }

    private File getPictureFile() throws IOException {
        // The name is the prefix plus a yyyyMMddHHmmss timestamp; createTempFile adds random
        // digits and .jpg, so names do not collide within one second.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "AGM_Verify_Card_ID" + timeStamp;
        File storageDir = ((Activity) getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(pictureFile, ".jpg", storageDir);
        this.photoName = file.getName();
        // Recording the path here is what lets getPicture find the image once the camera returns.
        mCurrentPhotoPath = file.getAbsolutePath();

        return file;
    }

    /**
     * Writes the bitmap as quality-100 JPEG into an AGM folder under the app's external DCIM
     * directory and returns true only if the open, flush and close all succeed.
     */
    public boolean savePictureToStorage(Bitmap image, String photoName) {
        FileOutputStream fos = null;
        try {
            String root = ((Activity) getContext()).getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
            this.directory = root + "/AGM/";
            File myDir = new File(this.directory);
            // mkdir creates only the AGM folder itself, since its parent is the app's DCIM
            // directory.
            if (!myDir.exists())
                myDir.mkdir();

            File file = new File(this.directory, photoName);
            fos = new java.io.FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path after recreation, for example when the system kills the app
        // while the camera is open, so onActivityResult can still read the file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();


        try {
            // Clears the double-tap guard set by the card image click.
            Login.bClickButton = false;
            // When Verify.bCreateFirstVerify is false, the stored "img_card_id" image is shown
            // again and Next is enabled; any decoding failure is only printed.
            if (Verify.bCreateFirstVerify == false) {
                byte[] decodedString = Base64.decode(Verify.dicVerify.get("img_card_id"), Base64.DEFAULT);
                Bitmap bitmapResult = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                img_ID_card.setImageBitmap(bitmapResult);

                Drawable unwrappedDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate();
                DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.green_button));

                btnNextVerifyImg.setBackground(wrappedDrawable);
                btnNextVerifyImg.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
