/*
 * Backs a name-prefix spinner with an ArrayAdapter over a list of PrefixItem, whose first entry is
 * a placeholder shown as a hint rather than as text. The closed view and the drop-down rows both
 * show each prefix through getName.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaberen.agmegm.classes.PrefixItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PrefixAdapter extends ArrayAdapter<PrefixItem> {

    private List<PrefixItem> items;
    private Context context;

    /**
     * The placeholder is inserted into the caller's own list, which ArrayAdapter also keeps, so
     * that list grows by one and every real prefix moves up one index.
     */
    public PrefixAdapter(Context ctx, int txtViewResourceId,
                         ArrayList<PrefixItem> items) {
        super(ctx, txtViewResourceId, items);

        this.items = items;
        // Placeholder entry shown as the hint at position 0
        PrefixItem tmpPrefix = new PrefixItem(0, "เลือกคำนำหน้าชื่อ", "Choose a name prefix");
        this.items.add(0, tmpPrefix);
    }

    public List<PrefixItem> getList() {
        return items;
    }

    /**
     * Finds a prefix by building a probe PrefixItem with the name in both fields, so a match
     * depends on PrefixItem's equality; the result counts the placeholder at index 0.
     */
    public int indexOfPrefix(String item_name) {
        return items.indexOf(new PrefixItem(0, item_name, item_name));
    }


    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        View v = super.getView(position, cnvtView, prnt);
        // For position 0 the text is cleared and the placeholder name is set as the hint, so the
        // spinner looks empty until a real prefix is chosen.
        if (position == 0) {
            TextView tv = (TextView) v;
            tv.setText("");
            tv.setHint(Objects.requireNonNull(getItem(position)).getName());
        } else {
            TextView tv = (TextView) v;
            tv.setText(Objects.requireNonNull(getItem(position)).getName());
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        View v = super.getDropDownView(position, cnvtView, prnt);
        // The drop-down list applies the same hint rule to its first row.
        if (position == 0) {
            TextView tv = (TextView) v;
            tv.setText("");
            tv.setHint(Objects.requireNonNull(getItem(position)).getName());
        } else {
            TextView tv = (TextView) v;
            tv.setText(Objects.requireNonNull(getItem(position)).getName());
        }
        return v;
    }
}
