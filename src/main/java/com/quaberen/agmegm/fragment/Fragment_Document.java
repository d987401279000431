/*
 * Shows the meeting's document list with an empty-state image and warning text, and opens
 * Fragment_Read_Document when a row is tapped, after storing the tapped item in the static
 * document field. The inflated view and its widgets live in static fields, so the list, adapter
 * and row listener are built only on the first onCreateView. Later calls reuse the cached view and
 * only bind the swipe-refresh listener again, so it runs against the current fragment instance. A
 * refresh reloads the list and compares its size with temp_size_doc to decide between toggling the
 * empty state and showing a "no new documents" toast. onResume and the static getDocumentListLang
 * set the warning text again for the current language.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Class.ClassDocument;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterDocument;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_Document extends Fragment {
    /**
     * Static so the list outlives any single fragment instance; the refresh handler of every later
     * instance rebinds it.
     */
    public static ListView list_document;
    static int tempCount;
    ArrayList<ClassDocument> classDocuments;
    /**
     * Cached inflated layout; when it is non-null, onCreateView skips the whole build step and
     * returns this same view.
     */
    public static View view;
    /**
     * The row last tapped, set just before the reader fragment is shown.
     */
    public static ClassDocument document;
    ImageView img_doc;
    /**
     * Document count from the last load, the baseline each refresh compares against; it starts at
     * 0 and stays 0 while no load has returned any rows.
     */
    public static int temp_size_doc;
    public static TextView tv_warning;
    /**
     * Taken once at first build; getDocumentListLang casts it to Activity to read the Thai string.
     */
    static public Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        try {
            // Only the first call builds the view and sets the list listeners. Later calls reuse the
            // cached view and only rebind the refresh listener to the current instance.
            if (view == null) {
                tempCount = 0;
                context = getContext();
                view = inflater.inflate(R.layout.fragment_document, container, false);
                list_document = (ListView) view.findViewById(R.id.list_document);
                tv_warning = (TextView) view.findViewById(R.id.tv_warning);
                String str_warning = "No meeting documents";
                // Only "TH" switches to the string resource; any other language keeps the English
                // literal.
                if (Login.Lang.equals("TH")) {
                    str_warning = getString(R.string.no_document);
                }
                tv_warning.setText(str_warning);

                img_doc = (ImageView) view.findViewById(R.id.img_doc);

                // The request is built from the session values held in Main and Login; the numeric
                // first argument is passed through as it stands.
                classDocuments = LoadData.getDocument("40008", Main.companyID, Login.meeting, Login.account, Main.acc_proxy);

                if (classDocuments.size() != 0) {
                    tv_warning.setVisibility(View.GONE);
                    img_doc.setVisibility(View.GONE);

                    // Seeding the baseline here means the first refresh reports "no new" unless
                    // the count has changed.
                    temp_size_doc = classDocuments.size();
                    tempCount = classDocuments.size();
                    list_document.setAdapter(new AdapterDocument(getActivity(), classDocuments));
                    // The listener reads this instance's classDocuments, so a tapped position
                    // indexes the same list the adapter was given.
                    list_document.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                            try {
                                document = classDocuments.get(position);
                                Fragment_Read_Document details = new Fragment_Read_Document();
                                FragmentManager fm1 = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm1.beginTransaction();
                                // Replaces whatever fragment currently sits in the reader
                                // container, so only one document is open at a time.
                                ft.replace(R.id.fragment_read_document, details);
                                ft.commit();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    img_doc.setVisibility(View.VISIBLE);
                    tv_warning.setVisibility(View.VISIBLE);
                }

            }

            // img_doc is an instance field, so a new fragment instance that reuses the cached view
            // must look it up again before the refresh handler can use it.
            img_doc = (ImageView) view.findViewById(R.id.img_doc);
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
                // Bound on every call so getActivity() and classDocuments inside the handler
                // belong to the instance that is currently shown.
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        classDocuments = LoadData.getDocument("40008", Main.companyID, Login.meeting, Login.account, Main.acc_proxy);
                        // A new adapter replaces the old one instead of updating it, so the rows
                        // always match the list that was just loaded.
                        list_document.setAdapter(new AdapterDocument(getActivity(), classDocuments));
                        // The row listener must be bound again, or taps would index the list from
                        // the previous load.
                        list_document.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                                try {
                                    // getting values from selected ListItem
                                    document = classDocuments.get(position);
                                    Fragment_Read_Document details = new Fragment_Read_Document();
                                    FragmentManager fm1 = getActivity().getSupportFragmentManager();
                                    FragmentTransaction ft = fm1.beginTransaction();
                                    ft.replace(R.id.fragment_read_document, details);
                                    ft.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Example: with a baseline of 3, a reload of 5 stores 5 and hides the
                        // empty state, and a reload of 0 stores 0 and shows it. A reload of 3
                        // keeps the baseline and shows the "no new" toast, even if the rows
                        // themselves changed.
                        if (temp_size_doc != classDocuments.size()) {
                            temp_size_doc = classDocuments.size();
                            if (temp_size_doc > 0) {
                                img_doc.setVisibility(View.GONE);
                                tv_warning.setVisibility(View.GONE);
                            } else if (temp_size_doc == 0) {
                                img_doc.setVisibility(View.VISIBLE);
                                tv_warning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With an unchanged count of 0, the empty state is shown again so it
                            // stays visible.
                            if (temp_size_doc == 0) {
                                img_doc.setVisibility(View.VISIBLE);
                                tv_warning.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_doc_new), Toast.LENGTH_SHORT).show();
                        }
                        // Stops the spinner on every path that gets this far.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the time of failure; if it happens before inflation, view is still null and
            // null is returned.
            Log.e("LogError", "Fragment_Document " + Calendar.getInstance().getTime());
        }
        return view;
    }

    /**
     * The cached view keeps the text it got at first build, so resuming sets it again in case the
     * language has changed since.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(tv_warning!=null){
            String str_warning = "No meeting documents";
            if (Login.Lang.equals("TH")) {
                str_warning = getString(R.string.no_document);
            }
            tv_warning.setText(str_warning);
        }
    }
    /**
     * Static so other screens can switch the label's language without a fragment instance; it does
     * nothing until a view has been built.
     */
    public static void getDocumentListLang(){
        if(tv_warning!=null){
            String str_warning = "No meeting documents";
            if (Login.Lang.equals("TH")) {
                str_warning = ((Activity) context).getString(R.string.no_document);
            }
            tv_warning.setText(str_warning);
        }
    }
}
