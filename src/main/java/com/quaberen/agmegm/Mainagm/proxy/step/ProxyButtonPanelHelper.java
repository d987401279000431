/*
 * Fills a host container with the shared bottom button panel layout and styles it for a step of
 * the proxy flow. setMainButton replaces whatever the container held with a fresh copy of the
 * layout, and the view given to the constructor must be a ViewGroup or the casts throw.
 */
package com.quaberen.agmegm.Mainagm.proxy.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quaberen.agmegm.R;

public class ProxyButtonPanelHelper {

    private final Context context;
    private final View buttonPanel;

    private Button firstButton;

    private Button secondButton;

    public enum Step {
        INFO, COPY, PROXY_DOCUMENT, VOTE_DOCUMENT
    }

    public Step step;

    public ProxyButtonPanelHelper(Context context, View buttonPanel) {
        this.context = context;
        this.buttonPanel = buttonPanel;
    }

    public View getButtonPanel() {
        return buttonPanel;
    }

    /**
     * The buttons are looked up in the newly inflated layout, not taken from the parameters. INFO
     * removes the first button so only the primary-styled second button with its Thai label
     * remains; COPY keeps both and styles the second the same way; other steps leave the layout as
     * inflated.
     */
    public void setMainButton(Step step, Button firstButton, Button secondButton) {
        View bottomButtonPanel = LayoutInflater.from(context).inflate(R.layout.bottom_button_panel, (ViewGroup) buttonPanel, false);
        ((ViewGroup) buttonPanel).removeAllViews();
        ((ViewGroup) buttonPanel).addView(bottomButtonPanel);

        Button first = buttonPanel.findViewById(R.id.firstButton);
        Button second = buttonPanel.findViewById(R.id.secondButton);

        if (step == Step.INFO) {
            ((ViewGroup) bottomButtonPanel).removeView(first);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) second.getLayoutParams();
            second.setBackgroundResource(R.drawable.bg_agenda_primary);
            second.setLayoutParams(layoutParams);
            second.setText("ถัดไป");
            second.setTextColor(context.getColor(R.color.white));
        } else if (step == Step.COPY) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) second.getLayoutParams();
            second.setBackgroundResource(R.drawable.bg_agenda_primary);
            second.setLayoutParams(layoutParams);
            second.setText("ถัดไป");
            second.setTextColor(context.getColor(R.color.white));
        }
    }
}
