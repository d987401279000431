/*
 * Describes one file for display and handling, built either from a Uri or from a Document record,
 * together with an action (Download, Delete or Disable), an enabled flag and optional server id,
 * URL and text timestamp. A Uri-built item gets its name from the content resolver's display name
 * or the Uri's last path segment, and reads its size through the Uri only when asked. A
 * Document-built item joins the document name and extension and keeps the URL and timestamp text.
 * getTimestamp prefers the text timestamp and falls back to the creation time formatted as
 * yyyy-MM-dd HH:mm:ss.
 */
package com.quaberen.agmegm.classes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileItem {
    private Context context;
    private Uri uri;
    private Action action;
    private String name;
    private float size;
    private String url;
    /**
     * Set to the construction time; getTimestamp formats it only when no text timestamp is
     * present.
     */
    private Date datetimeUpdate;
    private String timestamp;
    private String fileId;
    /**
     * Items start enabled until setEnable(false) is called.
     */
    private boolean enable = true;
    /**
     * SimpleDateFormat instances are not thread-safe; this one belongs to a single item.
     */
    private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SizeUnit unit;

    public enum Action {
        Download, Delete, Disable
    }

    public enum SizeUnit {
        B, KB, MB
    }

    public FileItem() {
        this.datetimeUpdate = Calendar.getInstance().getTime();
    }

    public FileItem(Context context, Uri uri, Action action) {
        this.uri = uri;
        this.datetimeUpdate = Calendar.getInstance().getTime();
        this.context = context;
        this.action = action;
        // Must run after uri and context are assigned, because getFilenameFromURI reads both.
        this.name = getFilenameFromURI();
    }

    public FileItem(Context context, Document item, Action action) {
        this.context = context;
        this.action = action;
        // Name is rebuilt as name plus extension, so doc_name report and doc_extension pdf give
        // report.pdf, which getFileExtension can split back.
        this.name = item.doc_name + "." + item.doc_extension;
        this.fileId = item.doc_id;
        this.timestamp = item.timestamp;
        this.url = item.doc_url;
        this.datetimeUpdate = Calendar.getInstance().getTime();
    }

    /**
     * Same as the Document constructor except that the URL comes from the caller instead of
     * item.doc_url.
     */
    public FileItem(Context context, Document item, String url, Action action) {
        this.context = context;
        this.action = action;
        this.name = item.doc_name + "." + item.doc_extension;
        this.fileId = item.doc_id;
        this.timestamp = item.timestamp;
        this.url = url;
        this.datetimeUpdate = Calendar.getInstance().getTime();
    }

    public String getUrl() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * For content Uris, queries the resolver and reads the DISPLAY_NAME column of the first row,
     * closing the cursor through try-with-resources; any other scheme, such as file, uses the last
     * path segment.
     */
    private String getFilenameFromURI() {
        String resultFilename = "";
        if (this.uri.getScheme().equals("content")) {
            try (Cursor cursor =
                         this.context.getContentResolver().query(this.uri, null, null, null, null, null)) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                resultFilename = cursor.getString(columnIndex);
            }
        } else {
            resultFilename = this.uri.getLastPathSegment();
        }
        return resultFilename;
    }

    /**
     * Requires a Uri-built item, since uri and context are both used. Opens the Uri read-only and
     * uses the descriptor's stat size; -1 means the size is unknown, so the SIZE column of a
     * resolver query is used instead. Returns null when the file cannot be opened or the
     * descriptor fails to close.
     */
    public String getSize(SizeUnit unit) {
        String result = null;
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            long statSize = pfd.getStatSize();
            if (statSize != -1) {
                result = formatSize(statSize, unit);
            } else {
                // size unknown from the descriptor, ask the content provider
                try (Cursor cursor =
                             context.getContentResolver().query(uri, null, null, null, null, null)) {
                    cursor.moveToFirst();
                    result = formatSize(cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)), unit);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Divides by 1024 for KB or 1048576 (1024 squared) for MB and prints one decimal: 1536 bytes
     * as KB gives 1.5 KB. Any other unit, null included, prints bytes, as in 1536.0 B.
     * String.format uses the default locale, so the decimal mark can be a comma.
     */
    private String formatSize(long statSize, SizeUnit unit) {
        String result = null;
        if (unit == SizeUnit.KB) {
            result = String.format("%.1f", (float) statSize / (float) 1024) + " KB";
        } else if (unit == SizeUnit.MB) {
            result = String.format("%.1f", (float) statSize / (float) 1048576) + " MB";
        } else {
            result = String.format("%.1f", (float) statSize) + " B";
        }
        return result;
    }

    public String getFilename() {
        return this.name;
    }

    /**
     * Returns the text after the last dot: report.v2.pdf splits into three parts and yields pdf. A
     * name with no dot returns the whole name.
     */
    public String getFileExtension() {
        int extensions = this.name.split("[.]").length;
        String regex = "[.]";
        String ext = this.name.split(regex)[extensions - 1];
        return ext;
    }

    /**
     * A non-empty text timestamp always wins over the stored Date.
     */
    public String getTimestamp() {
        if (this.timestamp == null || this.timestamp.equals(""))
            return this.df.format(datetimeUpdate);
        return this.timestamp;
    }

    public Uri getUri() {
        return this.uri;
    }

    /**
     * Only changes the Date fallback; while a text timestamp is set, getTimestamp keeps returning
     * that text.
     */
    public void setTimestamp(Date timestamp) {
        this.datetimeUpdate = timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return this.action;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return this.enable;
    }

    /**
     * Uses the Uri's path as a file system path; returns false when nothing exists there,
     * otherwise the result of File.delete.
     */
    public boolean delete() {
        File deleteFile = new File(this.uri.getPath());
        if (deleteFile.exists())
            return deleteFile.delete();
        return false;
    }
}
