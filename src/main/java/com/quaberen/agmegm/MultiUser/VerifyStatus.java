/*
 * Shows the result of an identity check for a meeting account and sends the user on to the next
 * screen. onCreate caches the views and reads the meeting, account and login type from stored
 * preferences. onStart then asks the web service for the status, using the shareholder query or
 * the direct-proxy query depending on the login type. setStatus turns each reply into a Status: it
 * records it, calls setLanguage to fill labels, unit and status texts, then sets colours, icon and
 * button visibility, and the name, company and share count are filled after that. onClick sends an
 * approved user to PIN setup and a disapproved one back to the matching verification screen.
 */
package com.quaberen.agmegm.MultiUser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.PINCode;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.proxydirect.ProxyDirect;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.verifyIdentity.VerifyIdentity;

public class VerifyStatus extends ActivityAGM implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private SharedPreferences proxySharePreference;


    /**
     * Reason sent by the server, stored only for the D status and appended after the localized
     * disapprove prefix in setLanguage.
     */
    private String disapproveDescription;

    /**
     * Null until the first status reply; setLanguage and onClick both branch on it, so before a
     * reply neither status texts nor the action button respond.
     */
    private Status currentStatus;

    /**
     * Unit suffix for the share count, assigned only inside setLanguage from meeting_type_id and
     * the current language.
     */
    private String shareUnit;
    /**
     * Chooses which status query onStart sends and which screen the action button opens:
     * shareholder, co_owner and delegate share one path, and proxy_direct has its own.
     */
    private String loginType;

    private TextView txtTitle;
    private TextView txtDescription;
    private TextView txtLabelCompany;
    private TextView txtCompany;
    private TextView txtLabelName;
    private TextView txtName;
    private TextView txtLabelStock;
    private TextView txtShare;
    private TextView txtLabelContact;

    private TextView txtTel;
    private ImageView imgStatus;
    private Button btnAction;
    /**
     * Set in onStart and cleared in onStop unless GlobalData.refreshFromService is set;
     * setLanguage reads string resources through it, so it must be non-null when a status reply
     * arrives.
     */
    public static Context mContext;
    private TextView txtLabelProxyName;
    private TextView txtSendProxyName;
    private TextView txtLabelReceiveProxy;
    private Button btnAddProxy;


    private final String txtPendingTitleTH = "รอการตรวจสอบ...";
    private final String txtPendingTitleEN = "Pending...";

    private final String txtApproveTitleTH = "อนุมัติเรียบร้อย!";
    private final String txtApproveTitleEN = "Approved";

    private final String txtDisapproveTitleTH = "ยืนยันตัวตนไม่สำเร็จ";
    private final String txtDisapproveTitleEN = "Disapproved";

    private final String btnReVerifyTH = "ยืนยันตัวตนอีกครั้ง";
    private final String btnReVerifyEN = "Verify again";

    private final String txtPendingDescriptionTH = "ข้อมูลของคุณอยู่ระหว่างการตรวจสอบ\nภายใน ";
    private final String txtPendingDescriptionEN = "Your personal information pending review\nin ";

    private final String txtApproveDescriptionTH = "การยืนยันตัวตนของคุณผ่านการตรวจสอบ\nเรียบร้อย";
    private final String txtApproveDescriptionEN = "Your verification has been verified successful";

    private final String txtDisapproveDescriptionTH = "การยืนยันตัวตนของคุณไม่สำเร็จ\nเนื่องจาก : ";
    private final String txtDisapproveDescriptionEN = "Your identity verification failed\nBecause : ";

    private final String txtLabelCompanyTH = "บริษัท";
    private final String txtLabelCompanyEN = "Company";

    private final String txtLabelReceiveProxyTH = "รับมอบฉันทะจาก";
    private final String txtLabelReceiveProxyEN = "Proxy from";

    private final String txtLabelNameTH = "ชื่อ-สกุล";
    private final String txtLabelNameEN = "Full name";

    private final String txtLabelProxyNameTH = "ผู้มอบฉันทะ";
    private final String txtLabelProxyNameEN = "Proxy";

    private final String txtLabelStockTH = "จำนวนหุ้นทั้งหมด";
    private final String txtLabelStockEN = "Total Shared";
    private final String txtLabelCoOwnerRatioTH = "จำนวนอัตราส่วน\nกรรมสิทธิ์";
    private final String txtLabelCoOwnerRatioEN = "Total Co-ownership ratio";

    private final String txtLabelVoteTH = "จำนวนเสียงทั้งหมด";
    private final String txtLabelVoteEN = "Total number of votes";


    private final String txtShareUnitTH = "หุ้น";
    private final String txtShareUnitEN = "Shares";

    private final String txtCoOwnerRationUnitTH = "อัตราส่วนกรรมสิทธิ์";
    private final String txtCoOwnerRationUnitEN = "Co-ownership ratio";

    private final String txtVoteUnitTH = "เสียง";
    private final String txtVoteUnitEN = "Vote";

    private final String btnNextTH = "สร้าง PIN Code";
    private final String btnNextEN = "Set PIN Code";

    private final String txtLabelContactTH = "ข้อมูลเพิ่มเติมติดต่อ";
    private final String txtLabelContactEN = "More information contact";

    private ImageButton btnLogout;
    private String meeting_id;
    private String account_id;
    private String meeting_type_id;
    private boolean isFirstAccountReject = true;
    private ImageButton btnLanguage;

    /**
     * Only the value N lets the add-proxy button appear, and then only while the status is WAIT;
     * any other value keeps it hidden.
     */
    private String kyc_device_limit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_status_with_proxy);
        // The loading overlay stays up until a status reply or an error reaches onStart's
        // callbacks.
        DialogUtil.showLoading(this);
        GlobalData.mContext = this;
        // Sets the auto_login flag in the saveLogin preferences each time this screen is created.
        SharedPreferences.Editor editor = getSharedPreferences("saveLogin", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_login", true);
        editor.apply();
        // Two stores are read: AGM holds the account, meeting and shareholder data, and
        // proxy_direct holds the proxy's name and share count used in the direct-proxy branch.
        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        proxySharePreference = getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);

        loginType = sharedPreferences.getString("login_type", "");
        kyc_device_limit = sharedPreferences.getString("kyc_device_limit", "");

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtLabelCompany = (TextView) findViewById(R.id.txtLabelCompany);
        txtCompany = (TextView) findViewById(R.id.txtCompany);
        txtLabelName = (TextView) findViewById(R.id.txtLabelName);
        txtName = (TextView) findViewById(R.id.txtName);
        txtLabelStock = (TextView) findViewById(R.id.txtLabelStock);
        txtShare = (TextView) findViewById(R.id.txtShare);
        txtLabelContact = (TextView) findViewById(R.id.txtLabelContact);

        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        btnAction = (Button) findViewById(R.id.btnAction);

        txtLabelProxyName = (TextView) findViewById(R.id.txtLabelProxyName);
        btnAction.setOnClickListener(this);

        btnLogout = (ImageButton) findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);

        txtSendProxyName = (TextView) findViewById(R.id.txtSendProxyName);
        txtLabelReceiveProxy = (TextView) findViewById(R.id.txtLabelReceiveProxy);
        txtTel = (TextView) findViewById(R.id.txtTel);

        btnLanguage = (ImageButton) findViewById(R.id.btnLanguage);
        btnLanguage.setOnClickListener(this);

        btnAddProxy = (Button) findViewById(R.id.btnAddProxy);
        // The add-proxy button has its own handler rather than going through onClick.
        btnAddProxy.setOnClickListener(this::onAddProxyClick);

        // Read once here; onStart and onClick rely on these values being loaded before they run.
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
    }

    private String titlename;
    private String firstname;
    private String lastname;

    private String companyTH;
    private String companyEN;

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the static context across a stop caused by a service refresh; the flag is cleared
        // right after, so it covers one stop only.
        if (!GlobalData.refreshFromService)
            mContext = null;

        GlobalData.refreshFromService = false;
    }

    public static final String status = "Status";

    @Override
    protected void onStart() {
        // Set before the query so setLanguage can resolve string resources when the reply arrives.
        mContext = this;

        super.onStart();
        // Account holders have no sending proxy, so the proxy name row and the received-from label
        // are hidden for these three login types.
        if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
            View proxyName = findViewById(R.id.proxyName);
            TextView txtLabelReceiveProxy = (TextView) findViewById(R.id.txtLabelReceiveProxy);
            proxyName.setVisibility(View.GONE);
            txtLabelReceiveProxy.setVisibility(View.GONE);

            // Runs on every start and again after a language change, so the status and all texts
            // are fetched anew each time.
            WebService.checkShareHolderVerifyStatus(meeting_id, account_id, new WebService.OnResultListener(o -> {
                com.quaberen.agmegm.classes.VerifyStatus verifyStatus = (com.quaberen.agmegm.classes.VerifyStatus) o;
                DialogUtil.closeLoading();
                // Only a result of 1 updates the screen; any other result just closes the loading
                // overlay and leaves the views unchanged.
                if (verifyStatus.result.equals("1")) {
                    switch (verifyStatus.status) {
                        case "W":
                            setStatus(Status.WAIT);
                            // Runs after setStatus because setLanguage writes the WAIT description
                            // without a time, and this call replaces it with one that includes the
                            // time.
                            setPendingTime();
                            break;
                        case "A":
                            setStatus(Status.APPROVE);
                            break;
                        case "D":
                            disapproveDescription = verifyStatus.description;
                            setStatus(Status.DISAPPROVE);
                            break;
                    }


                    titlename = sharedPreferences.getString("n_title", "");
                    firstname = sharedPreferences.getString("n_first", "");
                    lastname = sharedPreferences.getString("n_last", "");
                    companyTH = sharedPreferences.getString("company_title_th", "");
                    companyEN = sharedPreferences.getString("company_title_en", "");
                    txtName.setText(titlename + " " + firstname + " " + lastname);
                    String tmpShare = sharedPreferences.getString("q_share", "");

                    // Outside co-ownership meetings (type 3) the fractional part is dropped before
                    // formatting, so 1500.75 becomes 1500; for type 3 the decimals are kept.
                    if(!meeting_type_id.equals("3") && tmpShare.lastIndexOf(".") != -1){
                        tmpShare = tmpShare.substring(0, tmpShare.lastIndexOf("."));

                    }
                    // shareUnit was set just above through setStatus and setLanguage; if none of
                    // W, A or D matched, it keeps its earlier value.
                    txtShare.setText(Utility.getNumberFormat(tmpShare) + " " + shareUnit);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        txtCompany.setText(companyTH);
                    } else {
                        txtCompany.setText(companyEN);
                    }
                }

            }, e -> {
                DialogUtil.closeLoading();
                // A session error opens the take-over dialog for this account and meeting; any
                // other error only closes the loading overlay.
                if (e instanceof SessionException) {
                    TakeOverDialog takeOverDialog = new TakeOverDialog(this, account_id, meeting_id);
                    takeOverDialog.show();
                }
            }));


        } else if (loginType.equals("proxy_direct")) {

            // Direct-proxy path: the status is applied without checking a result code, and the
            // name and share count come from the proxy_direct store.
            WebService.checkProxyDirectVerifyStatus(meeting_id, account_id, new WebService.OnResultListener(o -> {
                DialogUtil.closeLoading();
                com.quaberen.agmegm.classes.VerifyStatus verifyStatus = (com.quaberen.agmegm.classes.VerifyStatus) o;
                String proxyName = proxySharePreference.getString("name", "");
                txtSendProxyName.setText(proxyName);
                switch (verifyStatus.status) {
                    case "W":
                        setStatus(Status.WAIT);
                        setPendingTime();
                        break;
                    case "A":
                        setStatus(Status.APPROVE);
                        break;
                    case "D":
                        disapproveDescription = verifyStatus.description;
                        setStatus(Status.DISAPPROVE);
                        break;
                }


                titlename = proxySharePreference.getString("proxy_title", "");
                firstname = proxySharePreference.getString("proxy_fname", "");
                lastname = proxySharePreference.getString("proxy_lname", "");
                companyTH = sharedPreferences.getString("company_title_th", "");
                companyEN = sharedPreferences.getString("company_title_en", "");
                txtName.setText(titlename + " " + firstname + " " + lastname);
                String tmpShare = proxySharePreference.getString("q_ordinary_share", "");

                if(!meeting_type_id.equals("3") && tmpShare.lastIndexOf(".") != -1){
                    tmpShare = tmpShare.substring(0, tmpShare.lastIndexOf("."));

                }

                // Unlike the shareholder branch, the count is shown as stored, without
                // Utility.getNumberFormat.
                txtShare.setText(tmpShare + " " + shareUnit);

                if (Language.currentLanguage == Language.Languages.TH) {
                    txtCompany.setText(companyTH);
                } else {
                    txtCompany.setText(companyEN);
                }
            }, e -> {
                DialogUtil.closeLoading();

                if (e instanceof SessionException) {
                    TakeOverDialog takeOverDialog = new TakeOverDialog(this, account_id, meeting_id);
                    takeOverDialog.show();
                }
            }));
        }
    }

    @Override
    public void onClick(View view) {
        // With WAIT the button is hidden, so only APPROVE and DISAPPROVE lead anywhere; each one
        // finishes this screen so going back does not return to it.
        if (view == btnAction) {
            if (loginType.equals("shareholder") || loginType.equals("co_owner") || loginType.equals("delegate")) {
                if (currentStatus == Status.APPROVE) {
                    Intent intent = new Intent(this, PINCode.class);
                    startActivity(intent);
                    finish();
                } else if (currentStatus == Status.DISAPPROVE) {
                    Intent intent = new Intent(this, VerifyIdentity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (loginType.equals("proxy_direct")) {
                if (currentStatus == Status.APPROVE) {
                    Intent intent = new Intent(this, PINCode.class);
                    startActivity(intent);
                    finish();
                } else if (currentStatus == Status.DISAPPROVE) {
                    Intent intent = new Intent(this, ProxyDirect.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (view == btnLogout) {
            logout(meeting_id, account_id, "", "");
        } else if (view == btnLanguage) {
            LanguageDialog dialog = new LanguageDialog(this, btnLanguage);
            // Calling onStart queries the status again, and the reply re-runs setLanguage, which
            // redraws the texts from Language.currentLanguage.
            dialog.setOnSelectListener((o, language) -> {
                onStart();
            });
            dialog.show();
        }
    }

    private void onAddProxyClick(View view) {
        DialogUtil.showLoading(this);
        // Both outcomes only close the loading overlay; anything else the limit check does happens
        // inside WebService.checkMultiUserLimit.
        WebService.checkMultiUserLimit(this, meeting_id, account_id, new WebService.OnResultListener(o -> {
            DialogUtil.closeLoading();
        }, e -> {
            DialogUtil.closeLoading();
        }));
    }

    /**
     * Fills every label, the unit and the status texts for one language; a language other than TH
     * or EN changes nothing. The status texts follow currentStatus, so it must be set first, as
     * setStatus does.
     */
    public void setLanguage(Language.Languages selectedLanguage) {

        if (selectedLanguage == Language.Languages.TH) {
            txtLabelCompany.setText(txtLabelCompanyTH);
            txtLabelName.setText(txtLabelNameTH);
            txtLabelContact.setText(txtLabelContactTH);
            txtTel.setText(R.string.tel_verify_th);

            if (loginType.equals("proxy_direct")) {
                txtLabelProxyName.setText(txtLabelProxyNameTH);
                txtLabelReceiveProxy.setText(txtLabelReceiveProxyTH);
            }

            // meeting type picks the unit: shares, co-ownership ratio or votes
            switch (this.meeting_type_id) {
                // Meeting types other than 1, 3 and 4 leave shareUnit and the stock label
                // unchanged.
                case "1":
                    shareUnit = txtShareUnitTH;
                    txtLabelStock.setText(txtLabelStockTH);
                    break;
                case "3":
                    // The ratio unit comes from a string resource read through the static mContext
                    // rather than from a constant field.
                    shareUnit = mContext.getString(R.string.ownership_ratio_th);
                    txtLabelStock.setText(txtLabelCoOwnerRatioTH);
                    break;
                case "4":
                    shareUnit = txtVoteUnitTH;
                    txtLabelStock.setText(txtLabelVoteTH);
                    break;

            }
            if (currentStatus == Status.APPROVE) {
                txtTitle.setText(txtApproveTitleTH);
                txtDescription.setText(txtApproveDescriptionTH);
                btnAction.setText(btnNextTH);
            } else if (currentStatus == Status.WAIT) {
                txtTitle.setText(txtPendingTitleTH);
                txtDescription.setText(txtPendingDescriptionTH);
            } else if (currentStatus == Status.DISAPPROVE) {
                txtTitle.setText(txtDisapproveTitleTH);
                btnAction.setText(btnReVerifyTH);
                // The server's reason follows the localized prefix directly, so it is shown in
                // whatever language the server sent.
                txtDescription.setText(txtDisapproveDescriptionTH + disapproveDescription);
            }
        } else if (selectedLanguage == Language.Languages.EN) {
            txtLabelCompany.setText(txtLabelCompanyEN);
            txtLabelName.setText(txtLabelNameEN);
            txtLabelContact.setText(txtLabelContactEN);

            txtTel.setText(R.string.tel_verify_en);


            switch (this.meeting_type_id) {
                case "1":
                    shareUnit = txtShareUnitEN;
                    txtLabelStock.setText(txtLabelStockEN);
                    break;
                case "3":
                    shareUnit = mContext.getString(R.string.ownership_ratio_en);
                    txtLabelStock.setText(txtLabelCoOwnerRatioEN);
                    break;
                case "4":
                    shareUnit = txtVoteUnitEN;
                    txtLabelStock.setText(txtLabelVoteEN);
                    break;
            }

            if (currentStatus == Status.APPROVE) {
                txtTitle.setText(txtApproveTitleEN);
                txtDescription.setText(txtApproveDescriptionEN);
                btnAction.setText(btnNextEN);
            } else if (currentStatus == Status.WAIT) {
                txtTitle.setText(txtPendingTitleEN);
                txtDescription.setText(txtPendingDescriptionEN);
            } else if (currentStatus == Status.DISAPPROVE) {
                txtTitle.setText(txtDisapproveTitleEN);
                btnAction.setText(btnReVerifyEN);
                txtDescription.setText(txtDisapproveDescriptionEN + disapproveDescription);
            }

            if(loginType.equals("proxy_direct")){
                txtLabelProxyName.setText(txtLabelProxyNameEN);
                txtLabelReceiveProxy.setText(txtLabelReceiveProxyEN);
            }
        }
    }

    /**
     * Records the status first so setLanguage picks the matching texts, then applies colour, icon
     * and button visibility.
     */
    private void setStatus(Status currentStatus) {
        this.currentStatus = currentStatus;
        setLanguage(Language.currentLanguage);


        // Only WAIT can show the add-proxy button, because a pending user has no action to take
        // yet.
        if (currentStatus == Status.WAIT) {
            txtTitle.setTextColor(getColor(R.color.pending_verify));
            imgStatus.setImageResource(R.drawable.ic_img_pending);
            btnAction.setVisibility(View.GONE);
            btnAddProxy.setVisibility(View.VISIBLE);

        } else if (currentStatus == Status.APPROVE) {
            txtTitle.setTextColor(getColor(R.color.approve_verify));
            imgStatus.setImageResource(R.drawable.ic_img_approve);
            btnAction.setVisibility(View.VISIBLE);
            btnAddProxy.setVisibility(View.GONE);
        } else if (currentStatus == Status.DISAPPROVE) {
            txtTitle.setTextColor(getColor(R.color.bg_color_status_now));
            imgStatus.setImageResource(R.drawable.ic_img_disapprove);
            // The disapprove look swaps the button background and sets white text, then writes the
            // button's existing layout params back.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnAction.getLayoutParams();
            btnAction.setBackgroundResource(R.drawable.re_verify_button);
            btnAction.setLayoutParams(layoutParams);
            btnAction.setTextColor(getColor(R.color.white));
            btnAction.setVisibility(View.VISIBLE);
            btnAddProxy.setVisibility(View.GONE);
        }
        // Runs after the status branches so it overrides them: any value but N hides add-proxy
        // whatever the status.
        if(!kyc_device_limit.equals("N")){
            btnAddProxy.setVisibility(View.GONE);
        }
    }

    private void setPendingTime() {
        // The stored value is a number of hours as an integer string, and Integer.parseInt throws
        // on anything else; the default gives 0 hours.
        int time = Integer.parseInt(sharedPreferences.getString("time_pending_verify", "0"));
        if (Language.currentLanguage == Language.Languages.TH) {

            if (time <= 23) {
                txtDescription.setText(txtPendingDescriptionTH + time + " ชั่วโมงทำการ");
            } else {
                // Integer division: 24 to 47 hours give 1 and so the single-day text, while 72
                // hours give 3 days.
                int calculatedDayTime = time / 24;
                if (calculatedDayTime < 2)
                    txtDescription.setText(txtPendingDescriptionTH + "1 วันทำการ");
                else
                    txtDescription.setText(txtPendingDescriptionTH + calculatedDayTime + " วันทำการ");
            }

        } else {
            // In English, values up to and including 23 are shown in hours.
            if (time <= 23) {
                txtDescription.setText(txtPendingDescriptionEN + time + " business hours");
            } else {
                // Same conversion as the Thai branch: for example, 50 hours gives 2, shown as 2
                // business day.
                int calculatedDayTime = time / 24;
                if (calculatedDayTime < 2)
                    txtDescription.setText(txtPendingDescriptionEN + "1 business day");
                else
                    txtDescription.setText(txtPendingDescriptionEN + calculatedDayTime + " business day");
            }
        }
    }

    /**
     * The three states mapped from the server codes W, A and D in onStart.
     */
    public enum Status {
        WAIT, APPROVE, DISAPPROVE
    }
}
