/*
 * Wraps an AlertDialog.Builder that collects a message, optional title, listeners and buttons, and
 * creates the dialog only when show is called. Settings therefore take effect only if made before
 * show; getDialog returns null until then and again after dismiss, and dismiss needs a preceding
 * show.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public class GeneralDialog {

    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private Context context;
    private String message;

    private GeneralDialog(Context context, @StringRes int message) {
        this.context = context;
        this.message = context.getString(message);
        createBuilder();
    }

    public GeneralDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        createBuilder();
    }

    public GeneralDialog(Context context, String message, @Nullable String title) {
        this.context = context;
        this.message = message;
        createBuilder();
        builder.setTitle(title);
    }

    private void createBuilder() {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The back key can cancel the dialog, which then runs the listener set through
        // setOnCancelable.
        builder.setCancelable(true);
    }

    public void setOnCancelable(DialogInterface.OnCancelListener onCancelable) {
        builder.setOnCancelListener(onCancelable);
    }

    public void setOnDismiss(DialogInterface.OnDismissListener onDismiss) {
        builder.setOnDismissListener(onDismiss);
    }

    private void build() {
        alertDialog = builder.create();
    }

    public void setPositiveButton(@StringRes int title, DialogInterface.OnClickListener onGranted) {
        builder.setPositiveButton(title, onGranted);
    }

    public void setNegativeButton(@StringRes int title, DialogInterface.OnClickListener onReject) {
        builder.setNegativeButton(title, onReject);
    }

    public AlertDialog getDialog() {
        return alertDialog;
    }

    /**
     * Each call creates a fresh dialog from the builder, so settings changed between calls apply
     * to the next show.
     */
    public void show() {
        build();
        alertDialog.show();
    }

    /**
     * Clears the reference, so getDialog returns null until the next show.
     */
    public void dismiss() {
        alertDialog.dismiss();
        alertDialog = null;
    }
}
