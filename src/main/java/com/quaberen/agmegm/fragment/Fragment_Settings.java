/*
 * Builds the settings screen: a themed toolbar, a two-entry list shown through AdapterSettings, a
 * save button and two contact texts, all chosen by Login.Lang. The save button's handler retitles
 * the toolbar and writes Login.Lang to the "UserLogin" preferences. The static callBackChangeLang
 * sets Login.Lang, reuses that handler through performClick, then refreshes the contact texts.
 * Views and the activity sit in static fields, so the static methods act on whichever instance
 * last ran onAttach and onCreateView. The back arrow removes the fragment through RemoveFragment.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterSettings;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;
import java.util.Collections;

public class Fragment_Settings extends Fragment {

    static Toolbar toolbar;
    /**
     * Set in onAttach; the static methods read resources and the fragment manager through it.
     */
    static FragmentActivity context;
    /**
     * Reset to "EN" on every view creation; the language the screen uses comes from Login.Lang,
     * not from this field.
     */
    public static String lang = "EN";
    public static ListView list_settings;
    public static TextView txtContact, txtContactPhoneEmail;
    public static Button save_lang;

    /**
     * Both arrays hold the same two entries in the same order, so a list position means the same
     * setting in either language.
     */
    String[] temp_settings_en = {"Language (English)","Logout"};
    String[] temp_settings_th = {"ภาษา (ไทย)","ออกจากระบบ"};
    private ArrayList<String> list = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        try {
            // These Main values are set on every creation; changeMenu goes back to "0" only
            // through the back arrow.
            Main.changeMenu = "1";

            Main.check_chat = 0;
            Main.openFM = 3;
            lang = "EN";


            save_lang = (Button) rootView.findViewById(R.id.savelang);


            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(Main.color));
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (Login.Lang.equals("EN")) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle((CharSequence) getActivity().getResources().getString(R.string.settings));
            }else if (Login.Lang.equals("TH")) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle((CharSequence) getActivity().getResources().getString(R.string.setting_th));
            }

            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoveFragment();
                    Main.changeMenu = "0";
                }
            });

            // Cleared first so that a second onCreateView on the same instance does not append the
            // entries twice. If Lang is neither "TH" nor "EN", the list stays empty.
            list.clear();
            if (Login.Lang.equals("TH")) {
                Collections.addAll(list, temp_settings_th);
            }else if (Login.Lang.equals("EN")){
                Collections.addAll(list, temp_settings_en);
            }

            list_settings = (ListView) rootView.findViewById(R.id.list_settings);
            list_settings.setAdapter(new AdapterSettings(getActivity(), list));

            save_lang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (Login.Lang.equals("TH")) {
                            toolbar.setTitle((CharSequence) getActivity().getResources().getString(R.string.setting_th));
                        }else if (Login.Lang.equals("EN")){
                            toolbar.setTitle((CharSequence) getActivity().getResources().getString(R.string.settings));
                        }

                        // Saves the current Login.Lang under key "Lang" in private "UserLogin"
                        // preferences. apply() updates the in-memory value at once and writes to
                        // disk in the background.
                        SharedPreferences.Editor loginPreferences = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit();
                        loginPreferences.putString("Lang", Login.Lang);
                        loginPreferences.apply();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });


            txtContact = (TextView)rootView.findViewById(R.id.txtContactBottom);
            txtContactPhoneEmail = (TextView)rootView.findViewById(R.id.txtContactPhoneEmail);

            // English texts are the default and are swapped only when Lang is "TH", so any other
            // value shows English.
            String temp = context.getResources().getString(R.string.contact1_en);
            String tempPhoneEmail = context.getResources().getString(R.string.contact_help_online_en);
            if (Login.Lang.equals("TH")) {
                temp = getResources().getString(R.string.contact1);
                tempPhoneEmail = context.getResources().getString(R.string.contact_help_online);
            }

            txtContact.setText(temp);
            txtContactPhoneEmail.setText(tempPhoneEmail);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Setting");
        }

        return rootView;
    }

    /**
     * Login.Lang must be set before performClick so the save handler retitles the toolbar and
     * stores the new value. This needs save_lang and both text fields filled by an earlier
     * onCreateView; otherwise the exception is caught and logged.
     */
    public static void callBackChangeLang(String lang) {
        try {
            Login.Lang = lang;
            save_lang.performClick();

            String temp = context.getResources().getString(R.string.contact1_en);
            String tempPhoneEmail = context.getResources().getString(R.string.contact_help_online_en);
            if (Login.Lang.equals("TH")) {
                temp = context.getResources().getString(R.string.contact1);
                tempPhoneEmail = context.getResources().getString(R.string.contact_help_online);
            }

            txtContact.setText(temp);
            txtContactPhoneEmail.setText(tempPhoneEmail);

        }catch (Exception e){
            e.printStackTrace();
            Log.e("LogError","Settings callBackChangeLang");
        }
    }

    public static void RemoveFragment() {
        try {
            FragmentManager fm = context.getSupportFragmentManager();
            // The fragment is found by its container id; when none is there, no removal happens
            // and the Main calls are skipped.
            Fragment f = fm.findFragmentById(R.id.fragment_settings);
            if (f != null) {
                fm.beginTransaction().remove(f).commit();
                Main.closeVideo = false;
                Main.callCloseAndMin.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Fragment Settings RemoveFragment");
        }
    }



    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach, so onCreateView and the static methods can read resources
        // through context.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
