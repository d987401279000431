/*
 * Shows a grid of gallery cells backed by a list of strings. Each entry is either the placeholder
 * "none", drawn as a plus icon, or Base64 image data decoded into a bitmap. Tapping a cell's
 * delete icon removes that position from the static image list of one of two form fragments,
 * picked by VerifyProxy.StayWhat. It then decrements that fragment's indexImg and refreshes that
 * fragment's adapter. getView inflates a fresh cell on every call and ignores convertView.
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
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_Form_Vote;
import com.quaberen.agmegm.main.VerifyProxy;

import java.util.ArrayList;

public class GridViewGallery extends ArrayAdapter {

    private final Context context;
    private ArrayList<String> listGrids;

    public static ColorStateList cslSelect, cslNotSelect;

    public GridViewGallery(Context context, ArrayList<String> listGrid) {

        super(context, R.layout.grid_view_gallery, listGrid);
        this.context = context;
        listGrids = listGrid;


    }

    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated each time, so every cell gets a fresh delete listener that
        // captures the position it was built for.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.grid_view_gallery, parent, false);

        ImageView imageItem = (ImageView) view.findViewById(R.id.img_item);
        final ImageView imageDelete = (ImageView) view.findViewById(R.id.img_delete);

        // Removing an entry shifts every later index down by one. notifyDataSetChanged makes the
        // grid rebuild its cells, so the captured positions match the list again.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "in_Board" targets the board fragment. Any other value,
                // including one set by an unrelated screen, targets Fragment_PX_Form_Vote.
                if (VerifyProxy.StayWhat.equals("in_Board")) {
                    Fragment_PXB_Form_Vote.listImg.remove(position);
                    Fragment_PXB_Form_Vote.indexImg--;
                    Fragment_PXB_Form_Vote.gridViewGallery.notifyDataSetChanged();
                } else {
                    Fragment_PX_Form_Vote.listImg.remove(position);
                    Fragment_PX_Form_Vote.indexImg--;
                    Fragment_PX_Form_Vote.gridViewGallery.notifyDataSetChanged();
                }
            }
        });


        // The "none" entry is the add slot and gets no delete button.
        if (listGrids.get(position).equals("none")) {
            // At exactly 11 entries, for example ten images plus the placeholder, the plus icon is
            // gray and disabled. At any other size it is the normal icon and enabled.
            if (listGrids.size() == 11) {
                imageItem.setImageDrawable(context.getDrawable(R.drawable.icon_plus_gray));
                imageItem.setEnabled(false);
            } else {
                imageItem.setImageDrawable(context.getDrawable(R.drawable.icon_plus));
                imageItem.setEnabled(true);
            }
            imageDelete.setVisibility(View.GONE);
        } else {
            // Malformed Base64 throws IllegalArgumentException. Bytes
            // that are not an image make decodeByteArray return null, leaving the cell blank.
            byte[] decodedBytes = Base64.decode(listGrids.get(position), Base64.DEFAULT);
            imageItem.setImageBitmap(BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length));
        }
        return view;
    }
}
