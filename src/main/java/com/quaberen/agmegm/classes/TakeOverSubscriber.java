/*
 * Receives Redis pub/sub messages through Jedis, and its protected helpers turn JSON payloads into
 * screen actions on a given Activity: takeover and account-update dialogs, end-meeting dialogs,
 * and restarting a screen after a registration notification. Each helper parses with Gson and
 * compares ids in the message with its arguments or GlobalData. Dialogs and navigation are posted
 * with runOnUiThread, while BroadcastAction broadcasts go out from the calling thread.
 */
package com.quaberen.agmegm.classes;

import android.app.Activity;
import android.content.Intent;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.quaberen.agmegm.Dialog.EndMeetingDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.JedisPubSub;

public class TakeOverSubscriber extends JedisPubSub {
    public JedisPubSub onMessageCallback = null;

    public TakeOverSubscriber() {
        super();
    }

    public void setOnMessageCallback(JedisPubSub callback) {
        this.onMessageCallback = callback;
    }

    @Override
    public void onMessage(String channel, String message) {

        // Only defers to JedisPubSub; nothing here routes messages to the helpers below, so
        // callers or subclasses must do that.
        super.onMessage(channel, message);
    }

    /**
     * message must be a JSON array whose first element is a JSON object, e.g.
     * [{"mode":"takeover",...}]; mode picks the takeover, account_update or endmeeting branch, and
     * any other mode does nothing. Only JSONException is caught.
     */
    protected void takeOver(Activity activity, String message, String user_uuid, String meeting_id) {

        Gson g = new Gson();
        try {
            JSONArray msgArray = new JSONArray(message);

            String msg = msgArray.getString(0);
            // Going through JSONObject makes a non-object element throw JSONException, caught
            // below, before Gson reads it.
            JSONObject obj = new JSONObject(msg);

            msg = obj.toString();
            TakeOver takeOver = g.fromJson(msg, TakeOver.class);

            boolean canTakeOver = TakeOverDialog.isTakeOver(activity, takeOver);
            // TakeOver starts mode as an empty string, so a message without mode matches no
            // branch, although isTakeOver above has already run.
            if(takeOver.mode.equals("takeover") && canTakeOver) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        activity.getWindow().getDecorView().setEnabled(false);
                        TakeOverDialog dialog = new TakeOverDialog(activity, user_uuid, meeting_id);
                        dialog.show();
                    });
                }
                // Sent from the calling thread even when activity is null and no dialog is shown.
                BroadcastAction.sendAction(GlobalData.mContext, "takeover");

            } else if(takeOver.mode.equals("account_update")) {

                // can turns true only if meeting_id equals GlobalData.MeetingID and then either
                // meeting_observer_id equals a non-empty GlobalData.meeting_observer_id or
                // account_id equals GlobalData.AccountID; e.g. same meeting, empty global observer
                // id and equal account ids gives true, while another meeting_id gives false
                // whatever else matches.
                boolean can = false;

                String globalMeetingID = GlobalData.MeetingID;
                String globalAccountID = GlobalData.AccountID;
                String globalMeetingObs = GlobalData.meeting_observer_id;
                String message_takeover = "ข้อมูลของ account นี้มีการเปลี่ยนแปลง เข้าใช้งานใหม่อีกครั้ง";

                if (Language.currentLanguage == Language.Languages.EN) {
                    message_takeover = "The information of this account has changed. Login again";
                }

                if (takeOver.meeting_id.equals(globalMeetingID)) {
                    if( (!Strings.isNullOrEmpty(globalMeetingObs) && takeOver.meeting_observer_id.equals(globalMeetingObs) )
                    )
                        can = true;
                    else if (takeOver.account_id.equals(globalAccountID))
                        can = true;
                }

                if (can) {

                    if (activity != null) {
                        // Copied to an effectively final local because the lambda cannot capture
                        // message_takeover, which may be reassigned above.
                        String finalMessage_takeover = message_takeover;
                        activity.runOnUiThread(() -> {
                            activity.getWindow().getDecorView().setEnabled(false);
                            TakeOverDialog dialog = new TakeOverDialog(activity, user_uuid, meeting_id, finalMessage_takeover, false);
                            dialog.show();
                        });
                    }


                    // set data broadcast
                    Intent intent = new Intent("account_update");
                    intent.putExtra("message", message_takeover);
                    BroadcastAction.sendAction(GlobalData.mContext, intent);
                }
            } else if (takeOver.mode.equals("endmeeting")) {
                JSONArray msgArrayEndMeeting = new JSONArray(message);
                String msgEndMeeting = msgArrayEndMeeting.getString(0);
                JSONObject objEndMeeting = new JSONObject(msgEndMeeting);
                msgEndMeeting = objEndMeeting.toString();
                EndMeeting endMeeting = g.fromJson(msgEndMeeting, EndMeeting.class);

                // Checked against the meeting_id argument, not GlobalData as in account_update; an
                // end for another meeting is ignored.
                if (endMeeting.meeting_id.equals(meeting_id)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            activity.getWindow().getDecorView().setEnabled(false);
                            EndMeetingDialog dialog = new EndMeetingDialog(activity, meeting_id, endMeeting, true);
                            dialog.show();
                        });
                    }
                }
            }


        } catch (JSONException e) {
            // Malformed JSON is only printed; every parse comes before any dialog or broadcast, so
            // none is triggered.
            e.printStackTrace();
        }

    }

    /**
     * Unlike takeOver, message is a bare JSON object read straight by Gson, and its parse errors
     * are not caught here. Acts only for noti_type "1" or "10" with a matching account_id; e.g.
     * noti_type "10" for another account does nothing.
     */
    protected void statusRegisterNoti(Activity activity, String message, String account_id, String meeting_id) {
        Gson g = new Gson();
        StatusRegisterNoti statusRegisterNoti = g.fromJson(message, StatusRegisterNoti.class);

        if ((statusRegisterNoti.noti_type.equals("1") || statusRegisterNoti.noti_type.equals("10"))
                && statusRegisterNoti.account_id.equals(account_id)) {

            // The qualified name means the VerifyStatus Activity, not the VerifyStatus model in
            // this package.
            if (activity instanceof com.quaberen.agmegm.VerifyStatus) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        GlobalData.refreshFromService = true;
                        activity.startActivity(new Intent(activity, com.quaberen.agmegm.VerifyStatus.class));
                        activity.finish();
                    });
                }
            } else if (activity instanceof ProxyListActivity) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        GlobalData.refreshFromService = true;
                        activity.finish();
                        Intent i = new Intent(activity, ProxyListActivity.class);
                        // Only this branch adds FLAG_ACTIVITY_NEW_TASK when restarting.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    });
                }
            }
        }
    }

    /**
     * Also takes a bare JSON object and shows the dialog whenever mode is "endmeeting"; the
     * meeting_id argument is passed to EndMeetingDialog but never compared with the message.
     */
    protected void endMeeting(Activity activity, String message, String meeting_id) {
        Gson g = new Gson();
        try {

            JSONObject obj = new JSONObject(message);

            message = obj.toString();
            EndMeeting endMeeting = g.fromJson(message, EndMeeting.class);
            if (endMeeting.mode.equals("endmeeting")) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        activity.getWindow().getDecorView().setEnabled(false);
                        EndMeetingDialog dialog = new EndMeetingDialog(activity, meeting_id, endMeeting, true);
                        dialog.show();
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
