/*
 * Drives a searchable list of companies whose screen title and search hint depend on a key and the
 * current language. setContext must run first, because it builds the repository that getCompanies
 * reads from. Repository results are copied into one LiveData that the screen observes. Search
 * text narrows that list in memory, and the language function refills the labels and posts the
 * current filtered list again. A double tap stores a flag in the "AGM" preferences, then rebuilds
 * the repository and fetches again.
 */
package com.quaberen.agmegm.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.Repo.CompanyRepo;
import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.utility.DoubleClickListener;
import com.quaberen.agmegm.utility.Language;

import java.util.ArrayList;
import java.util.List;

public class CompanySelectViewModel extends BaseViewModel {
    private TopbarViewModel.LanguageFunction languageSetup;
    private MutableLiveDataWithError<List<Company>, Exception> sourceFromRepo;
    private MutableLiveDataWithError<List<Company>, Exception> mutableLiveData;
    private List<Company> list, filterList;
    private CompanyRepo repo;
    /**
     * This hides the inherited context field, so setContext here fills only this field and the
     * base field stays null.
     */
    private Context context;
    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<String> searchHint = new MutableLiveData<>();
    public MutableLiveData<String> textSearch = new MutableLiveData<>();
    public MutableLiveData<Boolean> isDeleteVisible = new MutableLiveData<>();

    public CompanySelectViewModel() {
        mutableLiveData = new MutableLiveDataWithError<>();

    }

    /**
     * Each call takes a new source from the repository and adds a forever observer to it. Results
     * and errors are relayed into the same mutableLiveData instance, so observers attached earlier
     * also get refetched data.
     */
    public MutableLiveDataWithError<List<Company>, Exception> getCompanies() {
        sourceFromRepo = repo.getCompanies();

        sourceFromRepo.observeForever(data -> {
            list = data;
            filterList = data;
            mutableLiveData.setValue(data);
        });
        sourceFromRepo.observeError(e -> {
            mutableLiveData.setError(e);
        });

        return mutableLiveData;
    }

    @Override
    public void setContext(Context context) {
        // Only the first context is kept, but the repository is rebuilt on every call, which is
        // how the double-tap handler forces a fresh repository.
        if (this.context == null)
            this.context = context;

        repo = new CompanyRepo(this.context);
    }

    @Override
    public View.OnClickListener getOnBackClickListener() {
        return v -> activity.onBackPressed();
    }

    /**
     * The function is built once and cached, so the key from the first call stays in effect and
     * later calls with another key get the same function. Keys "1" and "2" pick company labels,
     * "3" picks condo labels, and "4" and "100" pick association labels. Any other key leaves the
     * title and hint unchanged.
     */
    public TopbarViewModel.LanguageFunction getLanguageSetup(String key) {
        if (languageSetup == null) {
            languageSetup = language -> {

                boolean isTh = language == Language.Languages.TH;
                switch (key) {
                    case "1":
                    case "2":
                        title.setValue(context.getString(isTh ? R.string.company_title_th : R.string.company_title_en));
                        searchHint.setValue(context.getString(isTh ? R.string.search_hint_company_th : R.string.search_hint_company_en));
                        break;
                    case "3":
                        title.setValue(context.getString(isTh ? R.string.condo_title_th : R.string.condo_title_en));
                        searchHint.setValue(context.getString(isTh ? R.string.search_hint_condo_th : R.string.search_hint_condo_en));
                        break;
                    case "4":
                    case "100":
                        title.setValue(context.getString(isTh ? R.string.association_title_th : R.string.association_title_en));
                        searchHint.setValue(context.getString(isTh ? R.string.search_hint_association_th : R.string.search_hint_association_en));
                        break;
                }

                // Posting the filtered list again makes list observers redraw after a language
                // change; it is skipped until data has arrived.
                if (filterList != null)
                    mutableLiveData.setValue(filterList);
            };
        }
        return languageSetup;
    }

    /**
     * The query and each field are lowercased, so "ab" matches the symbol "ABC". An empty query
     * matches every company. With no list loaded yet, filterList becomes empty and nothing is
     * posted.
     */
    private void filter(String query) {
        query = query.toLowerCase();
        filterList = new ArrayList<>();
        if (list == null)
            return;

        for (Company company : list) {
            if (company.title_th.toLowerCase().contains(query) ||
                    company.meeting_title_th.toLowerCase().contains(query) ||
                    company.title_en.toLowerCase().contains(query) ||
                    company.meeting_title_en.toLowerCase().contains(query) ||
                    query.equals("") ||
                    company.symbol.toLowerCase().contains(query))
                filterList.add(company);
        }
        mutableLiveData.setValue(filterList);
    }

    /**
     * The parameters follow TextWatcher.onTextChanged. Only s is used: it toggles the clear button
     * and runs the filter.
     */
    public void onSearchTextChange(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s))
            isDeleteVisible.setValue(false);
        else
            isDeleteVisible.setValue(true);

        filter(s.toString());
    }

    /**
     * The caller gets a DoubleClickListener wrapping this handler, so the handler fires on a
     * double tap and not on a single click.
     */
    public View.OnClickListener doubleClickListener() {
        return new DoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (context != null) {
                    SharedPreferences pref = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
                    // The flag is written before the refetch so that the new repository reads it.
                    pref.edit().putString("meeting_hidden", "Y").apply();
                    setContext(context);//* force to get new data
                    getCompanies();
                }
            }
        });
    }

    /**
     * This empties the bound search text.
     */
    public void onDeleteText() {
        textSearch.setValue("");
    }

    /**
     * This returns null; the keyed overload is the one that builds a language function.
     */
    @Override
    public TopbarViewModel.LanguageFunction getLanguageSetup() {
        return null;
    }
}
