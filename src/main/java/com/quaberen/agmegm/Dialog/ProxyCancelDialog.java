/*
 * Asks the user to confirm cancelling their proxy for the given account and meeting, then performs
 * the cancellation through WebService. The constructor inflates the shared dialog layout, picks an
 * icon for the theme color, wires both buttons, sets the Thai or English texts, and hides the
 * subject, question input and remark. The cancel button shows a loading indicator, starts
 * WebService.cancelProxy and dismisses this dialog at once. The result arrives later and either
 * notifies the listener from setOnCancelClickListener or, on a SessionException, opens a
 * TakeOverDialog. The close button only dismisses.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class ProxyCancelDialog extends Dialog {

    private final View dialogView;
    private final ImageView imgIcon;
    private final TextView txtTitle;
    private final Button btnCancel;
    private final Button btnClose;
    private final String account_id;
    private final String meeting_id;
    private View.OnClickListener onClickListener;

    private final String btnCancelTH = "ต้องการยกเลิก";
    private final String btnCancelEN = "Cancel";
    private final String btnCloseTH = "ปิด";
    private final String btnCloseEN = "Close";

    private final String txtTitleTH = "คุณต้องการยกเลิกการมอบฉันทะ?";
    private final String txtTitleEN = "Would you like to cancel the proxy?";

    private final LayoutInflater inflater;

    public ProxyCancelDialog(Context context, String account_id, String meeting_id) {
        super(context, false, null);
        inflater = this.getLayoutInflater();
        this.dialogView = inflater.inflate(R.layout.dialog, null, false);
        this.imgIcon = (ImageView) dialogView.findViewById(R.id.imgIcon);
        // Falls back to ic_comfirm_cancel when getResId returns -1 for the name built from the
        // theme color.
        int id = Utility.getResId("ic"+Utility.getKeyColorCode(GlobalData.color_theme)+"_comfirm_cancel", R.drawable.class);
        if (id != -1){
            imgIcon.setImageResource(id);
        }else {
            imgIcon.setImageResource(R.drawable.ic_comfirm_cancel);
        }

        this.txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        this.btnCancel = (Button) dialogView.findViewById(R.id.firstButton);
        this.btnClose = (Button) dialogView.findViewById(R.id.secondButton);
        this.account_id = account_id;
        this.meeting_id = meeting_id;

        // setupButton and initial use btnCancel, btnClose and txtTitle, so these must already be
        // assigned above.
        setupButton();
        initial();

        TextView txtSubject = (TextView) dialogView.findViewById(R.id.txtSubject);
        txtSubject.setVisibility(View.GONE);
        EditText edtQuest = (EditText) dialogView.findViewById(R.id.edtQuest);
        edtQuest.setVisibility(View.GONE);
        TextView txtRemark = (TextView) dialogView.findViewById(R.id.txtRemark);
        txtRemark.setVisibility(View.GONE);

        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initial(){
        // Any language other than TH falls through to English, so there is always a label, unlike
        // the TH/EN-only checks in setLanguage.
        if (Language.currentLanguage == Language.Languages.TH){
            btnCancel.setText(btnCancelTH);
            btnClose.setText(btnCloseTH);
            txtTitle.setText(txtTitleTH);
        }else {
            btnCancel.setText(btnCancelEN);
            btnClose.setText(btnCloseEN);
            txtTitle.setText(txtTitleEN);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        // The button's existing layout params are read and set back; the cast needs the button's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();

        btnCancel.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnCancel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnCancel.setLayoutParams(params);
        btnCancel.setTextColor(getContext().getColor(R.color.white));
        btnCancel.setOnClickListener(view -> {
            // Both callbacks close the loading indicator, so it stays up until the request
            // finishes, even though this dialog is already gone by then.
            DialogUtil.showLoading(getContext());
            WebService.cancelProxy(account_id, meeting_id, new WebService.OnResultListener(
                    o -> {
                        DialogUtil.closeLoading();
                        if (onClickListener != null){
                            // The listener receives the tapped cancel button's view, not the
                            // dialog, and is called only after a successful cancellation.
                            onClickListener.onClick(view);
                        }
                    },
                    e -> {
                        DialogUtil.closeLoading();
                        // Only a SessionException gets a follow-up; other errors just close the
                        // loading indicator with no message. The takeover dialog needs the owner
                        // activity, and requireNonNull throws if none was set.
                        if (e instanceof SessionException){
                            TakeOverDialog dialog = new TakeOverDialog(Objects.requireNonNull(getOwnerActivity()), account_id, meeting_id);
                            dialog.show();
                        }
                    }
            ));
            // dismiss runs right after the request starts, not after its result, so the callbacks
            // always run with this dialog already closed.
            dismiss();
        });

        params = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();

        // The close button uses the same params object as the cancel button, with the plain button
        // drawable and black text instead of the theme tint.
        btnClose.setBackgroundResource(R.drawable.button);
        btnClose.setLayoutParams(params);
        btnClose.setTextColor(getContext().getColor(R.color.black));
        btnClose.setOnClickListener(view -> {
            dismiss();
        });
    }
}
