/*
 * Collects the proxy form document (form A or B) for the ProxyStep flow, as a camera or gallery
 * photo or as a picked file. The retake button, and the take-photo button once initialComponent
 * has run, check permission and open the FilePickerDialog, which hands the pick to onResult.
 * onResult starts a background copy into filesDir/proxyVerify and keeps the next button disabled;
 * onCopyDone then records the path in the static pathBase64 and enables the button only if the
 * copy succeeded. onStart rebuilds the preview from pathBase64 whenever the fragment becomes
 * visible.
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
import java.util.Objects;
import java.util.function.BiConsumer;

/**
 * The host activity must be a ProxyStep, since the lifecycle, result and copy-completion code cast
 * requireActivity() to it.
 */
public class ProxyDocumentFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {


    private FilePickerDialog filePickerDialog;
    private ActivityResultLauncher<String> mPermissionResult;

    private View fragmentView;
    private TextView txtTitlePage;
    private TextView txtDescription;
    private ImageView documentFrame;
    private Button btnTakePhoto;
    private Button btnReTakePhoto;
    private ImageView imgPreview;
    private TextView txtFilename;
    private View backgroundHint;

    /**
     * Absolute path of the saved copy, or null while none is stored or a copy is running. Being
     * static, one value is shared by all instances of this class and survives recreation.
     */
    public static String pathBase64;


    private final String txtTitlePageTH = "เอกสารมอบฉันทะ";
    private final String txtTitlePageEN = "Proxy documents";
    private final String txtDescriptionTH = "หนังสือมอบฉันทะแบบ ก. หรือ ข.";
    private final String txtDescriptionEN = "Proxy Form A. or B.";
    private SharedPreferences updateProxySharedPreferences;

    public ProxyDocumentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);

        // Opened privately under "proxy_direct_update"; nothing in this class reads or writes it.
        updateProxySharedPreferences = requireContext().
                getSharedPreferences("proxy_direct_update", Context.MODE_PRIVATE);
        filePickerDialog = new FilePickerDialog.Builder(this).setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true).setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("general_capture")
                .build();

        // On grant the picker opens immediately; on denial an English toast is shown regardless of
        // the current language.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                filePickerDialog.show(getChildFragmentManager(), "dialog");
            } else {
                Toast.makeText(requireContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Image-preview mode; a null bitmap leaves the layout unchanged, and the description text
     * keeps its visibility.
     */
    public void setPreview(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(bitmap);
            imgPreview.setVisibility(View.VISIBLE);
            txtFilename.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Document mode: the image preview is hidden and documentFrame shows a type icon, PDF for a
     * lowercase "pdf" extension and the generic document icon for anything else, including no
     * extension.
     */
    public void setPreview(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            imgPreview.setVisibility(View.GONE);
            documentFrame.setImageResource(0);
            txtFilename.setVisibility(View.VISIBLE);
            txtFilename.setText(filename);
            btnReTakePhoto.setVisibility(View.VISIBLE);
            txtFilename.setText(filename);
            String extension = Files.getFileExtension(filename);
            switch (extension) {
                case "pdf":
                    documentFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    documentFrame.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up once; the take-photo click listener is attached in initialComponent,
        // which runs on every view creation.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_document, container, false);
            txtTitlePage = fragmentView.findViewById(R.id.txtTitlePage);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);
            documentFrame = fragmentView.findViewById(R.id.documentFrame);
            btnReTakePhoto = fragmentView.findViewById(R.id.btnReTakePhoto);
            btnReTakePhoto.setOnClickListener(this::onTakePhotoClick);
        }
        initialComponent();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The next button is enabled as soon as a stored path exists. The image-or-document choice
        // is made on the file's own name, and that name is shown as is for documents.
        if (!TextUtils.isEmpty(pathBase64)) {
            ((ProxyStep) requireActivity()).enableButton();
            File file = new File(pathBase64);

            if (CommonAction.isImageFilename(file.getName())) {
                Bitmap bitmap = Convert.base64ToBitmap(Utility.getStringFromFile(file));
                setPreview(bitmap);
            } else {
                setPreview(file.getName());
            }
        }else {
            // Empty state: placeholder document icon, take-photo button visible, next button
            // disabled.
            backgroundHint.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.GONE);
            documentFrame.setImageResource(R.drawable.ic_proxy_doc);
            btnTakePhoto.setVisibility(View.VISIBLE);
            txtFilename.setVisibility(View.GONE);
            ((ProxyStep)requireActivity()).disableButton();
        }



    }

    /**
     * Keeps only the last segment of name and rejects anything not strictly inside dir. "a/b.pdf"
     * becomes dir/b.pdf, while ".." and "" both throw IOException.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, new File(name).getName());
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Assumes onCreateView has bound the views, as it always does before calling this. It disables
     * the next button, which onStart re-enables when a path is stored.
     */
    private void initialComponent() {
        btnTakePhoto.setOnClickListener(this::onTakePhotoClick);
        btnTakePhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        ((ProxyStep)requireActivity()).disableButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume so the texts follow Language.currentLanguage.
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH selects the Thai texts; every other value shows English.
        if (language == Language.Languages.TH) {
            txtTitlePage.setText(txtTitlePageTH);
            txtDescription.setText(R.string.proxy_document_th);
            if (btnTakePhoto != null) {
                btnTakePhoto.setText("ถ่ายภาพ");
            }
            if (btnReTakePhoto != null) {
                btnReTakePhoto.setText("ถ่ายใหม่");
            }
        } else {
            txtTitlePage.setText(txtTitlePageEN);
            txtDescription.setText(R.string.proxy_document_en);
            if (btnTakePhoto != null) {
                btnTakePhoto.setText("Take Photo");
            }
            if (btnReTakePhoto != null) {
                btnReTakePhoto.setText("Re - Take");
            }
        }
    }

    /**
     * Copies the picked content into filesDir/proxyVerify, which the ID card step uses too.
     * pathBase64 is cleared while the copy runs and set only once the copy has finished.
     */
    @Override
    public void onResult(Intent data, FilePickerDialog.FileType type) {
        try {
            Uri uri = data.getData();
            File dir = new File(requireContext().getFilesDir(), "proxyVerify");
            if(!dir.exists()){
                dir.mkdir();
            }
            File file = null;
            switch (type) {
                default:
                    // requireNonNull throws NullPointerException for a result with no URI, which
                    // the IOException handler below does not catch.
                    String filename = Utility.getFileName(requireContext(), Objects.requireNonNull(uri));
                    setPreview(filename);
                    // A rejected name throws IOException after the preview has already been
                    // updated, so no copy starts and the button keeps its state.
                    file = resolveInDir(dir, filename);

                    // Clearing the path first means that an onStart during the copy shows the
                    // empty layout instead of a stale file.
                    pathBase64 = null;
                    ((ProxyStep)requireActivity()).disableButton();
                    DialogUtil.showLoading(requireContext());
                    Utility.streamFile(requireContext(), uri, file).whenComplete(onCopyDone(file));

                    break;
                case CAMERA:
                case PICTURE:
                    // Decodes the whole image on the calling thread just for the preview; the
                    // stored file is produced separately from the URI.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                    setPreview(bitmap);
                    // A fixed name, so each new photo replaces the previous one.
                    file = new File(dir, "proxy_from_director.base64.image");
                    pathBase64 = null;
                    ((ProxyStep)requireActivity()).disableButton();
                    DialogUtil.showLoading(requireContext());
                    // thenApply(Objects::requireNonNull) turns a null result into a failed future,
                    // so onCopyDone treats it like an error and leaves the button disabled.
                    Utility.streamToFileBase64(requireContext(), uri, file).thenApply(Objects::requireNonNull).whenComplete(onCopyDone(file));

                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic in T so one callback fits both copy futures. Work is moved to the UI thread, where
     * the loading dialog is always closed. Only on success are pathBase64 and the next button set,
     * so after a failure the user must pick again. The fragment must still be attached when the
     * copy completes, because requireActivity() is called here.
     */
    private <T> BiConsumer<T, Throwable> onCopyDone(File file) {
        return (unused, error) -> requireActivity().runOnUiThread(() -> {
            DialogUtil.closeLoading();
            if (error == null) {
                pathBase64 = file.getAbsolutePath();
                ((ProxyStep) requireActivity()).enableButton();
            }
        });
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }

    /**
     * Uses FilePickerDialog.REQUEST_PERMISSION: if granted, the picker opens at once. Otherwise
     * element 0 is requested below Android 13 (TIRAMISU) and element 1 on newer versions, and the
     * picker opens from the launcher callback on grant.
     */
    private void onTakePhotoClick(View view) {
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }


}
