/*
 * Shows a dialog with two buttons that switch the app-wide language between Thai and English. A
 * click sets Language.currentLanguage, saves it through Language.setLanguageSetupFile, updates the
 * optional flag button, relabels the dialog, calls the select listener, records "TH" or "EN" in
 * GlobalData.Lang and dismisses. setCurrentLanguage draws every label in the current language and
 * marks the active button with a check icon. The listener must be set before either button is
 * clicked.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;

import java.util.Objects;

public class LanguageDialog extends Dialog {

    private TextView txtHead;
    private final String txtHeadTH = "เลือกภาษา", txtHeadEN = "Select language";
    private Button btnTH, btnEN;
    /**
     * Each button's label follows the UI language: the Thai button reads "Thai" while English is
     * active.
     */
    private final String btnTHLanguageTH = "ภาษาไทย", btnTHLanguageEN = "Thai";
    private final String btnENLanguageTH = "ภาษาอังกฤษ", btnENLanguageEN = "English";
    private ImageButton btnLanguage;

    public interface OnSelectListener{
        public void onSelect(View view, Language.Languages currentLang);
    }
    private OnSelectListener onSelectListener;
    public LanguageDialog(Context context) {
        super(context, false,null);
        initial();
    }
    /**
     * The view must be an ImageButton or the cast throws; its image then tracks the chosen
     * language.
     */
    public LanguageDialog(Context context, View btnLanguage){
        super(context, false,null);
        this.btnLanguage = (ImageButton) btnLanguage;
        initial();
    }
    private void initial(){
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.language_dialog, null , false);
        txtHead = dialog.findViewById(R.id.txtHead);
        btnTH = dialog.findViewById(R.id.btnTHLanguage);
        // The language is set and saved before setCurrentLanguage, so the labels and the listener
        // both see the new value.
        btnTH.setOnClickListener(view -> {
            Language.currentLanguage = Language.Languages.TH;
            Language.setLanguageSetupFile(getContext());
            if(btnLanguage != null) btnLanguage.setImageResource(R.drawable.ic_th_language);
            setCurrentLanguage();
            onSelectListener.onSelect(view,Language.currentLanguage);
            GlobalData.Lang = "TH";
            dismiss();
        });
        btnEN = dialog.findViewById(R.id.btnENLanguage);
        btnEN.setOnClickListener(view -> {
            Language.currentLanguage = Language.Languages.EN;
            Language.setLanguageSetupFile(getContext());
            if(btnLanguage != null) btnLanguage.setImageResource(R.drawable.ic_en_language);
            setCurrentLanguage();
            onSelectListener.onSelect(view,Language.currentLanguage);
            GlobalData.Lang = "EN";
            dismiss();
        });
        // Renders the labels once before the layout is attached, so the dialog opens already
        // showing the current language.
        setCurrentLanguage();
        setContentView(dialog);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * For EN, the header reads "Select language", the English button reads "English" with the
     * check on its right, and the Thai button reads "Thai" with its right icon cleared. The left
     * drawable [0] is kept in every case. If the language is neither EN nor TH, the layout's own
     * text stays.
     */
    private void setCurrentLanguage(){
        if(Language.currentLanguage == Language.Languages.EN){
            txtHead.setText(txtHeadEN);
            Drawable leftDrawable = btnEN.getCompoundDrawables()[0];
            Drawable rightDrawable  = getContext().getDrawable(R.drawable.ic_select_language);
            btnEN.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,rightDrawable,null);
            btnEN.setText(btnENLanguageEN);
            leftDrawable = btnTH.getCompoundDrawables()[0];
            btnTH.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);
            btnTH.setText(btnTHLanguageEN);
        }else if(Language.currentLanguage == Language.Languages.TH){
            txtHead.setText(txtHeadTH);
            Drawable leftDrawable = btnTH.getCompoundDrawables()[0];
            Drawable rightDrawable  = getContext().getDrawable(R.drawable.ic_select_language);
            btnTH.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,rightDrawable,null);
            btnTH.setText(btnTHLanguageTH);
            leftDrawable = btnEN.getCompoundDrawables()[0];
            btnEN.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);
            btnEN.setText(btnENLanguageTH);
        }
    }
    public void setOnSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }
}
