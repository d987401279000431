/*
 * Shows a centered notice with a single button, telling the user that online registration is open.
 * It reuses the dialog_open_register layout and drops the parts this notice does not need. The
 * constructor inflates the layout, picks an icon for the theme color, hides or removes the unused
 * views, styles the button through setupButton, and fills in the texts through setLanguage before
 * attaching the view. A click disables the button and reports BUTTON_POSITIVE to the listener
 * given to setOnButtonClickListener; the dialog never dismisses itself, so that listener decides
 * what happens next.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class OpenRegisterDialog extends Dialog implements SetupLanguage {

    private final View dialogView;
    private final TextView txtSubject;
    private final TextView txtSubject1;
    private final TextView txtTitle;
    private Button btnAgree;
    private DialogInterface.OnClickListener onClickListener;

    private final String txtSubjectTH =  "เปิดให้ลงทะเบียนออนไลน์ โปรดลงทะเบียน" +
            "\nสำหรับโหวตออนไลน์";
    private final String txtSubjectEN = "Online registration is now opened.\nPlease register for online voting.";

    private final String btnAgreeTH = "ลงทะเบียน";
    private final String btnAgreeEN = "Register";

    public OpenRegisterDialog(Context context) {
        super(context, false, null);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_open_register, null, false);
        ImageView imgIcon = (ImageView) dialogView.findViewById(R.id.imgIcon);
        // The icon name is built as "ic" plus the key derived from GlobalData.color_theme plus
        // "_online_register"; a result of -1 means no drawable has that name, so the plain
        // ic_online_register icon is used instead.
        int id = Utility.getResId("ic"+ Utility.getKeyColorCode(GlobalData.color_theme)+"_online_register", R.drawable.class);
        if (id != -1){
            imgIcon.setImageResource(id);
        }else {
            imgIcon.setImageResource(R.drawable.ic_online_register);
        }
        txtSubject = (TextView) dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txtSubject1 = (TextView) dialogView.findViewById(R.id.txtSubject1);
        txtSubject1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // txtSubject1 and txtTitle stay in the layout but are hidden, yet setLanguage still writes
        // the subject text into txtSubject1.
        txtSubject1.setVisibility(View.GONE);
        txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.GONE);
        EditText edtQuest = (EditText) dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = (TextView) dialogView.findViewById(R.id.txtRemark);

        ViewGroup layout = (ViewGroup) dialogView;
        // The question input and the remark are removed rather than hidden, so they take no space
        // in the root view.
        layout.removeView(edtQuest);
        layout.removeView(txtRemark);

        // setupButton must run before setLanguage, because setLanguage writes the label into
        // btnAgree, which is null until setupButton assigns it.
        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        // Throws if the dialog has no window; the transparent window background leaves only the
        // inflated layout's own background visible.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        ViewGroup layoutButton = (ViewGroup) dialogView.findViewById(R.id.button);

        Button btnCancel = (Button) dialogView.findViewById(R.id.firstButton);
        btnCancel.setVisibility(View.GONE);

        btnAgree = (Button) dialogView.findViewById(R.id.secondButton);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1
        );
        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        // The tint comes from the theme color string, so GlobalData.color_theme must be in a form
        // Color.parseColor accepts, or this line throws.
        btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

        // Converts 4 dp to pixels for the side margins, so a screen density of 2.0 gives 8 px on
        // each side; the weight of 1 lets the button fill the row.
        int px_4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        params.setMargins(px_4, 0, px_4, 0);
        btnAgree.setLayoutParams(params);
        btnAgree.setTextColor(getContext().getColor(R.color.white));

        btnAgree.setOnClickListener(view -> {
            // The button is disabled and dimmed to 0.8 alpha before the listener is told, so a
            // second tap cannot report again; nothing here enables it again.
            view.setEnabled(false);
            btnAgree.setAlpha(0.8f);

            if (onClickListener != null){
                onClickListener.onClick(this, BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH and EN set any text; any other language leaves the layout's default texts and
        // button label in place.
        if (language == Language.Languages.TH){
            txtSubject.setText(txtSubjectTH);
            txtSubject1.setText(txtSubjectTH);
            btnAgree.setText(btnAgreeTH);
        }else if (language == Language.Languages.EN){
            txtSubject.setText(txtSubjectEN);
            txtSubject1.setText(txtSubjectEN);
            btnAgree.setText(btnAgreeEN);
        }
    }
}
