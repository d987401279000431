/*
 * Shows the same delete-file confirmation as DeleteVoteDocumentKYCDialog, but themed. The icon is
 * looked up by a name built from the theme color, and the agree button is tinted with that color.
 * The constructor inflates the shared layout, picks the icon, trims unused views, styles the
 * buttons and fills the texts before setting the content view. setOnAgreeButtonClickListener
 * supplies the deletion work that agree triggers.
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
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class DeleteVoteDocumentMainDialog extends Dialog implements SetupLanguage {
    private final View dialogView;

    private final Button btnAgree;

    private final Button btnCancel;

    private final TextView txtTitle;


    private final Context context;

    private View.OnClickListener onClickListener;

    public DeleteVoteDocumentMainDialog(Context context) {
        super(context, false, null);
        this.context = context;

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog, null, false);

        btnAgree = dialogView.findViewById(R.id.firstButton);
        btnCancel = dialogView.findViewById(R.id.secondButton);

        txtTitle = dialogView.findViewById(R.id.txtTitle);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);

        // Builds a drawable name from the theme color key; for example, a key code K gives
        // "icK_comfirm_cancel", which Utility.getResId looks up among R.drawable fields.
        int imgResId = Utility.getResId("ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_comfirm_cancel", R.drawable.class);

        // The code treats -1 as no matching drawable, so a theme without its own icon falls back
        // to the generic ic_comfirm_cancel.
        if (imgResId != -1)
            imgIcon.setImageResource(imgResId);
        else
            imgIcon.setImageResource(R.drawable.ic_comfirm_cancel);

        ViewGroup viewGroup = (ViewGroup) this.dialogView;
        TextView txtSubject = this.dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = this.dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = this.dialogView.findViewById(R.id.txtRemark);

        txtSubject.setVisibility(View.GONE);
        // Detached from the root rather than hidden, unlike the subject, which stays GONE.
        viewGroup.removeView(edtQuest);
        viewGroup.removeView(txtRemark);

        setupButton();
        setLanguage(Language.currentLanguage);

        setContentView(this.dialogView);

        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Initialized before the constructor body runs, so the setLanguage call in the constructor can
     * already use them.
     */
    private final String txtTitleTH = "ยืนยันที่ลบไฟล์นี้ จากการอัปโหลดเอกสาร";
    private final String txtTitleEN = "Confirm delete this file. from uploading documents";

    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN = "Agree";

    private final String btnCancelTH = "ยกเลิก";
    private final String btnCancelEN = "Cancel";

    public void setOnAgreeButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        LinearLayout.LayoutParams btnAgreeLayoutParams = (LinearLayout.LayoutParams) btnAgree.getLayoutParams();
        // bg_agenda_primary is tinted with the theme color; parseColor throws if color_theme is
        // not a valid color string, which makes construction fail.
        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnAgree.setLayoutParams(btnAgreeLayoutParams);

        // White text on the tinted agree button, while cancel keeps black text on the plain button
        // drawable.
        btnAgree.setTextColor(getContext().getColor(R.color.white));
        // The callback runs before dismiss; with no listener set the button just closes, and a
        // throwing listener skips dismiss.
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
     * Public, so the texts can be switched later; it updates the title and both buttons, and any
     * language other than TH gets English.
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
