/*
 * Builds a two-button confirmation that asks whether to remove an account from the consolidation.
 * It reuses the shared dialog layout with the icon, subject and input views stripped out. The
 * constructor does all the setup: it inflates the layout, styles and localizes the title, remark
 * and buttons, then installs the view. Both buttons only close the dialog until
 * setOnAgreeClickListener replaces the agree handler, so that it closes the dialog and then runs
 * the caller's listener.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class RemoveAccountDialog extends Dialog {

    private View dialogView;
    private TextView txtTitle, txtRemark;
    private Button btnCancel , btnAgree;
    /**
     * Holds the caller's agree listener. It stays null until setOnAgreeClickListener runs.
     */
    private View.OnClickListener onClickListener;

    /**
     * The title and remark texts are fixed per language, and initialComponent picks one pair once
     * from Language.currentLanguage.
     */
    private final String txtTitleTH = "คุณต้องการลบ Account นี้ออกจากการรวมบัญชี";
    private final String txtTitleEN = "Would you like to remove this Account from the consolidation?";

    private final String txtRemarkTH = "**การลบ Account นี้ไม่ได้เป็นการลบข้อมูลการ KYC ท่านยังสามารถนำ Account นี้เข้าสู่ระบบด้วย device อื่นได้";
    private final String txtRemarkEN = "**Deleting this account does not delete the KYC data. You can still log this account on another device.";

    public RemoveAccountDialog(Context context) {
        super(context, false, null);
        initialComponent();
    }

    private void initialComponent(){
        dialogView = getLayoutInflater().inflate(R.layout.dialog,null,false);
        // This must come right after inflation, because removeView works on dialogView and every
        // later lookup expects those three views gone.
        removeView();

        // Converts 30dp to pixels for the left and right margins of the title and remark. The
        // variable is reused later for the 35dp outer margin.
        int size = Convert.dipToPx(getContext(),30);

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        Utility.setMargins(txtTitle,size,0,size,0);

        btnCancel = dialogView.findViewById(R.id.firstButton);
        btnCancel.setBackgroundResource(R.drawable.button_cancel_main);
        btnCancel.setTextColor(getContext().getColor(R.color.black));

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        btnAgree = dialogView.findViewById(R.id.secondButton);
        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnAgree.setTextColor(getContext().getColor(R.color.white));
        // This default agree handler only closes the dialog. setOnAgreeClickListener overwrites
        // it.
        btnAgree.setOnClickListener(v ->{
            dismiss();
        });

        txtRemark = dialogView.findViewById(R.id.txtRemark);
        txtRemark.setTextColor(getContext().getColor(R.color.remove_proxy_account));
        txtRemark.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        Utility.setMargins(txtRemark,size,0,size,0);

        // Any language other than EN falls through to the Thai texts.
        if (Language.currentLanguage == Language.Languages.EN){
            txtTitle.setText(txtTitleEN);
            btnCancel.setText(R.string.cancel_en);
            btnAgree.setText(R.string.ok_en);
            txtRemark.setText(txtRemarkEN);
        }else {
            txtTitle.setText(txtTitleTH);
            btnCancel.setText(R.string.cancel_th);
            btnAgree.setText(R.string.ok_th);
            txtRemark.setText(txtRemarkTH);
        }

        setContentView(dialogView);
        // The ColorDrawable is fully transparent, so only the layout's own background is visible.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        size = Convert.dipToPx(getContext(), 35);
        Utility.setMargins(dialogView,size,0,size,0);
    }

    /**
     * btnAgree always exists here, because the constructor already built it. The new handler
     * dismisses first and then forwards the clicked button view. It reads the field at click time,
     * so a later call replaces the earlier listener.
     */
    public void setOnAgreeClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        btnAgree.setOnClickListener(v -> {
            dismiss();
            this.onClickListener.onClick(v);
        });
    }

    /**
     * Detaches the icon, subject and input views from the inflated layout, leaving only the title,
     * remark and two buttons.
     */
    private void removeView(){
        Utility.removeView(dialogView,R.id.imgIcon);
        Utility.removeView(dialogView,R.id.txtSubject);
        Utility.removeView(dialogView,R.id.edtQuest);
    }

}
