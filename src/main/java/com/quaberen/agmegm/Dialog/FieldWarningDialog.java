/*
 * Shows a warning icon with an optional message and up to two optional buttons, all hidden until a
 * caller configures them. The constructor inflates the shared layout, and initial() removes the
 * remark, question and subject views, hides the title and both buttons, and sets the content view.
 * Callers then use setMessage and setNegativeButton or setPositiveButton before showing. Each
 * button dismisses the dialog and then passes the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE to
 * its callback, if one was given.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Utility;

import java.util.Objects;

public class FieldWarningDialog extends Dialog {
    private final View dialogView;
    private ImageView imgIcon;
    private TextView txtTitle;
    private Button btnConfirm;
    private Button btnChoose;

    public FieldWarningDialog(Context context) {
        super(context);
        super.setCancelable(false);
        this.dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog, null, false);
        initial();
    }

    private void initial() {
        Utility.removeView(dialogView, R.id.txtRemark);
        Utility.removeView(dialogView, R.id.edtQuest);
        Utility.removeView(dialogView, R.id.txtSubject);

        txtTitle = dialogView.findViewById(R.id.txtTitle);
        // The title stays hidden until setMessage is called, so a dialog with no message shows
        // only the icon and any configured buttons.
        txtTitle.setVisibility(View.GONE);

        btnConfirm = dialogView.findViewById(R.id.firstButton);
        btnChoose = dialogView.findViewById(R.id.secondButton);
        btnConfirm.setVisibility(View.GONE);
        btnChoose.setVisibility(View.GONE);

        imgIcon = dialogView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        // Unlike the other dialogs, the content view is set inside initial(), after the views are
        // configured.
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String message) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(message);
    }

    /**
     * The id must be a string resource; TextView.setText(int) throws Resources.NotFoundException
     * for an unknown id.
     */
    public void setMessage(int id) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(id);
    }

    /**
     * The negative action is shown on firstButton with the plain button background; calling this
     * again replaces the label and callback.
     */
    public void setNegativeButton(String button_name, DialogInterface.OnClickListener callback) {
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText(button_name);
        btnConfirm.setBackgroundResource(R.drawable.button);
        btnConfirm.setTextColor(getContext().getColor(R.color.black));
        // Dismiss happens before the callback, so the callback sees the dialog already closing; a
        // null callback makes the button only dismiss.
        btnConfirm.setOnClickListener(view -> {
            dismiss();
            if (callback != null) {
                callback.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    /**
     * The positive action is shown on secondButton with the next_button background; both buttons
     * use black text.
     */
    public void setPositiveButton(String button_name, DialogInterface.OnClickListener callback) {
        btnChoose.setVisibility(View.VISIBLE);
        btnChoose.setText(button_name);
        btnChoose.setBackgroundResource(R.drawable.next_button);
        btnChoose.setTextColor(getContext().getColor(R.color.black));
        btnChoose.setOnClickListener(view -> {
            dismiss();
            if (callback != null) {
                callback.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Resolves the string resource first and then delegates, so both overloads behave the same.
     */
    public void setNegativeButton(int id, DialogInterface.OnClickListener callback) {
        setNegativeButton(getContext().getString(id), callback);
    }

    public void setPositiveButton(int id, DialogInterface.OnClickListener callback) {
        setPositiveButton(getContext().getString(id), callback);
    }
}
