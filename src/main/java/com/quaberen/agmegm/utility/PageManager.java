/*
 * Decides which screen follows the splash, using login state saved in the "saveLogin"
 * SharedPreferences, which the constructor reads once into fields. When a login was started,
 * nextFromSplash checks the saved meeting against the server. It then opens the offline or online
 * login screen, or clears auto_login and opens meeting type selection. Navigation and error
 * handling are posted to the main thread because the future's stages run on background threads.
 */
package com.quaberen.agmegm.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.quaberen.agmegm.Login;
import com.quaberen.agmegm.LoginOfflineActivity;
import com.quaberen.agmegm.MeetingTypeSelect;
import com.quaberen.agmegm.ParticipantType;
import com.quaberen.agmegm.service.WebService;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public class PageManager
{
    private Activity context;
    private SharedPreferences sharedPreferences;
    private boolean auto_login, start_login, finishApp;
    private String meeting_id, meeting_type_id, login_type;
    /**
     * The fields are a snapshot; later changes to the preferences are not seen by this instance.
     */
    public PageManager(Activity context)
    {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        auto_login = sharedPreferences.getBoolean("auto_login", false);
        start_login = sharedPreferences.getBoolean("start_login", false);
        finishApp = sharedPreferences.getBoolean("finish_app", false);
        meeting_id = sharedPreferences.getString("meeting_id", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        login_type = sharedPreferences.getString("login_type", "");
    }
    public void nextFromSplash()
    {
        CompletableFuture
                .supplyAsync(() -> start_login)
                .thenCompose(login ->
                {
                    // The login stays valid only if the meetings returned for the saved meeting
                    // type include one whose meeting_id equals the saved meeting_id. For example,
                    // a saved meeting missing from that list sends the user to meeting type
                    // selection.
                    if(login)
                    {
                        return WebService.getMeeting(meeting_type_id).thenApply(meetingTypes ->
                        {
                            return Arrays.stream(meetingTypes).anyMatch(meetingType -> meetingType.meeting_id.equals(meeting_id));
                        });
                    }
                    return CompletableFuture.supplyAsync(() -> login);
                })
                .thenAccept(login ->
                {
                    Intent currentPage;
                    if(login)
                    {
                        // Any login_type other than "offline", including an empty one, goes to the
                        // online login screen.
                        if(login_type.equals("offline"))
                        {
                            currentPage = new Intent(context, LoginOfflineActivity.class);
                            currentPage.putExtra("back_intent",  new Intent(context, ParticipantType.class));
                        }
                        else
                        {
                            currentPage = new Intent(context, Login.class);
                            currentPage.putExtra("back_intent",  new Intent(context, ParticipantType.class));
                        }
                    }
                    else
                    {
                        // Written with apply, which saves asynchronously; the auto_login field of
                        // this instance is not updated.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("auto_login", false);
                        editor.apply();
                        currentPage = new Intent(context, MeetingTypeSelect.class);
                    }
                    new Handler(Looper.getMainLooper()).post(() ->
                    {
                        DialogUtil.closeLoading();
                        context.startActivity(currentPage);
                        // Finishing the splash activity removes it from the back stack.
                        context.finish();
                    });
                })
                .exceptionally((exception) ->
                {
                    new Handler(Looper.getMainLooper()).post(() ->
                    {
                        DialogUtil.closeLoading();
                        NetworkChangeReceiver.disable(context, NetworkChangeReceiver.EX_HOST);
                    });
                    return null;
                });
    }
}
