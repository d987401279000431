/*
 * Lists selectable values in a RecyclerView, one text row per ClassDataSelectList entry, with a
 * check mark shown only for entries whose selected flag is set. Tapping a row forwards its adapter
 * position, the row view and the whole list to a listener registered through setSelectPhoneVerify.
 * The adapter changes no selection itself: the listener must update the flags and refresh the
 * adapter for the mark to move.
 */
package com.quaberen.agmegm.adapter.verify_proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Class.ClassDataSelectList;
import com.quaberen.agmegm.R;

import java.util.List;

public class ProxyListBoardRecyclerAdapter extends RecyclerView.Adapter<ProxyListBoardRecyclerAdapter.Holder> {
    List<ClassDataSelectList> listImgText;
    Context context;
    ItemClickListener mListener;
    String HeadTitles;

    public ProxyListBoardRecyclerAdapter(Context context, List<ClassDataSelectList> listImgText) {
        this.context = context;
        this.listImgText = listImgText;
    }

    @Override
    public ProxyListBoardRecyclerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_phone, parent, false);
        return new Holder(view);
    }

    /**
     * Without a registered listener, row taps are ignored.
     */
    public void setSelectPhoneVerify(ItemClickListener listener) {

        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(ProxyListBoardRecyclerAdapter.Holder holder, int position) {
        holder.setItem(position);
    }


    @Override
    public int getItemCount() {
        return listImgText.size();
    }


    public interface ItemClickListener {
        void onItemClick(int position, View view, List<ClassDataSelectList> list);
    }

    /**
     * Each holder registers itself as the click handler for its whole row when it is created. The
     * row it represents is then read at click time rather than at bind time.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtMobilePhone;
        ImageView img_selected;


        public Holder(View itemView) {
            super(itemView);
            txtMobilePhone = (TextView) itemView.findViewById(R.id.txtMobilePhone);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            itemView.setOnClickListener(this);

        }

        public void setItem(int position) {

            // Hides the mark on unselected items and shows it on selected ones.
            if(!listImgText.get(position).selected){
                img_selected.setVisibility(View.GONE);
            } else {
                img_selected.setVisibility(View.VISIBLE);
            }

                txtMobilePhone.setText(listImgText.get(position).value);


        }

        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition gives the row's current position, or RecyclerView.NO_POSITION
                // (-1) while the row is being removed or laid out again. The listener receives the
                // whole list so it can flip the selected flags itself.
                mListener.onItemClick(getAdapterPosition(), itemView, listImgText);
            }
        }
    }
}
