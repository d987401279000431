/*
 * Collects two proxy documents, a copy of the proxy's ID card and a selfie holding that card, and
 * decides when the parent activity may move on. onCreate registers the selfie-camera and
 * permission launchers and builds the file picker. onCreateView inflates the layout once and wires
 * the buttons. onStart rebuilds the screen state from the "proxy_direct" SharedPreferences. Each
 * capture writes a file under filesDir/proxyVerify, stores its path in preferences and updates a
 * preview. The two boolean flags are shared by all these paths, and the next button is enabled
 * only when both are true.
 */
package com.quaberen.agmegm.proxydirect;

import android.app.Activity;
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
import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * The parent activity is cast to ActivityAGM and later to ProxyDirect, so this fragment only works
 * inside a ProxyDirect activity.
 */
public class ProxyDocumentFragment extends FragmentAGM implements SetupLanguage , FilePickerDialog.OnFileResultListener {

    private Button btnTakeIDCardPhoto, btnTakeSelfiePhoto, btnReTakeIDCard, btnReTakeSelfie;
    private TextView txtLabelProxyCopy, txtProxyCopyDescription;
    private TextView txtLabelSelfie, txtSelfieDescription;
    private ImageView imgSelfiePreview, imgPreview;
    /**
     * backgroundHint belongs to the ID-card slot and backgroundHint2 to the selfie slot; each is
     * shown while its slot is empty.
     */
    private ConstraintLayout backgroundHint2, backgroundHint;
    private View fragmentView;
    private ActivityAGM parentActivity;
    private SharedPreferences sharedPreferences;

    /**
     * TH and EN text pairs that setLanguage picks from; the button captions are set inline there
     * instead.
     */
    private final String txtLabelProxyCopyTH = "สำเนาบัตรประชาชนของผู้รับมอบฉันทะ";
    private final String txtLabelProxyCopyEN = "Copy of ID card of the proxy";
    private final String txtProxyCopyDescriptionTH = "สำเนาภาพถ่ายบัตรประชาชน ของผูรับมอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง";
    private final String txtProxyCopyDescriptionEN = "Photo copy of ID card of the proxy and signed to certify the true copy";
    private final String txtLabelSelfieTH = "ถ่ายภาพเซลฟี่คู่บัตรประชาชน";
    private final String txtLabelSelfieEN = "Take a selfie with your ID card";
    private final String txtSelfieDescriptionTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณพร้อมมองเห็นใบหน้า ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtSelfieDescriptionEN = "Take a photo of the front of your ID card with your face visible. Provide clear information on every part";

    /**
     * The two upload flags; setButtonNextStep and the other checks enable the next button only
     * when both are true.
     */
    private boolean isProxyIDCardCopy = false;
    private boolean isProxySelfie = false;

    /**
     * Asks for a single storage or media permission; when it is granted, the file picker opens
     * right away.
     */
    private ActivityResultLauncher<String> mPermissionResult;
    private FilePickerDialog filePickerDialog;
    private TextView txtFilename;
    private ImageView idcardFrame;
    /**
     * Launches the CameraX selfie screen and handles its returned image URI.
     */
    private ActivityResultLauncher<Intent> selfieResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The result launchers are registered here because AndroidX only accepts
        // registerForActivityResult before the fragment reaches STARTED.
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);

        this.parentActivity = (ActivityAGM) requireActivity();
        // Keys proxy_personal_id_selfie and proxy_personal_id_copy in this file hold the saved
        // paths that onStart reads back.
        sharedPreferences = requireActivity().getSharedPreferences("proxy_direct",Context.MODE_PRIVATE);
        // The picker offers camera, gallery picture and document choices, and this fragment is
        // passed to the builder to receive onResult.
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("id_card_capture")
                .build();

        selfieResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled or failed capture leaves the preview, flags and stored path as
                    // they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // requireNonNull throws if the activity returned RESULT_OK with no data
                        // intent.
                        Uri uri = Objects.requireNonNull(data).getData();
                        try {
                            // The bitmap is decoded straight from the URI for the on-screen
                            // preview, separately from the base64 copy written below.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                            setSelfiePreview(bitmap);
                            File mDir = parentActivity.getFilesDir();
                            File proxyDir = new File(mDir, "proxyVerify");
                            // mkdir creates only the last level, which is enough because
                            // getFilesDir already exists.
                            if (!proxyDir.exists()) {
                                proxyDir.mkdir();
                            }

                            // A fixed name means a retake overwrites the earlier selfie file
                            // instead of adding a new one.
                            File selfieFile = new File(proxyDir, "proxy_personal_id_selfie.base64.image");

                            DialogUtil.showLoading(requireContext());
                            // The base64 write runs asynchronously; the loading dialog is closed
                            // on the UI thread in both the success and failure branches, and
                            // exceptionally returns null so the error ends there.
                            Utility.streamToFileBase64(requireContext(), uri, selfieFile).thenAccept(
                                    isFinish -> requireActivity().runOnUiThread(()->{
                                        DialogUtil.closeLoading();
                                    })).exceptionally(e -> {
                                        parentActivity.runOnUiThread(DialogUtil::closeLoading);
                                        return null;
                                    });

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("proxy_personal_id_selfie", selfieFile.getPath());
                            editor.apply();

                            // The selfie flag is set here, and the next button follows whether the
                            // ID copy is already present.
                            isProxySelfie = true;
                            if (isProxyIDCardCopy) {
                                ((ProxyDirect) parentActivity).setButtonEnable();
                            } else {
                                ((ProxyDirect) parentActivity).setButtonDisable();
                            }

                        } catch (IOException e) {
                            // getBitmap may throw IOException; in that case nothing is shown or
                            // saved and isProxySelfie keeps its old value.
                            e.printStackTrace();
                        }
                    }
                });

        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        filePickerDialog.show(getChildFragmentManager(), "dialog");
                    } else {
                        Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes the same key that saveDataFragment writes.
     */
    private void savePROXY_PERSONAL_ID_COPY(String path){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("proxy_personal_id_copy",path);
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated once and reused when the fragment view is recreated
        if (this.fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_document2, container, false);
            btnTakeIDCardPhoto = fragmentView.findViewById(R.id.btnTakeIDCardPhoto);
            btnTakeSelfiePhoto = fragmentView.findViewById(R.id.btnTakeSelfiePhoto);
            btnReTakeIDCard = fragmentView.findViewById(R.id.btnReTakeIDCard);
            txtLabelProxyCopy = fragmentView.findViewById(R.id.txtLabelProxyCopy);
            txtProxyCopyDescription = fragmentView.findViewById(R.id.txtProxyCopyDescription);
            txtLabelSelfie = fragmentView.findViewById(R.id.txtLabelSelfie);
            txtSelfieDescription = fragmentView.findViewById(R.id.txtSelfieDescription);
            btnReTakeSelfie = fragmentView.findViewById(R.id.btnReTakeSelfie);
            imgSelfiePreview = fragmentView.findViewById(R.id.imgPreview2);
            backgroundHint2 = fragmentView.findViewById(R.id.backgroundHint2);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint);
            imgPreview = fragmentView.findViewById(R.id.imgPreview);
            txtFilename = fragmentView.findViewById(R.id.txtFilename);
            idcardFrame = fragmentView.findViewById(R.id.documentFrame);
        }

        // Listeners and text are reapplied on every view creation, even when the cached view is
        // reused.
        initialComponent();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty default means nothing has been saved for that document yet.
        String selfiePath = sharedPreferences.getString("proxy_personal_id_selfie","");
        String proxyCope = sharedPreferences.getString("proxy_personal_id_copy","");
        // The selfie file holds base64 text, not image bytes, so it must be decoded back into a
        // bitmap. A file that is missing or fails to decode counts as no selfie.
        Bitmap bmp = TextUtils.isEmpty(selfiePath) ? null : Convert.base64ToBitmap(Utility.getStringFromFile(new File(selfiePath)));
        isProxySelfie = bmp != null;
        // The ID copy counts as present from a non-empty path alone, while the selfie must also
        // decode to a bitmap. Only the ID copy's empty state is reset here; a saved copy's preview
        // is left as the views already show it.
        isProxyIDCardCopy = !TextUtils.isEmpty(proxyCope);

        //File Selfie
        if(isProxySelfie) {
            setSelfiePreview(bmp);
        }else{
            btnReTakeSelfie.setVisibility(View.GONE);
            txtSelfieDescription.setVisibility(View.VISIBLE);
            imgSelfiePreview.setVisibility(View.GONE);
            backgroundHint2.setVisibility(View.VISIBLE);
        }

        if (!isProxyIDCardCopy) {
            backgroundHint.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            btnTakeIDCardPhoto.setVisibility(View.VISIBLE);
            idcardFrame.setImageResource(R.drawable.ic_proxy_doc_ircolor);
            txtFilename.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.GONE);
            txtProxyCopyDescription.setVisibility(View.VISIBLE);
        }

        // Example: a saved selfie with no ID copy gives true && false, so the next button stays
        // disabled.
        if(isProxySelfie && isProxyIDCardCopy){
            ((ProxyDirect) parentActivity).setButtonEnable();
        }else{
            ((ProxyDirect) parentActivity).setButtonDisable();
        }
    }

    private void initialComponent() {
        // Both the take and retake buttons of a slot share one handler, so a retake follows the
        // same capture path.
        btnTakeIDCardPhoto.setOnClickListener(this::onTakeIDCardClick);
        btnTakeSelfiePhoto.setOnClickListener(this::onTakeSelfyClick);
        btnReTakeSelfie.setOnClickListener(this::onTakeSelfyClick);
        btnReTakeIDCard.setOnClickListener(this::onTakeIDCardClick);
        setLanguage(Language.currentLanguage);
    }



    @Override
    public void setLanguage(Language.Languages language) {
        // A language other than TH or EN leaves every text unchanged.
        if (language == Language.Languages.TH) {
            txtLabelProxyCopy.setText(txtLabelProxyCopyTH);
            // The proxy-copy description comes from string resources, unlike the other labels,
            // which use the constants above.
            txtProxyCopyDescription.setText(R.string.proxy_copy_th);
            txtLabelSelfie.setText(txtLabelSelfieTH);
            txtSelfieDescription.setText(txtSelfieDescriptionTH);
            if (btnTakeIDCardPhoto != null) {
                btnTakeIDCardPhoto.setText("ถ่ายภาพ");
            }
            if (btnTakeSelfiePhoto != null) {
                btnTakeSelfiePhoto.setText("ถ่ายภาพ");
            }

            if (btnReTakeSelfie != null) {
                btnReTakeSelfie.setText("ถ่ายใหม่");
            }
            if (btnReTakeIDCard != null) {
                btnReTakeIDCard.setText("ถ่ายใหม่");
            }
        } else if (language == Language.Languages.EN) {
            txtLabelProxyCopy.setText(txtLabelProxyCopyEN);
            txtProxyCopyDescription.setText(R.string.proxy_copy_en);
            txtLabelSelfie.setText(txtLabelSelfieEN);
            txtSelfieDescription.setText(txtSelfieDescriptionEN);
            if (btnTakeIDCardPhoto != null) {
                btnTakeIDCardPhoto.setText("Take Photo");
            }
            if (btnTakeSelfiePhoto != null) {
                btnTakeSelfiePhoto.setText("Take Photo");
            }

            if (btnReTakeSelfie != null) {
                btnReTakeSelfie.setText("Re - Take");
            }
            if (btnReTakeIDCard != null) {
                btnReTakeIDCard.setText("Re - Take");
            }
        }
    }

    /**
     * A null bitmap is ignored, so the slot keeps whatever it showed before.
     */
    public void setProxyPreview(Bitmap bmp) {
        if (bmp != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(bmp);
            imgPreview.setVisibility(View.VISIBLE);

            txtProxyCopyDescription.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a picked document by its file name and type icon instead of an image.
     */
    public void setProxyPreview(String filename) {
        // Non-empty filename shows the document preview, otherwise the hint is restored
        if (!TextUtils.isEmpty(filename)) {
            fragmentView.findViewById(R.id.backgroundHint).setVisibility(View.VISIBLE);
            btnTakeIDCardPhoto.setVisibility(View.GONE);
            // Clears any earlier image preview, so switching from a photo to a document leaves no
            // stale picture.
            imgPreview.setImageResource(0);

            txtFilename.setVisibility(View.VISIBLE);
            txtProxyCopyDescription.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);

            // The displayed name goes through CommonAction.decordFilename before it is shown.
            txtFilename.setText(CommonAction.decordFilename(filename));
            String fileExtension = Files.getFileExtension(filename);
            // The match is exact and case-sensitive. "scan.pdf" gets the PDF icon, while
            // "scan.PDF" or a name without a dot (extension "") gets the generic document icon.
            switch (fileExtension) {
                case "pdf":
                    idcardFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    idcardFrame.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
        } else {
            // The empty branch restores the same hint layout that onStart sets up when no ID copy
            // is saved.
            backgroundHint.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            btnTakeIDCardPhoto.setVisibility(View.VISIBLE);
            idcardFrame.setImageResource(R.drawable.ic_proxy_doc_ircolor);
            txtFilename.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.GONE);
            txtProxyCopyDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selfie counterpart of setProxyPreview(Bitmap); a null bitmap is likewise ignored.
     */
    public void setSelfiePreview(Bitmap bmp) {
        if (bmp != null) {
            backgroundHint2.setVisibility(View.GONE);
            imgSelfiePreview.setImageBitmap(bmp);
            imgSelfiePreview.setVisibility(View.VISIBLE);
            txtSelfieDescription.setVisibility(View.GONE);
            btnReTakeSelfie.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(Intent result, FilePickerDialog.FileType fileType) {
        // Called by the file picker with the chosen content's URI and the kind of choice the user
        // made.
        Uri uri = result.getData();
        try {
            File mDir = parentActivity.getFilesDir();
            File docDir = new File(mDir, "proxyVerify");
            if (!docDir.exists()) {
                docDir.mkdir();
            }

            // Camera and gallery images are stored as base64 text, like the selfie, while any
            // other type is copied as raw bytes under its own extension.
            switch (fileType) {
                case PICTURE:
                case CAMERA:
                    // The preview is decoded before the copy starts, so it appears while the
                    // loading dialog is still shown.
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(),uri);
                    setProxyPreview(bmp);

                    File baseIDCardFile = new File(docDir, "proxy_personal_id_copy.base64.image");
                    DialogUtil.showLoading(requireContext());
                    Utility.streamToFileBase64(requireContext(), uri, baseIDCardFile).thenAccept(
                            isFinish -> requireActivity().runOnUiThread(()->{
                                // Unlike the selfie path, the flag and the stored path are updated
                                // only after the base64 write has finished.
                                isProxyIDCardCopy = true;
                                setButtonNextStep();
                                saveDataFragment(baseIDCardFile.getPath());
                                DialogUtil.closeLoading();
                            })).exceptionally(e -> {
                                parentActivity.runOnUiThread(DialogUtil::closeLoading);
                                return null;
                            });
                    break;
                default:
                    // requireNonNull throws if the picker returned no URI for a document.
                    String filename = Utility.getFileName(requireContext(), Objects.requireNonNull(uri));
                    // Example: a picked "contract.pdf" becomes proxy_personal_id_copy.pdf, so
                    // documents with different extensions are kept in different files.
                    String idcardFilename = "proxy_personal_id_copy." + Files.getFileExtension(filename);
                    File idcardFile = new File(docDir, idcardFilename);

                    DialogUtil.showLoading(requireContext());
                    Utility.streamFile(requireContext(), uri, idcardFile).thenAccept(isFinish ->
                            requireActivity().runOnUiThread(()->{
                                // A password-protected PDF is rejected. The preview returns to its
                                // empty state, the flag and the stored path are cleared.
                                if (FilePickerDialog.isPdfEncrypted(requireContext(), Uri.fromFile(idcardFile))) {
                                    boolean isLanguageTH = Language.currentLanguage == Language.Languages.TH;
                                    Toast.makeText(requireContext(), isLanguageTH?R.string.dialog_uploadfile_encrypted_th:R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                                    // The cast chooses the String overload, and a null name takes
                                    // its empty-state branch.
                                    setProxyPreview((String) null);

                                    isProxyIDCardCopy = false;
                                    setButtonNextStep();
                                    saveDataFragment("");
                                } else {
                                    setProxyPreview(filename);
                                    isProxyIDCardCopy = true;
                                    setButtonNextStep();
                                    saveDataFragment(idcardFile.getPath());
                                }

                                // The dialog is closed only after the accept or reject branch has
                                // updated the views and preferences.
                                DialogUtil.closeLoading();
                            })).exceptionally(e -> {
                                // If the copy fails, only the dialog is closed; the flag, preview
                                // and stored path are left unchanged.
                                parentActivity.runOnUiThread(DialogUtil::closeLoading);
                                return null;
                            });

                    break;
            }
        } catch (IOException e) {
            // Catches an IOException from the bitmap decode; no copy is started in that case.
            e.printStackTrace();
        }
    }

    /**
     * Records the ID-copy path that onStart checks; an empty string marks the copy as absent.
     */
    private void saveDataFragment(String filePath){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("proxy_personal_id_copy",filePath);
        editor.apply();
    }

    //logic เช็คปุ่ม Next
    private void setButtonNextStep() {
        // Called after every change to the ID-copy flag, so the parent button always reflects both
        // flags.
        if (isProxyIDCardCopy && isProxySelfie)
            ((ProxyDirect) parentActivity).setButtonEnable();
        else
            ((ProxyDirect) parentActivity).setButtonDisable();
    }


    //----------- ACTION Part --------------//
    private void onTakeSelfyClick(View view) {
        // The "user_case" extra tells the CameraX screen it is taking a selfie; the image comes
        // back through selfieResultLauncher.
        Intent intent = new Intent(this.parentActivity, CameraX.class);
        intent.putExtra("user_case", "selfie");
        selfieResultLauncher.launch(intent);
    }

    private void onTakeIDCardClick(View view) {
        // With the permission already granted, the picker opens directly; otherwise it opens from
        // the permission callback once granted.
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            // Below Android 13 (TIRAMISU) the first entry of REQUEST_PERMISSION is requested, and
            // from Android 13 on the second.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }
    //----------- ACTION Part --------------//

    @Override
    public void onLanguageChange(Language.Languages language) {
        // A language change at runtime relabels the views already on screen through the same
        // setLanguage.
        setLanguage(language);
    }
}
