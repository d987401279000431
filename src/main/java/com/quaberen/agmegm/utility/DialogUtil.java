/*
 * Shows the app's shared dialogs: a non-cancelable loading spinner kept in a static field, a
 * language picker, and an image-source list. showLoading and closeLoading work as a pair on that
 * one field, so only one loading dialog is tracked at a time and it must be closed through
 * closeLoading.
 */
package com.quaberen.agmegm.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quaberen.agmegm.Dialog.LanguageDialog;
import com.quaberen.agmegm.R;

import java.util.Objects;

public class DialogUtil {
    private static AlertDialog alertDialog;
    private static LanguageDialog languageDialog;

    public static void showLoading(Context context) {
        if (context == null) {
            Log.e("showLoading", "Context is null. Cannot show loading dialog.");
            return;
        }

        // Builds a new dialog only when none is showing, so repeated calls do not stack spinners.
        // The try catches failures such as showing on a finished activity and only prints them.
        if (alertDialog == null || !alertDialog.isShowing()) {
            try{

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(R.layout.loading);
                builder.setCancelable(false);
                alertDialog = builder.create();
                // The transparent window background leaves only the loading layout visible.
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }catch (Exception e){
                e.printStackTrace();}
        }
    }
    public static void closeLoading() {
        if (alertDialog != null) {
            try {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if dismiss threw, so the next showLoading builds a fresh dialog with
            // its own context.
            alertDialog = null; // Reset the reference at the end
        }
    }
    public static void showLanguageDialog(Context context, View view, LanguageDialog.OnSelectListener onSelectListener)
    {
        // Each call replaces the stored LanguageDialog with a new one.
        languageDialog = new LanguageDialog(context, view);
        languageDialog.setOnSelectListener(onSelectListener);
        languageDialog.show();
    }

    public static void showImageSource(Context context){
        String[] items = null;
        AlertDialog.Builder builder;
        String title = null;
        final String[] itemsEN = {"Take Photo", "Choose from Gallery", "Cancel"};
        final String[] itemsTH = {"ถ่ายรูป", "แกลเลอรี่", "ยกเลิก"};

        builder = new AlertDialog.Builder(context);
        // The title and item labels follow Language.currentLanguage, Thai or English.
        if (Language.currentLanguage == Language.Languages.TH) {
            title = "เลือกเอกสาร";
            items = itemsTH;
        } else if (Language.currentLanguage == Language.Languages.EN) {
            title = "Choose your document picture";
            items = itemsEN;
        }

        builder.setTitle(title);
        builder.setItems(items, (dialogInterface, i) -> {
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
