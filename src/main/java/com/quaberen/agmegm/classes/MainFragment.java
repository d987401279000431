/*
 * Fragment base that exposes an ordinal number which subclasses set.
 */
package com.quaberen.agmegm.classes;

import androidx.fragment.app.Fragment;

public class MainFragment extends Fragment {
    protected int ordinalNumber;

    public int getOrdinalNumber() {
        return ordinalNumber;
    }
}
