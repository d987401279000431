/*
 * Shows a dialog where the user types a question about one agenda item, then hands the trimmed
 * text and the agenda id to a caller-supplied listener when Approve is pressed. The constructor
 * inflates the layout and picks a theme-specific icon. It then registers a TextWatcher that
 * removes '|' characters and switches Approve between a disabled look and a theme-tinted enabled
 * look. Finally it calls setupButton and then setLanguage, so every view field is assigned before
 * either runs. Approve calls the stored listener directly, so setOnConfirmClickListener must be
 * called before the user can press Approve.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

/**
 * Implements SetupLanguage so that setLanguage can refill every visible label when called with a
 * language value.
 */
public class QuestionDialog extends Dialog implements SetupLanguage {

    private final TextView txtTitle;
    private final EditText edtQuest;
    private final TextView txtSubject;
    private final TextView txtRemark;
    private final Button btnCancel;
    private final Button btnApprove;

    private final String agenda_id;
    private final String agenda_title;
    /**
     * Selects which remark text setLanguage shows, and it must not be null because a String switch
     * on null throws NullPointerException. Only "1", "2", "3", "4" and "100" match a case; any
     * other value leaves the title, remark, hint and button labels as the layout defines them.
     */
    private String meeting_type_id;

    private OnConfirmClickListener onConfirmClickListener;
    private final String edtQuestHintTH = "โปรดระบุคำถาม";
    private final String edtQuestHintEN = "Please specify question";

    /**
     * Used only for meeting type "1" in English; the Thai text for types "1" and "2" comes from
     * string resources instead.
     */
    private final String txtRemarkEN = "The shareholders shall set permission from officer(s) " +
            "and shall be ready to turn on camera and microphone for " +
            "inquiries made or opinions shared. All conservations would be recorded and " +
            "once sharholders misbehave. officers are allowed to cut-off such conversation immediately Agenda Document Media";
    private final String txtRemarkTHID3 = "เจ้าของร่วมต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อม ในการเปิดกล้องและไมโครโฟน สำหรับการซักถามหรือแสดงความคิดเห็น ซึ่งการสนทนาจะถูกบันทึกไว้ทั้งหมด และหากเจ้าของร่วมแสดงพฤติกรรมไม่เหมาะสม เจ้าหน้าที่สามารถตัดการสนทนาได้";
    private final String txtRemarkENID3 = "Co-owner shall get permission from officer(s) and shall be ready to turn on camera and microphone for " +
            "inquiries made or opinions shared. All conservations would be recorded and once Co-owner misbehave, " +
            "officers are allowed to cut-off such conversation immediately.";
    private final String txtRemarkTHID4 = "สมาชิกต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อม ในการเปิดกล้องและไมโครโฟน สำหรับการซักถามหรือแสดงความคิดเห็น ซึ่งการสนทนาจะถูกบันทึกไว้ทั้งหมด และหากสมาชิกแสดงพฤติกรรมไม่เหมาะสม เจ้าหน้าที่สามารถตัดการสนทนาได้";
    private final String txtRemarkENID4 = "User shall get permission from officer(s) and shall be ready to turn on camera and microphone for " +
            "inquiries made or opinions shared. All conservations would be recorded and once user misbehave, " +
            "officers are allowed to cut-off such conversation immediately.";

    private final String txtRemarkTHID100 = "ผู้เข้าร่วมต้องได้รับอนุญาตจากเจ้าหน้าที่ และต้องมีความพร้อม ในการเปิดกล้องและไมโครโฟน สำหรับการซักถามหรือแสดงความคิดเห็น ซึ่งการสนทนาจะถูกบันทึกไว้ทั้งหมด และหากสมาชิกแสดงพฤติกรรมไม่เหมาะสม เจ้าหน้าที่สามารถตัดการสนทนาได้";
    private final String txtRemarkENID100 = "User shall get permission from officer(s) and shall be ready to turn on camera and microphone for " +
            "inquiries made or opinions shared. All conservations would be recorded and once user misbehave, " +
            "officers are allowed to cut-off such conversation immediately.";

    private final String btnCancelTH = "ยกเลิก";
    private final String btnCancelEN = "cancel";
    private final String btnApproveTH = "ยืนยัน";
    private final String btnApproveEN = "Approve";

    public QuestionDialog(Context context, String agenda_id, String agenda_title, String meeting_type_id) {
        super(context, false, null);

        this.meeting_type_id = meeting_type_id;

        LayoutInflater LayoutInflater = getLayoutInflater();
        View dialogLayout = LayoutInflater.inflate(R.layout.dialog_question, null, false);

        ImageView imgIcon = dialogLayout.findViewById(R.id.imgIcon);
        // Builds a drawable name from the current theme's color key and looks it up in R.drawable;
        // a result of -1 is treated as not found, and the default ask-question icon is used
        // instead.
        int resId = Utility.getResId("ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_ask_question", R.drawable.class);
        if (resId != -1) {
            imgIcon.setImageResource(resId);
        } else {
            imgIcon.setImageResource(R.drawable.ic_ask_question);
        }

        this.agenda_id = agenda_id;
        this.agenda_title = agenda_title;

        txtTitle = dialogLayout.findViewById(R.id.txtTitle);
        edtQuest = dialogLayout.findViewById(R.id.edtQuest);
        // Registered before btnApprove is assigned, which is safe because the callbacks only run
        // once the text changes, after the constructor has finished.
        edtQuest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed before the empty check, so whitespace-only input such as "
                // " counts as empty and keeps Approve disabled.
                String str = editable.toString().trim();
                // '|' is stripped, and runs of it go in one replacement, so "a||b" becomes "ab".
                // Calling setText fires afterTextChanged again, but the second pass finds no '|',
                // which ends the re-entry. Placing the cursor at str.length() keeps typing at the
                // end of the shortened text.
                if (str.contains("|")) {
                    str = str.replaceAll("\\|+", "");
                    edtQuest.setText(str);
                    edtQuest.setSelection(str.length());
                }

                // New weighted layout params are built on every change and reapplied in both
                // branches, so the 4dp side margins stay the same whichever background is set.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                if (str.equals("")) {
                    btnApprove.setBackgroundResource(R.drawable.bg_disable_button);
                    // Clears any theme tint left by the enabled branch, so the disabled drawable
                    // shows its own colors.
                    btnApprove.setBackgroundTintList(null);

                    // Converts 4dp to pixels using the screen density, for example 8 pixels at
                    // density 2.0; the cast truncates toward zero.
                    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
                    param.setMargins(pixels, 0, pixels, 0);
                    btnApprove.setLayoutParams(param);
                    btnApprove.setTextColor(getContext().getColor(R.color.white));
                    btnApprove.setEnabled(false);

                } else {
                    btnApprove.setBackgroundResource(R.drawable.bg_agenda_primary);
                    // Color.parseColor throws IllegalArgumentException if GlobalData.color_theme
                    // is not a color string it accepts, such as "#RRGGBB".
                    btnApprove.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

                    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
                    param.setMargins(pixels, 0, pixels, 0);
                    btnApprove.setLayoutParams(param);
                    btnApprove.setTextColor(getContext().getColor(R.color.white));
                    btnApprove.setEnabled(true);
                }
            }
        });
        txtSubject = dialogLayout.findViewById(R.id.txtSubject);
        txtRemark = dialogLayout.findViewById(R.id.txtRemark);
        btnCancel = dialogLayout.findViewById(R.id.firstButton);
        btnApprove = dialogLayout.findViewById(R.id.secondButton);

        // Runs after both buttons are found, because it dereferences them and sets the initial
        // disabled state that matches the empty question field.
        setupButton();
        // Called last among the view setups, because it writes to every text view, the edit field
        // and both buttons.
        setLanguage(Language.currentLanguage);

        setContentView(dialogLayout);
        // Makes the window background transparent so that only the inflated layout's own
        // background is drawn; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets Approve to the same disabled appearance and margins that the TextWatcher applies for
     * empty text, and wires both buttons to close the dialog.
     */
    private void setupButton() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        btnApprove.setBackgroundResource(R.drawable.bg_disable_button);
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        param.setMargins(pixels, 0, pixels, 0);
        btnApprove.setLayoutParams(param);
        btnApprove.setTextColor(getContext().getColor(R.color.white));
        btnApprove.setEnabled(false);

        btnCancel.setOnClickListener(view -> {
            dismiss();
        });

        btnApprove.setOnClickListener(view -> {
            // Trimmed again at click time; '|' characters never reach this point because the
            // watcher has already removed them.
            String quest_text = edtQuest.getText().toString().trim();
            // The listener runs before dismiss, so it receives the text while the dialog is still
            // showing.
            onConfirmClickListener.onClick(view, quest_text, agenda_id);
            dismiss();
        });
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Only TH and EN are handled; any other language value leaves every label unchanged. The
        // agenda title is parsed as HTML in legacy mode in both branches.
        if (languages == Language.Languages.TH) {
            txtSubject.setText(HtmlCompat.fromHtml(agenda_title, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Every Thai case sets the same title, button labels and hint; the cases differ only
            // in the remark, which comes from resources for "1" and "2" and from fields for "3",
            // "4" and "100".
            switch (meeting_type_id) {
                case "1":
                    txtTitle.setText(R.string.would_question_th);
                    txtRemark.setText(R.string.remark_shareholder_wait_video_call_th);
                    btnCancel.setText(btnCancelTH);
                    btnApprove.setText(btnApproveTH);
                    edtQuest.setHint(edtQuestHintTH);
                    break;
                case "2":
                    txtTitle.setText(R.string.would_question_th);
                    txtRemark.setText(R.string.remark_unit_holder_wait_video_call_th);
                    btnCancel.setText(btnCancelTH);
                    btnApprove.setText(btnApproveTH);
                    edtQuest.setHint(edtQuestHintTH);
                    break;
                case "3":
                    txtTitle.setText(R.string.would_question_th);
                    txtRemark.setText(txtRemarkTHID3);
                    btnCancel.setText(btnCancelTH);
                    btnApprove.setText(btnApproveTH);
                    edtQuest.setHint(edtQuestHintTH);
                    break;

                case "4":
                    txtTitle.setText(R.string.would_question_th);
                    txtRemark.setText(txtRemarkTHID4);
                    btnCancel.setText(btnCancelTH);
                    btnApprove.setText(btnApproveTH);
                    edtQuest.setHint(edtQuestHintTH);
                    break;

                case "100":
                    txtTitle.setText(R.string.would_question_th);
                    txtRemark.setText(txtRemarkTHID100);
                    btnCancel.setText(btnCancelTH);
                    btnApprove.setText(btnApproveTH);
                    edtQuest.setHint(edtQuestHintTH);
                    break;
            }
        } else if (languages == Language.Languages.EN) {
            txtSubject.setText(HtmlCompat.fromHtml(agenda_title, HtmlCompat.FROM_HTML_MODE_LEGACY));

            // For English, type "1" uses the txtRemarkEN field, while type "2" uses a string
            // resource; types "3", "4" and "100" use their own English fields.
            switch (meeting_type_id) {
                case "1":
                    txtTitle.setText(R.string.would_question_en);
                    txtRemark.setText(txtRemarkEN);
                    btnCancel.setText(btnCancelEN);
                    btnApprove.setText(btnApproveEN);
                    edtQuest.setHint(edtQuestHintEN);
                    break;

                case "2":
                    txtTitle.setText(R.string.would_question_en);
                    txtRemark.setText(R.string.remark_unit_holder_wait_video_call_en);
                    btnCancel.setText(btnCancelEN);
                    btnApprove.setText(btnApproveEN);
                    edtQuest.setHint(edtQuestHintEN);
                    break;

                case "3":
                    txtTitle.setText(R.string.would_question_en);
                    txtRemark.setText(txtRemarkENID3);
                    btnCancel.setText(btnCancelEN);
                    btnApprove.setText(btnApproveEN);
                    edtQuest.setHint(edtQuestHintEN);
                    break;

                case "4":
                    txtTitle.setText(R.string.would_question_en);
                    txtRemark.setText(txtRemarkENID4);
                    btnCancel.setText(btnCancelEN);
                    btnApprove.setText(btnApproveEN);
                    edtQuest.setHint(edtQuestHintEN);
                    break;

                case "100":
                    txtTitle.setText(R.string.would_question_en);
                    txtRemark.setText(txtRemarkENID100);
                    btnCancel.setText(btnCancelEN);
                    btnApprove.setText(btnApproveEN);
                    edtQuest.setHint(edtQuestHintEN);
                    break;
            }
        }
    }

    /**
     * Replaces any previously stored listener; only the most recent one is called by Approve.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    /**
     * Receives the clicked Approve view, the trimmed question text without '|' characters, and the
     * agenda id passed to the constructor.
     */
    public interface OnConfirmClickListener {
        void onClick(View v, String quest_text, String agenda_id);
    }
}
