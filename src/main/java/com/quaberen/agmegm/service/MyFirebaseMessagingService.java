/*
 * Receives Firebase Cloud Messaging pushes and acts only on data messages that arrive while the
 * user is logged in, choosing a branch by the noti_type data value. Most branches post a system
 * notification and then refresh whichever screen is showing, which they reach through
 * CurrentActivity, the static Main.mContext or VerifyStatus.mContext. Type 5 fetches the register
 * record from WebService and stores it in the AGM preferences before refreshing Main. Type 12
 * checks the video call status with the server and opens a receive, end or non-allow dialog.
 * createNotification posts each notification on one high-importance channel that setupChannels
 * registers first; getFirebaseMessagingToken is a separate static helper that caches the current
 * token in GlobalData.
 */
package com.quaberen.agmegm.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaberen.agmegm.Dialog.EndConversationDialog;
import com.quaberen.agmegm.Dialog.NonAllowCallDialog;
import com.quaberen.agmegm.Dialog.ReceiveCallDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.CallingActivity;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.QuestionActivity;
import com.quaberen.agmegm.Mainagm.agenda.AgendaFragment;
import com.quaberen.agmegm.Mainagm.proxy.ProxyFragment;
import com.quaberen.agmegm.MultiUser.ProxyListActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.VerifyStatus;
import com.quaberen.agmegm.classes.Register;
import com.quaberen.agmegm.classes.StatusVideoCall;
import com.quaberen.agmegm.utility.BroadcastAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id used both by setupChannels, which registers the channel, and by the builder in
     * createNotification, which posts to it, so the two must stay equal.
     */
    private static final String ADMIN_CHANNEL_ID = "admin_channel";

    /**
     * Only logs the refresh; this method does not update GlobalData.fcmToken.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        Log.e("newToken", "token refreshed");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // A push without data, or any push that arrives while GlobalData.isLogin is false, is
        // dropped without a notification.
        if (!remoteMessage.getData().isEmpty() && GlobalData.isLogin) {
            Map<String, String> data = remoteMessage.getData();
            String notiType = data.get("noti_type");
            // The login type is kept in the AGM preferences, as the login stored it.
            String loginType = getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("login_type", "");
            // requireNonNull makes a push without noti_type throw here instead of matching no
            // branch; types 1 and 10 share one branch that reloads the status screen in front.
            if (Objects.requireNonNull(notiType).equals("1") || notiType.equals("10")) {

                Activity activity = CurrentActivity.getInstance().getActivity();
                if (activity != null) {
                    if (activity instanceof VerifyStatus) {

                        // VerifyStatus is relaunched from its own static context:
                        // refreshFromService is raised before the new instance starts, so it is
                        // already set when that instance runs.
                        activity.runOnUiThread(() -> {
                            GlobalData.refreshFromService = true;
                            ((Activity) VerifyStatus.mContext).finish();
                            Intent intent = new Intent(VerifyStatus.mContext, VerifyStatus.class);
                            VerifyStatus.mContext.startActivity(intent);
                            ((Activity) VerifyStatus.mContext).finish();
                        });

                    } else if (activity instanceof ProxyListActivity) {

                        activity.runOnUiThread(() -> {
                            GlobalData.refreshFromService = true;

                            // The base context is taken before finish so the relaunch still has a
                            // context, and FLAG_ACTIVITY_NEW_TASK is needed because that context
                            // is not an Activity.
                            Context mContext = activity.getBaseContext();
                            activity.finish();
                            Intent intent = new Intent(mContext, ProxyListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            activity.finish();
                        });

                    } else if (activity instanceof Main) {
                        activity.runOnUiThread(() -> {
                            // Main is refreshed only when its profile tab is selected: the
                            // fragment's onResume is called directly to reload it, and
                            // REFRESH_STATUS is then broadcast for other listeners.
                            if (Main.selectMenuId == R.id.profile) {

                                ((Main) activity).profileFragment.onResume();

                                BroadcastAction.sendAction(getApplicationContext(), BroadcastAction.REFRESH_STATUS);

                            }
                        });
                    }
                }

                // These notifications carry no PendingIntent, so tapping one only dismisses it; a
                // push of this type with no notification payload throws here, after the screen
                // refresh has already been posted.
                createNotification(null, Objects.requireNonNull(remoteMessage.getNotification()));

            } else if (notiType.equals("3")) {

                // The stored registration status is read from the same AGM preferences as the
                // login type.
                SharedPreferences prefAGM = getSharedPreferences("AGM", Context.MODE_PRIVATE);
                String status = prefAGM.getString("status", "");

                // Type 3 is ignored for observe logins and for any status other than A or Y; an
                // unset status defaults to empty and fails both checks.
                if (!loginType.equals("observe") && (status.equals("A") || status.equals("Y"))) {

                    createNotification(null, Objects.requireNonNull(remoteMessage.getNotification()));

                    // The refresh has two gates: selectMenuId decides whether Main is refreshed at
                    // all, and the bottom navigation's selected item decides whether
                    // AgendaFragment's pull-to-refresh callback also runs.
                    if (Main.mContext != null && Main.selectMenuId == R.id.agenda) {

                        ((Activity) Main.mContext).runOnUiThread(() -> {
                            GlobalData.refreshFromService = true;
                            ((Main) Main.mContext).refreshMain();
                            if (((Main) Main.mContext).bottomNavigationView.getSelectedItemId() == R.id.agenda) {
                                ((AgendaFragment) ((Main) Main.mContext).agendaFragment).onRefreshListener.onRefresh();
                            }
                        });
                    }
                }
            } else if (notiType.equals("5")) {

                if (!loginType.equals("observe")) {

                    createNotification(null, Objects.requireNonNull(remoteMessage.getNotification()));

                    SharedPreferences prefAGM = getSharedPreferences("AGM", Context.MODE_PRIVATE);
                    // The editor is created now, but it is written only inside the async callback,
                    // after the server answers.
                    SharedPreferences.Editor editor = prefAGM.edit();

                    String meetingId = prefAGM.getString("meeting_id", "");
                    String companyId = prefAGM.getString("company_id", "");
                    String accountId = prefAGM.getString("account_id", "");
                    String registerId = prefAGM.getString("register_id", "");
                    String registerTypeMobileId = prefAGM.getString("register_type_mobile_id", "");

                    CompletableFuture<Register> objectFuture;
                    // Offline logins are checked by register id; every other login type is checked
                    // by account id and register type mobile id.
                    if (loginType.equals("offline")) {
                        objectFuture = WebService.checkOfflineRegister(companyId, meetingId, registerId);
                    } else {
                        objectFuture = WebService.checkRegisterJoinMeeting(companyId, meetingId, accountId, registerTypeMobileId);
                    }

                    // whenComplete can run off the main thread, so the handler moves the
                    // preference writes and UI work to the main looper; ex is not examined, only
                    // whether a Register came back.
                    objectFuture.whenComplete((object, ex) -> new Handler(Looper.getMainLooper()).post(() -> {

                        // The request failed, there is no register data to store
                        if (object == null) {
                            return;
                        }

                        editor.putString("meeting_date_time", object.meeting_date_time);
                        editor.putString("time_register_status", object.time_register_status);
                        editor.putString("time_pre_register", object.time_pre_register);
                        editor.putString("register_id", object.register_id);
                        editor.putString("status_register", object.status_register);
                        editor.putString("status_proxy_offline", object.status_proxy_offline);
                        editor.apply();

                        // The register id is copied into GlobalData as well as into the
                        // preferences, so both hold the server's latest value.
                        GlobalData.RegisterID = object.register_id;

                        if (Main.mContext != null) {
                            ((Activity) Main.mContext).runOnUiThread(() -> {

                                GlobalData.refreshFromService = true;

                                // firstMain is cleared before the refresh; on the proxy tab the
                                // ProxyFragment service is rerun instead of refreshMain, and any
                                // other tab gets no refresh.
                                Main.firstMain = false;

                                if (Main.selectMenuId == R.id.agenda) {
                                    ((Main) Main.mContext).refreshMain();
                                } else if (Main.selectMenuId == R.id.proxy) {
                                    if (ProxyFragment.service != null) {
                                        ProxyFragment.service.callBackgroundService();
                                    }
                                }
                            });
                        }
                    }));
                }

            } else if (notiType.equals("6")) {

                String desc = data.get("desc");

                // Type 6 notifies even observers; only the agenda refresh is limited to
                // non-observers who are on the agenda tab.
                createNotification(null, Objects.requireNonNull(remoteMessage.getNotification()));

                if (!loginType.equals("observe")) {
                    if (Main.mContext != null && Main.selectMenuId == R.id.agenda) {

                        ((Activity) Main.mContext).runOnUiThread(() -> {
                            GlobalData.refreshFromService = true;
                            ((Main) Main.mContext).refreshMain();

                            // checkRegister runs 2000 ms after refreshMain, through a handler
                            // bound to the UI thread that posted it.
                            new Handler().postDelayed(() -> ((Main) Main.mContext).checkRegister(), 2000);
                        });
                    }
                }

            } else if (notiType.equals("11")) {

                String desc = data.get("desc");
                String agendaId = data.get("agenda_id");

                createNotification(null, Objects.requireNonNull(remoteMessage.getNotification()));

                Activity activity = CurrentActivity.getInstance().getActivity();
                // Type 11 reloads the question web view only when QuestionActivity is in front.
                if (activity != null && activity instanceof QuestionActivity) {
                    activity.runOnUiThread(() -> {
                        ((QuestionActivity) activity).refreshWebView();
                    });
                }

            } else if (notiType.equals("12")) {
                createNotification(null, Objects.requireNonNull(remoteMessage.getNotification()));

                Activity activity = CurrentActivity.getInstance().getActivity();
                // Type 12 starts a call flow only when no CallingActivity is in front and
                // Main.claimCalling() returns true; the branches below clear Main.isCalling when a
                // call flow ends.
                if (!(activity instanceof CallingActivity) && Main.claimCalling()) {
                    SharedPreferences pref = GlobalData.mContext.getSharedPreferences("AGM", 0);

                    // observerId stays 0 for every login type except observe, which sends the
                    // meeting observer id from the observe preferences instead.
                    String observerId = "0";
                    if (loginType.equals("observe")) {
                        observerId = GlobalData.mContext.getSharedPreferences("observe", 0)
                                .getString("meeting_observer_id", "");
                    }

                    String meetingID = pref.getString("meeting_id", "");
                    String accID = pref.getString("account_id", "");
                    String proxyUserId = pref.getString("proxy_user_id", "");
                    // The agenda id of the current call is kept under open_agenda_id_call_current;
                    // the cancel, end and non-allow outcomes below remove it.
                    String agendaId = pref.getString("open_agenda_id_call_current", "");

                    // The result is cast to StatusVideoCall, so this listener has to receive that
                    // type.
                    WebService.getStatusVideoCall(meetingID, accID, proxyUserId, agendaId, observerId, new WebService.OnResultListener(result -> {
                        StatusVideoCall call = (StatusVideoCall) result;
                        GlobalData.refreshFromService = true;
                        // The front activity is looked up again in the callback because the screen
                        // may have changed while the request was out; if none is in front, the
                        // calling claim is released.
                        Activity activity1 = CurrentActivity.getInstance().getActivity();
                        if (activity1 != null) {
                            activity1.runOnUiThread(() -> {
                                // A opens the receive dialog, E the end-conversation dialog and D
                                // the non-allow dialog; any other status only clears
                                // Main.isCalling.
                                switch (call.status_call) {
                                    case "A":

                                        // The receive dialog appears 3000 ms after the status
                                        // arrives, on activity1 as captured before the delay.
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {

                                            ReceiveCallDialog dialog = new ReceiveCallDialog(activity1);
                                            dialog.setOnReceiveClickListener(v -> {

                                                // The call is accepted once, from the screen that
                                                // shows the dialog, after this second status check.
                                                DialogUtil.showLoading(activity1);
                                                // This second check uses the agenda id and observer
                                                // id from the first answer rather than the stored
                                                // ones, and isCalling is cleared before its result
                                                // is examined.
                                                WebService.getStatusVideoCall(meetingID, accID, proxyUserId, call.agenda_id, call.meeting_observer_id).whenComplete((object, ex) -> activity1.runOnUiThread(() -> {
                                                    DialogUtil.closeLoading();

                                                    Main.isCalling = false;
                                                    if (ex == null) {
                                                        if (object != null && object.status_call.equals("A")) {

                                                            // Without the call-center permissions, the status is
                                                            // kept in Main.statusVideo and the permission
                                                            // launcher is started; if no launcher is registered,
                                                            // nothing further happens.
                                                            if (Utility.permissionGranted(activity1, Main.callCenterPermission)) {
                                                                Main.receiveCall(call);
                                                            } else {
                                                                if (Main.receiveCallCenterPermission != null) {
                                                                    Main.statusVideo = call;
                                                                    Main.receiveCallCenterPermission.launch(Main.callCenterPermission);
                                                                }
                                                            }

                                                        } else {

                                                            // Any other answer, including a null one, is passed
                                                            // to Main.checkVideoCall.
                                                            Main.checkVideoCall(object);
                                                        }
                                                    } else {

                                                        // A failure whose cause is a SessionException opens
                                                        // TakeOverDialog; any other failure only closes the
                                                        // loading indicator.
                                                        if (ex.getCause() instanceof SessionException) {
                                                            new TakeOverDialog(activity1, accID, meetingID).show();
                                                        }
                                                    }
                                                }));
                                            });

                                            // Cancel clears isCalling at once, asks the server to
                                            // cancel by account call id and streaming id, and
                                            // removes the stored agenda id only after the server
                                            // replies.
                                            dialog.setOnCancelClickListener(v -> {
                                                Main.isCalling = false;
                                                DialogUtil.showLoading(activity1);

                                                WebService.cancelCall(meetingID, call.account_call_id, call.streaming_id, new WebService.OnResultListener(objectCancel -> {
                                                    Main.isCalling = false;
                                                    pref.edit().remove("open_agenda_id_call_current").apply();
                                                    DialogUtil.closeLoading();
                                                }));
                                            });
                                            dialog.show();
                                        }, 3000);

                                        break;

                                    case "E":
                                        EndConversationDialog dialog = new EndConversationDialog(activity1);
                                        // Agreeing closes the call through CallingActivity and
                                        // forgets the stored agenda id.
                                        dialog.setOnAgreeClickListener(v -> {
                                            Main.isCalling = false;
                                            CallingActivity.closeCall();

                                            pref.edit().remove("open_agenda_id_call_current").apply();
                                        });
                                        dialog.show();
                                        break;

                                    case "D":
                                        NonAllowCallDialog nonAllowCallDialog = new NonAllowCallDialog(activity1);
                                        nonAllowCallDialog.setOnAgreeClickListener(view -> {
                                            Main.isCalling = false;

                                            pref.edit().remove("open_agenda_id_call_current").apply();
                                        });
                                        nonAllowCallDialog.show();
                                        break;

                                    default:
                                        Main.isCalling = false;
                                        break;
                                }
                            });
                        } else {
                            Main.isCalling = false;

                        }
                    }));
                }
            }
        }
    }

    /**
     * The token arrives asynchronously; on failure or a null result GlobalData.fcmToken keeps its
     * old value, so a read right after this call can still see the previous token.
     */
    public static void getFirebaseMessagingToken() {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult() != null) {

                    GlobalData.fcmToken = Objects.requireNonNull(task.getResult());

                }
            }
        });
    }

    /**
     * pendingIntent is optional, and every caller in this class passes null.
     */
    private void createNotification(PendingIntent pendingIntent, RemoteMessage.Notification notification) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id from 0 to 2999 usually gives each push its own entry; when two ids match,
        // the later notification replaces the earlier one.
        int notificationID = new Random().nextInt(3000);

        // The channel is created again on every call; creating an existing channel id again is
        // allowed and keeps the user's settings for that channel.
        setupChannels(notificationManager);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setLargeIcon(Utility.drawableToBitmap(getResources().getDrawable(R.mipmap.ic_agm, getTheme())))
                .setSmallIcon(R.mipmap.ic_agm)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{150, 300})
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }

        notificationBuilder.setOngoing(false);
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    private static void setupChannels(NotificationManager notificationManager) {
        CharSequence adminChannelName = "New notification";
        String adminChannelDescription = "Device to devie notification";

        NotificationChannel adminChannel;
        // IMPORTANCE_HIGH lets the notification show as a heads-up with sound; light and vibration
        // settings take effect only when the channel is first created.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}
