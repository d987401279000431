/*
 * Captures a selfie holding an ID card and keeps it between visits. Either the take or the retake
 * button launches the CameraX activity. The result is decoded for the preview and written as
 * base64 to proxyVerify/proxy_personal_id_selfie.base64.image. Its path is stored under
 * proxy_personal_id_selfie in the proxy_direct preferences. onStart reads that path back and
 * decodes the image: a bitmap is shown through setSelfiePreview and enables the parent
 * ProxyDirect's button, while no bitmap shows the hint and disables the button.
 */
package com.quaberen.agmegm.proxydirect;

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
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class SelfyFragment extends FragmentAGM implements SetupLanguage {
    private final String txtLabelSelfieTH = "ถ่ายภาพเซลฟี่คู่บัตรประชาชน";
    private final String txtLabelSelfieEN = "Take a selfie with your ID card";
    private final String txtSelfieDescriptionTH = "ถ่ายรูปหน้าบัตรประชาชนของคุณพร้อมมองเห็นในใบหน้า ให้ข้อมูลทุกส่วนชัดเจน";
    private final String txtSelfieDescriptionEN = "Take a photo of the front of your ID card with your face visible. Provide clear information on every part";
    private SharedPreferences sharedPreferences;
    private boolean isProxySelfie = false;
    private ActivityResultLauncher<Intent> selfieResultLauncher;
    private ActivityAGM parentActivity;
    private View fragmentView, backgroundHint, underPhoto;
    private Button btnTakeSelfiePhoto, btnReTakeSelfie;
    private ImageView imgPreview;
    private TextView txtLabelSelfie, txtSelfieDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // Stored as ActivityAGM but cast to ProxyDirect whenever the next button is toggled, so
        // the host activity must be a ProxyDirect.
        parentActivity = (ActivityAGM) getActivity();
        sharedPreferences = requireActivity().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);

        selfieResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, such as a cancelled capture, leaves the preview and
                    // the stored path as they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // requireNonNull throws if the activity returned no Intent; an IOException
                        // from decoding is only logged, and none of the saving steps after it run.
                        Uri selectedImage = Objects.requireNonNull(data).getData();
                        try {
                            Bitmap photoSelfie = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), selectedImage);
                            setSelfiePreview(photoSelfie);
                            // mkdir creates only proxyVerify itself, relying on the files
                            // directory already existing.
                            File filesDir = parentActivity.getFilesDir();
                            File proxyVerifyDir = new File(filesDir, "proxyVerify");
                            if (!proxyVerifyDir.exists()) {
                                proxyVerifyDir.mkdir();
                            }
                            File proxySelfiePath = new File(proxyVerifyDir, "proxy_personal_id_selfie.base64.image");
                            // The base64 copy is written asynchronously, and the loading dialog
                            // closes whether the write succeeds or fails.
                            DialogUtil.showLoading(requireContext());
                            Utility.streamToFileBase64(requireContext(), selectedImage, proxySelfiePath)
                                    .thenAccept(saveFile -> {
                                        requireActivity().runOnUiThread(() -> {
                                            DialogUtil.closeLoading();
                                        });
                                    }).exceptionally(e -> {
                                        parentActivity.runOnUiThread(DialogUtil::closeLoading);
                                        return null;
                                    });

                            // The path is stored and the button enabled right away, without
                            // waiting for the write to finish; onStart later reads the file at
                            // this path.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("proxy_personal_id_selfie", proxySelfiePath.getPath());
                            editor.apply();

                            isProxySelfie = true;
                            btnReTakeSelfie.setOnClickListener(this::onTakeSelfyClick);
                            ((ProxyDirect) parentActivity).setButtonEnable();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found and the retake button is added only on the first inflation, so it is not
        // added twice when the view is recreated; afterwards the cached view is returned.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_document2, container, false);
            btnTakeSelfiePhoto = fragmentView.findViewById(R.id.btnTakeSelfiePhoto);
            txtLabelSelfie = fragmentView.findViewById(R.id.txtLabelSelfie);
            txtSelfieDescription = fragmentView.findViewById(R.id.txtSelfieDescription);
            backgroundHint = fragmentView.findViewById(R.id.backgroundHint2);
            imgPreview = fragmentView.findViewById(R.id.imgPreview2);
            underPhoto = fragmentView.findViewById(R.id.underPhoto2);

            txtSelfieDescription.setVisibility(View.GONE);

            // The retake button comes from its own layout and is appended to underPhoto2;
            // setSelfiePreview later finds it there by index.
            btnReTakeSelfie = (Button) inflater.inflate(R.layout.rework_buton, (ViewGroup) underPhoto, false);
            ((ViewGroup) underPhoto).addView(btnReTakeSelfie);
            btnReTakeSelfie.setOnClickListener(this::onTakeSelfyClick);
        }
        initialComponent();

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An absent or empty path, or an image that fails to decode, means no selfie yet: the
        // button is disabled and the hint is shown. INVISIBLE keeps the retake button's space in
        // the layout.
        String pathSelfie = sharedPreferences.getString("proxy_personal_id_selfie", "");
        Bitmap imageSelfie = null;
        if (!TextUtils.isEmpty(pathSelfie)) {
            File proxySelfieFile = new File(pathSelfie);
            String base64Image = Utility.getStringFromFile(proxySelfieFile);
            // A failed decode leaves a null bitmap, which is handled like a missing selfie below.
            imageSelfie = Convert.base64ToBitmap(base64Image);
        }
        // On success, setSelfiePreview sets the visibility of the hint, image, description and
        // retake button.
        if (imageSelfie != null) {
            setSelfiePreview(imageSelfie);
            ((ProxyDirect) parentActivity).setButtonEnable();
        } else {
            ((ProxyDirect) parentActivity).setButtonDisable();
            backgroundHint.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.GONE);
            txtSelfieDescription.setVisibility(View.VISIBLE);
            btnReTakeSelfie.setVisibility(View.INVISIBLE);

        }
    }

    private void initialComponent() {
        // Runs on every onCreateView; the layout also holds copy-related views and underPhoto,
        // which this fragment removes and never uses.
        btnTakeSelfiePhoto.setOnClickListener(this::onTakeSelfyClick);

        Utility.removeView(fragmentView, R.id.txtLabelProxyCopy);
        Utility.removeView(fragmentView, R.id.copyParent);
        Utility.removeView(fragmentView, R.id.underPhoto);


        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages selectLanguage) {
        // Only TH and EN are handled, and any other value leaves the current texts in place.
        if (selectLanguage == Language.Languages.TH) {
            txtLabelSelfie.setText(txtLabelSelfieTH);
            txtSelfieDescription.setText(txtSelfieDescriptionTH);
            if (btnTakeSelfiePhoto != null) {
                btnTakeSelfiePhoto.setText("ถ่ายภาพ");
            }
            if (btnReTakeSelfie != null) {
                btnReTakeSelfie.setText("ถ่ายใหม่");
            }
        } else if (selectLanguage == Language.Languages.EN) {
            txtLabelSelfie.setText(txtLabelSelfieEN);
            txtSelfieDescription.setText(txtSelfieDescriptionEN);

            if (btnTakeSelfiePhoto != null) {
                btnTakeSelfiePhoto.setText("Take Photo");
            }
            if (btnReTakeSelfie != null) {
                btnReTakeSelfie.setText("Re - Take");
            }

        }
    }

    /**
     * A null bitmap leaves every view unchanged.
     */
    public void setSelfiePreview(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundHint.setVisibility(View.GONE);
            imgPreview.setImageBitmap(bitmap);
            imgPreview.setVisibility(View.VISIBLE);
            View underPhoto = fragmentView.findViewById(R.id.underPhoto2);
            txtSelfieDescription.setVisibility(View.GONE);
            // Takes child 1 of underPhoto2 as the retake button, which holds when addView appended
            // it after a single existing child.
            btnReTakeSelfie = (Button) ((ViewGroup) underPhoto).getChildAt(1);
            btnReTakeSelfie.setVisibility(View.VISIBLE);
        }
    }

    private void onTakeSelfyClick(View view) {
        // The returned Intent's data URI arrives in the selfieResultLauncher callback registered
        // in onCreate.
        final Intent intent = new Intent(parentActivity, CameraX.class);
        intent.putExtra("user_case", "selfie");
        selfieResultLauncher.launch(intent);
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        // Re-applies only the texts for the new language.
        setLanguage(language);
    }
}
