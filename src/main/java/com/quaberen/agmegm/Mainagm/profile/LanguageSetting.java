/*
 * Lets the user switch the app between Thai and English. onCreate records page details for
 * Crashlytics, applies the theme background and renders the labels for Language.currentLanguage.
 * Tapping a language button stores the choice in Language.currentLanguage and re-renders through
 * setLanguage, which also updates GlobalData.Lang and calls Language.setLanguageSetupFile. The
 * screen then closes.
 */
package com.quaberen.agmegm.Mainagm.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

public class LanguageSetting extends AppCompatActivity implements
        View.OnClickListener {
    private View background;

    private Button btnTH;
    private Button btnEN;
    private ImageButton btnBack;
    private TextView txtHead;
    private ImageView imgTHSelect, imgENSelect;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);

        // A missing previous_page extra is recorded as an empty string, so the Crashlytics
        // previous page is always overwritten when this screen opens.
        String previousPage = getIntent().getStringExtra("previous_page");
        if (previousPage != null) {
            Crashlytics.setPreviousPage(previousPage);
        } else {
            Crashlytics.setPreviousPage("");
        }

        setContentView(R.layout.activity_language);

        // This activity is stored in the static GlobalData.mContext here, and in
        // GlobalData.afterMainActivity in onStart, for other code to reach.
        GlobalData.mContext = this;

        background = findViewById(R.id.background);
        background.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
        btnTH = (Button) findViewById(R.id.btnTHLanguage);
        btnEN = (Button) findViewById(R.id.btnENLanguage);
        btnBack = findViewById(R.id.btnBack);
        txtHead = findViewById(R.id.txtHead);
        imgTHSelect = findViewById(R.id.imgTHSelect);
        imgENSelect = findViewById(R.id.imgENSelect);

        setLanguage(Language.currentLanguage);

        btnTH.setOnClickListener(this);
        btnEN.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalData.afterMainActivity = this;
    }

    /**
     * Only EN and TH are handled; any other value leaves the labels, check marks and
     * GlobalData.Lang untouched. Passing 0 to setImageResource clears the check mark on the option
     * not chosen, so only the selected language shows one.
     */
    private void setLanguage(Language.Languages lang) {
        if (lang == Language.Languages.EN) {
            txtHead.setText("Language Setting");
            btnTH.setText("Thai");
            imgTHSelect.setImageResource(0);
            btnEN.setText("English");
            imgENSelect.setImageResource(R.drawable.ic_select_language);
            GlobalData.Lang = "EN";
            Language.setLanguageSetupFile(this);
        } else if (lang == Language.Languages.TH) {
            txtHead.setText("เปลี่ยนภาษา");
            btnTH.setText("ภาษาไทย");
            imgTHSelect.setImageResource(R.drawable.ic_select_language);
            GlobalData.Lang = "TH";
            btnEN.setText("ภาษาอังกฤษ");
            imgENSelect.setImageResource(0);
            Language.setLanguageSetupFile(this);
        }
    }

    /**
     * The language buttons set the shared currentLanguage before calling setLanguage, so the saved
     * setup and GlobalData.Lang match it, and then finish at once. MediaFragment reads the new
     * value when it next resumes.
     */
    public void onClick(View view) {
        if (view == btnBack) {
            this.finish();
        } else if (view == btnTH) {
            Language.currentLanguage = Language.Languages.TH;
            setLanguage(Language.currentLanguage);
            this.finish();
        } else if (view == btnEN) {
            Language.currentLanguage = Language.Languages.EN;
            setLanguage(Language.currentLanguage);
            this.finish();
        }
    }

}
