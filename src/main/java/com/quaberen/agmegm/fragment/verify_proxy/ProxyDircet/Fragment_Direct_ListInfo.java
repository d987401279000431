/*
 * Shows the first step of direct-proxy verification. It renders a header with the grantor's name
 * and the formatted share or ownership amount, an editable list of five proxy-detail fields, and a
 * choice of proxy form. The field list is kept in VerifyProxyDirect.listDataVerifyProxyDirect, and
 * the flag bCreateDirectFirstList decides whether a fresh empty list is built or the stored one is
 * shown again. Pressing Next copies the chosen form type and each field's key and value into
 * VerifyProxyDirect.dicVerifyProxyDirect, then moves the activity to step 1. The list view,
 * adapter and buttons sit in static fields shared with the activity, and those fields are released
 * only when the activity is finishing.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.VerifyInfoDirectProxyRecyclerAdapter;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.CallDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Direct_ListInfo extends Fragment {
    View view;
    Context context;
    public static RecyclerView rv_info_verify , rv_proxy_info_verify;
    public static VerifyInfoDirectProxyRecyclerAdapter verifyInfoDirectProxyRecyclerAdapter;

    /**
     * "1" stands for form A and "2" for form B, and the radio listener sets it. Because it starts
     * at "1", pressing Next without touching the radios records form A.
     */
    private String type_proxy_Direct = "1";
    List<ClassVerifyAccount> listText;
    public static Button btnNext , btnBackProxy , btnNextCopyIDProxy;

    RadioGroup radioType;
    RadioButton checkedRadioA;
    RadioButton checkedRadioB;
    TextView txtTypeProxy , txtHeadTitle;
    /**
     * Replaced in onCreateView by a pattern that depends on the meeting type.
     */
    private DecimalFormat formatter = new DecimalFormat("#,###,###");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure below, such as a non-numeric share_num in Double.parseDouble, is only
        // printed. The rest of the setup is then skipped and the partly wired view is still
        // returned.
        try {
            context = getContext();
            view = inflater.inflate(R.layout.fragment_direct_info, container, false);
            txtTypeProxy = view.findViewById(R.id.txtTypeProxy);
            txtHeadTitle = view.findViewById(R.id.txtHeadTitle);
            String sTitle;
            // Meeting type "3" shows up to two decimals and the ownership unit, and hides form B
            // further down. For example, share_num "1234567.5" gives "1,234,567.5" here. The share
            // pattern below gives "1,234,568" instead, because DecimalFormat rounds half-even.
            if (Login.Config_type_meeting.equals("3")) {
                this.formatter = new DecimalFormat("#,###,###.##");
                sTitle = "Proxy from " + Login.classLoginProxyDirect.name + "\nThe total amount of " + this.formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_en);
                if (Login.Lang.equals("TH")) {
                    sTitle = "รับมอบฉันทะจาก " + Login.classLoginProxyDirect.name + "\nจำนวน " + this.formatter.format(Double.parseDouble(Login.share_num)) + " " + getString(R.string.ownership_th);
                }
            } else {
                this.formatter = new DecimalFormat("#,###,###");
                sTitle = "Proxy from " + Login.classLoginProxyDirect.name + "\nTotal share " + this.formatter.format(Double.parseDouble(Login.share_num)) + " share";
                if (Login.Lang.equals("TH")) {
                    sTitle = "รับมอบฉันทะจาก " + Login.classLoginProxyDirect.name + "\nจำนวน " + this.formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
                }
            }
            txtHeadTitle.setText(sTitle);

            rv_proxy_info_verify = view.findViewById(R.id.rv_proxy_info_verify);

            btnBackProxy = view.findViewById(R.id.btnBackProxy);
            btnNextCopyIDProxy = view.findViewById(R.id.btnNextCopyIDProxy);
            btnNextCopyIDProxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The form type is stored first, then every field's current value is put under
                    // its key. A later press overwrites the values written by an earlier one.
                    VerifyProxyDirect.dicVerifyProxyDirect.put("type_proxy" , type_proxy_Direct);
                    Login.proxy_type_id = type_proxy_Direct;
                    for (int i = 0; i < VerifyProxyDirect.listDataVerifyProxyDirect.size(); i++) {
                        VerifyProxyDirect.dicVerifyProxyDirect.put(VerifyProxyDirect.listDataVerifyProxyDirect.get(i).key , VerifyProxyDirect.listDataVerifyProxyDirect.get(i).value);
                    }
                    // Hands control back to the activity, which shows step index 1.
                    VerifyProxyDirect.selectedStep(1);
                }
            });

            String sBackProxy = "Back";
            if (Login.Lang.equals("TH")) {
                sBackProxy = "กลับ";
            }
            btnBackProxy.setText(sBackProxy);

            String sNextProxy = "Next";
            if (Login.Lang.equals("TH")) {
                sNextProxy = "ถัดไป";
            }
            btnNextCopyIDProxy.setText(sNextProxy);

            String txt_name_title = "Name Title";
            String txt_first_name = "First Name";
            String txt_last_name = "Last Name";
            String txt_mobile_number = "Mobile Number";
            String txt_email = "Email";

            if (Login.Lang.equals("TH")) {
                txt_name_title = "คำนำหน้า";
                txt_first_name = "ชื่อ";
                txt_last_name = "นามสกุล";
                txt_mobile_number = "เบอร์โทรศัพท์";
                txt_email = "อีเมล";
            }

            // Proxy Direct
            if (VerifyProxyDirect.bCreateDirectFirstList) {
                VerifyProxyDirect.bCreateDirectFirstList = false;
                listText = new ArrayList<>();
                // The first argument is the dictionary key used on Next, the second is the label
                // in the current language, and each value starts empty.
                listText.add(new ClassVerifyAccount("fornt_name" , txt_name_title, ""));
                listText.add(new ClassVerifyAccount("first_name" ,txt_first_name, ""));
                listText.add(new ClassVerifyAccount("last_name" ,txt_last_name, ""));
                listText.add(new ClassVerifyAccount("phone" ,txt_mobile_number, ""));
                listText.add(new ClassVerifyAccount("email" ,txt_email, ""));
                // Stored in the activity, so the Next handler and later recreations read the same
                // list object the adapter was given.
                VerifyProxyDirect.listDataVerifyProxyDirect = listText;

                verifyInfoDirectProxyRecyclerAdapter = new VerifyInfoDirectProxyRecyclerAdapter(this.context, listText);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
                rv_proxy_info_verify.setLayoutManager(linearLayoutManager);
                rv_proxy_info_verify.setAdapter(verifyInfoDirectProxyRecyclerAdapter);
                verifyInfoDirectProxyRecyclerAdapter.notifyDataSetChanged();
            } else {
                verifyInfoDirectProxyRecyclerAdapter = new VerifyInfoDirectProxyRecyclerAdapter(this.context, VerifyProxyDirect.listDataVerifyProxyDirect);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
                rv_proxy_info_verify.setLayoutManager(linearLayoutManager);
                rv_proxy_info_verify.setAdapter(verifyInfoDirectProxyRecyclerAdapter);
                verifyInfoDirectProxyRecyclerAdapter.notifyDataSetChanged();
            }

            btnBackProxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back does not return to an earlier step; it goes through CallDialog.Logout.
                    CallDialog.Logout(context);
                }
            });

            radioType = view.findViewById(R.id.radioType);
            checkedRadioA = view.findViewById(R.id.radioButtonA);
            checkedRadioB = view.findViewById(R.id.radioButtonB);


            String sTypeA = "Proxy form A";
            String sTypeB = "Proxy form B";
            if (Login.Lang.equals("TH")) {
                sTypeA = "แบบ ก.";
                sTypeB = "แบบ ข.";
            }

            checkedRadioA.setText(sTypeA);
            checkedRadioB.setText(sTypeB);

            radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // When the group is cleared, checkedId is -1 and matches neither button. In
                    // that case the form type stays as it was and "-1" is stored.
                    RadioButton rb = (RadioButton) view.findViewById(checkedId);
                    if (checkedRadioA == rb) {
                        type_proxy_Direct = "1";
                    } else if (checkedRadioB == rb) {
                        type_proxy_Direct = "2";
                    }
                    VerifyProxyDirect.dicVerifyProxyDirect.put("checkedId" , String.valueOf(checkedId));
                }
            });
            // With form B hidden in meeting type "3", the type stays "1" unless B had already been
            // chosen.
            if (Login.Config_type_meeting.equals("3")) {
                checkedRadioB.setVisibility(View.GONE);
            } else {
                checkedRadioB.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // VerifyProxyDirect.onResume reads rv_proxy_info_verify while a later step is shown, so
        // these are cleared only when the activity itself is finishing.
        if (getActivity() == null || !getActivity().isFinishing()) {
            return;
        }
        // The identity check against this fragment's own view makes sure statics that a newer
        // instance has already reassigned are left alone.
        if (view != null && rv_proxy_info_verify == view.findViewById(R.id.rv_proxy_info_verify)) {
            rv_proxy_info_verify = null;
            verifyInfoDirectProxyRecyclerAdapter = null;
        }
        if (view != null && btnBackProxy == view.findViewById(R.id.btnBackProxy)) {
            btnBackProxy = null;
        }
        if (view != null && btnNextCopyIDProxy == view.findViewById(R.id.btnNextCopyIDProxy)) {
            btnNextCopyIDProxy = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the list exists, a fresh adapter is bound on every resume, so returning from a
        // later step redisplays the values held in the shared list. After onCreateView this binds
        // a second adapter, and the static verifyInfoDirectProxyRecyclerAdapter is then no longer
        // the one attached.
        if (!VerifyProxyDirect.bCreateDirectFirstList) {
            VerifyInfoDirectProxyRecyclerAdapter adapter = new VerifyInfoDirectProxyRecyclerAdapter(getContext(), VerifyProxyDirect.listDataVerifyProxyDirect);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_proxy_info_verify.setLayoutManager(linearLayoutManager);
        rv_proxy_info_verify.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        }
    }
}
