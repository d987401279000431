/*
 * Shows a form for naming another person as proxy and checks every field as it is edited. It fills
 * in the grantor's name and holding from the "proxy_multi_user" preferences and pre-fills the
 * proxy's prefix, names, phone and email from "multi_user". Four pass flags are shared by the four
 * validators. Each validator recomputes the same gate, which enables or disables the host
 * activity's next button, so the host must be a ProxyDirect. onCreateView builds the view once and
 * runs initialComponent before initialForm, onResume re-runs all validators, and onNext stores the
 * entries in "proxy_direct" and the OTP choice in "AGM".
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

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
 * Implements SetupLanguage so the host can relabel every view in Thai or English through
 * onLanguageChange.
 */
public class ProxyOtherInfoFragment extends FragmentAGM implements SetupLanguage{

    /**
     * The "AGM" preferences: read for the meeting type and written with the OTP choice on save.
     */
    private SharedPreferences sharePre;
    private SharedPreferences multiUserPreferences;
    private SharedPreferences proxyMultiUserPreferences;
    /**
     * Editor on the "proxy_direct" preferences; it receives the proxy type and the entered person
     * only in saveDataFragment.
     */
    private SharedPreferences.Editor editor;
    /**
     * Cached root view; while it is non-null onCreateView returns it as is, so listeners and
     * preference reads are not set up twice and typed text survives.
     */
    private View contentView;
    private String secretMeeting;
    private String enableEmail;
    private String enableMobile;
    private TextView txtHeadFragment;
    private TextView txtLabelFromName;
    private TextView txtLabelRatio;
    private TextView txtProxyType;
    private TextView txtLabelPrefix;
    private TextView txtLabelName;
    private EditText edtName;
    private TextView txtLabelPhone;
    private EditText edtPhone;
    private TextView txtLabelEmail;
    private EditText edtEmail;

    private RadioButton choice1;
    private RadioButton choice2;
    private RadioButton mobileChoice;
    private RadioButton emailChoice;
    private Spinner spnPrefix;
    private PrefixAdapter adapter;
    private ImageButton btnDropdown;
    private TextView txtLabelOTP;
    private RadioGroup groupProxy;
    private TextView txtFromName;
    private TextView txtShareRatio;
    private RadioGroup groupOTP;
    private TextView txtOTPMsg;
    private TextView txt_proxyB_description;
    /**
     * Meeting type from "AGM"; it picks the holding label in setLanguage, and "3" hides the
     * proxy-type choice.
     */
    private String meeting_type_id;
    private EditText edtLastname;
    private TextView txtLabelLastname;
    /**
     * The four "incorrect" labels are created lazily on the first failed check and then added to
     * or removed from their FrameLayout container.
     */
    private TextView txtPhoneIncorrect;
    private TextView txtEmailIncorrect;
    /**
     * Last spinner position, kept by the selection listener and reapplied in onResume.
     */
    private int prefixedIndex;
    private TextView txtfirstnameIncorrect;
    private TextView txtlastnameIncorrect;
    /**
     * Empty containers whose only possible child is the matching error label.
     */
    private FrameLayout phoneIncorrect;
    private FrameLayout emailIncorrect;
    private FrameLayout lastnameIncorrect;
    private FrameLayout firstnameIncorrect;

    /**
     * Each label has a Thai and an English text; setLanguage and the validators pick one by the
     * current language.
     */
    private final String txtHeadFragmentTH = "มอบฉันทะให้บุคคลอื่น";
    private final String txtHeadFragmentEN = "Assign a proxy to another person";

    private final String txtLabelFromNameTH = "รับมาจาก";
    private final String txtLabelFromNameEN = "Proxy from";

    private final String txtLabelShareTH = "จำนวนหุ้นทั้งหมด";
    private final String txtLabelShareEN = "Total shares";

    private final String txtLabelVoteTH = "จำนวนเสียงทั้งหมด";
    private final String txtLabelVoteEN = "Votes";

    private final String txtLabelRatioTH = "จำนวนอัตราส่วนกรรมสิทธิ์";
    private final String txtLabelRatioEN = "Co-ownership ratio";

    private final String txtProxyTypeTH = "ประเภทการมอบฉันทะ";
    private final String txtProxyTypeEN = "Proxy Type";

    private final String txtLabelPrefixTH = "คำนำหน้าชื่อ";
    private final String txtLabelPrefixEN = "Name prefix";

    private final String txtLabelNameTH = "ชื่อ";
    private final String txtLabelNameEN = "First name";

    private final String edtNameHintTH = "กรอกชื่อ";
    private final String edtNameHintEN = "fill in name";

    private final String txtLabelLastnameTH = "นามสกุล";
    private final String txtLabelLastnameEN = "Lastname";

    private final String edtLastnameTH = "กรอกนามสกุล";
    private final String edtLastnameEN = "fill in last name";

    private final String txtLabelPhoneTH = "เบอร์โทรศัพท์";
    private final String txtLabelPhoneEN = "Telephone number";

    private final String edtPhoneHintTH = "กรอกเบอร์โทรศัพท์";
    private final String edtPhoneHintEN = "enter phone number";

    private final String txtLabelEmailTH = "อีเมล";
    private final String txtLabelEmailEN = "Email";

    private final String edtEmailHintTH = "กรอกอีเมล";
    private final String edtEmailHintEN = "enter email";

    private final String txtLabelOTPTH = "ท่านต้องการส่ง otp ไปที่";
    private final String txtLabelOTPEN = "You want to send otp to";

    private final String emailIncorrectTH = "*อีเมลไม่ถูกต้อง";
    private final String emailIncorrectEN = "*Invalid Email";

    private final String phoneIncorrectTH = "*หมายเลขโทรศัพท์ไม่ถูกต้อง";
    private final String phoneIncorrectEN = "*Incorrect telephone number";

    private final String txtlastnameIncorrectTH = "นามสกุลไม่ถูกต้อง";
    private final String txtlastnameIncorrectEN = "*Incorrect lastname";

    private final String txtfirstnameIncorrectTH = "ชื่อไม่ถูกต้อง";
    private final String txtfirstnameIncorrectEN = "*Incorrect name";

    private final String radioProxyAEN = "Proxy Form A / Proxy Form B (a)";
    private final String radioProxyATH = "หนังสือมอบฉันทะ แบบ ก. / หนังสือมอบฉันทะ แบบ ข. (ข้อ ก.)";
    private final String radioProxyBEN = "Proxy Form B (b)";
    private final String radioProxyBTH = "หนังสือมอบฉันทะ แบบ ข. (ข้อ ข.)";

    /**
     * Values stored under "proxy_type" for the two proxy-form radio buttons.
     */
    private final String proxyType1 =  "1";
    private final String proxyType2 = "2";

    /**
     * Set by the validators; the next button is enabled only when all four are true and the prefix
     * spinner is not at position 0.
     */
    private boolean emailPass = false;
    private boolean phonePass = false;
    private boolean lastnamePass = false;
    private boolean firstnamePass = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and wired only on the first call; later calls return the same view.
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_proxy_other_info, container, false);

            multiUserPreferences = getContext().getSharedPreferences("multi_user", Context.MODE_PRIVATE);
            proxyMultiUserPreferences = getContext().getSharedPreferences("proxy_multi_user", Context.MODE_PRIVATE);
            editor = getContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE).edit();
            sharePre = getContext().getSharedPreferences("AGM",Context.MODE_PRIVATE);
            secretMeeting = sharePre.getString("N", "N");
            // An empty meeting type matches none of the label cases in setLanguage and is not "3",
            // so the proxy-type choice stays visible.
            meeting_type_id = sharePre.getString("meeting_type_id", "");
            enableEmail = multiUserPreferences.getString("enable_email", "");
            enableMobile = multiUserPreferences.getString("enable_mobile", "");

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
            txt_proxyB_description = contentView.findViewById(R.id.txt_proxyB_description);
            groupProxy = contentView.findViewById(R.id.groupProxy);

            groupOTP = contentView.findViewById(R.id.groupOTP);
            txtOTPMsg = contentView.findViewById(R.id.txtOTPMsg);

            // initialComponent must come first because it creates the adapter that initialForm
            // uses to find the prefix index; it also registers the text watchers, so the
            // pre-filled values are validated as they are set.
            initialComponent();
            initialForm();
        }
        return contentView;
    }

    /**
     * Shows the grantor's info, then pre-fills the proxy fields from "multi_user". Each setText
     * fires the watcher for that field, so the flags are set before the fragment is shown.
     */
    private void initialForm() {
        initialInfo();

        String title = multiUserPreferences.getString("proxy_title","");
        String fname = multiUserPreferences.getString("proxy_fname","");
        String lname = multiUserPreferences.getString("proxy_lname","");
        String mobile = multiUserPreferences.getString("mobile_number","");
        String email = multiUserPreferences.getString("email","");

        edtName.setText(fname);
        edtLastname.setText(lname);
        edtEmail.setText(email);
        edtPhone.setText(mobile);

        prefixedIndex = adapter.indexOfPrefix(title);
        // Restores the saved prefix in the spinner; the selection listener then copies the
        // position back into prefixedIndex.
        spnPrefix.setSelection(prefixedIndex);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reselects only a position that exists in the adapter.
        if (prefixedIndex < adapter.getCount())
            spnPrefix.setSelection(prefixedIndex);

        // Labels are refreshed before validating so that any error text shown matches the current
        // language.
        setLanguage(Language.currentLanguage);

        String email = edtEmail.getText().toString();

        // Re-runs all four checks so the flags, error labels and button state match the fields
        // when the fragment returns to the screen; each call ends by recomputing the shared gate.
        emailValidate(email);
        String phone = edtPhone.getText().toString();
        phoneValidate(phone);
        String lastname = edtLastname.getText().toString();
        lastnameValidate(lastname);
        String firstname = edtName.getText().toString();
        firstnameValidate(firstname);


    }

    /**
     * Passes when Validate.mobileNumberValidate accepts the text. On failure the error label is
     * shown only if the field is not blank, so an empty field keeps the button disabled without a
     * message.
     */
    private void phoneValidate(String phone) {
        if(!Validate.mobileNumberValidate(phone)) {
            phonePass = false;
        if(txtPhoneIncorrect == null)
            txtPhoneIncorrect = Utility.getIncorrectTextView(getContext());

        if(Language.currentLanguage == Language.Languages.TH) {
            txtPhoneIncorrect.setText(phoneIncorrectTH);
        }else {
            txtPhoneIncorrect.setText(phoneIncorrectEN);
        }

        // The label is added only when it is not already a child, because a view already in a
        // parent cannot be added again.
        int index = phoneIncorrect.indexOfChild(txtPhoneIncorrect);
        if(index < 0 && !phone.trim().equals("")) {
            phoneIncorrect.addView(txtPhoneIncorrect);
        }
        }else {
            // If the label was never created it is not a child, so nothing is removed.
            int index = phoneIncorrect.indexOfChild(txtPhoneIncorrect);
            if(index >= 0) {
                phoneIncorrect.removeView(txtPhoneIncorrect);
            }
            phonePass = true;
        }

        // Shared gate, repeated in every validator and in the spinner listener. For example, if
        // all four fields pass and the spinner is at position 2, the button is enabled; at
        // position 0, or with any flag false, it is disabled.
        if(firstnamePass && lastnamePass && emailPass && phonePass) {
            int position = spnPrefix.getSelectedItemPosition();
            if(position != 0) {
                ((ProxyDirect)getActivity()).setButtonEnable();
            }else {
                ((ProxyDirect)getActivity()).setButtonDisable();
            }
        }else {
            ((ProxyDirect)getActivity()).setButtonDisable();
        }
    }

    private void lastnameValidate(String lname) {
        // A name passes when it is not blank and contains no "|".
        if(!lname.trim().equals("") && lname.indexOf("|") == -1 ) {
            int index = lastnameIncorrect.indexOfChild(txtlastnameIncorrect);
            if(index >= 0)
            lastnameIncorrect.removeView(txtlastnameIncorrect);

            lastnamePass = true;
        }else {
            // The label is created on the first failure and reused after that.
            if(txtlastnameIncorrect == null)
                txtlastnameIncorrect = Utility.getIncorrectTextView(getContext());

            lastnamePass = false;
            if(Language.currentLanguage == Language.Languages.TH) {
                txtlastnameIncorrect.setText(txtlastnameIncorrectTH);
            }else {
                txtlastnameIncorrect.setText(txtlastnameIncorrectEN);
            }

            int index = lastnameIncorrect.indexOfChild(txtlastnameIncorrect);
            // A blank last name fails without a message; for example, "A|B" fails and shows the
            // label.
            if(index < 0 && !lname.trim().equals("")) {
                lastnameIncorrect.addView(txtlastnameIncorrect);
            }

        }

        if(firstnamePass && lastnamePass && emailPass && phonePass) {
            int position = spnPrefix.getSelectedItemPosition();
            if(position != 0) {
                ((ProxyDirect)getActivity()).setButtonEnable();
            }else {
                ((ProxyDirect)getActivity()).setButtonDisable();
            }
        }else {
            ((ProxyDirect)getActivity()).setButtonDisable();
        }

    }

    private void firstnameValidate(String fname) {

        // Same rule as the last name: "Ann" passes, "A|n" fails with the label, and "   " fails
        // silently.
        if(!fname.trim().equals("") && fname.indexOf("|") == -1) {

            int index = firstnameIncorrect.indexOfChild(txtfirstnameIncorrect);
            if(index >= 0)
                firstnameIncorrect.removeView(txtfirstnameIncorrect);

            firstnamePass = true;
        }else {

            if(txtfirstnameIncorrect == null)
                txtfirstnameIncorrect = Utility.getIncorrectTextView(getContext());

            firstnamePass = false;
            if(Language.currentLanguage == Language.Languages.TH) {
                txtfirstnameIncorrect.setText(txtfirstnameIncorrectTH);
            }else {
                txtfirstnameIncorrect.setText(txtfirstnameIncorrectEN);
            }

            int index = firstnameIncorrect.indexOfChild(txtfirstnameIncorrect);
            if(index < 0 && !fname.trim().equals("")) {
                firstnameIncorrect.addView(txtfirstnameIncorrect);
            }

        }

        if(firstnamePass && lastnamePass && emailPass && phonePass) {
            int position = spnPrefix.getSelectedItemPosition();
            if(position != 0) {
                ((ProxyDirect)getActivity()).setButtonEnable();
            }else {
                ((ProxyDirect)getActivity()).setButtonDisable();
            }
        }else {
            ((ProxyDirect)getActivity()).setButtonDisable();
        }

    }

    /**
     * Passes when Validate.emailValidate accepts the text; otherwise the label is shown for
     * non-blank input.
     */
    private void emailValidate(String email) {
        if (!Validate.emailValidate(email)) {
            if (txtEmailIncorrect == null)
                txtEmailIncorrect = Utility.getIncorrectTextView(getContext());

            emailPass = false;
            if(Language.currentLanguage == Language.Languages.TH) {
                txtEmailIncorrect.setText(emailIncorrectTH);
            }else {
                txtEmailIncorrect.setText(emailIncorrectEN);
            }

            int index = emailIncorrect.indexOfChild(txtEmailIncorrect);
            if (index < 0 && !email.trim().equals("")) {
                emailIncorrect.addView(txtEmailIncorrect);
            } else if (index >= 0 && email.trim().equals("")) {
                emailIncorrect.removeView(txtEmailIncorrect);

            }
        } else {
            int index = emailIncorrect.indexOfChild(txtEmailIncorrect);
            if (index >= 0)
                emailIncorrect.removeView(txtEmailIncorrect);

            emailPass = true;
        }

        if(firstnamePass && lastnamePass && emailPass && phonePass) {
            int position = spnPrefix.getSelectedItemPosition();
            if(position != 0) {
                ((ProxyDirect)getActivity()).setButtonEnable();
            }else {
                ((ProxyDirect)getActivity()).setButtonDisable();
            }
        }else {
            ((ProxyDirect)getActivity()).setButtonDisable();
        }
    }

    /**
     * Styles the radio buttons, sets the defaults, fills the prefix spinner and hooks a watcher to
     * each text field. It ends by labelling the views and fixing the OTP section.
     */
    private void initialComponent() {

        CompoundButtonCustom custom1 = new CompoundButtonCustom(getContext(), choice1);
        CompoundButtonCustom custom2 = new CompoundButtonCustom(getContext(), choice2);
        CompoundButtonCustom custom3 = new CompoundButtonCustom(getContext(), emailChoice);
        CompoundButtonCustom custom4 = new CompoundButtonCustom(getContext(), mobileChoice);

        custom1.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        custom1.setUnCheckDrawable(0, R.drawable.ic_radio_empty);

        custom2.setCheckDrawable(0, R.drawable.ic_radio_checked_color_inactive);
        custom2.setUnCheckDrawable(0, R.drawable.ic_radio_empty);
        // Gives choice2 its disabled look, because it is disabled below.
        custom2.setDisableDrawable(R.drawable.ic_radio_checked_color_inactive,R.drawable.ic_radio_empty,0,0);

        custom3.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        custom3.setUnCheckDrawable(0, R.drawable.ic_radio_empty);

        custom4.setCheckDrawable(0, R.drawable.ic_radio_checked_ircolor);
        custom4.setUnCheckDrawable(0, R.drawable.ic_radio_empty);

        // Mobile and proxy form A start selected.
        mobileChoice.setChecked(true);
        groupProxy.check(choice1.getId());

        btnDropdown.setOnClickListener(this::onDropdownClick);

        // The user cannot pick proxy form B; it stays visible, greyed, with the explanatory note
        // under it.
        choice2.setEnabled(false);
        choice2.setTextColor(getContext().getColor(R.color.grayDark));
        txt_proxyB_description.setVisibility(View.VISIBLE);

        ArrayList<PrefixItem> listDataPrefix;
        listDataPrefix = new ArrayList<>();
        // Each prefix has an id, a Thai name and an English name; the adapter shows them in the
        // spinner.
        listDataPrefix.add(new PrefixItem(1, "นาย","Mr" ));
        listDataPrefix.add(new PrefixItem(2, "นาง","Mrs" ));
        listDataPrefix.add(new PrefixItem(3, "นางสาว","Miss" ));

        adapter = new PrefixAdapter(getContext(),
                R.layout.text_spiner_item,
                listDataPrefix);
        spnPrefix.setAdapter(adapter);
        // On every selection, keeps the position for onResume and reapplies the shared gate, since
        // the prefix alone can change the button state.
        spnPrefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prefixedIndex = spnPrefix.getSelectedItemPosition();
                if(firstnamePass && lastnamePass && emailPass && phonePass) {
                    int position = spnPrefix.getSelectedItemPosition();
                    if(position != 0) {
                        ((ProxyDirect)getActivity()).setButtonEnable();
                    }else {
                        ((ProxyDirect)getActivity()).setButtonDisable();
                    }
                }else {
                    ((ProxyDirect)getActivity()).setButtonDisable();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // For meeting type "3" the proxy-type question, its options and its note are hidden.
        // choice1 stays checked, so saving still records type "1".
        if(meeting_type_id.equals("3")) {
            groupProxy.setVisibility(View.GONE);
            txtProxyType.setVisibility(View.GONE);
            txt_proxyB_description.setVisibility(View.GONE);
        }

        // Each field's watcher validates after every edit; only afterTextChanged is used.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String firstName = edtName.getText().toString();

                firstnameValidate(firstName);

            }
        });

        edtLastname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String lname = edtLastname.getText().toString();

                lastnameValidate(lname);
            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String phone = editable.toString();
                // Keeps at most 10 characters. For example, "08123456789" (11 digits) becomes
                // "0812345678". setText fires this watcher again, and the cursor is moved back to
                // the end.
                if(phone.trim().length() > 10) {
                    edtPhone.setText(phone.substring(0, 10));

                    phone = edtPhone.getText().toString();
                    edtPhone.setSelection(phone.length());
                }

                // Removes every non-digit whenever the text is not numeric, wherever it was
                // typed. Example: pasting "12ab" ends as "12".
                if(!Validate.isNumeric(phone)) {
                    edtPhone.setText(phone.replaceAll("\\D", ""));

                    phone = edtPhone.getText().toString();
                    edtPhone.setSelection(phone.length());
                }
                // Reread because either setText above may have changed the text.
                phone = edtPhone.getText().toString();

                phoneValidate(phone);
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String email = editable.toString();
                // When Validate.isEmailCharacter rejects the text, the last character is removed.
                // When typing at the end, that is the character just entered. The nested watcher
                // call validates the shortened text.
                if(!Validate.isEmailCharacter(email)) {
                    edtEmail.setText(email.substring(0, email.length() - 1));

                    email = edtEmail.getText().toString();
                    edtEmail.setSelection(email.length());

                }

                // Reread so emailValidate checks the text actually in the field.
                email = edtEmail.getText().toString();

                emailValidate(email);

            }
        });

        // Sets the initial labels, including the holding label chosen by meeting type.
        setLanguage(Language.currentLanguage);

        // The OTP choice is hidden and only its label is shown; saveDataFragment always records
        // the mobile number as the OTP target.
        groupOTP.setVisibility(View.GONE);
        txtLabelOTP.setVisibility(View.VISIBLE);
        txtLabelOTP.setTextColor(getContext().getColor(R.color.black));
        txtOTPMsg.setVisibility(View.GONE);

    }

    /**
     * Shows the grantor's name and ordinary-share figure as stored; an absent key shows an empty
     * text.
     */
    private void initialInfo() {

        String mainName = proxyMultiUserPreferences.getString("name", "");
        txtFromName.setText(mainName);

        String stockNumber = proxyMultiUserPreferences.getString("q_ordinary_share", "");
        txtShareRatio.setText(stockNumber);

    }

    /**
     * Relabels every view for TH or EN; any other language value changes nothing except the
     * adapter refresh.
     */
    @Override
    public void setLanguage(Language.Languages language) {
        // Makes the spinner redraw its rows so the prefix names follow the new language.
        adapter.notifyDataSetChanged();
        if(language == Language.Languages.TH) {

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

            txt_proxyB_description.setText("*ไม่สามารถเลือก มอบฉันทะ แบบ ข. ได้");

            // "1" shows total shares, "2" a units string resource, "3" the co-ownership ratio and
            // "4" votes; any other type leaves the label unchanged.
            switch (meeting_type_id) {
                case "1":
                    txtLabelRatio.setText(txtLabelShareTH);
                    break;

                case "2":
                    txtLabelRatio.setText(R.string.total_unit_th);
                    break;

                case "3":
                    txtLabelRatio.setText(txtLabelRatioTH);
                    break;

                case "4":
                    txtLabelRatio.setText(txtLabelVoteTH);
                    break;
            }

            // The OTP label text comes from a string resource, not a field.
            txtLabelOTP.setText(R.string.otp_secret_th);

        }else if(language == Language.Languages.EN) {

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
            // The English mobile option uses its own text instead of the phone label.
            mobileChoice.setText("Mobile number");
            emailChoice.setText(txtLabelEmailEN);

            txt_proxyB_description.setText("*Can not select Proxy Direct B.");

            switch (meeting_type_id) {
                case "1":
                    txtLabelRatio.setText(txtLabelShareEN);
                    break;

                case "2":
                    txtLabelRatio.setText(R.string.total_unit_en);
                    break;

                case "3":
                    txtLabelRatio.setText(txtLabelRatioEN);
                    break;

                case "4":
                    txtLabelRatio.setText(txtLabelVoteEN);
                    break;
            }

            txtLabelOTP.setText(R.string.otp_secret_en);

        }
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }

    @Override
    public boolean onNext(View v, Bundle bundle) {
        saveDataFragment();
        return super.onNext(v, bundle);
    }


    /**
     * Writes the proxy type, prefix name, names, mobile and email into "proxy_direct", and the OTP
     * choice into "AGM". Each editor is applied, which updates the preferences in memory at once
     * and writes them to disk in the background.
     */
    private void saveDataFragment() {

        SharedPreferences.Editor editorSharedPre = sharePre.edit();

            int idProxy = groupProxy.getCheckedRadioButtonId();
            groupOTP.getCheckedRadioButtonId();

            // Only the two proxy radio ids are handled; any other checked id leaves "proxy_type"
            // as it was.
            switch (idProxy) {
                case R.id.choice1:
                    editor.putString("proxy_type", proxyType1);
                    break;
                case R.id.choice2:
                    editor.putString("proxy_type", proxyType2);
                    break;
            }

        // OTP is always sent to the mobile number
        editorSharedPre.putString("otp_choice", "mobile_number");
        editorSharedPre.apply();

        // Stores the display name of the selected prefix, not its id; the cast requires the
        // adapter items to be PrefixItem.
        String prefix = ((PrefixItem)spnPrefix.getSelectedItem()).getName();

        // Each value is trimmed and then passed through Utility.filter before it is stored.
        String fname = ProxyOtherInfoFragment.this.edtName.getText().toString().trim();
        fname = Utility.filter(fname);
        String lname = ProxyOtherInfoFragment.this.edtLastname.getText().toString().trim();
        lname = Utility.filter(lname);
        String mobile = ProxyOtherInfoFragment.this.edtPhone.getText().toString().trim();
        mobile = Utility.filter(mobile);
        String email = ProxyOtherInfoFragment.this.edtEmail.getText().toString().trim();
        email = Utility.filter(email);

        editor.putString("proxy_title", prefix);
        editor.putString("proxy_fname", fname);
        editor.putString("proxy_lname", lname);

        // These use the same keys that initialForm reads, but in "proxy_direct" rather than
        // "multi_user".
        editor.putString("email", email);
        editor.putString("mobile_number", mobile);

        editor.apply();

    }

    /**
     * Lets the arrow button open the prefix spinner's list.
     */
    private void onDropdownClick(View v) {
        spnPrefix.performClick();
    }
}
