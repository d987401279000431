/*
 * Builds a single-message dialog from the shared dialog layout, with a confirm button and an
 * optional second button. The constructor inflates the layout and runs initial(), which removes
 * the subject, question and remark views, sets the content and styles the confirm button through
 * setupButton(). The setters change the icon, message, colors and button text directly on the
 * views. setNegativeButton and setPositiveButton restyle and rewire the first and second buttons,
 * and each of their clicks dismisses the dialog before calling the supplied listener.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;

import java.util.Objects;

public class MainDialog extends Dialog {

    private final View dialogView;
    private final ImageView imgIcon;
    private final TextView txtTitle;
    private final Button btnConfirm;
    private Button btnChoose;
    private String message = "";
    private String buttonTitle = "";
    /**
     * Zero means no custom background. setupButton() runs in the constructor while this is still
     * 0, so setButtonBackgroundResound applies later choices straight to the button instead.
     */
    private int buttonResId = 0;
    private int buttonTextColor = 0;
    /**
     * Read when the confirm button is clicked, so it can be set after construction;
     * setNegativeButton replaces that click handler, and after that this listener is no longer
     * called.
     */
    private View.OnClickListener onClickListener;

    public MainDialog(@NonNull Context context, boolean cancelable) {
        super(context);
        super.setCancelable(cancelable);
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog, null, false);
        imgIcon = dialogView.findViewById(R.id.imgIcon);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        btnConfirm = dialogView.findViewById(R.id.firstButton);

        initial();
    }

    public void setIconResource(@DrawableRes int iconResId) {
        imgIcon.setImageResource(iconResId);
    }

    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setMessage(String message) {
        this.message = message;
        txtTitle.setText(message);
    }

    public void setMessage(@StringRes int messageResId) {
        txtTitle.setText(messageResId);
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
        btnConfirm.setText(buttonTitle);
    }

    public void setButtonTitle(@StringRes int resId) {
        this.buttonTitle = getContext().getString(resId);
        btnConfirm.setText(buttonTitle);
    }


    private void initial() {
        buttonTextColor = getContext().getColor(R.color.white);
        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        EditText edtQuest = dialogView.findViewById(R.id.edtQuest);
        TextView txtRemark = dialogView.findViewById(R.id.txtRemark);
        txtSubject.setVisibility(View.GONE);
        ((ViewGroup) dialogView).removeView(edtQuest);
        ((ViewGroup) dialogView).removeView(txtRemark);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupButton();
    }

    public void setMessageColor(@ColorInt int color) {
        txtTitle.setTextColor(color);
    }

    public void setButtonTitleColor(@ColorInt int color) {
        this.buttonTextColor = color;
        btnConfirm.setTextColor(color);
    }

    public void setButtonBackgroundResound(@DrawableRes int resId) {
        buttonResId = resId;
        btnConfirm.setBackgroundResource(resId);
    }

    @Override
    public void show() {
        super.show();
    }

    private void setupButton() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();
        // This is always true when called from the constructor, so bg_agenda_primary is the
        // starting background.
        if (buttonResId == 0) {
            btnConfirm.setBackgroundResource(R.drawable.bg_agenda_primary);
        } else {
            btnConfirm.setBackgroundResource(buttonResId);
        }
        // Tints with the theme color whatever the background is; Color.parseColor throws
        // IllegalArgumentException if GlobalData.color_theme is not a parsable color.
        btnConfirm.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnConfirm.setLayoutParams(layoutParams);
        btnConfirm.setTextColor(buttonTextColor);
        btnConfirm.setOnClickListener(view -> {
            // Dismisses before calling the listener, so anything the listener opens appears after
            // this dialog has started closing.
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });

        btnChoose = dialogView.findViewById(R.id.secondButton);
        // The second button stays hidden until setPositiveButton makes it visible.
        btnChoose.setVisibility(View.GONE);

    }
    /**
     * Bundles a tint, a background drawable and a text color for one button; initialSetting is a
     * factory that gives the same result as the constructor.
     */
    public static class ButtonSetting {
        int backgroundRes, textColor;
        public ColorStateList backgroundTin;

        public ButtonSetting(ColorStateList backgroundTin, @DrawableRes int backgroundRes, @ColorInt int textColor) {
            this.backgroundTin = backgroundTin;
            this.backgroundRes = backgroundRes;
            this.textColor = textColor;
        }

        public static ButtonSetting initialSetting(ColorStateList backgroundTin, @DrawableRes int background, @ColorInt int textColor) {
            return new ButtonSetting(backgroundTin, background, textColor);
        }

    }

    public void setNegativeButton(String title, ButtonSetting setting, View.OnClickListener listener) {
        // Reuses the first (confirm) button: it is made visible and both its styling and its click
        // handler are replaced, so a listener set earlier through setOnButtonClickListener stops
        // being called.
        btnConfirm.setBackgroundTintList(setting.backgroundTin);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText(title);
        btnConfirm.setBackgroundResource(setting.backgroundRes);
        btnConfirm.setTextColor(setting.textColor);
        btnConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setNegativeButton(@StringRes int titleResId, ButtonSetting setting, View.OnClickListener listener) {
        String title = getContext().getString(titleResId);
        setNegativeButton(title, setting, listener);
    }

    public void setPositiveButton(String title, ButtonSetting setting, View.OnClickListener listener) {
        // Configures the second button, which setupButton() hid, with the same
        // dismiss-then-listener behavior as the negative button.
        btnChoose.setBackgroundTintList(setting.backgroundTin);
        btnChoose.setVisibility(View.VISIBLE);
        btnChoose.setText(title);
        btnChoose.setBackgroundResource(setting.backgroundRes);
        btnChoose.setTextColor(setting.textColor);
        btnChoose.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setPositiveButton(@StringRes int titleResId, ButtonSetting setting, View.OnClickListener listener) {
        String title = getContext().getString(titleResId);
        setPositiveButton(title, setting, listener);
    }
}
