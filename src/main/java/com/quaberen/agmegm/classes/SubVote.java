/*
 * Builds and refreshes the vote panel for one voter on one agenda item. SubVote inflates the
 * sub_vote layout and binds a ViewModel to it. The ViewModel turns the agenda and the voter's
 * current vote into Choice maps, a remark text and a maximum-choice count. The static setters take
 * a view plus a value and render those maps as checkboxes in a LinearLayout or radio buttons in a
 * RadioGroupCustom, reusing rows keyed by agenda_sub_id. Click handlers read the agenda that
 * setVoteAgenda stored as the container's tag, work out the selected ids and a WarningStatus, and
 * pass them to the Choice's OnChoiceClickListener. Callers change data through the setters and
 * then call refreshView to rebuild the model.
 */
package com.quaberen.agmegm.classes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableMap;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.databinding.SubVoteBinding;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;
import com.quaberen.agmegm.viewclass.RadioGroupCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SubVote {

    private SubVoteBinding binding;
    /**
     * Handed to the ViewModel once in createView; later changes through setMeetingTypeId stay in
     * this field only.
     */
    private String meeting_type_id;

    /**
     * Agenda item and voter row from the constructor or the setters; refreshView pushes both into
     * the model, so a setter change shows only after that call.
     */
    private ListAgenda.AgendaAndVote agendaAndVote;
    private ListAgenda.UserVote userVote;

    private final Context context;
    private final OnChoiceClickListener onChoiceClickListener;

    /**
     * Created once in createView and reused by every refreshView.
     */
    private ViewModel model;

    public SubVote(Context context, String meeting_type_id, ListAgenda.AgendaAndVote vote, ListAgenda.UserVote uVote, OnChoiceClickListener onChoiceClickListener) {
        this.context = context;
        this.onChoiceClickListener = onChoiceClickListener;
        this.meeting_type_id = meeting_type_id;
        this.agendaAndVote = vote;
        this.userVote = uVote;
        // createView must run first, because refreshView calls into the model that createView
        // creates.
        createView();
        refreshView();
    }

    private void createView() {
        // Inflated with no parent; the caller attaches getView() to its own layout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sub_vote, null, false);
        model = new ViewModel(meeting_type_id, agendaAndVote, userVote);
        // The listener is set before setup runs, so every Choice built in setup receives it.
        model.setOnChoiceClickListener(onChoiceClickListener);

        binding.setModel(model);
    }

    /**
     * Feeds the current agenda and user vote into the model, then rebuilds the choice maps, remark
     * text and max count through setup.
     */
    public void refreshView() {
        model.refreshModel(agendaAndVote, userVote);
        model.setup();
    }


    public View getView() {
        return binding.getRoot();
    }

    public void setAgendaAndVote(ListAgenda.AgendaAndVote choice) {
        this.agendaAndVote = choice;
    }

    public ListAgenda.AgendaAndVote getAgendaAndVote() {
        return this.agendaAndVote;
    }

    /**
     * Only stores the id: the model keeps the id it received in createView, and refreshView passes
     * only the agenda and the user vote.
     */
    public void setMeetingTypeId(String id) {
        this.meeting_type_id = id;
    }

    public void setUserVote(ListAgenda.UserVote uVote) {
        this.userVote = uVote;
    }

    public ListAgenda.UserVote getUserVote() {
        return this.userVote;
    }

    /**
     * Syncs a LinearLayout of checkbox rows with the choice map: indexes the existing rows,
     * removes rows whose ids left the map, adds rows for new ids, then applies each Choice's
     * enabled and checked state and click handler.
     */
    public static void setChoice(LinearLayout linearLayout, Map<String, Choice> choices) {
        // An empty map hides the container and returns; nothing here makes it visible again for a
        // later non-empty map.
        if (choices.size() == 0) {
            linearLayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(linearLayout.getContext());
        Set<String> choiceIdSet = choices.keySet();

        Map<String, CheckBox> checkBoxMap = new HashMap<>();
        // First pass indexes existing rows by the agenda_sub_id of the Choice in their tag, so
        // later passes update them instead of adding them again. Custodian rows are
        // RelativeLayouts that wrap the checkbox; other rows are the checkbox itself.
        int countChildNode = linearLayout.getChildCount();
        for (int i = 0; i < countChildNode; i++) {
            CheckBox checkBox = null;

            if (linearLayout.getChildAt(i) instanceof RelativeLayout) {
                checkBox = linearLayout.getChildAt(i).findViewById(R.id.checkboxShowPoints);
                // Custodian rows are matched to choices by position: child 0 reads key "1", child
                // 1 reads key "2", and so on. requireNonNull throws if no choice sits under that
                // key.
                Choice choice = choices.get(String.valueOf(i + 1));
                // The share label shows only when share is neither "0" nor empty; equals runs
                // first, so share must not be null.
                if (!Objects.requireNonNull(choice).choiceValue.share.equals("0") && !TextUtils.isEmpty(choice.choiceValue.share)) {

                    Boolean isThai = Language.currentLanguage == Language.Languages.TH;
                    String sunit = "";
                    // The unit comes from the "AGM" preferences: "1" share unit, "2" unit, "3"
                    // co-owner ratio unit, "4" or "100" vote unit; any other value leaves the
                    // suffix empty. Example: share "1500" with type "1" in English shows 1500, a
                    // space, then the share_unit_en text.
                    switch (linearLayout.getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("meeting_type_id", "")) {
                        case "1":
                            sunit = linearLayout.getContext().getString(isThai ? R.string.share_unit_th : R.string.share_unit_en);
                            break;
                        case "2":
                            sunit = linearLayout.getContext().getString(isThai ? R.string.unit_th : R.string.unit_en);
                            break;
                        case "3":
                            sunit = linearLayout.getContext().getString(isThai ? R.string.co_owner_ratio_unit_th : R.string.co_owner_ratio_unit_en);
                            break;
                        case "4":
                        case "100":
                            sunit = linearLayout.getContext().getString(isThai ? R.string.vote_unit_th : R.string.vote_unit_en);
                            break;
                    }

                    TextView textView = linearLayout.getChildAt(i).findViewById(R.id.textShowPoints);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(choice.choiceValue.share + " " + sunit);
                }

            } else checkBox = (CheckBox) linearLayout.getChildAt(i);

            // Every child must carry a Choice tag, or this cast fails.
            checkBoxMap.put(((Choice) checkBox.getTag()).agenda_sub_id, checkBox);
        }

        // remove views of choices that are not in the list
        for (String key : checkBoxMap.keySet()) {
            if (!choiceIdSet.contains(key))
                linearLayout.removeView(checkBoxMap.get(key));
        }

        // add views for new choices and update the existing ones
        for (String key : choiceIdSet) {
            Choice choice = choices.get(key);
            CheckBox checkBox;
            // A reused row keeps its view and takes only the new title and Choice tag; its
            // custodian share label is refreshed by the first pass.
            if (checkBoxMap.containsKey(key)) {
                checkBox = checkBoxMap.get(key);
                Objects.requireNonNull(checkBox).setText(Objects.requireNonNull(choice).title);
                checkBox.setTag(choice);
            } else {
                View itemView;
                // New rows use the custodian layout with its share label only when register_type
                // is "CUSTODIAN"; otherwise a bare checkbox is inflated.
                if (Objects.requireNonNull(choice).choiceValue.register_type != null && choice.choiceValue.register_type.equals("CUSTODIAN")) {

                    RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.multi_choice_item_custodian, linearLayout, false);
                    checkBox = view.findViewById(R.id.checkboxShowPoints);

                    Boolean isThai = Language.currentLanguage == Language.Languages.TH;
                    String sunit = "";
                    switch (linearLayout.getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("meeting_type_id", "")) {
                        case "1":
                            sunit = isThai ? linearLayout.getContext().getString(R.string.share_unit_th) : linearLayout.getContext().getString(R.string.share_unit_en);
                            break;
                        case "2":
                            sunit = isThai ? linearLayout.getContext().getString(R.string.unit_th) : linearLayout.getContext().getString(R.string.unit_en);
                            break;
                        case "3":
                            sunit = isThai ? linearLayout.getContext().getString(R.string.co_owner_ratio_unit_th) : linearLayout.getContext().getString(R.string.co_owner_ratio_unit_en);
                            break;
                        case "4":
                        case "100":
                            sunit = isThai ? linearLayout.getContext().getString(R.string.vote_unit_th) : linearLayout.getContext().getString(R.string.vote_unit_en);
                            break;
                    }


                    if (!choice.choiceValue.share.equals("0") && !TextUtils.isEmpty(choice.choiceValue.share)) {

                        TextView textView = view.findViewById(R.id.textShowPoints);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(choice.choiceValue.share + " " + sunit);
                    }
                    itemView = view;
                } else {
                    checkBox = (CheckBox) inflater.inflate(R.layout.multi_choice_item, linearLayout, false);
                    itemView = checkBox;
                }
                checkBox.setText(choice.title);
                // Existing views take the new Choice as their tag on later passes, along with its
                // title, enabled state and checked state.
                checkBox.setTag(choice);

                // Theme colors from GlobalData are applied once, at creation; reused rows keep the
                // colors they got then.
                CompoundButtonCustom2 compoundButtonCustom2 = new CompoundButtonCustom2(checkBox);
                compoundButtonCustom2.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);

                linearLayout.addView(itemView);
            }

            // Enabled and checked state come from the Choice on every pass, for new and reused
            // rows alike, so the model's state replaces whatever the user last clicked.
            checkBox.setEnabled(choice.enableBtn);
            checkBox.setChecked(choice.checked);

            CheckBox checkBox1 = checkBox;

            // setOnClickListener replaces the handler from any earlier pass, so each row keeps
            // exactly one.
            checkBox.setOnClickListener(v -> {
                int countChild = linearLayout.getChildCount();
                // The Choice is read from the tag at click time, so it is the one set by the
                // latest setChoice pass.
                Choice choice1 = (Choice) v.getTag();

                List<String> tagList = new ArrayList<>();

                // The container tag holds the agenda from setVoteAgenda and must be set before any
                // click. choice_number must parse as an int.
                ListAgenda.AgendaAndVote agendaSub = (ListAgenda.AgendaAndVote) linearLayout.getTag();
                int maxVote = Integer.parseInt(agendaSub.choice_number);
                WarningStatus warningStatus = WarningStatus.NONE;

                // CompoundButton toggles itself before it calls the click listener, so the
                // matching row is toggled back here, and the count reflects the state before the
                // click. Example with maxVote 2: A and B are checked and C is tapped; C flips on,
                // flips back off here, tagList becomes [A, B], and C is unchecked, so MAXVOTE is
                // reported.
                for (int i = 0; i < countChild; i++) {
                    View child = linearLayout.getChildAt(i);
                    CheckBox checkBox2 = child instanceof RelativeLayout ? child.findViewById(R.id.checkboxShowPoints) : (CheckBox) child;
                    Choice checkBoxChoice = (Choice) checkBox1.getTag(); //selected
                    Choice checkBox2Choice = (Choice) checkBox2.getTag(); //checking

                    // A row matches the clicked one when both register_id and agenda_sub_id are
                    // equal.
                    if (checkBoxChoice.choiceValue.register_id.equals(checkBox2Choice.choiceValue.register_id) && checkBoxChoice.agenda_sub_id.equals(checkBox2Choice.agenda_sub_id)) {
                        checkBox1.toggle();
                    }
                    if (checkBox2.isChecked()) {
                        // The list stops growing at maxVote, so at most maxVote ids are passed on.
                        if (tagList.size() != maxVote)
                            tagList.add(checkBox2Choice.agenda_sub_id);
                    }
                }
                // A full list while the clicked box is unchecked means the click tried to add a
                // choice past the limit.
                if (tagList.size() == maxVote && !((MaterialCheckBox) v).isChecked()) {
                    checkBox1.setChecked(false);
                    warningStatus = WarningStatus.MAXVOTE;
                }

                ListAgenda.AgendaAndVote subAgenda = null;

                // Finds the sub-agenda whose agenda_id and agenda_sub_id match the choice; it
                // stays null when none matches, including when ListAgendaSub is empty.
                for (ListAgenda.AgendaAndVote a : agendaSub.ListAgendaSub) {
                    if (choice1.choiceValue.agenda_id.equals(a.agenda_id) && choice1.choiceValue.agenda_sub_id.equals(a.agenda_sub_id)) {
                        subAgenda = a;
                        break;
                    }
                }

                // Uses the listener stored on the Choice, which the ViewModel sets when it builds
                // choices; the id array holds the checked rows counted above.
                choice1.onChoiceClickListener.onClick((CompoundButton) v, choice1, subAgenda, tagList.toArray(new String[0]), warningStatus);
            });
        }
    }

    /**
     * Radio counterpart of the checkbox version: it reconciles buttons by agenda_sub_id the same
     * way, then checks the model's choice and installs one handler for the whole group.
     */
    public static void setChoice(RadioGroupCustom radioGroup, Map<String, Choice> choices) {
        if (choices.size() == 0) {
            radioGroup.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(radioGroup.getContext());
        Set<String> choiceIdSet = choices.keySet();

        Map<String, RadioButton> radioButtonMap = new HashMap<>();
        int countChildNode = radioGroup.getChildCount();
        // Every child must be a RadioButton tagged with a Choice.
        for (int i = 0; i < countChildNode; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

            radioButtonMap.put(((Choice) radioButton.getTag()).agenda_sub_id, radioButton);
        }

        // remove views of choices that are not in the list
        for (String key : radioButtonMap.keySet()) {
            if (!choiceIdSet.contains(key))
                radioGroup.removeView(radioButtonMap.get(key));
        }

        // Id of the first button, in key order, whose Choice is checked; it stays -1 when none is.
        int iChecked = -1;

        // add views for new choices and update the existing ones
        for (String key : choiceIdSet) {
            Choice choice = choices.get(key);
            RadioButton radioButton;
            if (radioButtonMap.containsKey(key)) {
                radioButton = radioButtonMap.get(key);
                Objects.requireNonNull(radioButton).setTag(choice);
            } else {
                radioButton = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);
                // A generated id lets the group select this button by id in check(iChecked).
                radioButton.setId(View.generateViewId());

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                radioButton.setTag(choice);

                CompoundButtonCustom2 compoundButtonCustom2 = new CompoundButtonCustom2(radioButton);
                compoundButtonCustom2.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);

                radioGroup.addView(radioButton);
            }

            Objects.requireNonNull(radioButton).setText(Objects.requireNonNull(choice).title);
            // Only the first checked choice is kept, since a radio group holds one checked button.
            if (iChecked == -1 && choice.checked)
                iChecked = radioButton.getId();

            radioButton.setEnabled(choice.enableBtn);
        }

        // Clearing first means the final check(iChecked) leaves only the model's choice selected,
        // or none when iChecked is -1.
        radioGroup.clearCheck();

        // The group-level listener is replaced on each call and reads the agenda from the group's
        // tag, which setVoteAgenda must have set.
        radioGroup.setOnChildrenClickListener((v) -> {
            RadioButton radioButton = (RadioButton) v;

            ListAgenda.AgendaAndVote agendaSub = (ListAgenda.AgendaAndVote) radioGroup.getTag();
            Choice choice = (Choice) v.getTag();

            WarningStatus warningStatus = WarningStatus.NONE;
            // The warning is SAMECHOICE whenever the button reads as checked when this runs;
            // otherwise it is NONE.
            boolean checked = radioButton.isChecked();

            if (radioButton.isChecked()) {
                if (checked)
                    warningStatus = WarningStatus.SAMECHOICE;
            }

            Choice choice2 = (Choice) radioButton.getTag();
            ListAgenda.AgendaAndVote subAgenda = null;

            int subCount = agendaSub.ListAgendaSub.length;
            for (ListAgenda.AgendaAndVote a : agendaSub.ListAgendaSub) {
                if (choice.choiceValue.agenda_id.equals(a.agenda_id) && choice.choiceValue.agenda_sub_id.equals(a.agenda_sub_id)) {
                    subAgenda = a;
                    break;
                }
            }

            // With no sub-agendas, the agenda from the tag is passed on itself; if there are
            // sub-agendas and none matches, it stays null.
            if (subCount == 0) subAgenda = agendaSub;

            // The id array always has exactly one element, the clicked button's agenda_sub_id.
            choice.onChoiceClickListener.onClick((CompoundButton) v, choice, subAgenda, new String[]{choice2.agenda_sub_id}, warningStatus);
        });

        radioGroup.check(iChecked);
    }

    /**
     * Writes "label : share" with the share number formatted by Utility and a Thai or English
     * label chosen by meeting type.
     */
    public static void setShare(TextView txv, String meeting_type_id, String share) {
        Context context = txv.getContext();
        share = Utility.getNumberFormat(share);

        Boolean isThai = Language.currentLanguage == Language.Languages.TH;

        int resId = 0;
        // meeting_type_id must match one of these cases: otherwise resId stays 0 and getString
        // throws Resources.NotFoundException. A null id throws in the switch.
        switch (meeting_type_id) {
            case "1": //share
                resId = isThai ? R.string.label_share_th : R.string.share_unit_en;
                break;
            case "2": //unit
                resId = isThai ? R.string.label_unit_th : R.string.total_unit_en;
                break;
            case "3": //ownership ratio
                resId = isThai ? R.string.ownership_ratio_th : R.string.ownership_ratio_en;
                break;
            case "4": //vote
            case "100":
                resId = isThai ? R.string.label_vote_th : R.string.vote_unit_en;
                break;
        }

        txv.setText(String.format("%s : %s", context.getString(resId), share));
    }

    /**
     * Wires the expand button to animate the card and report which visibility goes from and to;
     * the programmatic click at the end sets the starting state.
     */
    public static void setOnExpandClickListener(View view, OnExpandClickListener onExpandClickListener) {
        ImageButton imageButton = view.findViewById(R.id.btnExpand);
        CardView cardView = view.findViewById(R.id.expandView);
        View dummyView = view.findViewById(R.id.hiddenView);

        // The button starts hidden; performClick below still runs its handler.
        imageButton.setVisibility(View.GONE);

        imageButton.setOnClickListener(v -> {
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            // Both branches show hiddenView; they differ only in the new selection and in the
            // visibility pair passed to the callback.
            if (imageButton.isSelected()) {
                dummyView.setVisibility(View.VISIBLE);
                imageButton.setSelected(false);
                onExpandClickListener.onClick(View.VISIBLE, View.GONE);
            } else {
                dummyView.setVisibility(View.VISIBLE);
                imageButton.setSelected(true);
                onExpandClickListener.onClick(View.GONE, View.VISIBLE);
            }
        });

        // Selecting the button first sends this click into the selected branch: selection is
        // cleared and the callback gets (VISIBLE, GONE).
        imageButton.setSelected(true);
        imageButton.performClick();
    }

    /**
     * The line shows only for limits above one. Example: 3 fills max_vote_en or max_vote_th with 3
     * and shows it; 1 or 0 hides it.
     */
    public static void setMaxChoice(TextView textMaxChoice, int maxChoice) {
        if (maxChoice > 1) {
            Context context = textMaxChoice.getContext();

            int id;
            if (Language.currentLanguage == Language.Languages.TH) id = R.string.max_vote_th;
            else id = R.string.max_vote_en;
            textMaxChoice.setText(context.getString(id, maxChoice));
            textMaxChoice.setVisibility(View.VISIBLE);
        } else textMaxChoice.setVisibility(View.GONE);
    }

    /**
     * Stores the agenda as the view's tag; both setChoice click handlers read it back for
     * choice_number and ListAgendaSub.
     */
    public static void setVoteAgenda(View view, ListAgenda.AgendaAndVote agendaVote) {
        view.setTag(agendaVote);
    }

    /**
     * Receives the visibility to switch from and the one to switch to.
     */
    public interface OnExpandClickListener {
        void onClick(int fromRowKey, int toRowKey);
    }

    /**
     * Bound state for one sub_vote view; setup rebuilds the choice maps from the agenda's
     * vote_type_id and the voter's row.
     */
    public static class ViewModel implements OnChoiceClickListener {

        public String meeting_type_id;

        public ObservableField<String> userTitle = new ObservableField<>("");
        public ObservableField<String> txtRemark = new ObservableField<>("");

        public ObservableInt orientation = new ObservableInt();
        public ObservableInt maxChoice = new ObservableInt();

        /**
         * Keys are "1" to "3" or agenda_sub_id values. Entries are only put, never removed, so
         * keys from an earlier setup stay in the map.
         */
        public ObservableMap<String, Choice> multipleChoices = new ObservableArrayMap<>();
        public ObservableMap<String, Choice> singleChoices = new ObservableArrayMap<>();

        public ObservableField<String> share = new ObservableField<>();
        /**
         * true when choices go into singleChoices as radio buttons, false when they go into
         * multipleChoices as checkboxes.
         */
        public ObservableBoolean isSingleChoice = new ObservableBoolean();

        public ObservableField<ListAgenda.AgendaAndVote> agendaAndVote = new ObservableField<>();
        private final ObservableField<ListAgenda.UserVote> userVote = new ObservableField<>();

        /**
         * Templates whose "{}" is replaced by choice_number in setup.
         */
        private final String txtMaxChoiceTH = "ลงคะแนนได้สูงสุด {} ตัวเลือก";
        private final String txtMaxChoiceEN = "Maximum Vote {} choice";

        /**
         * External listener given to every Choice built here; onClick also forwards to it.
         */
        public OnChoiceClickListener onChoiceClickListener;


        /**
         * uVote must be non-null, because its name and total_sum are read at once.
         */
        public ViewModel(String meeting_type_id, ListAgenda.AgendaAndVote vote, ListAgenda.UserVote uVote) {
            this.meeting_type_id = meeting_type_id;
            this.agendaAndVote.set(vote);
            this.userVote.set(uVote);

            this.userTitle.set(uVote.name);
            this.share.set(uVote.total_sum);
        }

        /**
         * Updates the same fields as the constructor but leaves the choice maps alone; setup must
         * follow to rebuild them.
         */
        public void refreshModel(ListAgenda.AgendaAndVote vote, ListAgenda.UserVote uVote) {
            this.agendaAndVote.set(vote);
            this.userVote.set(uVote);

            this.userTitle.set(uVote.name);
            this.share.set(uVote.total_sum);
        }

        public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
            this.onChoiceClickListener = onChoiceClickListener;
        }

        /**
         * Vote types "1", "2" and "3" get approve, disapprove and abstain choices. Type "5" is
         * ranking and becomes a single or multiple list by choice_number; any other type adds no
         * choices but still sets the remark and the max count.
         */
        public void setup() {
            switch (Objects.requireNonNull(agendaAndVote.get()).vote_type_id) {
                case "1":
                case "2":
                case "3":
                    setChoice1(agendaAndVote.get(), Objects.requireNonNull(userVote.get()));
                    break;

                case "5": //vote ranking
                    if (Objects.requireNonNull(agendaAndVote.get()).choice_number.equals("1"))
                        setChoice5ForOneVote(Objects.requireNonNull(agendaAndVote.get()), Objects.requireNonNull(userVote.get()));
                    else
                        setChoice5ForMultipleVote(Objects.requireNonNull(agendaAndVote.get()), Objects.requireNonNull(userVote.get()));
                    break;
            }

            // Example: choice_number "2" in English gives "Maximum Vote 2 choice".
            String txt = Language.currentLanguage == Language.Languages.TH ? this.txtMaxChoiceTH : this.txtMaxChoiceEN;
            txt = txt.replace("{}", Objects.requireNonNull(this.agendaAndVote.get()).choice_number);
            this.txtRemark.set(txt);

            // choice_number must parse as an int, or NumberFormatException is thrown.
            this.maxChoice.set(Integer.parseInt(Objects.requireNonNull(this.agendaAndVote.get()).choice_number));
        }

        //setting choices
        private void setChoice1(ListAgenda.AgendaAndVote agendaVote, ListAgenda.UserVote uVote) {
            boolean enableBtn;
            // The choices are clickable only when both permission_click and start_vote_online are
            // "Y"; the same flag goes to all three choices.
            enableBtn = uVote.permission_click.equals("Y") && agendaVote.start_vote_online.equals("Y");

            // Custodian voters get checkboxes so that several choices can hold amounts; other
            // voters get one radio selection.
            if (uVote.register_type.equals("CUSTODIAN")) {
                this.isSingleChoice.set(false);
                orientation.set(LinearLayout.VERTICAL);

                Choice choice1;
                boolean checked1;
                Choice choice2;
                boolean checked2;
                Choice choice3;
                boolean checked3;

                // A choice is checked when its amount is neither "0" nor empty. Example: approve
                // "250" is checked; "0" or "" is not.
                checked1 = !uVote.approve.equals("0") && !TextUtils.isEmpty(uVote.approve);
                // Custodian stores carry the choice's own amount and the register type; the
                // non-custodian stores below carry total_sum instead.
                choice1 = new Choice("1", agendaVote.approve_name, checked1, new ListAgenda.ChoiceValueStore(agendaVote.agenda_id, agendaVote.agenda_sub_id, uVote.name, "1", uVote.register_id, "0", uVote.approve, 0, uVote.register_type), enableBtn);
                choice1.setOnChoiceClickListener(onChoiceClickListener);

                this.multipleChoices.put("1", choice1);

                checked2 = !uVote.disapprove.equals("0") && !TextUtils.isEmpty(uVote.disapprove);
                choice2 = new Choice("2", agendaVote.disapprove_name, checked2, new ListAgenda.ChoiceValueStore(agendaVote.agenda_id, agendaVote.agenda_sub_id, uVote.name, "2", uVote.register_id, "0", uVote.disapprove, 0, uVote.register_type), enableBtn);
                choice2.setOnChoiceClickListener(onChoiceClickListener);

                this.multipleChoices.put("2", choice2);

                checked3 = !uVote.abstain.equals("0") && !TextUtils.isEmpty(uVote.abstain);
                choice3 = new Choice("3", agendaVote.abstain_name, checked3, new ListAgenda.ChoiceValueStore(agendaVote.agenda_id, agendaVote.agenda_sub_id, uVote.name, "3", uVote.register_id, "0", uVote.abstain, 0, uVote.register_type), enableBtn);
                choice3.setOnChoiceClickListener(onChoiceClickListener);

                this.multipleChoices.put("3", choice3);
            } else {
                this.isSingleChoice.set(true);
                orientation.set(LinearLayout.VERTICAL);

                Choice choice1;
                boolean checked1;
                Choice choice2;
                boolean checked2;
                Choice choice3;
                boolean checked3;

                checked1 = !uVote.approve.equals("0") && !TextUtils.isEmpty(uVote.approve);
                choice1 = new Choice("1", agendaVote.approve_name, checked1, new ListAgenda.ChoiceValueStore(agendaVote.agenda_id, agendaVote.agenda_sub_id, uVote.name, "1", uVote.register_id, "0", uVote.total_sum), enableBtn);
                choice1.setOnChoiceClickListener(onChoiceClickListener);

                this.singleChoices.put("1", choice1);

                checked2 = !uVote.disapprove.equals("0") && !TextUtils.isEmpty(uVote.disapprove);
                choice2 = new Choice("2", agendaVote.disapprove_name, checked2, new ListAgenda.ChoiceValueStore(agendaVote.agenda_id, agendaVote.agenda_sub_id, uVote.name, "2", uVote.register_id, "0", uVote.total_sum), enableBtn);
                choice2.setOnChoiceClickListener(onChoiceClickListener);

                this.singleChoices.put("2", choice2);

                checked3 = !uVote.abstain.equals("0") && !TextUtils.isEmpty(uVote.abstain);
                choice3 = new Choice("3", agendaVote.abstain_name, checked3, new ListAgenda.ChoiceValueStore(agendaVote.agenda_id, agendaVote.agenda_sub_id, uVote.name, "3", uVote.register_id, "0", uVote.total_sum), enableBtn);
                choice3.setOnChoiceClickListener(onChoiceClickListener);

                this.singleChoices.put("3", choice3);
            }
        }

        /**
         * Builds one radio choice per sub-agenda, keyed by agenda_sub_id, for ranking votes that
         * allow a single pick.
         */
        private void setChoice5ForOneVote(ListAgenda.AgendaAndVote agendaVote, ListAgenda.UserVote uVote) {
            this.isSingleChoice.set(true);
            this.orientation.set(LinearLayout.VERTICAL);

            ListAgenda.AgendaAndVote[] agendaVoteArr = agendaVote.ListAgendaSub;
            boolean enableButton;
            enableButton = uVote.permission_click.equals("Y") && agendaVote.start_vote_online.equals("Y");
            for (ListAgenda.AgendaAndVote agendaVote1 : agendaVoteArr) {
                // With an English title the label is Thai then English in brackets. Example: "X"
                // and "Y" give "X (Y)"; an empty English title gives just "X".
                String title = agendaVote1.agenda_title_en.equals("") ? agendaVote1.agenda_title_th : agendaVote1.agenda_title_th + " (" + agendaVote1.agenda_title_en + ")";
                // The voter's row is found in the sub-agenda's ListUserVote by register_id; get()
                // throws NoSuchElementException if it is absent. The choice is checked when
                // choose_vote_ranking is "Y".
                boolean checked = Arrays.stream(agendaVote1.ListUserVote).filter((uVote1) -> uVote1.register_id.equals(uVote.register_id)).findFirst().get().choose_vote_ranking.equals("Y");
                Choice choice = new Choice(agendaVote1.agenda_sub_id, title, checked, new ListAgenda.ChoiceValueStore(agendaVote1.agenda_id, agendaVote1.agenda_sub_id, uVote.name, uVote.register_id, uVote.account_id), enableButton);

                choice.setOnChoiceClickListener(this.onChoiceClickListener);

                this.singleChoices.put(agendaVote1.agenda_sub_id, choice);
            }
        }

        //multi choice
        private void setChoice5ForMultipleVote(ListAgenda.AgendaAndVote agendaVote, ListAgenda.UserVote uVote) {
            // Same construction as the single-pick version, but the choices go into
            // multipleChoices as checkboxes, capped by choice_number when clicked.
            isSingleChoice.set(false);

            this.orientation.set(LinearLayout.VERTICAL);
            boolean enableButton;
            enableButton = uVote.permission_click.equals("Y") && agendaVote.start_vote_online.equals("Y");
            ListAgenda.AgendaAndVote[] agendaVoteArr = agendaVote.ListAgendaSub;

            for (ListAgenda.AgendaAndVote agendaVote1 : agendaVoteArr) {
                String title = agendaVote1.agenda_title_en.equals("") ? agendaVote1.agenda_title_th : agendaVote1.agenda_title_th + " (" + agendaVote1.agenda_title_en + ")";
                boolean checked = Arrays.stream(agendaVote1.ListUserVote).filter((uVote1) -> uVote1.register_id.equals(uVote.register_id)).findFirst().get().choose_vote_ranking.equals("Y");
                Choice choice = new Choice(agendaVote1.agenda_sub_id, title, checked, new ListAgenda.ChoiceValueStore(agendaVote1.agenda_id, agendaVote1.agenda_sub_id, uVote.name, uVote.register_id, uVote.account_id), enableButton);

                choice.setOnChoiceClickListener(this.onChoiceClickListener);

                this.multipleChoices.put(agendaVote1.agenda_sub_id, choice);
            }
        }

        /**
         * Null-safe forwarding. The Choices built here hold the external listener directly, so
         * their clicks do not pass through this method.
         */
        @Override
        public void onClick(CompoundButton compoundButton, Choice currentChoice, ListAgenda.AgendaAndVote agendaVote, String[] id, WarningStatus warningStatus) {
            if (this.onChoiceClickListener != null)
                this.onChoiceClickListener.onClick(compoundButton, currentChoice, agendaVote, id, warningStatus);
        }

        public void onExpandClick(int fromRowKey, int toRowKey) {
        }

    }

    /**
     * One selectable option: agenda_sub_id keys its view, and checked and enableBtn are applied to
     * that view on every setChoice pass.
     */
    public static class Choice {

        public OnChoiceClickListener onChoiceClickListener;
        public boolean checked;
        public boolean enableBtn;

        public String agenda_sub_id, title;
        public ListAgenda.ChoiceValueStore choiceValue;

        public Choice(String agendaSubId, String title, boolean checked, ListAgenda.ChoiceValueStore choiceValue, boolean enable) {
            this.agenda_sub_id = agendaSubId;
            this.title = title;
            this.checked = checked;
            this.choiceValue = choiceValue;
            this.enableBtn = enable;
        }

        public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
            this.onChoiceClickListener = onChoiceClickListener;
        }

    }

    /**
     * id holds the selected agenda_sub_ids: up to choice_number entries from checkboxes, exactly
     * one from radio buttons.
     */
    public interface OnChoiceClickListener {
        void onClick(CompoundButton button, Choice choice, ListAgenda.AgendaAndVote agendaVote, String[] id, WarningStatus warningStatus);
    }

    /**
     * MAXVOTE comes from a checkbox click past the limit, SAMECHOICE from a radio button that
     * reads as checked, and NONE otherwise.
     */
    public enum WarningStatus {
        MAXVOTE,
        SAMECHOICE,
        NONE
    }
}
