/*
 * Runs a step-by-step proxy verification wizard with three parts: a StepView header with four step
 * slots, a fragment area that is swapped for each step, and a Back/Next button bar. The wizard
 * starts with only the info fragment; on step 1, Next opens a VerifyChoiceDialog, and onClick then
 * fills fragmentList with either four fragments (info, copy, proxy document, vote document) or
 * three (info, selfie, all documents) and relabels slots 3 and 4. StepView reports each move to
 * onChange, which swaps in the fragment for that step and refreshes the buttons and labels. On the
 * last step, Next first checks the proxy limit on the server when the meeting type is "3", then
 * fetches live meeting details and routes to Signature or straight to PhoneOTP. Stored image paths
 * and the vote-proxy folder are wiped when the screen opens and again after each choice.
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

import android.app.Activity;
import android.content.Context;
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

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Dialog.VerifyChoiceDialog;
import com.quaberen.agmegm.MultiUser.PhoneOTP;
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

/**
 * Acts as its own StepView listener, language target and dialog click listener; onClick matches
 * its which argument against R.id.withStepChoice, not against a DialogInterface button constant.
 */
public class ProxyDirect extends ActivityAGM
        implements StepView.OnStepChange, SetupLanguage, DialogInterface.OnClickListener {

    /**
     * Folder name under the app's private files directory; clearImage empties its voteProxy
     * subfolder.
     */
    public static final String kycProxyDirectPath = "kycProxyDirect";

    /**
     * Fixed Thai and English texts picked by setLanguage; the finish pair replaces Next only on
     * the last step of the active list.
     */
    public final String txtHeadTH = "มอบฉันทะ";
    public final String txtHeadEN = "Proxy - Direct";
    public final String nextButtonTH = "ถัดไป";
    public final String nextButtonEN = "Next";
    public final String finishButtonTH = "เสร็จสิ้น";
    public final String finishButtonEN = "finish";
    public final String confirmButtonTH = "ยืนยัน";
    public final String confirmButtonEN = "Confirm";

    /**
     * Steps currently in play, in order; step n shows the entry at index n - 1. It holds only the
     * info fragment until a verify choice is made, and its size decides which step submits.
     */
    private List<FragmentAGM> fragmentList;

    private StepView stepView;
    private Button firstButton, nextButton;
    private ImageButton btnLogout, btnLanguage, imgBack;
    private TextView txtHead;
    private FragmentManager fragmentManager;
    private int currentStep;
    /**
     * Three preference files: multi_user (account_id, status, and the flags saved by verify), AGM
     * (meeting_id, meeting_type_id) and proxy_direct (proxy name and captured image paths).
     */
    private SharedPreferences multiUserPreferences, sharedPreferences, proxyDirectSharedPreferences;
    private String status_multiuser;
    private String meeting_type_id;
    private ActivityResultLauncher<Intent> resultLauncher;
    private boolean reverify;

    /**
     * All six fragments are created once in onCreate and reused, so moving back and forth replaces
     * the same instances.
     */
    private FragmentAGM proxyInfoFragment,
                        proxyCopyFragment,
                        proxyDocumentFragment,
                        proxyVoteDocument,
                        allFragment,
                        selfyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_direct);

        GlobalData.mContext = this;
        txtHead = findViewById(R.id.txtHead);
        multiUserPreferences = getSharedPreferences("multi_user", Context.MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        proxyDirectSharedPreferences = getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        // Empty when missing, which never equals "3", so both the limit check and the Signature
        // path are skipped.
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        status_multiuser = multiUserPreferences.getString("status_multiuser", "");
        reverify = getIntent().getBooleanExtra("re_verify", false);
        currentStep = 1;
        proxyInfoFragment = new ProxyOtherInfoFragment();
        proxyCopyFragment = new ProxyCopyFragment();
        proxyDocumentFragment = new ProxyDocumentFragment();
        proxyVoteDocument = new ProxyVoteDocumentFragment();
        allFragment = new AllDocFragment();
        selfyFragment = new SelfyFragment();

        // Only the info fragment at first: Next on step 1 never advances directly but opens the
        // choice dialog, which decides the rest of the list.
        fragmentList = new ArrayList<>();
        fragmentList.add(proxyInfoFragment);

        fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // at the cost of not restoring it.
        fragmentManager.beginTransaction()
                       .replace(R.id.fragmentContent, proxyInfoFragment)
                       .commitAllowingStateLoss();

        initialComponent();
        stepView.setStepNumber(1);
        setLanguage(Language.currentLanguage);

        // Starts every visit without images captured in an earlier visit.
        clearImage();

        // Registered during onCreate because AndroidX requires launchers to be registered before
        // the activity is started. Only RESULT_OK moves on to OTP; any other result code only
        // closes the loading dialog.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();

                    // Same PhoneOTP hand-off as the non-signature branch of verify; finishing here
                    // keeps the wizard off the back stack.
                    Intent intent = new Intent(ProxyDirect.this, PhoneOTP.class);
                    intent.putExtra("otp_mode", "create");
                    startActivity(intent);

                    finish();
                    DialogUtil.closeLoading();
                } else {
                    DialogUtil.closeLoading();
                }
            });
    }

    /**
     * Builds the button bar first, then registers four step slots. onClick and onChange relabel
     * slots 3 and 4 later, and slot 2 is hidden on the selfie path. setupStep hooks onChange as
     * the step listener.
     */
    private void initialComponent() {
        setupButton();

        stepView = findViewById(R.id.stepView);

            stepView.addStep(new StepView.Step(1, R.drawable.ic_verify_proxy_step1_ircolor,
                            R.drawable.ic_verify_proxy_step1_ircolor, R.string.info_step_th,
                            R.string.info_step_en));
            stepView.addStep(new StepView.Step(2, R.drawable.ic_verify_proxy_step2_ircolor,
                            R.drawable.ic_verify_proxy_step2_white, R.string.copy_step_th,
                            R.string.copy_step_en));
            stepView.addStep(new StepView.Step(3, R.drawable.ic_verify_proxy_step3_ircolor,
                            R.drawable.ic_verify_proxy_step3_white, R.string.proxy_step_th,
                            R.string.proxy_step_en));
            stepView.addStep(new StepView.Step(4, R.drawable.ic_verify_proxy_step4_ircolor,
                            R.drawable.ic_verify_proxy_step4_white, R.string.vote_doc_step_th,
                            R.string.vote_doc_step_en));
        stepView.setupStep(this::onChange);
        stepView.setLanguage(Language.currentLanguage.toString().toLowerCase());
    }

    /**
     * Deletes the files saved under the three ID-image keys and drops those keys, then drops the
     * numbered proxy_direct_N keys and empties the voteProxy folder. The results of File.delete
     * are ignored, so a missing file is not an error.
     */
    private void clearImage() {
        SharedPreferences.Editor editor = proxyDirectSharedPreferences.edit();

        File fileCopyID;
        fileCopyID = new File(proxyDirectSharedPreferences.getString("proxy_personal_id_copy", ""));
        fileCopyID.delete();

        fileCopyID = new File(proxyDirectSharedPreferences.getString("shareholder_personal_id_copy", ""));
        fileCopyID.delete();

        fileCopyID = new File(proxyDirectSharedPreferences.getString("proxy_personal_id_selfie", ""));
        fileCopyID.delete();

        editor.remove("proxy_personal_id_copy");
        editor.remove("shareholder_personal_id_copy");
        editor.remove("proxy_personal_id_selfie");

        // Removes proxy_direct_1, _2 and so on until the first key that is missing or empty; a gap
        // stops the scan, so with _1, _2 and _4 set, _4 survives. Reads go to the stored
        // preferences, not the pending editor, so the loop sees the original values.
        String path;
        int i = 1;
        path = proxyDirectSharedPreferences.getString("proxy_direct_" + i, "");
        while (!path.equals("")) {
            editor.remove("proxy_direct_" + i);
            i++;
            path = proxyDirectSharedPreferences.getString("proxy_direct_" + i, "");
        }

        // apply writes to disk in the background, while the removals reach the in-memory
        // preferences at once.
        editor.apply();

        // delete folder image
        String path1 = getFilesDir().getAbsolutePath() + "/" + kycProxyDirectPath + "/voteProxy/";
        File voteProxyFolder = new File(path1);
        // Checked first so that a run without the folder skips the delete helper.
        if (voteProxyFolder.exists()) {
            Utility.deleteAllFile(voteProxyFolder.getAbsolutePath());
        }

    }

    /**
     * Inflates the shared bottom panel into buttonPanel: secondButton becomes Next and firstButton
     * becomes Back. Both start disabled; setButtonEnable and setEnableFirstButton turn them on.
     */
    private void setupButton() {
        ViewGroup buttonPanel = findViewById(R.id.buttonPanel);
        ViewGroup panelView = (ViewGroup) getLayoutInflater().inflate(R.layout.bottom_button_panel,
                                                                      buttonPanel,
                                                                      false);
        firstButton = panelView.findViewById(R.id.firstButton);
        nextButton = panelView.findViewById(R.id.secondButton);
        buttonPanel.addView(panelView);

        LinearLayout.LayoutParams nlayoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextButton.setBackgroundResource(R.drawable.bg_disable_button);
        nextButton.setLayoutParams(nlayoutParams);
        nextButton.setTextColor(getColor(R.color.white));
        nextButton.setOnClickListener(this::onNextStepClick);

        LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.button);
        firstButton.setLayoutParams(llayoutParams);
        firstButton.setTextColor(getColor(R.color.black));
        firstButton.setOnClickListener(this::onPreviousStepClick);

        // The back arrow is removed from the layout, so leaving the wizard goes through the close
        // icon or the system back key, and both finish the activity.
        imgBack = findViewById(R.id.btnArrowBack);
        if (imgBack != null) {
            ((ViewGroup) imgBack.getParent()).removeView(imgBack);
            imgBack = null;
        }
        btnLogout = findViewById(R.id.btnLogout);
        btnLanguage = findViewById(R.id.btnLanguage);
        // The language button stays hidden even though its listener is wired below.
        btnLanguage.setVisibility(View.GONE);
        btnLogout.setImageResource(R.drawable.ic_close_white);
        btnLogout.setOnClickListener(this::onLogoutClick);
        btnLanguage.setOnClickListener(this::onLanguageClick);

        setButtonDisable();
        setDisableFirstButton();
    }

    /**
     * Paired with setButtonDisable: each sets background, text colour and enabled flag together,
     * so the button's look matches whether it accepts clicks.
     */
    public void setButtonEnable() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextButton.setBackgroundResource(R.drawable.next_button);
        nextButton.setLayoutParams(layoutParams);
        nextButton.setTextColor(getColor(R.color.black));
        nextButton.setEnabled(true);
    }

    public void setButtonDisable() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextButton.setBackgroundResource(R.drawable.bg_disable_button);
        nextButton.setLayoutParams(layoutParams);
        nextButton.setTextColor(getColor(R.color.white));
        nextButton.setEnabled(false);
    }

    /**
     * Step 1 always opens the choice dialog, even though at that point fragmentList has one entry
     * and the last-step test would also match; the order of the checks keeps step 1 from
     * submitting. On the last step, meeting type "3" runs the proxy limit check first; on other
     * steps StepView moves one step forward and onChange swaps the fragment.
     */
    private void onNextStepClick(View view) {
        if (stepView.getStepNumber() == 1) {
            // Keeps only the RGB bits and formats them as six hex digits, e.g. 0xFF1A2B3C becomes
            // "#1A2B3C".
            String colorTheme = String.format("#%06X", (0xFFFFFF & getColor(R.color.background_color_ir)));
            VerifyChoiceDialog verifyChoiceDialog = VerifyChoiceDialog.newInstance();
            verifyChoiceDialog.setLanguage(Language.currentLanguage);
            verifyChoiceDialog.setColorTheme(colorTheme);
            Fragment fm = fragmentManager.findFragmentById(R.id.fragmentContent);
            // Shown through the child manager of the fragment in fragmentContent, so the dialog
            // belongs to the current step fragment.
            verifyChoiceDialog.show(fm.getChildFragmentManager(), "dialog");
        } else if (stepView.getStepNumber() == fragmentList.size()) {
            if (meeting_type_id.equals("3")) {
                checkProxyDirectLimit();
            } else {
                verify();
            }
        } else {
            stepView.setStepNumber(stepView.getStepNumber() + 1);
        }
    }

    /**
     * Step 1 has no earlier step; on other steps StepView drops one step and onChange swaps the
     * fragment back.
     */
    private void onPreviousStepClick(View view) {
        if (stepView.getStepNumber() != 1) {
            stepView.setStepNumber(stepView.getStepNumber() - 1);
        }
    }

    private void onLogoutClick(View view) {
        finish();

    }

    /**
     * After a pick, the header and buttons are relabelled, and only the fragment for the current
     * step receives onLanguageChange.
     */
    private void onLanguageClick(View view) {
        LanguageDialog dialog = new LanguageDialog(this, btnLanguage);

        dialog.setOnSelectListener((v, language) -> {
            setLanguage(language);
            fragmentList.get(stepView.getStepNumber() - 1).onLanguageChange(language);
        });

        dialog.show();
    }

    /**
     * Asks the server whether this proxy, named by the first and last name in proxy_direct, is
     * within the direct-proxy limit for the meeting. A pass closes the loading dialog and
     * continues to verify, which opens its own. A failure shows the server's detail text in a
     * warning dialog and leaves the user on the last step.
     */
    private void checkProxyDirectLimit() {
        DialogUtil.showLoading(this);

        String meeting_id = sharedPreferences.getString("meeting_id", "");
        String account_id = multiUserPreferences.getString("account_id", "");
        String proxy_fname = proxyDirectSharedPreferences.getString("proxy_fname", "");
        String proxy_lname = proxyDirectSharedPreferences.getString("proxy_lname", "");

        WebService.checkProxyDirectLimit(meeting_id,
                                         proxy_fname,
                                         proxy_lname,
            new WebService.OnResultListener(result -> {
                ProxyDirectLimit proxyDirectLimit = (ProxyDirectLimit) result;
                if (proxyDirectLimit.pass) {
                    DialogUtil.closeLoading();
                    verify();
                } else {
                    DialogUtil.closeLoading();
                    MainDialog dialog = new MainDialog(this, false);
                    dialog.setMessage(proxyDirectLimit.detail);
                    dialog.setIconResource(R.drawable.ic_warning_register);
                    dialog.setButtonBackgroundResound(R.drawable.next_button);
                    dialog.setButtonTitleColor(this.getColor(R.color.black));
                    dialog.setMessageColor(getColor(R.color.warning_color));
                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setButtonTitle("ยืนยัน");
                    } else {
                        dialog.setButtonTitle("Confirm");
                    }
                    dialog.show();
                }
            }, (error) -> {
                // A session error offers a takeover dialog; any other error closes the loading dialog.
                if (error instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meeting_id).show();
                } else {
                    DialogUtil.closeLoading();
                }
            }));
    }

    /**
     * System back closes the wizard instead of stepping back; the Back button handles step moves.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only TH and EN change the texts, and any other language leaves them as they are. Next reads
     * Finish only on the last step of the active list, e.g. iCurrentStep 3 with the three-fragment
     * list; the size check stops an empty list from matching step 0.
     */
    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            btnLanguage.setImageResource(R.drawable.ic_th_language);
            stepView.setLanguage("th");
            firstButton.setText("กลับ");
            if (iCurrentStep == fragmentList.size() && fragmentList.size() > 0) {
                nextButton.setText(finishButtonTH);
            } else {
                nextButton.setText(nextButtonTH);
            }
        } else if (language == Language.Languages.EN) {
            txtHead.setText(txtHeadEN);
            btnLanguage.setImageResource(R.drawable.ic_en_language);
            stepView.setLanguage("en");
            firstButton.setText("Back");
            if (iCurrentStep == fragmentList.size() && fragmentList.size() > 0) {
                nextButton.setText(finishButtonEN);
            } else {
                nextButton.setText(nextButtonEN);
            }
        }
    }

    /**
     * Calls onFinish on the current step's fragment, then loads live meeting details and saves
     * their signature and register_after_kyc flags in multi_user. Only when both flags are "Y" and
     * the meeting type is "3" does it open Signature through resultLauncher, leaving that callback
     * to close the loading dialog. Otherwise it goes straight to PhoneOTP in create mode and
     * finishes.
     */
    private void verify() {
        DialogUtil.showLoading(this);
        fragmentList.get(stepView.getStepNumber() - 1).onFinish(nextButton, null);

        String meetingID = sharedPreferences.getString("meeting_id", "");
        String account_id = multiUserPreferences.getString("account_id", "");

        WebService.getDetailLive(meetingID,
            new WebService.OnResultListener(result -> {
                DetailLive detailLive = (DetailLive) result;
                String signature = detailLive.signature;
                String register_after_kyc = detailLive.register_after_kyc;
                SharedPreferences.Editor editor = multiUserPreferences.edit();
                editor.putString("register_after_kyc", register_after_kyc);
                editor.putString("signature", signature);
                editor.apply();

                if (signature.equals("Y") &&
                    register_after_kyc.equals("Y") && 
                       meeting_type_id.equals("3")) {
                    Intent signatureIntent = new Intent(this, Signature.class);
                    resultLauncher.launch(signatureIntent);
                } else {
                    Intent intent = new Intent(ProxyDirect.this, PhoneOTP.class);
                    intent.putExtra("otp_mode", "create");
                    DialogUtil.closeLoading();
                    startActivity(intent);
                    finish();
                }

            }, (error) -> {
                // A session error shows a takeover dialog for this account and meeting; any other
                // error only closes the loading dialog.
                if (error instanceof SessionException) {
                    new TakeOverDialog(this, account_id, meetingID).show();
                } else {
                    DialogUtil.closeLoading();
                }
            }));

    }

    /**
     * Rebuilds the step list for the chosen path. With withStepChoice the list is info, copy,
     * proxy document and vote document, with slot 2 shown. Any other which value gives info,
     * selfie and all documents, with slot 2 hidden, slot 3 relabelled selfie and slot 4 relabelled
     * proxy.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        StepView.Step stepChoice = stepView.getStepById(2),
                      step1 = stepView.getStepById(3),
                      step2 = stepView.getStepById(4);

        if (which == R.id.withStepChoice) {
            fragmentList.clear();
            fragmentList.add(proxyInfoFragment);
            fragmentList.add(proxyCopyFragment);
            fragmentList.add(proxyDocumentFragment);
            fragmentList.add(proxyVoteDocument);
            stepChoice.setVisible(View.VISIBLE);
            step1.setTextTH(R.string.proxy_step_th);
            step1.setTextEN(R.string.proxy_step_en);
            step1.setIcon(R.drawable.ic_verify_proxy_step3_ircolor,
                          R.drawable.ic_verify_proxy_step3_white);
            step2.setTextTH(R.string.vote_doc_step_th);
            step2.setTextEN(R.string.vote_doc_step_en);
            step2.setIcon(R.drawable.ic_verify_proxy_step4_ircolor,
                          R.drawable.ic_verify_proxy_step4_white);
        } else {
            fragmentList.clear();
            fragmentList.add(proxyInfoFragment);
            fragmentList.add(selfyFragment);
            fragmentList.add(allFragment);
            stepChoice.setVisible(View.GONE);
            step1.setTextTH(R.string.selfy_step_th);
            step1.setTextEN(R.string.selfy_step_en);
            step1.setIcon(R.drawable.ic_selfie_step_ircolor,
                          R.drawable.ic_selfie_step_white);
            step2.setTextTH(R.string.proxy_step_th);
            step2.setTextEN(R.string.proxy_step_en);
            step2.setIcon(R.drawable.ic_verify_proxy_step3_ircolor,
                          R.drawable.ic_verify_proxy_step3_white);

        }

        // Choosing again discards images captured under the previous path.
        clearImage();

        // Runs before the step change, while the step number still points at the info fragment,
        // which sits at index 0 in both lists.
        fragmentList.get(stepView.getStepNumber() - 1).onNext(nextButton,null);
        stepView.setStepNumber(2); // always set page 2
    }

    /**
     * Last step number that StepView reported to onChange; setLanguage reads it to choose between
     * Next and Finish.
     */
    private int iCurrentStep;

    /**
     * Registered through setupStep. Step 1 hides Back and restores the four-step slot labels;
     * later steps show Back and refresh the texts through setLanguage, so Next can turn into
     * Finish. The fragment swap is skipped when the step lies beyond the active list, e.g. step 4
     * with the three-fragment list.
     */
    @Override
    public void onChange(int stepNumber, int currentStep) {
        StepView.Step stepChoice = stepView.getStepById(2);
        StepView.Step step1 = stepView.getStepById(3);
        StepView.Step step2 = stepView.getStepById(4);


        iCurrentStep = currentStep;

        if (currentStep == 1) {
            firstButton.setVisibility(View.GONE);
            stepChoice.setVisible(View.VISIBLE);
            step1.setTextTH(R.string.proxy_step_th);
            step1.setTextEN(R.string.proxy_step_en);
            step1.setIcon(R.drawable.ic_verify_proxy_step3_ircolor, R.drawable.ic_verify_proxy_step3_white);
            step2.setTextTH(R.string.vote_doc_step_th);
            step2.setTextEN(R.string.vote_doc_step_en);
            step2.setIcon(R.drawable.ic_verify_proxy_step4_ircolor, R.drawable.ic_verify_proxy_step4_white);
        } else {
            setLanguage(Language.currentLanguage);
            firstButton.setVisibility(View.VISIBLE);
        }

        if (currentStep <= fragmentList.size()) {
            //เอา fragment ล่าสุดออกก่อน
            setEnableFirstButton();
            // Step numbers start at 1, so step n shows the fragmentList entry at index n - 1.
            Fragment fragment = fragmentList.get(currentStep - 1);
            fragmentManager.beginTransaction()
                           .replace(R.id.fragmentContent, fragment)
                           .commitAllowingStateLoss();
        }
    }


    /**
     * Called on each fragment swap in onChange, so Back is active on every step where it is
     * visible.
     */
    public void setEnableFirstButton() {
        LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.button);
        firstButton.setLayoutParams(layoutParams);
        firstButton.setTextColor(getColor(R.color.black));
        firstButton.setEnabled(true);
    }

    /**
     * Used in setupButton so that Back starts greyed out and ignores clicks.
     */
    public void setDisableFirstButton() {
        LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
        firstButton.setBackgroundResource(R.drawable.bg_disable_button);
        firstButton.setLayoutParams(llayoutParams);
        firstButton.setTextColor(getColor(R.color.white));
        firstButton.setEnabled(false);
    }
}
