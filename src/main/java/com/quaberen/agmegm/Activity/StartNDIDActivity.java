package com.quaberen.agmegm.Activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.CallDialog;

public class StartNDIDActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startndidactivity);


        Toolbar appBar = findViewById(R.id.toolbar3);

        ColorStateList tintList = ColorStateList.valueOf(getResources().getColor(R.color.white));
        Drawable upDrawable = DrawableCompat.wrap(getDrawable(R.drawable.icon_arrow_back_white));
        DrawableCompat.setTintList(upDrawable,tintList);
        appBar.setNavigationIcon(upDrawable);

        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0f);

        TextView txtLogout = findViewById(R.id.txtLogout);
        txtLogout.setText(Login.Lang.equals("TH") ? "ออกจากระบบ" : "Logout");
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallDialog.Logout(StartNDIDActivity.this);
            }
        });

        Button btAccept = findViewById(R.id.btAccept);
        btAccept.setText(Login.Lang.equals("TH") ? "ถัดไป" : "Next");
        btAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StartNDIDActivity.this,TermsAndConditionNdidActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
