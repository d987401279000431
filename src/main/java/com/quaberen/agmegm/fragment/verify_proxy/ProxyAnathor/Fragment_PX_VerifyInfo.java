/*
 * First step of the proxy-to-another-person flow: it shows English or Thai labels depending on
 * Login.Lang, lists five personal fields (title, first name, last name, phone, email) in a
 * RecyclerView, and lets the user pick proxy form A or B. The field list lives in a static list so
 * entered values outlive this fragment instance, and VerifyProxyAnathor.bCreateAnathorFirstList
 * decides whether that list is built fresh or reused. Next copies the form type and every list
 * item's key and value into VerifyProxyAnathor.dicVerifyProxyAnathor and moves the host to step 1.
 * onResume restores the radio choice from the stored "checkedId" and rebinds the list, and
 * onDestroyView clears the static view references.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor;

import android.app.Activity;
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

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.ProxyVerifyInfoRecyclerAdapter;
import com.quaberen.agmegm.main.Login;

import java.util.ArrayList;
import java.util.List;

public class Fragment_PX_VerifyInfo extends Fragment {

    View view;
    TextView txtTypeProxy, txtHeadTitle;
    public static RecyclerView rv_info_verify, rv_proxy_info_verify;
    /**
     * Static so it survives recreation of the fragment; the adapter and the Next handler work on
     * this same list instance, so Next reads whatever values the items hold at click time.
     */
    public static List<ClassVerifyAccount> listDataVerifyProxyAnathor;
    public static Button btnNextCopyIDProxy, btnBackProxy, btnNext;
    RadioGroup radioType;
    RadioButton checkedRadioA, checkedRadioB;
    Context context;
    List<ClassVerifyAccount> listText;

    /**
     * "1" means form A and "2" means form B; it stays "1" until the radio listener runs.
     */
    private String type_proxy_anathor = "1";

    public static ProxyVerifyInfoRecyclerAdapter proxyVerifyInfoRecyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception is only printed, so the returned view may be partly bound or null.
        try {
            context = getContext();
            view = inflater.inflate(R.layout.fragment_px_info, container, false);
            txtTypeProxy = (TextView) view.findViewById(R.id.txtTypeProxy);
            txtHeadTitle = (TextView) view.findViewById(R.id.txtHeadTitle);

            String head = "Proxy to another person";
            String typeProxy = "Proxy type";

            // Any Lang value other than "TH" keeps the English defaults.
            if (Login.Lang.equals("TH")) {
                head = "มอบฉันทะให้บุคคลอื่น";
                typeProxy = "ประเภทการมอบฉันทะ";
            }

            txtTypeProxy.setText(typeProxy);
            txtHeadTitle.setText(head);

            rv_proxy_info_verify = (RecyclerView) view.findViewById(R.id.rv_proxy_info_verify);
            btnBackProxy = (Button) view.findViewById(R.id.btnBackProxy);
            btnNextCopyIDProxy = (Button) view.findViewById(R.id.btnNextCopyIDProxy);

            btnNextCopyIDProxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Written before the field loop; the field keys (fornt_name, first_name,
                    // last_name, phone, email) never equal "type_proxy", so the loop cannot
                    // overwrite it.
                    VerifyProxyAnathor.dicVerifyProxyAnathor.put("type_proxy", type_proxy_anathor);

                    for (int i = 0; i < listDataVerifyProxyAnathor.size(); i++) {
                        VerifyProxyAnathor.dicVerifyProxyAnathor.put(listDataVerifyProxyAnathor.get(i).key, listDataVerifyProxyAnathor.get(i).value);
                    }

                    VerifyProxyAnathor.selectedStep(1);
                }
            });

            String back = "Back";
            if (Login.Lang.equals("TH")) {
                back = "กลับ";
            }
            btnBackProxy.setText(back);

            String next = "Next";
            if (Login.Lang.equals("TH")) {
                next = "ถัดไป";
            }
            btnNextCopyIDProxy.setText(next);

            String prename = "Name Title";
            String fistname = "First Name";
            String lastname = "Last Name";
            String mobile = "Mobile Number";
            String email = "Email";

            if (Login.Lang.equals("TH")) {
                prename = "คำนำหน้า";
                fistname = "ชื่อ";
                lastname = "นามสกุล";
                mobile = "เบอร์โทรศัพท์";
                email = "อีเมล";
            }
            // The flag is cleared at once, so the empty five-item list is built only for the first
            // view; later views reuse listDataVerifyProxyAnathor and keep the values already
            // entered.
            if (VerifyProxyAnathor.bCreateAnathorFirstList) {
                VerifyProxyAnathor.bCreateAnathorFirstList = false;

                listText = new ArrayList<>();

                listText.add(new ClassVerifyAccount("fornt_name", prename, ""));
                listText.add(new ClassVerifyAccount("first_name", fistname, ""));
                listText.add(new ClassVerifyAccount("last_name", lastname, ""));
                listText.add(new ClassVerifyAccount("phone", mobile, ""));
                listText.add(new ClassVerifyAccount("email", email, ""));

                // Aliases rather than copies, so edits through the adapter and reads in the Next
                // handler see the same objects.
                listDataVerifyProxyAnathor = listText;

                proxyVerifyInfoRecyclerAdapter = new ProxyVerifyInfoRecyclerAdapter(context, listText);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

                rv_proxy_info_verify.setLayoutManager(mLayoutManager);
                rv_proxy_info_verify.setAdapter(proxyVerifyInfoRecyclerAdapter);
                proxyVerifyInfoRecyclerAdapter.notifyDataSetChanged();
            } else {
                proxyVerifyInfoRecyclerAdapter = new ProxyVerifyInfoRecyclerAdapter(context, listDataVerifyProxyAnathor);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

                rv_proxy_info_verify.setLayoutManager(mLayoutManager);
                rv_proxy_info_verify.setAdapter(proxyVerifyInfoRecyclerAdapter);
                proxyVerifyInfoRecyclerAdapter.notifyDataSetChanged();
            }


            // Back ends the hosting activity instead of stepping back inside the flow.
            btnBackProxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });

            radioType = (RadioGroup) view.findViewById(R.id.radioType);
            checkedRadioA = (RadioButton) view.findViewById(R.id.radioButtonA);
            checkedRadioB = (RadioButton) view.findViewById(R.id.radioButtonB);

            String formA = "Proxy form A";
            String formB = "Proxy form B";
            if (Login.Lang.equals("TH")) {
                formA = "แบบ ก.";
                formB = "แบบ ข.";
            }

            checkedRadioA.setText(formA);
            checkedRadioB.setText(formB);

            radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button is found by id and compared by reference; an id matching
                    // neither A nor B leaves type_proxy_anathor unchanged, but checkedId is still
                    // recorded below.
                    RadioButton checkedRadioButton = (RadioButton) view.findViewById(checkedId);
                    if (checkedRadioA == checkedRadioButton) {
                        type_proxy_anathor = "1";
                    } else if (checkedRadioB == checkedRadioButton) {
                        type_proxy_anathor = "2";
                    }
                    // Stored as a string so onResume can turn it back into an id and re-check the
                    // same button.
                    VerifyProxyAnathor.dicVerifyProxyAnathor.put("checkedId", String.valueOf(checkedId));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // onCreateView clears the flag on its first build, so this branch runs on each resume
        // after that.
        if (!VerifyProxyAnathor.bCreateAnathorFirstList) {

            if (VerifyProxyAnathor.dicVerifyProxyAnathor.get("checkedId") != null) {
                // check() fires the change listener when the selection changes, which re-derives
                // type_proxy_anathor from the restored id and stores checkedId again.
                int ch = Integer.valueOf(VerifyProxyAnathor.dicVerifyProxyAnathor.get("checkedId"));
                radioType.check(ch);
            }

            // A new adapter over the same static list is attached; the static
            // proxyVerifyInfoRecyclerAdapter field is not updated here.
            ProxyVerifyInfoRecyclerAdapter adapter = new ProxyVerifyInfoRecyclerAdapter(getContext(), listDataVerifyProxyAnathor);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());

            rv_proxy_info_verify.setLayoutManager(mLayoutManager);
            rv_proxy_info_verify.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Statics are cleared only while they still point at this instance's RecyclerView, so
        // destroying an older instance does not null references that a newer instance has already
        // reassigned.
        if (view != null && rv_proxy_info_verify == view.findViewById(R.id.rv_proxy_info_verify)) {
            rv_info_verify = null;
            rv_proxy_info_verify = null;
            btnNextCopyIDProxy = null;
            btnBackProxy = null;
            btnNext = null;
            proxyVerifyInfoRecyclerAdapter = null;
        }
    }
}
