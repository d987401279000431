/*
 * Shows a one-button notice, built from the shared dialog layout, that the user's secret-ballot
 * request is already recorded. The constructor inflates the layout, picks a theme-specific icon or
 * the default one, and styles the first button through setupButton. It then fills the texts
 * through setLanguage, hides the subject, removes the input field and remark, and sets the content
 * view and window appearance. Title and button are kept as fields, so setLanguage can be called
 * again later to switch texts.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class ReadySecretDialog extends Dialog implements SetupLanguage {
    private Context context;
    private final View dialogView;
    private final TextView txtTitle;
    private final Button btnCancel;

    private final String txtTitleTH = "ขอให้ท่านผู้ถือหุ้นที่ประสงค์จะลงมติด้วยวิธีการลงคะแนนลับ กรุณากดปุ่มยืนยัน";
    private final String txtTitleEN = "Ask the shareholders who wish to vote by means of secret voting. Please press the confirm button.";
    private final String txtTitleNoTH = "ท่านได้ขอลงคะแนนลับเรียบร้อยแล้ว";
    private final String txtTitleNoEN = "You have requested a secret ballot";
    private final String btnCancelTH = "ยกเลิก";
    private final String btnCancelEN = "Cancel";
    private final String btnConfirmTH = "ยืนยัน";
    private final String btnConfirmEN = "Confirm";
    private final String btnOKTH = "ตกลง";
    private final String btnOKEN = "OK";

    public ReadySecretDialog(Context context) {
        super(context, false, null);
        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        // The drawable name is built from the theme's color key. For a key "X", the name is
        // "icX_confirm_private_vote". A result of -1 is taken as no such drawable, and the generic
        // icon is used.
        int resId = Utility.getResId("ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_confirm_private_vote", R.drawable.class);

        if (resId != -1)
            imgIcon.setImageResource(resId);
        else
            imgIcon.setImageResource(R.drawable.ic_confirm_private_vote);

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        btnCancel = dialogView.findViewById(R.id.firstButton);
        setupButton();

        // txtTitle and btnCancel must both be assigned before this call, since setLanguage writes
        // to them.
        setLanguage(Language.currentLanguage);

        ViewGroup v = (ViewGroup) dialogView;
        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        txtSubject.setVisibility(View.GONE);
        // Input and remark are removed from the root view group itself. The subject is only set to
        // GONE and stays in the tree.
        v.removeView(edtQuest);
        v.removeView(txtRemark);
        setContentView(dialogView);


        // requireNonNull turns a missing window into a NullPointerException here. The transparent
        // background means only the inflated layout is drawn.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 900 is a raw pixel width, not dp, so its visible size changes with screen density.
        getWindow().getAttributes().width = 900;
    }

    private void setupButton() {
        // The cast requires the button's parent to be a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams buttomParams1 = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        btnCancel.setBackgroundResource(R.drawable.button);
        btnCancel.setLayoutParams(buttomParams1);
        btnCancel.setTextColor(getContext().getColor(R.color.black));
        btnCancel.setOnClickListener(view -> dismiss());

        // These calls override the background and text color set just above. The button ends with
        // the primary shape tinted in the theme color and white text.
        btnCancel.setBackgroundResource(R.drawable.bg_agenda_primary);
        // Color.parseColor throws IllegalArgumentException if color_theme is not a valid color
        // string such as "#RRGGBB".
        btnCancel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnCancel.setLayoutParams(buttomParams1);
        btnCancel.setTextColor(getContext().getColor(R.color.white));

        Button btnSecond = dialogView.findViewById(R.id.secondButton);
        ViewGroup layoutButton = (ViewGroup) btnSecond.getParent();
        // Removing the second button from its parent leaves a single button, which only dismisses.
        layoutButton.removeView(btnSecond);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // A language other than TH or EN leaves the texts as they were inflated from the layout.
        if (language == Language.Languages.TH) {
            btnCancel.setText(btnOKTH);
            txtTitle.setText(txtTitleNoTH);
        }
        else if (language == Language.Languages.EN) {
            btnCancel.setText(btnOKEN);
            txtTitle.setText(txtTitleNoEN);
        }
    }
}
