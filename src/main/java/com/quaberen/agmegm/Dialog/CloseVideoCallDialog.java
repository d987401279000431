/*
 * Shows a one-button warning that no agenda is open for video calling; MainDialog supplies the
 * layout, and the constructor uses its setters for the message, the button label and the icon.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;

public class CloseVideoCallDialog extends MainDialog {
    private final String messageTH = "ไม่มีวาระที่เปิดให้เข้าร่วมสนทนาผ่านวิดีโอคอล";
    private final String messageEN = "There is no open agenda for video calling";


    private final String btnConfirmTH = "ตกลง";
    private final String btnConfirmEN = "OK";

    public CloseVideoCallDialog(Context context) {
        super(context,false);

        setLanguage();
        setIconResource(R.drawable.ic_warning_register);

    }


    /**
     * Any language other than TH uses the English texts.
     */
    private void setLanguage() {
        if (Language.Languages.TH == Language.currentLanguage) {
            setMessage(messageTH);
            setButtonTitle(btnConfirmTH);
        }
        else {
            setMessage(messageEN);
            setButtonTitle(btnConfirmEN);
        }
    }
}
