/*
 * Holds an image kept as base64 text, with its file name, an action and, optionally, the folder it
 * is stored in. The bitmap is decoded once in the constructor and then serves both display and the
 * size calculation. delete removes the file from that folder and then drops its name from the
 * folder's index_file.json, a JSON array of file names, and rewrites the index.
 */
package com.quaberen.agmegm.classes;

import android.graphics.Bitmap;

import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageItem {
    private final String filename;
    private final String base64Content;
    private final FileItem.Action action;
    private final Bitmap bitmap;
    /**
     * Set only by the four-argument constructor; delete resolves filename against it.
     */
    private String parentPath;

    public ImageItem(String filename, String base64Content, FileItem.Action action) {
        this.filename = filename;
        this.base64Content = base64Content;
        this.action = action;
        this.bitmap = Convert.base64ToBitmap(base64Content);
    }

    public ImageItem(String filename, String path, String base64Content, FileItem.Action action) {
        this.filename = filename;
        this.base64Content = base64Content;
        this.action = action;
        this.bitmap = Convert.base64ToBitmap(base64Content);
        this.parentPath = path;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getFilename() {
        return this.filename;
    }

    public FileItem.Action getAction() {
        return this.action;
    }

    /**
     * The size comes from Utility.getSizeFromBitmap for the decoded bitmap, not from the stored
     * base64 file.
     */
    public String getSize(FileItem.SizeUnit unit) {
        return formatSize(Utility.getSizeFromBitmap(this.bitmap), unit);
    }

    /**
     * Returns false when the file is missing, cannot be deleted, or the index is not a valid JSON
     * array; in that last case the image file has already been removed. Only the first matching
     * index entry is dropped, and the index is rewritten even when no entry matched.
     */
    public boolean delete() {
        File deleteFile = new File(this.parentPath, this.filename);
        if (!deleteFile.exists()) {
            return false;
        }

        if (deleteFile.delete()) {
            File indexFile = new File(this.parentPath, "index_file.json");
            String jsonIndexString = Utility.getStringFromFile(indexFile);
            try {
                JSONArray jsonArray = new JSONArray(jsonIndexString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    String findFilename = jsonArray.optString(i);
                    if (this.filename.equals(findFilename)) {
                        // Breaking right after the removal means the element that shifts into
                        // position i is never looked at.
                        jsonArray.remove(i);
                        break;
                    }
                }
                Utility.writeStringToFile(jsonArray.toString(), indexFile);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Same rule as FileItem's formatSize: 2048 bytes as KB gives 2.0 KB, and any other unit prints
     * bytes with one decimal.
     */
    private String formatSize(long statSize, FileItem.SizeUnit unit) {
        String result = null;
        if (unit == FileItem.SizeUnit.KB) {
            result = String.format("%.1f", (float) statSize / (float) 1024) + " KB";
        } else if (unit == FileItem.SizeUnit.MB) {
            result = String.format("%.1f", (float) statSize / (float) 1048576) + " MB";
        } else {
            result = String.format("%.1f", (float) statSize) + " B";
        }
        return result;
    }

    /**
     * getSize takes FileItem.SizeUnit, not this enum.
     */
    public enum SizeUnit {
        B, KB, MB
    }
}
