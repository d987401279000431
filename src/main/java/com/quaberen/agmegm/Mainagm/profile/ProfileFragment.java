/*
 * Shows the logged-in participant's profile for the current meeting. For group logins it also
 * shows a list of proxy users, and each one's profile can be opened, relabeled in Thai or English
 * and re-verified. onCreateView reads the meeting and account settings from shared preferences and
 * builds the header, list and add-proxy button once; onResume then asks the web service whether
 * the login is a group, swaps one of three cached layouts into the scroll view and rebinds the
 * shared label and value TextView fields to it. setProfile fills those fields from one of three
 * profile requests, setLanguage relabels them, and setProxyList switches between the list and a
 * detail view. Because the TextView fields are rebound on each layout swap, setLanguage,
 * setProfile and setStatus depend on onResume or setupDetailView having bound them first, and
 * isGroup and isShowListDetail decide which of their branches run.
 */
package com.quaberen.agmegm.Mainagm.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.util.Strings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.Dialog.RemoveAccountDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.ProxyDetailAdapter;
import com.quaberen.agmegm.classes.GroupCheck;
import com.quaberen.agmegm.classes.MainFragment;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ProfileOffline;
import com.quaberen.agmegm.classes.ProxyStatus;
import com.quaberen.agmegm.classes.Result;
import com.quaberen.agmegm.classes.UserMultiUser;
import com.quaberen.agmegm.classes.UserProxy;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Language.Languages;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Arrays;
import java.util.List;

public class ProfileFragment extends MainFragment implements SetupLanguage {
    /**
     * Inflated once and kept, so later onCreateView calls return the same hierarchy with its bound
     * views and adapter instead of rebuilding them.
     */
    private View fragmentView;
    /**
     * Cached standard shareholder layout; onResume and setupDetailView put it into scrollView and
     * reuse the same instance instead of inflating it again.
     */
    private View userProfileView;
    /**
     * Cached layout for proxy_direct and offline logins, swapped into scrollView by the non-group
     * branch of onResume.
     */
    private View proxyProfileView;
    /**
     * Cached group detail layout; onResume resets it to null when the login is not a group, so the
     * identity check against scrollView's first child forces a fresh swap later.
     */
    private View profileDetail;
    /**
     * Last proxy tapped in the list; setLanguage reapplies its status in the new language and
     * onReVerifyClick passes it to the re-verify action.
     */
    private UserMultiUser proxyItem;
    /**
     * Container that receives the bottom button panel holding the re-verify button.
     */
    private LinearLayout subContent;
    /**
     * The inflated bottom panel, kept so setupReVerifyProxy can tell whether it is already the
     * container's last child.
     */
    private View buttons;
    /**
     * Host activity captured in onCreateView; setMenuVisible reads its bottom navigation menu and
     * rebuilds its pager.
     */
    private Main mainactivity;

    //Group header
    private ImageButton btnLanguageWithProxy;
    /**
     * Floating button bound but hidden as soon as the layout is inflated; btnAddProxy is the
     * add-proxy control actually used.
     */
    private FloatingActionButton floatAddProxy;
    private TextView txtFullName;
    private TextView txtCompanyName;
    private TextView txtIDCard;
    private TextView txtShare;

    //List
    private ListView lstProxyDetail;
    private ProxyDetailAdapter proxyDetailAdapter;
    private ImageButton btnBack;

    //Activity information
    private ScrollView scrollView;
    /**
     * Handle of the proxy list request, kept so the remove flow can run the same request again to
     * refresh the list.
     */
    private WebService getListservice;
    //Shared Preferences
    private SharedPreferences sharedPreferences;
    private SharedPreferences proxySharedPreferences;
    /**
     * Compared against "proxy_direct", "offline", "co_owner" and "delegate" to choose layouts,
     * labels and menu visibility.
     */
    private String loginType;
    private String meeting_type_id;
    private String companyTH;
    private String companyEN;
    private String company_id;
    private String meeting_id;
    private String account_id;
    /**
     * "Y" makes the offline profile show the participant's own name rather than the proxy name.
     */
    private String status_multiproxy;
    /**
     * Add-proxy is offered only while this setting equals "N".
     */
    private String kyc_device_limit;
    /**
     * Read from the separate "proxy_direct" preferences; "2" hides the add-proxy button.
     */
    private String proxy_type;
    /**
     * Hard-coded bilingual label pairs; setLanguage picks the TH or EN member of each pair from
     * the current language.
     */
    private final String txtLabelIDCardTH = "เลขบัตรประชาชน";
    private final String txtLabelIDCardEN = "ID card number";
    private final String txtLabelStockTH = "จำนวนหุ้น";
    private final String txtLabelStockEN = "Stock";
    private final String txtLabelAddressTH = "ที่อยู่";
    private final String txtLabelAddressEN = "Address";
    private final String txtLabelTelTH = "เบอร์โทรศัพท์";
    private final String txtLabelTelEN = "Telephone";
    private final String txtLabelFaxTH = "แฟกซ์";
    private final String txtLabelFaxEN = "Fax";
    private final String txtLabelEmailTH = "อีเมล";
    private final String txtLabelEmailEN = "Email";
    private final String txtLabelLanguageTH = "เปลี่ยนภาษา";
    private final String txtLabelLanguageEN = "Language";
    private final String txtLabelCompanyNameTH = "ชื่อบริษัท";
    private final String txtLabelCompanyNameEN = "Company";
    private final String btnLanguageTH = "ภาษาไทย";
    private final String btnLanguageEN = "English";
    private final String txtLabelShareTH = "จำนวนหุ้น ";
    private final String txtLabelShareEN = "Total shares ";
    private final String txtLabelOwnershipTH = "อัตราส่วนกรรมสิทธิ์ ";
    private final String txtLabelOwnershipEN = "Total co-ownership ratio";
    private final String txtLabelVoteTH = "จำนวนเสียง ";
    private final String txtLabelVoteEN = "Total votes ";
    private final String txtLabelProxyIDStr = "Proxy ID";
    private String register_id;
    private String register_type_mobile_id;
    /**
     * Last shareholder profile returned by getProfileShareHolder.
     */
    private Profile userProfile;
    /**
     * True while the proxy list is on screen; setLanguage skips relabeling the detail fields then,
     * and onResume reloads the list when it is true. Starting true makes the first group resume
     * load the list.
     */
    private boolean isShowListDetail = true;
    /**
     * Result of the previous group check; onResume reads it before replacing it, and setProxyList
     * uses it to decide whether the back and re-verify buttons apply.
     */
    private boolean isGroup = false;
    private boolean isGroupProxyOffline = false;
    private TextView txtTitlePage;
    private TextView txtStatus;
    private TextView txtLabelCompanyName;
    private TextView txtLabelStatus;
    private TextView txtLabelStock;
    private TextView txtLabelIDCard;
    private TextView txtLabelAddress;
    private TextView txtLabelTel;
    private TextView txtLabelFax;
    private TextView txtLabelEmail;
    private TextView txtLabelLanguage;
    private TextView txtLabelProxyID;
    private TextView txtLabelDes;
    private TextView txtLabelShare;
    private TextView txtProxyName;
    private TextView txtLabelProxyName;
    private Button btnLanguage;
    private TextView txtFax;
    private TextView txtEmail;
    private TextView txtDescription;
    private TextView txtProxyID;
    private TextView txtAccountID;
    private TextView txtPhone;
    private TextView txtAddress;
    private Button btnReVerify;
    private View splitProxyName;
    private View profileBackground;
    private Button btnAddProxy;
    /**
     * Header name saved while building the list, written back into the header each time
     * setProxyList shows the list again.
     */
    private String FullName = "";

    {
        ordinalNumber = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainactivity = (Main) getActivity();
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_profile, container, false);
            scrollView = fragmentView.findViewById(R.id.scrollView);
            txtFullName = fragmentView.findViewById(R.id.txtFullName);
            profileBackground = fragmentView.findViewById(R.id.profileBackground);
            subContent = fragmentView.findViewById(R.id.subContent);
            btnBack = fragmentView.findViewById(R.id.btnBack);
            floatAddProxy = fragmentView.findViewById(R.id.floatButton);
            floatAddProxy.setVisibility(View.GONE);
            btnLanguageWithProxy = fragmentView.findViewById(R.id.btnLanguage);
            btnAddProxy = fragmentView.findViewById(R.id.addProxyButton);
            //Get From Setting
            sharedPreferences = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            proxySharedPreferences = requireContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
            loginType = sharedPreferences.getString("login_type", "");
            meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
            companyTH = sharedPreferences.getString("company_title_th", "");
            companyEN = sharedPreferences.getString("company_title_en", "");
            company_id = sharedPreferences.getString("company_id", "");
            meeting_id = sharedPreferences.getString("meeting_id", "");
            account_id = sharedPreferences.getString("account_id", "");
            register_id = sharedPreferences.getString("register_id", "");
            register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
            status_multiproxy = sharedPreferences.getString("status_multiproxy", "");
            kyc_device_limit = sharedPreferences.getString("kyc_device_limit", "");
            proxy_type = proxySharedPreferences.getString("proxy_type", "");
            //ListView setup
            lstProxyDetail = fragmentView.findViewById(R.id.lstProxyDetail);
            // The adapter receives the meeting type and id once; the rows it shows are supplied
            // later by onProxyDetailClick.
            proxyDetailAdapter = new ProxyDetailAdapter(requireContext(), meeting_type_id, meeting_id);
            lstProxyDetail.setAdapter(proxyDetailAdapter);
            // Tapping a row opens that proxy's own profile through onItemClick.
            lstProxyDetail.setOnItemClickListener(this::onItemClick);

            //Hide Add proxy Button
            btnAddProxy.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub)));
            // The header background and the add-proxy tint both follow the theme colour held in
            // GlobalData.
            profileBackground.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
            // Example: kyc_device_limit "N" with proxy_type "1" gives VISIBLE; kyc_device_limit
            // "Y", or proxy_type "2", gives GONE. CheckStatusProxy and setLanguage can change this
            // later.
            btnAddProxy.setVisibility(!kyc_device_limit.equals("N") || proxy_type.equals("2") ? View.GONE : View.VISIBLE);
        }
        // Set outside the first-call block so the listeners point at this fragment whenever the
        // view is handed out again.
        btnAddProxy.setOnClickListener(this::onAddProxyClick);
        btnLanguageWithProxy.setOnClickListener(this::onLanguageClick);
        btnBack.setOnClickListener(this::onBackPress);
        return fragmentView;
    }

    /**
     * Adds the bottom panel to v at most once per panel instance. Only the second button of the
     * panel is used: it becomes the re-verify button, tinted with the status colour and hidden
     * until setProxyList shows it for a proxy whose status is D.
     */
    private void setupReVerifyProxy(LinearLayout v) {
        View child = v.getChildAt(v.getChildCount() - 1);

        // onResume calls this on every group check, so without the guard a new panel would be
        // stacked onto the container on each resume.
        if (child != null && buttons == child) return;

        buttons = LayoutInflater.from(requireContext()).inflate(R.layout.bottom_button_panel, v, false);

        Utility.removeView(buttons, R.id.firstButton);

        btnReVerify = buttons.findViewById(R.id.secondButton);
        btnReVerify.setBackgroundTintList(ColorStateList.valueOf(requireContext().getColor(R.color.bg_color_status_now)));
        btnReVerify.setBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
        btnReVerify.setTextColor(requireContext().getColor(R.color.white));

        // The panel is added before the button is hidden, so the panel becomes the container's
        // last child and the guard above matches it on the next call.
        v.addView(buttons);

        btnReVerify.setOnClickListener(this::onReVerifyClick);
        btnReVerify.setVisibility(View.GONE);
    }

    @Override
    public void setLanguage(Languages currentLanguage) {
        if (!isShowListDetail) {
            // The standard branch writes to address, fax and stock labels without null checks, so
            // it relies on onResume or setupDetailView having bound them from user_profile or
            // profile_detail.
            if (!loginType.equals("proxy_direct") && !loginType.equals("offline")) {
                if (currentLanguage == Languages.TH) {
                    txtLabelCompanyName.setText(txtLabelCompanyNameTH);
                    txtLabelAddress.setText(txtLabelAddressTH);
                    txtLabelTel.setText(txtLabelTelTH);
                    txtLabelFax.setText(txtLabelFaxTH);
                    txtLabelEmail.setText(txtLabelEmailTH);
                    txtLabelLanguage.setText(txtLabelLanguageTH);
                    txtCompanyName.setText(companyTH);
                    btnLanguage.setText(btnLanguageTH);
                    btnLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_th_language, 0, 0, 0);
                    //Add Proxy Button
                    btnAddProxy.setText(requireContext().getString(R.string.add_proxy_th));
                    if (txtLabelIDCard != null) { // not every layout has this field
                        txtLabelIDCard.setText(txtLabelIDCardTH);
                    }
                    // label depends on the meeting type
                    switch (meeting_type_id) {
                        case "1": // หุ้น
                            txtLabelStock.setText(txtLabelShareTH);
                            break;
                        case "2": // หน่วย
                            txtLabelStock.setText(requireContext().getString(R.string.label_unit_th) + " ");
                            break;
                        case "3": // OWNERSHIP
                            txtLabelStock.setText(R.string.ownership_ratio_th);
                            break;
                        case "4": // เสียง
                            txtLabelStock.setText(txtLabelVoteTH);
                            break;
                    }
                    // The title, status label and re-verify button only apply to group logins,
                    // where setupReVerifyProxy has already created btnReVerify.
                    if (isGroup) {
                        if (txtTitlePage != null)
                            txtTitlePage.setText(R.string.proxy_detail_title_th);
                        txtLabelStatus.setText(R.string.status_th);
                        btnReVerify.setText(R.string.re_verify_th);
                    }
                } else if (currentLanguage == Languages.EN) {
                    txtLabelCompanyName.setText(txtLabelCompanyNameEN);
                    txtLabelAddress.setText(txtLabelAddressEN);
                    txtLabelTel.setText(txtLabelTelEN);
                    txtLabelFax.setText(txtLabelFaxEN);
                    txtLabelEmail.setText(txtLabelEmailEN);
                    txtLabelLanguage.setText(txtLabelLanguageEN);
                    txtCompanyName.setText(companyEN);
                    btnLanguage.setText(btnLanguageEN);
                    btnLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_en_language, 0, 0, 0);
                    //Add Proxy Button
                    btnAddProxy.setText(requireContext().getString(R.string.add_proxy_en));
                    if (txtLabelIDCard != null) { // not every layout has this field
                        txtLabelIDCard.setText(txtLabelIDCardEN);
                    }
                    // label depends on the meeting type
                    switch (meeting_type_id) {
                        case "1": // หุ้น
                            txtLabelStock.setText(txtLabelShareEN);
                            break;
                        case "2": // หน่วย
                            txtLabelStock.setText(requireContext().getString(R.string.total_unit_en) + " ");
                            break;
                        case "3": // OWNERSHIP
                            txtLabelStock.setText(R.string.ownership_ratio_en);
                            break;
                        case "4": // เสียง
                            txtLabelStock.setText(txtLabelVoteEN);
                            break;
                    }
                    if (isGroup) {
                        if (txtTitlePage != null)
                            txtTitlePage.setText(R.string.proxy_detail_title_en);
                        txtLabelStatus.setText(R.string.status_en);
                        btnReVerify.setText(R.string.re_verify_en);
                    }
                }
            } else {//proxy direct or offline
                if (currentLanguage == Languages.TH) {
                    txtLabelCompanyName.setText(txtLabelCompanyNameTH);
                    txtLabelTel.setText(txtLabelTelTH);
                    txtLabelEmail.setText(txtLabelEmailTH);
                    txtLabelLanguage.setText(txtLabelLanguageTH);
                    txtCompanyName.setText(companyTH);
                    btnLanguage.setText(btnLanguageTH);
                    btnLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_th_language, 0, 0, 0);
                    //Add Proxy Button
                    btnAddProxy.setText(requireContext().getString(R.string.add_proxy_th));
                    if (txtLabelFax != null)
                        txtLabelFax.setText(txtLabelFaxTH);
                    if (txtLabelAddress != null)
                        txtLabelAddress.setText(txtLabelAddressTH);
                    if (txtTitlePage != null)
                        txtTitlePage.setText(R.string.proxy_detail_title_th);
                    if (txtLabelStatus != null)
                        txtLabelStatus.setText(R.string.status_th);
                    if (isGroup) {
                        btnReVerify.setText(R.string.re_verify_th);
                    }

                    // Same meeting-type mapping as the standard branch, but the ownership label
                    // here is read as a string and followed by a space like the other labels.
                    if (txtLabelStock != null) {
                        // label depends on the meeting type
                        switch (meeting_type_id) {
                            case "1": // หุ้น
                                txtLabelStock.setText(txtLabelShareTH);
                                break;
                            case "2": // หน่วย
                                txtLabelStock.setText(requireContext().getString(R.string.label_unit_th) + " ");
                                break;
                            case "3": // OWNERSHIP
                                txtLabelStock.setText(requireContext().getString(R.string.ownership_ratio_th) + " ");
                                break;
                            case "4": // เสียง
                                txtLabelStock.setText(txtLabelVoteTH);
                                break;
                        }
                    }
                    if (txtLabelProxyName != null)
                        txtLabelProxyName.setText(requireContext().getString(R.string.proxy_from_th));
                } else if (currentLanguage == Languages.EN) {
                    txtLabelCompanyName.setText(txtLabelCompanyNameEN);
                    txtLabelTel.setText(txtLabelTelEN);
                    txtLabelEmail.setText(txtLabelEmailEN);
                    txtLabelLanguage.setText(txtLabelLanguageEN);
                    txtCompanyName.setText(companyEN);
                    btnLanguage.setText(btnLanguageEN);
                    btnLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_en_language, 0, 0, 0);
                    //Add Proxy Button
                    btnAddProxy.setText(requireContext().getString(R.string.add_proxy_en));
                    if (txtLabelFax != null)
                        txtLabelFax.setText(txtLabelFaxEN);
                    if (txtLabelAddress != null)
                        txtLabelAddress.setText(txtLabelAddressEN);
                    if (txtTitlePage != null)
                        txtTitlePage.setText(R.string.proxy_detail_title_en);
                    if (txtLabelStatus != null)
                        txtLabelStatus.setText(R.string.status_en);
                    if (isGroup) {
                        btnReVerify.setText(R.string.re_verify_en);
                    }
                    if (txtLabelStock != null) {
                        // label depends on the meeting type
                        switch (meeting_type_id) {
                            case "1": // หุ้น
                                txtLabelStock.setText(txtLabelShareEN);
                                break;
                            case "2": // หน่วย
                                txtLabelStock.setText(requireContext().getString(R.string.total_unit_en) + " ");
                                break;
                            case "3": // OWNERSHIP
                                txtLabelStock.setText(requireContext().getString(R.string.ownership_ratio_en) + " ");
                                break;
                            case "4": // เสียง
                                txtLabelStock.setText(txtLabelVoteEN);
                                break;
                        }
                    }
                    if (txtLabelProxyName != null)
                        txtLabelProxyName.setText(requireContext().getString(R.string.proxy_from_en));
                }
            }
        }
        // Runs even while the list is showing, so the header button and add-proxy text follow the
        // language in both views.
        if (btnLanguageWithProxy != null) {
            if (Language.currentLanguage == Languages.EN) {
                btnLanguageWithProxy.setImageResource(R.drawable.ic_en_language);
                btnAddProxy.setText(requireContext().getString(R.string.add_proxy_en));
            } else {
                btnLanguageWithProxy.setImageResource(R.drawable.ic_th_language);
                btnAddProxy.setText(requireContext().getString(R.string.add_proxy_th));
            }
        }
        // Offline logins never offer add-proxy, whatever visibility was set earlier.
        if (loginType.equals("offline")) {
            btnAddProxy.setVisibility(View.GONE);
        }
        // Reapplying the status only after relabeling keeps the status text in the same language
        // as the labels.
        if (proxyItem != null) {
            setStatus(proxyItem.status, proxyItem.status_detail);
        }
    }

    /**
     * Opens one proxy's detail from the list: loads its profile, colours its status, switches to
     * the detail view (which for groups shows the back button and, for status D, re-verify), then
     * relabels in the current language.
     */
    private void setProxyProfile(UserMultiUser item) {
        // Example: group_fname "" or "  " keeps the entry's own participant_type; group_fname "A"
        // routes it through the proxy_direct request.
        String participantType = Strings.isEmptyOrWhitespace(item.group_fname) ? item.participant_type : "proxy_direct";
        setProfile(item, participantType);

        setStatus(item.status, item.status_detail);
        setProxyList(View.GONE, item.status);

        //for set current language
        setLanguage(Language.currentLanguage);
    }

    /**
     * Replaces whatever scrollView holds with the cached user_profile layout and rebinds every
     * label and value field to it; setProfile calls this for non-group shareholder profiles so the
     * fields point at views that are on screen.
     */
    private void setupDetailView() {
        scrollView.removeAllViews();
        if (userProfileView == null) {
            userProfileView = getLayoutInflater().inflate(R.layout.user_profile, scrollView, false);
        }
        scrollView.addView(userProfileView);
        //for change status
        txtTitlePage = (TextView) getLayoutInflater().inflate(R.layout.title_page, null, false);
        txtStatus = userProfileView.findViewById(R.id.txtStatus);
        //for change language
        txtLabelCompanyName = userProfileView.findViewById(R.id.txtLabelCompanyName);
        txtLabelStatus = userProfileView.findViewById(R.id.txtLabelStatus);
        txtLabelStock = userProfileView.findViewById(R.id.txtLabelStock);
        txtLabelIDCard = userProfileView.findViewById(R.id.txtLabelIDCard);
        txtLabelAddress = userProfileView.findViewById(R.id.txtLabelAddress);
        txtLabelTel = userProfileView.findViewById(R.id.txtLabelTel);
        txtLabelFax = userProfileView.findViewById(R.id.txtLabelFax);
        txtLabelEmail = userProfileView.findViewById(R.id.txtLabelEmail);
        txtLabelLanguage = userProfileView.findViewById(R.id.txtLabelLanguage);
        txtLabelDes = userProfileView.findViewById(R.id.txtLabelDes);
        //for change data
        txtCompanyName = userProfileView.findViewById(R.id.txtCompanyName);
        txtAccountID = userProfileView.findViewById(R.id.txtAccountID);
        txtIDCard = userProfileView.findViewById(R.id.txtIDCard);
        txtAddress = userProfileView.findViewById(R.id.txtAddress);
        txtPhone = userProfileView.findViewById(R.id.txtPhone);
        txtFax = userProfileView.findViewById(R.id.txtFax);
        txtEmail = userProfileView.findViewById(R.id.txtEmail);
        btnLanguage = userProfileView.findViewById(R.id.btnLanguage);
        txtDescription = userProfileView.findViewById(R.id.txtDescription);
        txtShare = userProfileView.findViewById(R.id.txtShare);
    }

    /**
     * Hides the proxy-name row first, then fills the shared fields from one of three requests
     * chosen by participantType: "offline" uses getProfileOffline, "proxy_direct" uses
     * getListProxyDirect, and any other type uses getProfileShareHolder. Each branch shows the
     * loading dialog and closes it in both callbacks, and a SessionException opens TakeOverDialog
     * for the item's account.
     */
    private void setProfile(UserMultiUser item, String participantType) {
        if (txtLabelProxyName != null) {
            txtLabelProxyName.setVisibility(View.GONE);
        }
        if (txtProxyName != null) {
            txtProxyName.setVisibility(View.GONE);
        }
        if (splitProxyName != null) {
            splitProxyName.setVisibility(View.GONE);
        }
        if (participantType.equals("offline")) {
            DialogUtil.showLoading(getContext());
            WebService.getProfileOffline(meeting_id, item.register_id, new WebService.OnResultListener(jsonObject -> {
                ProfileOffline profileOffline = (ProfileOffline) jsonObject;
                String name;
                // Name choice: register_type_id "1" gives name; otherwise status_multiproxy "Y"
                // gives name and anything else gives name_proxy. An empty or null result falls
                // back to the item's group_name.
                if (profileOffline.register_type_id.equals("1")) {
                    name = profileOffline.name;
                } else {
                    if (status_multiproxy.equals("Y")) {
                        name = profileOffline.name;
                    } else {
                        name = profileOffline.name_proxy;
                    }
                }
                if (name == null || name.equals("")) name = item.group_name;
                txtFullName.setText(name);
                if (txtAccountID != null) {
                    // Empty values from the offline profile are shown as "-"; fields this profile
                    // doesn't provide are set to "-" directly.
                    txtAccountID.setText(profileOffline.account_id.equals("") ? "-" : profileOffline.account_id);
                }
                if (txtProxyID != null) {
                    txtProxyID.setText("-");
                }
                if (txtAddress != null) {
                    txtAddress.setText("-");
                }
                if (txtFax != null) {
                    txtFax.setText("-");
                }
                txtPhone.setText(profileOffline.m_phone.equals("") ? "-" : profileOffline.m_phone);
                txtEmail.setText(profileOffline.email.equals("") ? "-" : profileOffline.email);
                // Share source order: the profile's share, else the item's q_share, else "-".
                // Example: share "" and q_share "1200" gives "1200"; both empty gives "-".
                String share;
                if (!profileOffline.share.equals("")) {
                    share = profileOffline.share;
                } else {
                    share = !item.q_share.equals("") ? item.q_share : "-";
                }
                if (txtShare != null) {
                    txtShare.setText(Utility.getNumberFormat(share));
                }
                DialogUtil.closeLoading();
            }, ex -> {
                DialogUtil.closeLoading();
                if (ex instanceof SessionException) {
                    new TakeOverDialog(requireActivity(), item.account_id, meeting_id).show();
                }
            }));
        } else if (!participantType.equals("proxy_direct")) {
            // Non-group profiles rebind the fields to user_profile. Group detail keeps the
            // profile_detail fields, blanks address and fax, and labels the proxy ID field as the
            // ID card number.
            if (!isGroup) {
                setupDetailView();
            } else {
                txtAddress.setText("-");
                txtFax.setText("-");
                if (Language.currentLanguage == Languages.TH) {
                    txtLabelProxyID.setText(txtLabelIDCardTH);
                } else {
                    txtLabelProxyID.setText(txtLabelIDCardEN);
                }
            }
            // The participant type is translated through GlobalData.participantMap before being
            // sent as the profile status.
            String statusUser = GlobalData.participantMap.get(participantType);
            DialogUtil.showLoading(getContext());
            WebService.getProfileShareHolder(company_id, meeting_id, item.account_id, statusUser, new WebService.OnResultListener(jsonObject -> {
                userProfile = (Profile) jsonObject;
                // Title, first and last name joined with single spaces.
                txtFullName.setText(userProfile.n_title + " " + userProfile.n_first + " " + userProfile.n_last);
                if (txtAccountID != null) {
                    txtAccountID.setText(item.account_id);
                }
                if (txtIDCard != null)
                    txtIDCard.setText(userProfile.ref_no);
                if (txtProxyID != null)
                    txtProxyID.setText(userProfile.ref_no);
                txtPhone.setText(userProfile.m_phone.equals("") ? "-" : userProfile.m_phone);
                txtFax.setText(userProfile.fax.equals("") ? "-" : userProfile.fax);
                txtEmail.setText(userProfile.e_mail.equals("") ? "-" : userProfile.e_mail);
                // Address and postal code joined with a space; address and zip are not checked for
                // empty values as the other fields are.
                txtAddress.setText(userProfile.a_holder + " " + userProfile.i_zip);
                // Outside ownership meetings the fraction is cut at the last dot before
                // formatting: "1500.00" becomes "1500". Meeting type "3" formats the value with
                // its fraction kept.
                if (!meeting_type_id.equals("3")) {
                    if (userProfile.q_share != null && !userProfile.q_share.equals("")) {
                        String q_share = userProfile.q_share;
                        if (q_share.lastIndexOf(".") != -1) {
                            q_share = q_share.substring(0, q_share.lastIndexOf("."));
                        }
                        if (txtShare != null) {
                            String n_shareFormat = Utility.getNumberFormat(q_share);
                            txtShare.setText(n_shareFormat);
                        }
                    }
                } else {
                    if (userProfile.q_share != null && !userProfile.q_share.equals("")) {
                        if (txtShare != null) {
                            txtShare.setText(Utility.getNumberFormat(userProfile.q_share));
                        }
                    }
                }
                DialogUtil.closeLoading();
            }, ex -> {
                DialogUtil.closeLoading();
                if (ex instanceof SessionException) {
                    new TakeOverDialog(requireActivity(), item.account_id, meeting_id).show();
                }
            }));

        } else {
            // The proxy ID label is set before the request so it reads correctly while the data
            // loads.
            DialogUtil.showLoading(requireContext());
            txtLabelProxyID.setText(requireContext().getString(R.string.proxy_id));
            WebService.getListProxyDirect(meeting_id, item.account_id, new WebService.OnResultListener(jsonObject -> {
                if (txtLabelProxyName != null) {
                    txtLabelProxyName.setVisibility(View.VISIBLE);
                }
                if (txtProxyName != null) {
                    txtProxyName.setVisibility(View.VISIBLE);
                }
                if (splitProxyName != null) {
                    splitProxyName.setVisibility(View.VISIBLE);
                }
                UserProxy userProxy = (UserProxy) jsonObject;
                // Header name falls back from the proxy's account to the item's name; if both are
                // missing the header keeps its previous text.
                if (!userProxy.account.equals("")) {
                    txtFullName.setText(userProxy.account);
                } else if (item.name != null) {
                    txtFullName.setText(item.name);
                }
                if (txtAccountID != null) {
                    txtAccountID.setText(item.account_id);
                }
                if (txtProxyID != null) {
                    // An empty proxy_user is shown as "0" rather than "-".
                    txtProxyID.setText(userProxy.proxy_user.equals("") ? "0" : userProxy.proxy_user);
                }
                if (txtAddress != null) {
                    txtAddress.setText("-");
                }
                if (txtFax != null) {
                    txtFax.setText("-");
                }
                if (txtProxyName != null) {
                    // The name of the participant who gave the proxy, built from the list item's
                    // title, first and last name.
                    txtProxyName.setText(item.titlename + " " + item.fname + " " + item.lname);
                }
                txtPhone.setText(userProxy.m_phone.equals("") ? "-" : userProxy.m_phone);
                txtEmail.setText(userProxy.email.equals("") ? "-" : userProxy.email);
                String share;
                if (!userProxy.share.equals("")) {
                    share = userProxy.share;
                } else {
                    share = !item.q_share.equals("") ? item.q_share : "-";
                }
                if (txtShare != null) {
                    txtShare.setText(Utility.getNumberFormat(share));
                }
                DialogUtil.closeLoading();
            }, ex -> {
                DialogUtil.closeLoading();
                if (ex instanceof SessionException) {
                    new TakeOverDialog(requireActivity(), item.account_id, meeting_id).show();
                }
            }));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            Main mainActivity = (Main) requireActivity();
            mainActivity.analytics.logMenuEvent(this, "PROFILE");
        }
        if (requireContext() != null) {
            DialogUtil.showLoading(requireContext());
        }
        // Check for type of Profile
        WebService.checkGroupLogin(meeting_id, account_id, register_type_mobile_id, new WebService.OnResultListener(jsonObject -> {
            GroupCheck groupCheck = (GroupCheck) jsonObject;
            // Offline logins ignore the server's answer and use the stored multiproxy flag, which
            // here defaults to "N", so a missing setting means not a group.
            if (loginType.equals("offline")) {
                String statusMultiproxy = sharedPreferences.getString("status_multiproxy", "N");
                groupCheck.isGroup = statusMultiproxy.equals("Y");
            }
            if (groupCheck.isGroup) {
                // Group logins hide the proxy tab; setMenuVisible rebuilds the pager only when the
                // visibility actually changes.
                setMenuVisible(R.id.proxy, false);
                // Config Proxy, button and fragment
                setupReVerifyProxy(subContent);
                // The layout is swapped only when profile_detail is not already the first child,
                // so a repeated resume keeps the current view and its scroll position.
                if (scrollView.getChildAt(0) == null || (scrollView.getChildAt(0) != profileDetail)) {
                    scrollView.removeAllViews();
                    if (profileDetail == null) {
                        profileDetail = getLayoutInflater().inflate(R.layout.profile_detail, scrollView, false);
                    }
                    scrollView.addView(profileDetail);
                }
                //for change status
                txtTitlePage = (TextView) getLayoutInflater().inflate(R.layout.title_page, null, false);
                txtStatus = profileDetail.findViewById(R.id.txtStatus);
                //for change language
                txtLabelCompanyName = profileDetail.findViewById(R.id.txtLabelCompanyName);
                txtLabelStatus = profileDetail.findViewById(R.id.txtLabelStatus);
                txtLabelAddress = profileDetail.findViewById(R.id.txtLabelAddress);
                txtLabelTel = profileDetail.findViewById(R.id.txtLabelPhone);
                txtLabelFax = profileDetail.findViewById(R.id.txtLabelFax);
                txtLabelEmail = profileDetail.findViewById(R.id.txtLabelEmail);
                txtLabelLanguage = profileDetail.findViewById(R.id.txtLabelLanguage);
                txtLabelDes = profileDetail.findViewById(R.id.txtLabelDes);
                txtLabelProxyID = profileDetail.findViewById(R.id.txtLabelProxyID);
                txtLabelStock = profileDetail.findViewById(R.id.txtLabelShare);
                txtLabelProxyName = profileDetail.findViewById(R.id.txtLabelProxyName);
                //for change data
                txtCompanyName = profileDetail.findViewById(R.id.txtCompanyName);
                txtProxyID = profileDetail.findViewById(R.id.txtProxyID);
                txtAccountID = profileDetail.findViewById(R.id.txtAccountID);
                txtAddress = profileDetail.findViewById(R.id.txtAddress);
                txtPhone = profileDetail.findViewById(R.id.txtPhone);
                txtFax = profileDetail.findViewById(R.id.txtFax);
                txtEmail = profileDetail.findViewById(R.id.txtEmail);
                btnLanguage = profileDetail.findViewById(R.id.btnLanguage);
                txtDescription = profileDetail.findViewById(R.id.txtDescription);
                txtShare = profileDetail.findViewById(R.id.txtShare);
                txtProxyName = profileDetail.findViewById(R.id.txtProxyName);
                // The split11 view separates the proxy-name row; setProfile hides or shows it
                // together with that row.
                splitProxyName = profileDetail.findViewById(R.id.split11);
                // isGroup still holds the previous result here because it is reassigned only after
                // this branch. Example: the first group resume has isShowListDetail true, so the
                // list loads; a later resume while a proxy's detail is open skips the reload and
                // keeps that detail.
                if (isShowListDetail || !isGroup) {
                    onProxyDetailClick(null);
                }
            } else {
                // Proxy-direct and offline logins use the reduced proxy_profile layout and bind
                // only the views it contains.
                if (loginType.equals("proxy_direct") || loginType.equals("offline")) {
                    profileDetail = null; // if isGroup change false to true, it will be use scrollView.getChildAt(0) != profileDetail later.
                    if (scrollView.getChildAt(0) == null || (scrollView.getChildAt(0) != proxyProfileView)) {
                        scrollView.removeAllViews();
                        if (proxyProfileView == null) {
                            proxyProfileView = getLayoutInflater().inflate(R.layout.proxy_profile, scrollView, false);
                        }
                        scrollView.addView(proxyProfileView);
                    }
                    txtLabelCompanyName = proxyProfileView.findViewById(R.id.txtLabelCompanyName);
                    txtLabelTel = proxyProfileView.findViewById(R.id.txtLabelTel);
                    txtLabelEmail = proxyProfileView.findViewById(R.id.txtLabelEmail);
                    txtLabelLanguage = proxyProfileView.findViewById(R.id.txtLabelLanguage);
                    txtLabelStock = proxyProfileView.findViewById(R.id.txtLabelShare);
                    txtLabelProxyID = proxyProfileView.findViewById(R.id.txtLabelProxyID);
                    // Hard-coded English label; setLanguage does not relabel this field.
                    txtLabelProxyID.setText("Proxy ID");
                    txtCompanyName = proxyProfileView.findViewById(R.id.txtCompanyName);
                    txtProxyID = proxyProfileView.findViewById(R.id.txtProxyID);
                    txtAccountID = proxyProfileView.findViewById(R.id.txtAccountID);
                    txtPhone = proxyProfileView.findViewById(R.id.txtPhone);
                    txtEmail = proxyProfileView.findViewById(R.id.txtEmail);
                    btnLanguage = proxyProfileView.findViewById(R.id.btnLanguage);
                    txtShare = proxyProfileView.findViewById(R.id.txtShare);
                } else {
                    // The proxy tab is shown for ordinary logins; co_owner and delegate logins
                    // leave the tab as it is.
                    if (!loginType.equals("co_owner") && !loginType.equals("delegate")) {
                        setMenuVisible(R.id.proxy, true);
                    }
                    profileDetail = null; // if isGroup change false to true, it will be use scrollView.getChildAt(0) != profileDetail later.
                    if (scrollView.getChildAt(0) == null || (scrollView.getChildAt(0) != userProfileView)) {
                        scrollView.removeAllViews();
                        if (userProfileView == null) {
                            userProfileView = getLayoutInflater().inflate(R.layout.user_profile, scrollView, false);
                        }
                        scrollView.addView(userProfileView);
                    }
                    txtLabelCompanyName = userProfileView.findViewById(R.id.txtLabelCompanyName);
                    txtLabelIDCard = userProfileView.findViewById(R.id.txtLabelIDCard);
                    txtLabelStock = userProfileView.findViewById(R.id.txtLabelStock);
                    txtLabelAddress = userProfileView.findViewById(R.id.txtLabelAddress);
                    txtLabelTel = userProfileView.findViewById(R.id.txtLabelTel);
                    txtLabelFax = userProfileView.findViewById(R.id.txtLabelFax);
                    txtLabelEmail = userProfileView.findViewById(R.id.txtLabelEmail);
                    txtLabelLanguage = userProfileView.findViewById(R.id.txtLabelLanguage);
                    txtCompanyName = userProfileView.findViewById(R.id.txtCompanyName);
                    txtAccountID = userProfileView.findViewById(R.id.txtAccountID);
                    txtIDCard = userProfileView.findViewById(R.id.txtIDCard);
                    txtShare = userProfileView.findViewById(R.id.txtShare);
                    txtAddress = userProfileView.findViewById(R.id.txtAddress);
                    txtPhone = userProfileView.findViewById(R.id.txtPhone);
                    txtFax = userProfileView.findViewById(R.id.txtFax);
                    txtEmail = userProfileView.findViewById(R.id.txtEmail);
                    btnLanguage = userProfileView.findViewById(R.id.btnLanguage);
                }
                // Set before setProfile so a former group login takes the non-group path and is
                // rebound to user_profile by setupDetailView.
                isGroup = groupCheck.isGroup;
                btnBack.setVisibility(View.GONE);
                // The logged-in account is represented by a new entry carrying only account_id and
                // register_id, loaded with loginType as its participant type.
                UserMultiUser users = new UserMultiUser();
                users.account_id = account_id;
                users.register_id = register_id;
                setProfile(users, loginType);
                // Shows the detail view with an empty status, so re-verify stays hidden.
                setProxyList(View.GONE, "");

            }
            isGroup = groupCheck.isGroup;
            // btnLanguage belongs to whichever layout was just bound, so its listener is attached
            // after each bind.
            btnLanguage.setOnClickListener(this::onLanguageClick);
            // Labels are applied right after binding; the profile values arrive later from
            // setProfile's asynchronous request.
            setLanguage(Language.currentLanguage);
            DialogUtil.closeLoading();
        }, ex -> DialogUtil.closeLoading()));
        CheckStatusProxy();
    }

    /**
     * Adjusts add-proxy and the proxy tab from the account's current proxy status. Only
     * ProxyStatus responses are handled; any other response type changes nothing.
     */
    public void CheckStatusProxy() {
        WebService.checkStatusProxy(meeting_id, account_id, company_id, new WebService.OnResultListener(jsonObject -> {
            if (jsonObject instanceof ProxyStatus) {
                ProxyStatus checkStatusProxy = (ProxyStatus) jsonObject;
                // An active proxy (status neither empty nor "C") hides add-proxy and shows the
                // proxy tab for non-group accounts.
                if (!checkStatusProxy.status.equals("") && !checkStatusProxy.status.equals("C")) {
                    btnAddProxy.setVisibility(View.GONE);
                    if (!isGroup) {
                        setMenuVisible(R.id.proxy, true);
                    }
                } else {
                    // Visible only for a non-offline login with kyc_device_limit "N" and
                    // proxy_type other than "2"; for example, an offline login always gets GONE.
                    btnAddProxy.setVisibility((!loginType.equals("offline") && kyc_device_limit.equals("N") && !proxy_type.equals("2")) ? View.VISIBLE : View.GONE);

                }
            }
        }, ex -> {
            // Other failures are ignored and leave the button as it was.
            if (ex instanceof SessionException) {
                new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
            }
        }));
    }

    /**
     * Changes a bottom navigation item's visibility and rebuilds the host's pager only when the
     * value differs, so repeated calls with the same value don't rebuild it.
     */
    private void setMenuVisible(int itemId, boolean isVisible) {
        MenuItem show = mainactivity.bottomNavigationView.getMenu().findItem(itemId);
        if (show.isVisible() != isVisible) {
            show.setVisible(isVisible);
            mainactivity.setupPager();
        }
    }


    // for set EN, TH

    private void onLanguageClick(View v) {
        // The language screen is a separate activity; on return onResume runs the group check
        // again and setLanguage relabels the fields.
        startActivity(new Intent(requireContext(), LanguageSetting.class));
    }

    /**
     * Shows a confirm dialog worded in Thai by default and in English when the current language is
     * EN. Its button runs checkMultiUserLimit, and on success GlobalData.isFromProfile is set
     * before loading is closed.
     */
    private void onAddProxyClick(View v) {
        String btn = getString(R.string.ok_th);
        String mainText = getString(R.string.add_proxy_th);
        if (Language.currentLanguage == Languages.EN) {
            btn = getString(R.string.ok_en);
            mainText = getString(R.string.add_proxy_en);
        }
        MainDialog mainDialog = new MainDialog(requireContext(), true);
        mainDialog.setIconResource(0);
        mainDialog.setButtonTitle(btn);
        mainDialog.setMessage(mainText);
        mainDialog.setOnButtonClickListener(view -> {
            WebService.checkMultiUserLimit(requireActivity(), meeting_id, account_id, new WebService.OnResultListener(jsonObject -> {
                GlobalData.isFromProfile = true;
                DialogUtil.closeLoading();
            }, ex -> DialogUtil.closeLoading()));

        });
        mainDialog.show();
    }


    //Part Proxy detail
    //Start display listview

    private void onProxyDetailClick(View v) {
        DialogUtil.showLoading(requireContext());
        getListservice = WebService.getListUserMultiUser(meeting_id, account_id, new WebService.OnResultListener(jsonObject -> {
            DialogUtil.closeLoading();
            if (jsonObject instanceof Result) {
                onResume();
            } else {
                setProxyList(View.VISIBLE, "");
                UserMultiUser[] users = (UserMultiUser[]) jsonObject;
                // Arrays.asList wraps the response array for the adapter.
                List<UserMultiUser> listUsers = Arrays.asList(users);
                // header name comes from the first entry only
                for (UserMultiUser userProxy : listUsers) {
                    // When the first entry is the group account itself, the header and the saved
                    // FullName use its group_name, or its name if group_name is empty. Otherwise
                    // FullName is first plus last name while the header shows the entry's name. An
                    // empty array skips the loop and leaves both unchanged.
                    if (userProxy.account_id.equals(userProxy.group_account_id)) {
                        String proxy_from = "";
                        if (userProxy.group_name.equals("")) {
                            proxy_from = userProxy.name;
                        } else {
                            proxy_from = userProxy.group_name;
                        }
                        FullName = proxy_from;
                        txtFullName.setText(proxy_from);
                    } else {
                        FullName = userProxy.fname + " " + userProxy.lname;
                        txtFullName.setText(userProxy.name);
                    }
                    break;
                }
                proxyDetailAdapter.setItems(listUsers);
            }
        }, ex -> DialogUtil.closeLoading()));
        // The lambda's account_id parameter shadows the field, so deleteGroup receives the id of
        // the row being removed, not the logged-in account.
        proxyDetailAdapter.setOnRemoveListener((account_id, status) -> {
            RemoveAccountDialog dialog = new RemoveAccountDialog(requireActivity());
            dialog.setOnAgreeClickListener(view -> WebService.deleteGroup(meeting_id, account_id, new WebService.OnResultListener(jsonObject -> {
                Result result = (Result) jsonObject;
                if (result.resultStatus.equals("1")) {
                    DialogUtil.showLoading(requireContext());
                    // Reruns the stored list request; loading is shown first and the list callback
                    // above closes it.
                    getListservice.callBackgroundService(); //getlist again
                }
            })));
            //Add for Alert remove proxy
            dialog.show();
        });
        // The list is shown at once, before the response arrives, so the previous rows stay
        // visible until setItems replaces them.
        setProxyList(View.VISIBLE, "");
    }

    //Part Proxy Item ListView

    //Proxy listview item click

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's item at the tapped position is expected to be a UserMultiUser; it is kept
        // as proxyItem for later language changes and re-verify.
        proxyItem = (UserMultiUser) adapterView.getItemAtPosition(position);
        setProxyProfile(proxyItem);
    }



    //Part user profile information
    //status for change color and show text

    private void setStatus(String valueStatus, String statusDetail) {
        int status_now = 0, resId = 0;
        boolean currentLanguageTH = Language.currentLanguage == Languages.TH;
        switch (valueStatus.toLowerCase()) {
            case "a":
                resId = currentLanguageTH ? R.string.status_a_th : R.string.status_a_en;
                txtDescription.setVisibility(View.GONE);
                txtLabelDes.setVisibility(View.GONE);
                status_now = R.color.proxy_approve;
                break;
            case "d":
                resId = currentLanguageTH ? R.string.status_d_th : R.string.status_d_en;
                txtDescription.setText(statusDetail);
                txtLabelDes.setText(currentLanguageTH ? R.string.since_th : R.string.since_en);
                txtDescription.setVisibility(View.VISIBLE);
                txtLabelDes.setVisibility(View.VISIBLE);
                status_now = R.color.bg_color_status_now;
                break;
            case "w":
                resId = currentLanguageTH ? R.string.status_w_th : R.string.status_w_en;
                txtDescription.setVisibility(View.GONE);
                txtLabelDes.setVisibility(View.GONE);
                status_now = R.color.pending_verify;
                break;
        }
        // Both values come from the switch above, so only statuses a, d and w are handled.
        txtStatus.setText(resId);
        txtStatus.setTextColor(requireContext().getColor(status_now));
    }

    //If you want back profile

    private void onBackPress(View v) {
        if (onBackPress()) {
            requireActivity().onBackPressed();
        }
    }

    //onBackPress proxy

    public boolean onBackPress() {
        if (btnBack.getVisibility() == View.VISIBLE) {
            // If the list is already on screen, scrollView is hidden and nothing is switched.
            if (scrollView.getVisibility() == View.VISIBLE) {
                setProxyList(View.VISIBLE, "");
            }
            return false;
        }
        return true;
    }

    //Initailize proxyList; visibility is the visibility of the proxy list

    private void setProxyList(int visibility, String status) {
        if (visibility == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
            lstProxyDetail.setVisibility(View.VISIBLE);
            proxyDetailAdapter.notifyDataSetChanged();
            isShowListDetail = true;
            txtFullName.setText(FullName);
            btnBack.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            lstProxyDetail.setVisibility(View.GONE);
            // Clearing this lets setLanguage relabel the detail fields again.
            isShowListDetail = false;

        }
        // Decided from the list's actual visibility after the switch above, not from the argument.
        if (lstProxyDetail.getVisibility() == View.VISIBLE) {
            if (btnLanguageWithProxy != null) {
                btnLanguageWithProxy.setVisibility(View.VISIBLE);
            }
            if (isGroup) {
                btnReVerify.setVisibility(View.GONE);
            }
        } else {
            if (btnLanguageWithProxy != null) {
                btnLanguageWithProxy.setVisibility(View.GONE);
            }
            //support reverify button of proxy
            if (isGroup) {
                // Back is shown only for group logins; a non-group detail keeps the back button in
                // whatever state it had.
                btnBack.setVisibility(View.VISIBLE);
                if (status.equalsIgnoreCase("D")) {
                    btnReVerify.setVisibility(View.VISIBLE);
                } else {
                    btnReVerify.setVisibility(View.GONE);
                }
            }
        }
    }

    // Reverify button
    private void onReVerifyClick(View v) {
        // Sets the flag, starts re-verification of the selected proxy with its own participant
        // type, then returns to the list; the onBackPress() result is ignored because no activity
        // back is wanted here.
        GlobalData.isFromProfile = true;
        CommonAction.reVerify(requireActivity(), proxyItem, meeting_id, proxyItem.participant_type);
        onBackPress();
    }
}
