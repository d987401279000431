/*
 * Shows a list of strings as title/value rows for a profile screen. Each entry after the first
 * goes through Deprecation.fromHtml and is then split at "##" into a title and a value. The row at
 * position 0 is always hidden. Rows are inflated once and reuse their Holder through the view tag.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.service.Deprecation;

import java.util.ArrayList;

public class AdapterProfile extends ArrayAdapter {

    Fragment_Profile fragment_profile;
    private Context context;
    private ArrayList<String> list;
    private class Holder {
        LinearLayout list_item;
        TextView valuesTitle;
        TextView values;
    }

    public AdapterProfile(Context context, ArrayList<String> list) {
        super(context, 0, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.custom_adapter_profile, parent, false);

            try {
                // The three views are cached in the holder so that recycled rows skip these
                // lookups.
                holder.valuesTitle = (TextView) convertView.findViewById(R.id.valuesTitle);
                holder.values = (TextView) convertView.findViewById(R.id.values);
                holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
            }catch (Exception e){
                e.printStackTrace();
            }


            convertView.setTag(holder);

        } else {

            holder = (Holder) convertView.getTag();
        }

        // Position 0 is always hidden, and each later row is made visible when its entry is not
        // null.
        if (position > 0) {
            // A null entry skips binding entirely, so the row keeps the text and visibility it
            // already had; for a recycled row, that is the previous entry's.
            if (list.get(position) != null) {
                String arrString[];

                // each entry is "title##value"
                arrString = Deprecation.fromHtml(list.get(position)).toString().split("##");
                // "Name##Alice" gives title "Name" and value "Alice". "Name" alone gives the value
                // "-". With "a##b##c" only "a" and "b" are shown.
                String valTitle = arrString[0];
                String withOut_StringTitle = "-";
                if (arrString.length > 1) {
                    withOut_StringTitle = arrString[1];
                }
                holder.valuesTitle.setText(valTitle);
                holder.values.setText(withOut_StringTitle);
                holder.list_item.setVisibility(View.VISIBLE);
            }
        }else{
            holder.list_item.setVisibility(View.GONE);
        }


        return convertView;
    }

}
