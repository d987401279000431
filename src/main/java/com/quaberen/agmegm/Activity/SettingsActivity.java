package com.quaberen.agmegm.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterSettings;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsActivity extends AppCompatActivity {

    public static TextView txtContact;
    public static TextView txtContactPhoneEmail;

    public static int SizeScreen;
    public static  ListView list_settings;
    static Toolbar toolbar;

    private ArrayList<String> list = new ArrayList<>();
    String[] temp_settings_en = {"Language (English)","Logout"};
    String[] temp_settings_th = {"ภาษา (ไทย)","ออกจากระบบ"};

    public static Button save_lang;
    public static String lang = "EN";
    public  static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);
        try{

            context = this;
            Main.bReloadAgenda = false;
            save_lang = (Button) findViewById(R.id.savelang);
            toolbar =  findViewById(R.id.toolbar);
            this.toolbar.setBackgroundColor(Color.parseColor(Main.color));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(Login.Lang.equals("EN")){
                getSupportActionBar().setTitle(getResources().getString(R.string.settings));
            }else if(Login.Lang.equals("TH")){
                getSupportActionBar().setTitle(getResources().getString(R.string.setting_th));
            }
            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (Login.Lang.equals("TH")){
                Collections.addAll(list, temp_settings_th);
            }else if (Login.Lang.equals("EN")){
                Collections.addAll(list, temp_settings_en);
            }

            list_settings = (ListView) findViewById(R.id.list_settings);
            list_settings.setAdapter(new AdapterSettings(this, list));

            // Updates the title for the current language and stores the choice
            save_lang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(Login.Lang.equals("TH")){
                            toolbar.setTitle(getResources().getString(R.string.setting_th));
                        }else if(Login.Lang.equals("EN")){
                            toolbar.setTitle(getResources().getString(R.string.settings));
                        }

                        SharedPreferences sharedPreferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Lang", Login.Lang);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            txtContact = (TextView) findViewById(R.id.txtContactBottom);
            txtContactPhoneEmail = (TextView) findViewById(R.id.txtContactPhoneEmail);

            String contactText = context.getResources().getString(R.string.contact1_en);
            String contactText_online = getResources().getString(R.string.contact_help_online_en);

            if(Login.Lang.equals("TH")){
                contactText = getResources().getString(R.string.contact1);
                contactText_online = getResources().getString(R.string.contact_help_online);
            }

            txtContact.setText(contactText);
            txtContactPhoneEmail.setText(contactText_online);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "Setting");
        }
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
            save_lang = null;
            toolbar = null;
            list_settings = null;
            txtContact = null;
            txtContactPhoneEmail = null;
        }
        super.onDestroy();
    }

    public static void callBackChangeLang(String lang){
        try {
            Login.Lang = lang;
            save_lang.performClick();

            String contactText = context.getResources().getString(R.string.contact1_en);
            String contactText_online = context.getResources().getString(R.string.contact_help_online_en);

            if(Login.Lang.equals("TH")){
                contactText = context.getResources().getString(R.string.contact1);
                contactText_online = context.getResources().getString(R.string.contact_help_online);
            }


            txtContact.setText(contactText);
            txtContactPhoneEmail.setText(contactText_online);


        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "Settings callBackChangeLang");
        }
    }
}
