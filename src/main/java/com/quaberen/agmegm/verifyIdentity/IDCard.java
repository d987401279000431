/*
 * Lets the user supply an ID card photo or document, previews it, copies it into the app's private
 * files and records the copy's path in shared preferences. A button click checks a permission,
 * requesting it through the launcher registered in onCreate if needed, and then opens the file
 * picker, whose choice arrives in onResult. onResult previews a photo or shows a document's name,
 * then copies the content asynchronously. After the copy it either saves the path and enables the
 * parent VerifyIdentity's button, or clears the entry and resets the view. onStart rebuilds the
 * button state from the stored path.
 */
package com.quaberen.agmegm.verifyIdentity;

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

import com.google.common.io.Files;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;

public class IDCard extends FragmentAGM implements FilePickerDialog.OnFileResultListener {

    public static final int REQUEST_CODE = 156 ;
    public  static final String CUSTOMER = "id_card_verify" ;
    /**
     * Opened from the "AGM" preferences file. Its "id_card_base64" key holds the path of the
     * copied file, not the file contents, and onStart checks it.
     */
    private SharedPreferences sharedPreferences;
    private View fragmentView ;
    private FilePickerDialog filePickerDialog;
    /**
     * Thai and English pairs of display strings; setLanguage picks one of each pair by language.
     */
    private final String txtLabelIDCardPhotoTH = "ถ่ายภาพบัตรประชาชน";
    private final String txtLabelIDCardPhotoEN = "ID Card Photo";
    private final String btnTakePhotoTH = "ถ่ายภาพ";
    private final String btnTakePhotoEN = "Take a photo";
    private final String btnReworkTH = "ถ่ายใหม่";
    private final String btnReworkEN = "Re-take";
    private final String txtDescriptionTH = "ถ่ายภาาพบัตรประชาชนของคุณ ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtDescriptionEN = "Take a photo of your ID card Provide clear information on every part.";

    private ActivityAGM parentActivity;

    private TextView txtDescription;
    private Button btnTakePhoto, btnRetakePhoto;
    private View buttonPanel;
    private ImageView imgPreview, idcardFrame;
    private View backgroundHint;
    private TextView txtFilename;
    private ActivityResultLauncher<String> mPermissionResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // Built once per fragment instance with the picture, camera and document choices enabled.
        // It is shown by onTakePhotoClick or by the permission callback.
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("id_card_capture")
                .build();
        // Registered in onCreate because result launchers must be registered before the fragment
        // starts. A grant opens the picker at once, while a denial only shows a toast.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) filePickerDialog.show(getChildFragmentManager(), "dialog");
                    else Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Switches to photo mode: the hint, filename and description are hidden and the re-take button
     * is shown. A null bitmap changes nothing.
     */
    public void setPreview(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(bitmap);
            txtFilename.setVisibility(View.GONE);
            txtDescription.setVisibility(View.GONE);
            btnRetakePhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty name switches to document mode, showing the name and a file icon in the frame.
     * Null or empty restores the initial take-photo layout and disables the parent's button.
     */
    public void setPreview(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.GONE);
            btnRetakePhoto.setVisibility(View.VISIBLE);

            txtFilename.setText(filename);
            // The extension is compared exactly, so "scan.pdf" gets the PDF icon while "scan.PDF"
            // or "scan.docx" get the generic document icon.
            String extension = Files.getFileExtension(filename);
            switch (extension) {
                case "pdf": idcardFrame.setImageResource(R.drawable.ic_file_pdf); break;
                default: idcardFrame.setImageResource(R.drawable.ic_file_doc); break;
            }
        } else {
            idcardFrame.setImageResource(R.drawable.ic_verify_idcard);
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.GONE);
            txtDescription.setVisibility(View.VISIBLE);
            btnRetakePhoto.setVisibility(View.GONE);
            ((VerifyIdentity) requireActivity()).disableButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and its widgets are looked up only on the first call. Later calls
        // return the same cached view with its current preview.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.id_card_ver, container, false);
            sharedPreferences = requireActivity().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            parentActivity = (ActivityAGM) getActivity();

            // The widget fields stay null until this block runs, which is why setLanguage checks
            // them for null.
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            btnTakePhoto.setOnClickListener(this::onTakePhotoClick);

            btnRetakePhoto = fragmentView.findViewById(R.id.btnRetakePhoto);
            btnRetakePhoto.setOnClickListener(this::onTakePhotoClick);

            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            idcardFrame = fragmentView.findViewById(R.id.idcardFrame);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
        }
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button state is rebuilt from the stored path each time the fragment starts, so a
        // path saved on an earlier visit keeps this step complete.
        if (!TextUtils.isEmpty(sharedPreferences.getString("id_card_base64", ""))) ((VerifyIdentity) requireActivity()).enableButton();
        else ((VerifyIdentity) requireActivity()).disableButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // fragmentView must already exist. onResume, which calls this, runs after onCreateView.
        TextView txtLabelIDCardPhoto = fragmentView.findViewById(R.id.txtLabelIDCardPhoto);
        if (language == Language.Languages.TH) {
            txtLabelIDCardPhoto.setText(txtLabelIDCardPhotoTH);
            if (btnTakePhoto != null) btnTakePhoto.setText(btnTakePhotoTH);
            if (txtDescription != null) txtDescription.setText(txtDescriptionTH);
            if (btnRetakePhoto != null) btnRetakePhoto.setText(btnReworkTH);
        } else if (language == Language.Languages.EN) {
            txtLabelIDCardPhoto.setText(txtLabelIDCardPhotoEN);
            if (btnTakePhoto != null) btnTakePhoto.setText(btnTakePhotoEN);
            if (txtDescription != null) txtDescription.setText(txtDescriptionEN);
            if (btnRetakePhoto != null) btnRetakePhoto.setText(btnReworkEN);
        }
    }

    private void onTakePhotoClick(View view) {
        // If the permission is held, the picker opens directly. Otherwise, below API level 33 the
        // first entry of the permission array is requested, and from 33 on the second. The picker
        // then opens from the launcher callback.
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) filePickerDialog.show(getChildFragmentManager(), "dialog");
        else {
            if (Build.VERSION.SDK_INT < 33) mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            else mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
        }
    }

    @Override
    public void onResult(Intent intent, FilePickerDialog.FileType fileType) {
        try {
            Uri uri = intent.getData();
            // Every copy goes into a "shareholderVerify" folder under the app's internal files
            // directory, created here if missing.
            File mFile = parentActivity.getFilesDir();
            File ImagePath = new File(mFile, "shareholderVerify");
            if (!ImagePath.exists()) ImagePath.mkdir();

            switch (fileType) {
                case PICTURE:
                case CAMERA:
                    // Decoding happens before the loading dialog is shown, so an IOException here
                    // reaches the outer catch without leaving a dialog open.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                    setPreview(bitmap);
                    // The file name is fixed, so each new photo overwrites the previous one in
                    // place.
                    File idCardFile = new File(ImagePath, "id_card_base64.base64.image");
                    DialogUtil.showLoading(getContext());
                    // The path is saved only when the copy succeeds. The UI work is posted back to
                    // the main thread.
                    Utility.streamToFileBase64(getContext(), uri, idCardFile).thenAccept(isSuccess -> {
                        requireActivity().runOnUiThread(() -> {
                            if (isSuccess != null) saveDataFragment(idCardFile.getPath());
                            else clearSavedFile();
                            DialogUtil.closeLoading();
                        });
                    }).exceptionally(ex -> {
                        // A failed stage only closes the loading dialog; the preview and any
                        // stored path are left as they were.
                        ex.printStackTrace();
                        parentActivity.runOnUiThread(() -> DialogUtil.closeLoading());
                        return null;
                    });
                    break;
                default:
                    String filename = Utility.getFileName(getContext(), uri);
                    String fileExtension = Files.getFileExtension(filename);
                    // The copy keeps the picked file's extension, so "card.pdf" is copied to
                    // "id_card_base64.base64.pdf". Documents with different extensions therefore
                    // land in different files.
                    File document = new File(ImagePath, "id_card_base64.base64." + fileExtension);
                    DialogUtil.showLoading(getContext());
                    // handle turns any failure of the copy into false and success into true, so
                    // the next stage always runs. The later exceptionally only sees errors thrown
                    // inside that stage.
                    Utility.streamFile(getContext(), uri, document).handle((unused, failure) -> failure == null).thenAccept(isSuccess -> {
                        requireActivity().runOnUiThread(() -> {
                            if (!Boolean.TRUE.equals(isSuccess)) {
                                clearSavedFile();
                            } else if (FilePickerDialog.isPdfEncrypted(requireContext(), Uri.fromFile(document))) {
                                int messageResId = Language.currentLanguage == Language.Languages.TH
                                        ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en;
                                Toast.makeText(requireContext(), messageResId, Toast.LENGTH_LONG).show();
                                // This is the same reset as clearSavedFile: the layout returns to
                                // its initial state, the parent's button is disabled and the
                                // stored path is removed.
                                setPreview((String) null);
                                sharedPreferences.edit().remove("id_card_base64").apply();
                            } else {
                                setPreview(filename);
                                saveDataFragment(document.getPath());
                            }
                            DialogUtil.closeLoading();
                        });
                    }).exceptionally(ex -> {
                        ex.printStackTrace();
                        parentActivity.runOnUiThread(() -> DialogUtil.closeLoading());
                        return null;
                    });
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * setPreview with null also disables the parent's button, which keeps the stored entry and the
     * button in step.
     */
    private void clearSavedFile() {
        setPreview((String) null);
        sharedPreferences.edit().remove("id_card_base64").apply();
    }

    /**
     * Enables the parent's button, then writes the path under the same key onStart reads. apply
     * commits the write in the background.
     */
    private void saveDataFragment(String path) {
        ((VerifyIdentity) requireActivity()).enableButton();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("id_card_base64", path);
        editor.apply();
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }
}
