/*
 * Asks the user to confirm or cancel a vote choice before it is applied. The constructor stores
 * the tapped CompoundButton, its Thai and English labels and the agenda item, and then
 * setupInstance builds the message on the shared dialog layout. The confirm button only runs the
 * listener given to setOnApproveClickListener and then dismisses. Changing the button and the
 * item's recorded choices is done by approve(), which the dialog itself never calls.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.classes.SubVote;
import com.quaberen.agmegm.classes.ViewHolder;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class ApproveVoteDialog extends Dialog {

    private ImageView imgIcon;
    private TextView txtTitle;

    /**
     * In setupInstance, {} is replaced by the choice label plus an optional suffix.
     */
    private final String txtTitleTH     = "ยืนยันการโหวต {} ?";
    private final String txtTitleEN     = "Confirm your vote {} ? ";
    private final String txtTitleCancelTH = "ยกเลิกการโหวต {} ?";
    private final String txtTitleCancelEN = "Cancel your vote {} ? ";

    private final String btnCancelTH     = "ยกเลิก";
    private final String btnCancelEN     = "Cancel";
    private final String btnApproveTH     = "ยืนยัน";
    private final String btnApproveEN     = "Confirm";


    private Button btnCancel;
    private Button btnApprove;
    private ListAgenda.AgendaAndVote item;
    private String buttonTH;
    private String buttonEN;
    private ViewHolder viewHolder;
    private CompoundButton compoundButton;
    private final int currentCheckedId = -1;
    private View.OnClickListener onApproveClickListener = null;

    /**
     * The button's tag must be a SubVote.Choice or a ListAgenda.ChoiceValueStore, and its checked
     * state selects the confirm or cancel wording.
     */
    public ApproveVoteDialog(Context context, CompoundButton compoundButton , String buttonEN , String buttonTH ,   ListAgenda.AgendaAndVote item) {
        super(context, false, null);
        this.compoundButton = compoundButton ;
        this.buttonTH = buttonTH;
        this.buttonEN = buttonEN;
        this.item = item;
       this.viewHolder = viewHolder;
        setupInstance();
    }

    public interface OnApproveClickListener {
        void onClicked();
    }

    @Override
    public void show() {
        super.show();
    }

    private void setupInstance() {
        View view = getLayoutInflater().inflate(R.layout.dialog, null, false);
        imgIcon = view.findViewById(R.id.imgIcon);
        // Looks up a themed icon by building its resource name from the theme's key color code.
        // When the lookup returns -1, the default confirm icon is used.
        int icon_id = Utility.getResId("ic" + Utility.getKeyColorCode(GlobalData.color_theme) +  "_confirm_vote", R.drawable.class);
        if (icon_id != -1) {
            imgIcon.setImageResource(icon_id);
        } else {
            imgIcon.setImageResource(R.drawable.ic_confirm_vote);
        }

        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        btnCancel = view.findViewById(R.id.firstButton);
        btnApprove = view.findViewById(R.id.secondButton);

        TextView txtSubject = view.findViewById(R.id.txtSubject);
        EditText editText = view.findViewById(R.id.edtQuest);
        TextView txtReMark = view.findViewById(R.id.txtRemark);

        txtSubject.setVisibility(View.GONE);

        // The input field and remark are removed from the root view, while the subject is only
        // hidden.
        ViewGroup parent = (ViewGroup) view;
        parent.removeView(editText);
        parent.removeView(txtReMark);

        // Avoids repeating one label twice and joins two different ones with "/". For example,
        // "Agree" and "Agree" give "Agree", while "Agree" and "Approve" give "Agree/Approve".
        if (buttonEN.equals(buttonTH)) {
            buttonEN = "";
        } else if(!buttonEN.equals("")){
            buttonEN = "/" + buttonEN;
        }

        String allOnPositionTH = "";
        String allOnPositionEN = "";

        // A SubVote.Choice tag adds " for " and the choice's name. Otherwise the text says "all on
        // this agenda" only when the item has more than one entry in ListUserVote. A null item
        // gets no suffix.
        if (compoundButton.getTag() instanceof SubVote.Choice) {
            ListAgenda.ChoiceValueStore value = ((SubVote.Choice) compoundButton.getTag()).choiceValue;
            allOnPositionTH = Language.currentLanguage == Language.Languages.TH ? " ให้กับ " + value.name : " for " + value.name;
            allOnPositionEN = " for " + value.name;
        } else {
            ListAgenda.ChoiceValueStore choiceValueStore = (ListAgenda.ChoiceValueStore) compoundButton.getTag();
            if (item != null && item.ListUserVote.length > 1) {
                allOnPositionTH = Language.currentLanguage == Language.Languages.TH ? " ทั้งหมดในวาระนี้" : " all on this agenda";
                allOnPositionEN = " all on this agenda";
            }
        }

        // An already checked button means this tap withdraws the vote, so the cancel template is
        // used.
        String titleTH = compoundButton.isChecked() ? txtTitleCancelTH : txtTitleTH;
        String titleEN = compoundButton.isChecked() ? txtTitleCancelEN : txtTitleEN;

        String strTemp = Language.currentLanguage == Language.Languages.TH ? titleTH : titleEN;

        // The Thai label always comes first, even in English. For example, in English with an
        // unchecked button, labels "Agree"/"Approve" and two user votes, the text is "Confirm your
        // vote Agree/Approve all on this agenda ? ".
        strTemp = strTemp.replace("{}" , buttonTH + buttonEN + (Language.currentLanguage == Language.Languages.TH ? allOnPositionTH : allOnPositionEN));

        txtTitle.setText(strTemp);
        setupButton();
        setContentView(view);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void setupButton() {
        // Button text is set only for TH or EN. Any other language keeps the layout's own text.
        if (Language.currentLanguage == Language.Languages.TH) {
            btnCancel.setText(btnCancelTH);
        } else if (Language.currentLanguage == Language.Languages.EN){
            btnCancel.setText(btnCancelEN);
        }

        // Weight 1 with full width lets the confirm button share the row's space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        btnApprove.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnApprove.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

        // Converts 4 dp to pixels for the current density. For example, a density of 2.0 gives 8
        // px on each side.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());

        layoutParams.setMargins(margin, 0, margin, 0);
        btnApprove.setLayoutParams(layoutParams);

        if (Language.currentLanguage == Language.Languages.TH) {
            btnApprove.setText(btnApproveTH);
        } else if (Language.currentLanguage == Language.Languages.EN){
            btnApprove.setText(btnApproveEN);
        }

        btnApprove.setTextColor(getContext().getColor(R.color.white));

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        // Runs the caller's listener, if one is set, before dismissing, so it can still read the
        // dialog's state.
        btnApprove.setOnClickListener(view -> {
            if (onApproveClickListener != null) {
                onApproveClickListener.onClick(view);
            }
            dismiss();
        });
    }

    /**
     * Needs a non-null item, unlike setupInstance. A RadioGroup parent selects this button and
     * stores its id as chooseChoice. A LinearLayout parent flips the button and records its new
     * checked state under its id. Other parents change nothing.
     */
    public void approve() {
        ViewParent parent = compoundButton.getParent();
        if (parent instanceof RadioGroup) {
            RadioGroup radioGroup = (RadioGroup) parent;
            radioGroup.check(compoundButton.getId());
            item.chooseChoice = compoundButton.getId();
        } else if (parent instanceof LinearLayout) {
            compoundButton.toggle();
            // Both branches leave the map holding the button's current checked state under its id.
            if (item.chooseChoices.containsKey(compoundButton.getId())) {
                item.chooseChoices.replace(compoundButton.getId(), compoundButton.isChecked());
            } else {
                item.chooseChoices.put(compoundButton.getId(), compoundButton.isChecked());
            }
        }
    }

    public void setOnApproveClickListener(View.OnClickListener onApproveClickListener) {
        this.onApproveClickListener = onApproveClickListener ;
    }
}
