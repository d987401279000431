/*
 * Collects one step of a proxy assignment: the user picks a proxy form type and an independent
 * director, and the choice is saved to shared preferences when the step advances. onCreate reads
 * the meeting and company ids from the "AGM" preferences. onCreateView binds the views, sets the
 * texts for the current language, wires the listeners and fetches the directors into a list whose
 * first row is a prompt. The radio and spinner listeners enable the host's next button only when a
 * form type is checked and a real director row is selected. onNext then writes the proxy type,
 * director name and participant id to "proxy_direct_update".
 */
package com.quaberen.agmegm.Mainagm.proxy.step;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.CompoundButtonCustom;
import com.quaberen.agmegm.classes.DependentDirecter;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;

/**
 * The host activity must be a ProxyStep, because both selection listeners cast requireActivity()
 * to it to toggle the next button.
 */
public class ProxyInfoFragment extends FragmentAGM implements SetupLanguage, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    private RadioGroup typeGroup;
    private SharedPreferences sharedPreferences;
    private SharedPreferences updateProxySharedPreferences;
    private Spinner spnNames;
    private ImageButton btnDropdown;
    private TextView txtTitlePage;
    private TextView txtLabelProxyType;
    private TextView txtLabelDirecter;
    private RadioButton choice1,choice2;
    private String meeting_id,company_id;
    private final String INITIAL_DIRECTER_TH = "เลือกกรรมการอิสระ";
    private final String INITIAL_DIRECTER_EN = "Choose independent directors";
    private final String txtTitlePageTH = "มอบฉันทะให้กรรมการอิสระ";
    private final String txtTitlePageEN = "Assign a proxy to committee";
    private final String txtLabelProxyTypeTH = "ประเภทการมอบฉันทะ";
    private final String txtLabelProxyTypeEN = "Proxy type";
    private final String txtLabelDirecterTH = "เลือกรายชื่อกรรมการอิสระ";
    private final String txtLabelDirecterEN = "Select a list of independent directors";

    private final String txtProxyChoiceATH = "หนังสือมอบฉันทะ แบบ ก. / หนังสือมอบฉันทะ แบบ ข. (ข้อ ก.)";
    private final String txtProxyChoiceBTH = "หนังสือมอบฉันทะ แบบ ข. (ข้อ ข.)";
    private final String txtProxyChoiceAEN = "Proxy Form A / Proxy Form B (a)";
    private final String txtProxyChoiceBEN = "Proxy Form B (b)";

    /**
     * Index 0 holds the localized prompt String and every later index holds a DependentDirecter,
     * which is why the element type is Object. The adapter shares this same list.
     */
    private ArrayList<Object> names;
    /**
     * Remembers the last real director position so it can be selected again once the list reloads.
     * Its default of 0 selects the prompt.
     */
    private int directorIndex = 0;
    /**
     * Filled by setLanguage. It must be set before setupNames copies it into the list as row 0.
     */
    private String initialDirecter = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        sharedPreferences = requireContext().getSharedPreferences("AGM",Context.MODE_PRIVATE);
        updateProxySharedPreferences = requireContext().getSharedPreferences("proxy_direct_update", Context.MODE_PRIVATE);
        // Both ids default to an empty string when missing, and both are passed unchanged to the
        // director request.
        meeting_id = sharedPreferences.getString("meeting_id","");
        company_id = sharedPreferences.getString("company_id","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proxy_info, container, false);
        typeGroup = view.findViewById(R.id.typeGroup);
        spnNames = view.findViewById(R.id.spnName);
        btnDropdown = view.findViewById(R.id.btnDropdown);
        txtTitlePage = view.findViewById(R.id.txtTitlePage);
        txtLabelProxyType = view.findViewById(R.id.txtLabelProxyType);
        txtLabelDirecter = view.findViewById(R.id.txtLabelDirecter);
        typeGroup = view.findViewById(R.id.typeGroup);
        choice1 = view.findViewById(R.id.choice1);
        choice2 = view.findViewById(R.id.choice2);

        // Runs before setupNames so that initialDirecter already holds the prompt for the current
        // language when it becomes row 0.
        setLanguage(Language.currentLanguage);
        initialComponent();
        setupNames();

        return view;
    }
    private void initialComponent(){
        CompoundButtonCustom choice1Custom = new CompoundButtonCustom(getContext(), choice1);
        CompoundButtonCustom choice2Custom = new CompoundButtonCustom(getContext(), choice2);
        choice1Custom.setCheckDrawable( R.drawable.bg_active_choice, R.drawable.ic_radio_checked_color);
        choice1Custom.setUnCheckDrawable(R.drawable.bg_inactive_choice,R.drawable.ic_radio_empty);
        choice1Custom.setColor(GlobalData.color_theme,GlobalData.color_theme_sub);
        choice2Custom.setCheckDrawable( R.drawable.bg_active_choice, R.drawable.ic_radio_checked_color);
        choice2Custom.setUnCheckDrawable(R.drawable.bg_inactive_choice,R.drawable.ic_radio_empty);
        choice2Custom.setColor(GlobalData.color_theme,GlobalData.color_theme_sub);

        setLanguage(Language.currentLanguage);
        // The listener is registered before the default check below, so that check immediately
        // runs onCheckedChanged to set the button state.
        typeGroup.setOnCheckedChangeListener(this);
        typeGroup.check(R.id.choice1);
        spnNames.setOnItemSelectedListener(this);
        // The separate arrow button opens the spinner's own dropdown.
        btnDropdown.setOnClickListener(this::onDropdownClick);

    }
    private void setupNames(){
        names = new ArrayList<>();
        // first entry is the prompt shown before a director is chosen
        names.add(initialDirecter);
        // The adapter holds a reference to this list rather than a copy, so rows added in the
        // async callback appear after notifyDataSetChanged.
        NamesAdapter namesAdapter = new NamesAdapter(getContext(), names);
        spnNames.setAdapter(namesAdapter);
        // The request runs asynchronously. On success each director is appended after the prompt.
        // On failure the loading dialog closes, and a SessionException also opens a TakeOverDialog
        // for the stored account id.
        WebService.getDependentDirector(meeting_id,company_id, new WebService.OnResultListener(direct -> {
            DependentDirecter[] directers = (DependentDirecter[]) direct;
            String title;
            for (DependentDirecter directer : directers) {
                 title = directer.title+directer.firstname+" "+directer.lastname;
                 names.add(directer);
            }
            namesAdapter.notifyDataSetChanged();
            // This restores an earlier choice when the view is rebuilt. For example, if
            // directorIndex is 2, the second director is selected. If it is 0, the prompt stays
            // selected and the button stays disabled.
            spnNames.setSelection(directorIndex);

        }, ex->{
            DialogUtil.closeLoading();
            if (ex instanceof SessionException){
                String account_id = sharedPreferences.getString("account_id","");
                new TakeOverDialog(requireActivity(),account_id,meeting_id).show();
            }
        }));
    }
    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH){
            initialDirecter = INITIAL_DIRECTER_TH;
            txtTitlePage.setText(txtTitlePageTH);
            txtLabelProxyType.setText(txtLabelProxyTypeTH);
            txtLabelDirecter.setText(txtLabelDirecterTH);

            choice1.setText(txtProxyChoiceATH);
            choice2.setText(txtProxyChoiceBTH);
        }else{
            initialDirecter = INITIAL_DIRECTER_EN;
            txtTitlePage.setText(txtTitlePageEN);
            txtLabelProxyType.setText(txtLabelProxyTypeEN);
            txtLabelDirecter.setText(txtLabelDirecterEN);

            choice1.setText(txtProxyChoiceAEN);
            choice2.setText(txtProxyChoiceBEN);
        }
    }

    public void saveValue(){
        SharedPreferences.Editor editor = updateProxySharedPreferences.edit();

        int selectedId = typeGroup.getCheckedRadioButtonId();
        String full_name;
        int pos = spnNames.getSelectedItemPosition();
        // The position must not be 0, since row 0 is a String and this cast would throw. The next
        // button is enabled only for positions other than 0.
        DependentDirecter directer = (DependentDirecter) names.get(pos);
        full_name = directer.title+directer.firstname+" "+directer.lastname;
        // choice1 maps to "1" and choice2 maps to "2". If no button is checked, any earlier
        // proxy_type value in the file is left as it was.
        switch (selectedId){
            case R.id.choice1:
                editor.putString("proxy_type","1");
                break;
            case R.id.choice2:
                editor.putString("proxy_type","2");
                break;
        }

        editor.putString("director_full_name",full_name);
        editor.putString("participant_id",directer.participant_id);
        // apply writes to disk asynchronously, but the in-memory preferences change at once for
        // later readers.
        editor.apply();


    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The step is valid only when a type is checked and the selection is past the prompt row.
        // For example, a checked type with position 0 still disables the button.
        if(checkedId !=-1 && spnNames.getSelectedItemPosition()!=0){
            ((ProxyStep)requireActivity()).enableButton();
        }else{
            ((ProxyStep)requireActivity()).disableButton();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // directorIndex is updated only for a real director, so picking the prompt again keeps the
        // previous index.
        if(typeGroup.getCheckedRadioButtonId() !=-1 && position!=0){
            ((ProxyStep)requireActivity()).enableButton();
            directorIndex = position;
        }else{
            ((ProxyStep)requireActivity()).disableButton();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onNext(View view,Bundle args) {
        // Saving happens before super.onNext so that the chosen values are already in preferences
        // when the flow moves on.
        saveValue();

        return super.onNext(view,args);
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        // This relabels the static texts and updates initialDirecter. Row 0 of the list is the
        // String that was added earlier, so it is not replaced here.
        setLanguage(language);
    }


    private void onDropdownClick(View v) {
        spnNames.performClick();
    }

    /**
     * Renders row 0 as a plain prompt and every other row as a formatted director name.
     */
    private class NamesAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<Object> names;

        public NamesAdapter(Context context, ArrayList<Object> names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids stay stable only while the list order
            // does not change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is available, and a new select_text_view is
            // inflated only when it is not.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_text_view, parent, false);
            }
            TextView textView = (TextView) convertView;
            String com;
            DependentDirecter item;
            // The prompt row is drawn in the inactive text colour and takes its text from toString
            // of the stored String.
            if(position == 0){
                textView.setTextColor(context.getColor(R.color.txt_inactive));
                textView.setText(names.get(position).toString());
            }else{
                item = (DependentDirecter) names.get(position);
                // The title is joined directly to the first name, with one space before the last
                // name. For example, title "T", firstname "F" and lastname "L" give "TF L", the
                // same format that saveValue stores.
                com = item.title+item.firstname+" "+item.lastname;

                textView.setText(com);
            }
            return convertView;
        }
    }
}
