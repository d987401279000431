/*
 * Describes a document either by a content Uri or by a stored filename and update time. The
 * Context-taking getters query the ContentResolver on each call and read the first row's
 * DISPLAY_NAME or SIZE column. The plain getters return fields filled by the setters.
 */
package com.quaberen.agmegm.Mainagm.document;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class DocumentItem {

    public enum SizeUnit {
        B,
        KB,
        MB
    }

    /**
     * Pattern used by getDatetimeUpdate to format the stored date.
     */
    private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Uri uri;
    private String filename;
    private int size;
    private Date datetimeUpdate;

    public DocumentItem() {
    }

    public DocumentItem(Uri uri) {
        this.uri = uri;
    }

    public String getFilename(Context context) {
        try (Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            Objects.requireNonNull(returnCursor).moveToFirst();
            return returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }

    /**
     * The size column is divided by 1024 for KB and 1024*1024 for MB; for example 2,621,440 bytes
     * gives 2560 KB or 2.5 MB, and B returns the raw value.
     */
    public float getSize(Context context, SizeUnit unit) {
        try (Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            Objects.requireNonNull(returnCursor).moveToFirst();

            if (unit == SizeUnit.KB) {
                return returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE)) / 1024;
            } else if (unit == SizeUnit.MB) {
                return returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE)) / (1024 * 1024);
            } else {
                return returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE));
            }
        }
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * The extension is the last dot-separated segment: "report.v2.pdf" gives "pdf", while a name
     * with no dot, such as "report", returns the whole name.
     */
    public String getFileExtension(Context context) {
        String filename = getFilename(context);
        int splitSize = filename.split("[.]").length;
        return filename.split("[.]")[splitSize - 1];
    }

    /**
     * Same split on the stored filename, so setFilename must have been called first.
     */
    public String getFileExtension() {
        int splitSize = filename.split("[.]").length;
        return filename.split("[.]")[splitSize - 1];
    }

    /**
     * setDatetimeUpdate must have been called first, since the stored date is formatted directly.
     */
    public String getDatetimeUpdate() {
        return df.format(datetimeUpdate);
    }

    public void setDatetimeUpdate(Date datetimeUpdate) {
        this.datetimeUpdate = datetimeUpdate;
    }
}
