/*
 * Shows the first verification step: editable rows for ID card or passport number (prefilled from
 * Login.PersonalID), phone and email, bound through VerifyInfoRecyclerAdapter to the shared
 * Verify.listDataVerify. The Verify.bCreateFirstVerify flag makes the list get built only on first
 * creation, and later resumes rebind the saved list so entries survive tab switches. Values are
 * copied by key into Verify.dicVerify on Next and again on detach, and the selfie step's Verify
 * button reads them from there. The Next button starts grey and disabled, and nothing in this
 * class enables it; being public static, it can be enabled from elsewhere.
 */
package com.quaberen.agmegm.fragment.verify_account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_account.VerifyInfoRecyclerAdapter;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Verify;

import java.util.ArrayList;
import java.util.List;

public class Fragment_VerifyInfo extends Fragment {

    View view;
    TextView txtHeadTitle;
    public static Button btnNextVerifyInfo;
    List<ClassVerifyAccount> listText;
    public static RecyclerView rv_info_verify;
    public static VerifyInfoRecyclerAdapter verifyInfoRecyclerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            view = inflater.inflate(R.layout.fragment_verify_info, container, false);

            txtHeadTitle = view.findViewById(R.id.txtHeadTitle);
            String _txtHeadTitle = (Login.Lang.equals("TH")) ? "กรอกข้อมูลยืนยันตัวตน" : "Please enter identity verification information";
            txtHeadTitle.setText(_txtHeadTitle);

            rv_info_verify = view.findViewById(R.id.rv_info_verify);

            btnNextVerifyInfo = view.findViewById(R.id.btnNextVerifyInfo);
            String _btnNext = (Login.Lang.equals("TH")) ? "ถัดไป" : "Next";
            btnNextVerifyInfo.setText(_btnNext);

            // Custom Roung button
            Drawable myDrawableDis = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
            Drawable wrapped = DrawableCompat.wrap(myDrawableDis).mutate();
            DrawableCompat.setTint(wrapped, getResources().getColor(R.color.grey));
            btnNextVerifyInfo.setBackground(wrapped);
            btnNextVerifyInfo.setEnabled(false);

            // onclick button
            btnNextVerifyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // save data to hashmap
                    for(int i = 0; i < Verify.listDataVerify.size(); i++){
                        Verify.dicVerify.put(Verify.listDataVerify.get(i).key, Verify.listDataVerify.get(i).value);
                    }
                    Verify.li_box_card_id.performClick();
                    Verify.setDidSelectTab(2);
                }
            });


            // The flag is cleared here, before onResume runs, so this block builds the list only
            // while the flag is still set.
            if(Verify.bCreateFirstVerify){
                Verify.bCreateFirstVerify = false;

                listText = new ArrayList<>();
                String card_id = "", mobilf_phone = "", email = "";
                if(Login.Lang.equals("TH")){
                    card_id = "เลขบัตรประชาชน 13 หลัก / เลขพาสปอร์ต";
                    mobilf_phone = "เบอร์โทรศัพท์";
                    email = "อีเมล";
                }
                else{
                    card_id = "ID Card  13 Digits / Passport No.";
                    mobilf_phone = "Mobile Number";
                    email = "Email";
                }

                // Keys are fixed and the same in both languages; only the labels change with
                // Login.Lang.
                listText.add(new ClassVerifyAccount("id_card", card_id, Login.PersonalID));
                listText.add(new ClassVerifyAccount("phone", mobilf_phone, ""));
                listText.add(new ClassVerifyAccount("email", email, ""));
                Verify.listDataVerify = listText;
                verifyInfoRecyclerAdapter = new VerifyInfoRecyclerAdapter(getContext(), listText);
                LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getContext());
                rv_info_verify.setLayoutManager(rvLayoutManager);
                rv_info_verify.setAdapter(verifyInfoRecyclerAdapter);
                verifyInfoRecyclerAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Saves the values again on detach, so edits made without pressing Next still reach
        // dicVerify.
        for(int i = 0; i < Verify.listDataVerify.size(); i++){
            Verify.dicVerify.put(Verify.listDataVerify.get(i).key, Verify.listDataVerify.get(i).value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because onCreateView already cleared the flag, this also runs on the first display,
        // replacing the adapter just created with a new one over the same Verify.listDataVerify.
        if(!Verify.bCreateFirstVerify){
            VerifyInfoRecyclerAdapter VerifyInfoRecyclerAdapter = new VerifyInfoRecyclerAdapter(getContext(), Verify.listDataVerify);
            LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getContext());
            rv_info_verify.setLayoutManager(rvLayoutManager);
            rv_info_verify.setAdapter(VerifyInfoRecyclerAdapter);
            VerifyInfoRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
