/*
 * Collects an ID card or passport number, a phone number and an email for an identity-verification
 * step, filters each field as it is typed, and tells the host VerifyIdentity activity whether its
 * next button may be enabled. onCreateView binds the views, reads the OTP options and a stored ID
 * card number from the "AGM" preferences, then attaches text watchers. Each watcher trims or
 * strips its input and calls that field's validate method, which updates a shared pass flag and
 * enables the button only when all three flags are true. onResume and language changes relabel the
 * form and re-run all three validations. onNext warns when the ID card looks like part of the
 * email; otherwise it saves the fields and the OTP choice to preferences.
 */
package com.quaberen.agmegm.verifyIdentity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.Strings;
import com.quaberen.agmegm.Dialog.FieldWarningDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.StringCount;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.utility.Validate;

/**
 * The host activity must be a VerifyIdentity, because the validators cast to it, and an
 * ActivityAGM, because initialComponent casts to it. The fragment itself listens for focus on its
 * three edit fields.
 */
public class PersonalInfo extends FragmentAGM implements View.OnFocusChangeListener {

    /**
     * MOBILE_NUMBER_KEY and EMAIL_KEY are the values saveValue writes under "otp_choice".
     */
    public static final String MOBILE_NUMBER_KEY = "mobile_number";
    public static final String EMAIL_KEY = "email";
    public static final String ID_CARD_NUMBER_KEY = "id_card";

    private View fragmentView;
    private SharedPreferences sharedPreferences;
    private EditText edtIDCardNumber, edtPhone, edtEmail;
    private RadioGroup otpChoice;
    private RadioButton mobileChoice, emailChoice;
    private TextView txtIDCardIncorrect;
    private TextView txtPhoneIncorrect;
    private TextView txtEmailIncorrect;
    private FrameLayout idcardIncorrect;
    private FrameLayout emailIncorrect;
    private FrameLayout phoneIncorrect;
    private TextView txtLabelOTP;
    private TextView txtOTPMsg;
    private Button secButton;

    /**
     * enableEmail and enableMobile hold the "Y"/"N" flags read from preferences, and secretMeeting
     * holds "Y" or "N". initialComponent and setLanguage call equals on all three, so initialValue
     * and onCreateView must set them first.
     */
    private String idcard_number, mobile_number, email, enableEmail, enableMobile, meeting_type_id, secretMeeting;
    /**
     * These trackers are bound to the ID card and email fields. The ID card watcher toggles
     * idCardCount.isFill to stop recording while it rewrites the text itself.
     */
    private StringCount idCardCount;
    private StringCount emailCount;

    //initial string
    private final String txtLabelIDCardTH = "เลขบัตรประชาชน 13 หลัก/เลขพาสปอร์ต";
    private final String txtLabelIDCardEN = "ID Card Number";
    private final String txtHintIDCardTH = "กรอกเลขบัตรประชาชน/พาสปอร์ต";
    private final String txtHintIDCardEN = "Fill in your ID card/passport number";
    private final String txtLabelOTPTH = "ท่านต้องการส่ง otp ไปที่";
    private final String txtLabelOTPEN = "You want to send otp to";
    private final String txtHintTelTH = "กรอกเบอร์โทรศัพท์";
    private final String txtHintTelEN = "Enter phone number";
    private final String txtLabelTelTH = "เบอร์โทรศัพท์";
    private final String txtLabelTelEN = "Telephone";
    private final String txtHintEmailTH = "กรอกอีเมล";
    private final String txtHintEmailEN = "Enter email";
    private final String txtLabelEmailTH = "อีเมล";
    private final String txtLabelEmailEN = "Email";
    private final String idcardIncorrectTH = "*เลขบัตรประชาชนหรือหมายเลขหนังสือเดินทางไม่ถูกต้อง";
    private final String idcardIncorrectEN = "*Invalid ID card number / Passport";
    private final String emailIncorrectTH = "*อีเมลไม่ถูกต้อง";
    private final String emailIncorrectEN = "*Invalid Email";
    private final String phoneIncorrectTH = "*หมายเลขโทรศัพท์ไม่ถูกต้อง";
    private final String phoneIncorrectEN = "*Incorrect telephone number";

    /**
     * String.matches needs the whole text to match, so the leading ^ adds nothing. A valid value
     * is 0 to 13 characters drawn from letters, digits, the ก-ฮ range, '@', '.' and '/'. For
     * example, "AB1234567/89" passes, "1234 5678" fails on the space, and 14 digits fail on
     * length.
     */
    private String idcardRegex = "^[@a-zA-Z0-9ก-ฮ\\.\\/]{0,13}";

    /**
     * These flags hold the latest validation result for each field. They start false, so the
     * button stays disabled until every field has validated.
     */
    private boolean idcardPass = false;
    private boolean emailPass = false;
    private boolean phonePass = false;

    /**
     * This is set when the user confirms the warning dialog, so the following onNext skips the
     * warning. onResume clears it.
     */
    private boolean isPassing = false;


    public PersonalInfo() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.personal_info_ver, container, false);
        sharedPreferences = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        // The value is read from key "N" and defaults to "N". "Y" hides the OTP radio group and
        // makes saveValue always choose mobile.
        secretMeeting = sharedPreferences.getString("N", "N");

        txtLabelOTP = fragmentView.findViewById(R.id.txtLabelOTP);
        edtIDCardNumber = fragmentView.findViewById(R.id.edtIDCardNumber);
        edtIDCardNumber.setOnFocusChangeListener(this);
        edtPhone = fragmentView.findViewById(R.id.edtPhone);
        edtPhone.setOnFocusChangeListener(this);
        edtEmail = fragmentView.findViewById(R.id.edtEmail);
        edtEmail.setOnFocusChangeListener(this);
        otpChoice = fragmentView.findViewById(R.id.otpChoice);
        mobileChoice = fragmentView.findViewById(R.id.mobileChoice);
        emailChoice = fragmentView.findViewById(R.id.emailChoice);
        idcardIncorrect = fragmentView.findViewById(R.id.idcardIncorrect);
        emailIncorrect = fragmentView.findViewById(R.id.emailIncorrect);
        phoneIncorrect = fragmentView.findViewById(R.id.phoneIncorrect);
        txtOTPMsg = fragmentView.findViewById(R.id.txtOTPMsg);

        idCardCount = new StringCount("ID Card", edtIDCardNumber);
        emailCount = new StringCount("Email", edtEmail);


        // Order matters here. initialValue loads the enable flags that initialComponent compares,
        // and it fills the ID card field before setTextChange attaches the watchers. The restored
        // text is therefore neither filtered nor validated at this point; validation first runs
        // from onResume through setLanguage.
        initialValue();
        initialComponent();
        setTextChange();

        return fragmentView;
    }

    /**
     * The value passes when Validate accepts it and it is not blank, and it is then copied into
     * idcard_number. On failure the error TextView is created once on demand. Blank text keeps the
     * view attached but GONE, so an empty field shows no error; other text shows the localized
     * message. The indexOfChild checks keep the view from being added twice, which would throw
     * because a view can have only one parent.
     */
    private void idcardValidate(String idcard) {
        if (Validate.idcardValidate(idcard) && !Strings.isEmptyOrWhitespace(idcard)) {
            if (idcardIncorrect.indexOfChild(txtIDCardIncorrect) >= 0) {
                idcardIncorrect.removeView(txtIDCardIncorrect);
            }

            idcard_number = edtIDCardNumber.getText().toString();
            idcardPass = true;
        } else {
            idcardPass = false;

            if (txtIDCardIncorrect == null) {
                txtIDCardIncorrect = Utility.getIncorrectTextView(getContext());
            }
            if (Strings.isEmptyOrWhitespace(idcard)) {
                txtIDCardIncorrect.setVisibility(View.GONE);
            } else {
                if (Language.currentLanguage == Language.Languages.EN) {
                    txtIDCardIncorrect.setText(idcardIncorrectEN);
                } else {
                    txtIDCardIncorrect.setText(idcardIncorrectTH);
                }
                txtIDCardIncorrect.setVisibility(View.VISIBLE);
            }

            if (idcardIncorrect.indexOfChild(txtIDCardIncorrect) < 0) {
                idcardIncorrect.addView(txtIDCardIncorrect);
            }
        }

        // All three validators end with this check. Typing in any one field therefore re-evaluates
        // the button using the other two fields' latest results. requireActivity throws if the
        // fragment is detached.
        if (idcardPass && emailPass && phonePass) {
            ((VerifyIdentity) requireActivity()).enableButton();
        } else {
            ((VerifyIdentity) requireActivity()).disableButton();
        }
    }

    /**
     * This follows the same pattern as idcardValidate. A passing phone is stored in mobile_number,
     * and a blank phone hides its error view.
     */
    private void phoneValidate(String phone) {
        if (Validate.mobileNumberValidate(phone) && !Strings.isEmptyOrWhitespace(phone)) {
            if (phoneIncorrect.indexOfChild(txtPhoneIncorrect) >= 0) {
                phoneIncorrect.removeView(txtPhoneIncorrect);
            }
            phonePass = true;
            mobile_number = edtPhone.getText().toString();

        } else {
            if (txtPhoneIncorrect == null) {
                txtPhoneIncorrect = Utility.getIncorrectTextView(getContext());
            }
            phonePass = false;
            if (Strings.isEmptyOrWhitespace(phone)) {
                txtPhoneIncorrect.setVisibility(View.GONE);
            } else {
                if (Language.currentLanguage == Language.Languages.TH) {
                    txtPhoneIncorrect.setText(phoneIncorrectTH);
                } else {
                    txtPhoneIncorrect.setText(phoneIncorrectEN);
                }
                txtPhoneIncorrect.setVisibility(View.VISIBLE);
            }

            if (phoneIncorrect.indexOfChild(txtPhoneIncorrect) < 0) {
                phoneIncorrect.addView(txtPhoneIncorrect);
            }
        }

        if (idcardPass && emailPass && phonePass) {
            ((VerifyIdentity) requireActivity()).enableButton();
        } else {
            ((VerifyIdentity) requireActivity()).disableButton();
        }
    }

    /**
     * This follows the same pattern. The email parameter shadows the field, so the passing text is
     * stored through this.email.
     */
    private void emailValidate(String email) {
        if (Validate.emailValidate(email) && !Strings.isEmptyOrWhitespace(email)) {
            if (emailIncorrect.indexOfChild(txtEmailIncorrect) >= 0) {
                emailIncorrect.removeView(txtEmailIncorrect);
            }
            emailPass = true;
            this.email = edtEmail.getText().toString();
        } else {
            if (txtEmailIncorrect == null) {
                txtEmailIncorrect = Utility.getIncorrectTextView(getContext());
            }
            emailPass = false;
            if (Strings.isEmptyOrWhitespace(email)) {
                txtEmailIncorrect.setVisibility(View.GONE);
            } else {
                if (Language.currentLanguage == Language.Languages.TH) {
                    txtEmailIncorrect.setText(emailIncorrectTH);
                } else {
                    txtEmailIncorrect.setText(emailIncorrectEN);
                }
                txtEmailIncorrect.setVisibility(View.VISIBLE);
            }
            if (emailIncorrect.indexOfChild(txtEmailIncorrect) < 0) {
                emailIncorrect.addView(txtEmailIncorrect);
            }
        }

        if (idcardPass && emailPass && phonePass) {
            ((VerifyIdentity) requireActivity()).enableButton();
        } else {
            ((VerifyIdentity) requireActivity()).disableButton();
        }
    }

    private void setTextChange() {
        edtIDCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recording is skipped while isFill is true, which is while afterTextChanged is
                // rewriting the text programmatically.
                if (!idCardCount.isFill){
                    idCardCount.record(count, s.toString(), false);
                    idCardCount.save(edtIDCardNumber.getText().toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!idCardCount.isFill){
                    idCardCount.record(count, s.toString(), true);
                    idCardCount.save(edtIDCardNumber.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is tested against idcardRegex, so surrounding spaces alone
                // never trigger a rewrite.
                String idCardNumStr = s.toString().trim();
                int idCardNumStrlen = idCardNumStr.length();

                if (!idCardNumStr.matches(idcardRegex)) {
                    // isFill is set before setText so the re-entrant before and on hooks do not
                    // record the programmatic change. The nested pass sets it back to false once
                    // the text matches.
                    idCardCount.isFill = true;
                    // Characters outside the allowed set are removed wherever they are, and
                    // leading and trailing spaces are trimmed. A value that is only too long loses
                    // its last character; setText re-enters this watcher, so it is cut one
                    // character per pass until it matches. For example, "12345678901234" (14
                    // characters) becomes the 13-character prefix. Empty text always matches, so a
                    // non-matching value has at least one character and the substring is safe.
                    String kept = idCardNumStr.replaceAll("[^@a-zA-Z0-9ก-ฮ./]", "");
                    edtIDCardNumber.setText(kept.equals(idCardNumStr) ? idCardNumStr.substring(0, (idCardNumStrlen - 1)) : kept);
                    String strInfoRp = edtIDCardNumber.getText().toString();
                    // setText moves the cursor, so it is put back at the end of the text.
                    int setSelection = strInfoRp.length();
                    edtIDCardNumber.setSelection(setSelection);
                } else {
                    idCardCount.isFill = false;
                }

                // The field is read again because the rewrite may have changed it since s was
                // captured.
                String idcard = edtIDCardNumber.getText().toString();
                idcardValidate(idcard);
            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone is first cut to 10 trimmed characters, then stripped of non-digits,
                // and each setText re-enters this watcher. For example, "081-234-5678" is 12
                // characters and becomes "081-234-56", which is not numeric and so becomes
                // "08123456".
                String strNumPhone = s.toString();
                if (strNumPhone.trim().length() > 10) {
                    edtPhone.setText(strNumPhone.trim().substring(0, 10));
                    strNumPhone = edtPhone.getText().toString();
                    edtPhone.setSelection(strNumPhone.length());
                }
                // A non-numeric value loses every non-digit, wherever it was typed.
                if (!(Validate.isNumeric(strNumPhone)) || strNumPhone.trim().length() > 10) {
                    edtPhone.setText(strNumPhone.replaceAll("\\D", ""));
                    strNumPhone = edtPhone.getText().toString();
                    edtPhone.setSelection(strNumPhone.length());
                }
                String phone = edtPhone.getText().toString();
                phoneValidate(phone);
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unlike the ID card watcher, every email change is recorded, with no isFill
                // guard.
                emailCount.record(count, s.toString(), false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailCount.record(count, s.toString(), true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strEmail = s.toString();
                // When Validate.isEmailCharacter rejects the text, the last character is dropped.
                // setText re-enters the watcher, so the text shrinks one character per pass until
                // it is accepted.
                if (!Validate.isEmailCharacter(strEmail)) {
                    edtEmail.setText(strEmail.substring(0, (strEmail.length() - 1)));
                    strEmail = edtEmail.getText().toString();
                    edtEmail.setSelection(strEmail.length());
                }
                String email = edtEmail.getText().toString();
                emailValidate(email);
            }
        });
    }

    private void initialComponent() {
        // The copy/paste context menu is registered for the ID card and email fields only, not for
        // the phone.
        ActivityAGM activityAGM = (ActivityAGM) requireActivity();
        activityAGM.registerCopyPasteContextMenu(edtIDCardNumber, "ID Card number Verify Shareholder");
        activityAGM.registerCopyPasteContextMenu(edtEmail, "Email Verify Shareholder");

        // By default the radio group is hidden and the fixed message is shown. A single enabled
        // channel is preselected. Any other combination, including both "Y" or the "" defaults,
        // shows the radio group with the mobile choice that initialValue checked.
        otpChoice.setVisibility(View.GONE);
        txtLabelOTP.setVisibility(View.GONE);
        txtOTPMsg.setVisibility(View.VISIBLE);

        if(enableEmail.equals("Y") && enableMobile.equals("N")) {
            otpChoice.check(emailChoice.getId());
        }
        else if (enableEmail.equals("N") && enableMobile.equals("Y")) {
            otpChoice.check(mobileChoice.getId());
        }
        else {
            txtOTPMsg.setVisibility(View.GONE);
            txtLabelOTP.setVisibility(View.VISIBLE);
            otpChoice.setVisibility(View.VISIBLE);
        }

        // This runs after the branch above, so a secret meeting hides the group whichever channels
        // are enabled.
        if (secretMeeting.equals("Y")) otpChoice.setVisibility(View.GONE);
    }

    /**
     * The trimmed text of each field is stored after passing through Utility.filter. If neither
     * radio is checked outside a secret meeting, otp_choice is not written and keeps its earlier
     * value. apply writes asynchronously.
     */
    private void saveValue() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id_card_number", Utility.filter(edtIDCardNumber.getText().toString().trim()));
        editor.putString("m_phone", Utility.filter(edtPhone.getText().toString().trim()));
        editor.putString("e_mail", Utility.filter(edtEmail.getText().toString().trim()));
        if (secretMeeting.equals("Y")) {
            editor.putString("otp_choice",MOBILE_NUMBER_KEY);
        } else {
            if (otpChoice.getCheckedRadioButtonId() == R.id.mobileChoice) {
                editor.putString("otp_choice", MOBILE_NUMBER_KEY);
            } else if (otpChoice.getCheckedRadioButtonId() == R.id.emailChoice) {
                editor.putString("otp_choice",EMAIL_KEY);
            }
        }
        editor.apply();
    }

    private void initialValue() {
        // Both flags default to "", so the later equals calls never hit null, and "" falls into
        // the radio-group branch.
        enableEmail = sharedPreferences.getString("enable_email", "");
        enableMobile = sharedPreferences.getString("enable_mobile", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");

        // Mobile is preselected here; initialComponent may switch the selection to email.
        otpChoice.check(R.id.mobileChoice);
        // The stored ID card is not restored for meeting type "3". It is removed in every case, so
        // it is restored at most once.
        if (!meeting_type_id.equals("3")) {
            edtIDCardNumber.setText(sharedPreferences.getString("id_card_number", ""));
        }
        sharedPreferences.edit().remove("id_card_number").apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag makes the similarity warning appear again after the user returns to
        // this screen.
        isPassing = false;
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void onLanguageChange(Language.Languages currentLanguage) {
        setLanguage(currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages currentLanguage) {
        // The labels are looked up on every call rather than kept in fields.
        TextView txtLabelIDCard = fragmentView.findViewById(R.id.txtLabelIDCard);
        TextView txtLabelTel = fragmentView.findViewById(R.id.txtLabelTel);
        TextView txtLabelEmail = fragmentView.findViewById(R.id.txtLabelEmail);

        if (currentLanguage == Language.Languages.TH) {
            txtLabelIDCard.setText(txtLabelIDCardTH);
            txtLabelTel.setText(txtLabelTelTH);
            txtLabelEmail.setText(txtLabelEmailTH);

            edtIDCardNumber.setHint(txtHintIDCardTH);
            edtPhone.setHint(txtHintTelTH);
            edtEmail.setHint(txtHintEmailTH);

            mobileChoice.setText(txtLabelTelTH);
            emailChoice.setText(txtLabelEmailTH);
            // A secret meeting replaces the OTP label. txtOTPMsg is set only for the
            // single-channel cases and otherwise keeps its previous text.
            if (secretMeeting.equals("Y")) {
                txtLabelOTP.setText(R.string.otp_secret_th);
            } else {
                txtLabelOTP.setText(txtLabelOTPTH);
                if(enableEmail.equals("Y") && enableMobile.equals("N")) {
                    txtOTPMsg.setText(R.string.otp_email_th);
                } else if (enableEmail.equals("N") && enableMobile.equals("Y")) {
                    txtOTPMsg.setText(R.string.otp_mobile_th);
                }
            }
        } else if (currentLanguage == Language.Languages.EN) {
            txtLabelIDCard.setText(txtLabelIDCardEN);
            txtLabelTel.setText(txtLabelTelEN);
            txtLabelEmail.setText(txtLabelEmailEN);

            edtIDCardNumber.setHint(txtHintIDCardEN);
            edtPhone.setHint(txtHintTelEN);
            edtEmail.setHint(txtHintEmailEN);

            // The English radio label is a literal "Mobile number", not the "Telephone" field
            // label.
            mobileChoice.setText("Mobile number");
            emailChoice.setText(txtLabelEmailEN);
            if (secretMeeting.equals("Y")) {
                txtLabelOTP.setText(R.string.otp_secret_en);
            } else {
                txtLabelOTP.setText(txtLabelOTPEN);
                if(enableEmail.equals("Y") && enableMobile.equals("N")) {
                    txtOTPMsg.setText(R.string.otp_email_en);
                } else if (enableEmail.equals("N") && enableMobile.equals("Y")) {
                    txtOTPMsg.setText(R.string.otp_mobile_en);
                }
            }
        }
        // All three fields are re-validated so the error messages switch language and the button
        // state is rebuilt. Each call updates the button, and the last call leaves the result of
        // all three flags.
        idcardValidate(edtIDCardNumber.getText().toString());
        emailValidate(edtEmail.getText().toString());
        phoneValidate(edtPhone.getText().toString());
    }

    @Override
    public boolean onNext(View view, Bundle bundle) {
        String idCard = edtIDCardNumber.getText().toString();
        String emailTxt = edtEmail.getText().toString();

        boolean isThai = Language.currentLanguage == Language.Languages.TH;

        if (!isPassing && (emailTxt.toLowerCase().contains(idCard.toLowerCase()) || idCard.contains("@"))) {
            FieldWarningDialog fieldWarningDialog = new FieldWarningDialog(requireContext());
            fieldWarningDialog.setMessage(isThai ? R.string.idcard_similar_email_th : R.string.idcard_similar_email_en);
            // Confirming sets isPassing, calls CommonAction, and fires the click on the same view
            // again. The next onNext then skips the check and reaches saveValue.
            fieldWarningDialog.setPositiveButton(isThai ? R.string.next_th : R.string.next_en, (dialogInterface, i) -> {
                isPassing = true;
                CommonAction.checkIDCardSimilarEmail(view.getContext(), idcard_number, emailTxt);
                view.callOnClick();
            });
            // Choosing edit returns focus to the ID card field and leaves isPassing false.
            fieldWarningDialog.setNegativeButton(isThai ? R.string.edit_th : R.string.edit_en, (dialogInterface, i) -> {
                edtIDCardNumber.requestFocus();
            });
            fieldWarningDialog.show();
            return false;
        } else {
            // Returning true lets the caller continue to the next step.
            saveValue();
            return true;
        }

    }

    @SuppressLint("ResourceType")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // reset all fields to the unfocused style
        edtIDCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idcard_gray, 0, 0, 0);
        edtIDCardNumber.setBackgroundResource(R.drawable.bg_none_focus);
        // The size is converted from dp to px by computing 10 × density + 0.5 and truncating,
        // which rounds the result. Density 2.75 gives 28 px, and density 1.5 gives 15.5, which
        // becomes 15 px. Padding is applied again after setBackgroundResource because a new
        // background can replace the view's padding.
        int dps = 10;
        final float scale = requireContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (dps * scale + 0.5f);
        edtIDCardNumber.setPadding(pixels, pixels, pixels, pixels);

        edtPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_gray, 0, 0, 0);
        edtPhone.setBackgroundResource(R.drawable.bg_none_focus);
        int dps2 = 10;
        final float scale2 = requireContext().getResources().getDisplayMetrics().density;
        int pixels2 = (int) (dps2 * scale2 + 0.5f);
        edtPhone.setPadding(pixels2, pixels2, pixels2, pixels2);

        edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_gray, 0, 0, 0);
        edtEmail.setBackgroundResource(R.drawable.bg_none_focus);
        int dps3 = 10;
        final float scale3 = requireContext().getResources().getDisplayMetrics().density;
        int pixels3 = (int) (dps3 * scale3 + 0.5f);
        edtEmail.setPadding(pixels3, pixels3, pixels3, pixels3);

        // Only the view that gained focus is highlighted; when focus is lost, all three fields
        // stay gray.
        if (v == edtIDCardNumber && hasFocus) {
            edtIDCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idcard_ircolor, 0, 0, 0);
            edtIDCardNumber.setBackgroundResource(R.drawable.bg_yellow_forcus);
            // When a field gains focus, the trackers save the current text of the other tracked
            // field or fields: email here, both for phone, and the ID card for email.
            emailCount.save(edtEmail.getText().toString());
            int dps4 = 10;
            final float scale4 = requireContext().getResources().getDisplayMetrics().density;
            int pixels4 = (int) (dps4 * scale4 + 0.5f);
            edtIDCardNumber.setPadding(pixels4, pixels4, pixels4, pixels4);
        } else if (v == edtPhone && hasFocus) {
            edtPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_ircolor, 0, 0, 0);
            edtPhone.setBackgroundResource(R.drawable.bg_yellow_forcus);
            emailCount.save(edtEmail.getText().toString());
            idCardCount.save(edtIDCardNumber.getText().toString());
            int dps5 = 10;
            final float scale5 = requireContext().getResources().getDisplayMetrics().density;
            int pixels5 = (int) (dps5 * scale5 + 0.5f);
            edtPhone.setPadding(pixels5, pixels5, pixels5, pixels5);
        } else if (v == edtEmail && hasFocus) {
            edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_ircolor, 0, 0, 0);
            edtEmail.setBackgroundResource(R.drawable.bg_yellow_forcus);
            idCardCount.save(edtIDCardNumber.getText().toString());
            int dps6 = 10;
            final float scale6 = requireContext().getResources().getDisplayMetrics().density;
            int pixels6 = (int) (dps6 * scale6 + 0.5f);
            edtEmail.setPadding(pixels6, pixels6, pixels6, pixels6);
        }
    }
}
