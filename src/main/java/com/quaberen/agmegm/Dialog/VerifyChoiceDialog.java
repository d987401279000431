/*
 * Shows a fragment dialog that asks the user to pick one of two verification routes, a
 * step-by-step one or a PDF one, then reports and stores the pick. The caller sets the language
 * and colour theme through setters before the dialog is shown. onCreateView reads the colour to
 * tint the confirm button and the radio icons, while onResume and the radio listener read the
 * language to fill every text. Pressing the confirm button hands the checked radio id to the host
 * activity, or to the parent fragment when there is no activity. It then saves the choice under
 * "verify_choice" in the "AGM" preferences.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;

import java.util.Objects;

public class VerifyChoiceDialog extends DialogFragment {

    /**
     * Editor for the "AGM" preferences, created once in onCreate and reused by each confirm click.
     */
    private SharedPreferences.Editor editor;

    private TextView txtTitle;
    private RadioGroup radioGroup;
    private RadioButton withStepChoice, withPdfChoice;
    private TextView txtRemark;

    private Button firstButton;
    private Button secondButton;

    /**
     * True only when setLanguage received TH; any other language gives the English strings.
     */
    private boolean isTH;
    /**
     * Hex colour string, or null or empty for the default primary colour; it is read only in
     * onCreateView, so setColorTheme must be called before the view is built.
     */
    private String color_theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        editor = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).edit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_choice_dialog, container, false);

        txtRemark = view.findViewById(R.id.txtRemark);
        txtTitle = view.findViewById(R.id.txtTitle);
        withPdfChoice = view.findViewById(R.id.withPdfChoice);
        withStepChoice = view.findViewById(R.id.withStepChoice);

        radioGroup = view.findViewById(R.id.verifyChoice);
        radioGroup.setOnCheckedChangeListener(this::onStepChoiceCheck);
        // The listener is attached first, so this default check of the step option already fills
        // the remark text.
        radioGroup.check(R.id.withStepChoice);

        firstButton = view.findViewById(R.id.firstButton);
        secondButton = view.findViewById(R.id.secondButton);

        // Placeholder text; onResume replaces it with the localized back label.
        firstButton.setText(R.string.cancel_th);
        firstButton.setOnClickListener(this::onClick);
        secondButton.setOnClickListener(this::onClick);

        // A non-empty theme must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(color_theme)) {
            int color = Color.parseColor(color_theme);
            secondButton.setBackgroundTintList(ColorStateList.valueOf(color));

            withStepChoice.setCompoundDrawablesRelativeWithIntrinsicBounds(initialRadioStateListDrawable(color), null, null, null);
            withPdfChoice.setCompoundDrawablesRelativeWithIntrinsicBounds(initialRadioStateListDrawable(color), null, null, null);

            // The resource colour is rendered as "#RRGGBB" with the alpha byte masked off and
            // uppercase hex digits, so 0xFF1A2B3C becomes "#1A2B3C". Only an exact string match
            // picks black text, so a theme of "#1a2b3c" gets white.
            if (color_theme.equals(String.format("#%06X", 0xFFFFFF & requireContext().getColor(R.color.background_color_ir)))) {
                secondButton.setTextColor(Color.BLACK);
            } else {
                secondButton.setTextColor(Color.WHITE);
            }
        } else {
            int colorPrimary = requireContext().getColor(R.color.agenda_primary);
            secondButton.setBackgroundTintList(ColorStateList.valueOf(colorPrimary));

            withStepChoice.setCompoundDrawablesRelativeWithIntrinsicBounds(initialRadioStateListDrawable(colorPrimary), null, null, null);
            withPdfChoice.setCompoundDrawablesRelativeWithIntrinsicBounds(initialRadioStateListDrawable(colorPrimary), null, null, null);

            secondButton.setTextColor(Color.WHITE);
        }

        return view;
    }

    /**
     * Builds a radio icon that shows the checked drawable tinted with the given colour, and the
     * plain empty drawable otherwise; each radio button gets its own instance from a separate
     * call.
     */
    private StateListDrawable initialRadioStateListDrawable(int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable customDrawable = requireContext().getDrawable(R.drawable.ic_radio_checked_ircolor);
        Objects.requireNonNull(customDrawable).setTint(color);

        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, customDrawable);
        Drawable disableDrawable = requireContext().getDrawable(R.drawable.ic_radio_empty);

        // The negated attribute matches the unchecked state, so each state has its own entry.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, disableDrawable);
        return stateListDrawable;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Texts are set here rather than in onCreateView, so a language set after creation still
        // shows on the next resume.
        txtTitle.setText(isTH ? R.string.choose_verify_th : R.string.choose_verify_en);
        withStepChoice.setText(isTH ? R.string.verify_usual_th : R.string.verify_usual_en);
        withPdfChoice.setText(isTH ? R.string.verify_pdf_th : R.string.verify_pdf_en);

        firstButton.setText(isTH ? R.string.back_th : R.string.back_en);
        secondButton.setText(isTH ? R.string.next_th : R.string.next_en);

        // Re-runs the remark update so the remark matches the current language for whichever
        // option is checked.
        onStepChoiceCheck(radioGroup, radioGroup.getCheckedRadioButtonId());
    }

    /**
     * Ids other than the two options, such as -1 when nothing is checked, leave the remark
     * unchanged.
     */
    private void onStepChoiceCheck(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.withStepChoice -> txtRemark.setText(isTH ? R.string.normal_choice_description_th : R.string.normal_choice_description_en);
            case R.id.withPdfChoice -> txtRemark.setText(isTH ? R.string.pdf_choice_description_th : R.string.pdf_choice_description_en);
        }
    }

    /**
     * Returns the host activity as the callback when there is one, else the parent fragment. If
     * the activity does not implement the interface, the cast fails and null is returned without
     * trying the parent fragment.
     */
    private DialogInterface.OnClickListener getListener() {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return (DialogInterface.OnClickListener) getParentFragment();
            return (DialogInterface.OnClickListener) getActivity();
        } catch (ClassCastException e) {
            return null;
        }
    }

    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.firstButton -> {
                dismiss();
            }
            case R.id.secondButton -> {

                //Listener.onClick return RadioButton Id to parent, then do the action on it.
                DialogInterface.OnClickListener listener = getListener();
                // The listener is looked up before dismissing; the callback receives the checked
                // radio id as its which argument.
                dismiss();
                if (listener != null) {
                    listener.onClick(getDialog(), radioGroup.getCheckedRadioButtonId());
                }

                // Runs after the listener returns, so during the callback "verify_choice" still
                // holds the previous value; with no option checked, the key is removed.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.withStepChoice -> editor.putString("verify_choice", "step_choice");
                    case R.id.withPdfChoice -> editor.putString("verify_choice", "pdf_choice");
                    default -> editor.remove("verify_choice");
                }

                // apply writes asynchronously and reports no failure.
                editor.apply();
            }
        }
    }

    /**
     * Takes effect on the shown texts only if called before onResume.
     */
    public void setLanguage(Language.Languages languages) {
        isTH = languages == Language.Languages.TH;
    }

    public void setColorTheme(String color_theme) {
        this.color_theme = color_theme;
    }

    public static VerifyChoiceDialog newInstance() {
        return new VerifyChoiceDialog();
    }
}
