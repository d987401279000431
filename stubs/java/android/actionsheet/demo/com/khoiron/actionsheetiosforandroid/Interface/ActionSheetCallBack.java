// Stand-in for android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.Interface
// .ActionSheetCallBack (ActionSheet for Android), which no registry serves here.
package android.actionsheet.demo.com.khoiron.actionsheetiosforandroid.Interface;

/** Told which option of an ActionSheet was chosen. */
public interface ActionSheetCallBack {

    /** data is the option's text, position its index in the list given to the sheet. */
    void data(String data, int position);
}
