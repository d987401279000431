/*
 * Warns that the live broadcast cannot be watched yet and shows when the meeting starts, with one
 * themed button. The constructor stores the meeting datetime, sets a warning icon and a
 * warning-coloured title, and collapses the input and remark views to zero height. It then calls
 * setupButton and setLanguage before setting the content. setLanguage reads meeting_datetime, so
 * that field must be assigned before it runs. The button runs the listener from
 * setOnButtonClickListener and then dismisses.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class NoneLiveDialog extends Dialog implements SetupLanguage {
    private final String txtTitleTH = "ขออภัยระบบไม่สามารถรับชมการถ่ายทอดสดได้ในขณะนี้\nการประชุมจะเริ่มวันที่";
    private final String txtTitleEN = "Unfortunately, the system cannot watch the live broadcast at this time.";
    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN = "Agree";
    private final String meeting_datetime;
    private final View dialogView;
    private final TextView txtTitle;
    private final TextView txtSubject;
    private Button btnAgree;
    private View.OnClickListener onClickListener;

    public NoneLiveDialog(Context context, String meeting_datetime) {
        super(context, false, null);
        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);
        // The value is expected in the "yyyy-MM-dd HH:mm:ss" pattern that setLanguage parses. It
        // is assigned before setLanguage runs, which depends on it.
        this.meeting_datetime = meeting_datetime;
        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_warning_register);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(getContext().getColor(R.color.warning_color));
        txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        // The input and remark views stay in the layout but are collapsed. setHeight(0) fixes both
        // their minimum and maximum height at zero pixels, and removing the background hides the
        // input's frame.
        edtQuest.setBackground(null);
        edtQuest.setHeight(0);
        txtRemark.setHeight(0);

        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void setupButton() {
        // The first button is removed from the container with id button, which only works if it is
        // a direct child of that container.
        ViewGroup parent = dialogView.findViewById(R.id.button);
        Button firstButton = dialogView.findViewById(R.id.firstButton);
        parent.removeView(firstButton);

        btnAgree = dialogView.findViewById(R.id.secondButton);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        // 4dp is converted to pixels for the current screen. On a display with density 2.0 this
        // gives 8 pixels, used as the left and right margins.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getContext().getResources().getDisplayMetrics());

        params.setMargins(dp, 0, dp, 0);
        btnAgree.setLayoutParams(params);
        btnAgree.setTextColor(getContext().getColor(R.color.white));
        // The caller's listener runs first, then the dialog is dismissed.
        btnAgree.setOnClickListener(view -> {
            if (onClickListener != null) onClickListener.onClick(view);
            dismiss();
        });
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Any language other than TH uses the English title and button label.
        boolean isTH = languages == Language.Languages.TH;
        String title = isTH ? txtTitleTH : txtTitleEN;
        String btnLabel = isTH ? btnAgreeTH : btnAgreeEN;
        txtTitle.setText(title);
        btnAgree.setText(btnLabel);
        // Both formats use the device's default locale. The first parses the stored datetime and
        // the second re-renders it as day-month-year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfThai = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date d = sdf.parse(meeting_datetime);
            txtSubject.setText(sdf.format(Objects.requireNonNull(d)));
            String date = sdfThai.format(Objects.requireNonNull(sdf.parse(meeting_datetime)));
            // The 24-hour flag is true only for English on a device set to 24-hour time. Thai
            // always passes false.
            String time = Utility.getTime(!isTH && DateFormat.is24HourFormat(getContext()), meeting_datetime);
            // The subject ends up as the day-month-year date, a space and the time. Thai text adds
            // a fixed suffix after the time.
            String meetDate = date + " " + time + (isTH ? " น." : "");
            txtSubject.setText(meetDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
