/*
 * Binds a list of MeetingType records to RecyclerView rows that show Thai and English titles and
 * an icon chosen by type id. Row taps go to an optional listener with the item and its position.
 * The list comes from setMeetingTypes and may be absent, in which case the adapter reports no
 * rows.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.MeetingType;
import com.quaberen.agmegm.classes.RecycleViewOnItemClickListener;

import java.util.List;

public class MeetingTypeAdapter extends RecyclerView.Adapter {

    private List<MeetingType> items;
    private Context context;

    private RecycleViewOnItemClickListener<MeetingType> onItemClickListener;

    public MeetingTypeAdapter(Context context){
        this.context = context;
    }

    /**
     * Holds the given list by reference and does not itself notify the RecyclerView of the change.
     */
    public void setMeetingTypes(List<MeetingType> items){
        this.items = items;
    }

    public void setOnItemClickListener(RecycleViewOnItemClickListener<MeetingType> listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.meeting_type_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder _holder = (ViewHolder) holder;

        MeetingType item = items.get(position);

        // The row's view id becomes the numeric type id, so a listener receiving the view can read
        // the type from getId; a non-numeric id throws NumberFormatException here.
        _holder.view.setId(Integer.parseInt(item.meeting_type_id));
        _holder.txtTypeTH.setText(item.title_th);
        _holder.txtTypeEN.setText(item.title_en);

        // Ids 1 and 2 share one icon, 4 and 100 another; any other id leaves the icon the reused
        // holder already had.
        switch (item.meeting_type_id){
            case "1":
            case "2":
                _holder.imgTypeIcon.setImageResource(R.drawable.ic_listed);
                break;
            case "3":
                _holder.imgTypeIcon.setImageResource(R.drawable.ic_condo);
                break;
            case "4":
            case "100":
                _holder.imgTypeIcon.setImageResource(R.drawable.ic_association);
                break;
        }

        // position is captured at bind time and passed to the listener as is.
        _holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView imgTypeIcon;
        public TextView txtTypeEN;
        public TextView txtTypeTH;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            imgTypeIcon = itemView.findViewById(R.id.imgTypeIcon);
            txtTypeEN = itemView.findViewById(R.id.txtTypeEN);
            txtTypeTH = itemView.findViewById(R.id.txtTypeTH);
        }
    }
}
