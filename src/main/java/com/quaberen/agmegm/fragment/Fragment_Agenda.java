/*
 * Shows the agenda list for the signed-in holder's meeting, lets the holder enter a score for
 * approve, disapprove or abstain on a parent agenda row or a sub-agenda row, and sends that score
 * through LoadData. DrawListAgenda and getListAgenda fetch the rows and a summary object from
 * LoadData, store the votable total in Main.Share, and bind an AdapterAgenda to the list. Dialog
 * reads the row and vote type that AdapterAgenda exposes in its static fields, prefills an edit
 * box, and hands off to function_score. function_score writes the new score into the row, checks
 * that the three scores for the holder type do not exceed Main.Share, and either restores the old
 * value behind an alert or sends the vote. All state lives in static fields shared with the rest
 * of the app, so onCreateView must inflate the view and onResume must set context before the
 * drawing and dialog code can reach them.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.zzahn;
import com.quaberen.agmegm.Class.ClassAgenda;
import com.quaberen.agmegm.Class.ClassListAgenda;
import com.quaberen.agmegm.Class.ClassListSubAgenda;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterAgenda;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every field below is static, so each instance of this fragment shares one view, one list, one
 * adapter and one dialog input. The static methods called from other classes work on the last view
 * that was inflated.
 */
public class Fragment_Agenda extends Fragment {

    /**
     * Copied from AdapterAgenda in Dialog. "1", "2" and "3" pick the approve, disapprove and
     * abstain columns. With any other value the switch statements in Dialog and function_score
     * match no case, so no column changes and text_vote keeps its previous text.
     */
    public static String vote_position = "";
    public static String main_position = "";
    /**
     * An empty value makes Dialog and function_score work on the parent agenda row in agenda. Any
     * other value sends them to the sub-agenda row in subAgenda.
     */
    public static String sub_position = "";
    /**
     * DrawListAgenda replaces this with a new AdapterAgenda each time the list comes back
     * non-null. getListAgenda builds one only when this is still null.
     */
    public static AdapterAgenda adapterAgenda;
    /**
     * Formats a score with comma grouping and no fraction digits, for example 1234567 becomes
     * "1,234,567". Under DecimalFormat's default half-even rounding, 12.6 becomes "13". Scores are
     * stored on the rows in this form, and every reader strips the commas before parsing.
     */
    public static final DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * The parent agenda row picked in the adapter. function_score edits its vote fields in place,
     * so the list shows the change after the notify call.
     */
    public static ClassListAgenda agenda;
    public static ClassListSubAgenda subAgenda;
    /**
     * Summary that LoadData returns with each list load. Its share and share-in-holder strings
     * feed Main.Share and Main.votes.
     */
    public static ClassAgenda classAgenda;
    public static ListView list_agenda;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static int previousDistanceFromFirstCellToTop;

    /**
     * Set to true by DrawListAgenda on its first run. Nothing in this class sets it back to false.
     */
    public static boolean show_notice;
    /**
     * Set in onResume. The refresh listener casts it to Activity, and Dialog and the over-limit
     * alerts use it to build dialogs, so those paths need onResume to have run first.
     */
    public static Context context;
    /**
     * Inflated once and then reused. Because it is static, a new fragment instance gets the same
     * view back from onCreateView.
     */
    public static View view;
    public static ImageView img_background;
    public static Button button;
    public static boolean check;
    /**
     * Message line of the vote dialog, set by the case that matches vote_position.
     */
    public static String text_vote = "";
    public static RelativeLayout progressBarVoting;
    public static TextView tv_warning;
    public static int temp_click = 0;
    public static ArrayList<ClassListAgenda> listAgendas;
    public static String TAG_RELOAD = "Reload";
    public static String TAG_ERROR = "LogError";
    public static String TAG_FA = "Fragment_Agenda";
    /**
     * The edit box of the most recent Dialog call. function_score reads the entered score from it,
     * so it is only meaningful after Dialog has run.
     */
    public static EditText edt;
    /**
     * The score prefilled into the dialog. A stored "0" is shown as an empty box, and the Vote
     * button clears this value after submitting.
     */
    public static String temp_edt_score;
    /**
     * Size of the list after the previous pull-to-refresh. The next refresh compares against it to
     * decide whether to show the "no new agenda" toast.
     */
    public static int temp_size_agenda = 0;



    /**
     * Inflates the layout only while the static view is null, wires pull-to-refresh and draws the
     * list once. Later calls return the cached view without doing any of this again.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        try {
            if (view == null) {
                try {
                    // attachToRoot is false because the fragment manager adds the returned view to
                    // the container itself.
                    view = inflater.inflate(R.layout.fragment_agenda, container, false);
                    progressBarVoting = view.findViewById(R.id.progressBarVoting);

                    swipeRefreshLayout = view.findViewById(R.id.swipe);
                    // On pull-to-refresh, reloads the list from LoadData, tells the user when the
                    // row count has not changed, and stops the spinner.
                    swipeRefreshLayout.setOnRefreshListener(
                            new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // Clearing the flag makes the next getListAgenda call build
                                    // and attach a new adapter instead of reusing the existing
                                    // one.
                                    Login.bAgendaCreate = false;
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reloads synchronously and replaces listAgendas,
                                            // which gives the comparison below the new count.
                                            DrawListAgenda();
                                            if (list_agenda != null) {
                                                list_agenda.invalidate();

                                                // Example: the previous refresh saw 5 rows and this
                                                // one also returns 5, so the toast appears. On the
                                                // first refresh, temp_size_agenda is 0 and a
                                                // non-empty list shows no toast. A null list also
                                                // shows no toast.
                                                if (listAgendas != null && temp_size_agenda == listAgendas.size()) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.no_agenda_new), Toast.LENGTH_SHORT).show();
                                                }
                                                // Remembered for the next refresh; a load that gave
                                                // no list keeps the count. The spinner is stopped
                                                // only inside this branch.
                                                temp_size_agenda = listAgendas == null ? temp_size_agenda : listAgendas.size();
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                    });
                                }
                            }
                    );

                    // First draw for a newly inflated view. The refresh listener above is already
                    // in place.
                    DrawListAgenda();
                } catch (Exception e) {
                    // A failed inflate or findViewById is only printed. The method then returns
                    // whatever view holds, which can be null on the first call.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG_ERROR, TAG_FA+" function create main ");
        }

        // The same static view is returned on every call after the first successful inflate.
        return view;
    }

    /**
     * Reloads rows and share totals and refreshes the list, but only when Login.status_register is
     * "N" or empty. For any other status the method does nothing.
     */
    public static void getListAgenda() {
        try {
            if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                // Starts from an empty list, which the LoadData result then replaces.
                listAgendas = new ArrayList<>();
                if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                    // Fetches with request code "40016", an empty register value and a fixed
                    // starting timestamp string.
                    listAgendas = LoadData.getListAgenda("40016", Login.account, Login.meeting, "", Login.companyID, Login.Proxy_id, "0001-01-01 00:00:00");
                    // classAgenda and Main.Share are updated only when rows came back. An empty
                    // result keeps the previous summary and share.
                    if (listAgendas.size() != 0) {
                        classAgenda = LoadData.classAgenda;
                        //คะแนนที่ได้
                        Main.Share = classAgenda.getShare().replace(",", "");
                        if (Main.Share.equals("")) {
                            Main.Share = "0";
                        }

                        // Marks the agenda for reload in Main once rows have arrived.
                        Main.bReloadAgenda = true;
                    }
                } else {
                    listAgendas = LoadData.getListAgenda("40061", Login.account, Login.meeting, Login.register, Login.companyID, Login.Proxy_id, Login.register_timestamp);

                    if (listAgendas.size() != 0) {
                        classAgenda = LoadData.classAgenda;
                        //คะแนนที่ได้
                        Main.Share = classAgenda.getShare().replace(",", "");
                        if (Main.Share.equals("")) {
                            Main.Share = "0";
                        }

                        //คะแนนที่ใช้ไปแล้ว
                        Main.votes = classAgenda.getShareInShareHolder().replace(",", "");
                        if (Main.votes.equals("")) {
                            Main.votes = "0";
                        }
                        Main.bReloadAgenda = true;
                    }
                }
                // A non-null adapter sets the flag, so the existing adapter is kept and only
                // notified below.
                if (adapterAgenda == null) {
                    Login.bAgendaCreate = false;
                } else {
                    Login.bAgendaCreate = true;
                    adapterAgenda.isEmpty();
                }
                // Without an adapter, a new one is built on Main.context and attached only if the
                // list view exists. The flag is then set so the next call reuses it.
                if (!Login.bAgendaCreate) {
                    adapterAgenda = new AdapterAgenda(Main.context, listAgendas, classAgenda);
                    if (adapterAgenda != null) {
                        if (list_agenda != null) {
                            list_agenda.setAdapter(adapterAgenda);
                            list_agenda.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        }
                    }
                    Login.bAgendaCreate = true;
                }
                // Scrolls back to the row index kept in Main.position_agenda, then redraws the
                // rows.
                list_agenda.setSelection(Main.position_agenda);
                adapterAgenda.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as LoadData returning null, is logged with its message and the
            // list is left as it was.
            Log.e("LogError", "Catch : Function getListAgenda" + e.getMessage());
        }
    }

    /**
     * Opens the vote dialog for the row and vote type chosen in AdapterAgenda, prefilled with the
     * score already stored for the current holder type. The adapter must set its static selection
     * fields before the button triggers this. Main.User "1" selects the shareholder columns, and
     * any other value selects the proxy columns.
     */
    public static void Dialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the dialog supplies its own container for the
            // custom view.
            final View view = factory.inflate(R.layout.custom_edittext, null);
            builder.setView(view);


            // Copies the selection out of AdapterAgenda, so the dialog and function_score work on
            // the row that was current when the dialog opened.
            agenda = AdapterAgenda.class_agenda;
            subAgenda = AdapterAgenda.class_subAgenda;

            main_position = AdapterAgenda.main_position;
            sub_position = AdapterAgenda.sub_position;
            vote_position = AdapterAgenda.vote_position;

            // Replaces the static edt, so function_score reads the box in the dialog that is
            // showing now.
            edt = (EditText) view.findViewById(R.id.edt);

            //set score
            switch (vote_position) {
                //Scoring
                case "1":
                    //Approve
                    text_vote = "Approve/เห็นด้วย";
                    // An empty sub_position means the score comes from the parent row.
                    if (sub_position.equals("")) {
                        if (Main.User.equals("1")) {
                            //Shareholder
                            temp_edt_score = agenda.getApprove_share_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        } else {
                            //Proxy
                            temp_edt_score = agenda.getApprove_proxy_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        }
                    } else {
                        if (Main.User.equals("1")) {
                            //Shareholder
                            temp_edt_score = subAgenda.getApprove_share_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        } else {
                            //Proxy
                            temp_edt_score = subAgenda.getApprove_proxy_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        }
                    }
                    break;
                // Same four paths as approve, reading the disapprove columns.
                case "2":
                    //Disapprove
                    text_vote = "Disapprove/ไม่เห็นด้วย";
                    if (sub_position.equals("")) {
                        if (Main.User.equals("1")) {
                            //Shareholder
                            temp_edt_score = agenda.getDisapprove_share_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        } else {
                            //Proxy
                            temp_edt_score = agenda.getDisapprove_proxy_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        }
                    } else {
                        if (Main.User.equals("1")) {
                            //Shareholder
                            temp_edt_score = subAgenda.getDisapprove_share_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        } else {
                            //Proxy
                            temp_edt_score = subAgenda.getDisapprove_proxy_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        }
                    }
                    break;
                // Same four paths as approve, reading the abstain columns.
                case "3":
                    //Abstain
                    text_vote = "Abstain/งดออกเสียง";
                    if (sub_position.equals("")) {
                        if (Main.User.equals("1")) {
                            //Shareholder
                            temp_edt_score = agenda.getAbstain_share_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        } else {
                            //Proxy
                            temp_edt_score = agenda.getAbstain_proxy_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        }
                    } else {
                        if (Main.User.equals("1")) {
                            //Shareholder
                            temp_edt_score = subAgenda.getAbstain_share_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        } else {
                            //Proxy
                            temp_edt_score = subAgenda.getAbstain_proxy_holder_vote().replace(",", "");
                            if (temp_edt_score.equals("0")) {
                                temp_edt_score = "";
                            }
                            edt.setText(temp_edt_score);
                        }
                    }
                    break;
            }

            builder.setTitle("Vote");
            builder.setMessage(text_vote);

            // The score is applied and possibly sent, and then the prefill is cleared. The dialog
            // closes through the builder's default button handling.
            builder.setPositiveButton("Vote", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    //Call Service or Function
                    function_score();
                    //Clear
                    temp_edt_score = "";
                }
            });

            // Cancel changes nothing, because only function_score writes to the rows.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Enter or D-pad center on key-down submits the same way as the Vote button, then
            // hides the dialog. Returning false lets the EditText still handle the key itself.
            // This path does not clear temp_edt_score.
            edt.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                            function_score();
                            alertDialog.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the dialog, for example a null agenda when a parent row
            // is expected, is logged and no dialog appears.
            Log.e(TAG_ERROR, TAG_FA+" Dialog ");
        }
    }

    /**
     * Works in three steps. It writes the typed score into the selected column while keeping the
     * old value in holderVoteTemp. It then adds up the approve, disapprove and abstain columns for
     * the current holder type. If that sum is above Main.Share it shows an alert and writes the
     * old value back; otherwise it sends the vote through LoadData.InsertVoteShareholder. The list
     * adapter is notified at the end either way.
     */
    private static void function_score() {
        try {
            String holderVote = "";
            String holderVoteTemp = "";
            String holderVoteEdt = "";
            // Despite its name this holds a double, because typed scores are parsed with
            // parseDouble before they are formatted.
            double holderVotelong = 0L;
            //Check score in parent agenda
            if (sub_position.equals("")) {
                //Check vote position; a failure here is logged and the total check still runs
                try {
                    // holderVoteTemp is captured before the input is parsed. A non-numeric entry
                    // therefore throws after the backup is taken, and the column keeps its old
                    // value.
                    switch (vote_position) {
                        case "1":
                            //Approve
                            //Save field Approve in Parent agenda
                            //Check VoteHolderType User or Proxy
                            if (Main.User.equals("1")) {
                                //User Share

                                //backup old socre
                                holderVoteTemp = agenda.getApprove_share_holder_vote().replace(",", "");
                                // Commas typed by the user are dropped, so "2,500" parses to 2500
                                // and is stored back as "2,500". An empty box or "0" stores "0".
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    agenda.setApprove_share_holder_vote("0");
                                }else {
                                    // parseDouble accepts fractions, and the formatter rounds
                                    // them, so "12.6" is stored as "13".
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    agenda.setApprove_share_holder_vote(formatter.format(holderVotelong));
                                }
                            } else {
                                //Proxy
                                //backup old socre
                                holderVoteTemp = agenda.getApprove_proxy_holder_vote().replace(",", "");
                                // Same steps as the shareholder path, applied to the proxy approve
                                // column.
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    agenda.setApprove_proxy_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    agenda.setApprove_proxy_holder_vote(formatter.format(holderVotelong));
                                }
                            }

                            break;
                        // Disapprove follows the approve steps on the disapprove columns.
                        case "2":
                            //Disapprove
                            //Save field Disapprove in Parent agenda
                            if (Main.User.equals("1")) {
                                //User Share

                                //backup old socre
                                holderVoteTemp = agenda.getDisapprove_share_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    agenda.setDisapprove_share_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    agenda.setDisapprove_share_holder_vote(formatter.format(holderVotelong));
                                }
                            } else {
                                //Proxy

                                //backup old socre
                                holderVoteTemp = agenda.getDisapprove_proxy_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    agenda.setDisapprove_proxy_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    agenda.setDisapprove_proxy_holder_vote(formatter.format(holderVotelong));
                                }
                            }

                            break;
                        // Abstain follows the approve steps on the abstain columns.
                        case "3":
                            //Abstain
                            //Save field Abstain in Parent agenda
                            //Check VoteHolderType User or Proxy
                            if (Main.User.equals("1")) {
                                //User Share

                                //backup old socre
                                holderVoteTemp = agenda.getAbstain_share_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    agenda.setAbstain_share_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    agenda.setAbstain_share_holder_vote(formatter.format(holderVotelong));
                                }
                            } else {
                                //Proxy

                                //backup old socre
                                holderVoteTemp = agenda.getAbstain_proxy_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    agenda.setAbstain_proxy_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    agenda.setAbstain_proxy_holder_vote(formatter.format(holderVotelong));
                                }
                            }

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //check scoring if more than Share
                //Check Share Holder total score
                if (Main.User.equals("1")) {
                    //Shareholder
                    String valueA = "";
                    String valueD = "";
                    String valueB = "";
                    valueA = agenda.getApprove_share_holder_vote().replace(",", "");
                    valueD = agenda.getDisapprove_share_holder_vote().replace(",", "");
                    valueB = agenda.getAbstain_share_holder_vote().replace(",", "");

                    if (valueA.equals("")) {
                        valueA = "0";
                    }
                    if (valueD.equals("")) {
                        valueD = "0";
                    }
                    if (valueB.equals("")) {
                        valueB = "0";
                    }
                    //สมมุติ ผลรวมเป็น 0
                    long total_score = 0L;

                    // Adds the three columns as whole numbers. Example: approve "1,000",
                    // disapprove "500" and abstain "0" become 1000 + 500 + 0 = 1500.
                    try {
                        total_score = Long.parseLong(valueA) + Long.parseLong(valueD) + Long.parseLong(valueB);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Check
                    if (total_score > Double.parseDouble(Main.Share.replace(",", ""))) {
                        // Uses the platform AlertDialog builder on context to tell the user the
                        // total is above the votable score.
                        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                        dialog.setTitle("แจ้งเตือน");
                        dialog.setIcon(R.drawable.about_me);
                        dialog.setMessage("คะแนนรวมมากกว่าคะแนนที่โหวตได้");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        dialog.create().show();

                        //Return old source
                        if (!holderVoteTemp.equals("")) {
                            // Formats the backed-up value again, so "1200" is written back as
                            // "1,200". An empty backup is written back as empty.
                            holderVotelong = Double.parseDouble(holderVoteTemp);
                            holderVoteTemp = formatter.format(holderVotelong);
                        }
                        // Writes the old value back into the same column that the first step
                        // changed, chosen again by vote_position.
                        if (Main.User.equals("1")) {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in Parent agenda
                                    agenda.setApprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in Parent agenda
                                    agenda.setDisapprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in Parent agenda
                                    agenda.setAbstain_share_holder_vote(holderVoteTemp);
                                    break;
                            }

                        } else {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in Parent agenda
                                    agenda.setApprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in Parent agenda
                                    agenda.setDisapprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in Parent agenda
                                    agenda.setAbstain_proxy_holder_vote(holderVoteTemp);
                                    break;
                            }
                        }
                    } else {
                        // Within the limit, the vote is sent with the parent row's ids. The score
                        // passed is the edit box text as typed, commas included, not the formatted
                        // column value. Main.User picks request code "40060" or "40027", and this
                        // call passes Login.register.
                        if (Main.User.equals("1")) {
                            //User Share
                            LoadData.InsertVoteShareholder("40060", Login.meeting,
                                    Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Login.register);
                        } else {
                            //Proxy
                            LoadData.InsertVoteShareholder("40027", Login.meeting,
                                    Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);
                        }
                    }
                } else {
                    //Proxy
                    String valueA = "";
                    // Proxy holders run the same check on the parent row's three proxy columns,
                    // against the same Main.Share limit.
                    String valueD = "";
                    String valueB = "";
                    valueA = agenda.getApprove_proxy_holder_vote().replace(",", "");
                    valueD = agenda.getDisapprove_proxy_holder_vote().replace(",", "");
                    valueB = agenda.getAbstain_proxy_holder_vote().replace(",", "");

                    if (valueA.equals("")) {
                        valueA = "0";
                    }
                    if (valueD.equals("")) {
                        valueD = "0";
                    }
                    if (valueB.equals("")) {
                        valueB = "0";
                    }
                    //สมมุติ ผลรวมเป็น 0
                    long total_score = 0L;

                    try {
                        // Sum of the three proxy columns, for example 300 + 200 + 0 = 500.
                        total_score = Long.parseLong(valueA) + Long.parseLong(valueD) + Long.parseLong(valueB);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Check
                    if (total_score > Double.parseDouble(Main.Share.replace(",", ""))) {
                        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                        dialog.setTitle("แจ้งเตือน");
                        dialog.setIcon(R.drawable.about_me);
                        dialog.setMessage("คะแนนรวมมากกว่าคะแนนที่โหวตได้");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        dialog.create().show();

                        //Return old source
                        if (!holderVoteTemp.equals("")) {
                            // The old proxy value is reformatted with commas before it is written
                            // back.
                            holderVotelong = Double.parseDouble(holderVoteTemp);
                            holderVoteTemp = formatter.format(holderVotelong);
                        }
                        if (Main.User.equals("1")) {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in Parent agenda
                                    agenda.setApprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in Parent agenda
                                    agenda.setDisapprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in Parent agenda
                                    agenda.setAbstain_share_holder_vote(holderVoteTemp);
                                    break;
                            }
                        } else {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in Parent agenda
                                    agenda.setApprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in Parent agenda
                                    agenda.setDisapprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in Parent agenda
                                    agenda.setAbstain_proxy_holder_vote(holderVoteTemp);
                                    break;
                            }
                        }
                    } else {
                        // Within the limit, the proxy branch sends the parent row's ids. Main.User
                        // picks the request code, and Main.register is passed as the last
                        // argument.
                        if (Main.User.equals("1")) {
                            //User Share
                            LoadData.InsertVoteShareholder("40060", Login.meeting,
                                    Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);
                        } else {
                            //Proxy
                            LoadData.InsertVoteShareholder("40027", Login.meeting,
                                    Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);
                        }
                    }
                }
            } else {
                //Check score in sub agenda

                //Check vote position; a failure here is logged and the total check still runs
                try {
                    // Same three steps as the parent branch, applied to subAgenda's columns. A
                    // parse failure here is likewise printed, and the total check still runs.
                    switch (vote_position) {
                        //Scoring in sub agenda
                        case "1":
                            //Approve
                            //Save field Approve in sub agenda
                            if (Main.User.equals("1")) {
                                //User Share

                                //backup old socre
                                holderVoteTemp = subAgenda.getApprove_share_holder_vote().replace(",", "");
                                // Commas in the typed value are stripped before parsing, and an
                                // empty box or "0" stores "0" on the sub row.
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    subAgenda.setApprove_share_holder_vote("0");
                                }else {
                                    // As on the parent row, a fractional entry is rounded by the
                                    // formatter before it is stored.
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    subAgenda.setApprove_share_holder_vote(formatter.format(holderVotelong));
                                }
                            } else {
                                //Proxy
                                //backup old socre
                                holderVoteTemp = subAgenda.getApprove_proxy_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    subAgenda.setApprove_proxy_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    subAgenda.setApprove_proxy_holder_vote(formatter.format(holderVotelong));
                                }
                            }
                            break;
                        // Disapprove on the sub row, same steps as approve.
                        case "2":
                            //Disapprove
                            //Save field Disapprove in sub agenda
                            if (Main.User.equals("1")) {
                                //User Share

                                //backup old socre
                                holderVoteTemp = subAgenda.getDisapprove_share_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    subAgenda.setDisapprove_share_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    subAgenda.setDisapprove_share_holder_vote(formatter.format(holderVotelong));
                                }
                            } else {
                                //Proxy

                                //backup old socre
                                holderVoteTemp = subAgenda.getDisapprove_proxy_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    subAgenda.setDisapprove_proxy_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    subAgenda.setDisapprove_proxy_holder_vote(formatter.format(holderVotelong));
                                }
                            }
                            break;
                        // Abstain on the sub row, same steps as approve.
                        case "3":
                            //Abstain
                            //Save field Abstain in sub agenda
                            if (Main.User.equals("1")) {
                                //User Share

                                //backup old socre
                                holderVoteTemp = subAgenda.getAbstain_share_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    subAgenda.setAbstain_share_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    subAgenda.setAbstain_share_holder_vote(formatter.format(holderVotelong));
                                }
                            } else {
                                //Proxy

                                //backup old socre
                                holderVoteTemp = subAgenda.getAbstain_proxy_holder_vote().replace(",", "");
                                holderVoteEdt = edt.getText().toString().replace(",", "");
                                if (holderVoteEdt.equals("") || holderVoteEdt.equals("0")) {
                                    subAgenda.setAbstain_proxy_holder_vote("0");
                                }else {
                                    holderVotelong = Double.parseDouble(holderVoteEdt);
                                    subAgenda.setAbstain_proxy_holder_vote(formatter.format(holderVotelong));
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                //check scoring if more than Share
                //Check Share Holder total score
                if (Main.User.equals("1")) {

                    //Shareholder
                    String valueA = "";
                    String valueD = "";
                    String valueB = "";
                    // The shareholder total for the sub row comes only from the sub row's own
                    // three columns. The parent row's scores are not added in.
                    valueA = subAgenda.getApprove_share_holder_vote().replace(",", "");
                    valueD = subAgenda.getDisapprove_share_holder_vote().replace(",", "");
                    valueB = subAgenda.getAbstain_share_holder_vote().replace(",", "");

                    if (valueA.equals("")) {
                        valueA = "0";
                    }
                    if (valueD.equals("")) {
                        valueD = "0";
                    }
                    if (valueB.equals("")) {
                        valueB = "0";
                    }
                    //สมมุติ ผลรวมเป็น 0
                    long total_score = 0L;

                    try {
                        // Example: sub row columns "400", "100" and "" become 400 + 100 + 0 = 500.
                        total_score = Long.parseLong(valueA) + Long.parseLong(valueD) + Long.parseLong(valueB);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Check
                    if (total_score > Double.parseDouble(Main.Share.replace(",", ""))) {
                        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                        dialog.setTitle("แจ้งเตือน");
                        dialog.setIcon(R.drawable.about_me);
                        dialog.setMessage("คะแนนรวมมากกว่าคะแนนที่โหวตได้");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        dialog.create().show();

                        //Return old source
                        if (!holderVoteTemp.equals("")) {
                            // The backed-up sub row value is reformatted with commas before it is
                            // restored.
                            holderVotelong = Double.parseDouble(holderVoteTemp);
                            holderVoteTemp = formatter.format(holderVotelong);
                        }
                        if (Main.User.equals("1")) {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in sub agenda
                                    subAgenda.setApprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in sub agenda
                                    subAgenda.setDisapprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in sub agenda
                                    subAgenda.setAbstain_share_holder_vote(holderVoteTemp);
                                    break;
                            }
                        } else {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in sub agenda
                                    subAgenda.setApprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in sub agenda
                                    subAgenda.setDisapprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in sub agenda
                                    subAgenda.setAbstain_proxy_holder_vote(holderVoteTemp);
                                    break;
                            }
                        }
                    } else {
                        // The vote is sent with subAgenda's agenda and sub-agenda ids, together
                        // with the raw edit box text.
                        if (Main.User.equals("1")) {
                            //User Share
                            LoadData.InsertVoteShareholder("40060", Login.meeting,
                                    Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);
                        } else {
                            //Proxy
                            LoadData.InsertVoteShareholder("40027", Login.meeting,
                                    Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);
                        }
                    }
                } else {

                    //Proxy
                    String valueA = "";
                    // Proxy holders on a sub row add up the sub row's three proxy columns.
                    String valueD = "";
                    String valueB = "";
                    valueA = subAgenda.getApprove_proxy_holder_vote().replace(",", "");
                    valueD = subAgenda.getDisapprove_proxy_holder_vote().replace(",", "");
                    valueB = subAgenda.getAbstain_proxy_holder_vote().replace(",", "");

                    if (valueA.equals("")) {
                        valueA = "0";
                    }
                    if (valueD.equals("")) {
                        valueD = "0";
                    }
                    if (valueB.equals("")) {
                        valueB = "0";
                    }
                    //สมมุติ ผลรวมเป็น 0
                    long total_score = 0L;

                    try {
                        // Same whole-number sum as the other branches, here over the sub row's
                        // proxy columns.
                        total_score = Long.parseLong(valueA) + Long.parseLong(valueD) + Long.parseLong(valueB);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Check
                    if (total_score > Double.parseDouble(Main.Share.replace(",", ""))) {
                        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                        dialog.setTitle("แจ้งเตือน");
                        dialog.setIcon(R.drawable.about_me);
                        dialog.setMessage("คะแนนรวมมากกว่าคะแนนที่โหวตได้");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        dialog.create().show();

                        //Return old source
                        if (!holderVoteTemp.equals("")) {
                            // The old value goes back in the same comma-grouped form that the
                            // formatter produces.
                            holderVotelong = Double.parseDouble(holderVoteTemp);
                            holderVoteTemp = formatter.format(holderVotelong);
                        }
                        if (Main.User.equals("1")) {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in sub agenda
                                    subAgenda.setApprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in sub agenda
                                    subAgenda.setDisapprove_share_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in sub agenda
                                    subAgenda.setAbstain_share_holder_vote(holderVoteTemp);
                                    break;
                            }
                        } else {
                            switch (vote_position) {
                                case "1":
                                    //Approve
                                    //Save field Approve in sub agenda
                                    subAgenda.setApprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "2":
                                    //Disapprove
                                    //Save field Disapprove in sub agenda
                                    subAgenda.setDisapprove_proxy_holder_vote(holderVoteTemp);
                                    break;
                                case "3":
                                    //Abstain
                                    //Save field Abstain in sub agenda
                                    subAgenda.setAbstain_proxy_holder_vote(holderVoteTemp);
                                    break;
                            }
                        }
                    } else {
                        // Within the limit, the sub row vote is sent. Main.User picks the request
                        // code, and the score is the edit box text as typed.
                        if (Main.User.equals("1")) {
                            //User Share
                            LoadData.InsertVoteShareholder("40060", Login.meeting,
                                    Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);

                        } else {
                            //Proxy
                            LoadData.InsertVoteShareholder("40027", Login.meeting,
                                    Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), vote_position, edt.getText().toString(), Main.HolderType, Main.companyID, Main.register);

                        }
                    }
                }
            }

            ((BaseAdapter) list_agenda.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, including the final adapter notify, is only printed. No message reaches
            // the user.
            e.printStackTrace();
        }
    }


    //################################# Function Draw List Agenda ################################//
    public static void DrawListAgenda() {
        // Looks up the views in the static view, reloads rows and share totals from LoadData based
        // on Login.status_register, binds a new adapter, and wires the vote button. view must
        // already be inflated by onCreateView; otherwise the first lookup throws and everything
        // after it is skipped.
        try {

            // Set at the start of every draw, before the load, whether or not rows come back.
            Main.bReloadAgenda = true;

            img_background = (ImageView) view.findViewById(R.id.img_background);
            list_agenda = (ListView) view.findViewById(R.id.list_agenda);
            button = (Button) view.findViewById(R.id.callvote);
            // The background image is hidden on every draw.
            img_background.setVisibility(View.GONE);
            tv_warning = view.findViewById(R.id.tv_warning);

            // An "N" or empty status loads with request code "40016", no register and the fixed
            // starting timestamp. Any other status uses "40061" with Login.register,
            // Main.acc_proxy and the registration timestamp. Unlike getListAgenda, this method
            // takes classAgenda from LoadData even when the list is empty.
            if (Login.status_register.equals("N") || Login.status_register.equals("")) {
                listAgendas = LoadData.getListAgenda("40016", Login.account, Login.meeting, "", Login.companyID, Login.Proxy_id, "0001-01-01 00:00:00");
                classAgenda = LoadData.classAgenda;
                //คะแนนที่ได้
                Main.Share = classAgenda.getShare().replace(",", "");
                if (Main.Share.equals("")) {
                    Main.Share = "0";
                }
            } else {
                listAgendas = LoadData.getListAgenda("40061", Login.account, Login.meeting, Login.register, Login.companyID, Main.acc_proxy, Login.register_timestamp);
                classAgenda = LoadData.classAgenda;

                //คะแนนที่ได้
                Main.Share = classAgenda.getShare().replace(",", "");
                if (Main.Share.equals("")) {
                    Main.Share = "0";
                }

                //คะแนนที่ใช้ไปแล้ว
                Main.votes = classAgenda.getShareInShareHolder().replace(",", "");
                if (Main.votes.equals("")) {
                    Main.votes = "0";
                }
            }


            // A null list shows the warning text and leaves the previous adapter in place. An
            // empty but non-null list still gets a new adapter and hides the warning.
            if (listAgendas != null) {

                tv_warning.setVisibility(View.GONE);

                adapterAgenda = new AdapterAgenda(Main.context, listAgendas, classAgenda);
                list_agenda.setAdapter(adapterAgenda);
                // Single choice mode lets the list mark one row as chosen at a time.
                list_agenda.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else {
                tv_warning.setVisibility(View.VISIBLE);
            }

            //check list agenda
            zzahn.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    list_agenda.setAdapter(adapterAgenda);
                    adapterAgenda.notifyDataSetChanged();
                }
            });

            // Both scroll callbacks have empty bodies. Setting this listener replaces any scroll
            // listener set earlier on the list.
            list_agenda.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int lastFirstVisibleItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });


            // Each draw installs a new click listener on the vote button, replacing the previous
            // one. A click opens Dialog for the current adapter selection.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view1) {
                    //Call Service or Function
                    Dialog();
                }
            });


            // Sets Main.check_chat to 2 on every successful pass through this method.
            Main.check_chat = 2;
            if (!show_notice) {
                show_notice = true;
            }


        } catch (Exception e) {
            // Failures, such as a missing view or a null summary from LoadData, are printed, and
            // the screen keeps whatever was bound before.
            e.printStackTrace();
        }

    }


    /**
     * The empty body drops every result delivered to this fragment and does not call the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Captures the host context and then redraws. The list is therefore reloaded from LoadData
     * each time the fragment resumes, not only when it is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This must run before the cast below and before any dialog code that uses the static
        // context. The host returned here is cast to Activity.
        context = getContext();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs at once, because onResume is called on the UI thread. It replaces the
                // adapter with one built from freshly loaded rows.
                DrawListAgenda();
            }
        });
    }
}
