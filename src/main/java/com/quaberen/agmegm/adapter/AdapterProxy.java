/*
 * Shows a list of strings one per row in the txt_proxy text view of the custom_adapter_proxy
 * layout. A row is inflated only when there is none to recycle.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaberen.agmegm.R;

import java.util.ArrayList;

public class AdapterProxy extends BaseAdapter {

    private Context context;
    private ArrayList<String> list_proxy;
    private class Holder {
        TextView txt_proxy;
    }

    public AdapterProxy(Context context, ArrayList<String> resource) {
        list_proxy = resource;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_proxy.size();
    }

    @Override
    public Object getItem(int position) {
        return list_proxy.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.custom_adapter_proxy, parent, false);
        }
        // The view is looked up on every bind instead of being cached in the Holder. The null
        // check skips setting text when the row has no txt_proxy view.
        TextView txtView = (TextView) convertView.findViewById(R.id.txt_proxy);
        if (txtView != null) {
            txtView.setText(list_proxy.get(position));
        }
        return convertView;
    }
}
