/*
 * Shows a chat thread for the current account and keeps it current. onCreateView resolves the
 * account and proxy ids, loads messages, and wires pull-to-refresh, the send button and the Enter
 * key. getMessage records the ids it has seen in the static tempChatID, which is passed back to
 * every later LoadData.getList_message call. It also stores the loaded count in sizeList, which
 * Reload compares against. Reload starts a background thread that pauses five seconds, then
 * reloads on the UI thread and schedules itself again while Main.check_chat is 1.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Class.ClassMessage;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterChat;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_Chat extends Fragment {

    AdapterChat adapterChat;
    EditText edit_message;
    public String tempMessage = "";
    Button btn_send;
    ArrayList<ClassMessage> list_message;
    ListView list_chat;
    /**
     * Static, so the collected chat ids and counts are shared by every instance of this fragment;
     * tempChatID starts empty and is only ever appended to here.
     */
    public static String temp = "", tempChatID = "";
    public static int temp_size_list = 0, sizeList = 0;
    String TAG_ERROR = "LogError", TAG_FC = "Fragment_Chat";
    /**
     * Set true once any message has been seen; while it is false, a poll that finds no change
     * shows the no-message text.
     */
    public static boolean find_value = false;
    ProgressBar progressBar;
    TextView tv_no_message;
    String User, acc, ProxyID;
    /**
     * Becomes true on the first Reload call; the refresh handler checks it so it starts polling
     * only when polling was never started.
     */
    boolean coming_reload = false;

    /**
     * Static, so the inflated view outlives this fragment instance. Later onCreateView calls on
     * the same instance return the same view and only restart polling.
     */
    public static View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Main.hideSoftKeyboard(getActivity());
            // list_chat is an instance field that starts null, so a new fragment instance rebuilds
            // the view even when the static view still exists.
            if (view == null || list_chat == null) {
                view = inflater.inflate(R.layout.fragment_chat, container, false);
                list_chat = view.findViewById(R.id.list_chat);
                progressBar = view.findViewById(R.id.progressBar);
                edit_message = view.findViewById(R.id.edit_message);
                btn_send = view.findViewById(R.id.btn_send);
                tv_no_message = view.findViewById(R.id.tv_no_message);
                tv_no_message.setVisibility(View.GONE);
                list_chat.setAdapter(null);

                User = Main.User;
                // With User "1", messages belong to the account itself with proxy id "0".
                // Otherwise the first proxy record for Main.account supplies both ids, and an
                // empty proxy list throws into the catch below.
                if (User.equals("1")) {
                    ProxyID = "0";
                    acc = Main.account;
                } else {
                    ArrayList listUserProxy = LoadData.getList_proxy(Main.companyID, Login.meeting, Main.account, "2");
                    ClassUserProxy userProxy = (ClassUserProxy) listUserProxy.get(0);
                    ProxyID = userProxy.getUser_proxy_id();
                    acc = userProxy.getAccount_id();
                }

                sizeList = 0;
                list_message = LoadData.getList_message(acc, ProxyID, Login.meeting, tempChatID);

                // temp_size_list holds the count the refresh handler compares against when it
                // decides whether to show the no-new-chat toast.
                temp_size_list = list_message.size();
                getMessage();
                setListMessage();
                setSendMessage();

                // ฟังก์ชัน รีเฟรช
                final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
                swipeRefreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                list_message = LoadData.getList_message(acc, ProxyID, Login.meeting, tempChatID);
                                getMessage();
                                setListMessage();

                                if (list_message.size() > 0) {
                                    find_value = true;
                                }

                                // Equal counts show the toast. For example, 4 messages before and
                                // 4 after shows the toast, while 4 then 5 silently updates
                                // temp_size_list to 5.
                                if (temp_size_list != list_message.size()) {
                                    temp_size_list = list_message.size();
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_chat_new), Toast.LENGTH_SHORT).show();
                                }

                                // onCreateView has already called Reload by the time any refresh
                                // can fire, so this branch only matters if that call never ran.
                                if (!coming_reload) {
                                    Reload();
                                }
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                );

                Reload();
            } else {
                Reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_FC + " create main");
            // Clearing the static view makes the next onCreateView rebuild from scratch instead of
            // reusing a half-initialized view; null is returned this time.
            view = null;
        }
        return view;
    }

    /**
     * An empty message is ignored, but whitespace-only text is sent. After the insert, the whole
     * list is reloaded and rebound so the new message appears.
     */
    private void setSendMessage() {
        try {
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempMessage = edit_message.getText().toString();
                    if (!tempMessage.equals("")) {
                        LoadData.InsertMessage(acc, ProxyID, Login.meeting, tempMessage);
                        edit_message.getText().clear();

                        list_message = LoadData.getList_message(acc, ProxyID, Login.meeting, tempChatID);
                        getMessage();
                        setListMessage();
                        tv_no_message.setVisibility(View.GONE);
                        find_value = true;
                    }
                }
            });

            edit_message.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    try {
                        // Enter or d-pad center on key-down clicks the send button; returning
                        // false leaves the event to default handling as well.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            btn_send.performClick();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_FC + " sentSentMessage");
        }
    }

    // Polls for new messages every 5 seconds while the chat is active
    public void Reload() {
        coming_reload = true;
        // Each call makes a new thread. The chain continues only because the UI-thread runnable
        // calls Reload again at its end. If check_chat is not 1 or the fragment has no activity
        // after the pause, nothing is posted and the chain stops.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // wait needs the monitor of the object it is called on; synchronizing on the
                // thread object itself lets wait(5000) act as a five-second pause unless the
                // thread is interrupted or notified.
                synchronized (this) {
                    try {
                        wait(5000);
                        final Activity activity = getActivity();
                        if (Main.check_chat == 1 && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    list_message = LoadData.getList_message(acc, ProxyID, Login.meeting, tempChatID);
                                    // The count, not the ids, decides whether to rebind. For
                                    // example, sizeList 3 with 5 loaded messages rebinds, and
                                    // getMessage then sets sizeList to 5.
                                    if (sizeList != list_message.size()) {
                                        getMessage();
                                        setListMessage();
                                        find_value = true;
                                        tv_no_message.setVisibility(View.GONE);
                                    } else {
                                        if (!find_value) {
                                            tv_no_message.setVisibility(View.VISIBLE);
                                        }
                                        progressBar.setVisibility(View.GONE);
                                        Log.d("Message", TAG_FC + " Don't have new message");
                                    }

                                    // check_chat is read again after the update, so polling stops
                                    // if the flag changed during the pause or the reload.
                                    if (Main.check_chat == 1) {
                                        Calendar calendar = Calendar.getInstance();
                                        Log.d("Reload", TAG_FC + " Reload Chat: " + calendar.getTime());
                                        Reload();
                                    } else {
                                        Log.d("Reload", TAG_FC + " Stop Reload Chat");
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag; since no new Reload is scheduled, polling
                        // stops here.
                        Thread.currentThread().interrupt();
                        Log.e(TAG_ERROR, TAG_FC + " Reload");
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * A new adapter is built on each call, and the selection moves to the last item so the newest
     * message is visible; with an empty list the selection index passed is -1.
     */
    public void setListMessage() {
        try {
            adapterChat = new AdapterChat(getActivity(), list_message);
            list_chat.setAdapter(adapterChat);
            list_chat.setSelection(adapterChat.getCount() - 1);
            list_chat.setDivider(null);
            list_chat.setDividerHeight(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_FC + " setListMessage");
        }
    }

    public void getMessage() {
        try {
            // Stored here so the next poll in Reload can compare its count against this load.
            sizeList = list_message.size();

            if (sizeList > 0) {
                progressBar.setVisibility(View.GONE);
                tv_no_message.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                tv_no_message.setVisibility(View.VISIBLE);
            }

            // Appends each chat id followed by a comma. For example, ids 7 and 9 with temp empty
            // give "7,9,". Ids already in tempChatID are skipped.
            temp = "";
            for (int i = 0; i < list_message.size(); i++) {
                ClassMessage classMessage = list_message.get(i);
                String chat_id = classMessage.getChat_id();
                // Wrapping both sides in commas makes each match exact, so id 1 is not found
                // inside "11,12".
                if (("," + tempChatID + ",").contains("," + chat_id + ",")) {
                    continue;
                }
                temp += chat_id + ",";
            }

            if (!temp.equals("")) {
                // Drops the trailing comma. For example, "7,9," becomes "7,9", which is then
                // appended to an existing tempChatID of "3" to give "3,7,9".
                temp = temp.substring(0, temp.length() - 1);
                if (tempChatID.equals("")) {
                    tempChatID = temp;
                } else {
                    tempChatID += "," + temp;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_FC + " getMessage");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
