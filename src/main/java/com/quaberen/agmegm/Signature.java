/*
 * Collects a hand-drawn signature and returns it to the activity that started this one. The agree
 * button stays disabled until drawing starts, and clearing the pad disables it again through the
 * pad's onClear callback. On agree, the drawing is encoded as a Base64 PNG and stored as
 * "image_signature" in "AGM" preferences. The activity then finishes with RESULT_OK and "result"
 * set to "success". Close finishes without a result. Labels come from fixed Thai and English
 * string pairs chosen by the current language, and colours follow GlobalData: a fixed colour for
 * the KYC position and theme colours otherwise.
 */
package com.quaberen.agmegm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.ByteArrayOutputStream;

public class Signature extends AppCompatActivity implements View.OnClickListener, SetupLanguage {

    private SignaturePad signaturePad;
    private Button btnClear;
    private Button btnAgree;
    private LinearLayout penGroup;
    private TextView txtHead;
    private TextView txtDescription;
    private TextView txtLabel;
    private TextView txtClose;
    private View backgroundActivity;
    private String meeting_type_id;

    private SharedPreferences sharedPreferences;
    private SharedPreferences proxySharePreference;
    private String loginType;

    /**
     * Thai and English label pairs; setLanguage picks one of each pair.
     */
    private final String txtHeadTH = "ลงลายมือชื่อ";
    private final String txtHeadEN = "Signature Sign";
    private final String txtDescriptionTH = "ลงลายมือชื่อเพื่อยืนยันการลงทะเบียน";
    private final String txtDescriptionEN = "Sign your signature to register";
    private final String txtLabelTH = "ลงลายมือชื่อ";
    private final String txtLabelEN = "Signature sign";

    private final String btnClearTH = "ล้าง";
    private final String btnClearEN = "Clear";

    private final String btnAgreeTH = "ยืนยัน";
    private final String btnAgreeEN = "Confirm";

    private final String txtCloseTH = "ปิด";
    private final String txtCloseEN = "Close";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);

        // Crash reports record this page and the caller's "previous_page" extra, or an empty
        // string when the extra is absent.
        Crashlytics.setCurrentPage(this);

        String previous_page = getIntent().getStringExtra("previous_page");
        if (previous_page != null){
            Crashlytics.setPreviousPage(previous_page);
        }else{
            Crashlytics.setPreviousPage("");
        }

        setContentView(R.layout.activity_signature);

        GlobalData.mContext = this;

        backgroundActivity = findViewById(R.id.backgroundActivity);

        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        proxySharePreference = getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        this.loginType = sharedPreferences.getString("login_type", "");

        penGroup = findViewById(R.id.penGroup);
        btnAgree = findViewById(R.id.btnAgree);
        btnClear = findViewById(R.id.btnClear);
        txtClose = findViewById(R.id.txtClose);

        txtHead = findViewById(R.id.txtHead);
        txtDescription = findViewById(R.id.txtDescription);
        txtLabel = findViewById(R.id.txtLabel);

        txtClose.setOnClickListener(this);

        // The lambda reads signaturePad when clicked, so assigning the field a few lines later is
        // fine; clear fires onClear, which resets the hint and button.
        btnClear.setOnClickListener(v -> signaturePad.clear());

        signaturePad = findViewById(R.id.signature_pad);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Once drawing starts, the pen hint is hidden and agree becomes usable.
                penGroup.setVisibility(View.INVISIBLE);
                setEnableAgreeButton(btnAgree);
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                penGroup.setVisibility(View.VISIBLE);
                setDisableAgreeButton(btnAgree);
            }
        });
        btnAgree.setOnClickListener(this);

        // Clearing after the listener is attached runs onClear, so the screen starts with the hint
        // visible and agree disabled.
        signaturePad.clear();

        // In the KYC position the background is a fixed resource; otherwise it is parsed from the
        // colour string in GlobalData.color_theme_sub.
        if (GlobalData.currentPosition == GlobalData.Position.KYC) {
            backgroundActivity.setBackgroundResource(R.color.background_color_ir);
        } else {
            backgroundActivity.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
        }

        setupTopBar();
        setLanguage(Language.currentLanguage);

    }

    private void setupTopBar() {
        ImageButton btnArrowBack = (ImageButton) findViewById(R.id.btnArrowBack);
        btnArrowBack.setVisibility(View.GONE);

        ImageButton btnLanguage = (ImageButton) findViewById(R.id.btnLanguage);
        btnLanguage.setVisibility(View.GONE);

        ImageButton btnLogout = (ImageButton) findViewById(R.id.btnLogout);
        btnLogout.setVisibility(View.GONE);

        txtClose.setVisibility(View.VISIBLE);

        txtClose.setTextColor(getColor(R.color.black));
        txtHead.setTextColor(getColor(R.color.black));

    }

    /**
     * Styles and enables the button. The layout params are read and set back unchanged around the
     * background change.
     */
    private void setEnableAgreeButton(Button b) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();

        if (GlobalData.currentPosition == GlobalData.Position.KYC) {
            b.setBackgroundResource(R.drawable.next_button);
            b.setTextColor(getColor(R.color.black));
        } else {
            b.setBackgroundResource(R.drawable.bg_agenda_primary);
            b.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
            b.setTextColor(getColor(R.color.white));
        }

        b.setLayoutParams(lp);
        b.setEnabled(true);
    }

    private void setDisableAgreeButton(Button b) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
        b.setBackgroundResource(R.drawable.bg_disable_button);
        // Removes the theme tint that the enabled state may have applied, so the disabled
        // background shows its own colour.
        b.setBackgroundTintList(null);
        b.setLayoutParams(lp);
        b.setTextColor(getColor(R.color.white));
        b.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view == btnAgree) {
            // get signature data
            Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String image_signature = Convert.byteArrayToBase64(byteArray);

            // save signature image to shared pref
            SharedPreferences sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("image_signature", image_signature);
            editor.apply();

            // The launching intent is reused as the result, so its extras return to the caller
            // together with "result".
            Intent returnIntent = getIntent();
            returnIntent.putExtra("result", "success");
            setResult(Activity.RESULT_OK ,returnIntent);
            finish();
        }else if (view == txtClose){
            // Finishing without setResult gives the caller RESULT_CANCELED, and no signature is
            // saved.
            finish();
        }
    }


    @Override
    public void setLanguage(Language.Languages language) {

        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            txtDescription.setText(txtDescriptionTH);
            txtLabel.setText(txtLabelTH);
            btnClear.setText(btnClearTH);
            btnAgree.setText(btnAgreeTH);
            txtClose.setText(txtCloseTH);
        } else {
            txtHead.setText(txtHeadEN);
            txtDescription.setText(txtDescriptionEN);
            txtLabel.setText(txtLabelEN);
            btnClear.setText(btnClearEN);
            btnAgree.setText(btnAgreeEN);
            txtClose.setText(txtCloseEN);
        }

    }
}
