/*
 * Tracks edits to one text field and reports them to Firebase Crashlytics. record keeps the latest
 * change count and text and whether they came after a change. save sends them as custom keys plus
 * a recorded exception, then clears the count and text, so each recorded change is reported once
 * at most.
 */
package com.quaberen.agmegm.utility;

import android.util.Log;
import android.widget.EditText;

import com.google.firebase.crashlytics.CustomKeysAndValues;

public class StringCount {
    private String fieldName;
    private int changeCount;
    private String changedString;
    private boolean afterChange = false;
    public boolean isFill = false;
    private EditText field;

    public StringCount(String fieldName, EditText field){
        this.fieldName = fieldName;
        this.field = field;
    }

    /**
     * Overwrites earlier values, so only the last record before save is reported.
     */
    public void record(int changeCount, String changedString, boolean afterChnage){
        this.changeCount = changeCount;
        this.changedString = changedString;
        this.afterChange = afterChnage;

        Log.d("count", String.valueOf(changeCount));
        Log.d("str", changedString);
    }

    /**
     * Reports only if record was called since the last save. Keys carry a Before or After prefix
     * and the field name, so different fields do not overwrite each other's keys.
     */
    public void save(String finalString){
        if(changedString != null) {
            CustomKeysAndValues ex;

            if (afterChange) {

                ex = new CustomKeysAndValues.Builder()
                        .putInt("After - " + "Change count field " + fieldName, changeCount)
                        .putString("After - " + "String for field " + fieldName + " change", changedString)
                        .putString("After - " + "TextEdit String of field " + fieldName, finalString)
                        .build();
            } else {
                ex = new CustomKeysAndValues.Builder()
                        .putInt("Before - " + "Change count field " + fieldName, changeCount)
                        .putString("Before - " + "String for field " + fieldName + " change", changedString)
                        .putString("Before - " + "TextEdit String of field " + fieldName, finalString)
                        .build();
            }

            Crashlytics.setCustomKeys(ex);
            Crashlytics.recordException(ChangeStringException.initial(fieldName, finalString, changeCount));
        }
        changedString = null;
        changeCount = 0;
    }

    /**
     * Puts the field name, final text and count in its message, so the recorded exception shows
     * them.
     */
    private static class ChangeStringException extends Exception{

        private ChangeStringException(String short_message){
            super(short_message);
        }

        private ChangeStringException(){

        }

        public static ChangeStringException initial(String fieldName, String textField, int changeCount){
            return new ChangeStringException("Field name : " + fieldName + "\n, String of field : " + textField + "\n, Change Count : " + changeCount);
        }
    }
}
