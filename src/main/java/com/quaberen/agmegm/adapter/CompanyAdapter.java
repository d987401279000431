/*
 * Lists companies' meetings in a RecyclerView through data binding on the company_item2 layout.
 * Each bind creates a new CompanyItemViewModel, gives it the click listener and the binding, then
 * fills its LiveData fields with venue, formatted date and time, and titles in the current
 * language. The logo is loaded separately from a URL built from meeting_id. The listener is copied
 * into the view model at bind time, so a listener set later reaches a row only after that row is
 * bound again.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.RecycleViewOnItemClickListener;
import com.quaberen.agmegm.databinding.CompanyItem2Binding;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {
    private List<Company> companies;
    private Context context;
    private LiveData<Language.Languages> languageLiveData;

    private RecycleViewOnItemClickListener<Company> onItemClickListener;

    public CompanyAdapter(Context context){
        this.context = context;
    }

    /**
     * This only swaps the reference; getItemCount treats a null list as empty.
     */
    public void setCompanies(List<Company> companies){
        this.companies = companies;
    }

    public void setOnItemClickListener(RecycleViewOnItemClickListener<Company> onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CompanyItem2Binding binding =
                DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.company_item2, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Company company = companies.get(position);

        // A fresh view model per bind means no row keeps the company or position of an item it
        // showed before.
        final CompanyItemViewModel viewModel = new CompanyItemViewModel();
        viewModel.setOnItemClickListener(onItemClickListener);
        holder.binding.setViewModel(viewModel);
        // setCompany runs after the model is handed to the binding, so the binding already holds
        // the model whose values are being set.
        viewModel.setCompany(company, position);

        String url = CommonAction.getIconCompanyUrl(company.meeting_id);

        // The logo's target height is converted from the company_logo dimension to whole pixels
        // before the image is loaded and fitted.
        int height = context.getResources().getDimensionPixelSize(R.dimen.company_logo);

        Utility.loadImageFromURLWithFit(holder.binding.imgLogo, height, url);
    }

    @Override
    public int getItemCount() {
        return companies == null ? 0 : companies.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public CompanyItem2Binding binding;

        public ViewHolder(CompanyItem2Binding binding) {
            super(binding.getRoot());

            this.binding = binding;

        }
    }

    /**
     * Holds one company and its position for a row and exposes display fields as LiveData for the
     * layout; onItemClick forwards the stored company and position.
     */
    public class CompanyItemViewModel extends ViewModel {
        private Company company;
        private RecycleViewOnItemClickListener<Company> onItemClickListener;
        private int position;

        public MutableLiveData<CharSequence> companyTitle;
        public MutableLiveData<CharSequence> meetingTitle;
        public MutableLiveData<String> meetingLocation;
        public MutableLiveData<String> date;
        public MutableLiveData<String> time;

        public CompanyItemViewModel(){
            this.companyTitle = new MutableLiveData<>();
            this.meetingTitle = new MutableLiveData<>();
            this.meetingLocation = new MutableLiveData<>();
            this.date = new MutableLiveData<>();
            this.time = new MutableLiveData<>();
        }

        public void onItemClick(View view){
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(view, company, position);
            }
        }

        public void setOnItemClickListener(RecycleViewOnItemClickListener<Company> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * The venue is passed through raw, while the date and time are both derived from
         * meeting_date_time.
         */
        public void setCompany(Company company, int position){
            this.company = company;
            this.position = position;

            meetingLocation.setValue(company.venue);
            date.setValue(getDate(company.meeting_date_time));
            time.setValue(getTime(company.meeting_date_time));

            // Only EN selects the English titles, and every other language shows the Thai ones;
            // both are parsed as legacy HTML.
            if(Language.currentLanguage == Language.Languages.EN){
                companyTitle.setValue(HtmlCompat.fromHtml(company.title_en, HtmlCompat.FROM_HTML_MODE_LEGACY));
                meetingTitle.setValue(HtmlCompat.fromHtml(company.meeting_title_en, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            else {
                companyTitle.setValue(HtmlCompat.fromHtml(company.title_th, HtmlCompat.FROM_HTML_MODE_LEGACY));
                meetingTitle.setValue(HtmlCompat.fromHtml(company.meeting_title_th, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }

        /**
         * Reformats "yyyy-MM-dd HH:mm:ss" text into "dd-MM-yyyy". Null or empty input, or text
         * that fails to parse, is returned unchanged.
         */
        private String getDate(String meetingDateTime) {
            if (!Strings.isNullOrEmpty(meetingDateTime)) {
                SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                DateFormat toDate = new SimpleDateFormat("dd-MM-yyyy");

                Calendar cal = Calendar.getInstance();

                try {
                    // The string is parsed twice; the Calendar result is not read again, and only
                    // the second parse feeds the output.
                    cal.setTime(Objects.requireNonNull(serverDate.parse(meetingDateTime)));
                    meetingDateTime = toDate.format(Objects.requireNonNull(serverDate.parse(meetingDateTime)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return meetingDateTime;
        }

        /**
         * Pulls the time of day out of "yyyy-MM-dd HH:mm:ss" text as HH:mm:ss; null, empty or
         * unparseable input is returned as it came in.
         */
        private String getTime(String meetingDateTime) {
            if (meetingDateTime != null && !meetingDateTime.equals("")) {
                SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                Calendar cal = Calendar.getInstance();

                try {
                    cal.setTime(Objects.requireNonNull(serverDate.parse(meetingDateTime)));

                    int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    int second = cal.get(Calendar.SECOND);

                    String minuteStr = String.valueOf(minute);
                    String hourStr  =String.valueOf(hourOfDay);
                    String secondStr= String.valueOf(second);

                    // Each part from 0 to 9 gets a leading zero, so hour 8, minute 5 and second 30
                    // become "08:05:30".
                    if(hourOfDay <= 9) hourStr = "0" + hourOfDay;
                    if(minute <= 9) minuteStr = "0" + minute;
                    if(second <= 9) secondStr = "0" + second;

                    meetingDateTime = hourStr + ":" + minuteStr + ":" + secondStr;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return meetingDateTime;
        }
    }
}
