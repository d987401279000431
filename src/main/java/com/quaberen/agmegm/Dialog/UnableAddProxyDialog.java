/*
 * Shows a single-button notice that a proxy cannot be added. It is built from the shared dialog
 * layout with the icon, subject, input and second button removed and the remark collapsed. The
 * button just closes the dialog, and the texts follow Language.currentLanguage at construction
 * time.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class UnableAddProxyDialog extends Dialog {

    private View dialogView;
    private Button btnAgree;
    private TextView txtTitle;

    public UnableAddProxyDialog(Context context) {
        // The constructor order matters: setLanguage uses btnAgree and txtTitle, which
        // initialComponent assigns.
        super(context, false, null);
        initialComponent();
        setLanguage();
    }

    private void initialComponent() {
        dialogView = getLayoutInflater().inflate(R.layout.dialog,null,false);
        Utility.removeView(dialogView,R.id.imgIcon);
        Utility.removeView(dialogView,R.id.txtSubject);
        Utility.removeView(dialogView,R.id.edtQuest);
        TextView remark = dialogView.findViewById(R.id.txtRemark);
        // The remark stays in the layout with zero height instead of being removed. This happens
        // before setContentView, so the change applies at the first layout pass.
        remark.getLayoutParams().height = 0;

        txtTitle = dialogView.findViewById(R.id.txtTitle);

        // After the second button is removed, the first button serves as the only, agree, button.
        Utility.removeView(dialogView,R.id.secondButton);
        btnAgree = dialogView.findViewById(R.id.firstButton);
        // GlobalData.color_theme must hold a color string that Color.parseColor accepts, for
        // example "#1E88E5", or construction throws.
        btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnAgree.setTextColor(this.getContext().getColor(R.color.white));
        btnAgree.setOnClickListener(v->{
            dismiss();
        });

        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * EN selects the English resources, and every other language falls back to Thai.
     */
    private void setLanguage(){
        if (Language.currentLanguage == Language.Languages.EN){
            btnAgree.setText(R.string.ok_en);
            txtTitle.setText(R.string.unable_add_proxy_en);
        }else {
            btnAgree.setText(R.string.ok_th);
            txtTitle.setText(R.string.unable_add_proxy_th);
        }
    }
}
