/*
 * Lists ClassMultiVideo items as rows with a title, a date and a description, and paints one row
 * light grey. The grey row is the one whose position equals Fragment_MultiMedia.tempPosition minus
 * one, and that static field is read on every bind. Rows are inflated once, cached through a
 * Holder tag and rebound for each position. Errors are printed and logged with the time.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassMultiVideo;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterMultiVideo extends ArrayAdapter {

    private Context context;
    private ArrayList<ClassMultiVideo> list_multi;
    private class Holder {
        TextView txt_title;
        TextView txt_date;
        TextView txt_description;
        /**
         * The row's container, whose background colour marks the highlighted row.
         */
        public RelativeLayout main;
    }

    public AdapterMultiVideo(Context context, ArrayList<ClassMultiVideo> list) {
        super(context, 0, list);
        list_multi = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_multi.size();
    }

    @Override
    public Object getItem(int position) {
        return list_multi.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        try {
            ClassMultiVideo cmv = (ClassMultiVideo) getItem(position);
            Holder holder;

            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.custom_adapter_multimedia, parent, false);
                holder = new Holder();
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
                holder.main = (RelativeLayout) convertView.findViewById(R.id.main);

                // This colour is set again below on every bind, and that later step also clears
                // the grey from a recycled row that no longer matches.
                if (Fragment_MultiMedia.tempPosition-1 == position) {
                    holder.main.setBackgroundColor(Color.parseColor("#D3D3D3"));
                }

                // The title size is applied only at inflate time, so it stays with the row through
                // reuse.
                if (Main.SizeScreen == 3) {
                    holder.txt_title.setTextSize(14);
                }

                holder.txt_title.setText(cmv.getMulti_name());
                holder.txt_date.setText(cmv.getMulti_datetime());
                holder.txt_description.setText(cmv.getMulti_desc());

                convertView.setTag(holder);

            } else {

                holder = (Holder) convertView.getTag();
            }
            // The text is rebound on every call so a recycled row shows the current item.
            holder.txt_title.setText(cmv.getMulti_name());
            holder.txt_date.setText(cmv.getMulti_datetime());
            holder.txt_description.setText(cmv.getMulti_desc());

            // tempPosition is treated as one-based, so a value of 3 greys position 2. A value of 0
            // matches no row, because positions start at 0.
            if (Fragment_MultiMedia.tempPosition-1 == position) {
                holder.main.setBackgroundColor(Color.parseColor("#D3D3D3"));
            }else {
                holder.main.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Date myDate = Calendar.getInstance().getTime();
            Log.e("LogError","AdapterMultiVideo "+myDate);
        }



        return convertView;
    }
}
