/*
 * Runs a three-step identity verification wizard in which a StepView tracks the current step and
 * each step's FragmentAGM is swapped into the verifyFragment container by onChange. The Next
 * button asks the current fragment's onNext whether it may advance. On the last step it calls the
 * web service instead, stores the returned register_after_kyc and signature flags, and opens
 * either the Signature screen through resultLauncher or PhoneOTP in create mode. Meeting and
 * account ids come from the "AGM" SharedPreferences. Language is applied on resume and whenever
 * the language dialog picks one.
 */
package com.quaberen.agmegm.verifyIdentity;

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
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.PhoneOTP;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Signature;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.StepView;

/**
 * Implements StepView.OnStepChange so that onChange can be handed to stepView.setupStep as the
 * step listener.
 */
public class VerifyIdentity extends ActivityAGM implements StepView.OnStepChange {

    private SharedPreferences sharedPreferences;
    private StepView stepView;
    private FragmentManager fragmentManager;
    private Button firstButton;
    private Button secButton;
    private ImageButton btnLanguage;
    private ImageButton btnLogout;
    private FrameLayout buttonPanel;
    private View buttonParent;

    private ActivityAGM parentActivity;
    private ActivityResultLauncher<Intent> resultLauncher;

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

    private final String PERSONAL_INFO_TAG = "PERSONAL_INFO";
    private final String ID_CARD_TAG = "ID_CARD";
    private final String SELFIE_TAG = "SELFIE";

    private FragmentAGM personalInfo;
    private FragmentAGM idCard;
    private FragmentAGM selfy;

    /**
     * Indexed by step number minus one, so step 1 maps to index 0 (personalInfo) and step 3 to
     * index 2 (selfy); onNextClick, onLanguageClick and onChange all index this way, so this order
     * must match the order of the addStep calls.
     */
    private FragmentAGM[] fragmentAGMs = new FragmentAGM[3];

    private String meeting_id;
    private String account_id;
    private String meeting_type_id;
    private int currentStep;

    private String email;
    private String mobile_number;
    private String idcard_number;
    private String idcardBase64;
    private String selfieBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);

        GlobalData.mContext = this;

        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        // Missing keys read as empty strings, so the later meeting_type_id.equals call never runs
        // on null.
        meeting_id = sharedPreferences.getString("meeting_id","");
        account_id = sharedPreferences.getString("account_id","");
        meeting_type_id = sharedPreferences.getString("meeting_type_id","");


        stepView = findViewById(R.id.stepView);
        stepView.addStep(new StepView.Step(R.drawable.ic_verify_step1_ircolor, R.drawable.ic_verify_step1_ircolor, txtStep1TH, txtStep1EN));
        stepView.addStep(new StepView.Step(R.drawable.ic_verify_step2_ircolor, R.drawable.ic_verify_step2_white, txtStep2TH, txtStep2EN));
        stepView.addStep(new StepView.Step(R.drawable.ic_selfie_step_ircolor, R.drawable.ic_selfie_step_white, txtStep3TH, txtStep3EN));
        // The listener is registered here, but onChange reads firstButton and fragmentManager, so
        // both must be set before the setStepNumber(1) call further down.
        stepView.setupStep(this::onChange);
        stepView.setLanguage(Language.currentLanguage.toString().toLowerCase());

        buttonPanel = findViewById(R.id.buttonPanel);
        btnLanguage = findViewById(R.id.btnLanguage);
        btnLanguage.setOnClickListener(this::onLanguageClick);

        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this::onLogoutClick);

        setupTopBar();

        // Removes any ID card and selfie images left in preferences so the capture steps start
        // without them.
        sharedPreferences.edit()
                .remove("id_card_base64")
                .remove("selfie_base64")
                .apply();

        personalInfo = new PersonalInfo();
        idCard = new IDCard();
        selfy = new Selfy();
        fragmentAGMs[0] = personalInfo;
        fragmentAGMs[1] = idCard;
        fragmentAGMs[2] = selfy;
        fragmentManager = getSupportFragmentManager();


        // Must run before setStepNumber(1), because onChange changes firstButton's visibility and
        // firstButton is only assigned here.
        setupButton();

        stepView.setStepNumber(1);

        // androidx requires result launchers to be registered before the activity is started, so
        // this stays in onCreate. Only RESULT_OK from the signature screen moves on to OTP; a
        // closed signature screen leaves the user on this step with Next usable again.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    DialogUtil.closeLoading();
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = new Intent(VerifyIdentity.this, PhoneOTP.class);
                        intent.putExtra("otp_mode","create");
                        startActivity(intent);
                        finish();
                    }
                }
        );

    }

    /**
     * Replaces whatever buttonPanel holds with a fresh bottom_button_panel, wiring Back to
     * onPreviousClick and Next to onNextClick, with Next starting enabled; disableButton and
     * enableButton later find Next again as child 0 of this panel.
     */
    private void setupButton() {
        buttonPanel.removeAllViews();
        View buttonView = getLayoutInflater().inflate(R.layout.bottom_button_panel, buttonPanel, false);
        buttonPanel.addView(buttonView);

        secButton = buttonView.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secButton.getLayoutParams();
        secButton.setBackgroundResource(R.drawable.next_button);
        secButton.setLayoutParams(params);
        secButton.setEnabled(true);
        secButton.setTextColor(getColor(R.color.black));
        secButton.setOnClickListener(this::onNextClick);

        firstButton = buttonView.findViewById(R.id.firstButton);
        params = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.button);
        firstButton.setLayoutParams(params);
        firstButton.setTextColor(getColor(R.color.black));
        firstButton.setOnClickListener(this::onPreviousClick);
    }

    /**
     * Removes the top-bar back arrow from its parent when the layout has one, so this screen shows
     * no arrow; the null check keeps layouts without it from failing.
     */
    private void setupTopBar() {
        ImageButton arrowBack = findViewById(R.id.btnArrowBack);
        if (arrowBack != null) {
            ViewGroup parent = (ViewGroup) arrowBack.getParent();
            parent.removeView(arrowBack);
        }
    }

    /**
     * Greys out Next with white text and blocks taps; it looks the button up again under
     * buttonPanel's first child, so setupButton must have run first or getChildAt(0) returns null.
     */
    public void disableButton() {
        View panelView = buttonPanel.getChildAt(0);
        secButton = panelView.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secButton.getLayoutParams();
        secButton.setBackgroundResource(R.drawable.bg_disable_button);
        secButton.setEnabled(false);
        secButton.setLayoutParams(params);
        secButton.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Undoes disableButton by restoring the next_button background, black text and the enabled
     * state.
     */
    public void enableButton() {
        View panelView = buttonPanel.getChildAt(0);
        secButton = panelView.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secButton.getLayoutParams();
        secButton.setBackgroundResource(R.drawable.next_button);
        secButton.setEnabled(true);
        secButton.setLayoutParams(params);
        secButton.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Only TH and EN are handled, and any other value leaves every text unchanged; the null checks
     * let this run even if the buttons have not been created yet.
     */
    private void setLanguage(Language.Languages language) {
        TextView txtHead = findViewById(R.id.txtHead);

        if (language == Language.Languages.TH) {
            stepView.setLanguage("th");

            txtHead.setText(txtHeadTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            if (firstButton != null) firstButton.setText(btnFirstTH);
            if (secButton != null) secButton.setText(btnSecondTH);
        }
        else if (language == Language.Languages.EN) {
            stepView.setLanguage("en");

            txtHead.setText(txtHeadEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            if (secButton != null) secButton.setText(btnSecondEN);
            if (firstButton != null) firstButton.setText(btnFirstEN);
        }
    }


    /**
     * The loading dialog shown here stays up until PhoneOTP is opened in the else branch or the
     * Signature result comes back to resultLauncher. meeting_id is read again from preferences
     * rather than taken from the field.
     */
    private void submitVerify() {
        DialogUtil.showLoading(this);
        String meeting_id = sharedPreferences.getString("meeting_id","");
        WebService webService = new WebService(VerifyIdentity.this,"40011",meeting_id);
        webService.setOnWebserviceListener(responseJson -> {
            // Expects the response to hold a "List" object with string fields register_after_kyc
            // and signature; a missing field makes get return null and the following getAsString
            // call throws.
            JsonObject list = JsonParser.parseString(responseJson).getAsJsonObject().get("List").getAsJsonObject();
            String register_after_kyc = list.get("register_after_kyc").getAsString();
            String signature = list.get("signature").getAsString();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("register_after_kyc",register_after_kyc);
            editor.putString("signature",signature);
            editor.apply();

            // Only all three matching opens Signature. For example, "Y", "Y" and meeting type "3"
            // go to Signature, while signature "N" with the other two unchanged goes straight to
            // PhoneOTP.
            if (register_after_kyc.equals("Y") && signature.equals("Y") && meeting_type_id.equals("3")) {
                Intent intent = new Intent(VerifyIdentity.this, Signature.class);
                resultLauncher.launch(intent);
            }
            else{
                Intent intent = new Intent(VerifyIdentity.this, PhoneOTP.class);
                intent.putExtra("otp_mode","create");
                startActivity(intent);
                finish();
                DialogUtil.closeLoading();
            }
        });
        webService.callBackgroundService();
    }
    /**
     * The chosen language is applied to this activity's views first, then forwarded to the
     * fragment of the step currently shown, found as fragmentAGMs[step - 1].
     */
    private void onLanguageClick(View v) {
        LanguageDialog languageDialog = new LanguageDialog(this, btnLanguage);
        languageDialog.setOnSelectListener((dialog, language) -> {
            setLanguage(language);

            FragmentAGM fragment = fragmentAGMs[stepView.getStepNumber()-1];
            fragment.onLanguageChange(language);
        });
        languageDialog.show();
    }

    private void onLogoutClick(View v) {
        logout(meeting_id, account_id, "", "");
    }

    /**
     * The current step's fragment decides through onNext, and false keeps the user on that step.
     * For example, with 3 steps, true on step 2 moves to step 3, while true on step 3 calls
     * submitVerify.
     */
    private void onNextClick(View v) {
        int stepNumber = stepView.getStepNumber();
        FragmentAGM fragmentAGM = fragmentAGMs[stepNumber - 1];
        boolean next = fragmentAGM.onNext(v, null);

        if (next) {
            if (stepNumber < stepView.getStepCount()) {
                stepView.setStepNumber(stepNumber + 1);
            } else {
                submitVerify();
            }
        }
    }

    /**
     * Has no lower bound of its own; step 0 cannot be reached this way because onChange hides Back
     * on step 1.
     */
    private void onPreviousClick(View v) {
        int stepNumber = stepView.getStepNumber();
        stepView.setStepNumber(stepNumber - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has built the buttons, so this labels Back and Next and the header
        // in the current language, and it reapplies that language whenever the screen comes back.
        setLanguage(Language.currentLanguage);
    }

    //hide the back button on the first step and show the step's fragment
    @Override
    public void onChange(int previousStep, int step) {
        if(step == 1) {
            firstButton.setVisibility(View.GONE);
        }
        else {
            firstButton.setVisibility(View.VISIBLE);
        }

        // A step beyond the array's three entries leaves the current fragment in place.
        if(step <= fragmentAGMs.length) {
            FragmentAGM fragment = fragmentAGMs[step - 1];
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved, accepting that this change may be lost if the state is later
            // restored.
            fragmentManager.beginTransaction().replace(R.id.verifyFragment, fragment).commitAllowingStateLoss();
        }
    }
}
