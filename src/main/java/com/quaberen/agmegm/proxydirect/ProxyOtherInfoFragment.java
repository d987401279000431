/*
 * Collects the details of the person receiving a proxy: name prefix, first name, last name, phone
 * and email, plus the proxy form and the OTP channel, then writes them to shared preferences when
 * the flow moves on. The view is built once and kept in contentView, so later onCreateView calls
 * only re-apply labels and the prefix list. Each text watcher runs one validator, and each
 * validator sets its own pass flag and then checks all four flags together with the prefix
 * position to enable or disable the host ProxyDirect activity's buttons. setLanguage re-labels
 * every view and re-runs all four validators, so error messages switch language and the button
 * state is recomputed. onNext stores the form through saveDataFragment before delegating to the
 * base class.
 */
package com.quaberen.agmegm.proxydirect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.Strings;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.PrefixAdapter;
import com.quaberen.agmegm.classes.CompoundButtonCustom;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.classes.PrefixItem;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.utility.Validate;

import java.util.ArrayList;

/**
 * Implements SetupLanguage so the host can push a language change through onLanguageChange, which
 * simply calls setLanguage.
 */
public class ProxyOtherInfoFragment extends FragmentAGM implements SetupLanguage {

    /**
     * Points at the "AGM" file only briefly in onCreateView; after that it holds the
     * "proxy_direct" file, which initialInfo reads and editor writes.
     */
    private SharedPreferences sharedPreferences;
    private TextView txtLabelLastname, txtHeadFragment, txtLabelFromName, txtLabelRatio ,txtProxyType, txtLabelPrefix, txtLabelName, txtLabelPhone, txtLabelEmail, txtOTPMsg, txtLabelOTP, txtPhoneIncorrect, txtEmailIncorrect, txtlastnameIncorrect, txtfirstnameIncorrect ;
    private TextView txtFromName, txtShareRatio;
    private EditText edtLastname, edtName, edtPhone, edtEmail;
    private RadioButton mobileChoice, emailChoice, choice1, choice2;
    private RadioGroup groupProxy, groupOTP;
    private FrameLayout phoneIncorrect, emailIncorrect, lastnameIncorrect, firstnameIncorrect;
    private String txtHeadFragmentTH = "มอบฉันทะให้บุคคลอื่น";
    private String txtHeadFragmentEN = "Assign a proxy to another person";
    private String txtLabelFromNameTH = "รับมาจาก";
    private String txtLabelFromNameEN = "Proxy from";
    private String txtLabelShareTH = "จำนวนหุ้นทั้งหมด";
    private String txtLabelShareEN = "Total shares";
    private String txtLabelVoteTH = "จำนวนเสียงทั้งหมด";
    private String txtLabelVoteEN = "Votes";
    private String txtLabelRatioTH = "จำนวนอัตราส่วนกรรมสิทธิ์";
    private String txtLabelRatioEN = "Co-ownership ratio";
    private String txtProxyTypeTH = "ประเภทการมอบฉันทะ";
    private String txtProxyTypeEN = "Proxy Type";
    private String txtLabelPrefixTH = "คำนำหน้าชื่อ";
    private String txtLabelPrefixEN = "Name prefix";
    private String txtLabelNameTH = "ชื่อ";
    private String txtLabelNameEN = "First name";
    private String edtNameHintTH = "กรอกชื่อ";
    private String edtNameHintEN = "fill in name";
    private String txtLabelLastnameTH = "นามสกุล";
    private String txtLabelLastnameEN = "Lastname";
    private String edtLastnameTH = "กรอกนามสกุล";
    private String edtLastnameEN = "fill in last name";
    private String txtLabelPhoneTH = "เบอร์โทรศัพท์";
    private String txtLabelPhoneEN = "Telephone number";
    private String edtPhoneHintTH = "กรอกเบอร์โทรศัพท์";
    private String edtPhoneHintEN = "enter phone number";
    private String txtLabelEmailTH = "อีเมล";
    private String txtLabelEmailEN = "Email";
    private String edtEmailHintTH = "กรอกอีเมล";
    private String edtEmailHintEN = "enter email";
    private String txtLabelOTPTH = "ท่านต้องการส่ง otp ไปที่";
    private String txtLabelOTPEN = "You want to send otp to";

    private String emailIncorrectTH = "*อีเมลไม่ถูกต้อง";
    private String emailIncorrectEN = "*Invalid Email";
    private String phoneIncorrectTH = "*หมายเลขโทรศัพท์ไม่ถูกต้อง";
    private String phoneIncorrectEN = "*Incorrect telephone number";
    private String txtlastnameIncorrectTH = "นามสกุลไม่ถูกต้อง";
    private String txtlastnameIncorrectEN = "*Incorrect lastname";
    private String txtfirstnameIncorrectTH = "ชื่อไม่ถูกต้อง";
    private String txtfirstnameIncorrectEN = "*Incorrect name";
    private String radioProxyAEN = "Proxy Form A / Proxy Form B (a)";
    private String radioProxyATH = "หนังสือมอบฉันทะ แบบ ก. / หนังสือมอบฉันทะ แบบ ข. (ข้อ ก.)";
    private String radioProxyBEN = "Proxy Form B (b)";
    private String radioProxyBTH = "หนังสือมอบฉันทะ แบบ ข. (ข้อ ข.)";


    private Spinner spnPrefix;
    /**
     * Handle on the "AGM" preferences, used for meeting settings and for the otp_choice value
     * written in saveDataFragment.
     */
    private SharedPreferences sharePre;
    private SharedPreferences.Editor editor;
    /**
     * Raw "Y"/"N" flags from the "AGM" preferences; only the exact pairs Y/N and N/Y pick a fixed
     * OTP channel, and any other combination lets the user choose.
     */
    private String enableMobile, enableEmail;
    private ImageButton btnDropdown;
    private View contentView;
    /**
     * Selects the ratio label in setLanguage ("1" to "4") and, when "3", hides the proxy-type
     * choice; it is an empty string when the key is absent, so no label case matches.
     */
    private String meeting_type_id;
    /**
     * Written by the four validators and read together by all of them and the spinner listener;
     * the buttons are enabled only when all four are true at once.
     */
    private boolean emailPass = false, phonePass = false, lastnamePass = false, firstnamePass = false;
    /**
     * Survives view recreation because the fragment instance keeps its fields; setPrefixName
     * rebuilds the adapter and restores this position so the user's choice is not lost.
     */
    private int prefixedIndex = 0;
    /**
     * Read from key "N" of the "AGM" file with default "N"; "Y" forces the mobile OTP channel,
     * hides the OTP choice and switches the OTP label text.
     */
    private String secretMeeting;
    /**
     * Values stored under "proxy_type" for the first and second proxy-form radio buttons.
     */
    private final String proxyType1 = "1", proxyType2 = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before any view exists, on every fragment creation.
        Utility.fixedScreenZoom(this);

    }

    @SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and view lookup happen only the first time, so listeners are attached once and
        // typed text survives the fragment returning from the back stack.
        if(contentView == null){
            contentView = inflater.inflate(R.layout.fragment_proxy_other_info, container, false);

            // The first lookup only captures the secret-meeting flag; the same field is then
            // reassigned to the "proxy_direct" file, so this order must stay as it is.
            sharedPreferences = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            secretMeeting = sharedPreferences.getString("N","N");
            sharedPreferences = requireContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            sharePre = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            meeting_type_id = sharePre.getString("meeting_type_id","");

            enableEmail = sharePre.getString("enable_email", "");
            enableMobile = sharePre.getString("enable_mobile", "");

            edtLastname = contentView.findViewById(R.id.edtLastname);
            txtLabelLastname = contentView.findViewById(R.id.txtLabelLastname);
            txtHeadFragment = contentView.findViewById(R.id.txtHeadFragment);
            txtLabelFromName = contentView.findViewById(R.id.txtLabelFromName);
            txtLabelRatio = contentView.findViewById(R.id.txtLabelRatio);
            txtProxyType = contentView.findViewById(R.id.txtProxyType);
            txtLabelPrefix = contentView.findViewById(R.id.txtLabelPrefix);
            txtLabelName = contentView.findViewById(R.id.txtLabelName);

            edtName = contentView.findViewById(R.id.edtName);
            txtLabelPhone = contentView.findViewById(R.id.txtLabelPhone);
            edtPhone = contentView.findViewById(R.id.edtPhone);
            txtLabelEmail = contentView.findViewById(R.id.txtLabelEmail);
            edtEmail = contentView.findViewById(R.id.edtEmail);
            txtLabelOTP = contentView.findViewById(R.id.txtLabelOTP);
            phoneIncorrect = contentView.findViewById(R.id.phoneIncorrect);
            emailIncorrect = contentView.findViewById(R.id.emailIncorrect);
            lastnameIncorrect = contentView.findViewById(R.id.lastnameIncorrect);
            firstnameIncorrect = contentView.findViewById(R.id.firstnameIncorrect);

            mobileChoice = contentView.findViewById(R.id.mobileChoice);
            emailChoice = contentView.findViewById(R.id.emailChoice);
            btnDropdown = contentView.findViewById(R.id.btnDropdown);
            spnPrefix = contentView.findViewById(R.id.spnPrefix);
            txtFromName = contentView.findViewById(R.id.txtFromName);
            txtShareRatio = contentView.findViewById(R.id.txtShareRatio);
            choice1 = contentView.findViewById(R.id.choice1);
            choice2 = contentView.findViewById(R.id.choice2);
            groupProxy = contentView.findViewById(R.id.groupProxy);
            groupOTP = contentView.findViewById(R.id.groupOTP);
            txtOTPMsg = contentView.findViewById(R.id.txtOTPMsg);

            // initialInfo must run while sharedPreferences points at "proxy_direct", and
            // initialComponent needs every view found above.
            initialInfo();
            initialComponent();
        }

        // Runs on every view creation, including when the cached view is reused, so labels follow
        // a language change that happened while the fragment was off screen; the setPrefixName
        // call after it rebuilds the spinner a second time.
        setLanguage(Language.currentLanguage);
        setPrefixName();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the language on each resume, which also re-runs the validators and refreshes
        // the host buttons.
        setLanguage(Language.currentLanguage);
    }

    /**
     * Besides its own flag, this is the only validator that also toggles the host's first button.
     */
    private void phoneValidate(String s) {
        // A blank string fails, but its error view is hidden, so an empty field blocks the button
        // without showing a message; a non-blank invalid number shows the message in the current
        // language.
        if(!Validate.mobileNumberValidate(s) || Strings.isEmptyOrWhitespace(s)){
            phonePass = false;
            if(txtPhoneIncorrect == null)
                txtPhoneIncorrect = Utility.getIncorrectTextView(requireContext());
            if(Strings.isEmptyOrWhitespace(s)){
                txtPhoneIncorrect.setVisibility(View.GONE);
            }
            else{
                if (Language.currentLanguage == Language.Languages.TH)
                    txtPhoneIncorrect.setText(phoneIncorrectTH);
                else
                    txtPhoneIncorrect.setText(phoneIncorrectEN);
                txtPhoneIncorrect.setVisibility(View.VISIBLE);
            }
            // The error TextView is created lazily and added to its FrameLayout at most once;
            // later calls only change its text and visibility.
            if(phoneIncorrect.indexOfChild(txtPhoneIncorrect) < 0)
                phoneIncorrect.addView(txtPhoneIncorrect);
        }
        else{
            // On a valid value the error view is detached rather than hidden; the next failure
            // adds it back through the check above.
            if(phoneIncorrect.indexOfChild(txtPhoneIncorrect) >= 0)
                phoneIncorrect.removeView(txtPhoneIncorrect);
            phonePass = true;
        }
        // Prefix position 0 counts as not chosen here, so the buttons stay disabled at position 0
        // even with all four fields passing.
        if(firstnamePass && lastnamePass && emailPass && phonePass && (spnPrefix.getSelectedItemPosition() != 0)){
            ((ProxyDirect)requireActivity()).setButtonEnable();
            ((ProxyDirect)requireActivity()).setEnableFirstButton();
        }
        else{
            ((ProxyDirect)requireActivity()).setDisableFirstButton();
            ((ProxyDirect)requireActivity()).setButtonDisable();
        }
    }

    /**
     * Works like phoneValidate but enables or disables only the main button, not the first button.
     */
    private void lastnameValidate(String s) {
        // A last name passes when it is non-blank and contains no "|" character; for example
        // "Smith" passes and "Sm|th" fails with the message shown.
        if(s.equals("") || s.contains("|") || Strings.isEmptyOrWhitespace(s)){
            if(txtlastnameIncorrect == null)
                txtlastnameIncorrect = Utility.getIncorrectTextView(requireContext());
            lastnamePass = false;
            if(Strings.isEmptyOrWhitespace(s)){
                txtlastnameIncorrect.setVisibility(View.GONE);
            }
            else{
                if (Language.currentLanguage == Language.Languages.TH)
                    txtlastnameIncorrect.setText(txtlastnameIncorrectTH);
                else
                    txtlastnameIncorrect.setText(txtlastnameIncorrectEN);
                txtlastnameIncorrect.setVisibility(View.VISIBLE);
            }
            if(lastnameIncorrect.indexOfChild(txtlastnameIncorrect) < 0)
                lastnameIncorrect.addView(txtlastnameIncorrect);
        }
        else{
            if(lastnameIncorrect.indexOfChild(txtlastnameIncorrect) >= 0)
                lastnameIncorrect.removeView(txtlastnameIncorrect);
            lastnamePass = true;
        }
        if(firstnamePass && lastnamePass && emailPass && phonePass && (spnPrefix.getSelectedItemPosition() != 0)){
            ((ProxyDirect)requireActivity()).setButtonEnable();
        }
        else{
            ((ProxyDirect)requireActivity()).setButtonDisable();
        }
    }

    /**
     * Same rule as lastnameValidate: non-blank and free of "|".
     */
    private void firstnameValidate(String s) {
        if(s.equals("") || s.contains("|") || Strings.isEmptyOrWhitespace(s)){
            if(txtfirstnameIncorrect == null)
                txtfirstnameIncorrect = Utility.getIncorrectTextView(requireContext());
            firstnamePass = false;
            if(Strings.isEmptyOrWhitespace(s)){
                txtfirstnameIncorrect.setVisibility(View.GONE);
            }
            else{
                if (Language.currentLanguage == Language.Languages.TH)
                    txtfirstnameIncorrect.setText(txtfirstnameIncorrectTH);
                else
                    txtfirstnameIncorrect.setText(txtfirstnameIncorrectEN);
                txtfirstnameIncorrect.setVisibility(View.VISIBLE);
            }
            // Unlike the other validators, the error view is attached only for non-blank input; a
            // blank first name keeps firstnamePass false without adding the view.
            if(firstnameIncorrect.indexOfChild(txtfirstnameIncorrect) < 0 && !s.trim().equals(""))
                firstnameIncorrect.addView(txtfirstnameIncorrect);
        }
        else{
            if(firstnameIncorrect.indexOfChild(txtfirstnameIncorrect) >= 0)
                firstnameIncorrect.removeView(txtfirstnameIncorrect);
            firstnamePass = true;
        }
        if(firstnamePass && lastnamePass && emailPass && phonePass && (spnPrefix.getSelectedItemPosition() != 0)){
            ((ProxyDirect)requireActivity()).setButtonEnable();
        }
        else{
            ((ProxyDirect)requireActivity()).setButtonDisable();
        }
    }

    /**
     * Validate.emailValidate decides the format; blank input fails silently as in the other
     * validators.
     */
    private void emailValidate(String s) {
        if(!Validate.emailValidate(s) || Strings.isEmptyOrWhitespace(s)){
            if(txtEmailIncorrect == null)
                txtEmailIncorrect = Utility.getIncorrectTextView(requireContext());
            emailPass = false;
            if(Strings.isEmptyOrWhitespace(s)){
                txtEmailIncorrect.setVisibility(View.GONE);
            }
            else{
                if (Language.currentLanguage == Language.Languages.TH)
                    txtEmailIncorrect.setText(emailIncorrectTH);
                else
                    txtEmailIncorrect.setText(emailIncorrectEN);
                txtEmailIncorrect.setVisibility(View.VISIBLE);
            }
            if(emailIncorrect.indexOfChild(txtEmailIncorrect) < 0)
                emailIncorrect.addView(txtEmailIncorrect);
        }
        else{
            if(emailIncorrect.indexOfChild(txtEmailIncorrect) >= 0)
                emailIncorrect.removeView(txtEmailIncorrect);
            emailPass = true;
        }
        if(firstnamePass && lastnamePass && emailPass && phonePass && (spnPrefix.getSelectedItemPosition() != 0)){
            ((ProxyDirect)requireActivity()).setButtonEnable();
        }
        else{
            ((ProxyDirect)requireActivity()).setButtonDisable();
        }
    }

    private void initialComponent(){

        // Each wrapper supplies the checked and unchecked drawables for one radio button.
        CompoundButtonCustom choiceToggleButton1 = new CompoundButtonCustom(requireContext(), choice1);
        CompoundButtonCustom choiceToggleButton2 = new CompoundButtonCustom(requireContext(), choice2);
        CompoundButtonCustom emailButton = new CompoundButtonCustom(requireContext(), emailChoice);
        CompoundButtonCustom mobileButton = new CompoundButtonCustom(requireContext(), mobileChoice);

        choiceToggleButton1.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        choiceToggleButton1.setUnCheckDrawable(0, R.drawable.ic_radio_empty);
        choiceToggleButton2.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        choiceToggleButton2.setUnCheckDrawable(0, R.drawable.ic_radio_empty);
        emailButton.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        emailButton.setUnCheckDrawable(0, R.drawable.ic_radio_empty);
        mobileButton.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        mobileButton.setUnCheckDrawable(0, R.drawable.ic_radio_empty);

        // Defaults to the mobile channel; the enable_email/enable_mobile check below may override
        // it.
        mobileChoice.setChecked(true);
        // The first proxy form is preselected, so saveDataFragment stores "1" unless the user
        // picks the second.
        groupProxy.check(choice1.getId());

        btnDropdown.setOnClickListener(this::onDropdownClick);

        // Choosing a prefix re-evaluates the button state with the current pass flags, because no
        // text changes when only the spinner moves.
        spnPrefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Kept so setPrefixName can restore it after the adapter is replaced by a language
                // change or view re-creation.
                prefixedIndex = spnPrefix.getSelectedItemPosition();
                if(firstnamePass && lastnamePass && emailPass && phonePass && (spnPrefix.getSelectedItemPosition() != 0))
                    ((ProxyDirect)requireActivity()).setButtonEnable();
                else
                    ((ProxyDirect)requireActivity()).setButtonDisable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Meeting type "3" hides the proxy-type choice, so choice1 stays checked and "1" is saved.
        if(meeting_type_id.equals("3")){
            groupProxy.setVisibility(View.GONE);
            txtProxyType.setVisibility(View.GONE);
        }

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's current text rather than the Editable argument; both hold the
                // same content at this point.
                String inpName = edtName.getText().toString();
                firstnameValidate(inpName);
            }
        });

        edtLastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inpLastname = edtLastname.getText().toString();
                lastnameValidate(inpLastname);
            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String txtPhone = s.toString();
                // Caps the number at ten characters; setText fires this watcher again for the
                // shortened text before the code below continues, and the cursor is moved to the
                // end.
                if(txtPhone.trim().length() > 10){
                    edtPhone.setText(txtPhone.substring(0,10));
                    String phone = edtPhone.getText().toString();
                    edtPhone.setSelection(phone.length());
                    txtPhone = edtPhone.getText().toString();
                }
                // Every non-digit is removed, wherever it was typed.
                if(!Validate.isNumeric(txtPhone)){
                    // Example: typing "081-234-5678" is first cut to "081-234-56", then stripped
                    // to "08123456" before validation.
                    edtPhone.setText(txtPhone.replaceAll("\\D", ""));
                    String phone = edtPhone.getText().toString();
                    edtPhone.setSelection(phone.length());
                }
                // Re-read after any edits so the validator sees what the field now shows.
                txtPhone = edtPhone.getText().toString();
                phoneValidate(txtPhone);

            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String email = s.toString();
                // When the text contains a character Validate.isEmailCharacter rejects, only the
                // final character is dropped, as a single typed character sits at the end; the
                // setText call re-enters this watcher with the shorter text.
                if(!Validate.isEmailCharacter(email)){
                    edtEmail.setText(email.substring(0, email.length() - 1));
                    String emailCut = edtEmail.getText().toString();
                    edtEmail.setSelection(emailCut.length());
                }
                email = edtEmail.getText().toString();
                emailValidate(email);
            }
        });

        // Called here so labels exist before the OTP visibility rules below; onCreateView calls
        // setLanguage again afterwards.
        setLanguage(Language.currentLanguage);

        // Starts from the one-channel layout (message only, no radio buttons) and switches to the
        // choice layout only when the flags don't pick a single channel.
        groupOTP.setVisibility(View.GONE);
        txtLabelOTP.setVisibility(View.GONE);
        txtOTPMsg.setVisibility(View.VISIBLE);
        // Example: enable_email "Y" with enable_mobile "N" checks the email button and shows only
        // the message; "Y"/"Y" or missing keys show the radio group for the user to choose.
        if(enableEmail.equals("Y") && enableMobile.equals("N"))
            groupOTP.check(emailChoice.getId());
        else if(enableEmail.equals("N") && enableMobile.equals("Y"))
            groupOTP.check(mobileChoice.getId());
        else{
            txtOTPMsg.setVisibility(View.GONE);
            txtLabelOTP.setVisibility(View.VISIBLE);
            groupOTP.setVisibility(View.VISIBLE);

        }
        // A secret meeting hides the OTP choice whatever the flags say; saveDataFragment then
        // stores "mobile_number".
        if(secretMeeting.equals("Y"))
            groupOTP.setVisibility(View.GONE);
    }

    /**
     * Reads the proxy giver's name and share count from the "proxy_direct" file; both show empty
     * when the keys are absent.
     */
    private void initialInfo(){
        txtFromName.setText(sharedPreferences.getString("name",""));
        txtShareRatio.setText(sharedPreferences.getString("q_ordinary_share", ""));
    }

    /**
     * A new adapter with three fixed prefixes is built on every call, so the spinner's displayed
     * names can change with the language.
     */
    private void setPrefixName() {
        ArrayList<PrefixItem> prefixList = new ArrayList<>();
        prefixList.add(new PrefixItem(1, "นาย", "Mr"));
        prefixList.add(new PrefixItem(2, "นาง", "Mrs"));
        prefixList.add(new PrefixItem(3, "นางสาว", "Miss"));

        PrefixAdapter prefixAdapter = new PrefixAdapter(requireContext(), R.layout.text_spiner_item, prefixList);

        spnPrefix.setAdapter(prefixAdapter);
        // Guards against an index beyond the three prefixes; otherwise the spinner keeps the
        // position it selects by default.
        if(prefixedIndex < prefixList.size())
            spnPrefix.setSelection(prefixedIndex);
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Rebuilds the spinner first so the prefix text matches the language being applied.
        setPrefixName();
        if(languages == Language.Languages.TH){
            txtLabelLastname.setText(txtLabelLastnameTH);
            edtLastname.setHint(edtLastnameTH);
            txtHeadFragment.setText(txtHeadFragmentTH);
            txtLabelFromName.setText(txtLabelFromNameTH);
            txtProxyType.setText(txtProxyTypeTH);
            txtLabelPrefix.setText(txtLabelPrefixTH);
            txtLabelName.setText(txtLabelNameTH);
            edtName.setHint(edtNameHintTH);
            txtLabelPhone.setText(txtLabelPhoneTH);
            edtPhone.setHint(edtPhoneHintTH);
            txtLabelEmail.setText(txtLabelEmailTH);
            edtEmail.setHint(edtEmailHintTH);
            choice1.setText(radioProxyATH);
            choice2.setText(radioProxyBTH);
            mobileChoice.setText(txtLabelPhoneTH);
            emailChoice.setText(txtLabelEmailTH);
            // Meeting types outside "1" to "4", including an empty id, leave the ratio label as it
            // was.
            switch (meeting_type_id) {
                case "1":
                    txtLabelRatio.setText(txtLabelShareTH);
                    break;
                case "2":
                    txtLabelRatio.setText(getString(R.string.total_unit_th));
                    break;
                case "3":
                    txtLabelRatio.setText(txtLabelRatioTH);
                    break;
                case "4":
                    txtLabelRatio.setText(txtLabelVoteTH);
                    break;
            }
            // In a secret meeting the OTP label shows the secret text and txtOTPMsg is left
            // untouched; otherwise the message is set only when one channel is fixed.
            if(secretMeeting.equals("Y"))
                txtLabelOTP.setText(R.string.otp_secret_th);
            else{
                txtLabelOTP.setText(txtLabelOTPTH);
                if(enableEmail.equals("Y") && enableMobile.equals("N"))
                    txtOTPMsg.setText(R.string.otp_email_th);
                else if(enableEmail.equals("N") && enableMobile.equals("Y"))
                    txtOTPMsg.setText(R.string.otp_mobile_th);
            }
        }
        else if(languages == Language.Languages.EN){
            txtLabelLastname.setText(txtLabelLastnameEN);
            edtLastname.setHint(edtLastnameEN);
            txtHeadFragment.setText(txtHeadFragmentEN);
            txtLabelFromName.setText(txtLabelFromNameEN);
            txtProxyType.setText(txtProxyTypeEN);
            txtLabelPrefix.setText(txtLabelPrefixEN);
            txtLabelName.setText(txtLabelNameEN);
            edtName.setHint(edtNameHintEN);
            txtLabelPhone.setText(txtLabelPhoneEN);
            edtPhone.setHint(edtPhoneHintEN);
            txtLabelEmail.setText(txtLabelEmailEN);
            edtEmail.setHint(edtEmailHintEN);
            choice1.setText(radioProxyAEN);
            choice2.setText(radioProxyBEN);
            mobileChoice.setText("Mobile number");
            emailChoice.setText(txtLabelEmailEN);
            switch (meeting_type_id) {
                case "1":
                    txtLabelRatio.setText(txtLabelShareEN);
                    break;
                case "2":
                    txtLabelRatio.setText(getString(R.string.total_unit_en));
                    break;
                case "3":
                    txtLabelRatio.setText(txtLabelRatioEN);
                    break;
                case "4":
                    txtLabelRatio.setText(txtLabelVoteEN);
                    break;
            }
            if(secretMeeting.equals("Y"))
                txtLabelOTP.setText(R.string.otp_secret_en);
            else{
                txtLabelOTP.setText(txtLabelOTPEN);
                if(enableEmail.equals("Y") && enableMobile.equals("N"))
                    txtOTPMsg.setText(R.string.otp_email_en);
                else if(enableEmail.equals("N") && enableMobile.equals("Y"))
                    txtOTPMsg.setText(R.string.otp_mobile_en);
            }
        }
        // Re-running all validators re-localizes visible error messages and recomputes the host
        // buttons; firstnameValidate runs last, so its result decides the main button.
        emailValidate(edtEmail.getText().toString());
        phoneValidate(edtPhone.getText().toString());
        lastnameValidate(edtLastname.getText().toString());
        firstnameValidate(edtName.getText().toString());
    }

    /**
     * Writes to two files: proxy details go through editor to "proxy_direct", while the OTP
     * channel goes through edit to "AGM".
     */
    private void saveDataFragment() {
        SharedPreferences.Editor edit = sharePre.edit();

        int proxyButtonId = groupProxy.getCheckedRadioButtonId();
        int otpButtonId = groupOTP.getCheckedRadioButtonId();

        // If neither proxy button is checked, no "proxy_type" value is written.
        switch(proxyButtonId) {
            case R.id.choice1:
                editor.putString("proxy_type", proxyType1);
                break;
            case R.id.choice2:
                editor.putString("proxy_type", proxyType2);
                break;
        }

        // A secret meeting always stores "mobile_number", matching the hidden OTP group.
        if(secretMeeting.equals("Y"))
            edit.putString("otp_choice", "mobile_number");
        else{
            switch (otpButtonId){
                case R.id.emailChoice:
                    edit.putString("otp_choice", "email");
                    break;
                case R.id.mobileChoice:
                    edit.putString("otp_choice", "mobile_number");
                    break;
            }
        }
        edit.apply();

        // Stores the prefix name of the selected item, so this relies on the spinner having a
        // selection.
        String prefixName = ((PrefixItem) spnPrefix.getSelectedItem()).getName();
        // Each field is trimmed and then passed through Utility.filter before being stored.
        String fname = Utility.filter(edtName.getText().toString().trim());
        String lname = Utility.filter(edtLastname.getText().toString().trim());
        String phoneNumber = Utility.filter(edtPhone.getText().toString().trim());
        String email = Utility.filter(edtEmail.getText().toString().trim());

        editor.putString("proxy_title", prefixName);
        editor.putString("proxy_fname", fname);
        editor.putString("proxy_lname", lname);
        editor.putString("email", email);
        editor.putString("mobile_number", phoneNumber);
        // apply writes asynchronously; the values are in the editor's file in memory right away.
        editor.apply();
    }

    /**
     * The dropdown arrow opens the same list as tapping the spinner.
     */
    private void onDropdownClick(View view){
        spnPrefix.performClick();
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }

    @Override
    public boolean onNext(View view, @Nullable Bundle bundle) {
        // Saving runs before the base class decides whether to move on, so the next step sees
        // these values.
        saveDataFragment();
        return super.onNext(view, bundle);
    }
}
