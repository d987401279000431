/*
 * Shows a one-button notice that a video-call conversation has ended, built on the shared dialog
 * layout with the title, question field and remark hidden. The constructor inflates the layout,
 * then initial() picks a theme-coloured icon, sets up the single remaining button and applies the
 * current language, and only after that is the view set as content. A click on the button
 * dismisses the dialog first and then calls the listener registered through
 * setOnAgreeClickListener, if one was set.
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

public class EndConversationDialog extends Dialog implements SetupLanguage {
    private final String txtTitleTH = "จบการสนทนาผ่านวิดีโอคอล";
    private final String txtTitleEN = "End of conversation through VDO call.";
    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN = "OK";
    private final LayoutInflater inflater;
    private final View dialogView;
    private ImageView imgIcon;
    private TextView txtSubject;
    private Button secondButton;
    private View.OnClickListener onClickListener;

    public EndConversationDialog(Context context) {
        super(context, false, null);
        inflater = LayoutInflater.from(getContext());
        // Inflating with a null root gives a detached view tree; setContentView below is what
        // attaches it to the dialog window.
        dialogView = inflater.inflate(R.layout.dialog, null, false);
        // Must run after dialogView is assigned, because every view lookup in initial() and
        // setupButton() goes through it.
        initial();
        setContentView(dialogView);
        // The ColorDrawable is fully transparent, so only the layout's own background is visible.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The listener is read only when the button is clicked, so it can be set at any time before
     * then; if it stays null, a click only dismisses.
     */
    public void setOnAgreeClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initial() {
        ViewGroup parentView = (ViewGroup) dialogView;
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);

        txtTitle.setVisibility(View.GONE);
        edtQuest.setVisibility(View.GONE);
        txtRemark.setVisibility(View.GONE);

        imgIcon = dialogView.findViewById(R.id.imgIcon);
        txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // The drawable name is built from the theme colour's key: if getKeyColorCode returned
        // "_red", the name would be "ic_red_online_register".
        String iconKey = "ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_online_register";
        int drawableId = Utility.getResId(iconKey, R.drawable.class);
        // A result of -1 means no drawable has that name, so the generic online-register icon is
        // used instead.
        if (drawableId != -1) {
            imgIcon.setImageResource(drawableId);
        } else {
            imgIcon.setImageResource(R.drawable.ic_online_register);
        }

        setupButton();
        // setLanguage writes to secondButton, so setupButton() has to run first or secondButton
        // would still be null here.
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Only TH gets Thai text; every other language falls through to the English strings.
        if (languages == Language.Languages.TH) {
            secondButton.setText(btnAgreeTH);
            txtSubject.setText(txtTitleTH);
        } else {
            secondButton.setText(btnAgreeEN);
            txtSubject.setText(txtTitleEN);
        }
    }

    private void setupButton() {
        Button firstButton = dialogView.findViewById(R.id.firstButton);
        firstButton.setVisibility(View.GONE);
        secondButton = dialogView.findViewById(R.id.secondButton);
        // Full width with weight 1 lets the single visible button fill the button row once
        // firstButton is gone.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        secondButton.setBackgroundResource(R.drawable.bg_agenda_primary);
        // Color.parseColor throws IllegalArgumentException if GlobalData.color_theme is not a
        // valid colour string such as "#RRGGBB".
        secondButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        secondButton.setLayoutParams(layoutParams);
        secondButton.setTextColor(getContext().getColor(R.color.white));

        // Dismissing before the callback means the listener runs with the dialog already closing,
        // so it can safely open another screen or dialog.
        secondButton.setOnClickListener(view -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
    }
}
