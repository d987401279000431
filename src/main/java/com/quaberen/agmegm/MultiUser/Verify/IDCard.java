/*
 * A step of an identity-verification flow that lets the user pick or capture an ID card image or
 * document and records where the copied file is kept. Either photo button checks a permission
 * first, then opens a file picker offering gallery, camera and document choices. The picker calls
 * back into onResult, which copies the content into the app's private shareholderVerify folder on
 * a future, updates the preview and stores the copy's path in the "AGM" preferences under
 * id_card_base64. The host activity must be a VerifyIdentity, whose next button is enabled or
 * disabled from that stored path.
 */
package com.quaberen.agmegm.MultiUser.Verify;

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
import java.util.Objects;

public class IDCard extends FragmentAGM implements FilePickerDialog.OnFileResultListener {
    public static final String CUSTOMER = "id_card_verify";
    public static final int REQUEST_CODE = 156;
    /**
     * Thai and English texts are paired by the TH and EN suffixes and applied by setLanguage
     * according to the current language.
     */
    private final String txtLabelIDCardPhotoTH = "ถ่ายภาพบัตรประชาชน";
    private final String txtLabelIDCardPhotoEN = "ID Card Photo";
    private final String btnTakePhotoTH = "ถ่ายภาพ";
    private final String btnTakePhotoEN = "Take a photo";
    private final String btnReworkTH = "ถ่ายใหม่";
    private final String btnReworkEN = "Re-take";
    private final String txtDescriptionTH = "ถ่ายภาาพบัตรประชาชนของคุณ ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtDescriptionEN = "Take a photo of your ID card Provide clear information on every part.";
    private Button btnTakePhoto;
    private ImageView imgPreview;
    /**
     * Kept across view recreation so the layout is inflated and its listeners bound only once per
     * fragment instance.
     */
    private View fragmentView;
    private View backgroundHint;
    private ActivityAGM parentActivity;
    private SharedPreferences sharedPreferences;
    private TextView txtFilename;
    private TextView txtDescription;
    private ImageView idcardFrame;
    private Button btnReTakePhoto;
    private FilePickerDialog filePickerDialog;
    /**
     * Asks for a single permission; on grant it opens the same picker that onTakePhoto opens
     * directly.
     */
    private ActivityResultLauncher<String> mPermissionResult;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // The picker is built once with picture, camera and document choices enabled, and it
        // reports back to this fragment through onResult.
        filePickerDialog = new FilePickerDialog.Builder(this).setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true).setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true).setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true).setCameraUseCase("id_card_capture").build();
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the fragment is started.
        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                        filePickerDialog.show(getChildFragmentManager(), "dialog");
                    } else {
                        Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * A non-empty path switches to the file state: the filename and re-take button are shown, and
     * the placeholder is replaced by a file icon. An empty or null path restores the empty state
     * and disables the host's next button.
     */
    public void setPreview(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
            txtFilename.setText(filepath);
            String ext = Files.getFileExtension(filepath);
            // Only an exact lowercase "pdf" extension gets the PDF icon. For example, "card.pdf"
            // shows the PDF icon, while "card.PDF", "card.docx" or a name with no dot show the
            // generic document icon.
            switch (ext) {
                case "pdf":
                    idcardFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    idcardFrame.setImageResource(R.drawable.ic_file_doc);
            }
        } else {
            idcardFrame.setImageResource(R.drawable.ic_verify_idcard);
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.VISIBLE);
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.GONE);
            txtDescription.setVisibility(View.VISIBLE);
            btnReTakePhoto.setVisibility(View.GONE);
            ((VerifyIdentity) requireActivity()).disableButton();
        }

    }

    /**
     * A null bitmap changes nothing. The take-photo button's visibility is left as it was, unlike
     * the path variant.
     */
    public void setPreview(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(bitmap);
            txtDescription.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.id_card_ver, container, false);
            sharedPreferences = requireActivity().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            // Both the take and re-take buttons route to onTakePhoto, so re-taking runs the same
            // permission check and picker.
            btnTakePhoto.setOnClickListener(this::onTakePhoto);
            parentActivity = (ActivityAGM) getActivity();
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            idcardFrame = fragmentView.findViewById(R.id.idcardFrame);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            btnReTakePhoto = fragmentView.findViewById(R.id.btnRetakePhoto);
            btnReTakePhoto.setOnClickListener(this::onTakePhoto);
        }

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored path decides the next button each time the fragment starts, so a file picked
        // in an earlier visit keeps the step complete.
        String base64Data = sharedPreferences.getString("id_card_base64", "");
        if (!base64Data.equals("")) {
            ((VerifyIdentity) requireActivity()).enableButton();
        } else {
            ((VerifyIdentity) requireActivity()).disableButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are reapplied on every resume so that a language change made elsewhere shows up
        // when the user returns.
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // The label is looked up on each call and is not null-checked, so fragmentView must
        // already be inflated before this runs. A language other than TH or EN leaves all texts
        // unchanged.
        TextView txtLabelIDCardPhoto = fragmentView.findViewById(R.id.txtLabelIDCardPhoto);
        if (language == Language.Languages.TH) {
            txtLabelIDCardPhoto.setText(txtLabelIDCardPhotoTH);
            if (btnTakePhoto != null)
                btnTakePhoto.setText(btnTakePhotoTH);
            if (txtDescription != null)
                txtDescription.setText(txtDescriptionTH);
            if (btnReTakePhoto != null)
                btnReTakePhoto.setText(btnReworkTH);
        } else if (language == Language.Languages.EN) {
            txtLabelIDCardPhoto.setText(txtLabelIDCardPhotoEN);
            if (btnTakePhoto != null)
                btnTakePhoto.setText(btnTakePhotoEN);
            if (txtDescription != null)
                txtDescription.setText(txtDescriptionEN);
            if (btnReTakePhoto != null)
                btnReTakePhoto.setText(btnReworkEN);
        }
    }

    @Override
    public void onResult(Intent data, FilePickerDialog.FileType fileType) {
        try {
            Uri uri = data.getData();
            File appDir = parentActivity.getFilesDir();
            // Copies are kept in the app's private files folder under a fixed subfolder, which is
            // created on first use.
            File subDir = new File(appDir, "shareholderVerify");
            if (!subDir.exists()) {
                subDir.mkdir();
            }
            switch (fileType) {
                // Gallery and camera picks share one path: the image is decoded synchronously for
                // the preview before the copy starts.
                case PICTURE:
                case CAMERA:
                    setPreview(MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri));
                    // The fixed name means each new image pick overwrites the previous copy.
                    File idCardFile = new File(subDir, "id_card_base64" + ".base64.image");
                    DialogUtil.showLoading(requireContext());
                    // The path is stored only after the copy succeeds, so the next button is not
                    // enabled for a partial file. UI work is posted to the main thread because the
                    // future may complete elsewhere.
                    Utility.streamToFileBase64(requireContext(), uri, idCardFile).thenAccept(size -> {
                        requireActivity().runOnUiThread(() -> {
                            if (size != null) {
                                saveDataFragment(idCardFile.getPath());
                            } else {
                                setPreview((String) null);
                                sharedPreferences.edit().remove("id_card_base64").apply();
                            }
                            DialogUtil.closeLoading();
                        });
                    }).exceptionally(ex -> {
                        ex.printStackTrace();
                        parentActivity.runOnUiThread(() -> DialogUtil.closeLoading());
                        return null;
                    });
                    break;
                // Documents, and any other type, are streamed unchanged and keep their original
                // extension; for example, "scan.pdf" becomes "id_card_base64.base64.pdf".
                default:
                    String fileName = Utility.getFileName(requireContext(), Objects.requireNonNull(uri));
                    File file = new File(subDir, "id_card_base64" + ".base64." + Files.getFileExtension(fileName));
                    DialogUtil.showLoading(requireContext());
                    Utility.streamFile(requireContext(), uri, file).thenAccept(size -> {
                        requireActivity().runOnUiThread(() -> {
                            // The encryption check runs on the finished copy. An encrypted PDF is
                            // rejected with a toast in the current language, and the view and
                            // stored path are cleared.
                            if (FilePickerDialog.isPdfEncrypted(requireContext(), Uri.fromFile(file))) {
                                boolean th = Language.currentLanguage == Language.Languages.TH;
                                Toast.makeText(requireContext(), th ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                                setPreview((String) null);
                                sharedPreferences.edit().remove("id_card_base64").apply();
                            } else {
                                // The preview shows the picked file's display name, while
                                // preferences receive the path of the private copy.
                                setPreview(fileName);
                                saveDataFragment(file.getPath());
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

        } catch (
                IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the host's next button and then persists the path with apply, which writes in the
     * background. onStart reads this key back on later visits.
     */
    private void saveDataFragment(String path) {
        ((VerifyIdentity) requireActivity()).enableButton();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id_card_base64", path);
        editor.apply();
    }

    private void onTakePhoto(View view) {
        // With the permission already granted, the picker opens immediately; otherwise the
        // launcher asks first and opens the picker on grant.
        if (Utility.permissionGranted(requireActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {

            // Below Android 13 the first entry of the picker's permission list is requested, and
            // from Android 13 on the second entry is requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }
}
