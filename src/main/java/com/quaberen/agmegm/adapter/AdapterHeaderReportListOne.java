/*
 * Shows ClassHeaderReportListOne rows as a three-column table of type name, number of persons and
 * sum of shares, with row 0 drawn as a header. Rows use the ViewHolder type declared in
 * AdapterReportListOne, filled from the custom_adapter_report_one layout and kept as the row's
 * tag. Every bind first applies data-row styling. For row 0 that styling is then overridden with
 * bold, centred white text on header cells, and the relativeLayout2 container is hidden.
 */
package com.quaberen.agmegm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassHeaderReportListOne;
import com.quaberen.agmegm.R;

import java.util.ArrayList;

public class AdapterHeaderReportListOne extends BaseAdapter {

    Activity activity;
    /**
     * getCount, getItem and getView all read this public list on each call, so the list they see
     * is whatever is assigned to it at that moment.
     */
    public ArrayList<ClassHeaderReportListOne> list_header;

    public AdapterHeaderReportListOne(Activity activity, ArrayList<ClassHeaderReportListOne> prosl) {
        super();
        this.activity = activity;
        this.list_header = prosl;
    }

    @Override
    public int getCount() {
        return list_header.size();
    }

    @Override
    public Object getItem(int position) {
        return list_header.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView keeps one recycle pool per view type, so getItemViewType must return only 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header at position 0 and 1 for every data row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterReportListOne.ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {

            // The layout is inflated with a null root, so layout_ attributes on the XML root
            // element are not applied from a parent here.
            convertView = inflater.inflate(R.layout.custom_adapter_report_one, null);

            holder = new AdapterReportListOne.ViewHolder();

            holder.sTypename = (TextView) convertView.findViewById(R.id.sTypename);
            holder.sNumPersons = (TextView) convertView.findViewById(R.id.sNumPersons);
            holder.sSumShare = (TextView) convertView.findViewById(R.id.sSumShare);
            holder.relativeLayout2 = (LinearLayout) convertView.findViewById(R.id.relativeLayout2);

            convertView.setTag(holder);
        } else {

            holder = (AdapterReportListOne.ViewHolder) convertView.getTag();
        }

        ClassHeaderReportListOne hd = list_header.get(position);

        // Each getter's result has toString called on it without a catch, so a null value makes
        // getView throw.
        holder.sTypename.setText(hd.getHeaderTypename().toString());
        holder.sNumPersons.setText(hd.getHeaderNumPersons().toString());
        holder.sSumShare.setText(hd.getHeaderSumShare().toString());
        // Data-row defaults are a bold black type name on cell_front with black count texts. The
        // count columns keep their layout backgrounds and typefaces.
        holder.sTypename.setTypeface(Typeface.DEFAULT_BOLD);
        holder.sTypename.setTextColor(Color.BLACK);
        holder.sNumPersons.setTextColor(Color.BLACK);
        holder.sSumShare.setTextColor(Color.BLACK);
        holder.sTypename.setBackgroundResource(R.drawable.cell_front);

        // Header-only styling. Row 0 has its own view type, so its view is never recycled for a
        // data row.
        if (position == 0) {
            // Only the header row hides relativeLayout2. Data rows leave it as inflated, which is
            // safe here only because they never reuse the header's view.
            holder.relativeLayout2.setVisibility(View.GONE);
            holder.sTypename.setTypeface(Typeface.DEFAULT_BOLD);
            holder.sNumPersons.setTypeface(Typeface.DEFAULT_BOLD);
            holder.sSumShare.setTypeface(Typeface.DEFAULT_BOLD);

            holder.sTypename.setGravity(Gravity.CENTER);
            holder.sNumPersons.setGravity(Gravity.CENTER);
            holder.sSumShare.setGravity(Gravity.CENTER);
            holder.sTypename.setTextColor(Color.WHITE);
            holder.sNumPersons.setTextColor(Color.WHITE);
            holder.sSumShare.setTextColor(Color.WHITE);
            holder.sTypename.setBackgroundResource(R.drawable.cell_header);
            holder.sNumPersons.setBackgroundResource(R.drawable.cell_header);
            holder.sSumShare.setBackgroundResource(R.drawable.cell_header);
        }
        return convertView;
    }

    private class ViewHolder {

        TextView sTypename;
        TextView sNumPersons;
        TextView sSumShare;

    }


}
