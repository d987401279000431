/*
 * Presents a chooser for camera capture, gallery picture or document, launches the matching
 * activity and hands the chosen content to a host that implements OnFileResultListener. Builder
 * creates the fragment with its arguments and registers the result launcher on the given fragment
 * or activity. onCreate then reads those arguments and keeps the context, and onCreateDialog
 * resolves the listener and builds the list. The result callback checks the size, copies pictures
 * into app storage and calls the listener. Static helpers resolve a URI to a file path, detect
 * encrypted PDFs and delete files while keeping a folder's JSON index in step.
 */
package com.quaberen.agmegm.Dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.io.Files;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.quaberen.agmegm.Camera.CameraX;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ListenerException;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class FilePickerDialog extends DialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * names or the arguments come back as defaults.
     */
    private static final String useCaseKey = "camera_use_case";
    private static final String multipleFileKey = "multiple_file";
    private static final String fileTypeKeyKey = "file_type";
    public static final String[] REQUEST_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES};
    public static final String galleryDirName = "/gallery";
    public static final String pdfDirName = "/pdf";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the error message divides by 1024 * 1024 again, so it
     * passes 10.0 and "MB" to the format string.
     */
    private final float sizeLimit = 10 * (float) Math.pow(1024, 2);
    private String cameraUseCase = "";
    private boolean isMultipleFile = false;
    /**
     * The option last tapped; set in the item click handler and read in the result callback, where
     * a non-PDF document turns it into PICTURE before it reaches the listener.
     */
    private FileType type;
    private boolean isTH = false;
    /**
     * One flag per FileType in declaration order (CAMERA, PICTURE, DOCUMENT); replaced in onCreate
     * by the array from the arguments.
     */
    private boolean[] typesChoice = new boolean[3];
    private boolean isActivity = false;
    private Context context;
    private Fragment fragment;
    private FragmentActivity fragmentActivity;
    private OnFileResultListener listener;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Runs for every result of the launcher; a result other than RESULT_OK, such as a cancelled
     * picker, is dropped without calling the listener.
     */
    private ActivityResultCallback<ActivityResult> resultCallback = result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            Uri uri = Objects.requireNonNull(data).getData();
            // Oversized content shows a toast and returns early, so the listener is never called
            // for it.
            if (Utility.getSizeFromUri(context, Objects.requireNonNull(uri)) > sizeLimit) {
                boolean th = Language.currentLanguage == Language.Languages.TH;
                String sizeLimitError = String.format(context.getString(th ? R.string.size_limit_th : R.string.size_limit_en), sizeLimit / (1024 * 1024), "MB");
                Toast.makeText(context, sizeLimitError, Toast.LENGTH_LONG).show();
                return;
            }
            Uri outputUri;
            // Chooses the URI handed to the listener: gallery pictures are re-encoded into app
            // storage, PDFs keep the provider URI, and any other case, such as the camera, passes
            // the returned URI unchanged.
            switch (type) {
                case PICTURE:
                    outputUri = initialPictureFileUri(uri);
                    break;
                case DOCUMENT:
                    // The extension is taken from the display name and compared without case, so a
                    // document named "scan.PDF" takes the PDF branch.
                    String ext = Files.getFileExtension(Utility.getFileName(context, uri));
                    if (ext.equalsIgnoreCase("pdf")) {
                        outputUri = data.getData();
                        type = FileType.DOCUMENT;
                    } else {
                        // Non-PDF documents are treated as pictures
                        outputUri = initialPictureFileUri(uri);
                        type = FileType.PICTURE;
                    }
                    break;
                default:
                    outputUri = data.getData();
                    break;
            }
            // The result Intent is reused with its data swapped for the output URI, which is null
            // when the copy into app storage did not succeed.
            data.setData(outputUri);
            listener.onResult(data, type);
        }
    };

    /**
     * Arguments go into a Bundle so the framework can restore them when it recreates the fragment;
     * outside code reaches this only through Builder.
     */
    private static FilePickerDialog newInstance(String useCase, boolean multipleFile, boolean[] choice) {
        FilePickerDialog dialog = new FilePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(multipleFileKey, multipleFile);
        bundle.putString(useCaseKey, useCase);
        bundle.putBooleanArray(fileTypeKeyKey, choice);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Registers the launcher on the given fragment; AndroidX requires this before that host
     * reaches the STARTED state, which is why Builder.build calls it straight after creating the
     * dialog.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        resultLauncher = this.fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        resultLauncher = this.fragmentActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Without a parent fragment the dialog was shown from an activity, and that activity must
        // then be the listener.
        isActivity = getParentFragment() == null;

        listener = getListener();
        if (listener == null)
            throw new ListenerException(FilePickerDialog.OnFileResultListener.class);

        // context was set in onCreate, which the fragment lifecycle runs before onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(isTH ? R.string.choose_doc_th : R.string.choose_doc_en);
        builder.setNegativeButton(isTH ? R.string.cancel_th : R.string.cancel_en, null);
        String[] option = context.getResources().getStringArray(isTH ? R.array.file_option_th : R.array.file_option_en);
        List<String> tempStr = new ArrayList<>();
        List<FileType> tempType = new ArrayList<>();
        // Keeps labels and types at matching positions for enabled types only; with PICTURE and
        // DOCUMENT enabled, option[1] and option[2] become items 0 and 1, and tapping item 0 maps
        // back to PICTURE through tempType. The string arrays must follow the FileType order.
        for (int i = 0; i < FileType.values().length; i++) {
            if (typesChoice[i]) {
                tempType.add(FileType.values()[i]);
                tempStr.add(option[i]);
            }
        }

        String[] options = tempStr.toArray(new String[0]);
        builder.setItems(options, (dialogInterface, i) -> {
            type = tempType.get(i);
            Intent intent = null;

            // The gallery pick is limited to images, while the document picker accepts PDFs and
            // images; every branch returns through resultCallback.
            switch (type) {
                case CAMERA:
                    intent = new Intent(context, CameraX.class);
                    intent.putExtra("user_case", cameraUseCase);
                    break;

                case PICTURE:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndTypeAndNormalize(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    break;

                case DOCUMENT:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setTypeAndNormalize("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"});
                    break;
            }
            resultLauncher.launch(intent);
        });

        super.onCreateDialog(savedInstanceState);
        return builder.create();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        isMultipleFile = requireArguments().getBoolean(multipleFileKey);
        cameraUseCase = requireArguments().getString(useCaseKey);
        typesChoice = requireArguments().getBooleanArray(fileTypeKeyKey);
        isTH = Language.currentLanguage == Language.Languages.TH;
        // Falls back to "general_capture" when no use case was set, so the camera activity gets a
        // non-empty "user_case" extra.
        cameraUseCase = TextUtils.isEmpty(cameraUseCase) ? "general_capture" : cameraUseCase;
        context = requireContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the picked image into the app's gallery folder after deleting the files already
     * there, so earlier copies do not pile up. The bitmap goes through Utility.resizeBitmap with
     * 800 and is written as JPEG at quality 100 under the source's file name. Returns null when
     * childFile rejects the name or writing throws IOException.
     */
    private Uri initialPictureFileUri(Uri inputUri) {
        Uri outputUri = null;
        File dir = new File(context.getFilesDir(), galleryDirName);
        String fileName = Utility.getFileName(context, inputUri);
        if (!dir.exists()) {
            dir.mkdir();
        } else {
            for (File file : Objects.requireNonNull(dir.listFiles())) {
                file.delete();
            }
        }
        File sourceFile = childFile(dir, fileName);
        if (sourceFile == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(sourceFile)) {
            Utility.resizeBitmap(Utility.getBitmapFromContentUri(context, inputUri), 800).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            outputUri = Uri.fromFile(sourceFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputUri;
    }

    /**
     * Copies the content behind a URI in 1 KB chunks into the app's pdf folder under its own file
     * name, overwriting a file of that name; returns the file URI, or null when the name is
     * rejected or reading or writing fails.
     */
    private Uri initialPdfUri2(Uri inputUri) {

        File fileDir = context.getFilesDir();
        String fileName = Utility.getFileName(context, inputUri);
        File dir = new File(fileDir, pdfDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File sourceFile = childFile(dir, fileName);
        if (sourceFile == null) {
            return null;
        }
        try (InputStream is = context.getContentResolver().openInputStream(inputUri);
             FileOutputStream out = new FileOutputStream(sourceFile)) {
            byte[] buff = new byte[1024];
            int len;
            while ((len = Objects.requireNonNull(is).read(buff)) > 0) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(sourceFile);
    }

    /**
     * Keeps only the last part of the name, so "a/b.pdf" becomes "b.pdf", and accepts it only if
     * its canonical path lies inside dir. A name of ".." resolves to dir's parent and an empty
     * name to dir itself; both fail the prefix check and give null, as does an IOException.
     */
    private static File childFile(File dir, String fileName) {
        File file = new File(dir, new File(fileName).getName());
        try {
            if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A host that does not implement the interface gives null through the ClassCastException, and
     * onCreateDialog then throws ListenerException.
     */
    private OnFileResultListener getListener() {
        try {
            if (isActivity) {
                return (OnFileResultListener) getActivity();
            } else {
                return (OnFileResultListener) getParentFragment();
            }
        } catch (ClassCastException e) {
            return null;
        }
    }

    public interface OnFileResultListener {
        void onResult(Intent data, FileType resultType);
    }

    /**
     * Opens the file behind the URI with PdfReader; an encrypted PDF, or one iText rejects with
     * BadPasswordException, is removed through deleteFile and reported as true. A URI without a
     * file path, or any other IOException, gives false.
     */
    public static boolean isPdfEncrypted(Context context, Uri uri) {
        boolean isEncrypted = false;
        String pdfPath = null;
        try {
            pdfPath = getPathFromUri(context, uri);
            if (pdfPath == null) return false;
            PdfReader pdfReader = new PdfReader(pdfPath);
            if (isEncrypted = pdfReader.isEncrypted()) {
                deleteFile(Uri.fromFile(new File(pdfPath)));
            }
            pdfReader.close();
        } catch (BadPasswordException e) {
            isEncrypted = true;
            deleteFile(Uri.fromFile(new File(pdfPath)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isEncrypted;
    }

    @SuppressLint("Range")
    public static String getPathFromUri(Context context, Uri uri) {
        String result = null;
        // Only content and file schemes are resolved; any other scheme returns null. A content URI
        // yields the provider's "_data" column, or null when the query finds no row or throws.
        if (uri.getScheme().equalsIgnoreCase("content")) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index != -1) {
                        result = cursor.getString(index);
                    } else {
                        result = cursor.getString(cursor.getColumnIndex("_data"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.getScheme().equalsIgnoreCase("file")) {
            result = uri.getPath();
        }
        return result;
    }

    public static boolean deleteFile(Uri uri) {
        File target = new File(uri.getPath());
        // When the folder keeps an index, the file is only deleted if it is listed there
        File indexFile = new File(target.getParent(), "index_file.json");
        boolean deleteSuccess = false;
        if (indexFile.exists()) {
            String stringIndex = Utility.getStringFromFile(indexFile);
            try {
                JSONArray jsonArray = new JSONArray(stringIndex);
                // Only the first matching entry is removed, and the index is rewritten only after
                // the file itself is deleted, so file and index stay in step. An index that does
                // not parse as a JSON array returns false and nothing is deleted.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String fileName = jsonArray.optString(i);
                    if (target.getName().equals(fileName)) {
                        jsonArray.remove(i);
                        deleteSuccess = true;
                        break;
                    }
                }
                if (deleteSuccess) {
                    deleteSuccess = target.delete();
                    if (deleteSuccess) {
                        Utility.writeStringToFile(jsonArray.toString(), indexFile);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no index file the target is deleted directly, and the result of File.delete is
            // returned.
            deleteSuccess = target.delete();
        }
        return deleteSuccess;
    }

    /**
     * Declaration order fixes each type's position in typesChoice and in the option string arrays.
     */
    public enum FileType {
        CAMERA,
        PICTURE,
        DOCUMENT
    }

    /**
     * Collects options for a FilePickerDialog; every type starts disabled, so each one wanted must
     * be enabled with setEnableTypeChoice or the dialog lists nothing.
     */
    public static class Builder {

        private Fragment fragment;
        private FragmentActivity fragmentActivity;
        private String cameraUseCase = "";
        private boolean isMultipleFile = false;
        private boolean[] typesChoice = new boolean[3];

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        public Builder setCameraUseCase(String cameraUseCase) {
            this.cameraUseCase = cameraUseCase;
            return this;
        }

        public Builder setMultipleFile(boolean isMultipleFile) {
            this.isMultipleFile = isMultipleFile;
            return this;
        }

        /**
         * Sets the flag at the type's position; PICTURE, for example, sets typesChoice[1].
         */
        public Builder setEnableTypeChoice(FileType type, boolean enable) {
            for (int i = 0; i < FileType.values().length; i++) {
                if (FileType.values()[i] == type) {
                    this.typesChoice[i] = enable;
                }
            }
            return this;
        }

        /**
         * A fragment given to the constructor takes precedence; otherwise the launcher is
         * registered on the activity.
         */
        public FilePickerDialog build() {
            FilePickerDialog dialog = newInstance(cameraUseCase, isMultipleFile, typesChoice);
            if (fragment != null) {
                dialog.setFragment(fragment);
            } else {
                dialog.setFragmentActivity(fragmentActivity);
            }
            return dialog;
        }
    }
}
