/*
 * Lists participant types for the user to pick from, and stores the chosen type before opening a
 * login screen. onCreate runs three steps in order: it binds the layout and view models, wires the
 * list adapter and top bar, and subscribes to the view model's participant types through
 * onNewIntent. Each emission saves the first type whose id is not "2" or "3" as the shareholder
 * entry in "saveLogin", fills the adapter and closes the loading dialog. A tap writes the type to
 * "AGM" preferences through setType and sets typeSelected, which onDestroy reads. It then opens
 * Login, or LoginOfflineActivity for id "7", and finishes.
 */
package com.quaberen.agmegm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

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
    private SharedPreferences saveLoginSharedPreferences;
    private SharedPreferences.Editor saveLoginEditor;
    private Analytics analytics;
    /**
     * Set only in onItemClick; onDestroy clears the crash-report register type while this is still
     * false.
     */
    private boolean typeSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialBinding must run first, because initial reads binding, and onNewIntent below
        // needs both viewModel and adapter.
        initialBinding();
        initial();

        GlobalData.mContext = this;

        // Either callback registered in onNewIntent closes this dialog, on data or on error.
        DialogUtil.showLoading(this);

        analytics = new Analytics(this);
        // The launch intent is passed in directly, so the subscription code in onNewIntent also
        // runs on first creation.
        onNewIntent(getIntent());

        setBackIntent();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        viewModel.getParticipantTypes().observe(this, participantTypes -> {

            // Types "2" and "3" are dropped only to pick the shareholder entry. If every type is
            // "2" or "3", the list is empty and no shareholder entry is saved.
            List<ParticipantTypeItem> types = participantTypes.stream().filter(participantType -> {
                return !participantType.getRegister_type_mobile_id().equals("2")
                        && !participantType.getRegister_type_mobile_id().equals("3");
            }).collect(Collectors.toList());

            if (!types.isEmpty()) {
                ParticipantTypeItem shareholderType = types.get(0);
                SharedPreferences sp = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("participantShareholder_TH",shareholderType.getRegister_type_th());
                editor.putString("participantShareholder_EN",shareholderType.getRegister_type_en());
                editor.putString("register_type_mobile_id_shareholder",shareholderType.getRegister_type_mobile_id());
                editor.apply();
            }

            // The adapter gets the full list, including types "2" and "3"; the filter above only
            // affects the shareholder entry.
            adapter.setParticipantTypes(participantTypes);
            adapter.notifyDataSetChanged();
            DialogUtil.closeLoading();
        });

        // On error only the loading dialog is closed, and the list keeps whatever it showed
        // before.
        viewModel.getParticipantTypes().observeError(exception -> {
            DialogUtil.closeLoading();
        });
    }

    private void initial() {

        this.adapter = new ParticipantArrayAdapter(this);

        binding.lstParticipant.setAdapter(adapter);
        binding.lstParticipant.setOnItemClickListener(this::onItemClick);
        binding.topbar.btnArrowBack.setOnClickListener(this::onBackClick);

        setTopBar();

        this.sharedPreferences = getSharedPreferences("AGM", Context.MODE_PRIVATE);
        this.saveLoginSharedPreferences = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        this.saveLoginEditor = saveLoginSharedPreferences.edit();
        // "start_login" is reset to false in "saveLogin" each time this screen is created.
        this.saveLoginEditor.putBoolean("start_login",false);
        this.saveLoginEditor.apply();
    }

    private void initialBinding() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_participant_type);
        this.viewModel = new ViewModelProvider(this).get(ParticipantTypeViewModel.class);

        this.viewModel.setContext(this);
        this.viewModel.setActivity(this);

        this.binding.setViewModel(this.viewModel);

        TopbarViewModel topbarViewModel = new ViewModelProvider(this).get(TopbarViewModel.class);

        binding.topbar.setTopbarViewModel(topbarViewModel);
        topbarViewModel.setLanguageDialog(getLanguageDialog());
        // The topbar view model gets the activity view model's language setup, so switching
        // language reaches this screen's bindings.
        topbarViewModel.setLanguageSetupListener(true, viewModel.getLanguageSetup());
        topbarViewModel.setBackIconWhile();
        topbarViewModel.setOnBackClickListener(viewModel.getOnBackClickListener());

        // Needed so LiveData-backed bindings in the layout update while this activity is active.
        binding.setLifecycleOwner(this);

    }

    private void setBackIntent() {
        // without a back flag, going back leads to the company selection
        boolean back_flag = getIntent().getBooleanExtra("back_flag", false);
        if (!back_flag) {
            Intent i = new Intent(this, CompanySelect.class);
            // The intent is stored as an extra on this activity's own launch intent, under
            // "back_intent", and only when back_flag is false or absent.
            getIntent().putExtra("back_intent", i);
        }
    }

    private void setTopBar() {
        // Removes the heading text and logout button from the included top bar.
        Utility.removeView(binding.topbar.getRoot(), R.id.txtHead);
        Utility.removeView(binding.topbar.getRoot(), R.id.btnLogout);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Writes level, Thai and English names, and id to "AGM", then maps the id to "login_type". For
     * example, id "4" stores "co_owner". An id such as "6" matches no case, so "login_type" keeps
     * whatever value it held before.
     */
    private void setType(ParticipantTypeItem participantTypeItem) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString("level", participantTypeItem.getLevel());
        e.putString("ParticipantTypeTH", participantTypeItem.getRegister_type_th());
        e.putString("ParticipantTypeEN", participantTypeItem.getRegister_type_en());
        e.putString("register_type_mobile_id", participantTypeItem.getRegister_type_mobile_id());

        // Crash reports carry the chosen type; onDestroy clears it only when no type was chosen.
        Crashlytics.setRegisterType(participantTypeItem.getRegister_type_mobile_id(), participantTypeItem.getRegister_type_en(), participantTypeItem.getLevel());
        switch (participantTypeItem.getRegister_type_mobile_id()) {
            case "1":
                e.putString("login_type", "shareholder");
                break;
            case "2":
                e.putString("login_type", "proxy_direct");
                break;
            case "3":
                e.putString("login_type", "observe");
                break;
            case "4":
                e.putString("login_type", "co_owner");
                break;
            case "5":
                e.putString("login_type", "delegate");
                break;
            case "7":
                e.putString("login_type", "offline");
                break;
        }
        // apply writes in the background. The values are already visible in memory to the next
        // screen's reads of "AGM".
        e.apply();
    }

    public static void setImageURL(ImageView imageView, String url) {
        // Loads url into imageView, sized by the logo_head_width dimension in pixels.
        Utility.loadImageFromURLWithFit(imageView, imageView.getResources().getDimensionPixelSize(R.dimen.logo_head_width), url);
    }



    @Override
    protected void onDestroy() {
        if (!typeSelected) {
            Crashlytics.setRegisterType("", "", "");
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item comes from the adapter, so it is one of the unfiltered types set in
        // onNewIntent.
        ParticipantTypeItem type = (ParticipantTypeItem) parent.getItemAtPosition(position);

        setType(type);
        typeSelected = true;

        analytics.logRegisterTypeEvent(type.getRegister_type_en(),type.getRegister_type_th());

        Intent i = new Intent(getBaseContext(), Login.class);
        // Only id "7" goes to offline login; every other id opens Login.
        if (type.getRegister_type_mobile_id().equals("7")) {
            i = new Intent(getBaseContext(), LoginOfflineActivity.class);
        }
        i.putExtra("back_flag", false);
        startActivity(i);

        // Finishing removes this screen, so going back from the login screen does not return here.
        finish();
    }

}
