/*
 * Shows the Pin Code terms of use in Thai or English, with a single button to acknowledge them.
 * The constructor inflates pincode_policy_dialog, looks up the title and subject views, sets up
 * the button, applies the current language, and only then sets the content view. A click disables
 * the button and passes BUTTON_POSITIVE to the listener given through setOnButtonClickListener;
 * closing the dialog is left to that listener.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

import java.util.Objects;

public class PincodePolicyDialog extends Dialog implements SetupLanguage {

    private final View dialogView;
    private final TextView txtTitle;
    private final TextView txtSubject;
    private Button btnAgree;
    private DialogInterface.OnClickListener onClickListener;

    private final String txtTitleTH = "ข้อกำหนดในการใช้งาน Pin Code";

    private final String txtTitleEN = "Terms of use of Pin Code";

    /**
     * The embedded newlines put each numbered rule on its own line; these texts are for display
     * only, and nothing in this class enforces the rules.
     */
    private final String txtSubjectTH =  "1. ต้องไม่ใช้ตัวเลขเดียวกันเกิน 3 ครั้ง เช่น 111158 , 191115 เป็นต้น" +
            "\n2. การเปลี่ยน Pin Code ใหม่ทุกครั้งจะต้องไม่ใช้ซ้ำของเดิม" +
            "\n3. ไม่กำหนด Pin Code ที่คาดเดาได้ง่าย เช่น 000000 , 123456 , 987654 และต้องไม่ตั้งเป็นวันที่ปัจจุบัน เป็นต้น" +
            "\n4. ผู้ใช้งานใส่ Pin Code ผิดได้ไม่เกิน 3 ครั้ง ในกรณีที่เกินจะถูกระงับการใช้งาน";
    private final String txtSubjectEN = "1. Must not use the same number more than 3 times, such as 111158, 191115, etc.\n" +
            "2. Every time you change a new Pin Code, you must not reuse the old one.\n" +
            "3. Do not specify a Pin Code that is easy to guess, such as 000000, 123456, 987654 and must not be set to the current date, etc.\n" +
            "4. Users can enter the wrong Pin Code no more than 3 times. In the case of more than that, they will be suspended.";

    private final String btnAgreeTH = "รับทราบ";
    private final String btnAgreeEN = "Acknowledge";

    public PincodePolicyDialog(Context context) {
        super(context, false, null);
        dialogView = getLayoutInflater().inflate(R.layout.pincode_policy_dialog, null, false);
        txtSubject = (TextView) dialogView.findViewById(R.id.txtSubject);
        txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);

        // Called before setLanguage, because setLanguage writes the label into btnAgree, which
        // setupButton assigns.
        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        ViewGroup layoutButton = (ViewGroup) dialogView.findViewById(R.id.button);

        Button btnCancel = (Button) dialogView.findViewById(R.id.firstButton);
        // The first button is taken out of its container rather than hidden, leaving the
        // acknowledge button alone in the row; if it is not a direct child of R.id.button,
        // removeView leaves it in place.
        layoutButton.removeView(btnCancel);

        btnAgree = (Button) dialogView.findViewById(R.id.secondButton);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1
        );
        // No theme tint is applied here, so the button keeps the drawable's own color.
        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);

        // 4 dp becomes, for example, 12 px on a screen with density 3.0; the same value is used
        // for the left and right margins.
        int px_4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        params.setMargins(px_4, 0, px_4, 0);
        btnAgree.setLayoutParams(params);
        btnAgree.setTextColor(getContext().getColor(R.color.white));

        btnAgree.setOnClickListener(view -> {
            // The button is disabled and dimmed on the first tap, so a repeat tap cannot notify
            // the listener twice.
            view.setEnabled(false);
            btnAgree.setAlpha(0.8f);

            if (onClickListener != null){
                onClickListener.onClick(this, BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Languages other than TH and EN leave the layout's texts untouched.
        if (language == Language.Languages.TH){
            txtTitle.setText(txtTitleTH);
            txtSubject.setText(txtSubjectTH);
            btnAgree.setText(btnAgreeTH);
        }else if (language == Language.Languages.EN){
            txtTitle.setText(txtTitleEN);
            txtSubject.setText(txtSubjectEN);
            btnAgree.setText(btnAgreeEN);
        }
    }
}
