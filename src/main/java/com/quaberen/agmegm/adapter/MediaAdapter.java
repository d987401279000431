/*
 * Shows a list of MediaItem rows in the shared file_item layout. Each row gets a media icon
 * matching the current colour theme, the item's name and its date-time, and has its action button
 * removed.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.MediaItem;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;

import java.util.List;

public class MediaAdapter extends BaseAdapter {

    private final Context context;
    private final List<MediaItem> items;

    public MediaAdapter(Context context, List<MediaItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // convertView is reused when given, so inflation happens only for new rows.
        if (view == null) {
            //Inflate the view from a predefined XML layout
            view = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
        }

        MediaItem item = items.get(position);

        setItemView(view, item);

        return view;
    }

    private void setItemView(View view, MediaItem item){
        // Icon
        ImageView imageView = view.findViewById(R.id.imgIcon);
        ImageButton btnFileAction = view.findViewById(R.id.btnFileAction);
        TextView txtFilename = view.findViewById(R.id.txtFilename);
        TextView txtMeta = view.findViewById(R.id.txtMeta);


        // Removing the button from its parent means a reused view no longer contains it, so later
        // lookups return null; the null check keeps this step from failing on recycled rows.
        if ( btnFileAction != null ){
            ViewGroup parent = (ViewGroup) btnFileAction.getParent();

            parent.removeView(btnFileAction);
        }


        // Builds a drawable name from the theme key, as "ic" + key + "_file_media", and looks it
        // up; -1 is treated as not found and falls back to the plain media icon.
        int resID = Utility.getResId("ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_file_media", R.drawable.class);

        if ( resID != -1 ){
            imageView.setImageResource(resID);
        }else{
            imageView.setImageResource(R.drawable.ic_file_media);
        }

        // Set data
        txtFilename.setText(item.multi_name);
        txtMeta.setText(item.multi_datetime);
    }
}
