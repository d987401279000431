/*
 * Collects two proxy-verification items: a copy of the proxy's ID card (a camera photo, a gallery
 * picture or a document chosen through FilePickerDialog) and a selfie taken through the CameraX
 * activity. Each item is written to a file under the app's "proxyVerify" directory, and its path
 * is stored in the "proxy_direct" preferences. onStart reads those paths back to restore the
 * previews and the two presence flags. The host must be a ProxyDirect, whose next-step button is
 * enabled only when both flags are true or when the server's name check answers "1". Launchers are
 * registered in onCreate, views are bound in onCreateView, and saved state is restored in onStart,
 * in that order.
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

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
import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;

/**
 * Receives picked files through onResult as the FilePickerDialog listener, and switches its texts
 * between Thai and English through the SetupLanguage methods.
 */
public class ProxyDocumentFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {

    /**
     * backgroundHint and idcardCopyHint are bound to the same view id, as are backgroundHint2 and
     * selfieHint, so changing one of a pair changes the view seen through the other.
     */
    private ConstraintLayout backgroundHint, backgroundHint2;
    private ConstraintLayout idcardCopyHint;
    private ConstraintLayout selfieHint;
    private Button btnTakeIDCardPhoto, btnTakeSelfiePhoto;
    private Button btnReTakeIDCard, btnReTakeSelfie;
    /**
     * imgPreview and idcardPreview share one view id, as do imgSelfiePreview and selfiePreview.
     */
    private ImageView imgPreview, imgSelfiePreview;
    private ImageView idcardFrame;
    private ImageView idcardPreview;
    private ImageView selfiePreview;
    /**
     * Three preference files are read: "proxy_direct" holds the saved file paths and the proxy's
     * names, "multi_user" holds the account ids and the "already" result, and "AGM" holds the
     * meeting id.
     */
    private SharedPreferences sharedPreferences, proxyDirectSharedPreferences, multiUserPreferences;
    private TextView txtLabelSelfie, txtSelfieDescription;
    private TextView txtLabelProxyCopy, txtProxyCopyDescription;
    private TextView txtFilename;
    private ActivityAGM parentActivity;
    private FilePickerDialog filePickerDialog;

    private View fragmentView;
    private ActivityResultLauncher<Intent> selfieResultLauncher;
    private ActivityResultLauncher<String> mPermissionResult;
    private final String txtLabelProxyCopyTH = "สำเนาบัตรประชาชนของผู้รับมอบฉันทะ";
    private final String txtLabelProxyCopyEN = "Copy of ID card of the proxy";
    private final String txtProxyCopyDescriptionTH = "สำเนาภาพถ่ายบัตรประชาชน ของผูรับมอบฉันทะ และลงชื่อรับรองสำเนาถูกต้อง";
    private final String txtProxyCopyDescriptionEN = "Photo copy of ID card of the proxy and signed to certify the true copy";

    private final String txtLabelSelfieTH = "ถ่ายภาพเซลฟี่คู่บัตรประชาชน";
    private final String txtLabelSelfieEN = "Take a selfie with your ID card";

    private final String txtSelfieDescriptionTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณพร้อมมองเห็นใบหน้า ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtSelfieDescriptionEN = "Take a photo of the front of your ID card with your face visible. Provide clear information on every part";
    /**
     * Presence flags for the two items; the next-step button is enabled only when both are true.
     * onStart resets them from preferences, and the capture callbacks set them.
     */
    private boolean isProxyIDCardCopy = false;
    private boolean isProxySelfie = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);
        // The activity is cast first to ActivityAGM and then to ProxyDirect; any other host makes
        // these casts throw. The button starts disabled until saved state is read in onStart.
        parentActivity = (ActivityAGM) getActivity();
        ((ProxyDirect) parentActivity).setButtonDisable();
        proxyDirectSharedPreferences = getActivity().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        multiUserPreferences = getActivity().getSharedPreferences("multi_user", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        // Camera, picture and document choices are all enabled, and the camera is opened with the
        // "id_card_capture" use case; the dialog reports its result back through onResult.
        filePickerDialog = new FilePickerDialog.Builder(this).setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true).setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true).setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true).setCameraUseCase("id_card_capture").build();

        // Activity-result launchers must be registered before the fragment reaches STARTED, which
        // is why this runs in onCreate and not in a click handler.
        selfieResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Uri selectedImageUri = data.getData();
                Bitmap selectedImageBitmap = null;
                try {
                    // Throws IOException if the returned Uri cannot be read; the catch then leaves
                    // the preview, the saved path and the flag unchanged.
                    selectedImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                    setSelfiePreview(selectedImageBitmap);

                    // The selfie is stored as Base64 text rather than raw image bytes, and onStart
                    // decodes it back with Convert.base64ToBitmap.
                    byte[] imgByte = Convert.bitmapToByteArray(selectedImageBitmap);
                    String imgb64 = Convert.byteArrayToBase64(imgByte);

                    // mkdir creates only this one level, which is enough because getFilesDir
                    // already exists.
                    File dir = new File(parentActivity.getFilesDir(), "proxyVerify");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The file name is fixed, so each new selfie overwrites the previous one and
                    // the saved path stays the same.
                    File file = new File(dir, "proxy_personal_id_selfie.base64.image");
                    Utility.writeStringToFile(imgb64, file);
                    SharedPreferences.Editor editor = proxyDirectSharedPreferences.edit();
                    editor.putString("proxy_personal_id_selfie", file.getPath());
                    editor.apply();
                    // The flag is set only after the file is written and its path saved, so a
                    // failed decode leaves the earlier state in place.
                    isProxySelfie = true;

                    // Enabling needs the ID-card flag as well; a selfie on its own keeps the
                    // button disabled.
                    if (isProxyIDCardCopy) {
                        ((ProxyDirect) parentActivity).setButtonEnable();
                    } else {
                        ((ProxyDirect) parentActivity).setButtonDisable();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // A granted permission opens the picker at once. A refusal shows the English message
        // whatever the current language is.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if (result) filePickerDialog.show(getChildFragmentManager(), "dialog");
            else
                Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Writes the same "proxy_personal_id_copy" key as saveDataFragment.
     */
    private void savePROXY_PERSONAL_ID_COPY(String path) {
        SharedPreferences.Editor editor = proxyDirectSharedPreferences.edit();
        editor.putString("proxy_personal_id_copy", path);
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView reuses it and keeps the previews
        // already shown. initialComponent still runs on every call, so listeners are set again and
        // the name check is repeated.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_document2, container, false);
            idcardCopyHint = fragmentView.findViewById(R.id.backgroundHint);

            selfieHint = fragmentView.findViewById(R.id.backgroundHint2);
            selfiePreview = fragmentView.findViewById(R.id.imgPreview2);
            idcardPreview = fragmentView.findViewById(R.id.imgPreview);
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
        // Runs each time the view is requested, which also starts the server name check.
        initialComponent();

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty default means the item was never saved, or was cleared by saveDataFragment("").
        String selfieFilePath = proxyDirectSharedPreferences.getString("proxy_personal_id_selfie", "");
        String IDCardCopyFilePath = proxyDirectSharedPreferences.getString("proxy_personal_id_copy", "");

        // A selfie file that is missing or fails to decode counts as no selfie.
        Bitmap selfieBitmap = TextUtils.isEmpty(selfieFilePath) ? null : Convert.base64ToBitmap(Utility.getStringFromFile(new File(selfieFilePath)));
        isProxySelfie = selfieBitmap != null;
        // The ID-card copy counts as present from a non-empty path alone; the file itself is not
        // opened here, and its preview is left as the cached view holds it.
        isProxyIDCardCopy = !TextUtils.isEmpty(IDCardCopyFilePath);

        if (isProxySelfie) {
            setSelfiePreview(selfieBitmap);

        } else {
            // Puts the selfie area back into its empty state: the hint shown, no preview and no
            // retake button.
            btnReTakeSelfie.setVisibility(View.GONE);
            txtSelfieDescription.setVisibility(View.VISIBLE);
            imgSelfiePreview.setVisibility(View.GONE);
            backgroundHint2.setVisibility(View.VISIBLE);
        }
        // Mirrors the empty branch of setProxyPreview(String) so that a cleared copy shows the
        // take-photo button again.
        if (!isProxyIDCardCopy) {
            backgroundHint.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            btnTakeIDCardPhoto.setVisibility(View.VISIBLE);
            idcardFrame.setImageResource(R.drawable.ic_proxy_doc_ircolor);
            txtFilename.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.GONE);
            txtProxyCopyDescription.setVisibility(View.VISIBLE);
        }
        // checkNameProxy also sets this button from its response, so the final state depends on
        // both that response and these flags.
        if (isProxySelfie && isProxyIDCardCopy) {
            ((ProxyDirect) parentActivity).setButtonEnable();
        } else {
            ((ProxyDirect) parentActivity).setButtonDisable();
        }


    }

    /**
     * Take and retake buttons share one handler per item, so a retake starts the same flow as a
     * first capture.
     */
    private void initialComponent() {
        btnTakeIDCardPhoto.setOnClickListener(this::onTakeIDCardClick);
        btnTakeSelfiePhoto.setOnClickListener(this::onTakeSelfyClick);
        btnReTakeIDCard.setOnClickListener(this::onTakeIDCardClick);
        btnReTakeSelfie.setOnClickListener(this::onTakeSelfyClick);

        // The name check runs before the texts are set; it only changes alpha and enabled states,
        // not the texts.
        checkNameProxy();
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Languages other than TH and EN leave every text unchanged.
        if (languages == Language.Languages.TH) {
            txtLabelProxyCopy.setText(txtLabelProxyCopyTH);
            // The description comes from a string resource and not from the constant fields above.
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
        } else if (languages == Language.Languages.EN) {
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
     * Shows a chosen document by its name and an icon instead of an image. Only the lower-case
     * extension "pdf" selects the PDF icon; for example "card.pdf" gets it, while "card.PDF" or
     * "card.docx" gets the generic document icon. A null or empty name restores the empty
     * take-photo state.
     */
    public void setProxyPreview(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            backgroundHint.setVisibility(View.VISIBLE);
            btnTakeIDCardPhoto.setVisibility(View.GONE);
            // Resource 0 clears any bitmap left from an earlier image choice.
            imgPreview.setImageResource(0);
            txtFilename.setVisibility(View.VISIBLE);
            txtProxyCopyDescription.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);
            txtFilename.setText(CommonAction.decordFilename(fileName));
            // Guava returns the text after the last dot, or an empty string when the name has no
            // dot.
            String fileExtension = Files.getFileExtension(fileName);
            switch (fileExtension) {
                case "pdf":
                    idcardFrame.setImageResource(R.drawable.ic_file_pdf);
                    break;
                default:
                    idcardFrame.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
        } else {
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
     * Shows an image copy of the ID card by hiding the hint and showing the bitmap; a null image
     * is ignored and changes nothing.
     */
    public void setProxyPreview(Bitmap image) {
        if (image != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(image);
            imgPreview.setVisibility(View.VISIBLE);
            txtProxyCopyDescription.setVisibility(View.GONE);
            btnReTakeIDCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as setProxyPreview(Bitmap), applied to the selfie views; a null image changes
     * nothing.
     */
    public void setSelfiePreview(Bitmap image) {
        if (image != null) {
            backgroundHint2.setVisibility(View.GONE);
            imgSelfiePreview.setImageBitmap(image);
            imgSelfiePreview.setVisibility(View.VISIBLE);
            txtSelfieDescription.setVisibility(View.GONE);
            btnReTakeSelfie.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the meeting, account, group and proxy names to the server. A response of "1" is stored
     * as "already", enables the next step without any uploads and dims the capture controls; any
     * other response restores them and enables the button only when both paths are saved.
     */
    private void checkNameProxy() {
        String meting_id_ = sharedPreferences.getString("meeting_id", "");
        String account_id = multiUserPreferences.getString("account_id", "");
        String group_account_id = multiUserPreferences.getString("group_account_id", "");
        String fname_proxy = proxyDirectSharedPreferences.getString("proxy_fname", "");
        String lanme_proxy = proxyDirectSharedPreferences.getString("proxy_lname", "");

        // The loading dialog opened here is closed at the end of the callback in both branches.
        DialogUtil.showLoading(parentActivity);
        WebService.checkNameProxy(meting_id_, account_id, group_account_id, fname_proxy, lanme_proxy, new WebService.OnResultListener(response -> {

            SharedPreferences.Editor editor = multiUserPreferences.edit();
            editor.putBoolean("already", response.toString().equals("1"));
            editor.apply();

            if (response.toString().equals("1")) {

                String hasNameProxyTH = getString(R.string.has_name_proxy_message_th);
                String hasNameProxyEN = getString(R.string.has_name_proxy_message_en);

                ((ProxyDirect) parentActivity).setButtonEnable();

                // A visible hint means nothing has been captured yet, so the take button is
                // dimmed; otherwise the retake button and the preview are dimmed. The choice
                // depends on what is visible when the response arrives.
                if (selfieHint.getVisibility() == View.VISIBLE) {
                    selfieHint.setAlpha(0.5F);
                    btnTakeSelfiePhoto.setEnabled(false);
                } else {
                    btnReTakeSelfie.setAlpha(0.5F);
                    btnReTakeSelfie.setEnabled(false);
                    selfiePreview.setAlpha(0.5F);
                }
                if (idcardCopyHint.getVisibility() == View.VISIBLE) {
                    idcardCopyHint.setAlpha(0.5F);
                    btnTakeIDCardPhoto.setEnabled(false);
                } else {
                    btnReTakeIDCard.setAlpha(0.5F);
                    btnReTakeIDCard.setEnabled(false);
                    idcardPreview.setAlpha(0.5F);
                }
                GeneralDialog generalDialog;
                if (Language.currentLanguage == Language.Languages.TH) {
                    // Languages other than TH get the English message.
                    generalDialog = new GeneralDialog(parentActivity, hasNameProxyTH);
                } else {
                    generalDialog = new GeneralDialog(parentActivity, hasNameProxyEN);
                }
                generalDialog.show();
            } else {
                if (selfieHint.getVisibility() == View.VISIBLE) {
                    selfieHint.setAlpha(1F);
                    btnTakeSelfiePhoto.setEnabled(true);
                } else {
                    btnReTakeSelfie.setAlpha(1F);
                    btnReTakeSelfie.setEnabled(true);
                    selfiePreview.setAlpha(1F);
                }
                if (idcardCopyHint.getVisibility() == View.VISIBLE) {
                    idcardCopyHint.setAlpha(1F);
                    btnTakeIDCardPhoto.setEnabled(true);
                } else {
                    btnReTakeIDCard.setAlpha(1F);
                    btnReTakeIDCard.setEnabled(true);
                    idcardPreview.setAlpha(1F);

                }
                // Despite the variable name, this key holds the selfie file's path. Only non-empty
                // paths are checked here, without decoding the file as onStart does.
                String b64Selfie = proxyDirectSharedPreferences.getString("proxy_personal_id_selfie", "");
                String IdCard = proxyDirectSharedPreferences.getString("proxy_personal_id_copy", "");
                if (b64Selfie.equals("") || IdCard.equals("")) {
                    ((ProxyDirect) parentActivity).setButtonDisable();
                } else {
                    ((ProxyDirect) parentActivity).setButtonEnable();
                }
            }
            // Runs after either branch, so the loading dialog closes whatever the response was.
            DialogUtil.closeLoading();
        }));
    }

    /**
     * Images (camera or gallery) are previewed at once and then streamed into a Base64 file in the
     * background. Documents are copied under their own extension and checked for PDF encryption.
     * In both cases the flag, the button and the saved path change only when the copy completes,
     * on the UI thread.
     */
    @Override
    public void onResult(Intent intent, FilePickerDialog.FileType fileType) {
        Uri uri = intent.getData();
        Bitmap bitmap = null;
        File dir = null;
        String changedFileName = "";
        try {
            dir = new File(parentActivity.getFilesDir(), "proxyVerify");
            if (!dir.exists()) {
                dir.mkdir();
            }
            switch (fileType) {
                case CAMERA:
                case PICTURE:
                    // If this throws, the catch at the end skips everything, and no loading dialog
                    // has been opened yet.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    setProxyPreview(bitmap);
                    // Images and documents use different file names, so an older file of the other
                    // kind may remain; the saved preference always points to the newest one.
                    String fileBase64Name = "proxy_personal_id_copy.base64.image";
                    File fileBase64 = new File(dir, fileBase64Name);
                    DialogUtil.showLoading(getContext());

                    Utility.streamToFileBase64(getContext(), uri, fileBase64).thenAccept(relust -> {
                        // The future may complete off the main thread, so view and flag updates
                        // are moved onto the UI thread.
                        requireActivity().runOnUiThread(() -> {
                            isProxyIDCardCopy = true;
                            setButtonNextStep();
                            saveDataFragment(fileBase64.getPath());
                            DialogUtil.closeLoading();
                        });
                    }).exceptionally(ex -> {
                        ex.printStackTrace();
                        parentActivity.runOnUiThread(() -> DialogUtil.closeLoading());
                        return null;
                    });

                    break;
                default:
                    String originalFileName = Utility.getFileName(getContext(), uri);
                    String extension = Files.getFileExtension(originalFileName);
                    // For example "passport.pdf" becomes "proxy_personal_id_copy.pdf"; a name
                    // without a dot gives "proxy_personal_id_copy." with an empty extension.
                    changedFileName = "proxy_personal_id_copy." + extension;
                    File file = new File(dir, changedFileName);
                    DialogUtil.showLoading(getContext());
                    Utility.streamFile(getContext(), uri, file).thenAccept(relult -> {
                        requireActivity().runOnUiThread(() -> {
                            // Checked after the copy finishes because the check reads the local
                            // file. An encrypted PDF resets the preview, clears the flag and
                            // clears the stored path.
                            if (FilePickerDialog.isPdfEncrypted(requireContext(), Uri.fromFile(file))) {
                                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                                int messageId = isThai ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en;
                                Toast.makeText(requireContext(), messageId, Toast.LENGTH_LONG).show();
                                // The cast picks the String overload, whose empty branch resets
                                // the ID-card area.
                                setProxyPreview((String) null);
                                isProxyIDCardCopy = false;
                                setButtonNextStep();
                                saveDataFragment("");
                            } else {
                                setProxyPreview(originalFileName);
                                isProxyIDCardCopy = true;
                                setButtonNextStep();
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


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty path marks the copy as missing for onStart and checkNameProxy.
     */
    private void saveDataFragment(String path) {
        SharedPreferences.Editor editor = proxyDirectSharedPreferences.edit();
        editor.putString("proxy_personal_id_copy", path);
        editor.apply();
    }

    /**
     * Recomputes the next-step button from both flags; it is called after each ID-card result.
     */
    private void setButtonNextStep() {
        if (isProxyIDCardCopy && isProxySelfie) {
            ((ProxyDirect) parentActivity).setButtonEnable();
        } else {
            ((ProxyDirect) parentActivity).setButtonDisable();
        }
    }

    /**
     * Relayed language changes update the texts the same way as the initial setup.
     */
    @Override
    public void onLanguageChange(Language.Languages languages) {
        setLanguage(languages);
    }

    /**
     * Below API 33 (TIRAMISU) the first entry of REQUEST_PERMISSION is requested, and on 33 and
     * above the second. A grant reaches the picker through mPermissionResult.
     */
    private void onTakeIDCardClick(View v) {
        boolean checkPermission = Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION);
        if (checkPermission) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }

    /**
     * CameraX receives "selfie" as its "user_case" extra, and its result comes back through
     * selfieResultLauncher.
     */
    private void onTakeSelfyClick(View v) {

        Intent intent = new Intent(parentActivity, CameraX.class);
        intent.putExtra("user_case", "selfie");
        selfieResultLauncher.launch(intent);

    }
}
