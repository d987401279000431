/*
 * Shows a list of GetIdPAllList nodes in a RecyclerView, one item_category row each.
 * onBindViewHolder parses each node's node_name JSON with Gson and shows the Thai marketing name.
 * It loads a logo with Picasso from a URL built from Main.SetIP and the industry and company
 * codes, and marks early rows according to thicker. A click on a row hands the bound node to the
 * listener given through setOnItemClickListener.
 */
package com.quaberen.agmegm.Class;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Main;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class RecyclerListCategoryAdapter  extends RecyclerView.Adapter<RecyclerListCategoryAdapter.ItemViewHolder> {
    private ArrayList<com.quaberen.agmegm.Class.GetIdPAllList> arrayList;
    private Context context;
    /**
     * Returned for every position, so all rows share one view type; onCreateViewHolder ignores it
     * and always inflates the same layout.
     */
    public int ItemViewType = 1;
    public boolean noimage = false;
    /**
     * Chooses which rows show layout_new: 1 shows positions 0 and 1, 2 shows only position 1, and
     * any other value shows none.
     */
    public int thicker = 0;

    public interface ClickListener {
        void onItemClick(Context context, int position, View v, com.quaberen.agmegm.Class.GetIdPAllList arrGeal);
    }

    /**
     * May stay null; onClick checks it before calling.
     */
    private ClickListener clickListener;

    /**
     * Keeps the caller's list itself, so getItemCount and binding reflect later changes to that
     * list.
     */
    public RecyclerListCategoryAdapter(Context context, ArrayList<com.quaberen.agmegm.Class.GetIdPAllList> al) {
        this.context = context;
        this.arrayList = al;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Position at bind time; onClick reports getAdapterPosition instead, which follows later
        // moves.
        holder.position = position;

        Gson gson = new Gson();
        com.quaberen.agmegm.Class.GetIdPAllList arrGeal = arrayList.get(position);

        // node_name must hold a JSON object matching nodename, since both the label and the logo
        // URL come from the parsed fields.
        com.quaberen.agmegm.Class.GetIdPAllList.nodename nodename = gson.fromJson(arrGeal.node_name, GetIdPAllList.nodename.class);
        holder.textView.setText(nodename.marketing_name_th);
        holder.nodename = arrGeal;

        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        // Reset first because a recycled holder may still be VISIBLE from an earlier position.
        holder.layout_new.setVisibility(View.INVISIBLE);
        if(thicker==2) {
            if(position==1)holder.layout_new.setVisibility(View.VISIBLE);
        }
        if(thicker==1){
            if(position==0||position==1)holder.layout_new.setVisibility(View.VISIBLE);
        }
        // With industry_code "A" and company_code "B" the image path is images/ndid_logo/AB.png
        // under Main.SetIP; if loading fails Picasso shows R.drawable.agm5.
        Picasso.get().load(Main.SetIP + "images/ndid_logo/" + nodename.industry_code + nodename.company_code + ".png") .error(R.drawable.agm5)
                .into(holder.handleView);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        return ItemViewType;
    }

    // Set the click listener of the RecyclerView item
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Provide a reference to the views for each data item
    // Use the ItemViewHolder to improve the scrolling performance


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        public int position;

        public final TextView textView;
        public final ImageView handleView;
        /**
         * The unparsed node record, passed as-is to the click listener.
         */
        public com.quaberen.agmegm.Class.GetIdPAllList nodename;

        public RelativeLayout layout_new;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Initialize the Views
            textView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            layout_new = (RelativeLayout)  itemView.findViewById(R.id.layout_new);

            // The row view reports both kinds of click to this holder.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Sends the current adapter position and the bound node, so the listener sees the record
         * this holder last displayed.
         */
        @Override
        public void onClick(View v) {
            // Handle item click
            if (clickListener != null) clickListener.onItemClick(context, getAdapterPosition(), v, nodename);


        }

        @Override
        public boolean onLongClick(View v) {

            // Returning false leaves the long click unconsumed.
            return false;
        }
    }

}
