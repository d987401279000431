/*
 * Binds a list of ClassMessage chat messages to list rows. getView decides the sender side by
 * comparing each message's proxy user id with Login.Proxy_id. Own messages are aligned to the end
 * with one bubble drawable, and other messages are aligned to the start with black text and
 * another drawable. Tapping a row shows or hides its timestamp. Any exception while building a row
 * is printed, and the view built up to that point is returned.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassMessage;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.util.ArrayList;

public class AdapterChat extends ArrayAdapter{

    private Context context;
    /**
     * This is the same list handed to the ArrayAdapter superclass, and getCount and getItem read
     * it directly, so both work on one list object.
     */
    private ArrayList<ClassMessage> list;
    /**
     * Views looked up in a freshly inflated row; the holder is stored on the row as its tag.
     */
    private class Holder {

        LinearLayout g_message;
        public LinearLayout main;
        TextView txt_time;
        TextView txt_user;
        TextView txt_message;
        LinearLayout message;
    }

    public AdapterChat(Context context, ArrayList<ClassMessage> messages) {
        super(context, 0, messages);
        this.context = context;
        list = messages;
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

        // The cast holds because the constructor only accepts an ArrayList of ClassMessage.
        ClassMessage cm = (ClassMessage) getItem(position);
        try {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // A new row is inflated on every call, whatever convertView holds, so the alignment,
            // colour and background chosen below never carry over from another message's row.
            convertView = mInflater.inflate(R.layout.custom_adapter_chat, parent, false);
            final Holder holder = new Holder();
            holder.g_message = (LinearLayout) convertView.findViewById(R.id.g_message);
            holder.txt_user = (TextView) convertView.findViewById(R.id.txt_user);
            holder.txt_message = (TextView) convertView.findViewById(R.id.txt_message);
            holder.message = (LinearLayout) convertView.findViewById(R.id.message);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.main = (LinearLayout) convertView.findViewById(R.id.main);
            // The listener captures this row's holder, so a tap toggles only that row's time. The
            // toggled state lasts only until the row is rebuilt, because the next getView call
            // inflates a fresh layout.
            holder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.txt_time.getVisibility() == v.VISIBLE) {
                        holder.txt_time.setVisibility(v.GONE);
                    } else {
                        holder.txt_time.setVisibility(v.VISIBLE);
                    }
                }
            });

            // User name and time drop to size 10 only when Main.SizeScreen is 3 and
            // Main.subScreenSize is below 1920. For example, 3 and 1080 shrinks the text, while 3
            // and 1920 does not.
            if (Main.SizeScreen == 3 && Main.subScreenSize < 1920) {
                holder.txt_user.setTextSize(10);
                holder.txt_time.setTextSize(10);
            }


            // A message counts as the user's own when its proxy user id equals Login.Proxy_id. The
            // message with a null id is shown as another user's message.
            if (cm.getProxy_user_id() != null && cm.getProxy_user_id().equals(Login.Proxy_id)) {
                holder.txt_user.setGravity(Gravity.END);
                holder.txt_time.setGravity(Gravity.END);
                // Fresh wrap-content params let the END gravity move the bubble to the end side of
                // its parent instead of stretching it across.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.END;
                holder.message.setLayoutParams(lp);
                // setBackground exists only from API 16; on older devices the bubble keeps the
                // background from the layout.
                if (Build.VERSION.SDK_INT >= 16){
                    holder.message.setBackground(getContext().getResources().getDrawable(R.drawable.custom_message_me));
                }
            }else {
                holder.txt_user.setGravity(Gravity.START);
                holder.txt_time.setGravity(Gravity.START);
                // Only messages from other users get black text; own messages keep the layout's
                // text colour.
                holder.txt_message.setTextColor(getContext().getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= 16){
                    holder.message.setBackground(getContext().getResources().getDrawable(R.drawable.custom_message_proxy));
                }
            }

            holder.txt_user.setText(cm.getUsername());
            holder.txt_time.setText(cm.getTimestamp());
            holder.txt_message.setText(cm.getMessage());

            convertView.setTag(holder);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

}
