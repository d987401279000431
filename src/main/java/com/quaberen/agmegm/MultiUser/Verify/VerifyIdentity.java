/*
 * Runs a three-step identity verification wizard covering personal info, ID card and selfie.
 * StepView holds the current step number, and onChange swaps in the matching fragment and shows or
 * hides Back. Next calls the current fragment's onNext, then either advances or, on the last step,
 * submits to a web service. The service's reply decides whether the user goes through Signature,
 * launched for a result, or straight to PhoneOTP. Fragments toggle Next through enableButton and
 * disableButton. onCreate clears the stored ID card and selfie paths, so each run starts without
 * earlier captures.
 */
package com.quaberen.agmegm.MultiUser.Verify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.Dialog.ImageSourceDialog;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.MultiUser.PhoneOTP;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Signature;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.StepView;
import com.quaberen.agmegm.utility.Utility;

public class VerifyIdentity extends ActivityAGM implements StepView.OnStepChange{
    private SharedPreferences sharedPreferences;
    /**
     * Indexed by step number minus one and filled in the same order as the steps added to
     * stepView, so step 3 maps to selfy.
     */
    private FragmentAGM[] fragmentAGMs = new FragmentAGM[3];
    private StepView stepView;
    private ImageButton btnLanguage, btnLogout;
    private int currentStep;
    private FrameLayout buttonPanel;
    private FragmentManager fragmentManager;
    /**
     * Both buttons come from the panel inflated in setupButton, and secButton is looked up again
     * in enableButton and disableButton.
     */
    private Button secButton, firstButton;
    private View buttonParent;

    //fragment
    private PersonalInfo personalInfo;
    private IDCard idCard;
    private Selfy selfy;

    private String selfieBase64, idcardBase64, idcard_number, mobile_number, email, meeting_type_id;
    private ActivityResultLauncher<Intent> resultLauncher;

    //language
    private final String txtHeadTH = "ยืนยันตัวตน";
    private final String txtHeadEN = "Identity Verification";
    private final String txtStep1TH = "ข้อมูลส่วนตัว";
    private final String txtStep1EN = "Information";
    private final String txtStep2TH = "ถ่ายภาพบัตรประชาชน";
    private final String txtStep2EN = "ID Card";
    private final String txtStep3TH = "ถ่ายภาพเซลฟี่";
    private final String txtStep3EN = "Selfie";
    private final String btnSecondTH = "ถัดไป";
    private final String btnSecondEN = "Next";
    private final String btnFirstTH = "ย้อนกลับ";
    private final String btnFirstEN = "Back";

    //tag
    private final String PERSONAL_INFO_TAG = "PERSONAL_INFO";
    private final String ID_CARD_TAG = "ID_CARD";
    private final String SELFIE_TAG = "SELFIE";

    private ActivityAGM parentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set content view first
        setContentView(R.layout.activity_verify_identity);

        //global
        GlobalData.mContext = this;

        //get preference
        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);

        // Read once at creation; submitVerify sends the user to Signature only when this equals
        // "3".
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");

        //get component
        stepView = findViewById(R.id.stepView);

        //add info to step named info, idcard, selfie
        stepView.addStep(new StepView.Step(R.drawable.ic_verify_step1_ircolor, R.drawable.ic_verify_step1_ircolor, txtStep1TH, txtStep1EN));
        stepView.addStep(new StepView.Step(R.drawable.ic_verify_step2_ircolor, R.drawable.ic_verify_step2_white, txtStep2TH, txtStep2EN));
        stepView.addStep(new StepView.Step(R.drawable.ic_selfie_step_ircolor, R.drawable.ic_selfie_step_white, txtStep3TH, txtStep3EN));
        // onChange is the handler given to the step view; the onNext and Back clicks move steps
        // only through setStepNumber.
        stepView.setupStep(this::onChange);
        stepView.setLanguage(Language.currentLanguage.toString().toLowerCase());

        //get component
        buttonPanel = findViewById(R.id.buttonPanel);
        btnLanguage = findViewById(R.id.btnLanguage);
        // The language button is hidden but keeps its listener.
        btnLanguage.setVisibility(View.GONE);
        btnLanguage.setOnClickListener(this::onLanguageClick);
        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setImageResource(R.drawable.ic_close_white);
        btnLogout.setOnClickListener(this::onLogoutClick);

        //setup TopBar
        setupTopBar();
        // setupButton runs before setLanguage so secButton and firstButton are non-null when their
        // texts are set.
        setupButton();

        //reset idcard base64 and selfie base64
        sharedPreferences.edit()
                .remove("id_card_base64")
                .remove("selfie_base64")
                .apply();

        //fragment play
        personalInfo = new PersonalInfo();
        idCard = new IDCard();
        selfy = new Selfy();
        // This array order is the step-to-fragment mapping used by onChange, onNextClick and the
        // language listener.
        fragmentAGMs[0] = personalInfo;
        fragmentAGMs[1] = idCard;
        fragmentAGMs[2] = selfy;

        // Must be assigned before the step is reset to 1, because onChange uses it to show the
        // first fragment.
        fragmentManager = getSupportFragmentManager();

        //reset step
        stepView.setStepNumber(1);

        setLanguage(Language.currentLanguage);

        //activity result
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only an OK result from Signature moves on to OTP. finish() drops this screen
                    // from the back stack; a closed Signature leaves the user here.
                    DialogUtil.closeLoading();
                    if(result.getResultCode() == RESULT_OK){
                        //go to OTP input after signature
                        Intent intent = new Intent(this, PhoneOTP.class);
                        intent.putExtra("otp_mode", "create");
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void setupTopBar(){
        //remove arrow back
        ImageButton imageButton = findViewById(R.id.btnArrowBack);
        // The back arrow is removed only if the layout contains one.
        if(imageButton != null){
            ViewGroup parent = (ViewGroup) imageButton.getParent();
            parent.removeView(imageButton);
        }
    }

    public void disableButton(){
        // The panel's first child is the view inflated in setupButton; this turns Next grey with
        // white text and disabled. The layout params are read and set back unchanged.
        secButton = buttonPanel.getChildAt(0).findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secButton.getLayoutParams();
        secButton.setBackgroundResource(R.drawable.bg_disable_button);
        secButton.setEnabled(false);
        secButton.setLayoutParams(params);
        secButton.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void enableButton(){
        // Mirrors disableButton, restoring the next-button background, black text and click
        // handling.
        secButton = buttonPanel.getChildAt(0).findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secButton.getLayoutParams();
        secButton.setBackgroundResource(R.drawable.next_button);
        secButton.setEnabled(true);
        secButton.setLayoutParams(params);
        secButton.setTextColor(Color.parseColor("#000000"));
    }

    private void setLanguage(Language.Languages selectedLanguage){
        //txtHead
        TextView txtHead = findViewById(R.id.txtHead);
        // Button texts are set only if the buttons exist, and a language other than TH or EN
        // changes nothing.
        if(selectedLanguage == Language.Languages.TH){

            //set head
            stepView.setLanguage("th");
            txtHead.setText(txtHeadTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            if(secButton != null){
                secButton.setText(btnSecondTH);
            }
            if(firstButton != null){
                firstButton.setText(btnFirstTH);
            }
        }else if (selectedLanguage == Language.Languages.EN){

            //set head
            stepView.setLanguage("en");
            txtHead.setText(txtHeadEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            if(secButton != null){
                secButton.setText(btnSecondEN);
            }
            if(firstButton != null){
                firstButton.setText(btnFirstEN);
            }
        }
    }

    private void setupButton(){
        // Clearing first guarantees the inflated panel is child 0, which enableButton and
        // disableButton rely on.
        buttonPanel.removeAllViews();
        View button = getLayoutInflater().inflate(R.layout.bottom_button_panel, buttonPanel, false);
        buttonPanel.addView(button);



        //next button
        secButton = button.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) secButton.getLayoutParams();
        secButton.setBackgroundResource(R.drawable.next_button);
        secButton.setLayoutParams(params1);
        // Next starts enabled; a fragment such as Selfy disables it in its onStart when its data
        // is missing.
        secButton.setEnabled(true);
        secButton.setTextColor(getColor(R.color.black));
        secButton.setOnClickListener(this::onNextClick);


        //previous button
        firstButton = button.findViewById(R.id.firstButton);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.button);
        firstButton.setLayoutParams(params2);
        firstButton.setTextColor(getColor(R.color.black));
        firstButton.setOnClickListener(this::onPreviousClick);
    }

    private void submitVerify(){
        // The loading dialog stays open until a branch of the listener, or the Signature result
        // callback, closes it.
        DialogUtil.showLoading(this);
        String meeting_id = sharedPreferences.getString("meeting_id", "");
        WebService webService = new WebService(this, "40011", meeting_id);
        webService.setOnWebserviceListener(results -> {
            // Expects a "List" object holding "register_after_kyc" and "signature" as strings,
            // both saved to preferences before routing.
            JsonObject responseObject = JsonParser.parseString(results).getAsJsonObject();
            JsonObject list = responseObject.get("List").getAsJsonObject();
            String register_after_kyc = list.get("register_after_kyc").getAsString();
            String signature = list.get("signature").getAsString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("register_after_kyc", register_after_kyc);
            editor.putString("signature", signature);
            editor.apply();
            // All three must match to require a signature. For example, "Y", "N" and "3" go
            // straight to PhoneOTP.
            if(register_after_kyc.equals("Y") && signature.equals("Y") && meeting_type_id.equals("3")){
                Intent intent = new Intent(this, Signature.class);
                resultLauncher.launch(intent);
            }else {
                Intent intent = new Intent(this, PhoneOTP.class);
                intent.putExtra("otp_mode", "create");
                startActivity(intent);
                DialogUtil.closeLoading();
                finish();
            }
        });
        webService.callBackgroundService();
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole wizard instead of returning to the previous step.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ImageSourceDialog's request code is forwarded, passing its permissions on.
        if(requestCode == ImageSourceDialog.REQUEST_PERMISSION_CODE){
            Utility.permissionGranted(this, ImageSourceDialog.REQUEST_PERMISSION);
        }
    }

    @Override
    public void onChange(int oldStep, int newStep) {
        if(newStep == 1){
            firstButton.setVisibility(View.GONE);
        }else{
            firstButton.setVisibility(View.VISIBLE);
        }

        // A step beyond the array swaps nothing. For newStep 3, fragmentAGMs[2] (selfy) replaces
        // the fragment. commitAllowingStateLoss lets the swap commit even after state has been
        // saved.
        if(newStep <= fragmentAGMs.length){
            FragmentAGM fragment = fragmentAGMs[newStep - 1];
            fragmentManager.beginTransaction().replace(R.id.verifyFragment, fragment).commitAllowingStateLoss();
        }
    }

    private void onPreviousClick(View view){
        int stepNumber = stepView.getStepNumber();
        // Back is hidden on step 1 by onChange, so this runs from step 2 or 3 and moves one step
        // back.
        stepView.setStepNumber(stepNumber - 1);
    }

    private void onNextClick(View view){
        int stepNumber = stepView.getStepNumber();
        // The current fragment's onNext always runs first. With 3 steps, pressing Next on step 3
        // calls selfy's onNext and then submits, while steps 1 and 2 advance.
        fragmentAGMs[stepNumber - 1].onNext(view, null);
        if(stepNumber < stepView.getStepCount()){
            stepView.setStepNumber(stepNumber + 1);
        }else{
            submitVerify();
        }
    }

    private void onLogoutClick(View view){
        finish();
    }

    private void onLanguageClick(View view){
        LanguageDialog languageDialog = new LanguageDialog(this, btnLanguage);
        languageDialog.setOnSelectListener((dialogView, selectedLanguage) -> {
            setLanguage(selectedLanguage);
            //set language fragment
            int currentStep = stepView.getStepNumber();
            // The fragment for the current step is told about the new language, and the others
            // update their text when they resume.
            fragmentAGMs[currentStep - 1].onLanguageChange(selectedLanguage);
        });
        languageDialog.show();
    }
}
