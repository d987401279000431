/*
 * Shows the vote results for one meeting agenda item as a fragment with a toolbar, three
 * attendance header rows, a remark line and a result table. onCreateView builds the views and
 * copies the selected agenda ids from Main's static fields. When no report has been shown yet, it
 * opens a non-cancelable progress dialog and starts a background thread that calls
 * GetDataReportAgenda. That method fetches the reports through LoadData and sets a dismiss
 * listener that fills the headers and, through populateList, the rows of reportAgendaList, which
 * then back the ListView. The activity is kept in the static context set by onAttach, which
 * RemoveFragment also uses to take the fragment off.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaberen.agmegm.Class.ClassReportAgenda;
import com.quaberen.agmegm.Class.ClassReportListAgenda;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterReportListAgenda;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;

import java.util.ArrayList;

public class Fragment_Report extends Fragment {

    /**
     * Set in onAttach and shared by every instance, because the static RemoveFragment has no
     * instance to ask; it is also the Context for the progress dialog, the adapter and the spacer
     * layouts.
     */
    static FragmentActivity context;
    /**
     * Copied from Main each time the view is created; the report whose id equals agenda_sub_id or
     * agenda_id is the one displayed.
     */
    String agenda_id, recheck_number, agenda_sub_id;
    /**
     * Created on the main thread but dismissed from the loader thread, and its dismiss listener is
     * where all view updates happen.
     */
    private ProgressDialog progressBar;

    private ArrayList<ClassReportAgenda> list_report;
    /**
     * Recreated in onCreateView; populateList only appends, six rows per matching report, so two
     * matching reports give twelve rows in one list.
     */
    private ArrayList<ClassReportListAgenda> reportAgendaList;

    LinearLayout layout_detail;
    TextView txtTitlename, txtNoJoin, TotalNoJoin,
                txtAddJoin, TotalAddJoin,
                txtTotalJoin, TotalJoin,
                txtRemarkVote;
    /**
     * Empty until the dismiss listener runs, then left holding the id of the last report in the
     * loop, so a later onCreateView on the same instance skips loading.
     */
    String strid_report = "";
    static Toolbar toolbar;
    ListView lview;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_agenda_report, container,false);
        try {
            // Set to "1" while this report is shown; the back-arrow handler puts it back to "0".
            Main.changeMenu = "1";

            toolbar = rootView.findViewById(R.id.toolbar);
            // Color.parseColor throws IllegalArgumentException for a malformed Main.color; the
            // outer catch then skips the rest of setup and returns the bare inflated view.
            toolbar.setBackgroundColor(Color.parseColor(Main.color));
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Only "EN" and "TH" set a title; any other Login.Lang keeps whatever title the action
            // bar already had.
            if(Login.Lang.equals("EN")){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Report Agenda");
            }else if(Login.Lang.equals("TH")){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("สรุปผลตามวาระ");
            }

            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
            // The back arrow removes this fragment via the static RemoveFragment rather than
            // popping a back stack.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoveFragment();
                    Main.changeMenu = "0";
                }
            });

            layout_detail = (LinearLayout) rootView.findViewById(R.id.layout_detail_report);

            txtTitlename = (TextView) rootView.findViewById(R.id.txtTitlename);

            txtNoJoin = (TextView) rootView.findViewById(R.id.txtNoJoin);
            TotalNoJoin = (TextView) rootView.findViewById(R.id.TotalNoJoin);

            txtAddJoin = (TextView) rootView.findViewById(R.id.txtAddJoin);
            TotalAddJoin = (TextView) rootView.findViewById(R.id.TotalAddJoin);

            txtTotalJoin = (TextView) rootView.findViewById(R.id.txtTotalJoin);
            TotalJoin = (TextView) rootView.findViewById(R.id.TotalJoin);

            txtRemarkVote = (TextView) rootView.findViewById(R.id.txtRemarkVote);

            lview = (ListView) rootView.findViewById(R.id.list_agenda_report);

            agenda_id = Main.agenda_id;
            recheck_number = Main.recheck_number;
            agenda_sub_id = Main.agenda_sub_id;
            // Raw ArrayList; entries come only from populateList inside the dismiss listener.
            reportAgendaList = new ArrayList();

            // Loads only on the first view creation of this instance; once strid_report holds an
            // id no dialog or thread is started and the fresh views stay at their layout defaults.
            if(strid_report.equals("")) {
                // Relies on onAttach having set context, which happens before onCreateView in the
                // fragment lifecycle.
                progressBar = new ProgressDialog(context);
                progressBar.setMessage("Loading Report");
                progressBar.setCancelable(false);
                progressBar.show();

                // The outer thread does nothing but start the inner one, so the fetch runs two
                // threads away from the main thread.
                Thread splashTread = new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try{
                            Thread fillData = new Thread(){
                                public void run(){
                                    try{
                                        // Waits 500 ms before the network call.
                                        sleep(500);
                                        GetDataReportAgenda();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        // If the sleep or the fetch throws, the dialog is closed
                                        // with no listener set, so the screen stays empty.
                                        progressBar.dismiss();
                                    }
                                }
                            };fillData.start();
                        }catch (Exception er){
                            er.printStackTrace();
                        }
                    }
                };splashTread.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError","Fragment Report Agenda");
        }
        return rootView;
    }

    /**
     * Runs on a background thread. When getListReport returns null, the non-cancelable dialog is
     * only dismissed and nothing is shown.
     */
    private void GetDataReportAgenda(){
        // Passes the fixed code "00050", the current meeting and the selected agenda and recheck
        // number; a null result is the only failure signal checked here.
        list_report = LoadData.getListReport("00050",Login.meeting,agenda_id,recheck_number);

        if(list_report != null) {
            // Off the main thread, Dialog.dismiss() posts the dismissal to the dialog's thread, so
            // the listener is set before dismissing to be in place when it fires. Its body
            // therefore runs on the main thread, where the views may be touched.
            if (progressBar.isShowing()) {
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // Walks every report; only those whose id matches agenda_sub_id or
                        // agenda_id change the views.
                        for (int i = 0; i < list_report.size(); i++) {
                            ClassReportAgenda getReport = list_report.get(i);
                            strid_report = getReport.getReport_id();

                            // String comparison, so only the exact text "0" triggers the
                            // substitution of total_vote; "0.00" or an empty string would not.
                            if(getReport.getTotal_share().equals("0")){
                                getReport.setTotal_share(getReport.getTotal_vote());
                            }

                            // The sub-agenda id is tested first, so when agenda_sub_id and
                            // agenda_id are equal only this branch runs for that report.
                            if(strid_report.equals(agenda_sub_id)){

                                txtTitlename.setText(getReport.getTitle_th());

                                // Three layouts: both counts non-zero shows all three header
                                // pairs; a zero count hides its pair by setting the height to 0,
                                // keeping the TotalJoin row in every case.
                                if(!getReport.getStkh_num().equals("0") && !getReport.getAdded_num().equals("0")){
                                    txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                    txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalNoJoin.setText("จำนวน      " + getReport.getStkh_num() + "     ราย       รวม     " + getReport.getStkh_share() + "     หุ้น");
                                    TotalAddJoin.setText("จำนวน      " + getReport.getAdded_num() + "     ราย       รวม     " + getReport.getAdded_share() + "     หุ้น");
                                    TotalJoin.setText("จำนวน      " + getReport.getTotal_num() + "     ราย       รวม     " + getReport.getTotal_share() + "     หุ้น");
                                }else if(getReport.getStkh_num().equals("0")){
                                    // An empty LinearLayout is appended to layout_detail alongside
                                    // the collapsed rows.
                                    LinearLayout line = new LinearLayout(context);
                                    // Height 0 collapses the TextView while leaving it in the
                                    // layout, unlike View.GONE.
                                    txtNoJoin.setHeight(0);
                                    TotalNoJoin.setHeight(0);
                                    layout_detail.addView(line);
                                    if(getReport.getAdded_num().equals("0")){
                                        LinearLayout line2 = new LinearLayout(context);
                                        txtAddJoin.setHeight(0);
                                        TotalAddJoin.setHeight(0);
                                        layout_detail.addView(line2);
                                    }else {
                                        txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                        TotalAddJoin.setText("จำนวน      " + getReport.getAdded_num() + "     ราย       รวม     " + getReport.getAdded_share() + "     หุ้น");
                                    }
                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalJoin.setText("จำนวน      " + getReport.getTotal_num() + "     ราย       รวม     " + getReport.getTotal_share() + "     หุ้น");
                                }else if(getReport.getAdded_num().equals("0")){
                                    LinearLayout line = new LinearLayout(context);
                                    txtAddJoin.setHeight(0);
                                    TotalAddJoin.setHeight(0);
                                    layout_detail.addView(line);
                                    if(getReport.getStkh_num().equals("0")){
                                        LinearLayout line2 = new LinearLayout(context);
                                        txtNoJoin.setHeight(0);
                                        TotalNoJoin.setHeight(0);
                                        layout_detail.addView(line2);
                                    }else {
                                        txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                        TotalNoJoin.setText("จำนวน      " + getReport.getStkh_num() + "     ราย       รวม     " + getReport.getStkh_share() + "     หุ้น");
                                    }

                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalJoin.setText("จำนวน      " + getReport.getTotal_num() + "     ราย       รวม     " + getReport.getTotal_share() + "     หุ้น");
                                }

                                // Appends this report's header row and five result rows to
                                // reportAgendaList.
                                populateList(getReport);

                            }else if(strid_report.equals(agenda_id)){

                                // Same header logic as the sub-agenda branch, applied when the
                                // report id equals the main agenda id instead.
                                txtTitlename.setText(getReport.getTitle_th());

                                if(!getReport.getStkh_num().equals("0") && !getReport.getAdded_num().equals("0")){
                                    txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                    txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalNoJoin.setText("จำนวน      " + getReport.getStkh_num() + "     ราย       รวม     " + getReport.getStkh_share() + "     หุ้น");
                                    TotalAddJoin.setText("จำนวน      " + getReport.getAdded_num() + "     ราย       รวม     " + getReport.getAdded_share() + "     หุ้น");
                                    TotalJoin.setText("จำนวน      " + getReport.getTotal_num() + "     ราย       รวม     " + getReport.getTotal_share() + "     หุ้น");
                                }else if(getReport.getStkh_num().equals("0")){
                                    LinearLayout line = new LinearLayout(context);
                                    txtNoJoin.setHeight(0);
                                    TotalNoJoin.setHeight(0);
                                    layout_detail.addView(line);
                                    if(getReport.getAdded_num().equals("0")){
                                        LinearLayout line2 = new LinearLayout(context);
                                        txtAddJoin.setHeight(0);
                                        TotalAddJoin.setHeight(0);
                                        layout_detail.addView(line2);
                                    }else {
                                        txtAddJoin.setText("ในวาระนี้มีผู้ถือหุ้นเข้าร่วมประชุมเพิ่มขึ้น");
                                        TotalAddJoin.setText("จำนวน      " + getReport.getAdded_num() + "     ราย       รวม     " + getReport.getAdded_share() + "     หุ้น");
                                    }
                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalJoin.setText("จำนวน      " + getReport.getTotal_num() + "     ราย       รวม     " + getReport.getTotal_share() + "     หุ้น");
                                }else if(getReport.getAdded_num().equals("0")){
                                    LinearLayout line = new LinearLayout(context);
                                    txtAddJoin.setHeight(0);
                                    TotalAddJoin.setHeight(0);
                                    layout_detail.addView(line);
                                    if(getReport.getStkh_num().equals("0")){
                                        LinearLayout line2 = new LinearLayout(context);
                                        txtNoJoin.setHeight(0);
                                        TotalNoJoin.setHeight(0);
                                        layout_detail.addView(line2);
                                    }else {
                                        txtNoJoin.setText("ในวาระนี้มีผู้ถือหุ้นที่ไม่มีสิทธิลงคะแนนเสียง");
                                        TotalNoJoin.setText("จำนวน      " + getReport.getStkh_num() + "     ราย       รวม     " + getReport.getStkh_share() + "     หุ้น");
                                    }

                                    txtTotalJoin.setText("รวมมีผู้ถือหุ้นที่เข้าร่วมประชุมทั้งสิ้น");
                                    TotalJoin.setText("จำนวน      " + getReport.getTotal_num() + "     ราย       รวม     " + getReport.getTotal_share() + "     หุ้น");
                                }

                                // A report reaching this branch adds its six rows after any rows
                                // already added for earlier matches.
                                populateList(getReport);

                            }

                            // Runs only for a report matching agenda_sub_id or agenda_id, so the
                            // last matching report sets the remark text.
                            if(!strid_report.equals(agenda_sub_id) && !strid_report.equals(agenda_id)) continue;
                            // With both parts present the text is the fixed prefix plus win_result
                            // plus win_condition, and the first occurrence of the word matched by
                            // indexOf is underlined; for example a win_result starting with that
                            // four-character word puts the span at characters 7 to 11, right after
                            // the seven-character prefix.
                            if(!getReport.getWin_result().equals("") && !getReport.getWin_condition().equals("")){
                                String value = "วาระนี้"+getReport.getWin_result()+getReport.getWin_condition().toString();
                                SpannableStringBuilder ssb = new SpannableStringBuilder(value);
                                ssb.setSpan(new UnderlineSpan(),value.indexOf("ผ่าน"),value.indexOf("ผ่าน")+"ผ่าน".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtRemarkVote.setText(ssb);
                            }else {
                                // With either part empty, only win_condition is shown, with no
                                // prefix and no underline.
                                txtRemarkVote.setText(getReport.getWin_condition());
                            }
                        }

                        // Built once after the loop so the list shows all collected rows; if no
                        // report matched, the adapter gets an empty list.
                        AdapterReportListAgenda myAdapter = new AdapterReportListAgenda(context, reportAgendaList);
                        lview.setAdapter(myAdapter);
                    }
                });
                // Triggers the listener above on the dialog's thread; if the dialog is not
                // showing, no listener is set and nothing is displayed.
                progressBar.dismiss();
            }
        } else {
            // A null fetch result only closes the dialog, leaving the views at their layout
            // defaults.
            progressBar.dismiss();
        }

    }

    /**
     * Adds one header row and five result rows (approve, disapprove, abstain, voided, total) for a
     * single report; called only from the dismiss listener on the main thread.
     */
    private void populateList(ClassReportAgenda SelectReport){

        // Exact, case-sensitive match on "true" selects the detailed layout; any other value,
        // including "TRUE", uses the vote-and-percent layout.
        if(SelectReport.getDisplay_vote_detail_number().equals("true")) {

            // The detailed header names three columns: label, holder count and vote count.
            ClassReportListAgenda get_clist = new ClassReportListAgenda("มีผู้ถือหุ้นที่","จำนวน(คน)","จำนวน(เสียง)");
            reportAgendaList.add(get_clist);

            ClassReportListAgenda get_clist1 = new ClassReportListAgenda("เห็นด้วย \n(Approve)",
                    SelectReport.getApp_num(), SelectReport.getApp_vote() +"\n("+ SelectReport.getP_app()+" %)");
            reportAgendaList.add(get_clist1);

            ClassReportListAgenda get_clist2 = new ClassReportListAgenda("ไม่เห็นด้วย \n(Disapprove)",
                    SelectReport.getDis_num(), SelectReport.getDis_vote() +"\n("+ SelectReport.getP_dis()+" %)");
            reportAgendaList.add(get_clist2);

            ClassReportListAgenda get_clist3 = new ClassReportListAgenda("งดออกเสียง \n(Abstain)",
                    SelectReport.getAbs_num(), SelectReport.getAbs_vote() +"\n("+ SelectReport.getP_abs()+" %)");
            reportAgendaList.add(get_clist3);

            ClassReportListAgenda get_clist4 = new ClassReportListAgenda("บัตรเสีย \n(Voided Ballot)",
                    SelectReport.getBad_num(), SelectReport.getBad_vote() +"\n("+ SelectReport.getP_inv_b()+" %)");
            reportAgendaList.add(get_clist4);

            ClassReportListAgenda get_clist5 = new ClassReportListAgenda("รวมทั้งหมด \n(All)",
                    SelectReport.getTotal_count(), SelectReport.getTotal_vote() +"\n("+ SelectReport.getTotal_per()+" %)");
            reportAgendaList.add(get_clist5);
        }else {

            // Without detail numbers, the second column holds the votes and the third the raw
            // percentage without the "%" sign or parentheses.
            ClassReportListAgenda get_clist = new ClassReportListAgenda("มีผู้ถือหุ้นที่","จำนวน(เสียง)","คิดเป็นร้อยละ (%)");
            reportAgendaList.add(get_clist);

            ClassReportListAgenda get_clist1 = new ClassReportListAgenda("เห็นด้วย \n(Approve)",
                    SelectReport.getApp_vote(), SelectReport.getP_app());
            reportAgendaList.add(get_clist1);

            ClassReportListAgenda get_clist2 = new ClassReportListAgenda("ไม่เห็นด้วย \n(Disapprove)",
                    SelectReport.getDis_vote(), SelectReport.getP_dis());
            reportAgendaList.add(get_clist2);

            ClassReportListAgenda get_clist3 = new ClassReportListAgenda("งดออกเสียง \n(Abstain)",
                    SelectReport.getAbs_vote(), SelectReport.getP_abs());
            reportAgendaList.add(get_clist3);

            ClassReportListAgenda get_clist4 = new ClassReportListAgenda("บัตรเสีย \n(Voided Ballot)",
                    SelectReport.getBad_vote(), SelectReport.getP_inv_b());
            reportAgendaList.add(get_clist4);

            ClassReportListAgenda get_clist5 = new ClassReportListAgenda("รวมทั้งหมด \n(All)",
                    SelectReport.getTotal_vote(), SelectReport.getTotal_per());
            reportAgendaList.add(get_clist5);
        }

    }

    /**
     * Removes whatever fragment sits in the R.id.fragment_report container of the static context,
     * not necessarily this instance.
     */
    public static void RemoveFragment(){
        try {

            FragmentManager fm = context.getSupportFragmentManager();
            Fragment fragment = (fm.findFragmentById(R.id.fragment_report));
            if (fragment != null) {
                // commit() schedules the removal asynchronously; the Main calls below run before
                // it takes effect.
                fm.beginTransaction().remove(fragment).commit();
                Main.closeVideo = false;
                // Clears Main.closeVideo and then fires the click handler of Main.callCloseAndMin,
                // only when a fragment was found.
                Main.callCloseAndMin.performClick();
            }
        }catch (Exception e){
            // Any failure, such as a null context before any attach, is only printed and logged,
            // so the fragment may stay on screen.
            e.printStackTrace();
            Log.e("LogError","Fragment Report RemoveFragment");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Casts to FragmentActivity, so attaching to any other Activity throws ClassCastException;
        // context is stored before super.onAttach so it is ready for onCreateView.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

}
