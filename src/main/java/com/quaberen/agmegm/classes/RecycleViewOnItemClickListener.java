/*
 * Generic click callback receiving the clicked View, its typed item and position.
 */
package com.quaberen.agmegm.classes;

import android.view.View;

public interface RecycleViewOnItemClickListener<T> {
    void onItemClick(View v, T item, int position);
}
