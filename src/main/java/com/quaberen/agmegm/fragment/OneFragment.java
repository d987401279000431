/*
 * Shows meeting details in four TextViews kept in static fields, so the static methods can update
 * them without an instance. onCreateView hides the keyboard, binds the views and calls
 * getValueVideo. That method copies Login.detailMeeting into Main.detailLive and passes the
 * formatted fields to SetupDataVideo.
 */
package com.quaberen.agmegm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.Deprecation;

public class OneFragment extends Fragment {

    /**
     * These hold the views from the most recent onCreateView. A call made before any view exists
     * throws inside the try blocks and is only logged.
     */
    static TextView txt_d1, txt_d2, txt_d3, txt_d4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detailvideo, container, false);
        Main.hideSoftKeyboard(getActivity());
        txt_d1 = (TextView) rootView.findViewById(R.id.txt_d1);
        txt_d2 = (TextView) rootView.findViewById(R.id.txt_d2);
        txt_d3 = (TextView) rootView.findViewById(R.id.txt_d3);
        txt_d4 = (TextView) rootView.findViewById(R.id.txt_d4);

        getValueVideo();
        return rootView;
    }

    public static void getValueVideo() {
        try {
            Main.detailLive = Login.detailMeeting;
            String str = "";
            // The English name is appended in brackets only when it is not empty. For example,
            // Thai "A" and English "B" give "A ( B ) ". A null English name throws, and the error
            // is logged.
            if (!Main.detailLive.getMeeting_name_en().equals("")) {
                str = " ( " + Main.detailLive.getMeeting_name_en() + " ) ";
            }
            // The status passed here is always "L", so this path always shows location and live
            // status.
            SetupDataVideo(Main.detailLive.getMeeting_name_th() + str, Main.detailLive.getMeeting_location(), Main.detailLive.getMeeting_datetime(), Main.detailLive.getMeeting_status(), "L");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "getValueVideo : " + ex.getMessage());
        }
    }

    public static void SetupDataVideo(String d1, String d2, String d3, String d4, String status) {
        try {
            // Without "L", only the first three views are set, and txt_d4 keeps whatever it showed
            // before.
            if (!status.equals("L")) {

                // The label replaces [V] inside a bold black span. The value is appended after the
                // closing tags, so it is not bold and is itself read as HTML.
                txt_d1.setText(Deprecation.fromHtml("<font color='#000000'><b>[V]</b></font>".replace("[V]", "ชื่อเรื่อง : ") + d1));
                txt_d2.setText(Deprecation.fromHtml("<font color='#000000'><b>[V]</b></font>".replace("[V]", "รายละเอียด : ") + d2));
                txt_d3.setText(Deprecation.fromHtml("<font color='#000000'><b>[V]</b></font>".replace("[V]", "เวลา : ") + d3));
            } else {
                txt_d3.setVisibility(View.VISIBLE);
                txt_d4.setVisibility(View.VISIBLE);
                txt_d1.setText(Deprecation.fromHtml("<font color='#000000'><b>[V]</b></font>".replace("[V]", "การประชุม : ") + d1));
                txt_d2.setText(Deprecation.fromHtml("<font color='#000000'><b>[V]</b></font>".replace("[V]", "สถานที่ : ") + d2));
                txt_d3.setText(Deprecation.fromHtml("<font color='#000000'><b>[V]</b></font>".replace("[V]", "เวลา : ") + d3));

                // Only "Y" gives the green message. Any other value gives the red one, and a null
                // d4 throws and is logged.
                if (d4.equals("Y")) {
                    txt_d4.setText(Deprecation.fromHtml("<font color='#19c203'>[V]</font>".replace("[V]", "กำลังถ่ายทอดสด")));
                } else {
                    txt_d4.setText(Deprecation.fromHtml("<font color='#ff0000'>[V]</font>".replace("[V]", "ยังไม่มีการถ่ายทอดสด")));
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "SetupDataVideo");
        }
    }

}
