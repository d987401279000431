/*
 * Confirms deleting an uploaded file from the document upload step. It uses the shared dialog
 * layout with a fixed cancel icon, a title, and agree and cancel buttons. The constructor trims
 * unused views, styles the buttons, fills the texts for the current language and then sets the
 * content view. Callers attach the actual deletion through setOnAgreeButtonClickListener; the
 * dialog itself deletes nothing.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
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
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

import java.util.Objects;

public class DeleteVoteDocumentKYCDialog extends Dialog implements SetupLanguage {
    private final View dialogView;

    private final Button btnAgree;

    private final Button btnCancel;

    private final TextView txtTitle;


    private final Context context;

    private View.OnClickListener onClickListener;

    /**
     * Field initializers such as txtTitleTH run before the constructor body even though they
     * appear below it, so setLanguage here already sees the texts.
     */
    public DeleteVoteDocumentKYCDialog(Context context) {
        super(context, false, null);
        this.context = context;

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog, null, false);

        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);

        txtTitle = dialogView.findViewById(R.id.txtTitle);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        // A fixed drawable, unlike the theme-based icon lookup in DeleteVoteDocumentMainDialog.
        imgIcon.setImageResource(R.drawable.ic_comfirm_cancel_ircolor);

        ViewGroup viewGroup = (ViewGroup) this.dialogView;
        TextView txtSubject = this.dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = this.dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = this.dialogView.findViewById(R.id.txtRemark);

        txtSubject.setVisibility(View.GONE);
        // The question field and remark are detached from the root, while the subject stays in
        // place but GONE.
        viewGroup.removeView(edtQuest);
        viewGroup.removeView(txtRemark);

        setupButton();
        setLanguage(Language.currentLanguage);

        setContentView(this.dialogView);

        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private final String txtTitleTH = "ยืนยันที่ลบไฟล์นี้ จากการอัปโหลดเอกสาร";
    private final String txtTitleEN = "Confirm delete this file. from uploading documents";

    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN = "Agree";

    private final String btnCancelTH = "ยกเลิก";
    private final String btnCancelEN = "Cancel";

    /**
     * Stored, not called; it runs only when agree is clicked, and it can be replaced any time
     * before that.
     */
    public void setOnAgreeButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        // The cast assumes a LinearLayout parent; the same params are reapplied unchanged.
        LinearLayout.LayoutParams btnAgreeLayoutParams = (LinearLayout.LayoutParams) btnAgree.getLayoutParams();
        btnAgree.setBackgroundResource(R.drawable.next_button);

        btnAgree.setLayoutParams(btnAgreeLayoutParams);

        btnAgree.setTextColor(getContext().getColor(R.color.black));
        // Listener first, then dismiss; a null listener just closes the dialog, and a listener
        // that throws leaves it open.
        btnAgree.setOnClickListener(view -> {
            if (this.onClickListener != null) onClickListener.onClick(view);

            dismiss();
        });

        LinearLayout.LayoutParams btnCancelLayoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        btnCancel.setBackgroundResource(R.drawable.button);
        btnCancel.setLayoutParams(btnCancelLayoutParams);

        btnCancel.setTextColor(getContext().getColor(R.color.black));
        btnCancel.setOnClickListener(view -> dismiss());
    }

    /**
     * Public, so the language can be switched after construction; it updates the title and both
     * buttons, and any non-TH value means English.
     */
    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);
            btnAgree.setText(btnAgreeTH);
            btnCancel.setText(btnCancelTH);
        } else {
            txtTitle.setText(txtTitleEN);
            btnAgree.setText(btnAgreeEN);
            btnCancel.setText(btnCancelEN);
        }
    }
}
