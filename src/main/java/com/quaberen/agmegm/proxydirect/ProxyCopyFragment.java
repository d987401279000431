/*
 * Lets the user attach a copy of the proxy grantor's identity card, as a photo or as a document,
 * and keeps the host activity's continue button in step with whether a copy has been stored. A tap
 * on either photo button checks for a storage or media permission, then opens a file picker dialog
 * whose result comes back to onResult. onResult copies the chosen content into the app's private
 * proxyVerify folder in the background, then records its path in the proxy_direct preferences
 * under shareholder_personal_id_copy. onStart and initialComponent read that same key to enable or
 * disable the button. The host activity must be a ProxyDirect, because the fragment casts to it to
 * toggle the button.
 */
package com.quaberen.agmegm.proxydirect;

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

    private final String txtLabelIDCardTH = "สำเนาบัตรประชาชนของผู้มอบฉันทะ";
    private final String txtLabelIDCardEN = "A copy of the identity card of the proxy grantor";
    private final String txtDescriptionTH = "ภาพถ่ายสำเนาบัตรประชาชนของผู้มอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง";
    private final String txtDescriptionEN = "Photo copy of the identity card of the proxy grantor and signed to certify the true copy";

    /**
     * Cached so that a later onCreateView call reuses the inflated layout and its view references
     * instead of inflating again.
     */
    private View fragmentView;

    private Button btnTakePhoto;
    private ImageView imgPreview, idcardFrame;
    private Button btnReTakeIDCard;
    private ConstraintLayout backgroundHint;
    private TextView txtDescription, txtFilename;
    private TextView txtLabelIDCard;

    public static final int PROXY_COPY_REQUEST = 0xB9;
    private ActivityAGM parentActivity;

    private FilePickerDialog filePickerDialog;

    /**
     * Registered in onCreate because the Activity Result API only accepts registrations made
     * before the fragment reaches the started state.
     */
    private ActivityResultLauncher<String> mPermissionResult;
    private SharedPreferences sharedPreferences;

    public ProxyCopyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // The same preferences file and key are read in onStart and
        // initialComponent.
        sharedPreferences = requireActivity().getSharedPreferences("proxy_direct",Context.MODE_PRIVATE);
        // The host is cast once here, and later cast on to ProxyDirect, so any other host activity
        // fails with a ClassCastException.
        parentActivity = (ActivityAGM) requireActivity();
        // The dialog offers camera, gallery and document sources, and it delivers the chosen item
        // to onResult because this fragment is its result listener.
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("id_card_capture")
                .build();
        // A granted permission opens the picker at once, so the user doesn't have to tap again. A
        // denial always shows the English message, whatever the current language is.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if (result) {
                filePickerDialog.show(getChildFragmentManager(), "dialog");
            } else {
                Toast.makeText(requireContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up and the retake listener is attached only on the first inflation.
        // initialComponent still runs on every call, so language and button state are reapplied
        // each time.
        if(fragmentView == null)
        {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_copy2, container, false);
            txtLabelIDCard = fragmentView.findViewById(R.id.txtLabelIDCard);
            btnTakePhoto = fragmentView.findViewById(R.id.btnTakePhoto);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            idcardFrame = fragmentView.findViewById(R.id.idcardFrame);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);
            btnReTakeIDCard = fragmentView.findViewById(R.id.btnReTakeIDCard);
            btnReTakeIDCard.setOnClickListener(this::onTakeIDCardPhoto);
        }

        initialComponent();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stored path only re-enables the host button and leaves the current preview views as
        // they are. An empty path puts the layout back in its initial capture state, which matches
        // the empty branch of setPreview(String).
        String proxy_img = sharedPreferences.getString("shareholder_personal_id_copy", "");
        if(!TextUtils.isEmpty(proxy_img)) {
            ((ProxyDirect)requireActivity()).setButtonEnable();
        }
        else {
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

    /**
     * Applies the current language, wires the main photo button, and sets the host button from the
     * stored path, using the same key that saveDataFragment writes.
     */
    private void initialComponent() {
        setLanguage(Language.currentLanguage);
        this.btnTakePhoto.setOnClickListener(this::onTakeIDCardPhoto);
        String proxy_img = sharedPreferences.getString("shareholder_personal_id_copy", "");
        if(!TextUtils.isEmpty(proxy_img)) ((ProxyDirect)parentActivity).setButtonEnable();
        else ((ProxyDirect)parentActivity).setButtonDisable();
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH and EN change any text, so any other language value leaves the labels as they
        // were. The two buttons are null-checked, but the label and description are not, so this
        // must run only after onCreateView has looked them up.
        if(language == Language.Languages.TH) {
            this.txtLabelIDCard.setText("สำเนาบัตรประชาชนของผู้มอบฉันทะ");
            if(this.btnReTakeIDCard != null) this.btnReTakeIDCard.setText("ถ่ายใหม่");
            if(this.btnTakePhoto != null) this.btnTakePhoto.setText("ถ่ายภาพ");
            this.txtDescription.setText(R.string.shareholder_copy_th);
        }
        else if(language == Language.Languages.EN) {
            if(this.btnReTakeIDCard != null) this.btnReTakeIDCard.setText("Re - Take");
            if(this.btnTakePhoto != null) this.btnTakePhoto.setText("Take Photo");
            this.txtLabelIDCard.setText("A copy of the identity card of the proxy grantor");
            this.btnTakePhoto.setText("Take Photo");
            this.txtDescription.setText(R.string.shareholder_copy_en);
        }
    }

    /**
     * apply() writes to disk asynchronously. An empty string marks "no copy", which onStart and
     * initialComponent treat as incomplete.
     */
    private void saveDataFragment(String img_path) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("shareholder_personal_id_copy", img_path);
        editor.apply();
    }

    /**
     * A null bitmap is ignored. Otherwise the hint is hidden, the photo is shown in place and the
     * host button is enabled before the file has been written.
     */
    public void setPreview(Bitmap preview)
    {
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
     * A non-empty name switches to file-card mode and picks an icon from the extension, which is
     * compared case-sensitively. For example, "id.pdf" gets the PDF icon, while "ID.PDF" or a name
     * with no dot (extension "") gets the generic document icon. A null or empty name resets the
     * layout and disables the host button.
     */
    public void setPreview(String filename)
    {
        if (!TextUtils.isEmpty(filename)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakePhoto.setVisibility(View.GONE);
            imgPreview.setImageResource(0);
            txtDescription.setVisibility(View.GONE);
            txtFilename.setVisibility(View.VISIBLE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);
            txtFilename.setText(filename);
            String ex = Files.getFileExtension(filename);
            switch (ex) {
                case "pdf":
                    idcardFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    idcardFrame.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
            ((ProxyDirect)parentActivity).setButtonEnable();
        }
        else {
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
    public void onResult(Intent data, FilePickerDialog.FileType type) {
        try {
            Uri result = data.getData();
            // Both branches write into this folder under the app's internal files directory. A
            // single mkdir is enough because its parent, getFilesDir(), already exists.
            File rootDirectory = new File(parentActivity.getFilesDir(),"proxyVerify");
            if(!rootDirectory.exists()) rootDirectory.mkdir();
            File imagePath;
            switch (type) {
                // The bitmap is decoded on the calling thread so the preview appears immediately,
                // while the base64 copy runs in the background. The path is saved only after that
                // copy succeeds, and the fixed file name means each new capture overwrites the
                // previous one.
                case PICTURE:
                case CAMERA:
                    Bitmap picture = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), result);
                    setPreview(picture);
                    imagePath = new File(rootDirectory, "shareholder_personal_id_copy.base64.image");
                    DialogUtil.showLoading(requireContext());
                    Utility.streamToFileBase64(requireContext(), result, imagePath)
                            .thenAccept(fileInfo -> getActivity().runOnUiThread(() -> {
                                DialogUtil.closeLoading();
                                saveDataFragment(imagePath.getPath());
                            })).exceptionally(e -> {
                                requireActivity().runOnUiThread(DialogUtil::closeLoading);
                                return null;
                            });
                    break;
                // Documents keep their original extension. For example, a picked "card.pdf" is
                // copied to shareholder_personal_id_copy.pdf, and a picked "scan.docx" is copied
                // to shareholder_personal_id_copy.docx.
                default:
                    String name = Utility.getFileName(requireContext(), result);
                    String ex = Files.getFileExtension(name);
                    File shareholder_personal_id_copy = new File(rootDirectory, "shareholder_personal_id_copy." + ex);
                    DialogUtil.showLoading(requireContext());
                    Utility.streamFile(requireContext(), result, shareholder_personal_id_copy)
                            .thenAccept(fileName -> requireActivity().runOnUiThread(() -> {
                                requireActivity().runOnUiThread(DialogUtil::closeLoading);
                                // The encryption check reads the local copy, not the original Uri.
                                // A rejected file resets the preview and clears the stored path.
                                if (FilePickerDialog.isPdfEncrypted(requireContext(), Uri.fromFile(shareholder_personal_id_copy))) {
                                    // The message follows the current language, because it is
                                    // shown outside the normal setLanguage path.
                                    int message = (Language.currentLanguage == Language.Languages.TH ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en);
                                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                                    setPreview((String) null);
                                    saveDataFragment("");
                                } else {
                                    setPreview(name);
                                    saveDataFragment(shareholder_personal_id_copy.getPath());
                                }
                            })).exceptionally(e -> {
                                requireActivity().runOnUiThread(DialogUtil::closeLoading);
                                return null;
                            });
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the take and retake buttons route here. With the permission already held, the picker
     * opens directly. Otherwise the permission launcher opens it once the permission is granted.
     */
    private void onTakeIDCardPhoto(View view) {

        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(this.getChildFragmentManager(), "dialog");
        } else {
            // Only one permission is requested: entry 0 of REQUEST_PERMISSION below Android 13
            // (TIRAMISU), and entry 1 from Android 13 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }

    /**
     * A language switch made while the fragment is shown goes through setLanguage, so it relabels
     * the views without reloading the preview.
     */
    @Override
    public void onLanguageChange(Language.Languages lang) {
        setLanguage(lang);
    }
}
