/*
 * Lets the user pick or take an identity photo, prepares it as a Base64 JPEG and sends it to a web
 * service for verification. The picker dialog checks runtime permissions, then launches the
 * gallery or camera. onActivityResult passes the returned image to convertBitmap or getPicture,
 * which shrink and rotate it, show it in imageView_Profile and store the encoded text in the
 * static result. onResume then sets canClick, which decides whether Upload sends result or reopens
 * the picker. The upload runs ConnectVerify on a worker thread, reading and writing static state
 * in Login and Main, and shows a popup chosen by the returned status.
 */
package com.quaberen.agmegm.Class;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Screen that turns a chosen picture into the static result text and uploads it with the account,
 * proxy and meeting ids copied from Login.
 */
public class ClassUploadImage extends AppCompatActivity {

    /**
     * Performs the single request in ConnectVerify through getWebService(context, code, payload).
     */
    WebService webService=new WebService();




    /**
     * Used both as startActivityForResult request codes and as requestPermissions codes, so both
     * callbacks can tell the camera path from the gallery path.
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;

    /**
     * Set by getPictureFile just before the camera is launched; getPicture reads the photo from it
     * after the camera returns, then deletes that file.
     */
    String mCurrentPhotoPath;

    ImageView img_person;
    public static String UpdateStatusVerify = "";
    TextView txt_pleaseupload,txt_present,toolbar_title;
    /**
     * Holds the fourth field of the service reply after an upload.
     */
    public static String Verify_ID;
    Button btnUpload;
    ImageView imageView_Profile,btnCamera,btnChoose;
    /**
     * These three are copied from Login when the activity object is constructed, so later changes
     * to the Login fields are not seen by this instance.
     */
    String acc = Login.account;
    String proxyID = Login.Proxy_id;
    String meeting_id = Login.meeting;
    /**
     * parts holds the reply split on "|"; CheckStatus is parts[1] and decides which popup
     * ConnectVerify shows.
     */
    String strRet,strLog,statusUpload,CheckStatus,parts[];
    /**
     * Base64 text of the last prepared JPEG; it is static, so it outlives this activity and is
     * shared by every instance.
     */
    public static String result = "";

    /**
     * Set in onResume: true once the preview no longer shows the camera placeholder, and read by
     * the Upload button.
     */
    boolean canClick;


    /**
     * A new dialog is built on each upload click; ConnectVerify dismisses it from the worker
     * thread.
     */
    private ProgressDialog progressBar;
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    private TextView updateProgressBar;

    boolean connected = false;

    public Context context;
    private static final String TAG = ClassUploadImage.class.getCanonicalName();



    Toolbar toolbar_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_upload_image);
        // Locks the screen to its current orientation, so turning the device does not recreate the
        // activity and drop the preview or the photo path held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Set true here and on both toolbar exits; only the success popup sets it to false before
        // finishing.
        Login.bCreateMain =true;

        btnUpload = findViewById(R.id.btnUpload);

        imageView_Profile = findViewById(R.id.imageView_Profile);

        img_person = findViewById(R.id.img_person);
        txt_pleaseupload =findViewById(R.id.txt_pleaseupload);

        // Color.parseColor throws IllegalArgumentException if Login.color is not a colour string
        // it understands, so this line relies on Login having set it.
        img_person.setBackgroundColor(Color.parseColor(Login.color));
        txt_present = findViewById(R.id.txt_present);
        toolbar_title = findViewById(R.id.toolbar_title);

        // Only "EN" selects the English strings; any other value, not only "TH", gets the Thai
        // ones.
        if(Login.Lang.equals("EN"))
        {
            txt_pleaseupload.setText(R.string.pleaseupload_en);
            txt_present.setText(R.string.str_preview);
            btnUpload.setText(R.string.Upload_verify);
            toolbar_title.setText(R.string.str_tbar_en);
        }
        else
        {
            txt_pleaseupload.setText(R.string.pleaseupload_th);
            txt_present.setText(R.string.str_preview_th);
            btnUpload.setText(R.string.Upload_verify_th);
            toolbar_title.setText(R.string.str_tbar_th);
        }



        toolbar_verify = findViewById(R.id.toolbar_verify);
        setSupportActionBar(toolbar_verify);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // An empty title leaves toolbar_title as the only visible heading text.
            getSupportActionBar().setTitle("");
        }

        toolbar_verify.setBackgroundColor(Color.parseColor(Login.color));
        toolbar_verify.setNavigationIcon(R.drawable.icon_arrow_back_white);

        // The arrow only finishes; a tap anywhere else on the toolbar also sets Main.changeMenu to
        // "0" (not this class's own changeMenu) before finishing.
        toolbar_verify.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login.bCreateMain =true;
                finish();
            }
        });


        toolbar_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login.bCreateMain =true;
                Main.changeMenu= "0";
               finish();
            }
        });


        // The how-to dialog opens on every create; the ic_question menu item shows it again.
        PopUPPreview();
        // Tapping the image area always opens the picker, whether or not a photo was already
        // chosen.
        LinearLayout linearLayout = findViewById(R.id.LinaerImage);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassUploadImage.this.showPictureDialog();
            }
        });


        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canClick false means the placeholder is still shown, so Upload opens the picker
                // instead of sending anything.
                if (canClick)
                {
                    if (result != null) {

                        // Made non-cancelable so the user cannot leave the dialog while the
                        // request is running; only ConnectVerify or the catch below closes it.
                        progressBar = new ProgressDialog(ClassUploadImage.this);
                        progressBar.setMessage("Please wait data is uploading...");
                        progressBar.setCancelable(false);
                        progressBar.show();
                        // The web request runs off the main thread, because network calls on the
                        // main thread throw NetworkOnMainThreadException. ConnectVerify's branches,
                        // or the catch below on failure, dismiss the non-cancelable dialog.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try{
                                    ConnectVerify(acc,proxyID,meeting_id,"");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception from ConnectVerify, including a short service
                                    // reply, ends here, so the dialog closes without a result
                                    // popup.
                                    progressBar.dismiss();
                                }

                            };
                        }.start();


                    }
                }
                else
                {
                    ClassUploadImage.this.showPictureDialog();
                }
            }
        });

    }

    /**
     * Name of the temporary camera file made by getPictureFile.
     */
    private String photoName;

    /**
     * Item 0 opens the gallery and item 1 the camera. On Android 6.0 and later the matching
     * runtime permission is checked first; if it is missing it is requested with the same request
     * code, and onRequestPermissionsResult resumes that action once it is granted. Older versions
     * grant permissions at install time, so the action starts at once.
     */
    public void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        if (Login.Lang.equals("TH"))
        {
            pictureDialog.setTitle("ตัวเลือกภาพ");
        }
        else if (Login.Lang.equals("EN"))
        {
            pictureDialog.setTitle("Select Action");
        }

        // Titles and items are set only for exactly "TH" or "EN"; any other language value shows a
        // dialog with no title and an empty list.
        String[] pictureDialogItems = new String[]{};

        if (Login.Lang.equals("TH"))
        {
            pictureDialogItems = new String[]{
                    "เลือกภาพจากแกลอรี่",
                    "ถ่ายภาพจากกล้อง"};
        }
        else if (Login.Lang.equals("EN"))
        {
            pictureDialogItems = new String[]{
                    "Select photo from gallery",
                    "Capture photo from camera"};
        }


        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                {
                                    if(checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, ClassUploadImage.this))
                                    {
                                        galleryIntent();
                                    }
                                    else {
                                        ActivityCompat.requestPermissions(ClassUploadImage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_PICTURE);
                                    }
                                }
                                else
                                {
                                    galleryIntent();
                                }
                                break;
                            case 1:
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                {
                                    if(checkPermission(Manifest.permission.CAMERA, ClassUploadImage.this))
                                    {
                                        dispatchTakePictureIntent();
                                    }
                                    else {
                                        ActivityCompat.requestPermissions(ClassUploadImage.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PHOTO);
                                    }
                                }
                                else {
                                    dispatchTakePictureIntent();
                                }
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * The home id finishes the screen; ic_question reopens the how-to dialog and then still falls
     * through to the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.ic_question) {
            PopUPPreview();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Static flag read when the options menu is built: "1" inflates menu_doc, and any other value
     * inflates manu_takephoto.
     */
    public static String changeMenu = "";
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (changeMenu.equals("1")) {
            getMenuInflater().inflate(R.menu.menu_doc, menu);
        } else {
            getMenuInflater().inflate(R.menu.manu_takephoto, menu);
        }
        return true;
    }


    /**
     * ACTION_PICK on the external images collection returns a content Uri in data.getData(), which
     * onActivityResult hands to convertBitmap under SELECT_PICTURE.
     */
    public void galleryIntent()
    {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);
    }




    /**
     * Creates an empty file in the app's own Pictures folder and records its name and absolute
     * path, which the camera path needs later.
     */
    private File getPictureFile() throws IOException {

        // The prefix is "AGM_" plus a 14-digit yyyyMMddHHmmss stamp; createTempFile adds random
        // digits after it, so two calls in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "AGM_" +timeStamp;
        File mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File tempFile = File.createTempFile(imageFileName, ".jpg", mediaStorageDir);
        photoName = tempFile.getName();
        mCurrentPhotoPath = tempFile.getAbsolutePath();
        return tempFile;
    }

    /**
     * Runs on the upload worker thread. If Login.StatusVerify is already "W" the service is not
     * called and the user is told an upload is pending. Otherwise it checks connectivity through
     * Main, sends the request, and picks the popup from the reply status. Each popup is opened
     * from the progress dialog's dismiss listener, so it runs on the main thread after the dialog
     * closes.
     */
    private void ConnectVerify(String acc, String proxy_id, String meeting_id, String user_pass) {

        // "W" is stored by a successful upload here or by the success popup, so a second upload
        // attempt in the same session lands in this branch.
        if (Login.StatusVerify.equals("W")) {
            if (progressBar.isShowing())
            {
                // dismiss() called from this worker thread is posted to the main thread, so the
                // listener is set before dismiss() is called.
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        PopUPWarning();
                    }
                });
                progressBar.dismiss();
            }


        } else {
            // Main.connected is read right after this check and set back to false once used, so
            // the next check starts from false.
            Main.connectionAvailable(this);
            if (Main.connected) {
                Main.connected = false;
                if (result != null) {

                    // The payload is account|proxy|meeting|Base64 under code "40054"; the Base64
                    // alphabet has no "|", so the image text cannot break the field split below.
                    strRet = webService.getWebService(this, "40054", acc.trim() + "|" + proxy_id.trim() + "|" + meeting_id.trim() + "|" + result);
                    StringTokenizer tk = new StringTokenizer(strRet, "|");
                    tk.nextToken();
                    // Example: the reply "x|W|y|17" gives CheckStatus "W" and Verify_ID "17"; a
                    // reply with fewer than four fields throws ArrayIndexOutOfBoundsException,
                    // which the thread's catch handles.
                    parts = strRet.split("\\|");
                    CheckStatus = parts[1];
                    Verify_ID = parts[3];
                }
                // Only "W" and "LogError" get a result popup; any other status only closes the dialog.
                if (CheckStatus.equals("W")) {
                    // Marks the verification as pending for the rest of the app and gives Main its
                    // status detail text.
                    Login.StatusVerify = CheckStatus;
                    Main.StatusDetailVerify = "อยู่ระหว่างดำเนินการ";

                    if (progressBar.isShowing())
                    {
                        // Connectivity is checked again once the dialog closes: if offline, Main's
                        // check-network popup is shown instead of the success popup.
                        progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                Main.connectionAvailable(ClassUploadImage.this);
                                if (!Main.connected){
                                    Main.PopUPChecknet(ClassUploadImage.this);
                                }
                                else{
                                    Main.connected =false;
                                    ClassUploadImage.this.PopUPUploadSuccessFul();
                                }
                            }
                        });
                        progressBar.dismiss();
                    }


                } else if (CheckStatus.equals("LogError")) {

                    // A "LogError" status shows the error popup, again only if the network is
                    // still available.
                    if (progressBar.isShowing())
                    {
                        progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                Main.connectionAvailable(ClassUploadImage.this);
                                if (!Main.connected){
                                    Main.PopUPChecknet(ClassUploadImage.this);
                                }
                                else{
                                    Main.connected =false;
                                    ClassUploadImage.this.PopUPError();
                                }
                            }
                        });
                        progressBar.dismiss();
                    }



                } else {
                    // For any other status the dialog just closes and the user stays on this
                    // screen with the same picture.
                    progressBar.dismiss();
                }

            } else {

                // When no connection is found, the dialog closes and the check-network popup is
                // shown if the network is still down.
                if (progressBar.isShowing())
                {
                    progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            Main.connectionAvailable(ClassUploadImage.this);
                            if (!Main.connected){
                                Main.PopUPChecknet(ClassUploadImage.this);
                            }
                        }
                    });
                    progressBar.dismiss();
                }

            }
        }
    }


    /**
     * Builds the how-to dialog from custom_preview_idcard; its title, text and Skip label are
     * English only for "EN" and Thai for any other value, and Skip just dismisses it.
     */
    public void PopUPPreview() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_preview_idcard);

        String strTitle;
        if(Login.Lang.equals("EN")) {
            strTitle = "How to take photo for verify ?";
        }
        else {
            strTitle = "วิธีการถ่ายรูปเพื่อยืนยันตัวตน";
        }

        String strSubTitle;
        if(Login.Lang.equals("EN")) {
            strSubTitle = "Photograph straight face. Hold id card show the front of the card. To see detail.";
        }
        else {
            strSubTitle = "ถ่ายรูปหน้าตรง ถือบัตรประชาชน โดยแสดงด้านหน้าของบัตรให้เห็นรายละเอียดอย่างชัดเจน";
        }

        TextView text = dialog.findViewById(R.id.txtTitleTake);
        text.setText(strTitle);
        ImageView image = dialog.findViewById(R.id.imageTake);
        image.setImageResource(R.drawable.howtake);
        TextView txtDetail = dialog.findViewById(R.id.txtDetailTake);
        txtDetail.setText(strSubTitle);

        Button dialogSkipButton =  dialog.findViewById(R.id.btnSkipTake);

        if(Login.Lang.equals("EN")) {
            dialogSkipButton.setText("Skip");
        }
        else {
            dialogSkipButton.setText("ข้าม");
        }

        dialogSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Cannot be cancelled with Back, so its button is the only way out; that button records status
     * "W", sets bCreateMain false and finishes the activity.
     */
    public void PopUPUploadSuccessFul() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup_upload);
        dialog.setCancelable(false);

        ImageView image = dialog.findViewById(R.id.imgUpSuccess);
        image.setImageResource(R.drawable.successful);
        TextView textNote = (TextView) dialog.findViewById(R.id.txtUpSuccess);
        textNote.setText("Upload Successful");
        Button dialogButton = (Button) dialog.findViewById(R.id.btnUpSuccess);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Login.bCreateMain =false;
                Login.StatusVerify = "W";
                dialog.cancel();
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Error dialog whose message ends with the contact_help_online string; OK finishes the
     * activity.
     */
    public void PopUPError()  {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("แจ้งเตือน");
        builder.setIcon(R.drawable.about_me);
        builder.setMessage("มีข้อผิดพลาด กรุณาติดต่อสอบถาม เพื่อแจ้งดำเนินการแก้ไขได้ที่ "+getResources().getString(R.string.contact_help_online));
        builder.setPositiveButton("OK",new
                DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown when a verification is already pending; OK finishes the activity without uploading.
     */
    public void PopUPWarning()  {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("แจ้งเตือน");
        builder.setIcon(R.drawable.about_me);
        builder.setMessage("ไม่สามารถอัพโหลดได้ เนื่องจากอยู่ในสถานะ กำลังรอดำเนินการ");
        builder.setPositiveButton("OK",new
                DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Starts the camera app with an output Uri, so the full-size photo is written to the temporary
     * file instead of being returned in the result Intent.
     */
    private void dispatchTakePictureIntent() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app that handles ACTION_IMAGE_CAPTURE, nothing is launched and the user gets no
        // message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            // If the file cannot be created the IOException is swallowed and photoFile stays null,
            // so the camera is not launched.
            try {
                photoFile = getPictureFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority, covering this folder, is declared in the manifest.
                Uri photoURI = FileProvider.getUriForFile(this, "com.quaberen.agmegm", photoFile);

                Log.d("DATA ", String.valueOf(photoURI));

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }

    /**
     * Decodes the photo at mCurrentPhotoPath with an inSampleSize taken from its smaller side,
     * encodes that bitmap into result, then shows a copy rotated by its EXIF orientation.
     */
    private void setPic() {
        // Get the dimensions of the View
        int targetW = imageView_Profile.getWidth();
        int targetH = imageView_Profile.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap, so the real decode follows.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW, photoH);

        // Decode the image file into a Bitmap
        bmOptions.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, and each decoded side is
        // divided by that value.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;



        // result here holds the unrotated bitmap, while the preview below shows the rotated one.
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArr = baos.toByteArray();
        result = Base64.encodeToString(byteArr, Base64.DEFAULT);

        int getOrientation = getImageOrientation(mCurrentPhotoPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(getOrientation);

        Bitmap rotatedCapture = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        imageView_Profile.setImageBitmap(rotatedCapture);

    }


    /**
     * Scales the longer side down to 1000 px, keeping the aspect ratio. For example, 4000x3000
     * gives xScale 4.0, so the result is 1000x750. Square images are never resized, whatever their
     * size. The JPEG is encoded after rotation, so it shows the way the preview does.
     */
    public Bitmap convertBitmap(Uri selectedPath, Context applicationContext, ContentResolver contentResolver) {

        Bitmap b = null;
        try {
            // getBitmap decodes the image at full resolution; an IOException leaves b null, so the
            // method returns null and result is left unchanged.
            b = MediaStore.Images.Media.getBitmap(contentResolver, selectedPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (b == null) {
            return null;
        }

        // bitmap_size and bounding are both 1000, so the scale factor always maps the longer side
        // to exactly 1000.
        int bitmap_size = 1000; // image_size

        int width = b.getWidth();
        int height = b.getHeight();
        int bounding = 1000;

        boolean isResize = false;

        // Determine how much to scale down the image
        if (width > height) {
            if (width>bounding) {
                float xScale = ((float) width) / bitmap_size;
                height = Math.round(((float) height) / xScale);
                width = bounding;
                isResize = true;
            }
        } else if (width < height) {
            // Portrait example: 3000x4000 gives xScale 4.0, so width becomes 750 and height 1000.
            if (height>bounding) {
                float xScale = ((float) height) / bitmap_size;
                width = Math.round(((float) width) / xScale);
                height = bounding;
                isResize = true;
            }
        }


        // Without a resize the original bitmap is used as is, including every square image.
        Bitmap resized = b;
        if (isResize)
        {
            resized = Bitmap.createScaledBitmap(b, width, height, true);
        }

        // The EXIF rotation is read from the file path behind the content Uri; a null path yields
        // 0 degrees.
        int getOrientation = getImageOrientation(getRealPathFromURI(selectedPath));

        Matrix matrix = new Matrix();
        matrix.postRotate(getOrientation);
        // A 90 or 270 degree rotation swaps the sides, so a 1000x750 image becomes 750x1000.
        Bitmap rotatedCapture = Bitmap.createBitmap(resized,0,0,resized.getWidth(),resized.getHeight(),matrix,true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedCapture.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArr = baos.toByteArray();

        // Replaces whatever result held, so only the last picture chosen is uploaded.
        result = Base64.encodeToString(byteArr, Base64.DEFAULT);

        imageView_Profile.setImageBitmap(rotatedCapture);

        return rotatedCapture;
    }

    /**
     * Looks up the MediaStore DATA column, which holds a file path, and returns it from the first
     * row of an activity-managed cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }




    /**
     * Converts the EXIF orientation tag into degrees for Matrix.postRotate.
     */
    private int getImageOrientation(String imageAbsolutePath){
        int rotate = 0;
        if (imageAbsolutePath == null) {
            return rotate;
        }
        try {

            File imageFile = new File(imageAbsolutePath);
            ExifInterface exif = null;
            exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            // Only the three pure rotations are mapped; normal, a missing tag and the mirrored
            // orientations all give 0.
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file or EXIF block is logged, and 0 degrees is returned.
            e.printStackTrace();
        }
         return rotate;
    }


    /**
     * Any result other than RESULT_OK, including a cancelled picker or camera, only shows a toast.
     * onResume runs after this method and recomputes canClick from the new preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == CAMERA_PHOTO)
            {
                // getPicture reads the camera file, fills result and the preview, and deletes the
                // temporary file.
                Bitmap bmp = getPicture();
                // Two photos taken in the same minute get the same name, so the second overwrites
                // the first copy.
                String timeStamp = new SimpleDateFormat("yyMMdd_HH.mm").format(new Date());
                savePictureToStorage(bmp,Login.account+"_"+timeStamp+".jpg");
            }
            else if (requestCode == SELECT_PICTURE)
            {
                // On SELECT_PICTURE the picked image's content Uri is passed to convertBitmap,
                // which builds the preview and result.
                Uri selectedImageUri = data.getData();

                 convertBitmap(selectedImageUri,getApplicationContext(),getContentResolver());


            }


        }
        else
        {
            Toast.makeText(this, "You haven't picked Image",Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Writes the bitmap as a quality-100 JPEG into the AGM folder under the app's own DCIM folder.
     * It returns false if the file cannot be opened or the stream cannot be flushed and closed.
     */
    public boolean savePictureToStorage(Bitmap bitmap, String fileName)
    {
        try
        {
            File file = getExternalFilesDir(Environment.DIRECTORY_DCIM);
            // Also records the folder path, with a trailing slash, in the directory field.
            directory = file.getAbsolutePath() + "/AGM/";
            File dir = new File(directory);
            if (!dir.exists()) {
                // mkdir makes only the last level; getExternalFilesDir has already created its
                // parent.
                dir.mkdir();
            }


            File outFile = new File(directory, fileName);
            // FileOutputStream replaces any existing file with the same name.
            FileOutputStream outputStream = new FileOutputStream(outFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Folder of the last savePictureToStorage call, ending in "/".
     */
    public String directory ;


    /**
     * Decodes the camera photo at full size, scales its longer side to 1000 px, rotates it by its
     * EXIF tag, then shows it and stores its Base64 JPEG in result.
     */
    public Bitmap getPicture() {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // This bounds-only pass supplies the original sizes that the scaling below uses.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmpFactoryOptions);
        int photoWidth = bmpFactoryOptions.outWidth;
        int photoHeight = bmpFactoryOptions.outHeight;

        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inPurgeable = true;

        // The full-resolution decode happens before scaling, so memory use follows the camera's
        // image size.
        Bitmap resized = BitmapFactory.decodeFile(mCurrentPhotoPath, bmpFactoryOptions);

        int bitmap_size = 1000; // image_size

        int width = photoWidth;
        int height = photoHeight;
        int bounding = 1000;

        boolean isResize = false;

        // Determine how much to scale down the image
        if (width > height) {
            if (width>bounding) {
                // Landscape example: 4000x3000 gives xScale 4.0, so height becomes 750 and width
                // 1000; a square image is not scaled.
                float xScale = ((float) width) / bitmap_size;
                height = Math.round(((float) height) / xScale);
                width = bounding;
                isResize = true;
            }
        } else if (width < height) {
            if (height>bounding) {
                float xScale = ((float) height) / bitmap_size;
                width = Math.round(((float) width) / xScale);
                height = bounding;
                isResize = true;
            }
        }


        if (isResize)
        {
            resized = Bitmap.createScaledBitmap(resized, width, height, true);
        }


        // Rotation is read from the file before the file is deleted below, since the EXIF data is
        // in that file.
        int getOrientation = getImageOrientation(mCurrentPhotoPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(getOrientation);

        Bitmap rotatedCapture = Bitmap.createBitmap(resized,0,0,resized.getWidth(),resized.getHeight(),matrix,true);
        imageView_Profile.setImageBitmap(rotatedCapture);


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedCapture.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArr = baos.toByteArray();

        // Encoded after rotation, so the uploaded image is oriented the same way as the preview.
        result = Base64.encodeToString(byteArr, Base64.DEFAULT);


        // The temporary camera file is no longer needed
        File fdelete = new File(mCurrentPhotoPath);
        // Once the file is deleted, mCurrentPhotoPath no longer names an existing file until the
        // next getPictureFile call.
        if (fdelete.exists()) {
            fdelete.delete();
        }


        return rotatedCapture;
    }


    /**
     * Returns true only when the permission is currently granted to this app.
     */
    public static boolean checkPermission(final String permission, final Context context)
    {
        int res = ContextCompat.checkSelfPermission(context, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The request code tells which action asked for the permission, and that action is started
     * again only when the first result is granted; a denial does nothing and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as after an interrupted request, counts as not granted.
        if(requestCode == CAMERA_PHOTO){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                dispatchTakePictureIntent();
            }
        }

        if(requestCode == SELECT_PICTURE){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                galleryIntent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drawables loaded from the same resource share one ConstantState, so an equal state means
        // the preview still shows the take_camera placeholder and no picture has been chosen.
        if (imageView_Profile.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.take_camera).getConstantState())
        {
            canClick = false;
        }
        else{
            canClick = true;
        }

    }
}
