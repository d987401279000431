/*
 * Fills a grid from ClassGridViewItem entries, each cell showing the entry's icon and text. A
 * fresh view is inflated on every call, with no recycling. Binding position 0 tints that cell
 * green and also loads the static cslSelect and cslNotSelect colour lists, which stay null until
 * position 0 has been bound at least once.
 */
package com.quaberen.agmegm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.quaberen.agmegm.Class.ClassGridViewItem;
import com.quaberen.agmegm.R;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter {
    private final Context context;
    private ArrayList<ClassGridViewItem> listGrids;

    /**
     * These are static, so they are shared by all instances and assigned only inside getView.
     */
    public static ColorStateList cslSelect;
    public static ColorStateList cslNotSelect;

    public GridViewAdapter(Context context,  ArrayList<ClassGridViewItem> listGrid) {
        super(context, R.layout.grid_view_items, listGrid);
        this.context = context;
        this.listGrids = listGrid;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The lint warning is suppressed because convertView is never reused here. Each call
        // builds a new view.
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.grid_view_items, parent, false);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.ivEditpen);
        TextView textView = (TextView) rowView.findViewById(R.id.txtNameProduct);

        // Only position 0 gets the green tint here. cslNotSelect is loaded but not applied in this
        // adapter.
        if(position==0){
            cslSelect = AppCompatResources.getColorStateList(getContext(), R.color.green);
            cslNotSelect = AppCompatResources.getColorStateList(getContext(),R.color.grayDark);
            imageView.setImageTintList(cslSelect);
            textView.setTextColor(cslSelect);
        }

        imageView.setImageResource(listGrids.get(position).icon);
        textView.setText(listGrids.get(position).value);

        return rowView;
    }
}
