/*
 * Compound view that shows a clickable image as a checkbox next to a text label, inflated from the
 * image_checkbox layout. The text, text size, font and the checked and unchecked drawables come
 * from XML attributes, which init reads once. Each click on the image toggles the state, swaps the
 * drawable and then calls the listener with the new state. On the MAIN position, the checked image
 * is replaced by a drawable named after the global theme colour when such a drawable exists.
 */
package com.quaberen.agmegm.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Utility;

public class ImageCheckBox extends LinearLayout {
    private ImageButton imgChecker;
    private boolean check = false;
    private String text;
    private float textSize;
    private TextView txt;
    private int checkDrawableId;
    private int unCheckDrawableId;
    private int fontFamilyId;
    private OnCheckedChangeListener checkChang;
    private boolean enabled = true;

    public interface OnCheckedChangeListener {
        void onCheckChange(ImageCheckBox view, boolean check);
    }

    /**
     * Only the XML constructor exists. Inflating must come before init, because init looks up
     * imgChecker and txt among the inflated children.
     */
    public ImageCheckBox(Context context, AttributeSet set) {
        super(context, set);
        inflate(context, R.layout.image_checkbox, this);
        init(set);
    }

    private void init(AttributeSet attr) {
        TypedArray att = getContext().getTheme().obtainStyledAttributes(attr, R.styleable.ImageCheckBox, 0, 0);

        // The text attribute must be present for toString.
        text = att.getText(R.styleable.ImageCheckBox_android_text).toString();
        // Pixel size, defaulting to 0 when absent, applied later with COMPLEX_UNIT_PX so it is not
        // scaled a second time.
        textSize = att.getDimensionPixelSize(R.styleable.ImageCheckBox_android_textSize, 0);
        fontFamilyId = att.getResourceId(R.styleable.ImageCheckBox_android_fontFamily, 0);
        checkDrawableId = att.getResourceId(R.styleable.ImageCheckBox_checkDrawable, 0);
        unCheckDrawableId = att.getResourceId(R.styleable.ImageCheckBox_uncheckDrawable, 0);
        // All attribute reads must happen before recycle, because the TypedArray may not be used
        // afterwards.
        att.recycle();

        imgChecker =  findViewById(R.id.imgChecker);
        // enabled is still its initial true here, because field initializers run before the rest
        // of the constructor body.
        imgChecker.setEnabled(enabled);
        check = false;

        imgChecker.setImageResource(unCheckDrawableId);
        setupListener();
        txt = findViewById(R.id.txt);
        txt.setText(text);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // An id of 0 means no font attribute was given, so the label keeps its default typeface.
        if (fontFamilyId > 0)
            txt.setTypeface(ResourcesCompat.getFont(getContext(), fontFamilyId));
    }

    /**
     * Only the image button is enabled or disabled, so clicks on it stop; the label's own state is
     * not changed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        imgChecker.setEnabled(enabled);
    }

    public boolean getEnabled() {
        return enabled;
    }

    private void setupListener() {
        // Toggles first and notifies afterwards, so the listener receives the state that is now
        // shown.
        imgChecker.setOnClickListener(view -> {
            setCheckChang();

            if (checkChang != null)
                checkChang.onCheckChange(this, check);
        });
    }

    private void setCheckChang() {
        if (!check) {
            imgChecker.setImageResource(checkDrawableId);

            // The theme drawable is used only on the MAIN position; elsewhere the checkDrawable
            // attribute set above stays.
            if (GlobalData.currentPosition == GlobalData.Position.MAIN) {
                // themed checkbox drawable, falling back to the default one
                int resId = Utility.getResId("ic_" + GlobalData.color_theme.replace("#", "").toLowerCase() + "_checkbox", R.drawable.class);
                if (resId != -1)
                    imgChecker.setImageResource(resId);
                else
                    imgChecker.setImageResource(R.drawable.ic_checked_color);
            }

            check = true;
        } else {
            imgChecker.setImageResource(unCheckDrawableId);
            // Clears any colour filter along with the switch back to the unchecked drawable.
            imgChecker.setColorFilter(null);
            imgChecker.clearColorFilter();
            check = false;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Keeps the stored text and the shown label in step; getText returns the stored copy.
     */
    public void setText(String text) {
        this.text = text;
        this.txt.setText(text);
    }

    public boolean getCheck() {
        return check;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkChang = listener;
    }
}
