/*
 * Builds a one-button notice from the shared dialog layout, telling that the named user is not yet
 * approved and should contact staff. The constructor inflates the layout, removes the icon,
 * subject, input field and first button, styles the remaining second button, and fills the title
 * by the current language before setting the content view. The button only dismisses until
 * setOnAgreeClickListener gives it a handler that dismisses and then calls the caller's listener.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

public class ProxyNotAllowDialog extends Dialog {
    private Button btnAgree;
    private TextView txtTitle;
    private Context context;
    private String user;
    private View.OnClickListener onClickListener;
    private View dialogView;

    /**
     * Protected, so only this package or a subclass can create it; user fills the %s slot of the
     * title format.
     */
    protected ProxyNotAllowDialog(Context context, String user) {
        super(context, false, null);
        this.context = context;
        this.user = user;
        initialComponent();
    }

    /**
     * Each format has one %s slot for the user; String.format with a null user prints "null"
     * there.
     */
    private final String txtTitleTH = "%s ยังไม่ได้รับการอนุมัติ \nโปรดติดต่อเจ้าหน้าที่ให้ตรวจสอบ เพื่อจะได้ทำการลงทะเบียน ";
    private final String txtTitleEN = "%s has not yet been approved.\n Please contact the staff to check. in order to register";

    private void initialComponent() {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog, null, false);

        btnAgree = dialogView.findViewById(R.id.secondButton);
        // Must run after dialogView is inflated, since removeView looks its children up in it.
        removeView();

        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnAgree.setTextColor(ProxyNotAllowDialog.this.getContext().getColor(R.color.white));
        // Default handler only closes the dialog; setOnAgreeClickListener later replaces it.
        btnAgree.setOnClickListener(view -> dismiss());

        txtTitle = dialogView.findViewById(R.id.txtTitle);

        // Any value other than EN, a null currentLanguage included, falls through to the Thai
        // texts.
        if (Language.currentLanguage == Language.Languages.EN) {
            txtTitle.setText(String.format(txtTitleEN, user));
            btnAgree.setText(R.string.confirm_en);
        } else {
            txtTitle.setText(String.format(txtTitleTH, user));
            btnAgree.setText(R.string.confirm_th);
        }

        setContentView(dialogView);
    }

    public void setOnAgreeClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // The lambda reads the field at click time, so the latest listener passed in is the one
        // called, after dismiss has been requested.
        btnAgree.setOnClickListener(view -> {
            dismiss();
            this.onClickListener.onClick(view);
        });
    }

    private void removeView() {
        Utility.removeView(dialogView, R.id.imgIcon);
        Utility.removeView(dialogView, R.id.txtSubject);

        Utility.removeView(dialogView, R.id.edtQuest);
        Utility.removeView(dialogView, R.id.firstButton);

        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        // The remark view stays in the tree but gets zero height, so it takes no vertical space.
        txtRemark.getLayoutParams().height = 0;
    }
}
