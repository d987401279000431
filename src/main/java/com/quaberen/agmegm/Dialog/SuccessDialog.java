/*
 * Shows a non-cancelable message with a title and a subject, hiding either line when its text is
 * empty. All setup happens in the constructor, and the language hook does nothing.
 */
package com.quaberen.agmegm.Dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

import java.util.Objects;

public class SuccessDialog extends Dialog implements SetupLanguage {
    private TextView txtTitle, txtSubject;
    private String title, subject;
    private View dialog;
    private Activity activity;

    /**
     * title and subject must be non-null, because initial calls equals on both. An empty string
     * hides the matching line.
     */
    public SuccessDialog(Activity activity, String title, String subject) {
        super(activity);
        super.setCancelable(false);
        this.activity = activity;
        this.title = title;
        this.subject = subject;
        initial();
    }

    private void initial() {
        dialog = getLayoutInflater().inflate(R.layout.dialog_success, null, false);
        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        // GONE takes the view out of the layout entirely. For example, a title of "" leaves only
        // the subject showing, with no blank gap.
        txtTitle.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);

        txtSubject = dialog.findViewById(R.id.txtSubject);
        txtSubject.setText(subject);
        txtSubject.setVisibility(subject.equals("") ? View.GONE : View.VISIBLE);

        setContentView(dialog);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only defers to the base show, adding no state changes.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setLanguage(Language.Languages language) {

    }
}
