/*
 * Runs the identity-verification step that collects an ID card or passport number, a phone number
 * and an email address, prefilling the ID number from the "multi_user" preferences. Text watchers
 * clean each field as the user types and then call that field's validator. Each validator updates
 * its own pass flag and shows or hides that field's error text. All three flags are then read
 * together to enable or disable the host VerifyIdentity button. onResume re-runs all three
 * validators, and onNext writes the cleaned values into the "AGM" preferences before handing
 * control to the base class.
 */
package com.quaberen.agmegm.MultiUser.Verify;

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

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.utility.Validate;

public class PersonalInfo extends FragmentAGM implements View.OnFocusChangeListener {

    public static final String ID_CARD_NUMBER_KEY = "id_card";
    /**
     * Written as the stored OTP choice in onNext, whatever the radio group holds.
     */
    public static final String MOBILE_NUMBER_KEY = "mobile_number";
    public static final String EMAIL_KEY = "email";

    /**
     * Kept so setLanguage can find the label views after inflation; it is null until onCreateView
     * runs.
     */
    private View fragmentView;

    /**
     * Holds the "multi_user" preference file, which supplies the prefilled ID number and the
     * enable_email and enable_mobile values.
     */
    private SharedPreferences multiUsersharedPreferences;

    // Widget
    private EditText edtIDCardNumber;
    private EditText edtPhone;
    private EditText edtEmail;
    private TextView txtOTPMsg;
    private TextView txtLabelOTP;
    /**
     * Each of these error views is created the first time its field fails validation and is then
     * reused, so its text can be changed without building a new view.
     */
    private TextView txtIDCardIncorrect;
    private TextView txtEmailIncorrect;
    private TextView txtPhoneIncorrect;
    private RadioGroup otpChoice;
    private RadioButton mobileChoice;
    private RadioButton emailChoice;
    /**
     * These containers hold the matching error text view while that field is invalid.
     */
    private FrameLayout idcardIncorrect;
    private FrameLayout emailIncorrect;
    private FrameLayout phoneIncorrect;

    private String secretMeeting;

    private String meeting_type_id;
    private String enableEmail;
    private String enableMobile;

    /**
     * Each of these holds the last value that passed validation; a later failing edit leaves it
     * unchanged.
     */
    private String idcard_number;
    private String mobile_number;
    private String email;

    // Widget
    private Button secButton;

    // Variable
    private final String txtLabelIDCardTH = "\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19 13 \u0e2b\u0e25\u0e31\u0e01/\u0e40\u0e25\u0e02\u0e1e\u0e32\u0e2a\u0e1b\u0e2d\u0e23\u0e4c\u0e15";
    private final String txtLabelIDCardEN = "ID Card Number";
    private final String txtHintIDCardTH = "\u0e01\u0e23\u0e2d\u0e01\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19/\u0e1e\u0e32\u0e2a\u0e1b\u0e2d\u0e23\u0e4c\u0e15";
    private final String txtHintIDCardEN = "Fill in your ID card/passport number";

    private final String txtLabelOTPTH = "\u0e17\u0e48\u0e32\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e2a\u0e48\u0e07 otp \u0e44\u0e1b\u0e17\u0e35\u0e48";
    private final String txtLabelOTPEN = "You want to send otp to";

    private final String txtHintTelTH = "\u0e01\u0e23\u0e2d\u0e01\u0e40\u0e1a\u0e2d\u0e23\u0e4c\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c";
    private final String txtHintTelEN = "Enter phone number";
    private final String txtLabelTelTH = "\u0e40\u0e1a\u0e2d\u0e23\u0e4c\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c";
    private final String txtLabelTelEN = "Telephone";

    private final String txtHintEmailTH = "\u0e01\u0e23\u0e2d\u0e01\u0e2d\u0e35\u0e40\u0e21\u0e25";
    private final String txtHintEmailEN = "Enter email";
    private final String txtLabelEmailTH = "\u0e2d\u0e35\u0e40\u0e21\u0e25";
    private final String txtLabelEmailEN = "Email";

    private final String idcardIncorrectTH = "*\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23\u0e1b\u0e23\u0e30\u0e0a\u0e32\u0e0a\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e14\u0e34\u0e19\u0e17\u0e32\u0e07\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07";
    private final String idcardIncorrectEN = "*Invalid ID card number / Passport";
    private final String emailIncorrectTH = "*\u0e2d\u0e35\u0e40\u0e21\u0e25\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07";
    private final String emailIncorrectEN = "*Invalid Email";
    private final String phoneIncorrectTH = "*\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07";
    private final String phoneIncorrectEN = "*Incorrect telephone number";

    // Validation state
    private boolean idcardPass = false;
    private boolean emailPass = false;
    private boolean phonePass = false;

    /**
     * Holds the "AGM" preference file, which supplies the meeting type and receives the values
     * saved in onNext.
     */
    private SharedPreferences sharedPreferences;

    public PersonalInfo() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.personal_info_ver, container, false);

        // Both preference files must be opened before initialValue runs, because it reads from
        // them.
        sharedPreferences = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
        secretMeeting = sharedPreferences.getString("N", "N");

        multiUsersharedPreferences = requireContext().getSharedPreferences("multi_user", Context.MODE_PRIVATE);

        //Widget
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
        txtOTPMsg = fragmentView.findViewById(R.id.txtOTPMsg);
        idcardIncorrect = fragmentView.findViewById(R.id.idcardIncorrect);
        emailIncorrect = fragmentView.findViewById(R.id.emailIncorrect);
        phoneIncorrect = fragmentView.findViewById(R.id.phoneIncorrect);

        // The order matters: initialValue sets the prefilled text before setTextChange attaches
        // the watchers, so that text is not cleaned or validated here. onResume validates it
        // later.
        initialValue();
        initialComponent();
        setTextChange();

        return fragmentView;
    }

    // Validation

    private void idcardValidate(String label) {
        // On failure the flag drops to false and the error text is localised; on success any error
        // view is removed and the number is stored.
        if (!Validate.idcardValidate(label)) {
            idcardPass = false;
            if (txtIDCardIncorrect == null) {
                txtIDCardIncorrect = Utility.getIncorrectTextView(getContext());
            }
            if (Language.currentLanguage == Language.Languages.EN) {
                txtIDCardIncorrect.setText(idcardIncorrectEN);
            } else {
                txtIDCardIncorrect.setText(idcardIncorrectTH);
            }

            // Blank input fails without adding the message. A message already shown stays until
            // the input passes, because removal happens only on success.
            if (idcardIncorrect.indexOfChild(txtIDCardIncorrect) < 0 && !label.trim().equals("")) {
                idcardIncorrect.addView(txtIDCardIncorrect);
            }
        } else {
            if (idcardIncorrect.indexOfChild(txtIDCardIncorrect) >= 0) {
                idcardIncorrect.removeView(txtIDCardIncorrect);
            }
            idcard_number = edtIDCardNumber.getText().toString();
            idcardPass = true;
        }

        // This check is repeated at the end of each validator so that the button reflects all
        // three fields after any single edit. It casts the host to VerifyIdentity, so any other
        // host activity throws ClassCastException.
        if (idcardPass && emailPass && phonePass) {
            ((VerifyIdentity) getActivity()).enableButton();
        } else {
            ((VerifyIdentity) getActivity()).disableButton();
        }
    }

    /**
     * Follows the same steps as idcardValidate, using Validate.mobileNumberValidate and storing
     * mobile_number on success.
     */
    private void phoneValidate(String label) {
        if (!Validate.mobileNumberValidate(label)) {
            if (txtPhoneIncorrect == null) {
                txtPhoneIncorrect = Utility.getIncorrectTextView(getContext());
            }
            phonePass = false;
            if (Language.currentLanguage == Language.Languages.TH) {
                txtPhoneIncorrect.setText(phoneIncorrectTH);
            } else {
                txtPhoneIncorrect.setText(phoneIncorrectEN);
            }

            if (phoneIncorrect.indexOfChild(txtPhoneIncorrect) < 0 && !label.trim().equals("")) {
                phoneIncorrect.addView(txtPhoneIncorrect);
            }
        } else {
            if (phoneIncorrect.indexOfChild(txtPhoneIncorrect) >= 0) {
                phoneIncorrect.removeView(txtPhoneIncorrect);
            }
            phonePass = true;
            mobile_number = edtPhone.getText().toString();
        }

        if (idcardPass && emailPass && phonePass) {
            ((VerifyIdentity) getActivity()).enableButton();
        } else {
            ((VerifyIdentity) getActivity()).disableButton();
        }
    }

    /**
     * Follows the same steps for the email field, using Validate.emailValidate and storing email
     * on success.
     */
    private void emailValidate(String label) {
        if (!Validate.emailValidate(label)) {
            if (txtEmailIncorrect == null) {
                txtEmailIncorrect = Utility.getIncorrectTextView(getContext());
            }
            emailPass = false;
            if (Language.currentLanguage == Language.Languages.TH) {
                txtEmailIncorrect.setText(emailIncorrectTH);
            } else {
                txtEmailIncorrect.setText(emailIncorrectEN);
            }
            if (emailIncorrect.indexOfChild(txtEmailIncorrect) < 0 && !label.trim().equals("")) {
                emailIncorrect.addView(txtEmailIncorrect);
            }
        } else {
            if (emailIncorrect.indexOfChild(txtEmailIncorrect) >= 0) {
                emailIncorrect.removeView(txtEmailIncorrect);
            }
            emailPass = true;
            email = edtEmail.getText().toString();
        }

        if (idcardPass && emailPass && phonePass) {
            ((VerifyIdentity) getActivity()).enableButton();
        } else {
            ((VerifyIdentity) getActivity()).disableButton();
        }
    }

    /**
     * Each watcher does its work in afterTextChanged. Calling setText inside a watcher fires that
     * watcher again, so each rewrite happens only when the text actually changes; otherwise it
     * would loop.
     */
    private void setTextChange() {
        edtIDCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The text is trimmed before the length check, so surrounding spaces do not count
                // toward the 13-character cap.
                String label = editable.toString().trim();

                // Over-long input is cut to 13 characters; for example, "123456789012345" becomes
                // "1234567890123". The cursor is then moved to the end of the new text.
                if (label.length() > 13) {
                    label = label.substring(0, 13);
                    edtIDCardNumber.setText(label);
                    label = edtIDCardNumber.getText().toString();
                    edtIDCardNumber.setSelection(label.length());
                } else if (!Validate.isIDCardCharacter(label)) {
                    StringBuilder kept = new StringBuilder();
                    for (char c : label.toCharArray()) {
                        if (Validate.isIDCardCharacter(String.valueOf(c))) {
                            kept.append(c);
                        }
                    }
                    // The field is rewritten only when filtering changed the text, which keeps the
                    // re-fired watcher from running forever.
                    if (!kept.toString().equals(label)) {
                        edtIDCardNumber.setText(kept.toString());
                        label = edtIDCardNumber.getText().toString();
                        edtIDCardNumber.setSelection(label.length());
                    }
                }

                // The field is read again because a nested setText may already have replaced the
                // text that was read earlier.
                label = edtIDCardNumber.getText().toString();
                PersonalInfo.this.idcardValidate(label);
            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String label = editable.toString();

                // Input longer than 10 characters after trimming is cut to 10; for example,
                // "08123456789" becomes "0812345678".
                if (label.trim().length() > 10) {
                    edtPhone.setText(label.trim().substring(0, 10));
                    label = edtPhone.getText().toString();
                    edtPhone.setSelection(label.length());
                }
                // Removes any non-numeric characters. After the cap above has run,
                // the re-read text is at most 10 characters.
                if (!Validate.isNumeric(label) || label.trim().length() > 10) {
                    StringBuilder digits = new StringBuilder();
                    for (char c : label.toCharArray()) {
                        if (Validate.isNumeric(String.valueOf(c))) {
                            digits.append(c);
                        }
                    }
                    // As with the ID field, the field is written only when digits were actually
                    // removed, so the re-fired watcher comes to rest.
                    if (!digits.toString().equals(label)) {
                        edtPhone.setText(digits.toString());
                        label = edtPhone.getText().toString();
                        edtPhone.setSelection(label.length());
                    }
                }
                // The final field text, after any nested rewrites, is what gets validated.
                label = edtPhone.getText().toString();
                PersonalInfo.this.phoneValidate(label);
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String label = editable.toString();
                // A disallowed character is assumed to be the last one typed
                // and is removed.
                if (!Validate.isEmailCharacter(label)) {
                    edtEmail.setText(label.substring(0, label.length() - 1));
                    label = edtEmail.getText().toString();
                    edtEmail.setSelection(label.length());
                }

                // The field is read again after a possible trim so that the validator sees the
                // text that is actually displayed.
                label = edtEmail.getText().toString();
                PersonalInfo.this.emailValidate(label);
            }
        });
    }

    /**
     * Re-applies the labels and re-validates every field so that the pass flags and the host
     * button match the current text, including the ID number prefilled before the watchers
     * existed.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLanguage(Language.currentLanguage);

        idcardValidate(edtIDCardNumber.getText().toString());
        emailValidate(edtEmail.getText().toString());
        phoneValidate(edtPhone.getText().toString());
    }

    // Initial value
    private void initialComponent() {
        // The OTP radio group and its message are hidden and only the label is shown, so the user
        // never picks a channel here.
        otpChoice.setVisibility(View.GONE);
        txtLabelOTP.setVisibility(View.VISIBLE);
        txtLabelOTP.setTextColor(getContext().getColor(R.color.black));
        txtOTPMsg.setVisibility(View.GONE);
    }

    /**
     * The mobile choice is checked by default, which matches the fixed otp_choice that onNext
     * writes.
     */
    private void initialValue() {
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");

        enableEmail = multiUsersharedPreferences.getString("enable_email", "");

        enableMobile = multiUsersharedPreferences.getString("enable_mobile", "");

        otpChoice.check(R.id.mobileChoice);

        // The saved ID number is prefilled unless the meeting type id is exactly "3"; when the key
        // is missing it defaults to "", which also prefills.
        if (!meeting_type_id.equals("3")) {
            edtIDCardNumber.setText(multiUsersharedPreferences.getString("id_card_number", ""));
        }
        // The key is removed from the "AGM" file, not from "multi_user", so the prefill source
        // above is left unchanged.
        sharedPreferences.edit().remove("id_card_number").apply();
    }

    @Override
    public void setLanguage(Language.Languages language) {

        TextView labelIdCard = fragmentView.findViewById(R.id.txtLabelIDCard);
        TextView labelTel = fragmentView.findViewById(R.id.txtLabelTel);
        TextView labelEmail = fragmentView.findViewById(R.id.txtLabelEmail);

        if (language == Language.Languages.TH) {
            labelIdCard.setText(txtLabelIDCardTH);
            labelTel.setText(txtLabelTelTH);
            labelEmail.setText(txtLabelEmailTH);
            edtIDCardNumber.setHint(txtHintIDCardTH);
            edtPhone.setHint(txtHintTelTH);
            edtEmail.setHint(txtHintEmailTH);
            mobileChoice.setText(txtLabelTelTH);
            emailChoice.setText(txtLabelEmailTH);
            txtLabelOTP.setText(R.string.otp_secret_th);
        } else if (language == Language.Languages.EN) {
            labelIdCard.setText(txtLabelIDCardEN);
            labelTel.setText(txtLabelTelEN);
            labelEmail.setText(txtLabelEmailEN);
            edtIDCardNumber.setHint(txtHintIDCardEN);
            edtPhone.setHint(txtHintTelEN);
            edtEmail.setHint(txtHintEmailEN);
            // In English the mobile radio label uses this literal text rather than txtLabelTelEN.
            mobileChoice.setText("Mobile number");
            emailChoice.setText(txtLabelEmailEN);
            txtLabelOTP.setText(R.string.otp_secret_en);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        edtIDCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idcard_gray, 0, 0, 0);
        edtIDCardNumber.setBackgroundResource(R.drawable.bg_none_focus);

        // 10 dp is converted to pixels, with rounding to the nearest pixel. For example, at
        // density 2.625 the sum 26.25 + 0.5 gives 26.75, which truncates to 26 px. The padding is
        // set again because changing the background resource can replace it.
        final int paddingPx = (int) (10 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
        edtIDCardNumber.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        edtPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_gray, 0, 0, 0);
        edtPhone.setBackgroundResource(R.drawable.bg_none_focus);

        final int paddingPx1 = (int) (10 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
        edtPhone.setPadding(paddingPx1, paddingPx1, paddingPx1, paddingPx1);

        edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_gray, 0, 0, 0);
        edtEmail.setBackgroundResource(R.drawable.bg_none_focus);

        final int paddingPx2 = (int) (10 * requireContext().getResources().getDisplayMetrics().density + 0.5f);
        edtEmail.setPadding(paddingPx2, paddingPx2, paddingPx2, paddingPx2);

        // The highlight is applied only when the view is gaining focus; a focus-loss event falls
        // through with no branch taken.
        if (view == edtIDCardNumber && hasFocus) {
            edtIDCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idcard_ircolor, 0, 0, 0);
            edtIDCardNumber.setBackgroundResource(R.drawable.bg_yellow_forcus);

            final int paddingDp = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            edtIDCardNumber.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

        } else if (view == edtPhone && hasFocus) {
            edtPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_ircolor, 0, 0, 0);
            edtPhone.setBackgroundResource(R.drawable.bg_yellow_forcus);

            final int paddingDp = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            edtPhone.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

        } else if (view == edtEmail && hasFocus) {
            edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_ircolor, 0, 0, 0);
            edtEmail.setBackgroundResource(R.drawable.bg_yellow_forcus);

            final int paddingDp = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            edtEmail.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        }
    }

    @Override
    public boolean onNext(View view, Bundle extra) {
        // Each value is trimmed and passed through Utility.filter before being stored in the "AGM"
        // file for later steps to read.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("id_card_number", Utility.filter(edtIDCardNumber.getText().toString().trim()));

        editor.putString("m_phone", Utility.filter(edtPhone.getText().toString().trim()));

        editor.putString("e_mail", Utility.filter(edtEmail.getText().toString().trim()));

        // The channel is always recorded as "mobile_number", whatever the radio group holds.
        editor.putString("otp_choice", MOBILE_NUMBER_KEY);

        // apply writes to disk asynchronously, but the in-memory values can be read at once by the
        // step that runs next.
        editor.apply();
        return super.onNext(view, extra);
    }
}
