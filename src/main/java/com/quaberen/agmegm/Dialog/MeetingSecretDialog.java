/*
 * Builds a themed two-button confirmation dialog from the shared dialog layout, asking
 * shareholders who object to secret voting to confirm. The constructor inflates the layout, picks
 * the icon and binds the title and both buttons. It then wires the buttons in setupButton, applies
 * the current language through setLanguage, and removes the subject, input and remark views before
 * setting the content. Confirm runs the listener given to setOnConfirmClickListener and then
 * dismisses, while Cancel only dismisses.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

public class MeetingSecretDialog extends Dialog implements SetupLanguage {
    private final String txtTitleTH = "ขอให้ท่านผู้ถือหุ้นที่คัดค้านการลงคะแนนแบบลับ กดปุ่มยืนยัน";
    private final String txtTitleEN = "Shareholders who wish to oppose secret voting, please click";
    private final String txtTitleNoTH = "ท่านได้ขอลงคะแนนลับเรียบร้อยแล้ว";
    private final String txtTitleNoEN = "You have requested a secret ballot";
    private final String btnCancelTH = "ยกเลิก";
    private final String btnCancelEN = "Cancel";
    private final String btnConfirmTH = "ยืนยัน";
    private final String btnConfirmEN = "Confirm";
    private final String btnOKTH = "ตกลง";
    private final String btnOKEN = "OK";
    private final Button btnCancel;
    private final Button btnConfirm;
    private final TextView txtTitle;
    private Context context;
    private View.OnClickListener onClickListener;

    public MeetingSecretDialog(Context context) {
        super(context, false, null);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);
        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        // The themed icon name is built from the theme's key colour code, so a key code K gives
        // "icK_confirm_private_vote". The code treats a result of -1 from getResId as "no such
        // drawable".
        String classColor = "ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_confirm_private_vote";
        int liveIcon = Utility.getResId(classColor, R.drawable.class);
        if (liveIcon != -1) {
            imgIcon.setImageResource(liveIcon);
        } else {
            // Without a themed icon, the layout's default image is tinted with the theme colour.
            // SRC_IN keeps only the icon's shape and fills it with that colour. Color.parseColor
            // throws IllegalArgumentException if color_theme is not a parsable colour string.
            imgIcon.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);
        }
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        btnCancel = dialogView.findViewById(R.id.firstButton);
        btnConfirm = dialogView.findViewById(R.id.secondButton);

        // This must run after the title and button fields are bound, because both setupButton and
        // setLanguage write to those views.
        setupButton();
        setLanguage(Language.currentLanguage);

        // removeView only detaches direct children of the root. The subject is hidden with GONE
        // instead, so it stays in the hierarchy.
        ViewGroup group = (ViewGroup) dialogView;
        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        txtSubject.setVisibility(View.GONE);
        group.removeView(edtQuest);
        group.removeView(txtRemark);

        setContentView(dialogView);
        // The window background is made transparent so only the layout's own background shows.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is written as 900 raw pixels into the window's layout attributes, not
        // density-independent units.
        getWindow().getAttributes().width = 900;
    }

    /**
     * The listener is read at click time, so it can be set or replaced at any point before the
     * user taps Confirm. Null means Confirm only dismisses.
     */
    public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        // The cast assumes the buttons sit in a LinearLayout. The same params object is then given
        // to both buttons, so they share one instance.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
        btnCancel.setBackgroundResource(R.drawable.button);
        btnCancel.setLayoutParams(params);
        btnCancel.setTextColor(getContext().getColor(R.color.black));
        btnCancel.setOnClickListener(view -> dismiss());

        btnConfirm.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnConfirm.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnConfirm.setLayoutParams(params);
        btnConfirm.setTextColor(getContext().getColor(R.color.white));
        // The caller's listener runs before the dialog is dismissed.
        btnConfirm.setOnClickListener(view -> {
            if (onClickListener != null) onClickListener.onClick(view);
            dismiss();
        });
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        if (languages == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);
            btnCancel.setText(btnCancelTH);
            btnConfirm.setText(btnConfirmTH);
        } else if (languages == Language.Languages.EN) {
            txtTitle.setText(txtTitleEN);
            btnCancel.setText(btnCancelEN);
            btnConfirm.setText(btnConfirmEN);
        }
    }
}
