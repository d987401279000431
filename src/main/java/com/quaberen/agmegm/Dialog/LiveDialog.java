/*
 * Shows a two-button dialog in which each button dismisses the dialog and then forwards the click
 * to the listener set for that button. Both listeners must be set before a click.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.quaberen.agmegm.R;

import java.util.Objects;

public class LiveDialog extends Dialog {
    /**
     * Field initializers run after the superclass constructor, so getContext is available here;
     * the button fields below rely on this field being declared first.
     */
    private final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.live_dialog, null, false);
    private View.OnClickListener onLiveTHClick, onLiveENClick;
    private final Button btnLiveTH = dialogView.findViewById(R.id.btnLiveTH),
                         btnLiveEN = dialogView.findViewById(R.id.btnLiveEN);

    public LiveDialog(Context context){
        super(context, true,null);
        // Dismisses before calling back, so the dialog is already closing even if the handler
        // opens another screen.
        btnLiveTH.setOnClickListener(view -> {
            dismiss();
            this.onLiveTHClick.onClick(view);
        });
        btnLiveEN.setOnClickListener(view -> {
            dismiss();
            this.onLiveENClick.onClick(view);
        });
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public void setOnLiveTHClickListen(View.OnClickListener onClickListener){
        this.onLiveTHClick = onClickListener;
    }
    public void setOnLiveENClickListen(View.OnClickListener onClickListener){
        this.onLiveENClick = onClickListener;
    }
}
