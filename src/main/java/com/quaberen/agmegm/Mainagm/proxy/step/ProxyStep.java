/*
 * Runs the proxy document wizard: a StepView of four numbered steps decides which FragmentAGM
 * fills fragmentContent, and the Back and Next buttons of a shared bottom panel move between the
 * steps. fragmentList holds only the info fragment until the VerifyChoiceDialog shown on step 1
 * reports a path through onClick. onClick then refills the list with either four fragments or the
 * info fragment plus an all-documents fragment, and adjusts the steps on screen. onChange swaps
 * the fragment and the button labels whenever the step changes. Next on the last listed step calls
 * onFinish and opens PINCodeAGM, and clearImage wipes stored document names and static image state
 * at start-up and on each path choice.
 */
package com.quaberen.agmegm.Mainagm.proxy.step;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaberen.agmegm.Dialog.CancelProxyDependentDirectorDialog;
import com.quaberen.agmegm.Dialog.VerifyChoiceDialog;
import com.quaberen.agmegm.Mainagm.PINCodeAGM;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.StepView;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ProxyStep extends ActivityAGM implements StepView.OnStepChange, SetupLanguage, DialogInterface.OnClickListener {
    private static final String txtHeadTH = "ขั้นตอนการมอบฉันทะ";
    private static final String txtHeadEN = "Proxy Direct Document";
    private static final String btnBackTH = "ย้อนกลับ";
    private static final String btnBackEN = "Back";
    private static final String btnNextTH = "ถัดไป";
    private static final String btnNextEN = "Next";
    private static final String btnFinishTH = "เสร็จสิ้น";
    private static final String btnFinishEN = "Finish";
    private ImageButton btnLogout, btnArrowBack;
    /**
     * Static reference to the running instance, set in onCreate, so it stays pointed at the last
     * created ProxyStep.
     */
    public static AppCompatActivity proxyStepActivity;
    private TextView txtHead;
    private Button secondButton, firstButton;
    private FrameLayout buttonPanel;
    private StepView stepView;
    private String meeting_id, account_id;
    private FragmentManager fragmentManager;
    private FragmentAGM proxyInfoFragment;
    private FragmentAGM proxyCopyFragment;
    private FragmentAGM proxyDocumentFragment;
    private FragmentAGM proxyVoteDocumentFragment;
    private FragmentAGM proxyAllFragment;
    /**
     * Ordered fragments for the chosen path: the fragment for step N sits at index N-1, and the
     * list size marks the last step, where Next submits.
     */
    private List<FragmentAGM> fragmentList;
    public static HashMap<String, String> imageMap;
    private SharedPreferences updateProxySharedPreferences;
    /**
     * Themed or default active icons for steps 3 and 4, kept so onClick and onChange can swap them
     * onto step 4 when that step is relabelled.
     */
    private int step1ActiveIconId,step2ActiveIconId,step3ActiveIconId,step4ActiveIconId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_step);
        // Holds the proxy_director_N file names and document keys that clearImage removes.
        updateProxySharedPreferences = getSharedPreferences("proxy_direct_update", MODE_PRIVATE);
        GlobalData.mContext = this;
        proxyStepActivity = this;

        btnLogout = findViewById(R.id.btnLogout);
        btnArrowBack = findViewById(R.id.btnArrowBack);
        txtHead = findViewById(R.id.txtHead);
        buttonPanel = findViewById(R.id.buttonPanel);
        fragmentManager = getSupportFragmentManager();
        proxyInfoFragment = new ProxyInfoFragment();
        proxyCopyFragment = new ProxyCopyFragment();
        proxyDocumentFragment = new ProxyDocumentFragment();
        proxyVoteDocumentFragment = new ProxyVoteDocumentFragment();
        proxyAllFragment = new AllDocFragment();
        fragmentList = new ArrayList<FragmentAGM>();
        // Only the info fragment is listed until a path is picked, so the size is 1 here.
        fragmentList.add(proxyInfoFragment);

        stepView = findViewById(R.id.stepView);

        // setupButton must run before setupStepView and setStepNumber, because onChange and
        // setLanguage use firstButton and secondButton without a null check.
        setupButton();
        setupStepView();
        initial();
        // Wipes document state left from an earlier run, before any fragment shows.
        clearImage();
        SharedPreferences one_importance_shareP = getSharedPreferences("AGM", MODE_PRIVATE);
        meeting_id = one_importance_shareP.getString("meeting_id", "");
        account_id = one_importance_shareP.getString("account_id", "");
        // Step 1 goes through onChange, which hides Back and shows the info fragment.
        stepView.setStepNumber(1);
    }

    private void setupStepView(){
        String theme_color = Utility.getKeyColorCode(GlobalData.color_theme);
        // Builds themed drawable names from the theme color key; a lookup that finds nothing gives
        // -1, which the check below relies on.
        step1ActiveIconId = Utility.getResId("ic" + theme_color +"_proxy_step1_active", R.drawable.class);
        step2ActiveIconId = Utility.getResId("ic" + theme_color +"_proxy_step2_active", R.drawable.class);
        step3ActiveIconId = Utility.getResId("ic" + theme_color +"_proxy_step3_active", R.drawable.class);
        step4ActiveIconId = Utility.getResId("ic" + theme_color +"_proxy_step4_active", R.drawable.class);
        int activeStepIconId =  Utility.getResId("ic" + theme_color +"_step_active", R.drawable.class);
        // The finish icon name comes from the sub color instead, e.g. "#1E88E5" gives
        // "ic_1e88e5_step_finish".
        int finishStepIconId =  Utility.getResId("ic_" + GlobalData.color_theme_sub.replace("#","").toLowerCase() +"_step_finish", R.drawable.class);
        // Only step 1 is tested: if its themed icon is missing, every icon falls back to the
        // default set, but if it exists the other themed lookups are used as returned.
        if(step1ActiveIconId == -1){
            step1ActiveIconId = R.drawable.ic_proxy_step1_active;
            step2ActiveIconId = R.drawable.ic_proxy_step2_active;
            step3ActiveIconId = R.drawable.ic_proxy_step3_active;
            step4ActiveIconId = R.drawable.ic_proxy_step4_active;
            activeStepIconId =  R.drawable.ic_step_active;
            finishStepIconId =  R.drawable.ic_step_finish;
        }
        // Step 1 passes its active icon for both icon slots, so it never shows a separate inactive
        // icon.
        stepView.addStep(new StepView.Step(1, step1ActiveIconId, step1ActiveIconId, R.string.info_step_th, R.string.info_step_en));
        stepView.addStep(new StepView.Step(2, step2ActiveIconId, R.drawable.ic_proxy_step2, R.string.copy_step_th, R.string.proxy_directer_copy_step_en));
        stepView.addStep(new StepView.Step(3, step3ActiveIconId, R.drawable.ic_proxy_step3, R.string.proxy_step_th, R.string.proxy_step_en));
        stepView.addStep(new StepView.Step(4, step4ActiveIconId, R.drawable.ic_proxy_step4, R.string.vote_doc_step_th, R.string.vote_doc_step_en));
        stepView.setActiveLineColor(Color.parseColor(GlobalData.color_theme_sub));
        stepView.setInactiveLineColor(getColor(R.color.white));
        stepView.setActivePoint(activeStepIconId);
        stepView.setCompletePoint(finishStepIconId);
        stepView.setupStep(this);
        stepView.setLanguage(Language.currentLanguage.toString().toLowerCase());
    }

    private void initial() {
        btnLogout.setOnClickListener(this::onLogoutClick);
        btnArrowBack.setOnClickListener(this::onArrowBackClick);
    }

    public void disableButton(){
        if(secondButton != null){
            // The params read before the background change are set back afterwards, so the button
            // keeps its layout weight and margins.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) secondButton.getLayoutParams(); //get layout param beffor set drawable
            secondButton.setBackgroundResource(R.drawable.bg_disable_button);
            secondButton.setEnabled(false);
            // Clearing the tint lets the disabled drawable show its own color instead of the theme
            // tint added by enableButton.
            secondButton.setBackgroundTintList(null);
            secondButton.setLayoutParams(param);
            secondButton.setTextColor(getColor(R.color.white));
        }
    }

    public void enableButton(){
        if(secondButton != null) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) secondButton.getLayoutParams(); //get layout param beffor set drawable
            secondButton.setEnabled(true);
            secondButton.setBackgroundResource(R.drawable.bg_agenda_primary);
            secondButton.setLayoutParams(param);
            secondButton.setTextColor(getColor(R.color.white));
            secondButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        }
    }

    /**
     * System Back asks for confirmation through a dialog and only finishes on agree, unlike the
     * arrow button, which finishes at once.
     */
    @Override
    public void onBackPressed() {
        CancelProxyDependentDirectorDialog cancelProxyDependentDirectorDialog = new CancelProxyDependentDirectorDialog(this);
        cancelProxyDependentDirectorDialog.setOnAgreeClickListener(click -> {
           finish();
        });
        cancelProxyDependentDirectorDialog.show();
    }

    private void submitProxy(){
        // The current step's fragment gets onFinish before the PIN screen opens; on a four-step
        // path this is the vote document fragment, on a two-step path the all-documents one.
        fragmentList.get(stepView.getStepNumber()-1).onFinish(secondButton, null);
        Intent proxyIntent = new Intent(this, PINCodeAGM.class);
        // The caller extra tells PINCodeAGM which flow started it.
        proxyIntent.putExtra("caller", "proxy_direct_main");
        startActivity(proxyIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so labels follow a language change made while this screen was
        // in the background.
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages lang) {
        if (lang == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            firstButton.setText(btnBackTH);
            stepView.setLanguage("th");
            // Finish shows only on the last listed step. At start-up the list holds one fragment,
            // so step 1 would read Finish, which onChange covers for step 1.
            if(stepView.getStepNumber() == fragmentList.size() && fragmentList.size() > 0){
                secondButton.setText(btnFinishTH);
            } else {
                secondButton.setText(btnNextTH);
            }
        } else {
            txtHead.setText(txtHeadEN);
            firstButton.setText(btnBackEN);
            stepView.setLanguage("en");
            if(stepView.getStepNumber() == fragmentList.size() && fragmentList.size() > 0) {
                secondButton.setText(btnFinishEN);
            } else {
                secondButton.setText(btnNextEN);
            }
        }
    }

    private void clearImage(){
        // remove stored proxy_director_N entries until the first missing one
        String file_nameList_old = updateProxySharedPreferences.getString("proxy_director_1", "");
        // The loop reads from the stored preferences, not the editor, so removals queued here do
        // not change what it reads. With keys 1 to 3 set, it removes those three, reads key 4 as
        // empty and stops.
        int index = 1;
        SharedPreferences.Editor editor = updateProxySharedPreferences.edit();
        while (!file_nameList_old.equals("")){
            editor.remove("proxy_director_"+index);
            index++;
            file_nameList_old = updateProxySharedPreferences.getString("proxy_director_"+index, "");
        }
        // Static paths and image map are dropped too, so a fragment shown later does not reuse
        // documents from a previous path.
        ProxyCopyFragment.pathBase64 = null;
        ProxyDocumentFragment.pathBase64= null;
        ProxyVoteDocumentFragment.imageMap = null;
        editor.remove("personal_id_copy_director");
        editor.remove("proxy_from_director");
        // apply writes asynchronously, but later reads through this SharedPreferences instance
        // already see the removals.
        editor.apply();
        proxyAllFragment.onDeleteFile();
        proxyVoteDocumentFragment.onDeleteFile();
    }
    private void setupButton(){
        // Inflated with attachToRoot false and then added, so the panel's own layout params are
        // used inside buttonPanel.
        View view = getLayoutInflater().inflate(R.layout.bottom_button_panel, buttonPanel, false);
        buttonPanel.addView(view);
        firstButton = buttonPanel.findViewById(R.id.firstButton);
        secondButton = buttonPanel.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) secondButton.getLayoutParams();
        secondButton.setBackgroundResource(R.drawable.bg_agenda_primary);
        secondButton.setLayoutParams(param);
        secondButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        secondButton.setTextColor(getColor(R.color.white));
        secondButton.setOnClickListener(this::onNextStepClick);
        firstButton.setOnClickListener(this::onPreviousStepClick);
    }

    /**
     * Same as enableButton but without the null check, so it must only be called after
     * setupButton.
     */
    public void setButtonEnable(){
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) secondButton.getLayoutParams(); //get layout param beffor set drawable
        secondButton.setBackgroundResource(R.drawable.bg_agenda_primary);
        secondButton.setLayoutParams(param);
        secondButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        secondButton.setTextColor(getColor(R.color.white));
        secondButton.setEnabled(true);
    }

    public void setButtonDisable(){
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) secondButton.getLayoutParams(); //get layout param beffor set drawable
        secondButton.setBackgroundResource(R.drawable.bg_disable_button);
        secondButton.setLayoutParams(param);
        secondButton.setTextColor(getColor(R.color.white));
        // Unlike disableButton, the theme tint list is left in place here.
        secondButton.setEnabled(false);
    }

    private void onLogoutClick(View view){
        // Uses the meeting and account ids read from the AGM preferences in onCreate; they are
        // empty strings if those keys were never stored.
        logout(meeting_id, account_id,"","");
    }

    private void onArrowBackClick(View view){
        finish();
    }

    private void onPreviousStepClick(View view){
        int stepNumber = stepView.getStepNumber();
        // Back is ignored on step 1; moving back to step 1 leaves fragmentList on the old path
        // until the dialog is answered again.
        if(stepNumber != 1){
            stepView.setStepNumber(stepNumber-1);
        }
    }

    private void onNextStepClick(View view){
        // Step 1 is checked first, so Next there always opens the path dialog, even when the list
        // size is 1 and would otherwise mean submit.
        if(stepView.getStepNumber() == 1){
            VerifyChoiceDialog dialog = VerifyChoiceDialog.newInstance();
            dialog.setLanguage(Language.currentLanguage);
            dialog.setColorTheme(GlobalData.color_theme);
            // The dialog is hosted by the child fragment manager of the fragment now in
            // fragmentContent; requireNonNull throws if that container is empty.
            dialog.show(Objects.requireNonNull(fragmentManager.findFragmentById(R.id.fragmentContent)).getChildFragmentManager(), "dialog");
        }else if(stepView.getStepNumber() == fragmentList.size()){
            submitProxy();
        } else{
            stepView.setStepNumber(stepView.getStepNumber()+1);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StepView.Step copyDocuemntStep = stepView.getStepById(2);
        StepView.Step benificeDocumentStep = stepView.getStepById(3);
        StepView.Step voteDocumentStep = stepView.getStepById(4);
        if(which == R.id.withStepChoice){
            fragmentList.clear();
            fragmentList.add(proxyInfoFragment);
            fragmentList.add(proxyCopyFragment);
            fragmentList.add(proxyDocumentFragment);
            fragmentList.add(proxyVoteDocumentFragment);
            copyDocuemntStep.setVisible(View.VISIBLE);
            copyDocuemntStep.setVisible(View.VISIBLE);
            voteDocumentStep.setTextTH(R.string.vote_doc_step_th);
            voteDocumentStep.setTextEN(R.string.vote_doc_step_en);
            voteDocumentStep.setIcon(step4ActiveIconId, R.drawable.ic_proxy_step4);
        } else {
            fragmentList.clear();
            fragmentList.add(proxyInfoFragment);
            fragmentList.add(proxyAllFragment);
            copyDocuemntStep.setVisible(View.GONE);
            benificeDocumentStep.setVisible(View.GONE);
            voteDocumentStep.setTextTH(R.string.proxy_step_th);
            voteDocumentStep.setTextEN(R.string.proxy_step_en);
            voteDocumentStep.setIcon(step3ActiveIconId, R.drawable.ic_proxy_step3);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) stepView.getLayoutParams(); //get layout param beffor set drawable
            // Insets the step view by a fifth of the screen width on each side, e.g. 216 px each
            // for a 1080 px wide screen; onChange resets this to zero on step 1.
            int paddingWidth = screenWidth/5;
            param.setMargins(paddingWidth, 0, paddingWidth, 0);
        }
        // Runs after the list is rebuilt, so files from either path are removed on every new
        // choice.
        clearImage();
        // The step number is still 1 here, so index 0 is the info fragment, which is first on both
        // paths.
        fragmentList.get(stepView.getStepNumber()-1).onNext(secondButton, null);
        // Step 2 then shows fragmentList index 1: the copy fragment or the all-documents fragment.
        stepView.setStepNumber(2);
    }

    @Override
    public void onChange(int previousStep, int currentStep) {
        StepView.Step copyDocuemntStep = stepView.getStepById(2);
        StepView.Step benificeDocumentStep = stepView.getStepById(3);
        StepView.Step voteDocumentStep = stepView.getStepById(4);
        if(currentStep == 1) {
            // stepView still reports the old step here, so setLanguage would pick the label of
            // the step being left. Step 1 only opens the path choice, so it is always Next.
            secondButton.setText(Language.currentLanguage == Language.Languages.TH ? btnNextTH : btnNextEN);
            // Back is hidden on step 1 because there is no earlier step.
            firstButton.setVisibility(View.GONE);
            // Returning to step 1 undoes any short-path changes, so the dialog starts again from
            // all four steps.
            copyDocuemntStep.setVisible(View.VISIBLE);
            benificeDocumentStep.setVisible(View.VISIBLE);
            voteDocumentStep.setTextTH(R.string.vote_doc_step_th);
            voteDocumentStep.setTextEN(R.string.vote_doc_step_en);
            voteDocumentStep.setIcon(step4ActiveIconId, R.drawable.ic_proxy_step4);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) stepView.getLayoutParams(); //get layout param beffor set drawable
            param.setMargins(0, 0, 0, 0);
        }else {
            // Other steps use setLanguage for labels, giving Finish only when the reported step
            // equals the list size.
            setLanguage(Language.currentLanguage);
            firstButton.setVisibility(View.VISIBLE);
        }
        // A step beyond the current list, such as step 3 on the two-fragment path, keeps the
        // fragment already shown.
        if(currentStep <= fragmentList.size()){
            Fragment fragment = fragmentList.get(currentStep - 1);
            // commitAllowingStateLoss lets the swap go ahead after the activity state is saved, at
            // the cost of that change being lost if the state is restored.
            fragmentManager.beginTransaction().replace(R.id.fragmentContent,fragment).commitAllowingStateLoss();
        }
    }
}
