/*
 * Shows a list of setting labels, each row with an icon and a click action that goes through
 * CallDialog. The icon is picked by the label's text, but the action is picked by the row's
 * position, so the list must hold the language entry at position 0 and logout at position 1. All
 * of getView runs inside a try/catch that logs the error and returns whatever convertView holds at
 * that point.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.CallDialog;

import java.util.ArrayList;

public class AdapterSettings extends ArrayAdapter {
    private ArrayList<String> list;
    private Context context;


    public AdapterSettings(@NonNull Context context, ArrayList<String> list) {
        // A resource id of 0 is passed because getView inflates custom_adapter_settings itself
        // instead of relying on the base class's view creation.
        super(context, 0, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from the same list handed to super, so it matches super.getItem.
        return this.list.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Holder holder;
        try {
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_adapter_settings, parent, false);

                holder.name_settings = (TextView) convertView.findViewById(R.id.name_setting);
                holder.name_settings.setText(list.get(position));

                holder.img_setting = (ImageView) convertView.findViewById(R.id.img_setting);
                holder.g_settings = (LinearLayout) convertView.findViewById(R.id.g_setting);

                // A hidden ProgressBar is added once per inflated row, with id position + 1.
                // Because rows are recycled, the id reflects the position at inflation. For
                // example, a row first built for position 0 gets id 1 even if it is reused for
                // position 1.
                ProgressBar progressBar = new ProgressBar(getContext());
                progressBar.setId(position + 1);
                progressBar.setVisibility(View.GONE);
                holder.g_settings.addView(progressBar);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.name_settings.setText(list.get(position));

            // Labels are matched in both English and Thai. Any other text leaves the ImageView
            // with its XML image or with the image from a recycled row.
            if (list.get(position).equals("Language (English)") || list.get(position).equals("ภาษา (ไทย)")) {
                holder.img_setting.setImageResource(R.drawable.ln);
            } else if (list.get(position).equals("Logout") || list.get(position).equals("ออกจากระบบ")) {
                holder.img_setting.setImageResource(R.drawable.icon_door_logout);
            }

            // A new listener is set on every bind, replacing the old one, so the captured position
            // always belongs to the row currently shown.
            holder.g_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A tap at position 2 or beyond does nothing.
                    if (position == 0) {
                        CallDialog.dialogChangeLanguage(context);
                    } else if (position == 1) {
                        CallDialog.Logout(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "AdapterSettings");
        }
        return convertView;
    }

    private class Holder {
        LinearLayout g_settings;
        ImageView img_setting;
        TextView name_settings;
    }

}
