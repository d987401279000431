/*
 * Manages the proxy or voting documents a user attaches, keeping them as files in a private app
 * folder, listing them and letting the user delete them. onCreate builds the folder path and
 * creates the folders, the file picker and the permission request; onCreateView inflates the
 * layout once and calls initialComponent, which wires the list adapter and the delete
 * confirmation. Files come back through onResult, are saved asynchronously, and each change to the
 * folder reloads the adapter and calls setComponentVisibility, which also turns the parent
 * activity's button on or off. onFinish turns the folder's index_file.json into a static path map
 * on another class.
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaberen.agmegm.Dialog.DeleteVoteDocumentKYCDialog;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.FileArrayAdapter;
import com.quaberen.agmegm.classes.FileItem;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.classes.LocalFileItem;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ProxyVoteDocumentFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {
    /**
     * Subfolder name for these files, used both in the static path string and in voteProxyDir.
     */
    public static final String voteDir = "voteProxy/";
    private FileArrayAdapter adapter;
    private final String voteDocumentName = "เอกสารลงคะแนน";
    private final String txtHeadTH = "เอกสารมอบฉันทะ หรือ เอกสารลงคะแนน";
    private final String txtHeadEN = "Proxy document or voting document";
    private final String txtDescriptionTH = "เอกสารลงคะแนนแต่ละวาระ";
    private final String txtDescriptionEN = "Proxy Form A. or B. Only for voting agenda";
    private View view;
    private File voteProxyDir;
    /**
     * Static, so every instance shares the last value set in onCreate; it ends with a slash
     * because voteDir does.
     */
    public static String voteProxyPath;
    private ListView lstDocument;
    private Button btnTakeDocPhoto, btnChoiceFileDemo;
    private TextView txtHead, txtDescription;
    private SharedPreferences sharedPreferences;
    private ConstraintLayout backgroundHint3;
    private ProxyDirect parentActivity;
    private FilePickerDialog filePickerDialog;
    private ActivityResultLauncher<String> mPermissionResult;

    private final int fileCount = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // Built before the adapter is created in onCreateView, which reads its files from this
        // path.
        voteProxyPath = getContext().getFilesDir().getAbsolutePath() + "/" + "kycProxyDirect" + "/" + voteDir;
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("general_capture")
                .build();

        // Each mkdir creates one level only, so the parent folders are made first; reversing the
        // order would leave voteProxyDir missing.
        File directory = getActivity().getFilesDir();
        if (!directory.exists()) {
            directory.mkdir();
        }

        File dirKyc = new File(directory, "kycProxyDirect");
        if (!dirKyc.exists()) {
            dirKyc.mkdir();
        }

        voteProxyDir = new File(dirKyc, voteDir);
        if (!voteProxyDir.exists()) {
            voteProxyDir.mkdir();
        }

        // Registered in onCreate because a launcher must be registered before the fragment is
        // started; on grant it opens the same picker as a direct click.
        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        filePickerDialog.show(getChildFragmentManager(), "dialog");
                    } else {
                        Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept across onCreateView calls, so views are looked up once per fragment
        // instance, but initialComponent and setLanguage still run every time and make a new
        // adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_proxy_vote_document2, container, false);
            lstDocument = view.findViewById(R.id.lstDocument);
            txtHead = view.findViewById(R.id.txtHead);
            txtDescription = view.findViewById(R.id.txtDescription);
            btnTakeDocPhoto = view.findViewById(R.id.btnChoiceFile);
            backgroundHint3 = view.findViewById(R.id.backgroundHint3);
            btnChoiceFileDemo = view.findViewById(R.id.btnChoiceFileDemo);
            // Requires the host activity to be ProxyDirect; any other host throws
            // ClassCastException here.
            parentActivity = (ProxyDirect) getActivity();
        }
        initialComponent();
        setLanguage(Language.currentLanguage);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the folder contents in case files changed while the fragment was stopped; the
        // adapter exists by now because onCreateView runs before onStart.
        adapter.refreshAdapter();
        adapter.notifyDataSetChanged();
        setComponentVisibility(adapter.getCount());
    }

    /**
     * With at least one file the parent's button is enabled and the list plus the add button are
     * shown; with zero files the button is disabled and only the hint area is visible.
     */
    private void setComponentVisibility(int adapterCount) {
        if (adapterCount > 0) {
            parentActivity.setButtonEnable();
            backgroundHint3.setVisibility(View.GONE);
            btnTakeDocPhoto.setVisibility(View.VISIBLE);
            lstDocument.setVisibility(View.VISIBLE);
        } else {
            parentActivity.setButtonDisable();
            backgroundHint3.setVisibility(View.VISIBLE);
            btnTakeDocPhoto.setVisibility(View.GONE);
            lstDocument.setVisibility(View.GONE);
        }
    }

    private void initialComponent() {
        sharedPreferences = getContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);
        btnTakeDocPhoto.setOnClickListener(this::onTakePhotoDocClick);
        // Hidden by default; the setComponentVisibility call below shows it again when the folder
        // already holds files.
        btnTakeDocPhoto.setVisibility(View.GONE);
        btnChoiceFileDemo.setOnClickListener(this::onTakePhotoDocClick);
        // Lists the local files in voteProxyPath, showing each file's size as its metadata.
        adapter = new FileArrayAdapter(getContext(), voteProxyPath, FileArrayAdapter.Source.LOCAL_FILE, FileArrayAdapter.MetaData.Size);
        lstDocument.setAdapter(adapter);

        setComponentVisibility(adapter.getCount());

        // Each tap on a file action first opens a confirmation dialog; nothing happens until the
        // user agrees.
        adapter.setOnImageActionClickListener(new FileArrayAdapter.OnFileActionClickListener<LocalFileItem>() {
            @Override
            public void onActionClick(FileItem.Action action, LocalFileItem fileItem) {
                //ask before deleting the file
                DeleteVoteDocumentKYCDialog deleteVoteDocumentKYCDialog = new DeleteVoteDocumentKYCDialog(getContext());

                deleteVoteDocumentKYCDialog.setOnAgreeButtonClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onClick(View v) {
                        // Only the Delete action removes the file; afterwards the list is reloaded
                        // and, if it is now empty, the parent's button is disabled again.
                        if (action == FileItem.Action.Delete) {
                            //delete file and reload view
                            fileItem.action();
                            adapter.refreshAdapter();
                            adapter.notifyDataSetChanged();
                            setComponentVisibility(adapter.getCount());
                        }
                    }
                });
                deleteVoteDocumentKYCDialog.show();
            }
        });

        if (view == null) {
            Utility.deleteAllFile(voteProxyPath);
        }

    }


    @Override
    public void setLanguage(Language.Languages languages) {
        // Any language other than TH or EN leaves the texts as they are.
        if (languages == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            txtDescription.setText(txtDescriptionTH);
            btnTakeDocPhoto.setText("เพิ่มรูปเอกสาร");
            btnChoiceFileDemo.setText("เพิ่มรูปเอกสาร");
        } else if (languages == Language.Languages.EN) {
            txtHead.setText(txtHeadEN);
            txtDescription.setText(txtDescriptionEN);
            btnTakeDocPhoto.setText("Take Document");
            btnChoiceFileDemo.setText("Take Document");
        }
    }

    @Override
    public void onResult(Intent intent, FilePickerDialog.FileType fileType) {
        // The loading dialog is closed on every path below: success, null result, encrypted PDF
        // and exception.
        DialogUtil.showLoading(requireContext());

        Uri imageUri = intent.getData();
        // saveVoteFile returns a future, so its callbacks may run off the main thread; each one
        // hops back with runOnUiThread before touching views or toasts.
        CommonAction.saveVoteFile(requireContext(), imageUri, voteProxyDir, fileType, false)
                .thenAccept(outputPath -> {
                    requireActivity().runOnUiThread(
                            () -> {
                                // A null output path skips the list update and only closes the
                                // loading dialog.
                                if (outputPath != null) {
                                    // An encrypted PDF only shows a toast in the current language,
                                    // and the list is not refreshed for it.
                                    if (FilePickerDialog.isPdfEncrypted(requireContext(), outputPath)) {
                                        Language.Languages languages = Language.currentLanguage;
                                        if (languages == Language.Languages.TH) {
                                            Toast.makeText(requireContext(), R.string.dialog_uploadfile_encrypted_th, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(requireContext(), R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // update view in UI thread
                                        adapter.refreshAdapter();
                                        adapter.notifyDataSetChanged();
                                        setComponentVisibility(adapter.getCount());
                                    }
                                }
                                DialogUtil.closeLoading();
                            }
                    );
                }).exceptionally(throwable -> {
                    requireActivity().runOnUiThread(() -> {
                        DialogUtil.closeLoading();
                        boolean isTH = Language.currentLanguage == Language.Languages.TH;
                        Toast.makeText(requireContext(), isTH ? "ไม่สามารถเพิ่มเอกสารได้" : "Unable to add the document", Toast.LENGTH_LONG).show();
                    });
                    // Returning null completes the future normally after the error toast is shown.
                    return null;
                });

    }

    @Override
    public void onLanguageChange(Language.Languages languages) {
        setLanguage(languages);
    }


    @Override
    public boolean onFinish(View v, Bundle finishBundle) {
        // Replaces the other class's static map before filling it, so entries from an earlier
        // finish do not remain.
        com.quaberen.agmegm.proxydirect.ProxyVoteDocumentFragment.imageMap = new HashMap<>();
        // The index is a JSON array of file names relative to the folder; for ["a.jpg","b.pdf"]
        // the map gets proxy_direct_1 to <voteProxyPath>/a.jpg and proxy_direct_2 to
        // <voteProxyPath>/b.pdf.
        String jsonString = Utility.getStringFromFile(new File(voteProxyPath, "index_file.json"));
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                String path = jsonArray.getString(i);
                com.quaberen.agmegm.proxydirect.ProxyVoteDocumentFragment.imageMap.put("proxy_direct_" + (i + 1), new File(voteProxyPath, path).getAbsolutePath());
            }
        } catch (JSONException e) {
            // On a JSON error the map keeps whatever entries were added before it, possibly none,
            // and the finish still goes on to the superclass.
            e.printStackTrace();
        }


        return super.onFinish(v, finishBundle);
    }


    private void onTakePhotoDocClick(View v) {
        // When permission is already granted the picker opens at once; otherwise one permission is
        // requested and the launcher callback opens the picker if it is granted.
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        }
        else {
            // Below API 33 the first entry of REQUEST_PERMISSION is requested, and on 33 and above
            // the second.
            if (Build.VERSION.SDK_INT < 33)
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            else
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
        }
    }


}
