/*
 * Works the same way as the other gallery grid adapter, but delete taps always act on
 * Fragment_Direct_Form_Vote. Each string in the list is either the placeholder "none", shown as a
 * plus icon, or Base64 image data decoded to a bitmap. Deleting removes the entry at the cell's
 * position from listImgDirect, decrements indexImg and refreshes that fragment's gallery adapter.
 * A new cell is inflated on every getView call.
 */
package com.quaberen.agmegm.adapter.verify_proxy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet.Fragment_Direct_Form_Vote;

import java.util.ArrayList;

public class GridViewGalleryProxyDirect extends ArrayAdapter {

    private final Context context;
    private ArrayList<String> listGrids;

    public static ColorStateList cslSelect, cslNotSelect;

    public GridViewGalleryProxyDirect(Context context, ArrayList<String> listGrid) {

        super(context, R.layout.grid_view_gallery, listGrid);
        this.context = context;
        listGrids = listGrid;

    }

    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.grid_view_gallery, parent, false);

        ImageView imageItem = (ImageView) view.findViewById(R.id.img_item);
        final ImageView imageDelete = (ImageView) view.findViewById(R.id.img_delete);

        // The listener captures the position from when the cell was built. The refresh after
        // removal rebuilds every cell, so later cells pick up their shifted indexes.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Direct_Form_Vote.listImgDirect.remove(position);
                Fragment_Direct_Form_Vote.indexImg--;
                Fragment_Direct_Form_Vote.gridViewGallery.notifyDataSetChanged();
            }
        });


        // The placeholder cell has no delete button, so it cannot be removed through this
        // listener.
        if (listGrids.get(position).equals("none")) {
            // Eleven entries, such as ten images plus the placeholder, gray out and disable the
            // add icon. Any other count leaves it enabled.
            if (listGrids.size() == 11) {
                imageItem.setImageDrawable(context.getDrawable(R.drawable.icon_plus_gray));
                imageItem.setEnabled(false);
            } else {
                imageItem.setImageDrawable(context.getDrawable(R.drawable.icon_plus));
                imageItem.setEnabled(true);
            }
            imageDelete.setVisibility(View.GONE);
        } else {
            // Invalid Base64 throws IllegalArgumentException.
            // Undecodable image bytes yield a null bitmap.
            byte[] decodedBytes = Base64.decode(listGrids.get(position), Base64.DEFAULT);
            imageItem.setImageBitmap(BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length));
        }
        return view;
    }
}
