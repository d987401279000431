/*
 * Shows a non-cancelable message that points the user to an update link. The constructor inflates
 * the shared dialog layout, strips the parts this message does not use and then sets it as
 * content. Pressing OK opens urlUpdate with an ACTION_VIEW intent and does not dismiss the dialog.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;

import java.util.Objects;

public class AppVersionDialog extends Dialog {

    private View dialogView ;
    private String msg = "" ;
    private String urlUpdate = "" ;
    private Button btnOK ;
    private TextView txtTitle ;
    public AppVersionDialog(Context context , String msg ,  String urlUpdate) {
        super(context);
        super.setCancelable(false);
        this.msg = msg ;
        this.urlUpdate = urlUpdate;
        // Inflated before initial() because initial() looks up its views in dialogView.
        dialogView = getLayoutInflater().inflate(R.layout.dialog, null, false);
        initial();
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initial(){
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(msg);
        txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        // The icon, input field, remark and close button are removed from their parents, while the
        // subject is only hidden. That leaves the message and a single OK button.
        ImageView img = dialogView.findViewById(R.id.imgIcon);
        ViewGroup parent = (ViewGroup) img.getParent();
        parent.removeView(img);

        TextView txtSubject = dialogView.findViewById(R.id.txtSubject);
        txtSubject.setVisibility(View.GONE);

        EditText editText = dialogView.findViewById(R.id.edtQuest);
        parent = (ViewGroup) editText.getParent();
        parent.removeView(editText);

        TextView txtReMark = dialogView.findViewById(R.id.txtRemark);
        parent = (ViewGroup) txtReMark.getParent();
        parent.removeView(txtReMark);

        setupButton();
    }

    private static final String btnOKTH = "ตกลง";
    private static final String btnOKEN = "OK";

    private void setupButton(){

        Button btnClose = dialogView.findViewById(R.id.firstButton);
        ViewGroup parent = (ViewGroup) btnClose.getParent();
        parent.removeView(btnClose);

        btnOK = dialogView.findViewById(R.id.secondButton);
        // Any language other than TH shows "OK".
        if (Language.currentLanguage == Language.Languages.TH) {
            btnOK.setText(btnOKTH);
        } else {
            btnOK.setText(btnOKEN);
        }

        btnOK.setOnClickListener(v -> {
            // The dialog stays open after the intent starts, so it is still shown when the user
            // returns.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(urlUpdate)));
        });
    }

}
