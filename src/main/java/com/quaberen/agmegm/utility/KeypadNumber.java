/*
 * Wraps a NumberKeyboard in a layout and turns its key presses into digit text, optionally
 * mirrored across an ordered list of TextViews used as one-digit display slots. Key styling comes
 * from the KeypadNumber XML attributes, which init reads once after the layout is inflated. A
 * digit press fills the first blank slot, and the right auxiliary key clears the last filled slot.
 * Each press is reported to the registered KeyPressListener together with the slot it touched.
 * numberText holds the entered digits and is shared by both key handlers and resetNumber.
 */
package com.quaberen.agmegm.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.davidmiguel.numberkeyboard.NumberKeyboard;
import com.davidmiguel.numberkeyboard.NumberKeyboardListener;
import com.google.android.gms.common.util.Strings;
import com.quaberen.agmegm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeypadNumber extends ConstraintLayout
{
    /**
     * Slot touched by the latest number or remove press; each handler sets it to null first and
     * then passes it to the listener.
     */
    private TextView txtAddNumber, txtRemoveNumber;
    private KeyPressListener keyPressListener;
    /**
     * Display slots in entry order; null until addTextViewDisplayNumber is first called, and
     * without slots the digits are kept only in numberText.
     */
    private List<TextView> txtNumbers;
    private NumberKeyboard numberKeyboard;
    private Runnable resetNumberMethod;
    private int keyHeight = 0, keyBackground = 0, keyTextColor = 0;
    private String numberText = "";

    public KeypadNumber(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.keypad_number, this);
        init(attrs);
    }

    public KeypadNumber(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        inflate(context, R.layout.keypad_number, this);
        init(attrs);
    }

    /**
     * Appends after any existing slots, so call order decides which slot a digit fills first;
     * adding the same view twice puts it in the list twice.
     */
    public void addTextViewDisplayNumber(TextView... textViews)
    {
        if(this.txtNumbers == null) {
            this.txtNumbers = new ArrayList<>();
        }
        this.txtNumbers.addAll(Arrays.asList(textViews));
    }

    /**
     * Returns the view itself when it was in the slot list and got removed, else null, so callers
     * get back the same type they passed.
     */
    public <T> T removeDisplayView(T view)
    {
        boolean remove = this.txtNumbers != null && this.txtNumbers.remove(view);
        return remove ? view : null;
    }

    public String getNumberText() {
        return numberText;
    }

    /**
     * Must run after inflate, since findViewById looks up the keyboard inside the inflated layout.
     */
    private void init(AttributeSet attrs)
    {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.KeypadNumber, 0, 0);
        keyHeight = a.getDimensionPixelSize(R.styleable.KeypadNumber_keyHeight, 0);
        keyBackground = a.getResourceId(R.styleable.KeypadNumber_keyBackground, 0);
        keyTextColor = a.getResourceId(R.styleable.KeypadNumber_keyTextColor, 0);
        a.recycle();

        // Key width is a third of the screen width after 100 px of spacing
        Configuration configuration = getResources().getConfiguration();
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives (1080 - 100) / 3 = 326 px per key.
        int keyWidth = (displayMetrics.widthPixels - 100) / 3;

        int totalHeight = displayMetrics.heightPixels;

        numberKeyboard = findViewById(R.id.keypad_number);
        numberKeyboard.setKeyHeight(keyHeight);
        numberKeyboard.setKeyWidth(keyWidth);
        numberKeyboard.setNumberKeyBackground(keyBackground);
        numberKeyboard.setNumberKeyTextColor(keyTextColor);

        numberKeyboard.setListener(new NumberKeyboardListener() {
            @Override
            public void onNumberClicked(int i) {
                String ss;
                txtAddNumber = null;

                // With slots, numberText is rebuilt from slot contents up to and including the
                // first blank slot, and then the digit is appended. Example: slots "1","2","",""
                // and key 5 give "125", and the third slot shows 5. If every slot is filled, no
                // blank is found, numberText becomes all slots joined, the digit is dropped and
                // the listener gets a null view.
                if(txtNumbers != null && !txtNumbers.isEmpty())
                {
                    numberText = "";
                    for(TextView txtNumber : txtNumbers)
                    {
                        ss = txtNumber.getText().toString();
                        numberText += ss;

                        if (Strings.isEmptyOrWhitespace(ss))  // string not set yet
                        {
                            txtNumber.setText(String.valueOf(i));
                            txtAddNumber = txtNumber;
                            numberText += String.valueOf(i);
                            break;
                        }
                    }
                }
                else
                {
                    // Without slots the digit is simply appended to what was typed before.
                    numberText += String.valueOf(i);
                }
                if(keyPressListener != null)
                {
                    // Called for every digit press, even when no slot was filled.
                    keyPressListener.onKeyPress(Key.Number, i, txtAddNumber);
                }
            }

            @Override
            public void onLeftAuxButtonClicked() {
            }

            @Override
            public void onRightAuxButtonClicked() {
                // Remove the last entered digit
                if(numberText.length() > 0)
                {
                    numberText = numberText.substring(0, numberText.length() - 1);
                }

                txtRemoveNumber = null;
                if(txtNumbers != null)
                {
                    // Scans from the last view back and clears only the last non-blank one. If all
                    // are blank, txtRemoveNumber stays null.
                    for(int i = txtNumbers.size() - 1; i >= 0; i--)
                    {
                        TextView txtNumber = txtNumbers.get(i);
                        if(!Strings.isEmptyOrWhitespace(txtNumber.getText().toString()))
                        {
                            txtNumber.setText("");
                            txtRemoveNumber = txtNumber;
                            break;
                        }
                    }
                }
                if(keyPressListener != null)
                {
                    // Passes -1 as the number because a removal carries no digit.
                    keyPressListener.onKeyPress(Key.Remove, -1, txtRemoveNumber);
                }
            }
        });
    }

    public void setOnKeyPressListener(KeyPressListener listener)
    {
        this.keyPressListener = listener;
    }

    public void setResetNumber(Runnable resetNumberMethod)
    {
        this.resetNumberMethod = resetNumberMethod;
    }

    /**
     * Clears numberText and every non-blank slot, then runs the optional callback set by
     * setResetNumber; no listener event is sent.
     */
    public void resetNumber()
    {
        this.numberText = "";
        if(this.txtNumbers != null)
        {
            for(int i = txtNumbers.size() - 1; i >= 0; i--)
            {
                txtRemoveNumber = txtNumbers.get(i);
                if(!Strings.isEmptyOrWhitespace(txtRemoveNumber.getText().toString()))
                {
                    txtRemoveNumber.setText("");
                }
            }
        }
        if(resetNumberMethod != null)
        {
            resetNumberMethod.run();
        }
    }

    public enum Key
    {
        Remove,
        Number
    }

    public interface KeyPressListener
    {
        void onKeyPress(Key key, int number, TextView textView);
    }
}
