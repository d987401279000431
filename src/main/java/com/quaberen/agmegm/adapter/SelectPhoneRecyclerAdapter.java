/*
 * Lists phone numbers from ClassDataSelectPhone entries and shows a check image on those whose
 * selected flag is true. A tap is forwarded to the ItemClickListener registered through
 * setSelectPhoneVerify, along with the adapter position, the tapped view and the whole list. The
 * adapter never changes selection itself, so the listener must update the flags and notify the
 * adapter for the check to move.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Class.ClassDataSelectPhone;
import com.quaberen.agmegm.R;

import java.util.List;

public class SelectPhoneRecyclerAdapter extends RecyclerView.Adapter<SelectPhoneRecyclerAdapter.Holder> {

    Context context;
    List<ClassDataSelectPhone> listImgText;
    String HeadTitles;

    public SelectPhoneRecyclerAdapter(Context context, List<ClassDataSelectPhone> listImgText) {
        this.context = context;
        this.listImgText = listImgText;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_select_phone, parent, false);
        return new Holder(view);
    }

    /**
     * The listener is null until setSelectPhoneVerify is called, and until then taps are ignored.
     */
    ItemClickListener mListener;

    public interface ItemClickListener {
        void onItemClick(int position, View mView, List<ClassDataSelectPhone> mList);
    }

    public void setSelectPhoneVerify(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img_selected;
        TextView txtMobilePhone;

        public Holder(View itemView) {
            super(itemView);
            txtMobilePhone = (TextView) itemView.findViewById(R.id.txtMobilePhone);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            // The listener is attached once per holder rather than per bind, so the position is
            // read at click time instead of being captured.
            itemView.setOnClickListener(this);
        }

        public void setItem(int position) {
            // Both branches set the visibility, so a recycled holder never keeps the previous
            // row's check.
            if (listImgText.get(position).selected == false) {
                img_selected.setVisibility(View.GONE);
            } else {
                img_selected.setVisibility(View.VISIBLE);
            }
            txtMobilePhone.setText(listImgText.get(position).phone);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while the item is being
                // removed, and that value is passed on to the listener as is.
                mListener.onItemClick(getAdapterPosition(), itemView, listImgText);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listImgText.size();
    }
}
