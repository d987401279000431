/*
 * Lets the user take or pick a photo of their face holding an ID card, previews it, and uploads it
 * for identity verification. A camera shot or gallery pick is scaled so its longer side is at most
 * 700 px, turned upright from its EXIF orientation and kept as a Base64 JPEG in the static result
 * field. The upload button sends account, proxy id, meeting id and that string to web service code
 * "40054" on a worker thread, then shows a success, error or connection dialog from the
 * pipe-separated reply. The static context is set in onAttach and used by every dialog and by the
 * static RemoveFragment, so the fragment must be attached before anything else runs. A
 * verification already in status "W" blocks a new upload.
 */
package com.quaberen.agmegm.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.main.Verify;
import com.quaberen.agmegm.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Fragment_UploadImage extends Fragment {
    /**
     * Client used only by ConnectVerify to send the verification request.
     */
    WebService webService = new WebService();
    /**
     * Static, so it holds the last attached activity and is shared with the static RemoveFragment;
     * onAttach sets it.
     */
    static FragmentActivity context;
    public static String UpdateStatusVerify = "", Verify_ID;
    /**
     * Each request code is passed both to startActivityForResult and to requestPermissions, so
     * onActivityResult and onRequestPermissionsResult branch on the same two values.
     */
    private static final int CAMERA_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    ImageView imageView_Profile, btnChoose, btnCamera, img_person;
    Toolbar toolbar_verify;
    TextView toolbar_title;
    Button btnUpload;
    /**
     * Absolute path of the temp file the camera writes into; set by getPictureFile and read by
     * getPicture and the EXIF lookup.
     */
    String mCurrentPhotoPath;
    private String photoName;
    private ProgressDialog progressBar;
    private TextView updateProgressBar;
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    /**
     * canClick is set in onResume: false while the preview still shows the placeholder picture,
     * true once a photo has replaced it.
     */
    boolean connected = false, canClick;
    String strRet, strLog, CheckStatus, statusUpload;
    /**
     * These are read from Login's static fields when the fragment is constructed, so later changes
     * to those fields do not reach this instance.
     */
    String acc = Login.account, proxyID = Login.Proxy_id, meeting_id = Login.meeting;
    /**
     * The web service reply split on "|", filled by ConnectVerify.
     */
    String[] parts;
    /**
     * Base64 text of the last chosen or captured JPEG, written by convertBitmap and getPicture and
     * sent by ConnectVerify; static, so it outlives this fragment instance.
     */
    public static String result = "";
    public static String changeMenu = "";
    /**
     * Folder for the saved camera copy, set by savePictureToStorage.
     */
    public String directory;
    TextView txt_pleaseupload, txt_present;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The body runs inside one try block, so any failure while wiring views is only logged and
        // the inflated view is still returned.
        View v = inflater.inflate(R.layout.fragment_uploadimage, container, false);

        try {
            // Uses the static context, which onAttach sets before this runs.
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            // onResume finishes the activity while this flag is true, so it is cleared here to
            // keep the screen open; the success button and the toolbar click set it back.
            Login.bCreateMain = false;


            btnUpload = (Button) v.findViewById(R.id.btnUpload);
            imageView_Profile = (ImageView) v.findViewById(R.id.imageView_Profile);

            img_person = (ImageView) v.findViewById(R.id.img_person);
            txt_pleaseupload = (TextView) v.findViewById(R.id.txt_pleaseupload);
            img_person.setBackgroundColor(Color.parseColor(Main.color));
            txt_present = (TextView) v.findViewById(R.id.txt_present);
            toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
            // Any language other than "EN" gets the Thai texts.
            if (Login.Lang.equals("EN")) {
                txt_pleaseupload.setText(R.string.pleaseupload_en);
                txt_present.setText(R.string.str_preview);
                btnUpload.setText(R.string.Upload_verify);
                toolbar_title.setText(R.string.str_tbar_en);

            } else {
                txt_pleaseupload.setText(R.string.pleaseupload_th);
                txt_present.setText(R.string.str_preview_th);
                btnUpload.setText(R.string.Upload_verify_th);
                toolbar_title.setText(R.string.str_tbar_th);
            }

            // Becoming the support action bar routes the back arrow to onOptionsItemSelected as
            // android.R.id.home.
            toolbar_verify = (Toolbar) v.findViewById(R.id.toolbar_verify);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_verify);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            toolbar_verify.setBackgroundColor(Color.parseColor(Main.color));
            toolbar_verify.setNavigationIcon(R.drawable.icon_arrow_back_white);
            // A tap on the toolbar itself closes the fragment, resets Main's menu to "0", sets
            // bCreateMain and finishes the activity.
            toolbar_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoveFragment();
                    Login.bCreateMain = true;
                    Main.changeMenu = "0";
                    context.finish();
                }
            });

            // The how-to-photograph dialog is shown each time the view is created.
            PopUPPreview();

            // Tapping the image area opens the gallery or camera chooser.
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.LinaerImage);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureDialog();
                }
            });
            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a photo has replaced the placeholder, the upload button opens the
                    // chooser instead of uploading.
                    if (canClick) {
                        if (result != null) {
                            // A non-cancelable wait dialog blocks the screen until ConnectVerify
                            // dismisses it.
                            progressBar = new ProgressDialog(context);
                            progressBar.setMessage("Please wait data is uploading...");
                            progressBar.setCancelable(false);
                            progressBar.show();
                            // The web service call blocks, so it runs off the UI thread. A
                            // failure closes the wait and shows the error.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // The image argument is an empty string; the picture
                                        // itself goes from the static result field.
                                        ConnectVerify(acc, proxyID, meeting_id, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        context.runOnUiThread(() -> { progressBar.dismiss(); PopUPError(); });
                                    }
                                }
                            }.start();
                        }
                    } else {
                        showPictureDialog();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Fragment Upload Image");
        }
        return v;
    }

    /**
     * Static, so it works from the shared context field: if a fragment sits in the
     * fragment_uploadImage container it is removed and Main's video state is reset through a click
     * on Main.callCloseAndMin. Any exception is only logged.
     */
    public static void RemoveFragment() {
        try {
            FragmentManager fragmentManager = context.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_uploadImage);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
                Main.closeVideo = false;
                Main.callCloseAndMin.performClick();
                Main.myItemShouldBeEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Fragment Report RemoveFragment");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so every later method and dialog can use it.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Builds the source chooser: index 0 opens the gallery, index 1 the camera, each asking for
     * its runtime permission first on Android 6.0 and later.
     */
    public void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(context);
        // Title and items are set only for "TH" or "EN"; any other language leaves an untitled
        // dialog with an empty list.
        if (Login.Lang.equals("TH")) {
            pictureDialog.setTitle("ตัวเลือกภาพ");
        } else if (Login.Lang.equals("EN")) {
            pictureDialog.setTitle("Select Action");
        }
        String[] pictureDialogItems = new String[0];
        if (Login.Lang.equals("TH")) {
            pictureDialogItems = new String[]{
                    "เลือกภาพจากแกลอรี่",
                    "ถ่ายภาพจากกล้อง"};
        } else if (Login.Lang.equals("EN")) {
            pictureDialogItems = new String[]{
                    "Select photo from gallery",
                    "Capture photo from camera"};
        }
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    boolean gallery = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context);
                                    if (gallery) {
                                        galleryIntent();
                                    } else {
                                        // The request code matches the action, so a grant in
                                        // onRequestPermissionsResult starts the gallery without a
                                        // second tap.
                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_PICTURE);
                                    }
                                } else {
                                    galleryIntent();
                                }
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    boolean b = checkPermission(Manifest.permission.CAMERA, context);
                                    if (b) {
                                        dispatchTakePictureIntent();
                                    } else {
                                        // A grant for this code makes onRequestPermissionsResult
                                        // start the camera.
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PHOTO);
                                    }
                                } else {
                                    dispatchTakePictureIntent();
                                }
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Main.changeMenu "1" selects the document menu; any other value selects the photo menu.
        if (Main.changeMenu.equals("1")) {
            inflater.inflate(R.menu.menu_doc, menu);
        } else {
            inflater.inflate(R.menu.manu_takephoto, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.ic_question:
                break;
            case android.R.id.home:
                context.finish();
                break;
            default:
                return false;
        }
        PopUPPreview();
        return true;
    }

    /**
     * The picked image comes back to onActivityResult under SELECT_PICTURE as a content URI in the
     * intent data.
     */
    public void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, SELECT_PICTURE);
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder named "AGM_" plus a 14-digit
     * timestamp; createTempFile adds its own random part, so two shots in the same second still
     * get different files.
     */
    private File getPictureFile() throws IOException {
        String timeState = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "AGM_" + timeState;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", dir);
        photoName = imageFile.getName();
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Runs on the upload worker thread. When Login.StatusVerify is already "W" nothing is sent and
     * the dismiss listener shows the warning; otherwise connectivity is checked first.
     */
    private void ConnectVerify(String acc, String proxyID, String meeting_id, String image) {
        if (Login.StatusVerify.equals("W")){
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PopUPWarning();
                    }
                });
            }
        }else {
            // Sets Main.connected; it is reset to false after each use so the next check starts
            // from a fresh result.
            Main.connectionAvailable(context);
            if (Main.connected) {
                Main.connected = false;
                if (result != null) {
                    // The payload is four pipe-joined fields, e.g. "acc1|p7|m3|<base64>", sent
                    // under service code "40054".
                    strRet = webService.getWebService(Verify.context, "40054", acc.trim() + "|" + proxyID.trim() + "|" + meeting_id.trim() + "|" + result);
                    StringTokenizer st = new StringTokenizer(strRet, "|");
                    st.nextToken();
                    String delimiter = "\\|";
                    // A reply such as "a|W|b|57" splits into four elements, giving status "W" and
                    // id "57"; fewer than four elements would throw, which the worker thread
                    // catches and turns into the error dialog.
                    String[] temp = strRet.split(delimiter);
                    parts = temp;
                    // Response: [1] verify status, [3] verify id
                    CheckStatus = parts[1];
                    Verify_ID = parts[3];
                }
                // "W" leads to the success dialog and any other status to the error dialog.
                if (CheckStatus.equals("W")) {
                    // Recording "W" makes any later upload attempt go through the pending branch
                    // at the top of this method.
                    Login.StatusVerify = CheckStatus;
                    Main.StatusDetailVerify = "อยู่ระหว่างดำเนินการ";
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                        progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Connectivity is checked again on dismiss, so a lost network
                                // shows Main's check-network popup instead of the result.
                                Main.connectionAvailable(context);
                                if (!Main.connected) {
                                    Main.PopUPChecknet(context);
                                } else {
                                    Main.connected = false;
                                    PopUPUploadSuccessFul();
                                }
                            }
                        });
                    }
                } else {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                        progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Main.connectionAvailable(context);
                                if (!Main.connected) {
                                    Main.PopUPChecknet(context);
                                } else {
                                    Main.connected = false;
                                    PopUPError();
                                }
                            }
                        });
                    }
                }
            } else {
                // With no network the only outcome is Main's check-network popup, shown once the
                // wait dialog closes.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                    progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Main.connectionAvailable(context);
                            if (!Main.connected) {
                                Main.PopUPChecknet(context);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the instruction dialog with a sample picture; texts are English for "EN" and Thai
     * otherwise, and Skip only closes it.
     */
    public void PopUPPreview() {
        final Dialog PopUPPreviewdialog = new Dialog(context);
        PopUPPreviewdialog.setContentView(R.layout.custom_preview_idcard);

        String title = "", detail = "";
        if (Login.Lang.equals("EN")) {
            title = "How to take photo for verify ?";
            detail = "Photograph straight face. Hold id card show the front of the card. To see detail.";
        }else {
            title = "วิธีการถ่ายรูปเพื่อยืนยันตัวตน";
            detail = "ถ่ายรูปหน้าตรง ถือบัตรประชาชน โดยแสดงด้านหน้าของบัตรให้เห็นรายละเอียดอย่างชัดเจน";
        }

        TextView txtTitleTake = (TextView) PopUPPreviewdialog.findViewById(R.id.txtTitleTake);
        txtTitleTake.setText(title);

        ImageView imageTake = (ImageView) PopUPPreviewdialog.findViewById(R.id.imageTake);
        imageTake.setImageResource(R.drawable.howtake);

        TextView txtDetailTake = (TextView) PopUPPreviewdialog.findViewById(R.id.txtDetailTake);
        txtDetailTake.setText(detail);

        Button btnSkipTake = (Button) PopUPPreviewdialog.findViewById(R.id.btnSkipTake);
        if (Login.Lang.equals("EN")) {
            btnSkipTake.setText("Skip");
        }else {
            btnSkipTake.setText("ข้าม");
        }
        btnSkipTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUPPreviewdialog.dismiss();
            }
        });
        PopUPPreviewdialog.show();
    }

    /**
     * Cannot be cancelled, so its button is the only exit: it sets bCreateMain and finishes the
     * activity.
     */
    public void PopUPUploadSuccessFul() {
        final Dialog PopUPUploadSuccessFuldialog = new Dialog(context);
        PopUPUploadSuccessFuldialog.setContentView(R.layout.custom_popup_upload);
        PopUPUploadSuccessFuldialog.setCancelable(false);

        ImageView imgUpSuccess = (ImageView) PopUPUploadSuccessFuldialog.findViewById(R.id.imgUpSuccess);
        imgUpSuccess.setImageResource(R.drawable.successful);

        TextView txtUpSuccess = (TextView) PopUPUploadSuccessFuldialog.findViewById(R.id.txtUpSuccess);
        txtUpSuccess.setText("Upload Successful");


        Button btnUpSuccess = (Button) PopUPUploadSuccessFuldialog.findViewById(R.id.btnUpSuccess);

        btnUpSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login.bCreateMain = true;
                context.finish();
            }
        });
        PopUPUploadSuccessFuldialog.show();
    }

    /**
     * The message ends with the contact_help_online string; OK finishes the activity.
     */
    public void PopUPError() {
        final AlertDialog.Builder bulider = new AlertDialog.Builder(context);
        bulider.setTitle("แจ้งเตือน");
        bulider.setIcon(R.drawable.about_me);
        bulider.setMessage("มีข้อผิดพลาด กรุณาติดต่อสอบถาม เพื่อแจ้งดำเนินการแก้ไขได้ที่ " + getResources().getString(R.string.contact_help_online));
        bulider.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                context.finish();
            }
        });
        AlertDialog alert = bulider.create();
        alert.show();
    }

    /**
     * Shown when a verification is already pending; OK finishes the activity.
     */
    public void PopUPWarning() {
        final AlertDialog.Builder bulider = new AlertDialog.Builder(context);
        bulider.setTitle("แจ้งเตือน");
        bulider.setIcon(R.drawable.about_me);
        bulider.setMessage("ไม่สามารถอัพโหลดได้ เนื่องจากอยู่ในสถานะ กำลังรอดำเนินการ");
        bulider.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                context.finish();
            }
        });
        AlertDialog alert = bulider.create();
        alert.show();
    }

    /**
     * Launches the camera only if an app can handle the capture intent and the target file was
     * created; an IOException leaves photoFile null and nothing starts.
     */
    private void dispatchTakePictureIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = getPictureFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority must match the FileProvider declared for the app; the camera
                // writes the full-size image to this URI rather than returning it in the intent.
                Uri photoUri = FileProvider.getUriForFile(context, "com.quaberen.agmegm", photoFile);
                Log.d("DATA ", String.valueOf(photoUri));
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(pictureIntent, CAMERA_PHOTO);
            }
        }
    }

    private void setPic() {
        int targetW = imageView_Profile.getWidth();
        int targetH = imageView_Profile.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        int scaleFactor = Math.min(photoW, photoH);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap rotaedImage = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotaedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
        result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        Matrix matrix = new Matrix();
        matrix.postRotate(getImageOrientation(mCurrentPhotoPath));
        Bitmap rotatedBitmap = Bitmap.createBitmap(rotaedImage, 0, 0, rotaedImage.getWidth(), rotaedImage.getHeight(), matrix, true);
        imageView_Profile.setImageBitmap(rotatedBitmap);
    }

    /**
     * Loads the picked image, shrinks it so the longer side is 700 px while keeping its aspect
     * ratio, rotates it upright, and stores it both in the preview and, as Base64 JPEG, in result.
     * Returns null only when the image cannot be read.
     */
    public Bitmap convertBitmap(Uri filePath, Context applicationContext, ContentResolver resolver) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(resolver, filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean resize = false;
        int newwidth = width;
        int newheight = height;

        // Example: 1400x1050 gives ratio 2.0 and becomes 700x525. A square image matches neither
        // branch and keeps its size whatever its dimensions.
        if (width > height) {
            if (width > 700) {
                resize = true;
                float ratio = (float) width / 700;
                newwidth = 700;
                newheight = Math.round(height / ratio);
            }
        } else if (width < height) {
            if (height > 700) {
                resize = true;
                float ratio = (float) height / 700;
                newwidth = Math.round(width / ratio);
                newheight = 700;
            }
        }
        if (resize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (newwidth), (newheight), true);
        }
        Uri chosenImageUri = filePath;
        // The EXIF orientation is read from the file path in MediaStore's DATA column, since
        // ExifInterface is opened on a path here.
        String realPath = getRealPathFromURI(chosenImageUri);
        Matrix matrix = new Matrix();
        matrix.postRotate(getImageOrientation(realPath));
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The upload is encoded after rotation, so it shows the way the preview does.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        imageView_Profile.setImageBitmap(rotatedBitmap);
        return rotatedBitmap;
    }

    /**
     * Looks up the DATA column for the URI and returns it from the first row of the cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, including a
     * missing tag or an unreadable file, gives 0.
     */
    private int getImageOrientation(String path) {
        File imageFile = new File(path);
        int rotate = 0;

        try {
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
            return rotate;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PHOTO) {
                // getPicture fills the preview and result and deletes the temp file; the returned
                // bitmap is then saved as a separate copy, e.g. "<account>_<yyMMdd_HH.mm>.jpg".
                Bitmap bitmap = getPicture();
                String timeState = new SimpleDateFormat("yyMMdd_HH.mm").format(new Date());
                savePictureToStorage(bitmap, Login.account + "_" + timeState + ".jpg");
            } else if (requestCode == SELECT_PICTURE) {
                // The gallery returns the chosen image as a content URI in the intent data.
                Uri uri = data.getData();
                convertBitmap(uri, context.getApplicationContext(), context.getContentResolver());
            }
        } else {
            Toast.makeText(context, "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into an "AGM" folder under the app's external
     * Pictures folder. Returns true only when flush and close both succeed; a file that cannot be
     * opened returns false.
     */
    public boolean savePictureToStorage(Bitmap bitmap, String fileName) {
        try {
            directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "AGM" + "/";
            File dir = new File(directory);
            if (!dir.exists()) {
                // mkdir creates only this last folder level, which is enough because the Pictures
                // folder above it comes from getExternalFilesDir.
                dir.mkdir();
            }
            FileOutputStream out = null;
            File file = new File(directory, fileName);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the preview and the Base64 result from the camera's temp file, then deletes that
     * file.
     */
    public Bitmap getPicture() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds only reads the width and height; the second
        // decode loads the full image.
        bmOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int width = bmOptions.outWidth;
        int height = bmOptions.outHeight;

        boolean resize = false;
        int newwidth = width;
        int newheight = height;

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        // Example: a 3000x4000 portrait gives ratio 4000/700 ≈ 5.714 and becomes 525x700. Images
        // whose longer side is 700 or less, and square images, keep their size.
        if (width > height) {
            if (width > 700) {
                resize = true;
                float ratio = (float) width / 700;
                newwidth = 700;
                newheight = Math.round(height / ratio);
            }
        } else if (width < height) {
            if (height > 700) {
                resize = true;
                float ratio = (float) height / 700;
                newwidth = Math.round(width / ratio);
                newheight = 700;
            }
        }
        if (resize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, true);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(getImageOrientation(mCurrentPhotoPath));
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView_Profile.setImageBitmap(rotatedBitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        // The bitmap stays in memory and onActivityResult saves its own copy, so the temp file can
        // go.
        File imgFile = new File(mCurrentPhotoPath);
        if (imgFile.exists()) {
            imgFile.delete();
        }
        return rotatedBitmap;
    }

    /**
     * True only when the permission is granted at check time.
     */
    public static boolean checkPermission(String strPermission, Context _c) {
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            }
        }
        if (requestCode == SELECT_PICTURE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                galleryIntent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comparing constant states tells whether the preview still shows the take_camera
        // placeholder, which means no photo has been taken or picked yet.
        if (imageView_Profile.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.take_camera).getConstantState()) {
            canClick = false;
        } else {
            canClick = true;
        }
        // Set by the success dialog and the toolbar click, so coming back to this screen after
        // either one closes the activity.
        if (Login.bCreateMain) {
            context.finish();
        }
    }
}
