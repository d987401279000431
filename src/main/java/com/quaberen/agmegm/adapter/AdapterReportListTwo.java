/*
 * Supplies list rows from a list of ClassReportListTwo items, each row showing an item's sNo and
 * product in two cells of custom_adapter_report_two. Views are reused through a ViewHolder kept in
 * the tag. Every bind sets the text, colour, typeface and background again, so nothing carries
 * over from a recycled row.
 */
package com.quaberen.agmegm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassReportListTwo;
import com.quaberen.agmegm.R;

import java.util.ArrayList;

public class AdapterReportListTwo extends BaseAdapter {

    Activity activity;
    public ArrayList<ClassReportListTwo> productListDown;

    public AdapterReportListTwo(Activity activity, ArrayList<ClassReportListTwo> productListDown) {
        super();
        this.activity = activity;
        this.productListDown = productListDown;

    }

    @Override
    public int getCount() {
        return productListDown.size();
    }

    @Override
    public Object getItem(int position) {
        return productListDown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.custom_adapter_report_two, null);

            holder = new ViewHolder();

            // The holder's field names do not match the ids in this layout: sTypename is bound to
            // sTypename1 and sSumShare to sSumShare1.
            holder. sTypename= convertView.findViewById(R.id.sTypename1);
            holder. sSumShare= convertView.findViewById(R.id.sSumShare1);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassReportListTwo listProduct = productListDown.get(position);

        holder.sTypename.setTypeface(Typeface.DEFAULT_BOLD);
        holder.sTypename.setTextColor(Color.BLACK);
        holder.sSumShare.setTextColor(Color.BLACK);
        // toString on each getter's result throws NullPointerException if the getter returns null.
        holder.sTypename.setText(listProduct.getsNo().toString());
        holder.sSumShare.setText(listProduct.getProduct().toString());

        holder.sTypename.setBackgroundResource(R.drawable.cell_front);

        return convertView;
    }

    private class ViewHolder {
        TextView sTypename;
        TextView sSumShare;

    }
}
