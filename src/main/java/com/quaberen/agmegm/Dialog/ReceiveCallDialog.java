/*
 * Asks the user whether to take a video call from staff, using the shared dialog layout with a
 * theme-specific icon, a title and two buttons. The constructor hides the subject and removes the
 * input and remark. setupButton then wires the refuse button to run the cancel listener and
 * dismiss. It wires the answer button to dismiss, finish any open live or video player activity,
 * and run the receive listener. setLanguage fills texts by the current language, and both
 * listeners are read at click time, so they can be set any time before a click.
 */
package com.quaberen.agmegm.Dialog;

import android.app.Activity;
import android.content.Context;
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

import com.quaberen.agmegm.Mainagm.LiveActivity;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

/**
 * หน้าต่างข้อความสำหรับจัดการข้อความ  Multi Language
 * TH - ไทย
 * EN - ภาษาอังกฤษ
 */

public class ReceiveCallDialog extends Dialog implements SetupLanguage {

    private final View dialogView;
    private final TextView txtTitle;

    private final Button btnReject;
    /**
     * Not final because setupButton assigns it again, with the same lookup as the constructor.
     */
    private Button btnReceive;
    /**
     * Both listeners are optional; a null one is skipped when its button is clicked.
     */
    private View.OnClickListener onReceiveClickListener;
    private View.OnClickListener onCancelClickListener;

    private final String txtTitleTH = "คุณต้องการรับสายจากเจ้าหน้าที่ เพื่อยืนยันการเข้าร่วมการสนทนา ผ่านการวิดีโอคอลหรือไม่ ?";
    private final String txtTitleEN = "Would you like to receive a call from an agent? to confirm your participation in the conversation Through a video call or not ?";
    private final String btnRejectTH = "ปฏิเสธ";
    private final String btnRejectEN = "Refuse";
    private final String btnReceiveTH = "รับสาย";
    private final String btnReceiveEN = "Answer";

    public ReceiveCallDialog(Context context) {
        super(context, false, null);
        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        // Same lookup as the secret-vote icon. For a key "X", the name is "icX_admin_calling", and
        // -1 selects the default drawable.
        int resId = Utility.getResId("ic" + Utility.getKeyColorCode(GlobalData.color_theme) + "_admin_calling", R.drawable.class);

        if (resId != -1) {
            imgIcon.setImageResource(resId);
        } else {
            imgIcon.setImageResource(R.drawable.ic_admin_calling);
        }

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        ViewGroup v = (ViewGroup) dialogView;
        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        txtSubject.setVisibility(View.GONE);
        v.removeView(edtQuest);
        v.removeView(txtRemark);

        btnReject = dialogView.findViewById(R.id.firstButton);
        btnReceive = dialogView.findViewById(R.id.secondButton);
        // Both buttons must be found before setupButton and setLanguage, since both methods use
        // them.
        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupButton() {
        // Here the cancel listener runs before dismiss, the reverse of the answer button's order.
        btnReject.setOnClickListener(view -> {
            if (onCancelClickListener != null)
                onCancelClickListener.onClick(view);
            dismiss();
        });

        btnReceive = dialogView.findViewById(R.id.secondButton);
        // These new params replace the ones from the layout: full width, wrapped height and weight
        // 1, so the button shares its row's space by weight.
        LinearLayout.LayoutParams buttomParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        btnReceive.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnReceive.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        // Converts 4 dp to pixels for this screen, and the int cast drops any fraction. At density
        // 2.0 this gives 8; at 2.625 it gives 10.5, truncated to 10.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        buttomParams2.setMargins(margin, 0, margin, 0);
        btnReceive.setLayoutParams(buttomParams2);
        btnReceive.setTextColor(getContext().getColor(R.color.white));
        btnReceive.setOnClickListener(view -> {
            // Dismisses first, then asks each open player activity, reached through its static
            // context cast to Activity, to finish. Only after that does it call the receive
            // listener, so those screens are already finishing when it runs.
            this.dismiss();

            if (LiveActivity.context != null)
                ((Activity) LiveActivity.context).finish();
            if (YoutubeVideoPlayActivity.context != null)
                ((Activity) YoutubeVideoPlayActivity.context).finish();

            if (onReceiveClickListener != null)
                onReceiveClickListener.onClick(view);
        });

    }

    public void setOnReceiveClickListener(View.OnClickListener onClickListener) {
        this.onReceiveClickListener = onClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Language values other than TH and EN leave the texts from the layout unchanged.
        if (language == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);
            btnReject.setText(btnRejectTH);
            btnReceive.setText(btnReceiveTH);
        } else if (language == Language.Languages.EN) {
            txtTitle.setText(txtTitleEN);
            btnReject.setText(btnRejectEN);
            btnReceive.setText(btnReceiveEN);
        }
    }
}
