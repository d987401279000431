/*
 * Shows a warning dialog saying meeting registration has not opened yet. It is built on the shared
 * dialog layout, with the question box and remark collapsed and only the second button kept as OK.
 * Each constructor inflates the layout, wires the OK button in setupButton and then fills the
 * texts through setLanguage, so setupButton has to run first. setLanguage builds the subject from
 * getTime, which formats time_pre_register into a language template, and appends the message_th or
 * message_en field. The second constructor fills those message fields before the views are built,
 * and only for shareholder logins.
 */
package com.quaberen.agmegm.Dialog;

import android.annotation.SuppressLint;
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

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class WarningRegisterDialog extends Dialog implements SetupLanguage {
    private final String txtTitleTH = "ระบบยังไม่เปิดให้ลงทะเบียน";
    private final String txtTitleEN = "Register for this meeting has not opened";
    private final String txtSubjectTH = "กรุณารอการลงทะเบียนได้ตั้งแต่\nวันที่ date เวลา time ";
    private final String txtSubjectEN = "Please wait for registration in\ndate at time ";
    private final String btnAgreeTH = "ตกลง";
    private final String btnAgreeEN = "OK";
    private final TextView txtTitle;
    private final TextView txtSubject;
    private final View dialogView;
    private String message_th = "";
    private String message_en = "";
    private String time_pre_register = "";
    private Button btnAgree;
    private View.OnClickListener onClickListener;

    /**
     * With no registration time, both message fields stay empty and getTime returns the empty
     * string. The subject therefore ends up empty, and only the title and OK button carry content.
     */
    public WarningRegisterDialog(Context context) {
        super(context, false, null);
        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(getContext().getColor(R.color.warning_color));
        txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        // Clearing the background and setting height 0 collapses the question input and the remark
        // line of the shared layout, leaving icon, title, subject and button.
        edtQuest.setBackground(null);
        edtQuest.setHeight(0);
        txtRemark.setHeight(0);

        // setupButton must come before setLanguage, because setLanguage writes the OK label into
        // btnAgree and btnAgree is only assigned in setupButton.
        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        // The transparent window background means only the inflated layout's own background is
        // visible around the content.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * time_pre_register is kept for getTime. The message_en and remark_msg parameters are reshaped
     * only for shareholder logins; for any other login_type both message fields stay empty, so the
     * subject carries just the time sentence.
     */
    public WarningRegisterDialog(Context context, String time_pre_register, String message_en, String remark_msg) {
        super(context, false, null);
        this.time_pre_register = time_pre_register;


        switch (context.getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("login_type", "")) {
            case "shareholder":
                if (!message_en.equals("")) {
                    // Splitting on "(" puts a line break before the bracket, so "Closed (see
                    // notice)" becomes "Closed \n(see notice)". Text without a bracket is left as
                    // is.
                    String[] arr = message_en.split("\\(");
                    if (arr.length > 1) {
                        message_en = arr[0] + "\n(" + arr[1];
                    }
                }
                if (!remark_msg.equals("")) {
                    String[] arr = remark_msg.split("\\(");
                    if (arr.length > 1) {
                        remark_msg = arr[0] + "\n(" + arr[1];
                    } else {
                        // A remark with no bracket is replaced by the already reshaped message, so
                        // the English suffix repeats the message instead of showing the remark.
                        remark_msg = message_en;
                    }
                }
                // message_th here is the field, while message_en is still the parameter. The Thai
                // suffix is the message after a blank line, or empty when there is no message.
                message_th = message_en.equals("") ? message_en : "\n\n" + message_en;
                // The English suffix prefers the remark: "R (x)" becomes "\n\nR \n(x)". With an
                // empty remark it falls back to the message after a blank line, and it is empty
                // when both are empty.
                message_en = remark_msg.equals("") ? message_en.equals("") ? message_en : "\n\n" + message_en : "\n\n" + remark_msg;
                // The parameter shadows the field, so this copy is what makes the English suffix
                // visible to setLanguage.
                this.message_en = message_en;
                break;
        }

        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(getContext().getColor(R.color.warning_color));
        txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        edtQuest.setBackground(null);
        edtQuest.setHeight(0);
        txtRemark.setHeight(0);

        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Returns the input unchanged when it is null or empty. Otherwise it takes the template for
     * Language.currentLanguage, not the language passed to setLanguage. It replaces the word
     * "date" with the day of time in dd-MM-yyyy and the word "time" with the clock time of
     * time_pre_register. Both strings are parsed as yyyy-MM-dd HH:mm:ss.
     */
    private String getTime(String time) {
        String text = time;
        if (Language.currentLanguage == Language.Languages.TH) {
            if (time != null && !time.equals("")) {
                text = txtSubjectTH;
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                Calendar now = Calendar.getInstance();

                try {
                    // If either parse throws ParseException, the catch only logs it. Both parses
                    // run before any replacement, so the template comes back with the literal
                    // words date and time still in it.
                    now.setTime(Objects.requireNonNull(sdf.parse(time_pre_register)));

                    text = text.replace("date", dateFormat.format(Objects.requireNonNull(sdf.parse(time))));

                    String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
                    String minute = String.valueOf(now.get(Calendar.MINUTE));
                    // 0 + hour is string concatenation, so a single digit gets a leading zero: 7
                    // becomes "07" and 14 stays "14", giving 24-hour text such as 14:05.
                    hour = Integer.parseInt(hour) <= 9 ? 0 + hour : hour;
                    minute = Integer.parseInt(minute) <= 9 ? 0 + minute : minute;

                    text = text.replace("time", hour + ":" + minute);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (time != null && !time.equals("")) {
                text = txtSubjectEN;
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");


                Calendar now = Calendar.getInstance();

                try {
                    now.setTime(Objects.requireNonNull(sdf.parse(time_pre_register)));

                    text = text.replace("date", dateFormat.format(Objects.requireNonNull(sdf.parse(time))));

                    // The 24-hour value is used only to pick the AM or PM suffix below.
                    String hour24 = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
                    // Calendar.HOUR runs 0–11, so 14:05 shows as "02:05 PM"; 0 is shown as
                    // "12".
                    String hour = String.valueOf(now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR));
                    String minute = String.valueOf(now.get(Calendar.MINUTE));
                    hour = Integer.parseInt(hour) <= 9 ? 0 + hour : hour;
                    minute = Integer.parseInt(minute) <= 9 ? 0 + minute : minute;
                    // The suffix is attached to the padded minute string, so 21:30 reads "09:30
                    // PM" and 00:15 reads "12:15 AM".
                    minute = minute + (Integer.parseInt(hour24) >= 12 ? " PM" : " AM");


                    text = text.replace("time", hour + ":" + minute);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    /**
     * The listener is optional and runs before the dialog dismisses itself; setting it again
     * replaces the previous one.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupButton() {
        // Removing firstButton leaves secondButton as the only button in the row. With
        // MATCH_PARENT width and weight 1 it spans the row, with 4 dp converted to pixels by
        // screen density as side margins.
        ViewGroup vParent = dialogView.findViewById(R.id.button);
        vParent.removeView(dialogView.findViewById(R.id.firstButton));

        btnAgree = dialogView.findViewById(R.id.secondButton);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);


        btnAgree.setBackgroundResource(R.drawable.bg_agenda_primary);
        // Color.parseColor throws IllegalArgumentException when GlobalData.color_theme is not a
        // colour string it accepts, such as #RRGGBB.
        btnAgree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        params.setMargins(right, 0, right, 0);
        btnAgree.setLayoutParams(params);

        btnAgree.setTextColor(getContext().getColor(R.color.white));

        // Every tap dismisses the dialog, whether or not a listener is set.
        btnAgree.setOnClickListener((v) -> {
            if (onClickListener != null) onClickListener.onClick(v);
            dismiss();
        });
    }


    /**
     * Refreshes title, button and subject, where the subject is the time sentence followed by the
     * matching message suffix. Languages other than TH and EN leave the current texts untouched.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void setLanguage(Language.Languages languages) {
        if (languages == Language.Languages.TH) {
            txtTitle.setText(txtTitleTH);

            btnAgree.setText(btnAgreeTH);

            txtSubject.setText(getTime(time_pre_register) + message_th);
        } else if (languages == Language.Languages.EN) {
            txtTitle.setText(txtTitleEN);

            btnAgree.setText(btnAgreeEN);

            txtSubject.setText(getTime(time_pre_register) + message_en);
        }
    }
}
