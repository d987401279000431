package com.quaberen.agmegm.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quaberen.agmegm.Activity.CallingActivity;
import com.quaberen.agmegm.Activity.InqueryFromActivity;
import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Activity.PlayVideo.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.WebService;

public class Main extends AppCompatActivity implements MediaPlayer.OnErrorListener, View.OnTouchListener {
    public static String meeting;
    public static String account;
    public static String Lang;
    public static String account_call_id;
    public static boolean bComfirmCall;
    public static Context context;

    public static void AlertEndedVideoCall() {
        CallingActivity.bEndCall = false;
        final Dialog dDialog = new Dialog(context, R.style.CustomAlertDialog);
        if (dDialog.isShowing()) dDialog.dismiss();
        dDialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_alert_dialog, null);
        LinearLayout layout = convertView.findViewById(R.id.li_normal);
        layout.setVisibility(View.VISIBLE);
        LinearLayout layout_button = convertView.findViewById(R.id.li_ok);
        layout_button.setVisibility(View.VISIBLE);
        LinearLayout layout_2button = convertView.findViewById(R.id.li_yas_no);
        layout_2button.setVisibility(View.GONE);
        LinearLayout layout_remark = convertView.findViewById(R.id.li_remak);

        ImageView imgAlert = convertView.findViewById(R.id.imgAlert);
        TextView txtTitleAlert = convertView.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = convertView.findViewById(R.id.txtDetail);
        TextView txtRef = convertView.findViewById(R.id.txtRef);
        TextView txtRemark = convertView.findViewById(R.id.txtRemark);

        Button btn_confirm = convertView.findViewById(R.id.btn_confirm_date);
        Button btn_back = convertView.findViewById(R.id.btn_back_date);
        Button btn_ok = convertView.findViewById(R.id.btn_ok);
        layout_remark.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);

        imgAlert.setImageResource(R.drawable.call_mic);
        String Close_ = "OK";
        String mess = "End of conversation throug VDO call.";
        if (Login.Lang.equals("TH")) {
            Close_ = "ตกลง";
            mess = "จบการสนทนาผ่านวิดีโอคอล";
        }
        txtTitleAlert.setText(mess);


        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);

        btn_ok.setText(Close_);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dDialog.dismiss();
                Login.Status_Request_Call = "E";
                Log.e("LogError", "AlertEndedVideoCall->Close");
            }
        });
        dDialog.setContentView(convertView);
        dDialog.show();
        Log.e("LogError", "AlertEndedVideoCall->Show");
    }


    public static void AlertComfirmVideoCall(final String roomID) {

        if ((Activity) YoutubeVideoPlayActivity.context != null && YoutubeVideoPlayActivity.youTubePlayerView != null) {
            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((Activity) YoutubeVideoPlayActivity.context).finish();

                }
            }, 0);
        }

        if ((Activity) VideoViewPlayActivity.context != null && VideoViewPlayActivity.videoView != null) {
            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((Activity) VideoViewPlayActivity.context).finish();

                }
            }, 0);

        }

        if ((Activity) InqueryFromActivity.context != null) {
            Handler handler5 = new Handler();
            handler5.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((Activity) InqueryFromActivity.context).finish();

                }
            }, 0);

        }

        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        dialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_alert_dialog, null);
        LinearLayout layout = convertView.findViewById(R.id.li_normal);
        ImageView imgAlert = convertView.findViewById(R.id.imgAlert);
        TextView txtTitleAlert = convertView.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = convertView.findViewById(R.id.txtDetail);
        TextView txtRef = convertView.findViewById(R.id.txtRef);
        TextView txtRemark = convertView.findViewById(R.id.txtRemark);
        Button btn_confirm = convertView.findViewById(R.id.btn_confirm_date);
        Button btn_back = convertView.findViewById(R.id.btn_back_date);
        LinearLayout layout_remark = convertView.findViewById(R.id.li_remak);
        layout_remark.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);

        imgAlert.setImageResource(R.drawable.call_mic);
        String mess = "Do you want to answering call of offial to confirm the joining with a meeting through VDO call?";
        if (Login.Lang.equals("TH"))
            mess = "คุณต้องการรับสายเจ้าหน้าที่ \nเพื่อยืนยันการเข้าร่วมการประชุมผ่านวิดีโอคอลหรือไม่";

        txtTitleAlert.setText(mess);

        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("streaming_id", roomID);

                intent.putExtra("account_call_id", account_call_id);
                context.startActivity(intent);
                String fnCode = "42040";

                WebService sv = new WebService();
                String result = sv.getWebService(context, fnCode, account_call_id + "|" + roomID);

                Log.e("LogError", result);
                bComfirmCall=false;

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bComfirmCall=false;
                dialog.dismiss();

                String fnCode = "42037";
                String msg = "app" + "|" + Login.meeting + "|" + account_call_id + "|" + roomID + "|" + "D";
                WebService sv = new WebService();
                String result = sv.getWebService(context, fnCode, msg);

                String[] array = result.split("\\|");
                if (array.length > 0) {
                    String app = array[0];
                    if (app.equals("1")) {

                    }
                }


            }
        });
        layout.setVisibility(View.VISIBLE);
        dialog.setContentView(convertView);
        dialog.show();

    }

    private void AlertRequestVideoCall() {
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        if (dialog.isShowing()) dialog.dismiss();
        dialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.custom_alert_dialog, null);
        LinearLayout layout = convertView.findViewById(R.id.li_normal);
        ImageView imgAlert = convertView.findViewById(R.id.imgAlert);
        TextView txtTitleAlert = convertView.findViewById(R.id.txtTitleAlert);
        TextView txtDetail = convertView.findViewById(R.id.txtDetail);
        TextView txtRef = convertView.findViewById(R.id.txtRef);
        TextView txtRemark = convertView.findViewById(R.id.txtRemark);

        TextView txtRemarkCall = convertView.findViewById(R.id.txtRemarkCall);
        Button btn_confirm = convertView.findViewById(R.id.btn_confirm_date);
        Button btn_back = convertView.findViewById(R.id.btn_back_date);
        LinearLayout layout_remark = convertView.findViewById(R.id.li_remak);
        LinearLayout layout_edit = convertView.findViewById(R.id.layout_edit);
        EditText edittext_ark = convertView.findViewById(R.id.edittext_ark);


        String mess = "";

        if (Login.Config_type_meeting.equals("4")) {

            if (Login.Lang.equals("TH")) {
                mess = "* สมาชิกต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อมในการเปิดกล้องและไมโครโฟน สําหรับการซักถามหรือแสดงความเห็น ซึ่งการ สนทนาจะถูกบันทึกไว้ทั้งหมด และหากสมาชิกแสดงพฤติกรรมไม่เหมาะสมเจ้าหน้าที่สามารถตัดการสนทนาได้ทันที";
            } else {
                mess = "* member shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";

            }
        } else if (Login.Config_type_meeting.equals("3")) {

            if (Login.Lang.equals("TH")) {
                mess = "เจ้าของร่วมต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อมในการเปิดกล้องและไมโครโฟน สําหรับการซักถามหรือแสดงความเห็น ซึ่งการ สนทนาจะถูกบันทึกไว้ทั้งหมด และหากเจ้าของร่วมแสดงพฤติกรรมไม่เหมาะสมเจ้าหน้าที่สามารถตัดการสนทนาได้ทันที";
            } else {
                mess = "The shareholders shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";

            }
        } else {

            if (Login.Lang.equals("TH")) {
                mess = "ผู้ถือหุ้นต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อมในการเปิดกล้องและไมโครโฟน สําหรับการซักถามหรือแสดงความเห็น ซึ่งการ สนทนาจะถูกบันทึกไว้ทั้งหมด และหากผู้ถือหุ้นแสดงพฤติกรรมไม่เหมาะสมเจ้าหน้าที่สามารถตัดการสนทนาได้ทันที";
            } else {
                mess = "The shareholders shall get permission from officer(s) and shall be ready to turn on camera and microphone for inquiries made or opinions shared. All conservations would be recorded and once sharholders misbehave, officers are allowed to cut-off such conversation immediately.";

            }
        }


        txtRemarkCall.setText(mess);

        if (Login.Lang.equals("TH")) {
            edittext_ark.setHint("โปรดระบุคำถาม");
        } else {
            edittext_ark.setHint("Please specify question(s).");
        }
        layout_edit.setVisibility(View.VISIBLE);

        layout_remark.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);
        txtRef.setVisibility(View.GONE);
        imgAlert.setImageResource(R.drawable.call_mic);


        String mess6 = "You woud ike to raise question(s) or express opinion(s).";
        if (Login.Lang.equals("TH")) {
            mess6 = "ท่านต้องการซักถามหรือแสดงความคิดเห็น ";
            if (!Login.Open_Agenda_Name_Call_Carrent.equals("")) {
                mess6 = "ท่านต้องการซักถามหรือแสดงความคิดเห็น  ในหัวข้อ " + Login.Open_Agenda_Name_Call_Carrent;
            }
        } else {
            if (!Login.Open_Agenda_Name_Call_Carrent.equals(""))
                mess6 = "You woud ike to raise question(s) or express opinion(s). in topic " + Login.Open_Agenda_Name_Call_Carrent;

        }
        txtTitleAlert.setText(mess6);


        txtDetail.setText("");
        txtDetail.setVisibility(View.GONE);

        String Yes = "Comfirm";
        String No = "Cancel";

        if (Login.Lang.equals("TH")) {
            Yes = "ยืนยัน";
            No = "ยกเลิก";
        }
        btn_confirm.setText(Yes);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText edittext_ark = dialog.findViewById(R.id.edittext_ark);
                edittext_ark.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean handled = false;

                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // hide the keyboard on enter
                            handled = true;

                            Main.hideSoftKeyboard((Activity) Main.this);

                        }
                        return handled;
                    }
                });
                String ark = edittext_ark.getText().toString();
                if (ark.equals("")) {
                    layout_edit.setSelected(true);
                } else {
                    dialog.dismiss();
                    AlertWailingVideoCall("");
                    layout_edit.setSelected(false);
                    Log.e("LogError", ark);
                    String fnCode = "42033";
                    WebService sv = new WebService();
                    String result = sv.getWebService(Main.context, fnCode, Login.meeting + "|" + Login.account + "|" + ark + "|" + Login.Proxy_id + "|"+Login.Open_Agenda_id_Call_Carrent);

                    String[] array = result.split("\\|");
                    if (array.length > 2) {
                        Login.Status_Request_Call = array[2];
                    }else{
                        Login.Status_Request_Call = "";
                    }
                    Log.e("LogError", result);

                }

            }
        });
        btn_back.setText(No);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        layout.setVisibility(View.VISIBLE);
        dialog.setContentView(convertView);
        dialog.show();

    }

}
