/*
 * Builds a fixed warning dialog for missing camera or microphone access. It inflates the shared
 * dialog layout and strips the subject, question field, remark and second button, so only the
 * icon, the title and one confirm button remain. It then fills the texts for the current language.
 * The constructor must look up the views before initial() and setLanguage() run, because both work
 * on those final fields.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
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

import java.util.Objects;

public class CallPermissionDeniedDialog extends Dialog implements SetupLanguage {

    /**
     * Title texts chosen by setLanguage; the confirm button text comes from string resources
     * instead.
     */
    private final String txtTitleTH = "ไม่สามารถใช้งานได้ เนื่องจากท่านไม่ได้เปิดให้เข้าถึงการใช้งานกล้องหรือไมโครโฟน";
    private final String txtTitleEN = "not available Because you did not enable access to the camera or microphone.";

    private final View dialogView;

    private final TextView txtTitle;
    private final ImageView imgIcon;

    private final Button btnConfirm;
    private final String btnConfirmTH = "ตกลง";
    private final String btnConfirmEN = "OK";


    public CallPermissionDeniedDialog(Context context) {
        super(context, false, null);

        // Inflated with no parent, so the tree stays detached until initial() passes it to
        // setContentView.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog, null, false);

        imgIcon = dialogView.findViewById(R.id.imgIcon);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        btnConfirm = dialogView.findViewById(R.id.firstButton);


        initial();
        setLanguage(Language.currentLanguage);
    }


    private void initial() {

        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        // The subject is only hidden, while the question field and remark are removed from the
        // root view; removeView on the root affects only its direct children.
        ViewGroup viewGroup = (ViewGroup) dialogView;
        txtSubject.setVisibility(View.GONE);
        viewGroup.removeView(edtQuest);

        viewGroup.removeView(txtRemark);
        setContentView(dialogView);

        // Clears the window background so the layout's own background shape shows; requireNonNull
        // throws if getWindow() returns null.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setupButton();
    }


    private void setupButton() {
        // The cast assumes the button sits in a LinearLayout; the same params object is set back
        // unchanged below.
        LinearLayout.LayoutParams buttonLayoutParam = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();

        btnConfirm.setBackgroundResource(R.drawable.bg_agenda_primary);
        // Color.parseColor throws IllegalArgumentException if GlobalData.color_theme is not a
        // color string such as "#RRGGBB".
        btnConfirm.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnConfirm.setLayoutParams(buttonLayoutParam);
        btnConfirm.setTextColor(getContext().getColor(R.color.white));
        // Confirm only closes the dialog; no callback can be attached.
        btnConfirm.setOnClickListener(view -> dismiss());

        // The second button is removed through its own parent rather than the root, so this works
        // however deeply it is nested.
        Button btnSecond = dialogView.findViewById(R.id.secondButton);
        ViewGroup parent = (ViewGroup) btnSecond.getParent();
        parent.removeView(btnSecond);
    }


    /**
     * Any language other than TH falls back to English.
     */
    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);

            btnConfirm.setText(R.string.back_th);
        } else {
            txtTitle.setText(txtTitleEN);

            btnConfirm.setText(R.string.back_en);
        }
    }
}
