/*
 * Lists the participant types that the launching intent allows, and records the one the user picks
 * before moving on to Login. onCreate binds the layout and view models, then observes the view
 * model's types and keeps only those whose boolean extra is set for their id; the loading dialog
 * closes on data or on error. Choosing a row writes the type's details to the multi_user
 * preferences and to Crashlytics, then opens Login with back_flag and finishes. onDestroy clears
 * the Crashlytics register type unless a row was chosen.
 */
package com.quaberen.agmegm.MultiUser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.ParticipantArrayAdapter;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.databinding.ActivityParticipantTypeBinding;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewModel.ParticipantTypeViewModel;
import com.quaberen.agmegm.viewModel.TopbarViewModel;

import java.util.List;
import java.util.stream.Collectors;

public class ParticipantType extends ActivityAGM implements AdapterView.OnItemClickListener {

    private ActivityParticipantTypeBinding binding;
    private ParticipantTypeViewModel viewModel;
    private ParticipantArrayAdapter adapter;
    private SharedPreferences sharedPreferences;

    private String meeting_type_id;
    private Analytics analytics;
    /**
     * Set only in onItemClick and read in onDestroy to decide whether the Crashlytics register
     * type is cleared.
     */
    private boolean typeSelected;

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialBinding();
        initial();
        GlobalData.mContext = this;
        // Stays visible until the types observer or the error callback closes it.
        DialogUtil.showLoading(this);

        analytics = new Analytics(this);

        sharedPreferences = this.getSharedPreferences("AGM", MODE_PRIVATE);
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        viewModel.getParticipantTypes().observe(this, participantTypeItems -> {
            Intent intent = getIntent();
            // A type is kept only if the intent carries the key_type_multi_user string, then "_",
            // then its id, set to true; for id "2" that is "<key>_2". A missing extra defaults to
            // false, so that type is hidden.
            List<ParticipantTypeItem> filteredTypes = participantTypeItems.stream()
                    .filter(item -> intent.getBooleanExtra(getString(R.string.key_type_multi_user) + "_" + item.getRegister_type_mobile_id(), false))
                    .collect(Collectors.toList());

            adapter.setParticipantTypes(filteredTypes);
            adapter.notifyDataSetChanged();

            DialogUtil.closeLoading();
        });
        viewModel.getParticipantTypes().observeError(errorResponse -> DialogUtil.closeLoading());

        setTopBar();
    }

    private void setTopBar() {
        Utility.removeView(binding.topbar.getRoot(), R.id.txtHead);
        Utility.removeView(binding.topbar.getRoot(), R.id.btnLogout);
        binding.topbar.btnLanguage.setVisibility(View.GONE);
    }

    private void initialBinding() {
        // The binding must exist before initial() runs, because initial reads
        // binding.lstParticipant and binding.topbar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_participant_type);

        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(ParticipantTypeViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);

        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        topbarViewModel.setLanguageSetupListener(true, viewModel.getLanguageSetup());
        binding.topbar.setTopbarViewModel(topbarViewModel);

        // Lets the layout's bound LiveData expressions update with this activity's lifecycle.
        binding.setLifecycleOwner(this);
    }

    private void initial() {
        adapter = new ParticipantArrayAdapter(this);
        binding.lstParticipant.setAdapter(adapter);
        binding.lstParticipant.setOnItemClickListener(this::onItemClick);

        binding.topbar.btnArrowBack.setOnClickListener(this::onBackClick);

        setTopBar();

        sharedPreferences = this.getSharedPreferences("AGM", MODE_PRIVATE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving without a choice keeps typeSelected false, so onDestroy clears the register
        // type.
        finish();
    }

    /**
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cast to ParticipantTypeItem, the type the adapter is filled with in the observer.
        ParticipantTypeItem selectedItem = (ParticipantTypeItem) parent.getItemAtPosition(position);
        setType(selectedItem);
        typeSelected = true;
        analytics.logRegisterTypeEvent(selectedItem.getRegister_type_en(),selectedItem.getRegister_type_th());

        // finish() removes this screen, so returning from Login does not come back to it.
        Intent intent = new Intent(getBaseContext(), Login.class);
        intent.putExtra("back_flag", true);
        startActivity(intent);
        finish();
    }

    private void setType(ParticipantTypeItem item) {
        SharedPreferences sp = getSharedPreferences("multi_user", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("level", item.getLevel());
        editor.putString("ParticipantTypeTH", item.getRegister_type_th());
        editor.putString("ParticipantTypeEN", item.getRegister_type_en());
        editor.putString("register_type_mobile_id", item.getRegister_type_mobile_id());
        Crashlytics.setRegisterType(item.getRegister_type_mobile_id(),item.getRegister_type_en(), item.getLevel());

        // Ids "1", "2", "5" and "4" map to login types; any other id, such as "3", leaves whatever
        // login_type was stored before.
        switch (item.getRegister_type_mobile_id()) {
            case "1" -> editor.putString("login_type", "shareholder");
            case "2" -> editor.putString("login_type", "proxy_direct");
            case "5" -> editor.putString("login_type", "delegate");
            case "4" -> editor.putString("login_type", "co_owner");
        }
        // apply() writes to disk asynchronously, but the values are visible to readers of these
        // preferences at once.
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        // Resets the register type recorded by Crashlytics, unless a type was just selected in
        // onItemClick, which finishes the activity.
        if (!typeSelected) {
            Crashlytics.setRegisterType("","","");
        }
        super.onDestroy();
    }
}
