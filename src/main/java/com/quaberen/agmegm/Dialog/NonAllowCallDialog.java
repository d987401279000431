/*
 * Shows a one-button notice that the user may not join the meeting by video call, built from the
 * shared dialog layout. The constructor inflates the layout and calls initial, which removes the
 * title, input and remark views, picks the icon, centres the subject text, and then calls
 * setupButton and setLanguage. Only after that is the view set as the content. The message is
 * shown in the subject view, because the title view is removed. setupButton drops the first button
 * and turns the second into a full-width themed OK button.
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

public class NonAllowCallDialog extends Dialog implements SetupLanguage {
    private final String txtTitleTH = "คุณไม่ได้รับอนุญาตเข้าประชุมผ่านวิดีโอคอล";
    private final String txtTitleEN = "You are not authorized to attend a video call meeting.";
    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN = "OK";
    private LayoutInflater inflater;
    private View dialogView;
    private ImageView imgIcon;
    private TextView txtSubject;
    private Button secondButton;
    private View.OnClickListener onClickListener;

    public NonAllowCallDialog(Context context) {
        super(context, false, null);
        inflater = LayoutInflater.from(getContext());
        // The layout is inflated once here. initial and setupButton then look up and change views
        // inside it before it becomes the content.
        dialogView = inflater.inflate(R.layout.dialog, null, false);
        initial();
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnAgreeClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initial() {
        ViewGroup group = (ViewGroup) dialogView;
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);

        // These views are removed from the root, which only has an effect when they are its direct
        // children.
        group.removeView(txtTitle);
        group.removeView(edtQuest);
        group.removeView(txtRemark);

        imgIcon = dialogView.findViewById(R.id.imgIcon);
        // The icon name is built from the theme key code, so a key code K gives
        // "icK_online_register". When getResId returns -1, the bundled ic_online_register drawable
        // is used instead.
        String classColor = "ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_online_register";
        int liveIcon = Utility.getResId(classColor, R.drawable.class);
        txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        if (liveIcon != -1) {
            imgIcon.setImageResource(liveIcon);
        } else {
            imgIcon.setImageResource(R.drawable.ic_online_register);
        }

        setupButton();
        setLanguage(Language.currentLanguage);
    }

    private void setupButton() {
        Button firstButton = dialogView.findViewById(R.id.firstButton);
        // The first button is removed through its actual parent, so this works however deeply the
        // button row is nested.
        ViewGroup parent = (ViewGroup) firstButton.getParent();
        parent.removeView(firstButton);

        secondButton = dialogView.findViewById(R.id.secondButton);
        // A weight of 1 with MATCH_PARENT lets the single remaining button fill the row left by
        // the removed first button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        secondButton.setBackgroundResource(R.drawable.bg_agenda_primary);
        secondButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        secondButton.setLayoutParams(params);
        secondButton.setTextColor(getContext().getColor(R.color.white));

        // Unlike the other dialogs here, dismiss is called before the caller's listener runs.
        secondButton.setOnClickListener(view -> {
            dismiss();
            if (onClickListener != null) onClickListener.onClick(view);
        });
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Any language other than TH falls back to the English texts.
        boolean isThai = languages == Language.Languages.TH;
        secondButton.setText(isThai ? btnAgreeTH : btnAgreeEN);
        txtSubject.setText(isThai ? txtTitleTH : txtTitleEN);
    }
}
