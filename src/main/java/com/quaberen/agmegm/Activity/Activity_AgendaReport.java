/*
 * Shows the vote results for one meeting agenda item. onCreate reads the agenda ids from the
 * Intent, shows a progress dialog and starts a worker thread. That thread waits 500 ms and then
 * calls GetDataReportAgenda, which fetches the report rows through LoadData. It sets a dismiss
 * listener on the dialog and then dismisses it, and the listener fills the attendance texts and
 * the remark. For each matching row it also appends six table rows to reportAgendaList through
 * populateList, and that list finally backs the ListView adapter. The toolbar takes its title from
 * Login.Lang and its colour from Main.color.
 */
package com.quaberen.agmegm.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaberen.agmegm.Class.ClassReportAgenda;
import com.quaberen.agmegm.Class.ClassReportListAgenda;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterReportListAgenda;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;

import java.util.ArrayList;

/**
 * Screen that holds the fetched report rows and the table rows built from them; both lists are
 * filled only after the loading dialog closes.
 */
public class Activity_AgendaReport extends AppCompatActivity {
    /**
     * Three label/value pairs (no-vote-right holders, added attendees, total attendees) plus the
     * title and remark; a pair is collapsed by setting both heights to 0 when its count is "0".
     */
    TextView txtTitlename,txtNoJoin,TotalNoJoin,txtAddJoin,TotalAddJoin,txtTotalJoin,TotalJoin,txtRemarkVote;
    TextView value_app,value_dis,value_abs,value_bad,value_app_vote,value_dis_vote,value_total_num,value_abs_vote,value_bad_vote,value_total_vote;
    ListView lview;
    /**
     * Rows shown in the ListView; populateList only appends to it, so each matching report row
     * adds six entries.
     */
    private ArrayList<ClassReportListAgenda> reportAgendaList;
    /**
     * Raw rows returned by LoadData.getListReport; written on the worker thread and read later in
     * the dismiss listener.
     */
    private ArrayList<ClassReportAgenda> list_report;
    /**
     * Non-cancellable dialog whose dismissal also triggers the view update in GetDataReportAgenda.
     */
    private ProgressDialog progressBar;

    LinearLayout layout_detail;
    boolean connected = false;
    /**
     * strid_report starts empty, so the load in onCreate always starts on a new instance; after
     * the loop it holds the id of the last row read. The others come from Intent extras and stay
     * null if the extra is missing.
     */
    String strid_report="",agenda_id="",recheck_number="",agenda_sub_id="",level="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_report);
        // Clears a shared static flag on Main each time this screen opens.
        Main.bReloadAgenda= false;
        try {
            layout_detail = findViewById(R.id.layout_detail_report);
            txtTitlename = findViewById(R.id.txtTitlename);
            txtNoJoin = findViewById(R.id.txtNoJoin);
            TotalNoJoin = findViewById(R.id.TotalNoJoin);
            txtAddJoin = findViewById(R.id.txtAddJoin);
            TotalAddJoin = findViewById(R.id.TotalAddJoin);
            txtTotalJoin = findViewById(R.id.txtTotalJoin);
            TotalJoin = findViewById(R.id.TotalJoin);
            txtRemarkVote = findViewById(R.id.txtRemarkVote);

            lview = findViewById(R.id.list_agenda_report);

            // agenda_id and recheck_number pick what is fetched; agenda_sub_id and agenda_id then
            // pick which fetched rows are displayed.
            Intent intent = getIntent();
            agenda_id = intent.getStringExtra("agenda_id");
            recheck_number = intent.getStringExtra("recheck_number");
            agenda_sub_id = intent.getStringExtra("agenda_sub_id");
            level = intent.getStringExtra("level");

            // Created before the loading thread starts so populateList always has a list to append
            // to.
            reportAgendaList = new ArrayList<ClassReportListAgenda>();

            // The dialog is shown here on the UI thread before any background work, so
            // GetDataReportAgenda can rely on it existing.
            if (strid_report.equals("")) {
                progressBar = new ProgressDialog(this);
                progressBar.setMessage("Loading Report");
                progressBar.setCancelable(false);
                progressBar.show();
                // The outer thread does nothing but start the inner one; all the work and its
                // error handling sit in the inner thread.
                new Thread() {
                    public void run() {
                        super.run();
                        try {

                            new Thread() {
                                public void run() {
                                    try {
                                        // Half-second pause on the worker thread before the fetch;
                                        // the dialog stays up during it.
                                        sleep(500);
                                        GetDataReportAgenda();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On any failure the dialog is closed without a dismiss
                                        // listener having been set, so the screen stays with its
                                        // empty layout and no table.
                                        progressBar.dismiss();
                                    }
                                }
                            }.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            // Toolbar setup runs right after the thread starts, so it does not wait for the report
            // to load.
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

                // Only "EN" and "TH" set a title; any other value of Login.Lang leaves the default
                // title.
                if (Login.Lang.equals("EN")) {
                    getSupportActionBar().setTitle("Voting Results");
                } else if (Login.Lang.equals("TH")){
                    getSupportActionBar().setTitle("รายงานสรุปตามวาระ");
                }
            }
            toolbar.setBackgroundColor(Color.parseColor(Main.color));
            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets a shared static on Main before closing; the hardware back key in
                    // onBackPressed closes without doing this.
                    Main.changeMenu = "0";
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread. It fetches the rows and, if there are any, hands them to the UI
     * through the dialog's dismiss listener rather than touching views here. The fixed code
     * "00050" and Login.meeting are passed to LoadData along with this screen's agenda id and
     * recheck number.
     */
    public void GetDataReportAgenda(){
        // Blocking call; because it runs off the UI thread the dialog keeps spinning until it
        // returns.
        list_report = LoadData.getListReport("00050", Login.meeting, agenda_id, recheck_number);
        // The views are only filled when a non-null list comes back while the dialog is still
        // showing. The dialog cannot be cancelled by the user.
        if (list_report != null) {
            if (progressBar.isShowing()) {
                // The listener must be registered before dismiss() below, or it would never run.
                // Dialog.dismiss may be called from any thread, and the listener is delivered
                // through the dialog's handler, which was created on the UI thread in onCreate, so
                // the view work below runs there.
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Visits every returned row; only rows whose report id equals
                        // agenda_sub_id or agenda_id change the screen, and each such row
                        // overwrites the texts written by the previous one.
                        for (int x = 0; x < list_report.size(); x++) {
                            ClassReportAgenda classReportAgenda = list_report.get(x);
                            strid_report = classReportAgenda.getReport_id();
                            // A total share of "0" is replaced by the total vote count before
                            // display. For example, total_share "0" and total_vote "1200" make
                            // TotalJoin show 1200 as the share total.
                            if(classReportAgenda.getTotal_share().equals("0")){
                                classReportAgenda.setTotal_share(classReportAgenda.getTotal_vote());
                            }
                            // The sub-agenda id is checked first, so a row whose id equals both is
                            // handled once, here.
                            if(strid_report.equals(agenda_sub_id)){
                                txtTitlename.setText(classReportAgenda.getTitle_th());
                                // When either count is "0", the zero pair is collapsed and only
                                // the other pair and the total are filled. For example, stkh_num
                                // "0" with added_num "5" hides the no-vote-right pair, shows 5 and
                                // added_share in the added pair, and shows the total. When both
                                // are nonzero, the else branch fills all three pairs.
                                if(classReportAgenda.getStkh_num().equals("0") || classReportAgenda.getAdded_num().equals("0")) {
                                    if (classReportAgenda.getStkh_num().equals("0")) {
                                        LinearLayout linLayout1 = new LinearLayout(Activity_AgendaReport.this);
                                        // Height 0 hides the pair while it keeps its place in the
                                        // layout; an empty LinearLayout is then appended to
                                        // layout_detail.
                                        txtNoJoin.setHeight(0);
                                        TotalNoJoin.setHeight(0);
                                        layout_detail.addView(linLayout1);
                                        if (classReportAgenda.getAdded_num().equals("0")) {
                                            LinearLayout linLayout = new LinearLayout(Activity_AgendaReport.this);
                                            txtAddJoin.setHeight(0);
                                            TotalAddJoin.setHeight(0);
                                            layout_detail.addView(linLayout);
                                        } else {
                                            txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                            TotalAddJoin.setText("จำนวน      " + classReportAgenda.getAdded_num() + "     ราย       รวม     " + classReportAgenda.getAdded_share() + "     หุ้น");
                                        }
                                        txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                        TotalJoin.setText("จำนวน      " + classReportAgenda.getTotal_num() + "     ราย       รวม     " + classReportAgenda.getTotal_share() + "     หุ้น");
                                    } else if (classReportAgenda.getAdded_num().equals("0")) {
                                        LinearLayout linLayout1 = new LinearLayout(Activity_AgendaReport.this);
                                        txtAddJoin.setHeight(0);
                                        TotalAddJoin.setHeight(0);
                                        layout_detail.addView(linLayout1);
                                        if (classReportAgenda.getStkh_num().equals("0")) {
                                            LinearLayout linLayout = new LinearLayout(Activity_AgendaReport.this);
                                            txtNoJoin.setHeight(0);
                                            TotalNoJoin.setHeight(0);
                                            layout_detail.addView(linLayout);
                                        } else {
                                            txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                            TotalNoJoin.setText("จำนวน      " + classReportAgenda.getStkh_num() + "     ราย       รวม     " + classReportAgenda.getStkh_share() + "     หุ้น");
                                        }
                                        txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                        TotalJoin.setText("จำนวน      " + classReportAgenda.getTotal_num() + "     ราย       รวม     " + classReportAgenda.getTotal_share() + "     หุ้น");
                                    }
                                }else {
                                    // Both counts are nonzero, so every label and every "count ...
                                    // shares" line is written.
                                    txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                    txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalNoJoin.setText("จำนวน      " + classReportAgenda.getStkh_num() + "     ราย       รวม     " + classReportAgenda.getStkh_share() + "     หุ้น");
                                    TotalAddJoin.setText("จำนวน      " + classReportAgenda.getAdded_num() + "     ราย       รวม     " + classReportAgenda.getAdded_share() + "     หุ้น");
                                    TotalJoin.setText("จำนวน      " + classReportAgenda.getTotal_num() + "     ราย       รวม     " + classReportAgenda.getTotal_share() + "     หุ้น");
                                }
                                // Appends this row's six table entries; the adapter is attached
                                // only after the loop.
                                populateList(classReportAgenda);
                            }else if(strid_report.equals(agenda_id)){
                                txtTitlename.setText(classReportAgenda.getTitle_th());
                                if(classReportAgenda.getStkh_num().equals("0") || classReportAgenda.getAdded_num().equals("0")) {
                                    if (classReportAgenda.getStkh_num().equals("0")) {
                                        LinearLayout linLayout1 = new LinearLayout(Activity_AgendaReport.this);
                                        txtNoJoin.setHeight(0);
                                        TotalNoJoin.setHeight(0);
                                        layout_detail.addView(linLayout1);
                                        if (classReportAgenda.getAdded_num().equals("0")) {
                                            LinearLayout linLayout = new LinearLayout(Activity_AgendaReport.this);
                                            txtAddJoin.setHeight(0);
                                            TotalAddJoin.setHeight(0);
                                            layout_detail.addView(linLayout);
                                        } else {
                                            txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                            TotalAddJoin.setText("จำนวน      " + classReportAgenda.getAdded_num() + "     ราย       รวม     " + classReportAgenda.getAdded_share() + "     หุ้น");
                                        }
                                        txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                        TotalJoin.setText("จำนวน      " + classReportAgenda.getTotal_num() + "     ราย       รวม     " + classReportAgenda.getTotal_share() + "     หุ้น");
                                    } else if (classReportAgenda.getAdded_num().equals("0")) {
                                        LinearLayout linLayout1 = new LinearLayout(Activity_AgendaReport.this);
                                        txtAddJoin.setHeight(0);
                                        TotalAddJoin.setHeight(0);
                                        layout_detail.addView(linLayout1);
                                        if (classReportAgenda.getStkh_num().equals("0")) {
                                            LinearLayout linLayout = new LinearLayout(Activity_AgendaReport.this);
                                            txtNoJoin.setHeight(0);
                                            TotalNoJoin.setHeight(0);
                                            layout_detail.addView(linLayout);
                                        } else {
                                            txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                            TotalNoJoin.setText("จำนวน      " + classReportAgenda.getStkh_num() + "     ราย       รวม     " + classReportAgenda.getStkh_share() + "     หุ้น");
                                        }
                                        txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                        TotalJoin.setText("จำนวน      " + classReportAgenda.getTotal_num() + "     ราย       รวม     " + classReportAgenda.getTotal_share() + "     หุ้น");
                                    }
                                }else{
                                    txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                    txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalNoJoin.setText("จำนวน      " + classReportAgenda.getStkh_num() + "     ราย       รวม     " + classReportAgenda.getStkh_share() + "     หุ้น");
                                    TotalAddJoin.setText("จำนวน      " + classReportAgenda.getAdded_num() + "     ราย       รวม     " + classReportAgenda.getAdded_share() + "     หุ้น");
                                    TotalJoin.setText("จำนวน      " + classReportAgenda.getTotal_num() + "     ราย       รวม     " + classReportAgenda.getTotal_share() + "     หุ้น");
                                }populateList(classReportAgenda);

                            }

                            // This runs only for a matching row, so the remark from the last
                            // matching row of list_report is the one left on screen.
                            if (!strid_report.equals(agenda_sub_id) && !strid_report.equals(agenda_id)) continue;
                            // With both a result and a condition, the remark becomes a prefix plus
                            // result plus condition, with the first occurrence of the Thai pass
                            // word underlined; otherwise only the condition text is shown, even
                            // when it is empty.
                            if(!classReportAgenda.getWin_result().equals("") && !classReportAgenda.getWin_condition().equals("")) {
                                String str = "วาระนี้"+classReportAgenda.getWin_result()+classReportAgenda.getWin_condition().toString();
                                SpannableStringBuilder spanString = new SpannableStringBuilder(str);
                                // The span covers the index of the word's first occurrence through
                                // that index plus the word's length, so only the first match is
                                // underlined.
                                spanString.setSpan(new UnderlineSpan(), str.indexOf("ผ่าน"), str.indexOf("ผ่าน") + "ผ่าน".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtRemarkVote.setText(spanString);
                            }else{
                                txtRemarkVote.setText(classReportAgenda.getWin_condition());
                            }
                        }//for loop
                        // A new adapter is built over the whole accumulated list; if no row
                        // matched, the list is empty and the ListView shows nothing.
                        AdapterReportListAgenda adapter = new AdapterReportListAgenda(Activity_AgendaReport.this, reportAgendaList);
                        lview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                });
                // Triggers the listener above. The existing check means that if the dialog was
                // already gone, neither the listener nor the views are touched.
                progressBar.dismiss();
            }
        } else {
            // A null result closes the dialog without a listener, leaving the screen unfilled.
            progressBar.dismiss();
        }

    }
    /**
     * Adds a header entry and five result entries (approve, disapprove, abstain, voided, total) to
     * reportAgendaList. The layout of the columns depends on whether the row's
     * display_vote_detail_number is the string "true".
     */
    private void populateList(ClassReportAgenda classReportAgenda){
        // Exact match on "true": any other value, including "TRUE", takes the votes-and-percent
        // layout.
        if(classReportAgenda.getDisplay_vote_detail_number().equals("true")) {
            ClassReportListAgenda agenda1 = new ClassReportListAgenda("มีผู้ถือหุ้นที่", "จำนวน(คน)", "จำนวน(เสียง)");
            reportAgendaList.add(agenda1);
            // Detailed layout: column two is the person count and column three combines the vote
            // count and the percent. For example, app_vote "900" and p_app "75.00" give "900" then
            // a line break and "(75.00 %)".
            ClassReportListAgenda agenda2 = new ClassReportListAgenda("เห็นด้วย \n(Approve)", classReportAgenda.getApp_num(), classReportAgenda.getApp_vote() + "\n(" + classReportAgenda.getP_app() + " %)");
            reportAgendaList.add(agenda2);
            ClassReportListAgenda agenda3 = new ClassReportListAgenda("ไม่เห็นด้วย \n(Disapprove)", classReportAgenda.getDis_num(), classReportAgenda.getDis_vote() + "\n(" + classReportAgenda.getP_dis() + " %)");
            reportAgendaList.add(agenda3);
            ClassReportListAgenda agenda4 = new ClassReportListAgenda("งดออกเสียง \n(Abstain)", classReportAgenda.getAbs_num(), classReportAgenda.getAbs_vote() + "\n(" + classReportAgenda.getP_abs() + " %)");
            reportAgendaList.add(agenda4);
            ClassReportListAgenda agenda5 = new ClassReportListAgenda("บัตรเสีย \n(Voided Ballot)", classReportAgenda.getBad_num(), classReportAgenda.getBad_vote() + "\n(" + classReportAgenda.getP_inv_b() + " %)");
            reportAgendaList.add(agenda5);
            ClassReportListAgenda agenda6 = new ClassReportListAgenda("รวมทั้งหมด \n(All)", classReportAgenda.getTotal_count(), classReportAgenda.getTotal_vote() + "\n(" + classReportAgenda.getTotal_per() + " %)");
            reportAgendaList.add(agenda6);
        }else {
            // Compact layout: column two is the vote count and column three is the bare percent,
            // with no person counts.
            ClassReportListAgenda agenda1 = new ClassReportListAgenda("มีผู้ถือหุ้นที่", "จำนวน(เสียง)", "คิดเป็นร้อยละ (%)");
            reportAgendaList.add(agenda1);
            ClassReportListAgenda agenda2 = new ClassReportListAgenda("เห็นด้วย \n(Approve)", classReportAgenda.getApp_vote(), classReportAgenda.getP_app());
            reportAgendaList.add(agenda2);
            ClassReportListAgenda agenda3 = new ClassReportListAgenda("ไม่เห็นด้วย \n(Disapprove)", classReportAgenda.getDis_vote(), classReportAgenda.getP_dis());
            reportAgendaList.add(agenda3);
            ClassReportListAgenda agenda4 = new ClassReportListAgenda("งดออกเสียง \n(Abstain)", classReportAgenda.getAbs_vote(), classReportAgenda.getP_abs());
            reportAgendaList.add(agenda4);
            ClassReportListAgenda agenda5 = new ClassReportListAgenda("บัตรเสีย \n(Voided Ballot)", classReportAgenda.getBad_vote(), classReportAgenda.getP_inv_b());
            reportAgendaList.add(agenda5);
            ClassReportListAgenda agenda6 = new ClassReportListAgenda("รวมทั้งหมด \n(All)", classReportAgenda.getTotal_vote(), classReportAgenda.getTotal_per());
            reportAgendaList.add(agenda6);
        }
    }
    /**
     * Closes the screen directly, without the Main.changeMenu reset that the toolbar's navigation
     * click does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
