/*
 * Runs the selfie-with-ID-card step of a proxy verification flow hosted by a ProxyDirect activity.
 * A button opens the CameraX activity, and its result comes back through selfieResultLauncher. The
 * returned image is shown as a preview and written base64-encoded to a fixed file under the app's
 * files directory. Its path is stored in the "proxy_direct" preferences. On each start the
 * fragment reloads that file, then asks WebService.checkNameProxy whether the proxy name is
 * already registered. The host's Next button and the capture controls are enabled or dimmed from
 * both results, and setLanguage swaps the Thai or English texts.
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ButtonAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;

/**
 * Implements SetupLanguage so language changes pushed through onLanguageChange reapply the Thai or
 * English label, description and button texts.
 */
public class SelfyFragment extends FragmentAGM implements SetupLanguage {

    /**
     * Kept across onCreateView calls so the layout is inflated and its views looked up only once
     * per fragment instance.
     */
    private View fragmentView;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the proxy's first and last name and the saved selfie path under
     * "proxy_personal_id_selfie"; an empty path means no selfie has been taken yet.
     */
    private SharedPreferences proxySharedPreferences;
    /**
     * Supplies the account ids sent to the name check and receives the "already" flag from its
     * response.
     */
    private SharedPreferences multiUserPreferences;

    private ImageView imgPreview;

    private View backgroundHint;
    private TextView txtLabelSelfie;
    private TextView txtSelfieDescription;
    private Button btnTakeSelfiePhoto;
    private Button btnReTakeSelfie;
    private final String txtLabelSelfieTH = "ถ่ายภาพเซลฟี่คู่บัตรประชาชน";
    private final String txtLabelSelfieEN = "Take a selfie with your ID card";
    private final String txtSelfieDescriptionTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณพร้อมมองเห็นใบหน้า ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtSelfieDescriptionEN = "Take a photo of the front of your ID card with your face visible. Provide clear information on every part";

    private boolean isProxySelfie = false;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment reaches the STARTED state.
     */
    private ActivityResultLauncher<Intent> selfieResultLauncher;

    private ActivityAGM parentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // Later code casts this same activity to ProxyDirect, so the fragment only works inside
        // that host.
        parentActivity = (ActivityAGM) this.getActivity();

        sharedPreferences = getActivity().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        proxySharedPreferences = getActivity().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        multiUserPreferences = getActivity().getSharedPreferences("multi_user", Context.MODE_PRIVATE);

        selfieResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (result) -> {
                    // Only a successful capture changes state; a cancelled camera leaves the
                    // preview, saved path and buttons as they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri imageUri = data.getData();
                        try {
                            // The bitmap is decoded directly from the returned URI so the preview
                            // appears at once, independent of the file write below.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

                            setSelfiePreview(bitmap);

                            File dir = parentActivity.getFilesDir();
                            File proxyVerifyFolder = new File(dir, "proxyVerify");
                            // The folder is created on first use; mkdir is enough because the
                            // app's files directory already exists.
                            if (!proxyVerifyFolder.exists()) {
                                proxyVerifyFolder.mkdir();
                            }

                            // A fixed name means each new selfie overwrites the previous file, so
                            // only one selfie is kept at a time.
                            String fileName = "proxy_personal_id_selfie.base64.image";
                            File outFile = new File(proxyVerifyFolder, fileName);

                            //write to file
                            DialogUtil.showLoading(getContext());
                            // The base64 write runs asynchronously; the loading dialog is closed
                            // on the UI thread after success or failure, and exceptionally returns
                            // null so the error ends there.
                            Utility.streamToFileBase64(getContext(), imageUri, outFile).thenAccept((outFileNew) -> {
                                parentActivity.runOnUiThread(() -> {
                                    DialogUtil.closeLoading();
                                });
                            }).exceptionally(e -> {
                                parentActivity.runOnUiThread(DialogUtil::closeLoading);
                                return null;
                            });

                            // This saved path is what onStart and checkNameProxy read later to
                            // rebuild the preview.
                            SharedPreferences.Editor editor = proxySharedPreferences.edit();
                            editor.putString("proxy_personal_id_selfie", outFile.getPath());
                            editor.apply();

                            ((ProxyDirect) parentActivity).setButtonEnable();

                            ((ProxyDirect) parentActivity).setButtonOnClickListener(ButtonAGM.Type.Next, (v) -> {
                            });

                        } catch (IOException e) {
                            // If getBitmap throws, nothing is written or saved and the Next button
                            // keeps its previous state.
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated onCreateView the cached view tree is returned without re-inflating.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_document2, container, false);
            btnTakeSelfiePhoto = fragmentView.findViewById(R.id.btnTakeSelfiePhoto);
            txtLabelSelfie = fragmentView.findViewById(R.id.txtLabelSelfie);
            txtSelfieDescription = fragmentView.findViewById(R.id.txtSelfieDescription);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint2);
            imgPreview = fragmentView.findViewById(R.id.imgPreview2);
            View underPhoto = fragmentView.findViewById(R.id.underPhoto2);

            // Hidden at first; onStart or the name-check callback decides whether to show it.
            txtSelfieDescription.setVisibility(View.GONE);

            btnReTakeSelfie = fragmentView.findViewById(R.id.btnReTakeSelfie);
            // Retake uses the same handler as the first capture, so both open CameraX and return
            // through the same launcher.
            btnReTakeSelfie.setOnClickListener(this::onTakePhotoClick);
        }

        // Runs on every onCreateView, so the click listener and the current language are reapplied
        // even when the view is reused.
        initialComponent();

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read before checkNameProxy so the local preview is restored immediately.
        String selfiePath = proxySharedPreferences.getString("proxy_personal_id_selfie", "");

        // The name check answers asynchronously, and its callback may later override the button
        // and visibility state set below.
        checkNameProxy();
        // A selfie file that is missing or fails to decode counts as no selfie.
        Bitmap bitmap = TextUtils.isEmpty(selfiePath) ? null : Convert.base64ToBitmap(Utility.getStringFromFile(new File(selfiePath)));
        if (bitmap != null) {
            setSelfiePreview(bitmap);
            ((ProxyDirect) parentActivity).setButtonEnable();
        } else {
            ((ProxyDirect) parentActivity).setButtonDisable();

            // No-selfie state: the hint and description are shown, and the preview and retake
            // button are hidden.
            backgroundHint.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            txtSelfieDescription.setVisibility(View.VISIBLE);
            btnReTakeSelfie.setVisibility(View.GONE);
        }
    }

    private void initialComponent() {
        btnTakeSelfiePhoto.setOnClickListener(this::onTakePhotoClick);

        // Removes the copy-document label, the copy container and the first photo area from this
        // layout, leaving only the selfie section.
        Utility.removeView(fragmentView, R.id.txtLabelProxyCopy);
        Utility.removeView(fragmentView, R.id.copyParent);
        Utility.removeView(fragmentView, R.id.underPhoto);

        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH and EN are handled; any other value leaves the current texts unchanged.
        if (language == Language.Languages.TH) {
            txtLabelSelfie.setText(txtLabelSelfieTH);
            txtSelfieDescription.setText(txtSelfieDescriptionTH);
            if (btnTakeSelfiePhoto != null) {
                this.btnTakeSelfiePhoto.setText("ถ่ายภาพ");
            }
            if (btnReTakeSelfie != null) {
                this.btnReTakeSelfie.setText("ถ่ายใหม่");
            }
        } else if (language == Language.Languages.EN) {
            txtLabelSelfie.setText(txtLabelSelfieEN);
            txtSelfieDescription.setText(txtSelfieDescriptionEN);
            if (btnTakeSelfiePhoto != null) {
                this.btnTakeSelfiePhoto.setText("Take Photo");
            }
            if (btnReTakeSelfie != null) {
                this.btnReTakeSelfie.setText("Re - Take");
            }
        }
    }

    public void setSelfiePreview(Bitmap bitmap) {
        // A null bitmap is ignored, so a failed decode keeps whichever hint or preview state is
        // already showing.
        if (bitmap != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(bitmap);
            imgPreview.setVisibility(View.VISIBLE);
            View underPhoto2 = fragmentView.findViewById(R.id.underPhoto2);
            txtSelfieDescription.setVisibility(View.GONE);
            btnReTakeSelfie.setVisibility(View.VISIBLE);
        }
    }

    private void checkNameProxy() {
        String meetingId = sharedPreferences.getString("meeting_id", "");
        String accountId = multiUserPreferences.getString("account_id", "");
        String groupAccountId = multiUserPreferences.getString("group_account_id","");
        String proxyFname = proxySharedPreferences.getString("proxy_fname", "");
        String proxyLname = proxySharedPreferences.getString("proxy_lname", "");
        // The loading dialog is closed only at the end of the success callback.
        DialogUtil.showLoading(parentActivity);
        WebService.checkNameProxy(meetingId, accountId, groupAccountId, proxyFname, proxyLname, new WebService.OnResultListener(
                (response) -> {
                    SharedPreferences.Editor multiUserEditor = multiUserPreferences.edit();
                    // "already" is true only when the response text is exactly "1"; any other text
                    // stores false.
                    multiUserEditor.putBoolean("already", response.toString().equals("1"));
                    multiUserEditor.apply();

                    // Name already registered: Next is enabled whatever the selfie state, the
                    // capture controls are dimmed to half opacity and disabled, and a dialog
                    // explains why.
                    if (response.toString().equals("1")) {
                        String hasNameMessageTh = getString(R.string.has_name_proxy_message_th);
                        String hasNameMessageEn = getString(R.string.has_name_proxy_message_en);
                        ((ProxyDirect) parentActivity).setButtonEnable();

                        // A visible hint means no preview is shown, so the take button is
                        // disabled; otherwise the retake button and the preview are dimmed.
                        if(backgroundHint.getVisibility() == View.VISIBLE){
                            backgroundHint.setAlpha(0.5f);
                            btnTakeSelfiePhoto.setEnabled(false);
                        }else{
                            btnReTakeSelfie.setAlpha(0.5f);
                            btnReTakeSelfie.setEnabled(false);
                            imgPreview.setAlpha(0.5f);
                        }

                        GeneralDialog generalDialog;

                        if (Language.currentLanguage == Language.Languages.TH) {
                            generalDialog = new GeneralDialog(parentActivity, hasNameMessageTh);
                        } else {
                            generalDialog = new GeneralDialog(parentActivity, hasNameMessageEn);
                        }

                        generalDialog.show();

                    } else {
                        // Not yet registered: full opacity and enabled controls are restored in
                        // whichever state is showing.
                        if(backgroundHint.getVisibility() == View.VISIBLE){
                            backgroundHint.setAlpha(1f);
                            btnTakeSelfiePhoto.setEnabled(true);
                        }else{
                            btnReTakeSelfie.setAlpha(1f);
                            btnReTakeSelfie.setEnabled(true);
                            imgPreview.setAlpha(1f);
                        }

                        // Re-reads the saved path so the Next button and views match the stored
                        // selfie once the check finishes.
                        String selfiePath = proxySharedPreferences.getString("proxy_personal_id_selfie", "");
                        if (!TextUtils.isEmpty(selfiePath)) {
                            Bitmap bitmap = Convert.base64ToBitmap(Utility.getStringFromFile(new File(selfiePath)));

                            setSelfiePreview(bitmap);
                            ((ProxyDirect) parentActivity).setButtonEnable();

                        } else {
                            ((ProxyDirect) parentActivity).setButtonDisable();

                            backgroundHint.setVisibility(View.VISIBLE);
                            imgPreview.setVisibility(View.GONE);
                            txtSelfieDescription.setVisibility(View.VISIBLE);
                            btnReTakeSelfie.setVisibility(View.GONE);
                        }
                    }
                    // Runs after either branch, matching the showLoading call above.
                    DialogUtil.closeLoading();
                }
        ));
    }

    private void onTakePhotoClick(View view) {
        Intent cameraxIntent = new Intent(parentActivity, CameraX.class);
        cameraxIntent.putExtra("user_case", "selfie");
        // The result returns through selfieResultLauncher, whose callback handles the preview,
        // file write, saved path and button update.
        selfieResultLauncher.launch(cameraxIntent);
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        // Delegates so external language changes use the same text logic as the initial setup.
        this.setLanguage(language);
    }
}
