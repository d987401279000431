/*
 * Holds a list of ClassReportAgenda entries plus one separate ClassReportAgenda passed to the
 * constructor. The row count comes from the ArrayAdapter superclass over that same list.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quaberen.agmegm.Class.ClassListAgenda;
import com.quaberen.agmegm.Class.ClassReportAgenda;

import java.util.ArrayList;

public class AdapterReport extends ArrayAdapter {

    private Context context;
    private ClassReportAgenda classReportAgenda;
    private ArrayList<ClassListAgenda> list_agenda;
    private ArrayList<ClassReportAgenda> list_report;
    public AdapterReport(Context context, ArrayList<ClassReportAgenda> list, ClassReportAgenda classReportAgenda) {
        super(context,0, list);
        this.context = context;
        this.classReportAgenda = classReportAgenda;
        list_report = list;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // The entry for the position is read but not used to build a view. The result is exactly
        // the convertView passed in, so a call with no recycled view returns null.
        ClassReportAgenda cag = list_report.get(position);

        return convertView;
    }

}
