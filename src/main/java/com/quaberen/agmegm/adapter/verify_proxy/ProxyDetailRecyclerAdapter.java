/*
 * Binds a list of ClassVerifyAccount entries to rows inflated from item_proxy_detail_row, writing
 * each entry's title and value into two TextViews; the key field is never shown.
 */
package com.quaberen.agmegm.adapter.verify_proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;

import java.util.List;

/**
 * Read-only list of the named proxy's details: one row per ClassVerifyAccount with its title and
 * value.
 */
public class ProxyDetailRecyclerAdapter extends RecyclerView.Adapter<ProxyDetailRecyclerAdapter.Holder> {

    private final Context context;
    /**
     * Kept by reference, so the row count and contents follow the caller's list; after changing it
     * the caller must notify the adapter before the rows refresh.
     */
    private final List<ClassVerifyAccount> listText;

    public ProxyDetailRecyclerAdapter(Context context, List<ClassVerifyAccount> listText) {
        this.context = context;
        this.listText = listText;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params and is not added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_proxy_detail_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ClassVerifyAccount item = listText.get(position);
        holder.txtTitle.setText(item.title);
        // A null value leaves the TextView empty, so a reused row shows no stale text from its
        // previous item.
        holder.txtValue.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return listText.size();
    }

    /**
     * Looks up both TextViews once per row view, so each bind only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtValue;

        Holder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtProxyDetailTitle);
            txtValue = itemView.findViewById(R.id.txtProxyDetailValue);
        }
    }
}
