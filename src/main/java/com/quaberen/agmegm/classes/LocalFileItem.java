/*
 * Wraps a file on the device, given as a File or a Uri, together with an action to apply to it.
 * Text content, size and name are read through Utility helpers from the Uri. action() acts only
 * for Delete: it removes the file and, when the folder holds an index_file.json array of file
 * names, also removes the name from that index. getName strips a .base64 or .base64.image suffix,
 * while getFileType reports the raw last extension.
 */
package com.quaberen.agmegm.classes;

import android.content.Context;
import android.net.Uri;

import com.google.common.io.Files;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalFileItem {
    private Context context;
    private Uri uri;
    private FileItem.Action action;

    public LocalFileItem(Context context, File file, FileItem.Action action) {
        // Uri.fromFile gives a file Uri, so uri.getPath in action() is the file system path.
        this(context, Uri.fromFile(file), action);
    }

    public LocalFileItem(Context context, Uri uri, FileItem.Action action) {
        this.uri = uri;
        this.action = action;
        this.context = context;
    }

    /**
     * Returns null when the read fails with an IOException.
     */
    public String getTextContent() {
        try {
            return Utility.readTextFromUri(this.context, this.uri);
        } catch (IOException e) {
            return null;
        }
    }

    public FileItem.Action getAction() {
        return this.action;
    }

    /**
     * Divides by 2^20 for MB and 2^10 for KB, so 3145728 bytes gives 3.0 MB. The B case prints
     * only the number, as in 512.0.
     */
    public String getSize(FileItem.SizeUnit unit) {
        float statSize = Utility.getSizeFromUri(this.context, this.uri);
        switch (unit) {
            case MB:
                return String.format("%.1f MB", ((double) statSize) / Math.pow(2, 20));
            case KB:
                return String.format("%.1f KB", ((double) statSize) / Math.pow(2, 10));
            default:
                return String.format("%.1f", (statSize));
        }
    }

    /**
     * With an index present, the file is deleted only when its name is listed; an unlisted file
     * stays in place and false is returned. The index is rewritten only after the file is deleted,
     * so a failed delete leaves the index unchanged. Without an index the file is simply deleted,
     * and any action other than Delete returns false.
     */
    public boolean action() {
        if (this.action == FileItem.Action.Delete) {
            File deleteFile = new File(this.uri.getPath());

            File indexFile = new File(deleteFile.getParent(), "index_file.json");
            if (indexFile.exists()) {

                String jsonIndexString = Utility.getStringFromFile(indexFile);
                try {
                    JSONArray jsonArray = new JSONArray(jsonIndexString);
                    boolean found = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String findFilename = jsonArray.optString(i);
                        if (deleteFile.getName().equals(findFilename)) {
                            jsonArray.remove(i);
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        if (!deleteFile.delete()) {
                            return false;
                        }
                        Utility.writeStringToFile(jsonArray.toString(), indexFile);
                        return true;
                    } else {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return deleteFile.delete();
            }
        }
        return false;
    }

    /**
     * The extension decides which suffix goes: photo.jpg.base64.image has extension image and
     * becomes photo.jpg, notes.txt.base64 becomes notes.txt, and a.base64.txt becomes a.txt.
     * replace removes every occurrence, not only the trailing one.
     */
    public String getName() {
        String name = Utility.getFileName(this.context, this.uri);
        String extension = Files.getFileExtension(name);
        if (name.contains(".base64")) {
            if (extension.equalsIgnoreCase("image")) {
                name = name.replace(".base64.image", "");
            } else {
                name = name.replace(".base64", "");
            }
        }
        return name;
    }

    /**
     * Takes the text after the last dot of the raw name, so photo.jpg.base64.image gives image; a
     * name without a dot is returned whole, because lastIndexOf gives -1.
     */
    public String getFileType() {
        String result = null;
        String path = Utility.getFileName(this.context, this.uri);

        result = path.substring(path.lastIndexOf('.') + 1);
        return result;
    }
}
