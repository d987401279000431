/*
 * Runs a proxy-registration wizard as an Android activity. A StepView with four indicators drives
 * which fragment fills the content area: the Next and Back buttons change the step number, and
 * onChange swaps in the fragment for that step. At step 1, Next opens a choice dialog, and its
 * onClick builds the fragment list for either a four-fragment document path or a three-fragment
 * selfie path. On the last step, Next can first run a server limit check (meeting type "3") and
 * then verify, which leaves for Signature or PhoneOTP. State is shared through the "AGM" and
 * "proxy_direct" SharedPreferences files and the files that clearImage deletes.
 */
package com.quaberen.agmegm.proxydirect;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Dialog.VerifyChoiceDialog;
import com.quaberen.agmegm.PhoneOTP;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Signature;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.DetailLive;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.classes.ProxyDirectLimit;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.StepView;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProxyDirect extends ActivityAGM implements StepView.OnStepChange,SetupLanguage, DialogInterface.OnClickListener {
    /**
     * Folder name under the app's files directory; clearImage deletes its voteProxy subfolder.
     */
    public static final String kycProxyDirectPath = "kycProxyDirect";
    private StepView stepView;
    private FragmentManager fragmentManager;
    private Button firstButton, nextButton;
    /**
     * Ordered fragments for the current path, where step number N shows element N-1. It holds only
     * the info fragment until the choice dialog fills it.
     */
    private List<FragmentAGM> fragmentList;
    private TextView txtHead;
    private ImageButton imgBack, btnLogout,btnLanguage;
    private FragmentAGM proxyInfoFragment, proxyCopyFragment,proxyDocumentFragment,proxyVoteDocument,allFragment,selfyFragment;
    private String meeting_id,account_id,meeting_type_id;
    private SharedPreferences sharedPreferences,proxyDirectSharedPreferences;
    public final String txtHeadTH = "มอบฉันทะ";
    public final String txtHeadEN = "Proxy - Direct";
    public final String nextButtonTH = "ถัดไป";
    public final String nextButtonEN = "Next";
    public final String finishButtonTH = "เสร็จสิ้น";
    public final String finishButtonEN = "finish";
    public final String confirmButtonTH = "ยืนยัน";
    public final String confirmButtonEN = "Confirm";
    /**
     * Last step passed to onChange; setLanguage compares it with fragmentList.size() to choose
     * between the Finish and Next labels.
     */
    private int iCurrentStep = 0;
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started; verify uses it to open Signature.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_direct);
        setupButton();
        GlobalData.mContext = this;


        stepView = findViewById(R.id.stepView);
        // Each Step takes an id, two icons and Thai and English label resources; ids 2 to 4 are
        // looked up again in onChange and onClick to relabel or hide them.
        stepView.addStep(new StepView.Step(1,R.drawable.ic_verify_proxy_step1_ircolor,R.drawable.ic_verify_proxy_step1_ircolor,R.string.info_step_th, R.string.info_step_en));
        stepView.addStep(new StepView.Step(2,R.drawable.ic_verify_proxy_step2_ircolor, R.drawable.ic_verify_proxy_step2_white,R.string.copy_step_th, R.string.copy_step_en));
        stepView.addStep(new StepView.Step(3, R.drawable.ic_verify_proxy_step3_ircolor,R.drawable.ic_verify_proxy_step3_white,R.string.proxy_step_th, R.string.proxy_step_en));
        stepView.addStep(new StepView.Step(4, R.drawable.ic_verify_proxy_step4_ircolor,R.drawable.ic_verify_proxy_step4_white,R.string.vote_doc_step_th, R.string.vote_doc_step_en));

        // Passes this activity as the OnStepChange receiver, so step changes reach onChange.
        stepView.setupStep(this);
        stepView.setLanguage(Language.currentLanguage.toString().toLowerCase());

        txtHead = findViewById(R.id.txtHead);

        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        proxyDirectSharedPreferences = getSharedPreferences("proxy_direct",MODE_PRIVATE);
        meeting_type_id = sharedPreferences.getString("meeting_type_id","");



        proxyInfoFragment = new ProxyOtherInfoFragment();
        proxyCopyFragment = new ProxyCopyFragment();
        proxyDocumentFragment = new ProxyDocumentFragment();
        proxyVoteDocument = new ProxyVoteDocumentFragment();
        allFragment = new AllDocFragment();
        selfyFragment = new SelfyFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(proxyInfoFragment);
        fragmentManager = getSupportFragmentManager();
        // Must run after proxyDirectSharedPreferences is assigned above, since it reads stored
        // file paths from it. It wipes images left by an earlier session.
        clearImage();


        // On RESULT_OK from Signature the flow continues to PhoneOTP in "create" mode and this
        // activity closes. Any other result only closes the loading dialog that verify left open,
        // keeping the user on the last step.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> {
            if(result.getResultCode() == RESULT_OK){
                Intent intent = new Intent(this,PhoneOTP.class);
                intent.putExtra("otp_mode","create");
                startActivity(intent);
                finish();
                DialogUtil.closeLoading();
            }else{
                DialogUtil.closeLoading();
            }

        });



        // This local shadows the field but reads the same "AGM" file.
        SharedPreferences sharedPreferences = getSharedPreferences("AGM",MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id","");
        account_id = sharedPreferences.getString("account_id","");

        // Starts the wizard at step 1, where only the info fragment exists.
        stepView.setStepNumber(1);



    }

    private void clearImage() {
        SharedPreferences.Editor editor = proxyDirectSharedPreferences.edit();

        File proxyIDCopyFile = new File(proxyDirectSharedPreferences.getString("proxy_personal_id_copy",""));
        File shareIDCopyFile = new File(proxyDirectSharedPreferences.getString("shareholder_personal_id_copy",""));
        File selyFile = new File(proxyDirectSharedPreferences.getString("proxy_personal_id_selfie",""));
        // The boolean results of delete are ignored, so a missing file does not stop the cleanup.
        proxyIDCopyFile.delete();
        shareIDCopyFile.delete();
        selyFile.delete();

        editor.remove("proxy_personal_id_copy");
        editor.remove("shareholder_personal_id_copy");
        editor.remove("proxy_personal_id_selfie");
        // Removes proxy_direct_1, proxy_direct_2, and so on until the first key that is missing or
        // empty. For example, with keys 1, 2 and 4 present, 1 and 2 are removed, the loop stops at
        // 3, and 4 remains.
        int i = 1;
        String s = proxyDirectSharedPreferences.getString("proxy_direct_"+i,  "");
        while (!s.equals("")){
            editor.remove("proxy_direct_"+i);
            i++;
            s = proxyDirectSharedPreferences.getString("proxy_direct_"+i, "");
        }
        // apply writes the removals asynchronously; reads through this SharedPreferences instance
        // see them at once.
        editor.apply();

        String path = getFilesDir().getAbsolutePath() + "/"+ kycProxyDirectPath+"/voteProxy/";
        File voteProxy = new File(path);
        // Deletes the stored vote proxy files only when the folder exists.
        if(voteProxy.exists()) Utility.deleteAllFile(voteProxy.getAbsolutePath());
    }

    private void setupButton(){
        ViewGroup buttonPanel = findViewById(R.id.buttonPanel);
        // Inflated without attaching, then added explicitly below so the panel's views can be
        // found first.
        ViewGroup bottomButtonPanel = (ViewGroup) getLayoutInflater().inflate(R.layout.bottom_button_panel ,buttonPanel,false);

        firstButton = bottomButtonPanel.findViewById(R.id.firstButton);
        nextButton = bottomButtonPanel.findViewById(R.id.secondButton);

        buttonPanel.addView(bottomButtonPanel);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextButton.setBackgroundResource(R.drawable.bg_disable_button);
        nextButton.setLayoutParams(param);
        nextButton.setTextColor(getColor(R.color.white));
        nextButton.setOnClickListener(this::onNextClick);

        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.button);
        firstButton.setLayoutParams(param2);
        firstButton.setTextColor(getColor(R.color.black));
        firstButton.setOnClickListener(this::onPreviousClick);

        // The back arrow is removed from the layout when present, so backward navigation goes
        // through firstButton.
        imgBack = findViewById(R.id.btnArrowBack);
        if(imgBack != null){
            ViewGroup parent = (ViewGroup) imgBack.getParent();
            parent.removeView(imgBack);
            imgBack = null;
        }


        btnLogout = findViewById(R.id.btnLogout);
        btnLanguage = findViewById(R.id.btnLanguage);

        btnLogout.setOnClickListener(this::onLogoutClick);
        btnLanguage.setOnClickListener(this::onLanguageClick);

        // Both buttons start disabled; the public enable and disable methods below switch their
        // style and enabled state together.
        setButtonDisable();
        setDisableFirstButton();
    }

    /**
     * Reassigning the same layout params keeps the button's size while the background changes.
     */
    public void setEnableFirstButton(){
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.button);
        firstButton.setLayoutParams(param2);
        firstButton.setTextColor(getColor(R.color.black));
        firstButton.setEnabled(true);
    }

    public void setDisableFirstButton(){
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.bg_disable_button);
        firstButton.setLayoutParams(param2);
        firstButton.setTextColor(getColor(R.color.white));
        firstButton.setEnabled(false);
    }

    public void setButtonEnable(){
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextButton.setBackgroundResource(R.drawable.next_button);
        nextButton.setLayoutParams(param);
        nextButton.setTextColor(getColor(R.color.black));
        nextButton.setEnabled(true);
    }

    public void setButtonDisable(){
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextButton.setBackgroundResource(R.drawable.bg_disable_button);
        nextButton.setLayoutParams(param);
        nextButton.setTextColor(getColor(R.color.white));
        nextButton.setEnabled(false);
    }

    /**
     * Called from onNextClick only for meeting type "3". It asks the server whether the proxy name
     * stored in "proxy_direct" is under the limit. If it passes, verify runs. Otherwise a warning
     * dialog shows the server's detail text, and the user stays on the last step.
     */
    private void checkProxyDirectLimit(){
        DialogUtil.showLoading(this);
        String meeting_id = sharedPreferences.getString("meeting_id","");
        String account_id = sharedPreferences.getString("account_id","");


        String firstName = proxyDirectSharedPreferences.getString("proxy_fname","");
        String lastName = proxyDirectSharedPreferences.getString("proxy_lname","");

        WebService.checkProxyDirectLimit(meeting_id, firstName, lastName, new WebService.OnResultListener(o -> {
            ProxyDirectLimit response = (ProxyDirectLimit) o;
            if(response.pass){
                DialogUtil.closeLoading();
                verify();
            }else{
                DialogUtil.closeLoading();
                MainDialog dialog = new MainDialog(ProxyDirect.this,false);
                dialog.setMessage(response.detail);
                dialog.setIconResource(R.drawable.ic_warning_register);
                dialog.setButtonBackgroundResound(R.drawable.next_button);
                dialog.setButtonTitleColor(getColor(R.color.black));
                dialog.setMessageColor(getColor(R.color.warning_color));
                if(Language.currentLanguage == Language.Languages.TH){
                    dialog.setButtonTitle(confirmButtonTH);
                } else dialog.setButtonTitle(confirmButtonEN);

                dialog.show();
            }
        }, e -> {
            DialogUtil.closeLoading();
            if (e instanceof SessionException) {
                new TakeOverDialog(ProxyDirect.this,account_id,meeting_id).show();
            }
        }));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        if(languages == Language.Languages.TH){
            txtHead.setText(txtHeadTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            stepView.setLanguage("th");
            firstButton.setText("กลับ");



            if(iCurrentStep == fragmentList.size() && fragmentList.size() > 0) nextButton.setText(finishButtonTH);
            else nextButton.setText(nextButtonTH);


        } else if(languages == Language.Languages.EN){
            txtHead.setText(txtHeadEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            stepView.setLanguage("en");
            firstButton.setText("Back");


            if(iCurrentStep == fragmentList.size() && fragmentList.size() > 0) nextButton.setText(finishButtonEN);
            else nextButton.setText(nextButtonEN);
        }

    }

    /**
     * First calls onFinish on the current step's fragment with the Next button, then fetches
     * meeting details. It stores the signature and register_after_kyc flags in "AGM" for later
     * screens.
     */
    private void verify(){
        DialogUtil.showLoading(this);
        FragmentAGM fragmentAGM = fragmentList.get(stepView.getStepNumber()-1);
        fragmentAGM.onFinish(nextButton,null);


        String meetingID = sharedPreferences.getString("meeting_id","");
        String accountID = sharedPreferences.getString("account_id","");


        WebService.getDetailLive(meetingID, new WebService.OnResultListener(o -> {
            DetailLive response = (DetailLive) o;
            String signature = response.signature;
            String register_after_kyc = response.register_after_kyc;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("register_after_kyc",register_after_kyc);
            editor.putString("signature",signature);
            editor.apply();

            // Only when both flags are "Y" and the meeting type is "3" does the flow pass through
            // Signature. The loading dialog stays open until resultLauncher's callback closes it.
            if(signature.equals("Y") && register_after_kyc.equals("Y") && meeting_type_id.equals("3")){
                Intent intent = new Intent(ProxyDirect.this,Signature.class);
                resultLauncher.launch(intent);
            }else{
                Intent intent = new Intent(ProxyDirect.this,PhoneOTP.class);
                intent.putExtra("otp_mode","create");

                DialogUtil.closeLoading();
                startActivity(intent);
                finish();
            }
        }, e -> {
            DialogUtil.closeLoading();
            if (e instanceof SessionException) {
                new TakeOverDialog(ProxyDirect.this,accountID,meetingID).show();
            }
        }));
    }

    @Override
    public void onChange(int previousStep, int currentStep) {
        StepView.Step step2 = stepView.getStepById(2);
        StepView.Step step3 = stepView.getStepById(3);
        StepView.Step step4 = stepView.getStepById(4);

        iCurrentStep = currentStep;
        if(currentStep == 1){
            firstButton.setVisibility(View.GONE);
            step2.setVisible(View.VISIBLE);
            step3.setTextTH(R.string.proxy_step_th);
            step3.setTextEN(R.string.proxy_step_en);
            step3.setIcon(R.drawable.ic_verify_proxy_step3_ircolor,R.drawable.ic_verify_proxy_step3_white);
            step4.setTextTH(R.string.vote_doc_step_th);
            step4.setTextEN(R.string.vote_doc_step_en);
            step4.setIcon(R.drawable.ic_verify_proxy_step4_ircolor,R.drawable.ic_verify_proxy_step4_white);

        }else{
            // Also refreshes the Next label, because iCurrentStep was just updated.
            this.setLanguage(Language.currentLanguage);
            firstButton.setVisibility(View.VISIBLE);
        }

        // Steps beyond the list size swap no fragment; for example, step 4 on the three-fragment
        // selfie path leaves the current fragment in place.
        if(currentStep <= fragmentList.size()){
            setEnableFirstButton();
            Fragment fragment = fragmentList.get(currentStep-1);
            FragmentTransaction transactionFragment = fragmentManager.beginTransaction().replace(R.id.fragmentContent,fragment);
            // commitAllowingStateLoss lets the swap happen even after the activity state is saved,
            // at the cost of the swap being lost if the state is restored.
            transactionFragment.commitAllowingStateLoss();
        }
    }



    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        StepView.Step step2 = stepView.getStepById(2);
        StepView.Step step3 = stepView.getStepById(3);
        StepView.Step step4 = stepView.getStepById(4);

        if(id == R.id.withStepChoice){
            fragmentList.clear();
            fragmentList.add(proxyInfoFragment);
            fragmentList.add(proxyCopyFragment);
            fragmentList.add(proxyDocumentFragment);
            fragmentList.add(proxyVoteDocument);

            step2.setVisible(View.VISIBLE);
            step3.setTextTH(R.string.proxy_step_th);
            step3.setTextEN(R.string.proxy_step_en);
            step3.setIcon(R.drawable.ic_verify_proxy_step3_ircolor,R.drawable.ic_verify_proxy_step3_white);
            step4.setTextTH(R.string.vote_doc_step_th);
            step4.setTextEN(R.string.vote_doc_step_en);
            step4.setIcon(R.drawable.ic_verify_proxy_step4_ircolor,R.drawable.ic_verify_proxy_step4_white);
        }else{
            fragmentList.clear();
            fragmentList.add(proxyInfoFragment);
            fragmentList.add(selfyFragment);
            fragmentList.add(allFragment);

            step2.setVisible(View.GONE);
            step3.setTextTH(R.string.selfy_step_th);
            step3.setTextEN(R.string.selfy_step_en);
            step3.setIcon(R.drawable.ic_selfie_step_ircolor,R.drawable.ic_selfie_step_white);
            step4.setTextTH(R.string.proxy_step_th);
            step4.setTextEN(R.string.proxy_step_en);
            step4.setIcon(R.drawable.ic_verify_proxy_step3_ircolor,R.drawable.ic_verify_proxy_step3_white);

        }
        // Clears images and stored entries again, so files from a previously chosen path do not
        // carry over.
        clearImage();

        // The step number is still 1 here, so onNext goes to the info fragment before the move to
        // step 2.
        FragmentAGM fragmentAGM = fragmentList.get(stepView.getStepNumber()-1);
        fragmentAGM.onNext(null,null);
        stepView.setStepNumber(2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies texts on return, since the language can change while another screen is in
        // front.
        this.setLanguage(Language.currentLanguage);
    }

    /**
     * Step 1 always opens the path choice instead of advancing. The last step submits, and any
     * other step advances by one.
     */
    private void onNextClick(View view){
        if(stepView.getStepNumber() == 1) {
            // Masking with 0xFFFFFF drops the alpha byte, so a color int of 0xFF1A2B3C becomes
            // "#1A2B3C".
            String color = String.format("#%06X", (0xFFFFFF & getColor(R.color.background_color_ir)));
            VerifyChoiceDialog dialog = VerifyChoiceDialog.newInstance();
            dialog.setLanguage(Language.currentLanguage);
            dialog.setColorTheme(color);
            // The dialog is shown on the child manager of the fragment currently in
            // fragmentContent; requireNonNull throws if the container is empty.
            dialog.show(Objects.requireNonNull(fragmentManager.findFragmentById(R.id.fragmentContent)).getChildFragmentManager(), "dialog");
            return;
        }

        // On meeting type "3" the limit check runs first and calls verify itself on success; other
        // types verify directly.
        if(stepView.getStepNumber() == fragmentList.size()){
            if(meeting_type_id.equals("3")){
                checkProxyDirectLimit();
                return;
            }else verify();

        }else{
            int step = stepView.getStepNumber();
            stepView.setStepNumber(step+1);
        }
    }

    /**
     * Has no lower-bound check of its own; at step 1 the Back button is hidden by onChange.
     */
    private void onPreviousClick(View view){
        int step = stepView.getStepNumber();
        stepView.setStepNumber(step-1);
    }

    private void onLogoutClick(View view){
        // Logs out using the meeting and account read in onCreate, with the last two arguments
        // empty.
        logout(meeting_id,account_id,"","");
    }

    private void onLanguageClick(View view){
        LanguageDialog dialog = new LanguageDialog(this,btnLanguage);
        // After relabelling the activity, the current step's fragment is told about the change
        // using Language.currentLanguage rather than the selected value.
        dialog.setOnSelectListener((v, language) -> {
            setLanguage(language);
            if(fragmentList.size()>0){
                FragmentAGM fragmentAGM = fragmentList.get(stepView.getStepNumber()-1);
                fragmentAGM.onLanguageChange(Language.currentLanguage);
            }
        });
        dialog.show();
    }
}
