/*
 * Supplies the five pages of a FragmentPagerAdapter: getItem builds a new fragment for a position,
 * getCount is the length of the English title array, and getPageTitle picks the title language
 * from Login.Lang each time it is called.
 */
package com.quaberen.agmegm.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_Inquery;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.main.Login;

/**
 * The five tabs of LibraryFragment: agenda, documents, media, inquiry and profile. Titles are
 * the texts LibraryFragment matches on, in Thai when Login.Lang is "TH", else in English.
 */
public class CustomFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Both arrays must keep the same length and the same order as the getItem cases, because
     * getCount reads only TITLES_EN while getPageTitle indexes either array by position.
     */
    private static final String[] TITLES_EN = {"Agenda", "Doc", "Media", "Inquiry from", "Profile"};
    private static final String[] TITLES_TH = {"วาระ", "เอกสาร", "มีเดีย", "ส่งคำถามถึงบริษัท", "โปรไฟล์"};

    public CustomFragmentPageAdapter(FragmentManager fm) {
        // With this behaviour only the page in view is resumed; the other created pages stop at
        // the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new Fragment_Document();
            case 2:
                return new Fragment_MultiMedia();
            case 3:
                return new Fragment_Inquery();
            case 4:
                return new Fragment_Profile();
            // Position 0, and any position outside 1 to 4, gets the agenda page.
            default:
                return new Fragment_Agenda();
        }
    }

    @Override
    public int getCount() {
        return TITLES_EN.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any value other than exactly "TH", including null, gives English; a position outside 0
        // to 4 throws ArrayIndexOutOfBoundsException.
        return "TH".equals(Login.Lang) ? TITLES_TH[position] : TITLES_EN[position];
    }
}
