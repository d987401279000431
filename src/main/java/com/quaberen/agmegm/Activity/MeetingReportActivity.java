/*
 * Shows attendance reports under a colored toolbar with two tab buttons that swap
 * Fragment_Before_Meeting or Fragment_All_Meeting into fragment_container. onCreate sets the title
 * and button labels by Login.Lang and fetches the report configuration into Main.Config_Report
 * before wiring the buttons. It then clicks the first button so the before-meeting view shows on
 * open.
 */
package com.quaberen.agmegm.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.meeting_report.Fragment_All_Meeting;
import com.quaberen.agmegm.fragment.meeting_report.Fragment_Before_Meeting;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

public class MeetingReportActivity extends AppCompatActivity {

    Button btn_before_meeting, btn_all_meeting;
    LinearLayout tabButton;
    /**
     * Static reference to the newest instance, set in onCreate.
     */
    public static Context context;
    public static int SizeScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_report);

        context = this;
        btn_before_meeting = (Button) findViewById(R.id.btn_before_meeting);
        btn_all_meeting = (Button) findViewById(R.id.btn_all_meeting);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar4);
        setSupportActionBar(tb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Only "EN" and "TH" set a title; any other language keeps the toolbar's default
            // title.
            if(Login.Lang.equals("EN")) {
                getSupportActionBar().setTitle("Attendance Reports");
            } else if(Login.Lang.equals("TH")) {
                getSupportActionBar().setTitle("รายงานผู้เข้าร่วมประชุม");
            }
        }

        tb.setBackgroundColor(Color.parseColor(Login.color));
        tb.setNavigationIcon(R.drawable.icon_arrow_back_white);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String btn_before = "";
        String btn_all_meeting_text = "";
        // Unlike the title, every language other than "TH" gets the English labels here.
        if (Login.Lang.equals("TH")) {
            btn_before = "ผู้ที่เข้าร่วมประชุม\n(เริ่มประชุม)";
            btn_all_meeting_text = "ผู้ที่เข้าร่วมประชุม\n(ทั้งหมด)";
        } else {
            btn_before = "Attendees (Start the meeting)";
            btn_all_meeting_text = "Attendees (All)";
        }

        // Runs before the tab buttons are wired and clicked, so the configuration is requested
        // before the first fragment is created.
        getConfig_Report();
        btn_before_meeting.setText(btn_before);
        btn_all_meeting.setText(btn_all_meeting_text);

        btn_before_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button marks itself selected and clears the other, then replaces the
                // container's content; every click builds a new fragment.
                btn_all_meeting.setSelected(false);
                btn_before_meeting.setSelected(true);

                Fragment_Before_Meeting fragment = new Fragment_Before_Meeting();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });
        btn_all_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_all_meeting.setSelected(true);
                btn_before_meeting.setSelected(false);

                Fragment_All_Meeting fragment = new Fragment_All_Meeting();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        // Fires the listener above so the before-meeting tab is selected and its fragment shown
        // when the screen opens.
        btn_before_meeting.performClick();
    }

    /**
     * Passes "40134" and the trimmed meeting id to WebService and stores the result in
     * Main.Config_Report; on any exception the trace is printed and the previous value stays.
     */
    private void getConfig_Report() {
        try {
            Main.Config_Report = new WebService().getWebService(this,"40134",Login.meeting.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
