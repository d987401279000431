/*
 * Builds a one-button notice telling the user they are waiting for a video call. It uses the
 * shared "dialog" layout with the subject hidden and the question field and cancel button removed.
 * The constructor inflates the layout, picks a theme-specific waiting icon and sets up the single
 * button. It then fills the texts through setLanguage, and only after that sets the content view.
 * setLanguage chooses strings by language and meeting_type_id and prefixes each remark with an
 * asterisk.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class WaitVideoMeetingDialog extends Dialog implements SetupLanguage {

    private final TextView txtTitle, txtRemark;
    private Button btnAgree;
    /**
     * Meeting type code switched on by setLanguage; it must not be null, and unknown codes leave
     * the texts as laid out.
     */
    private String meeting_type_id;
    private final View dialogView;

    public WaitVideoMeetingDialog(Context context, String meeting_type_id) {
        super(context);
        super.setCancelable(false);

        this.meeting_type_id = meeting_type_id;
        this.dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);
        ImageView imgLockScreen = dialogView.findViewById(R.id.imgIcon);
        // A theme key code K gives the drawable name "icK_waiting_admin".
        String imageName = "ic" + (Utility.getKeyColorCode(GlobalData.color_theme) + "_waiting_admin");
        int resourceId = Utility.getResId(imageName, R.drawable.class);
        // -1 means no drawable has that name, so the generic waiting icon is shown.
        if (resourceId != -1)
            imgLockScreen.setImageResource(resourceId);
        else
            imgLockScreen.setImageResource(R.drawable.ic_waiting_admin);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtRemark = dialogView.findViewById(R.id.txtRemark);
        ViewGroup rootView = (ViewGroup) dialogView;
        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        TextView edtQuest = dialogView.findViewById(R.id.edtQuest);

        //Remove subject and quest part
        txtSubject.setVisibility(View.GONE);
        // Detaches the question field from the root, while the subject only becomes GONE.
        rootView.removeView(edtQuest);
        // Must precede setLanguage, which sets the text of btnAgree.
        setupButton();

        //Default language
        setLanguage(Language.currentLanguage);

        setContentView(dialogView);
        // A transparent window background lets only the layout's own background show.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Leaves one full-width button, tinted with the theme colour, whose click only dismisses.
     */
    private void setupButton() {
        Button btnCancel = dialogView.findViewById(R.id.firstButton);
        ViewGroup buttonGroup = dialogView.findViewById(R.id.button);
        buttonGroup.removeView(btnCancel);
        btnAgree = dialogView.findViewById(R.id.secondButton);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        // Throws if GlobalData.color_theme is not a colour string Color.parseColor accepts.
        btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

        // Converts 4 dp to pixels, giving 8 px at density 2.0, for use as both side margins.
        int marginRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                getContext().getResources().getDisplayMetrics()
        );

        layoutParams.setMargins(marginRight, 0, marginRight, 0);
        btnAgree.setLayoutParams(layoutParams);
        btnAgree.setTextColor(getContext().getColor(R.color.white));
        btnAgree.setOnClickListener(v -> dismiss());
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        if (languages == Language.Languages.TH) {
            switch (meeting_type_id) {
                case "1", "2" -> {
                    txtTitle.setText(R.string.wait_video_call_th);
                    // The remark is fetched as a string so the asterisk can be prepended, which
                    // setText with a resource id cannot do.
                    txtRemark.setText("*" + getContext().getString(R.string.remark_shareholder_wait_video_call_th));
                    btnAgree.setText(R.string.ok_th);
                }
                case "3" -> {
                    txtTitle.setText(R.string.wait_video_call_th);
                    txtRemark.setText("*" + getContext().getString(R.string.remark_co_owner_wait_video_call_th));
                    btnAgree.setText(R.string.ok_th);
                }
                // Types "4" and "100" share one remark.
                case "4", "100" -> {
                    txtTitle.setText(R.string.wait_video_call_th);
                    txtRemark.setText("*" + getContext().getString(R.string.remark_acc_wait_video_call_th));
                    btnAgree.setText(R.string.ok_th);
                }
            }
        } else if (languages == Language.Languages.EN) {
            switch (meeting_type_id) {
                case "1", "2" -> {
                    txtTitle.setText(R.string.wait_video_call_en);
                    txtRemark.setText("*" + getContext().getString(R.string.remark_shareholder_wait_video_call_en));
                    btnAgree.setText(R.string.agree_en);
                }
                case "3" -> {
                    txtTitle.setText(R.string.wait_video_call_en);
                    txtRemark.setText("*" + getContext().getString(R.string.remark_co_owner_wait_video_call_en));
                    btnAgree.setText(R.string.agree_en);
                }
                case "4", "100" -> {
                    txtTitle.setText(R.string.wait_video_call_en);
                    txtRemark.setText("*" + getContext().getString(R.string.remark_acc_wait_video_call_en));
                    btnAgree.setText(R.string.agree_en);
                }
            }
        }
    }
}
