/*
 * Collects a six-digit PIN on a custom keypad and either sends it to the server to confirm a
 * direct proxy appointment or checks it against the stored PIN. onCreate reads meeting, account,
 * proxy and share values from three preference files, then initialComponent links six display
 * fields to the keypad and fills the confirmation text. Entering the sixth digit calls
 * submitPINCode. With CALLER "proxy_direct_main" it posts the data and, on status "1", closes the
 * proxy step screen and opens ProxyWaitConfirm. Any other caller gets a boolean PIN_RESULT back
 * with RESULT_OK.
 */
package com.quaberen.agmegm.Mainagm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.proxy.ProxyFragment;
import com.quaberen.agmegm.Mainagm.proxy.ProxyWaitConfirm;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyStep;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.KeypadNumber;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

public class PINCodeAGM extends ActivityAGM implements SetupLanguage {
    //========== ENUMS ==========
    private enum PINMode { CREATE, CONFIRM, INPUT }

    //========== CONSTANTS ==========
    public static final String CALLER = "caller";
    /**
     * PIN_RESULT is a boolean extra that is true only when the entered digits equal the stored
     * pincode.
     */
    public static final String PIN_RESULT = "pin_result";

    //========== UI ==========
    private KeypadNumber keypadNumber;
    /**
     * edtPIN1 to edtPIN6 each display one digit, and the keypad moves focus through them in the
     * order passed in initialComponent.
     */
    private TextView txtTitle, txtDescription, edtPIN1, edtPIN2, edtPIN3, edtPIN4, edtPIN5, edtPIN6;
    private ImageView imgIconPin;

    //========== LANGUAGE TEXT ==========
    // Description
    private final String txtDescriptionTH = "กรุณายืนยันการมอบฉันทะให้กับ director_name (กรรมการอิสระ)\nจำนวน total_share หุ้น";
    /**
     * director_name and total_share in both description texts are placeholders that
     * initialComponent replaces with full_name and share.
     */
    private final String txtDescriptionEN = "Please confirm the appointment of proxy to the director_name (Independent director)\nThe total amount of total_share shares.";
    private final String txtTitleTH = "กรอก PIN Code ของคุณ";
    private final String txtTitleEN = "Enter your PIN Code";

    //========== VARIABLES ==========
    private SharedPreferences sharedPreferences, updateProxySharedPreferences, proxyDirectSharedPreferences;
    private String pincode,company_id, meeting_id, account_id,email,proxy_user_id,type_proxy, participant_id,loginType,share,full_name;
    private final int[] domainNumber = new int[] { 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode_agm);

        imgIconPin = findViewById(R.id.imgIconPin);
        // The icon name is built from the theme's key code; a key of 3, for example, gives
        // "ic3_otp". getResId returns -1 when no such drawable exists, and the generic ic_otp is
        // used instead.
        String dseName = "ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_otp";
        int id = Utility.getResId(dseName, R.drawable.class);
        if (id != -1)
            imgIconPin.setImageResource(id);
        else
            imgIconPin.setImageResource(R.drawable.ic_otp);

        GlobalData.mContext = this;

        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        updateProxySharedPreferences = getSharedPreferences("proxy_direct_update", MODE_PRIVATE);
        proxyDirectSharedPreferences = getSharedPreferences("proxy_direct", MODE_PRIVATE);

        pincode = sharedPreferences.getString("pincode", "");
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        // participant_id, proxy_type and director_full_name come from the proxy_direct_update
        // file, and the other identifiers come from "AGM". All default to an empty string when
        // absent.
        participant_id = updateProxySharedPreferences.getString("participant_id", "");
        email= sharedPreferences.getString("e_mail", "");
        proxy_user_id= sharedPreferences.getString("proxy_user_id", "");
        type_proxy = updateProxySharedPreferences.getString("proxy_type", "");
        full_name = updateProxySharedPreferences.getString("director_full_name","");
        loginType = sharedPreferences.getString("login_type", "");

        // Users who logged in as proxy_direct show their ordinary share count from the
        // proxy_direct file, while all other login types use q_share from "AGM".
        if (loginType.equals("proxy_direct"))
            share = proxyDirectSharedPreferences.getString("q_ordinary_share", "");
        else
            share = sharedPreferences.getString("q_share", "");

        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        edtPIN1 = findViewById(R.id.edtPIN1);
        // The first field takes focus at start so the first key press fills it.
        edtPIN1.requestFocus();
        edtPIN2 = findViewById(R.id.edtPIN2);
        edtPIN3 = findViewById(R.id.edtPIN3);
        edtPIN4 = findViewById(R.id.edtPIN4);
        edtPIN5 = findViewById(R.id.edtPIN5);
        edtPIN6 = findViewById(R.id.edtPIN6);
        keypadNumber = findViewById(R.id.keypadNumber);

        initialComponent();
    }

    /**
     * In the proxy path the reply is split on "|" into a status, a Thai message and an English
     * message. Status "1" sets ProxyFragment.isUpdate, closes ProxyStep.proxyStepActivity, opens
     * the wait screen with the message for the current language and finishes this screen. Any
     * other status shows the message in a dialog and keeps the entered PIN on screen. A
     * SessionException opens TakeOverDialog; other errors only close the loading dialog.
     */
    private void submitPINCode(String resultPIN) {
        if ("proxy_direct_main".equals(getIntent().getStringExtra(CALLER))) {
            DialogUtil.showLoading(this);
            WebService.sendDataDirectProxy(meeting_id, account_id, company_id, participant_id,
                    email, proxy_user_id, resultPIN, type_proxy, new WebService.OnResultListener(
                            (result) -> {
                                String[] data = result.toString().split("\\|");

                                if (data[0].equals("1")) {
                                    ProxyFragment.isUpdate = true;
                                    Intent i = new Intent(this, ProxyWaitConfirm.class);
                                    if (Language.currentLanguage == Language.Languages.TH) {
                                        i.putExtra("description", data[1]);
                                    } else {
                                        i.putExtra("description", data[2]);
                                    }

                                    DialogUtil.closeLoading();

                                    ProxyStep.proxyStepActivity.finish();
                                    startActivity(i);
                                    finish();
                                } else {

                                    DialogUtil.closeLoading();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle("PIN Code");

                                    if (Language.currentLanguage == Language.Languages.TH) {
                                        builder.setMessage(data[1]);
                                    } else {
                                        builder.setMessage(data[2]);
                                    }
                                    builder.create().show();
                                }
                            }, (e) -> {
                                DialogUtil.closeLoading();
                                if (e instanceof SessionException)
                                    new TakeOverDialog(this, account_id, meeting_id).show();
                            }
                    )
            );
        } else {
            Intent intent = getIntent();
            // The check allows a null PIN, which counts as a mismatch. The launching intent is
            // reused, so its original extras go back to the caller along with the result.
            intent.putExtra(PIN_RESULT, resultPIN != null && resultPIN.equals(pincode));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initialComponent() {
        keypadNumber.addTextViewDisplayNumber(edtPIN1, edtPIN2, edtPIN3, edtPIN4, edtPIN5, edtPIN6);
        keypadNumber.setOnKeyPressListener(this::onKeypadClick);
        if (Language.currentLanguage == Language.Languages.TH) {
            String text = txtDescriptionTH.replace("director_name",full_name).replace("total_share",share);
            txtDescription.setText(text);
        } else {
            String text = txtDescriptionEN.replace("director_name",full_name).replace("total_share",share);
            txtDescription.setText(text);
        }

        // The confirmation text is shown only to the proxy_direct_main caller. INVISIBLE keeps its
        // space in the layout, so the keypad does not shift.
        if (!"proxy_direct_main".equals(getIntent().getStringExtra(CALLER)))
            txtDescription.setVisibility(View.INVISIBLE);

        // When the keypad resets its digits, resetPIN clears the filled markers and returns focus
        // to the first field.
        keypadNumber.setResetNumber(this::resetPIN);
    }

    /**
     * A number key marks the focused field with the pin_text_agm drawable tinted in
     * color_theme_sub. If that field is edtPIN6, the full number text is read from the keypad and
     * submitted. Any other key clears the marker on the focused field.
     */
    private void onKeypadClick(KeypadNumber.Key key, int number, TextView currentFocus) {
        if (key == KeypadNumber.Key.Number) {
            if (currentFocus != null) {
                currentFocus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pin_text_agm, 0, 0, 0);
                currentFocus.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub)));
            }

            if (currentFocus == edtPIN6) {
                String resultPIN = keypadNumber.getNumberText();
                submitPINCode(resultPIN);
            }
        } else {
            if (currentFocus != null)
                currentFocus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalData.afterMainActivity = this;
    }

    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);
        } else {
            txtTitle.setText(txtTitleEN);
        }
    }

    /**
     * Clears the digit markers on all six fields and moves focus back to the first, so the next
     * key press starts a new PIN.
     */
    private void resetPIN() {
        edtPIN1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtPIN2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtPIN3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtPIN4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtPIN5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtPIN6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtPIN1.requestFocus();
    }
}
