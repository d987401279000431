package com.quaberen.agmegm.Activity;

import android.os.Bundle;

import com.quaberen.agmegm.main.Main;

/**
 * The voting result of the agenda that the agenda list put in Main.agenda_id, agenda_sub_id,
 * recheck_number and agenda_level: Activity_AgendaReport, which reads them from its intent.
 */
public class AgendaByReportActivity extends Activity_AgendaReport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("agenda_id", Main.agenda_id)
                .putExtra("recheck_number", Main.recheck_number)
                .putExtra("agenda_sub_id", Main.agenda_sub_id)
                .putExtra("level", Main.agenda_level);
        super.onCreate(savedInstanceState);
    }
}
