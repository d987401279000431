// Stand-in for android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.ActionSheet
// (ActionSheet for Android), which no registry serves here: an option list shown as an
// AlertDialog with a cancel button.
package android.actionsheet.demo.com.khoiron.actionsheetiosforandroid;

import android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.Interface.ActionSheetCallBack;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A titled list of options; create() shows it and reports the chosen option. */
public class ActionSheet {

    private final Context context;
    private final List<String> options;
    private String title = "";
    private String cancelTitle = "Cancel";
    private Integer colorTitle;
    private Integer colorCancel;
    private Integer colorData;

    public ActionSheet(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    public ActionSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheet setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
        return this;
    }

    /** Colour (not a resource id) of the title text. */
    public ActionSheet setColorTitle(int color) {
        colorTitle = color;
        return this;
    }

    /** Colour of the cancel button text. */
    public ActionSheet setColorTitleCancel(int color) {
        colorCancel = color;
        return this;
    }

    /** Colour of the option texts. */
    public ActionSheet setColorData(int color) {
        colorData = color;
        return this;
    }

    /** Shows the sheet; choosing an option dismisses it and calls back, cancelling does not call back. */
    public void create(ActionSheetCallBack callBack) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                if (colorData != null) {
                    v.setTextColor(colorData);
                }
                return v;
            }
        };
        SpannableString titleText = new SpannableString(title);
        if (colorTitle != null) {
            titleText.setSpan(new ForegroundColorSpan(colorTitle), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setAdapter(adapter, (d, which) -> callBack.data(options.get(which), which))
                .setNegativeButton(cancelTitle, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        if (colorCancel != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorCancel);
        }
    }
}
