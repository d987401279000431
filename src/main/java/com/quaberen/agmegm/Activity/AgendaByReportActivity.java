package com.quaberen.agmegm.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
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
 * Shows the voting result of the agenda the agenda list put in Main.agenda_id /
 * Main.agenda_sub_id / Main.recheck_number: the attendance total, a table of approve, disapprove,
 * abstain, voided and total votes, and the result remark. The report comes from "00050".
 */
public class AgendaByReportActivity extends AppCompatActivity {

    private TextView txtTitle, txtJoin, txtRemark;
    private ListView listReport;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_by_report);

        Toolbar toolbar = findViewById(R.id.toolbarAgendaByReport);
        toolbar.setTitle(Login.Lang.equals("TH") ? "รายงานสรุปตามวาระ" : "Voting Results");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());

        txtTitle = findViewById(R.id.txtAgendaReportTitle);
        txtJoin = findViewById(R.id.txtAgendaReportJoin);
        txtRemark = findViewById(R.id.txtAgendaReportRemark);
        listReport = findViewById(R.id.listAgendaByReport);
        progress = findViewById(R.id.progressAgendaByReport);

        new Thread(() -> {
            ArrayList<ClassReportAgenda> list = LoadData.getListReport("00050", Login.meeting,
                    Main.agenda_id, Main.recheck_number);
            runOnUiThread(() -> showReport(list));
        }).start();
    }

    /** Fills the screen with the report row of this agenda (its sub-agenda id first). */
    private void showReport(ArrayList<ClassReportAgenda> list) {
        progress.setVisibility(View.GONE);
        ClassReportAgenda report = null;
        if (list != null) {
            for (ClassReportAgenda item : list) {
                if (item.getReport_id().equals(Main.agenda_sub_id)
                        || (report == null && item.getReport_id().equals(Main.agenda_id))) {
                    report = item;
                }
            }
        }
        if (report == null) {
            txtTitle.setText(Login.Lang.equals("TH") ? "ไม่พบรายงาน" : "No report");
            return;
        }
        boolean th = Login.Lang.equals("TH");
        txtTitle.setText(report.getTitle_th());
        txtJoin.setText((th ? "ผู้ถือหุ้นที่เข้าร่วมประชุม " : "Attending shareholders ") + report.getTotal_num()
                + (th ? " ราย รวม " : ", ") + report.getTotal_share() + (th ? " หุ้น" : " shares"));

        ArrayList<ClassReportListAgenda> rows = new ArrayList<>();
        rows.add(new ClassReportListAgenda(th ? "มีผู้ถือหุ้นที่" : "Shareholders", th ? "จำนวน(เสียง)" : "Votes", "%"));
        rows.add(new ClassReportListAgenda("เห็นด้วย \n(Approve)", report.getApp_vote(), report.getP_app()));
        rows.add(new ClassReportListAgenda("ไม่เห็นด้วย \n(Disapprove)", report.getDis_vote(), report.getP_dis()));
        rows.add(new ClassReportListAgenda("งดออกเสียง \n(Abstain)", report.getAbs_vote(), report.getP_abs()));
        rows.add(new ClassReportListAgenda("บัตรเสีย \n(Voided Ballot)", report.getBad_vote(), report.getP_inv_b()));
        rows.add(new ClassReportListAgenda("รวมทั้งหมด \n(All)", report.getTotal_vote(), report.getTotal_per()));
        listReport.setAdapter(new AdapterReportListAgenda(this, rows));

        txtRemark.setText(report.getWin_result() + report.getWin_condition());
    }
}
