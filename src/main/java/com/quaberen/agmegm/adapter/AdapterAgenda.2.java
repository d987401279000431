package com.quaberen.agmegm.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AdapterAgenda extends ArrayAdapter {
    /**
     * Shared by every instance. It must be set before a Holder is built or checkVoteOpen runs,
     * since both create views and dialogs from it.
     */
    public static Context context;

    private void checkVoteOpen(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(Login.Lang.equals("TH")){
            builder.setTitle("แจ้งเตือน");
            builder.setMessage("ระบบโหวตออนไลน์ ยังไม่เปิดในขณะนี้");
        }else{
            builder.setTitle("Alert");
            builder.setMessage("Online voting is not open at this time.");
        }

        builder.setIcon(R.drawable.about_me);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list contents change.
        return position;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns an HTML fragment with <br/> breaks. For example,
     * "2024-03-07 09:05:00" gives date 7, year 2567 and time "9.05". The month name follows the
     * device locale, not Login.Lang.
     */
    public static String dateToText(String strDate){
        SimpleDateFormat formatter;
        Calendar calDate = Calendar.getInstance();

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // If parsing fails, the error is only printed and calDate keeps the current time, so
            // the text shows "now" rather than failing.
            calDate.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String monthName  = (String)calDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        // Buddhist era year
        String year       = String.valueOf(Integer.valueOf(calDate.get(Calendar.YEAR))+543);
        String hour       = String.valueOf(calDate.get(Calendar.HOUR_OF_DAY));

        String min        = String.valueOf(calDate.get(Calendar.MINUTE));

        String date       = String.valueOf(calDate.get(Calendar.DATE));

        // Only minutes are zero-padded (5 becomes "05"). Hours stay unpadded, so 9 o'clock reads
        // "9".
        if(Integer.valueOf(min) <10){
            min="0"+min;
        }

        String return_text = "<br/>"
                + " ตั้งแต่ " + date + " "  + monthName +" "+ year
                + " <br/>เวลา " + hour +"."+min+" เป็นต้นไป";
        return return_text;
    }

    /**
     * Acts only when the user has no registration: status is "N" or empty and both register fields
     * are empty. Otherwise it does nothing.
     */
    private void CheckRegisterAgenda(){
        if((Login.status_register.equals("N") || Login.status_register.equals("")) &&
                Login.register.equals("") &&
                Login.register_timestamp.equals("")){
            // The register popup needs both the registration window flag "Y" and status "N". An
            // empty status falls through to the time popup or the list reload.
            if(Login.Time_register_status.equals("Y") && Login.status_register.equals("N")){

                Main.PopUPRegister(context);
                Main.CheckPopUPJoinMeeting=true;

            }else{
                if(!Login.strDateTimeValue.equals("")){
                    Main.PopUPTimeRegister(Main.context);
                }else{
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Agenda.getListAgenda();
                        }
                    });

                }
            }
        }
    }
    private class Holder{
        TextView agenda_sub_name;
        TextView agenda_sub_vote_result;
        Button img_status_open_vote;
        ImageView img_sub_vote;
        ImageView img_vote;
        LinearLayout ln_group_sub_agenda;
        LinearLayout ln_group_txt_vote;
        LinearLayout ln_group_vote;
        LinearLayout ln_main_sub_vote;
        LinearLayout ln_main_vote;
        LinearLayout ln_report;
        LinearLayout ln_status_vote;
        LinearLayout ln_sub_group_txt_vote;
        LinearLayout ln_sub_group_vote;
        TextView main_score_shareholder;
        TextView main_total;
        TextView main_total_shareholder;
        TextView main_vote;
        RelativeLayout rl_group_img;
        RelativeLayout rl_sub_group_img;
        TextView sub_score_shareholder;
        TextView sub_total;
        TextView sub_total_proxy;
        TextView sub_total_shareholder;
        TextView sub_vote;
        TextView txt_sub_total;
        TextView txt_total;
        LinearLayout ln_header,ln_txt_header,li;
        TextView meeting_name;
        TextView venue;
        TextView sum_share;
        TextView sum_votes;
        LinearLayout ln_details;
        LinearLayout ln_group_agenda;
        TextView agenda_name;
        TextView vote_result;
        LinearLayout ln_agenda_name;
        LinearLayout form_report;
        LinearLayout ln_report_agenda;
        LinearLayout ln_online;
        TextView status_vote_online;
        /**
         * Only ln_header and ln_details come from the row layout. The other views are built in
         * code from the static context.
         */
        private Holder(View view) {
            ln_header = (LinearLayout) view.findViewById(R.id.ln_header);
            ln_txt_header = new LinearLayout(context);
            ln_txt_header.setOrientation(LinearLayout.VERTICAL);
            li = new LinearLayout(context);
            meeting_name = new TextView(context);
            venue = new TextView(context);
            sum_share = new TextView(context);
            sum_votes = new TextView(context);

            ln_details = (LinearLayout) view.findViewById(R.id.ln_details);

            ln_group_agenda = new LinearLayout(context);
            ln_online = new LinearLayout(context);
            agenda_name = new TextView(context);
            status_vote_online = new TextView(context);
            vote_result = new TextView(context);
            ln_agenda_name = new LinearLayout(context);
            form_report = new LinearLayout(context);
            ln_report_agenda = new LinearLayout(context);
        }


    }
    public static void CloseVoteOnline(Context context, String msg){
        try{
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_popup_status);
            // Not cancelable, so the OK button is the only way to close it.
            dialog.setCancelable(false);
            dialog.setTitle("Close Vote");
            ImageView img = (ImageView)dialog.findViewById(R.id.imgStatusVerify);
            img.setImageResource(R.drawable.img_warning);
            img.setVisibility(View.GONE);
            TextView txtMessages = (TextView)dialog.findViewById(R.id.txtStatusVerify);
            txtMessages.setText(msg);

            Button btnOK = (Button)dialog.findViewById(R.id.btnStatusOK);
            // Any language other than "EN" gets the Thai label. checkVoteOpen instead treats
            // anything other than "TH" as English.
            if(Login.Lang.equals("EN")){
                btnOK.setText("OK");
            }else{
                btnOK.setText("ตกลง");
            }
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public RadioButton createRadioButton(Context mContext,String text){
        android.widget.RadioButton rbtn = new android.widget.RadioButton(mContext);

        rbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rbtn.setText(text);
        // Size is in sp.
        rbtn.setTextSize(14);
        return rbtn;
    }

}
