/*
 * Lets the user supply the proxy grantor's ID card copy, as a photo from the camera or gallery or
 * as a picked document, for one step of the ProxyStep flow. A tap on either button checks
 * permission, asking for it through mPermissionResult if needed, and then opens the
 * FilePickerDialog. The dialog calls back onResult, which copies the content into
 * filesDir/proxyVerify in the background and stores the saved path in the static pathBase64.
 * onStart reads that path back to rebuild an image preview or a filename card, and switches the
 * host activity's next button on or off.
 */
package com.quaberen.agmegm.Mainagm.proxy.step;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.common.io.Files;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.Dialog.ImageSourceDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;

/**
 * The host activity must be a ProxyStep: initialComponent, onStart and onResult cast
 * requireActivity() to it, so any other host makes them throw ClassCastException.
 */
public class ProxyCopyFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {

    /**
     * Built once in onCreate with camera, picture and document choices; it reports the pick to
     * onResult because this fragment is given to the Builder.
     */
    private FilePickerDialog filePickerDialog;
    /**
     * Registered in onCreate because registerForActivityResult must be called before the fragment
     * reaches the started state; the click handler only launches it.
     */
    private ActivityResultLauncher<String> mPermissionResult;

    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so a returning
     * fragment reuses the same views, and every view field below stays bound to them.
     */
    private View fragmentView;
    private TextView txtTitlePage;
    private TextView txtDescription;
    private ImageView idcardFrame;
    private Button btnTakePhoto;
    private Button btnReTakePhoto;
    private ImageView imgPreview;
    private TextView txtFilename;
    private View backgroundHint;


    /**
     * Absolute path of the saved copy, or null while nothing has been saved; photos are stored as
     * base64 text and documents as raw bytes. Being static, it outlives this fragment instance and
     * is what onStart restores from.
     */
    public static String pathBase64;
    private final String txtTitlePageTH = "สำเนาบัตรประชาชนของผู้มอบฉันทะ";
    private final String txtTitlePageEN = "Copy of the identity card of the proxy grantor";
    private final String txtDescriptionTH = "ภาพถ่ายสำเนาบัตรประชาชนของผู้มอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง";
    private final String txtDescriptionEN = "Photo copy of the identity card of the proxy grantor and signed to certify the true copy";
    private SharedPreferences updateProxySharedPreferences;

    public ProxyCopyFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);

        // Opened privately under the name "proxy_direct_update"; no method in this class reads or
        // writes it.
        updateProxySharedPreferences = requireActivity().getSharedPreferences("proxy_direct_update", Context.MODE_PRIVATE);
        filePickerDialog = new FilePickerDialog.Builder(this).setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true).setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("id_card_capture")
                .build();

        // On grant the picker opens at once, so the user need not tap again; on denial the toast
        // always uses the English string resource, whatever the current language.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                filePickerDialog.show(getChildFragmentManager(), "dialog");
            } else {
                Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Switches to image-preview mode: the hint background, filename and description are hidden and
     * the bitmap and retake button are shown. A null bitmap, such as a failed decode, leaves the
     * layout untouched.
     */
    public void setPreview(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setVisibility(View.VISIBLE);
            imgPreview.setImageBitmap(bitmap);
            txtFilename.setVisibility(View.GONE);
            txtDescription.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to document mode: the hint background holds a file-type icon, the filename is shown
     * and any image is cleared. A null or empty name does nothing.
     */
    public void setPreview(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
            txtFilename.setText(filename);
            // Guava returns the text after the last dot, or "" when there is none. The match is
            // case-sensitive, so "form.pdf" gets the PDF icon while "form.PDF" or "scan" gets the
            // generic document icon.
            String extension = Files.getFileExtension(filename);

            switch (extension) {
                case "pdf":
                    idcardFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    idcardFrame.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
        }
    }

    /**
     * Called from the copy future's completion callback, which may run off the UI thread.
     */
    private void saveDataFragment(String filepath) {
        pathBase64 = filepath;
    }

    /**
     * Keeps only the last segment of name and requires the result to sit strictly inside dir.
     * "../a.pdf" becomes dir/a.pdf and passes. ".." gives dir/.., whose canonical path is the
     * parent, so it throws, as does "", which resolves to dir itself and lacks the trailing
     * separator.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, new File(name).getName());
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_copy, container, false);
            txtTitlePage = fragmentView.findViewById(R.id.txtTitlePage);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            btnTakePhoto.setOnClickListener(this::onTakePhotoClick);

            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);
            idcardFrame = fragmentView.findViewById(R.id.idcardFrame);
            btnReTakePhoto = fragmentView.findViewById(R.id.btnReTakePhoto);
            btnReTakePhoto.setOnClickListener(this::onTakePhotoClick);
        }

        // Runs on every view creation and disables the next button; onStart comes after
        // onCreateView, so its enable or disable decision is the one that stays.
        initialComponent();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Whether the saved file is read as a base64 image or shown as a file name is decided by
        // CommonAction.isImageFilename on the stored path. For documents the path goes through
        // CommonAction.decordFilename before its last segment is displayed.
        if (!TextUtils.isEmpty(pathBase64)) {
            if (CommonAction.isImageFilename(pathBase64)) {
                // Loads the whole file as one string before decoding, so the full base64 text is
                // held in memory.
                Bitmap bitmap = Convert.base64ToBitmap(Utility.getStringFromFile(new File(pathBase64)));
                setPreview(bitmap);
            } else {
                String decodeFN = CommonAction.decordFilename(pathBase64);
                File file = new File(decodeFN);
                setPreview(file.getName());
            }
            ((ProxyStep) requireActivity()).enableButton();
        }else {
            // With no saved file, the layout is reset to the empty state with the placeholder ID
            // card icon, and the next button stays disabled.
            backgroundHint.setVisibility(View.VISIBLE);
            txtFilename.setVisibility(View.GONE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            txtDescription.setVisibility(View.VISIBLE);
            btnReTakePhoto.setVisibility(View.GONE);
            idcardFrame.setImageResource(R.drawable.ic_proxy_idcard);
            ((ProxyStep) requireActivity()).disableButton();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so a language change made while the fragment was paused shows
        // up.
        setLanguage(Language.currentLanguage);
    }

    private void initialComponent(){
        if(btnTakePhoto != null){
            btnTakePhoto.setOnClickListener(this::onTakePhotoClick);
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            btnTakePhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        }

        ((ProxyStep)requireActivity()).disableButton();
    }


    @Override
    public void setLanguage(Language.Languages language) {
        // Any language other than TH falls through to the English texts.
        if (language == Language.Languages.TH) {
            txtTitlePage.setText(txtTitlePageTH);
            txtDescription.setText(R.string.shareholder_copy_th);
            if (btnTakePhoto != null) {
                btnTakePhoto.setText("ถ่ายภาพ");
            }
            if (btnReTakePhoto != null) {
                btnReTakePhoto.setText("ถ่ายใหม่");
            }
        } else {
            txtTitlePage.setText(txtTitlePageEN);
            txtDescription.setText(R.string.shareholder_copy_en);
            if (btnTakePhoto != null) {
                btnTakePhoto.setText("Take Photo");
            }
            if (btnReTakePhoto != null) {
                btnReTakePhoto.setText("Re - Take");
            }
        }
    }

    @Override
    public void onResult(Intent data, FilePickerDialog.FileType type) {
        // The DOCUMENT choice and any other non-photo type copy the raw bytes under the content's
        // own display name. CAMERA and PICTURE decode a bitmap for the preview and write base64 to
        // a fixed name. The next button is enabled as soon as a copy has been started, while
        // pathBase64 changes only when the copy succeeds.
        try {
            Uri uri = data.getData();
            File dir = new File(requireContext().getFilesDir(), "proxyVerify");
            if(!dir.exists()){
                // mkdir creates a single level, which is enough because getFilesDir() already
                // exists.
                dir.mkdir();
            }
            File file;
            switch (type) {
                default:
                    // The display name is resolved from the URI and previewed before any copying,
                    // so the card shows even if the copy later fails.
                    String filename = Utility.getFileName(requireContext(), uri);
                    setPreview(filename);
                    // An unacceptable name throws IOException here, which skips the copy and the
                    // enableButton call below.
                    file = resolveInDir(dir, filename);

                    DialogUtil.showLoading(requireContext());
                    // The completion callback may run on a worker thread, so the loading dialog is
                    // closed through runOnUiThread. On failure only the stack trace is printed and
                    // pathBase64 keeps its earlier value.
                    Utility.streamFile(requireContext(), uri, file).whenComplete((unused, ex) -> {
                        requireActivity().runOnUiThread(DialogUtil::closeLoading);
                        if (ex != null) {
                            ex.printStackTrace();
                        } else {
                            saveDataFragment(file.getAbsolutePath());
                        }
                    });
                    break;
                case CAMERA:
                case PICTURE:

                    // Decodes the full image synchronously on the calling thread just for the
                    // preview; the saved file is written separately from the same URI.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                    setPreview(bitmap);
                    // A fixed name means each new photo overwrites the previous one in
                    // proxyVerify.
                    file = new File(dir, "personal_id_copy_director.base64.image");
                    DialogUtil.showLoading(requireContext());
                    Utility.streamToFileBase64(requireContext(), uri, file).whenComplete((unused, ex) -> {
                        requireActivity().runOnUiThread(DialogUtil::closeLoading);
                        if (ex != null) {
                            ex.printStackTrace();
                        } else {
                            saveDataFragment(file.getAbsolutePath());
                        }
                    });

                    break;

            }
            ((ProxyStep)requireActivity()).enableButton();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }

    /**
     * If REQUEST_PERMISSION is already granted the picker opens directly. Otherwise one permission
     * is requested: element 0 below Android 13 (TIRAMISU) and element 1 from Android 13 on, with
     * the picker opened from the launcher callback.
     */
    private void onTakePhotoClick(View view) {
        if (Utility.permissionGranted(getActivity(), ImageSourceDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(ImageSourceDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(ImageSourceDialog.REQUEST_PERMISSION[1]);
            }
        }
    }

}
