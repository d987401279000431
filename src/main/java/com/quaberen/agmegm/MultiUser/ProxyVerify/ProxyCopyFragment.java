/*
 * Lets the user supply a copy of an identity card as a photo, a gallery picture or a document, and
 * records where the local copy was stored. A tap on either button checks a permission, then opens
 * the file picker, whose result arrives in onResult. onResult copies the chosen content into the
 * app's private files directory and updates the preview. It stores the copy's path in the
 * "proxy_direct" preferences under "shareholder_personal_id_copy". onStart reads that key to
 * decide whether the host ProxyDirect activity's button is enabled, so the host must be both a
 * ProxyDirect and an ActivityAGM.
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.common.io.Files;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.Dialog.ImageSourceDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;

public class ProxyCopyFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {

    public static final int PROXY_COPY_REQUEST = 185;
    private TextView txtFilename;
    private Button btnTakePhoto;
    private TextView txtLabelIDCard;
    private ImageView imgPreview;
    private Button btnReTakeIDCard;
    private ConstraintLayout backgroundHint;
    private View fragmentView;
    private TextView txtDescription;
    private ImageView idcardFrame;
    /**
     * A non-empty path under "shareholder_personal_id_copy" in this store is what marks the step
     * as done; onStart and the preview methods toggle the host button from it.
     */
    private SharedPreferences sharedPreferences;
    private final String txtLabelIDCardTH = "สำเนาบัตรประชาชนของผู้มอบฉันทะ";
    private final String txtLabelIDCardEN = "A copy of the identity card of the proxy grantor";
    /**
     * Built once in onCreate and reused for every tap; its choices come back through onResult.
     */
    private FilePickerDialog filePickerDialog;
    private final String txtDescriptionTH = "ภาพถ่ายสำเนาบัตรประชาชนของผู้มอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง";
    private final String txtDescriptionEN = "Photo copy of the identity card of the proxy grantor and signed to certify the true copy";

    private ActivityResultLauncher<Intent> cameraResultLauncher;
    private ActivityAGM parentActivity;

    /**
     * Registered in onCreate because AndroidX only accepts result registrations before the
     * fragment reaches the started state.
     */
    private ActivityResultLauncher<String> mPermissionResult;

    public ProxyCopyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        sharedPreferences = getActivity().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        // The cast fails with a ClassCastException if the host is not an ActivityAGM.
        parentActivity = (ActivityAGM) getActivity();

        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("id_card_capture")
                .build();

        // When the permission is granted here, the picker opens at once so the user does not have
        // to tap again; a refusal shows the English message whatever the current language.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                filePickerDialog.show(getChildFragmentManager(), "dialog");
            } else {
                Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so returning from the back stack reuses the same
        // widgets, preview and listeners. initialComponent still runs each time and reapplies the
        // texts and the take-photo listener.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_copy2, container, false);

            txtLabelIDCard = fragmentView.findViewById(R.id.txtLabelIDCard);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            idcardFrame = fragmentView.findViewById(R.id.idcardFrame);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);

            btnReTakeIDCard = fragmentView.findViewById(R.id.btnReTakeIDCard);
            // Re-take reuses the take-photo handler, which opens the picker again.
            btnReTakeIDCard.setOnClickListener(this::onTakePhotoClick);
        }

        initialComponent();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A missing key reads as "", the same as a cleared path. With a saved path, only the host
        // button is enabled; the preview itself is whatever the retained view still shows.
        String path = sharedPreferences.getString("shareholder_personal_id_copy", "");
        if (!TextUtils.isEmpty(path)) {
            ((ProxyDirect)getActivity()).setButtonEnable();
        } else {
            idcardFrame.setImageResource(R.drawable.ic_proxy_idcard_ircolor);
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            txtFilename.setVisibility(View.GONE);
            imgPreview.setVisibility(View.GONE);
            txtDescription.setVisibility(View.VISIBLE);

            btnReTakeIDCard.setVisibility(View.GONE);
            ((ProxyDirect)getActivity()).setButtonDisable();
        }
    }

    private void initialComponent() {
        setLanguage(Language.currentLanguage);
        btnTakePhoto.setOnClickListener(this::onTakePhotoClick);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH and EN change any text; other values leave the current texts. txtLabelIDCard and
        // txtDescription are used without null checks, so this must run after onCreateView.
        if (language == Language.Languages.TH) {
            txtLabelIDCard.setText(txtLabelIDCardTH);
            if (btnReTakeIDCard != null) btnReTakeIDCard.setText("ถ่ายใหม่");
            if (btnTakePhoto != null) btnTakePhoto.setText("ถ่ายภาพ");
            txtDescription.setText(R.string.shareholder_copy_th);
        } else if (language == Language.Languages.EN) {
            if (btnReTakeIDCard != null) btnReTakeIDCard.setText("Re - Take");
            if (btnTakePhoto != null) btnTakePhoto.setText("Take Photo");
            txtLabelIDCard.setText(txtLabelIDCardEN);
            btnTakePhoto.setText("Take Photo");
            txtDescription.setText(R.string.shareholder_copy_en);
        }
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background. Saving ""
     * makes onStart treat the step as not done.
     */
    private void saveDataFragment(String path) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("shareholder_personal_id_copy", path);
        edit.apply();
    }

    /**
     * A null bitmap is ignored, leaving the screen and the host button unchanged.
     */
    public void setPreview(Bitmap preview) {
        if (preview != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(preview);
            imgPreview.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);
            ((ProxyDirect)parentActivity).setButtonEnable();
        }
    }

    /**
     * A non-empty name switches to document mode, showing the file name instead of an image. An
     * empty or null name restores the empty state and disables the host button.
     */
    public void setPreview(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.VISIBLE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.GONE);
            txtFilename.setText(filename);

            // Guava returns the text after the last dot, or "" if there is none. The match is
            // case-sensitive: "scan.pdf" gives "pdf" and the PDF icon, while "scan.PDF" gives
            // "PDF" and the generic document icon.
            String ext = Files.getFileExtension(filename);
            switch (ext) {
                case "pdf":
                    idcardFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    idcardFrame.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
            ((ProxyDirect)parentActivity).setButtonEnable();
        } else {
            idcardFrame.setImageResource(R.drawable.ic_proxy_idcard_ircolor);
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            txtFilename.setVisibility(View.GONE);
            imgPreview.setVisibility(View.GONE);
            txtDescription.setVisibility(View.VISIBLE);

            btnReTakeIDCard.setVisibility(View.GONE);
            ((ProxyDirect)requireActivity()).setButtonDisable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void onResult(Intent data, FilePickerDialog.FileType fileType) {
        try {
            Uri uri = data.getData();
            // The result of mkdir is not checked; a failed creation only shows up when the later
            // copy fails.
            File application = parentActivity.getFilesDir();
            File proxyVerifyPath = new File(application, "proxyVerify");
            if (!proxyVerifyPath.exists()) proxyVerifyPath.mkdir();

            switch (fileType) {
                // Camera and gallery results are handled alike. The bitmap is decoded on the
                // calling thread before the loading dialog appears, so an IOException here skips
                // the copy entirely.
                case PICTURE:
                case CAMERA:
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    setPreview(bitmap);

                    // The fixed name means each new picture overwrites the previous one.
                    File shFile = new File(proxyVerifyPath, "shareholder_personal_id_copy.base64.image");
                    DialogUtil.showLoading(getContext());
                    // The path is saved only after the asynchronous copy completes. The callback
                    // moves to the UI thread because closing the dialog touches views.
                    Utility.streamToFileBase64(getContext(), uri, shFile).thenAccept(file -> {
                        getActivity().runOnUiThread(() -> {
                            DialogUtil.closeLoading();
                            saveDataFragment(shFile.getPath());
                        });
                    }).exceptionally(e -> {
                        // On failure the dialog closes and no path is saved, but the preview shown
                        // above stays and the host button stays enabled.
                        getActivity().runOnUiThread(DialogUtil::closeLoading);
                        return null;
                    });
                    break;
                // Every other file type, the document choice included, takes this branch; the name
                // is shown first and the copy follows.
                default:
                    String filename = Utility.getFileName(getContext(), uri);
                    setPreview(filename);

                    String extension = Files.getFileExtension(filename);
                    // The original extension is kept: "card.pdf" becomes
                    // "shareholder_personal_id_copy.pdf". A name with no dot gives
                    // "shareholder_personal_id_copy." with a trailing dot. Copies with different
                    // extensions are separate files, and earlier ones are not removed here.
                    File personalID = new File(proxyVerifyPath, "shareholder_personal_id_copy." + extension);
                    DialogUtil.showLoading(getContext());
                    Utility.streamFile(getContext(), uri, personalID).thenAccept(file -> {
                        requireActivity().runOnUiThread(() -> {
                            requireActivity().runOnUiThread(DialogUtil::closeLoading);
                            Uri personalIdUri = Uri.fromFile(personalID);
                            // The copy is checked only after it is written locally. An encrypted
                            // file resets the screen to its empty state and clears the saved path,
                            // so the next-step button stays disabled.
                            if (FilePickerDialog.isPdfEncrypted(requireContext(), personalIdUri)) {
                                // The warning follows the current language; it does not depend on
                                // the fragment's texts.
                                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                                Toast.makeText(requireContext(), isThai ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                                setPreview((String) null);
                                saveDataFragment("");
                            } else {
                                // Reapplying the document preview after the check also enables the
                                // host button again.
                                setPreview(filename);
                                saveDataFragment(personalID.getPath());
                            }
                        });
                    }).exceptionally(e -> {
                        requireActivity().runOnUiThread(DialogUtil::closeLoading);
                        return null;
                    });
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLanguageChange(Language.Languages languages) {
        setLanguage(languages);
    }

    private void onTakePhotoClick(View view) {
        // Both the check and the request use ImageSourceDialog.REQUEST_PERMISSION, but only one
        // entry of it is requested at a time.
        boolean isGranted = Utility.permissionGranted(getActivity(), ImageSourceDialog.REQUEST_PERMISSION);
        if (isGranted) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            // Below Android 13 (API 33, TIRAMISU) the first entry is requested; on API 33 and
            // later, the second.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(ImageSourceDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(ImageSourceDialog.REQUEST_PERMISSION[1]);
            }
        }
    }
}
