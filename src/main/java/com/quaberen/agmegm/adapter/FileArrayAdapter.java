/*
 * Feeds a list view of file rows from one of two sources fixed at construction: a caller-supplied
 * FileItem list for URL_FILE, or, for LOCAL_FILE, a list of LocalFileItem built by reading the
 * index_file.json in a directory. getCount, getItem and getView each branch on the source, so the
 * count, the item and the row all come from the same list. Local rows show a delete button that
 * reports to the image action listener. URL rows show an action button that reports to the file
 * action listener, and report row taps to the item click listener. For local sources,
 * refreshAdapter re-reads the directory index after files change.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.io.Files;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.FileItem;
import com.quaberen.agmegm.classes.LocalFileItem;
import com.quaberen.agmegm.utility.Convert;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FileArrayAdapter extends BaseAdapter {
    public enum MetaData { DateTime, Size }
    /**
     * Selects which list backs the adapter and which row builder getView uses.
     */
    public enum  Source { LOCAL_FILE, URL_FILE }

    private final Context context;
    private List<FileItem> files;
    private final MetaData metaDataDisplay;
    private String parentPath;
    /**
     * Action handed to each LocalFileItem when the directory is read; getView also overwrites it
     * with the action of the row it draws.
     */
    private FileItem.Action action;
    private final Source source;
    private ArrayList<LocalFileItem> localFileItems;
    private OnFileItemClickListener listener;
    private OnFileActionClickListener onFileActionClickListener;
    private OnFileActionClickListener onImageActionListener;

    /**
     * Wraps an existing FileItem list; parentPath and localFileItems stay unset, so only the
     * URL_FILE branches have a list to read.
     */
    public FileArrayAdapter(Context context, java.util.List<FileItem> files, Source source, MetaData metaDataDisplay){
        this.context = context;
        this.files = files;
        this.metaDataDisplay = metaDataDisplay;
        this.source = source;
    }

    public FileArrayAdapter(Context context, String parentPath, Source source, MetaData metaDataDisplay) {
        this.context = context;
        this.source = source;
        // action is set before refreshAdapter because refreshItemFromDir passes it into every
        // LocalFileItem it creates, so local items start with Delete.
        action = FileItem.Action.Delete;
        this.parentPath = parentPath;
        refreshAdapter();
        this.metaDataDisplay = metaDataDisplay;
    }

    /**
     * Rebuilds the local list from parentPath; for URL_FILE it does nothing, since that list
     * belongs to the caller.
     */
    public void refreshAdapter() {
        if ( source == Source.LOCAL_FILE ) {
            refreshItemFromDir(parentPath);
        }
    }

    /**
     * Reads index_file.json in the directory as a JSON array of file names and makes one
     * LocalFileItem per name, in array order. With no index file the list is left empty; a parse
     * error is printed and keeps whatever entries were added before it. Example: ["a.pdf",
     * "index_file.json", "b.image"] yields items for a.pdf and b.image.
     */
    private void refreshItemFromDir(String parentPath) {
        File file = new File(parentPath);

        // The same list object is reused across refreshes, so existing references to it see the
        // new contents.
        if ( this.localFileItems == null ){
            this.localFileItems = new ArrayList<>();
        }else{
            this.localFileItems.clear();
        }

        File indexFile = new File(file, "index_file.json");
        if ( !indexFile.exists()) return;

        // Read index_file.json
        String indexFileContent = Utility.getStringFromFile(indexFile);

        try {
            JSONArray indexFileJSON = new JSONArray(indexFileContent);

            for (int i = 0; i < indexFileJSON.length(); i++) {
                String filename = indexFileJSON.getString(i);

                // Skip index_file.json
                if ( indexFile.getName().equals(filename)) continue;

                if ( Files.getFileExtension(filename).equalsIgnoreCase("image") ){

                    LocalFileItem localFileItem = new LocalFileItem(this.context, new File(file, filename), action);

                    this.localFileItems.add(localFileItem);
                }else{
                    LocalFileItem localFileItem = new LocalFileItem(this.context, new File(file, filename), action);
                    this.localFileItems.add(localFileItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteImageBase64(String filename) {
        File file = new File(this.parentPath, filename);
        file.delete();
    }

    @Override
    public int getCount() {
        if ( Source.URL_FILE == source ){
            return files.size();
        }else{
            return localFileItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if ( source == Source.URL_FILE ){
            return files.get(position);
        }else{
            return localFileItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ( source == Source.LOCAL_FILE ){
            return getLocalFileItem(position, convertView, parent);
        }else{
            return getFileURL(position, convertView, parent);
        }

    }

    /**
     * Fills a row for a local file with its name, its size in KB as metadata, an icon and a delete
     * button, reusing convertView when Android passes one back.
     */
    private View getLocalFileItem(int position, View convertView, ViewGroup parent){
        View view = convertView;

        if ( view == null ){
            view = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
        }

        LocalFileItem item = localFileItems.get(position);
        this.action = item.getAction();
        String filename = item.getName();
        String filesize = item.getSize(FileItem.SizeUnit.KB);

        // Filename
        TextView txtFilename = view.findViewById(R.id.txtFilename);
        TextView txtMeta = view.findViewById(R.id.txtMeta);
        ImageView btnFileAction = view.findViewById(R.id.btnFileAction);

        txtFilename.setText(filename);

        ImageView imageView = view.findViewById(R.id.imgIcon);
        // Image items carry their picture as base64 text, which is decoded to a bitmap for the
        // icon; other files get an icon by extension, where pdf gets the pdf icon and everything
        // else, doc and docx included, the document icon.
        if ( item.getFileType().equals("image") ){
            imageView.setImageBitmap(Convert.base64ToBitmap(item.getTextContent()));
        }else {
            switch (Files.getFileExtension(filename)) {
                case "pdf":
                    imageView.setImageResource(R.drawable.ic_file_pdf);
                    break;
                case "doc":
                case "docx":
                default:
                    imageView.setImageResource(R.drawable.ic_file_doc);
                    break;
            }
        }

        txtMeta.setText(filesize);

        // Button
        btnFileAction.setImageResource(R.drawable.ic_delete_black);

        // The click reports the adapter's action field as it stands at click time, together with
        // this row's LocalFileItem.
        btnFileAction.setOnClickListener(v -> {
            if ( onImageActionListener != null ){
                onImageActionListener.onActionClick(action, item);
            }
        });

        return view;
    }

    /**
     * Fills a row for a FileItem with its name, its timestamp as metadata, an icon by extension
     * and an action button chosen by the item's action.
     */
    private View getFileURL(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if ( view == null ){
            view = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
        }

        FileItem item = files.get(position);
        this.action = item.getAction();
        String extension = item.getFileExtension();
        String filename = item.getFilename();
        String timestamp = item.getTimestamp();
        // This local copy shadows the field, so the button handler below reports this row's own
        // action.
        FileItem.Action action = item.getAction();

        // Filename
        TextView txtFilename = view.findViewById(R.id.txtFilename);
        TextView txtMeta = view.findViewById(R.id.txtMeta);
        ImageView btnFileAction = view.findViewById(R.id.btnFileAction);


        txtFilename.setText(filename);

        ImageView imageView = view.findViewById(R.id.imgIcon);
        // Extensions compare case-insensitively; img, png, jpg and jpeg load the picture from the
        // item's URI, and unknown extensions fall back to the document icon.
        if ( extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") ){
            imageView.setImageResource(R.drawable.ic_file_doc);
        }else if ( extension.equalsIgnoreCase("pdf") ){
            imageView.setImageResource(R.drawable.ic_file_pdf);
        }else if ( extension.equalsIgnoreCase("img") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ){
            imageView.setImageURI(item.getUri());
        }else{
            imageView.setImageResource(R.drawable.ic_file_doc);
        }

        txtMeta.setText(timestamp);

        // Button
        btnFileAction.setVisibility(View.VISIBLE);
        // The button is made visible first because a reused row may have been hidden by a Disable
        // item; Disable uses INVISIBLE so the row keeps its layout space.
        if ( action == FileItem.Action.Download ){
            btnFileAction.setImageResource(R.drawable.ic_download_file);
        }else if ( action == FileItem.Action.Delete ){
            btnFileAction.setImageResource(R.drawable.ic_delete_black);
        }else if ( action == FileItem.Action.Disable ){
            btnFileAction.setVisibility(View.INVISIBLE);
        }

        btnFileAction.setOnClickListener(v -> {
            if (onFileActionClickListener != null) {
                onFileActionClickListener.onActionClick(action, item);
            }
        });

        view.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClick(item);
            }
        });

        return view;
    }

    public void setOnItemClickListener(OnFileItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnFileActionClickListener(OnFileActionClickListener listener) {
        this.onFileActionClickListener = listener;
    }

    public void setOnImageActionClickListener(OnFileActionClickListener listener) {
        this.onImageActionListener = listener;
    }

    public interface OnFileItemClickListener {
        void onClick(FileItem item);
    }

    /**
     * The listener fields hold this type raw, so the same interface receives a LocalFileItem from
     * local rows and a FileItem from URL rows.
     */
    public interface OnFileActionClickListener<T> {
        void onActionClick(FileItem.Action action, T fileItem);
    }



}
