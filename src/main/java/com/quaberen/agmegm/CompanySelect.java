/*
 * Shows the list of companies with meetings and records the one the user picks. onCreate reads the
 * meeting type from the AGM preferences and builds the adapter. It then sets up the binding with
 * its two view models, attaches the list and calls refreshMeeting, which keeps a loading dialog up
 * until the companies LiveData delivers a list or an error. onItemClick saves the picked company
 * to the same preferences, tags crash reports with its meeting id and replaces this screen with
 * ParticipantType. A new intent reloads the list without recreating the screen.
 */
package com.quaberen.agmegm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaberen.agmegm.adapter.CompanyAdapter;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.Company;
import com.quaberen.agmegm.classes.MutableLiveDataWithError;
import com.quaberen.agmegm.databinding.ActivityCompanySelectBinding;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.CompanySelectViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

import java.util.ArrayList;
import java.util.List;

public class CompanySelect extends ActivityAGM implements View.OnClickListener {
    private ActivityCompanySelectBinding binding;

    private ImageButton btnArrowBack;

    private SharedPreferences sharedPreferences;
    private String meeting_type_id;

    private List<Company> items;
    private Company[] companyItems;

    private CompanyAdapter adapter;

    /**
     * Starts false for every instance, so leaving by any path without picking a row counts as
     * unselected.
     */
    private boolean meetingSelected = false;

    /**
     * Thai and English pairs of header and search texts for company, condo and association
     * meetings.
     */
    private final String txtHeadCompanyTH = "เลือกบริษัทที่จะเข้าร่วมประชุม";
    private final String txtHeadCompanyEN = "Choose company to attend the meeting";
    private final String txtHeadCondoTH = "เลือกอาคารชุดหรือหมู่บ้านที่จะเข้าร่วมประชุม";
    private final String txtHeadCondoEN = "Choose condo to attend the meeting";
    private final String txtHeadAssociationTH = "เลือกหน่วยงานที่จะเข้าร่วมประชุม";
    private final String txtHeadAssociationEN = "Choose association to attend the meeting";

    private final String txtSearchCompanyTH = "ค้นหาจากชื่อบริษัท, หัวข้อประชุม...";
    private final String txtSearchCompanyEN = "find by company name, meeting...";
    private final String txtSearchCondoTH = "ค้นหาจากชื่อคอนโด, หัวข้อประชุม...";
    private final String txtSearchCondoEN = "find by condo name, meeting...";
    private final String txtSearchAssociationTH = "ค้นหาจากชื่อหน่วยงาน, หัวข้อประชุม...";
    private final String txtSearchAssociationEN = "find by association name, meeting...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_company_select);

        // initialize the shared preferences
        sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        // Falls back to an empty string when no meeting type is stored; the language listener
        // reuses this captured value.
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        // Clears any stored meeting_hidden value each time this screen is created.
        sharedPreferences.edit().remove("meeting_hidden").apply();

        // initial must come before the adapter is wired up below, and initialBinding before
        // refreshMeeting, which reads the view model it sets on the binding.
        initial();

        initialBinding();

        // set global variable value of current activity context
        GlobalData.mContext = this;

        // set activity variables data
        binding.lstCompany.setAdapter(adapter);
        // Without a layout manager the RecyclerView lays out no rows.
        binding.lstCompany.setLayoutManager(new LinearLayoutManager(this));
        // Routes each row click to onItemClick with the row's view, company and position.
        adapter.setOnItemClickListener(this::onItemClick);

        refreshMeeting();

        // button event 'Back'
        btnArrowBack = findViewById(R.id.btnArrowBack);
        btnArrowBack.setOnClickListener(this);

        // set Top bar
        setTopBar();

        setBackIntent();
    }

    // initial all objects
    private void initial() {
        items = new ArrayList<Company>();
        adapter = new CompanyAdapter(this);
    }

    private void initialBinding() {
        // This binding replaces the one set in onCreate, so the view models attached below belong
        // to the layout that stays on screen.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_company_select);

        // Both view models come from a provider scoped to this activity, so they survive
        // configuration changes.
        CompanySelectViewModel viewModel = new ViewModelProvider(this).get(CompanySelectViewModel.class);
        viewModel.setContext(this);
        viewModel.setActivity(this);
        binding.setActivityViewModel(viewModel);

        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        binding.topbar.setTopbarViewModel(topbarViewModel);
        topbarViewModel.setLanguageDialog(this.getLanguageDialog());
        // On a language change all rows are rebound in the new language and the view model reruns
        // its language setup for the stored meeting type.
        topbarViewModel.setLanguageSetupListener(true, languages -> {
            adapter.notifyDataSetChanged();
            viewModel.getLanguageSetup(meeting_type_id).onFunction(languages);
        });
        topbarViewModel.setBackIconWhile();
        topbarViewModel.setOnBackClickListener(viewModel.getOnBackClickListener());

        binding.setLifecycleOwner(this);
    }

    @Override
    protected void onDestroy() {
        // This clears the crash-report meeting id unless onItemClick selected a meeting.
        if (!meetingSelected) {
            Crashlytics.setMeetingID("");
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch delivered to the running instance reloads the company list instead of keeping
        // the old one.
        refreshMeeting();
    }

    private void refreshMeeting() {
        // reset the start-login flag
        SharedPreferences.Editor editor = getSharedPreferences("saveLogin", 0).edit();
        // start_login is forced to false in the separate saveLogin preferences on every load,
        // including reloads from onNewIntent.
        editor.putBoolean("start_login", false);
        editor.apply();

        // show loading screen
        DialogUtil.showLoading(this);

        // get companies list and initial list to the adapter
        MutableLiveDataWithError<List<Company>, Exception> meetingsLiveData = binding.getActivityViewModel().getCompanies();
        // The observer is tied to this activity's lifecycle; each delivered list replaces the
        // adapter's companies and redraws every row.
        meetingsLiveData.observe(this, (List<Company> meetings) -> {
            adapter.setCompanies(meetings);
            adapter.notifyDataSetChanged();
            // close loading screen
            DialogUtil.closeLoading();
        });

        // if error occurred --> close loading screen
        meetingsLiveData.observeError((Exception ex) -> {
            DialogUtil.closeLoading();
        });
    }

    // set Top bar value
    private void setTopBar() {
        // remove 'Header'
        Utility.removeView(binding.topbar.getRoot(), R.id.txtHead);

        // remove 'Logout' button
        Utility.removeView(binding.topbar.getRoot(), R.id.btnLogout);
    }

    // On click event handle
    @Override
    public void onClick(View view) {
        // Only the back arrow registers this listener, so other views fall through with no action.
        if (view == btnArrowBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // open activity [ParticipantType] when a company is clicked
    public void onItemClick(View view, Company company, int position) {
        // set value to shared preferences
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Each company field goes under its own key; apply updates memory at once and writes to
        // disk in the background.
        editor.putString("meeting_id", company.meeting_id);
        editor.putString("company_id", company.company_id);
        editor.putString("company_title_th", company.title_th);
        editor.putString("company_title_en", company.title_en);
        editor.putString("company_symbol", company.symbol);
        editor.putString("time_pending_verify", company.time_pending_verify);
        editor.putString("condo_number", company.condo_number);
        editor.putString("color_theme", company.color_theme);
        editor.putString("color_theme_sub", company.color_theme_sub);
        editor.putString("kyc_device_limit", company.kyc_device_limit);
        // secret_meeting is stored under the key N rather than under its field name.
        editor.putString("N", company.secret_meeting);

        editor.apply();

        // set global variable
        GlobalData.MeetingID = company.meeting_id;

        // Crash reports stay tagged with this meeting after this screen is destroyed.
        meetingSelected = true;
        Crashlytics.setMeetingID(company.meeting_id);

        Intent form = new Intent(this, ParticipantType.class);

        // get company value to display in the activity
        form.putExtra("company_title_th", company.title_th);
        form.putExtra("company_symbol", company.symbol);
        // ParticipantType receives back_flag set explicitly to false.
        form.putExtra("back_flag", false);

        // start intent
        startActivity(form);
        // finish removes this screen, so going back from ParticipantType does not return here.
        finish();
    }

    // set the intent used when navigating back
    private void setBackIntent() {
        Intent currentIntent = this.getIntent();
        // A missing extra reads as false, so an intent without back_flag takes the branch below.
        boolean back = currentIntent.getBooleanExtra("back_flag", false);

        if (!back) {
            // return to select meeting type page
            Intent backIntent = new Intent(this, MeetingTypeSelect.class);
            // The back target is stored as the back_intent extra on this activity's own intent;
            // when back_flag is true, any back_intent the caller supplied is left untouched.
            this.getIntent().putExtra("back_intent", backIntent);
        }
    }
}
