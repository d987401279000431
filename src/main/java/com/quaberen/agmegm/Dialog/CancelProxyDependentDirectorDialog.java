/*
 * Asks the user to confirm cancelling a proxy, using the shared dialog layout with an agree button
 * and a cancel button. The constructor trims the layout and styles the buttons through initial(),
 * so the button labels use the language current at construction. show() re-reads the language each
 * time it runs to set the title. A caller registers work with setOnAgreeClickListener; agree runs
 * that work and then dismisses, while cancel only dismisses.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;

import java.util.Objects;

public class CancelProxyDependentDirectorDialog extends Dialog {
    private final View dialogView;

    private final Button btnAgree;
    private final Button btnCancel;

    private final TextView txtTitle;

    /**
     * Read at click time, so it can be set or replaced any time before agree is pressed; when
     * null, agree just closes the dialog.
     */
    private View.OnClickListener onClickListener;


    public CancelProxyDependentDirectorDialog(Context context) {
        super(context, true, null);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog, null, false);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        // The icon is hidden here, so the dialog shows only the title and buttons.
        imgIcon.setVisibility(View.GONE);

        txtTitle = dialogView.findViewById(R.id.txtTitle);

        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);


        // initial() runs before setContentView, so the trimming and button setup work on the
        // detached inflated tree.
        initial();

        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupButton() {
        String btnAgreeTextTH = "ยืนยัน";
        String btnAgreeTextEN = "OK";
        String btnCancelTextTH = "ยกเลิก";
        String btnCancelTextEN = "Cancel";

        // Button labels are fixed once here; a later language change does not update them, unlike
        // the title set in show().
        if (Language.currentLanguage == Language.Languages.TH) {
            btnCancel.setText(btnCancelTextTH);
            btnAgree.setText(btnAgreeTextTH);
        } else {
            btnCancel.setText(btnCancelTextEN);
            btnAgree.setText(btnAgreeTextEN);
        }

        LinearLayout.LayoutParams btnAgreeLayoutParams = (LinearLayout.LayoutParams) btnAgree.getLayoutParams();
        LinearLayout.LayoutParams btnCancelLayoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();

        // Default look is black text on the next_button background; only when the current position
        // is MAIN is it switched to white text with the theme tint.
        btnAgree.setTextColor(getContext().getColor(R.color.black));
        btnAgree.setBackgroundResource(R.drawable.next_button);

        if (GlobalData.currentPosition == GlobalData.Position.MAIN) {
            btnAgree.setTextColor(getContext().getColor(R.color.white));
            // Color.parseColor throws if color_theme is not a parseable color string.
            btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        }

        btnAgree.setLayoutParams(btnAgreeLayoutParams);
        // The callback runs before dismiss, so the dialog closes even with no listener; if the
        // callback throws, dismiss is skipped.
        btnAgree.setOnClickListener(view -> {
            if (onClickListener != null) onClickListener.onClick(view);

            dismiss();
        });


        btnCancel.setBackgroundResource(R.drawable.button);
        btnCancel.setLayoutParams(btnCancelLayoutParams);
        btnCancel.setTextColor(getContext().getColor(R.color.black));
        btnCancel.setOnClickListener(view -> dismiss());
    }

    private void initial() {
        removeView();
        setupButton();
    }

    public void setOnAgreeClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void removeView() {
        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setVisibility(View.GONE);


        // The question field and remark are removed from the root rather than hidden, while the
        // subject stays in the tree with visibility GONE.
        View edtQuest = dialogView.findViewById(R.id.edtQuest);
        ((ViewGroup) dialogView).removeView(edtQuest);

        View txtRemark = dialogView.findViewById(R.id.txtRemark);
        ((ViewGroup) dialogView).removeView(txtRemark);
    }

    /**
     * Sets the title just before showing, so each show picks up Language.currentLanguage at that
     * moment; any non-TH value uses English.
     */
    @Override
    public void show() {
        String txtTitleTH = "คุณต้องการยกเลิกการมอบฉันทะใช่หรือไม่";
        String txtTitleEN = "Would you like to cancel the proxy?";

        if (Language.currentLanguage == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);
        } else {
            txtTitle.setText(txtTitleEN);
        }

        super.show();
    }
}
