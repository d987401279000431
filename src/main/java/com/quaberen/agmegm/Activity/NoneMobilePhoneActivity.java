/*
 * Displays the activity_none_phone layout and has no logic beyond inflating it.
 */
package com.quaberen.agmegm.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.R;

public class NoneMobilePhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none_phone);
    }
}
