// Stand-in for com.davidmiguel.numberkeyboard.NumberKeyboardListener (number-keyboard), which no
// registry serves here.
package com.davidmiguel.numberkeyboard;

/** Told of each key pressed on a NumberKeyboard. */
public interface NumberKeyboardListener {

    /** A digit key, 0 to 9. */
    void onNumberClicked(int number);

    /** The key left of 0. */
    void onLeftAuxButtonClicked();

    /** The key right of 0 (delete). */
    void onRightAuxButtonClicked();
}
