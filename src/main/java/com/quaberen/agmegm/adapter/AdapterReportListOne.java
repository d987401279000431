/*
 * Supplies the rows of a list view from a list of ClassReportListOne items, inflating
 * custom_adapter_report_one only when no view is recycled and caching its child views in a
 * ViewHolder kept in the view's tag. Each getView call first puts the row back into a default
 * look: black text, the typefaces, backgrounds and gravity captured at inflation, the first layout
 * shown and the second hidden. Only after that does it apply styling for the position, so a
 * recycled view never keeps a previous row's header or secondary-row state. Position 0 is drawn as
 * a header, and any other row whose status is "Y" swaps the first layout for the second.
 */
package com.quaberen.agmegm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassReportListOne;
import com.quaberen.agmegm.R;

import java.util.ArrayList;

public class AdapterReportListOne extends BaseAdapter {

    Activity activity;
    public ArrayList<ClassReportListOne> productList;

    public AdapterReportListOne(Activity activity,ArrayList<ClassReportListOne> productList) {
        super();
        this.activity = activity;
        this.productList = productList;

    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;

        if (convertView == null) {

            // Inflating without a parent means the root's layout_ attributes are not applied
            // against the list's layout params.
            convertView = inflater.inflate(R.layout.custom_adapter_report_one, null);

            holder = new ViewHolder();
            holder. sTypename= convertView.findViewById(R.id.sTypename);
            holder. sNumPersons= convertView.findViewById(R.id.sNumPersons);
            holder. sSumShare= convertView.findViewById(R.id.sSumShare);
            holder. sTypename1= convertView.findViewById(R.id.sTypename1);
            holder. sNumPersons1= convertView.findViewById(R.id.sNumPersons1);


            holder. relativeLayout1 = convertView.findViewById(R.id.relativeLayout1);
            holder. relativeLayout2 = convertView.findViewById(R.id.relativeLayout2);
            holder. scrollView = convertView.findViewById(R.id.scrollViewId);

            // These defaults come from the XML and are captured once per inflated view, so later
            // binds can undo the header styling that position 0 applies.
            holder. numPersonsBackground = holder.sNumPersons.getBackground();
            holder. sumShareBackground = holder.sSumShare.getBackground();
            holder. numPersonsTypeface = holder.sNumPersons.getTypeface();
            holder. sumShareTypeface = holder.sSumShare.getTypeface();
            // Only sTypename's gravity is stored, and it is reapplied to all three cells below.
            holder. gravity = holder.sTypename.getGravity();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassReportListOne listProduct = productList.get(position);

        // Each getter's result is dereferenced with toString, so a null value throws
        // NullPointerException.
        holder. sTypename.setText(listProduct.getsTypename().toString());
        holder. sNumPersons.setText(listProduct.getsNumPersons().toString());
        holder. sSumShare.setText(listProduct.getsSumShare().toString());

        // A recycled view may come from the header (layout1 hidden) or from a "Y" row (layout2
        // shown), so both visibilities are reset on every bind.
        holder. relativeLayout1.setVisibility(View.VISIBLE);
        holder. relativeLayout2.setVisibility(View.GONE);

        // sTypename is bold on every row, while the other two cells get their stored typefaces
        // back a few lines below.
        holder.sTypename.setTypeface(Typeface.DEFAULT_BOLD);
        holder.sTypename.setTextColor(Color.BLACK);
        holder.sNumPersons.setTextColor(Color.BLACK);
        holder.sSumShare.setTextColor(Color.BLACK);

        holder.sTypename.setBackgroundResource(R.drawable.cell_front);
        holder.sNumPersons.setTypeface(holder.numPersonsTypeface);
        holder.sSumShare.setTypeface(holder.sumShareTypeface);
        holder.sNumPersons.setBackground(holder.numPersonsBackground);
        holder.sSumShare.setBackground(holder.sumShareBackground);
        holder.sTypename.setGravity(holder.gravity);
        holder.sNumPersons.setGravity(holder.gravity);
        holder.sSumShare.setGravity(holder.gravity);

        // The first item of productList is treated as the header, whatever data it holds.
        if (position == 0) {
            // header row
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
            // relativeLayout2 was already hidden by the reset above, so the header row ends with
            // both layouts hidden.
            holder. relativeLayout1.setVisibility(View.GONE);

        } else {

            // Only the exact string "Y" switches layouts. For example, "N" or "y" keeps layout1
            // visible and layout2 hidden. A null status throws here.
            if (listProduct.getStatusList().equals("Y")) {
                holder. relativeLayout1.setVisibility(View.GONE);
                // sTypename1 and sNumPersons1 are not part of the reset above, so they are styled
                // only here and keep their old content on rows where layout2 stays hidden.
                holder. sTypename1.setBackgroundResource(R.drawable.cell_front);
                holder.sTypename1.setTypeface(Typeface.DEFAULT_BOLD);

                holder.sTypename1.setTextColor(Color.BLACK);
                holder.sNumPersons1.setTextColor(Color.BLACK);

                holder. sTypename1.setText(listProduct.getsTypename1().toString());
                holder. sNumPersons1.setText(listProduct.getsNumPersons1().toString());
                holder. relativeLayout2.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views plus the XML defaults that the reset block restores on each
     * bind.
     */
    protected static class ViewHolder {
        LinearLayout relativeLayout1;
        LinearLayout relativeLayout2;
        TextView sTypename;
        TextView sNumPersons;
        TextView sSumShare;
        TextView sTypename1;
        TextView sNumPersons1;
        ScrollView scrollView;
        Drawable numPersonsBackground;
        Drawable sumShareBackground;
        Typeface numPersonsTypeface;
        Typeface sumShareTypeface;
        int gravity;

    }
}
