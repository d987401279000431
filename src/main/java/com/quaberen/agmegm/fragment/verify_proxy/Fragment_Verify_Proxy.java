/*
 * Collects a photo of an ID card for a proxy verification step, taken with the camera or picked
 * from the gallery once camera and storage permissions are granted. The image is JPEG-compressed
 * at quality 80 and Base64-encoded into the static result. It is stored in the VerifyProxyAnathor
 * maps, then decoded back from there for the preview, and the Next button is tinted green and
 * enabled. Pressing Next copies result into VerifyProxy.dicVerifyProxy, opens VerifyOTPActivity
 * and finishes the host activity. Labels switch between Thai and English by reading Login.Lang.
 */
package com.quaberen.agmegm.fragment.verify_proxy;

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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Activity.VerifyOTPActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Global.FN_Camera_Gallery;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.VerifyProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Fragment_Verify_Proxy extends Fragment {

    /**
     * Static, so the last encoded image outlives this fragment instance; it is written in
     * onActivityResult and read by the Next button.
     */
    public static String result;
    TextView txtDetailTake, txtTakeCamera, txtTitleCardID;

    String mCurrentPhotoPath;

    public String directory;
    /**
     * Request code for camera capture; gallery picks use the literal 2 in both galleryIntent and
     * onActivityResult, so those two values must stay in step.
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int CAMERA_REQUEST = 1888;
    LinearLayout btnTakePxCardID;
    Button btnNextVerifyProxy,btnBack_card_id;
    View view;
    Context context;
    private ImageView img_ID_card,img_info;
    private String photoName;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this fragment's own
     * request.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Both entries must be granted for allPermissionsGranted to return true.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
      // Any exception here is only printed, so the returned view may be left without some of its
      // views found or listeners set.
      try {
          view = inflater.inflate(R.layout.fragment_verify_proxy, container, false);
          context = getContext();
          img_ID_card = view.findViewById(R.id.img_ID_card);
          img_info = view.findViewById(R.id.img_info);
          btnNextVerifyProxy = view.findViewById(R.id.btnNextVerifyProxy);
          // setColor uses btnNextVerifyProxy, so the button must be found on the line above first.
          setColor();
          txtTakeCamera = view.findViewById(R.id.txtTakeCamera);
          btnTakePxCardID = view.findViewById(R.id.btnTakePxCardID);
          // The listeners and texts use txtTakeCamera and btnTakePxCardID, which must be found
          // before these two calls.
          setEventOnClick();
          setString();
      }catch (Exception e){
          e.printStackTrace();
      }
        return view;

    }

    /**
     * Uses the Thai text only when Login.Lang is exactly "TH" and English for any other value; the
     * defaults assigned first are the same as the else branches.
     */
    private void setString() {

        String Take = "Capture";
        if (Login.Lang.equals("TH"))
        {
            Take = "ถ่ายภาพ";
        }else
            {
                Take = "Capture";
            }
        txtTakeCamera.setText(Take);

        String next = "Next";
         if (Login.Lang.equals("TH"))
        {
            next = "ถัดไป";
        }else
            {
                next = "Next";
            }
        btnNextVerifyProxy.setText(next);

    }

    // The next button stays grey and disabled until an ID card image is chosen
    private void setColor() {
        // Tints the shared oval shape grey; onActivityResult later repaints the same shape green.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.grey));
        btnNextVerifyProxy.setBackground(drawable);
        btnNextVerifyProxy.setEnabled(false);
    }

    private void setEventOnClick() {

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUPEx();
            }
        });

        // Tapping the card image and tapping the capture row do the same thing: open the
        // camera/gallery chooser if both permissions are held, otherwise ask for them.
        img_ID_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allPermissionsGranted())
                {
                        popUpSelectImg(context);
                }
                else
                    {
                        // Requested through the fragment so the result comes back to this fragment.
                        requestPermissions(REQUIRED_PERMISSIONS,
                                REQUEST_CODE_PERMISSIONS);
                    }

            }
        });

        btnNextVerifyProxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-null result is copied, under the key img_card_id_proxy; the OTP
                // screen opens either way, and finishing the host activity keeps Back from
                // returning here.
                if (result != null)
                {
                    VerifyProxy.dicVerifyProxy.put("img_card_id_proxy",result);
                }
                Intent intent = new Intent(((Activity) context), VerifyOTPActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
            }
        });

        btnTakePxCardID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (allPermissionsGranted())
                {
                    popUpSelectImg(context);
                }
                else
                {
                    // After a grant, onRequestPermissionsResult opens the camera directly instead
                    // of this chooser.
                    requestPermissions(REQUIRED_PERMISSIONS,
                            REQUEST_CODE_PERMISSIONS);
                }

            }
        });
    }

    /**
     * Returns false at the first missing permission; for example, with CAMERA granted and
     * WRITE_EXTERNAL_STORAGE denied, the loop stops on the second entry and returns false.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }


    /**
     * Shows a cancelable dialog with a sample ID-card image. Unlike setString, the button is
     * English only when Login.Lang is "EN", so any other value gets the Thai label.
     */
    private void popUPEx() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_img);
        dialog.setCancelable(true);
        final Button btnStatusOK = dialog.findViewById(R.id.btnStatusOK);
        final ImageView imgStatusVerify = dialog.findViewById(R.id.imgStatusVerify);
        imgStatusVerify.setImageDrawable(getResources().getDrawable(R.drawable.personal_id_copy));
        btnStatusOK.setVisibility(View.VISIBLE);
        if (Login.Lang.equals("EN"))
        {
            btnStatusOK.setText("OK");
        }else
            {
                btnStatusOK.setText("ตกลง");
            }
        btnStatusOK.setOnClickListener(new View.OnClickListener() {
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
        // Only the first grant result, which belongs to CAMERA, is checked. If it is granted the
        // camera opens at once; a denial does nothing and the user can tap again.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            TakeCamera(context);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the preview and the Next button as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PHOTO) {
                // With EXTRA_OUTPUT set, the camera writes to the file from getPictureFile instead
                // of returning the image in data, so the bitmap is read back through
                // FN_Camera_Gallery.
                Bitmap bmp = FN_Camera_Gallery.getPicture();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                // Base64.DEFAULT wraps output lines every 76 characters; the decode below uses the
                // same flag, so the line breaks are accepted.
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                if (result != null) {
                    // The same string goes under two keys in two separate VerifyProxyAnathor maps.
                    VerifyProxyAnathor.dicVerifyProxyAnathor.put("img_card_id", result);
                    VerifyProxyAnathor.diclistImageProxyAnathor.put("personal_copy",result);
                }
                // The preview is decoded from the stored map value rather than from bmp, so it
                // shows the JPEG that was actually saved.
                byte[] decodedString = Base64.decode(VerifyProxyAnathor.dicVerifyProxyAnathor.get("img_card_id"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);
                Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.green_button));
                btnNextVerifyProxy.setBackground(drawable);
                btnNextVerifyProxy.setEnabled(true);
            } else if (requestCode == 2) {
                // For an ACTION_PICK result the chosen image's content Uri comes from data, which
                // is then turned into a bitmap through the content resolver.
                Uri selectedImage = data.getData();
                Bitmap bitmap = FN_Camera_Gallery.convertBitmap(selectedImage, context, context.getContentResolver());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                if (result != null) {
                    VerifyProxyAnathor.dicVerifyProxyAnathor.put("img_card_id", result);
                    VerifyProxyAnathor.diclistImageProxyAnathor.put("personal_copy",result);
                }
                byte[] decodedString = Base64.decode(VerifyProxyAnathor.dicVerifyProxyAnathor.get("img_card_id"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_ID_card.setImageBitmap(decodedByte);
                Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.green_button));
                btnNextVerifyProxy.setBackground(drawable);
                btnNextVerifyProxy.setEnabled(true);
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
    }

    /**
     * Opens a picker over images in external media storage; the result comes back to
     * onActivityResult with code 2.
     */
    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }


    /**
     * Labels are fixed in Thai whatever Login.Lang holds. Position 0 opens the camera, position 1
     * opens the gallery, and any other position is ignored.
     */
    public void popUpSelectImg(final Context context) {
        ArrayList<String> data = new ArrayList<>();
        data.add("กล้องถ่ายรูป");
        data.add("แกลอรี่");

        new ActionSheet(context, data)
                .setTitle("กรุณาเลือกรูปภาพ")
                .setCancelTitle("ยกเลิก")
                .setColorTitle(context.getResources().getColor(R.color.grayDark))
                .setColorTitleCancel(context.getResources().getColor(R.color.backgroundColor))
                .setColorData(context.getResources().getColor(R.color.backgroundColor))
                .create(new ActionSheetCallBack() {
            @Override
            public void data(String data, int Position) {
                switch (Position) {
                    case 0:
                        TakeCamera(context);
                        break;
                    case 1:
                        galleryIntent();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Does nothing when no installed app can handle image capture. If the target file cannot be
     * created, it shows a toast in the current language and does not start the camera.
     */
    public void TakeCamera(Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FN_Camera_Gallery.getPictureFile(context);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(context, Login.Lang.equals("TH") ? "ไม่สามารถสร้างไฟล์รูปภาพได้" : "Cannot create image file", Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app, otherwise
                // getUriForFile throws IllegalArgumentException; the content Uri lets the camera
                // app write into a private file.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.quaberen.agmegm",
                        photoFile);
                Log.d("DATA ", String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result is handled by the CAMERA_PHOTO branch of onActivityResult.
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }

}
