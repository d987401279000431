/*
 * Shows a toolbar and a five-tab pager whose pages come from CustomFragmentPageAdapter. The
 * toolbar title follows Login.Lang, and the accent colour is parsed from Login.color. The static
 * tempTab keeps the index of the last selected tab, so a recreated view reopens on that tab. When
 * a tab is selected, its text is mapped to an index and a toolbar title, SetupIcon restores all
 * the icons, and only the selected icon is tinted with the accent colour.
 */
package com.quaberen.agmegm.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.CustomFragmentPageAdapter;
import com.quaberen.agmegm.main.Login;

public class LibraryFragment extends Fragment{

    private static final String TAG = "LibraryFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Being static, this value lasts as long as the process, not just one fragment instance. It
     * must stay within 0 to 4 for the getTabAt calls below.
     */
    public static int tempTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);

        toolbar = rootView.findViewById(R.id.toolbar2);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.view_pager);

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new CustomFragmentPageAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        //Preventing NullPointerExceptions
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
        {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A language other than "EN" or "TH" leaves the toolbar title unset.
            if(Login.Lang.equals("EN"))
            {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getContext().getResources().getString(R.string.agenda));
            }
            else  if(Login.Lang.equals("TH"))
            {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getContext().getResources().getString(R.string.full_agenda_th));
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // nothing here catches it.
            toolbar.setBackgroundColor(Color.parseColor(Login.color));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Login.color));
        }

        // The tabs are rebuilt from the adapter here, so their icons are set afterwards by
        // SetupIcon.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        SetupIcon();

        // The adapter must supply at least five tabs, and SetupIcon gives each its icon. getTabAt returns null
        // past the tab count, and a tab without an icon makes getIcon() null.
        tabLayout.getTabAt(0).getIcon().setColorFilter(getContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(getContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(getContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(getContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(4).getIcon().setColorFilter(getContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);

        // The listener is not registered until further down, so this selection does not reach
        // onTabSelected. The next line applies the accent tint by hand.
        tabLayout.getTabAt(tempTab).select();
        tabLayout.getTabAt(tempTab).getIcon().setColorFilter(Color.parseColor(Login.color), PorterDuff.Mode.SRC_IN);

        // The first colour applies to unselected tab text and the second to the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.verygrey), Color.parseColor(Login.color));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tab_name = String.valueOf(tab.getText());
                // Both English and Thai tab labels map to indices 0 to 4. For "Agenda", "เอกสาร"
                // and "มีเดีย", the tab's own text stays as the title. Text that matches no case
                // leaves tempTab unchanged and uses the raw text as the title.
                switch (tab_name){
                    case "Agenda" :
                        tempTab = 0;
                        break;

                    case "วาระ" :
                        tempTab = 0;
                        tab_name = getContext().getResources().getString(R.string.full_agenda_th);
                        break;

                    case "Doc" :
                        tempTab = 1;
                        tab_name = getContext().getResources().getString(R.string.document);
                        break;

                    case "เอกสาร" :
                        tempTab = 1;
                        break;
                    case "Media" :
                        tempTab = 2;
                        tab_name = getContext().getResources().getString(R.string.multimedia);
                        break;
                    case "มีเดีย" :
                        tempTab = 2;
                        break;
                    case "Inquiry from" :
                        tempTab = 3;
                        tab_name = getContext().getResources().getString(R.string.inquiry);
                        break;
                    case "ส่งคำถามถึงบริษัท" :
                        tempTab = 3;
                        tab_name = getContext().getResources().getString(R.string.inquiry_th);
                        break;
                    case "Profile" :
                        tempTab = 4;
                        tab_name = getContext().getResources().getString(R.string.profile);
                        break;
                    case "โปรไฟล์" :
                        tempTab = 4;
                        tab_name = getContext().getResources().getString(R.string.profile_th);
                        break;
                }
                // Setting Toolbar Title
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                toolbar.setTitle(tab_name);
                // All five icons are reset to their default drawables, and then only the selected
                // tab's icon is tinted.
                SetupIcon();
                tab.getIcon().setColorFilter(Color.parseColor(Login.color), PorterDuff.Mode.SRC_IN);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab that loses selection goes back to the grey tint.
                tab.getIcon().setColorFilter(getContext().getResources().getColor(R.color.verygrey), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return rootView;
    }

    /**
     * Assigns each of the five tabs its default drawable. If one tab is missing, the catch logs
     * the error, and the tabs after it get no icon.
     */
    public void SetupIcon(){
        try{
            tabLayout.getTabAt(0).setIcon(R.drawable.icon_agenda_black);

            tabLayout.getTabAt(1).setIcon(R.drawable.icon_document_black);

             tabLayout.getTabAt(2).setIcon(R.drawable.icon_player);

            tabLayout.getTabAt(3).setIcon(R.drawable.icons_ask_question_gray);

             tabLayout.getTabAt(4).setIcon(R.drawable.icon_profile_gray);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "SetupIcon");
        }
    }
}
