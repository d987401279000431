/*
 * Lists ClassDocument entries as rows showing the file name with its extension and the document's
 * timestamp. Rows are inflated once and reused through a Holder tag. On one screen class the title
 * text is set to size 14. An exception while binding is printed and logged with the current time,
 * and whatever view exists is returned.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassDocument;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterDocument extends ArrayAdapter {

    private Context context;
    private ArrayList<ClassDocument> list_multi;
    private class Holder {
        TextView txt_title;
        TextView txt_date;
    }

    public AdapterDocument(Context context, ArrayList<ClassDocument> list) {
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
            ClassDocument cd = (ClassDocument) getItem(position);
            // The name and extension are joined with a dot, so "report" and "pdf" give
            // "report.pdf". A null part appears as "null" through string concatenation.
            String doc_name_ext = cd.getDoc_name() + "." + cd.getDoc_extension();
            Holder holder;

            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.custom_adapter_document, parent, false);

                holder = new Holder();
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                // The title size is set only when the row is first inflated and stays with that
                // row through reuse.
                if (Main.SizeScreen == 3) {
                    holder.txt_title.setTextSize(14);
                }
                holder.txt_title.setText(doc_name_ext);
                holder.txt_date.setText(cd.getTimestamp());
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            // The text is set again on every call, so a recycled row shows the current document
            // and not the one it was built for.
            holder.txt_title.setText(doc_name_ext);
            holder.txt_date.setText(cd.getTimestamp());

        } catch (Exception e) {
            e.printStackTrace();
            Date myDate = Calendar.getInstance().getTime();
            Log.e("LogError","AdapterDocument "+myDate);
        }



        return convertView;
    }
}
