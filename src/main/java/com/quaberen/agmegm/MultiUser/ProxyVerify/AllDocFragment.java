/*
 * Lets the user attach proxy and vote document files (picture, camera capture or document) and
 * keeps them in the kycProxyDirect/voteProxy/ folder under the app's files directory. onCreate
 * builds that folder, the file picker and the permission launcher. onCreateView inflates the
 * layout once and reuses it, and each time it rebuilds a FileArrayAdapter over the folder. Each
 * add, delete or restart refreshes the adapter and calls setComponentVisibility, which swaps
 * between the hint and the list and enables or disables the host's button. onFinish reads
 * index_file.json from the folder into the static ProxyVoteDocumentFragment.imageMap for later
 * steps.
 */
package com.quaberen.agmegm.MultiUser.ProxyVerify;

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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaberen.agmegm.Dialog.DeleteVoteDocumentKYCDialog;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.FileArrayAdapter;
import com.quaberen.agmegm.classes.FileItem;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.classes.LocalFileItem;
import com.quaberen.agmegm.proxydirect.ProxyVoteDocumentFragment;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SetupLanguage supplies setLanguage for the Thai or English labels, and OnFileResultListener lets
 * the picker dialog hand the chosen file back through onResult.
 */
public class AllDocFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {
    private final String voteDocumentName = "เอกสารลงคะแนน";
    private final int fileCount = 0;

    private final String txtHeadTH = "เอกสารมอบฉันทะ";
    private final String txtHeadEN = "Proxy document";
    private final String txtDescriptionTH = "เอกสารลงคะแนนแต่ละวาระ";
    private final String txtDescriptionEN = "Proxy Form A. or B. Only for voting agenda";
    private TextView txtHead, txtDescription1, txtDescription2, txtDescription3, txtDescription4, txtDescription5, txtHeadDescription;
    private View fragmentView;
    private ListView lstDocument;
    private FileArrayAdapter adapter;
    private ConstraintLayout backgroundHint3;
    private Button btnTakeDocPhoto, btnChoiceFileDemo;
    private FilePickerDialog filePickerDialog;
    private ActivityResultLauncher<String> mPermissionResult;
    private ProxyDirect parentActivity;
    /**
     * The folder name is used both in the static path string and in the File built in onCreate, so
     * the two always name the same directory.
     */
    public static final String voteDir = "voteProxy/";
    private File voteProxyDir;
    private SharedPreferences sharedPreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);

        // This static path is read by the adapter in initialComponent and by onFinish, so it must
        // be set here before onCreateView runs.
        ProxyVoteDocumentFragment.voteProxyPath = getContext().getFilesDir().getAbsolutePath() + "/kycProxyDirect/" + voteDir;

        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("general_capture")
                .build();

        // mkdir creates one level only, so each folder is made in order, parent first, before
        // voteProxyDir is created inside it.
        File tempDir = getActivity().getFilesDir();
        if (!tempDir.exists()) tempDir.mkdir();
        File kycTempDir = new File(tempDir, "kycProxyDirect");
        if (!kycTempDir.exists()) kycTempDir.mkdir();
        voteProxyDir = new File(kycTempDir, voteDir);
        if (!voteProxyDir.exists()) voteProxyDir.mkdir();

        // The launcher is registered in onCreate because AndroidX accepts registration only before
        // the fragment is started. On grant the picker opens; on denial an English-only toast is
        // shown whatever the current language.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if (result) {
                filePickerDialog.show(getChildFragmentManager(), "dialog");
            } else {
                Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The inflated view and its widget lookups are cached across view recreations, but
        // initialComponent and setLanguage still run each time, so listeners and the adapter are
        // attached again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_vote_document2, parent, false);
            lstDocument = fragmentView.findViewById(R.id.lstDocument);
            txtHead = fragmentView.findViewById(R.id.txtHead);
            txtDescription1 = fragmentView.findViewById(R.id.txtDescription1);
            txtDescription2 = fragmentView.findViewById(R.id.txtDescription2);
            txtDescription3 = fragmentView.findViewById(R.id.txtDescription3);
            txtDescription4 = fragmentView.findViewById(R.id.txtDescription4);
            txtDescription5 = fragmentView.findViewById(R.id.txtDescription5);
            btnTakeDocPhoto = fragmentView.findViewById(R.id.btnChoiceFile);
            txtHeadDescription = fragmentView.findViewById(R.id.txtHeadDescription);
            backgroundHint3 = fragmentView.findViewById(R.id.backgroundHint3);
            btnChoiceFileDemo = fragmentView.findViewById(R.id.btnChoiceFileDemo);
            // The host activity must be a ProxyDirect, because setComponentVisibility calls its
            // setButtonEnable and setButtonDisable methods.
            parentActivity = (ProxyDirect) getActivity();
        }
        initialComponent();
        setLanguage(Language.currentLanguage);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Files may have been added or removed while the fragment was stopped, so the list is
        // reloaded from the folder and the controls are matched to the new count.
        adapter.refreshAdapter();
        adapter.notifyDataSetChanged();
        setComponentVisibility(adapter.getCount());
    }

    /**
     * With a count of 2 the host button is enabled, the hint is hidden and the list and add button
     * are shown; with 0 the host button is disabled and only the hint remains.
     */
    private void setComponentVisibility(int count) {
        if (count > 0) {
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
        sharedPreferences = getContext().getSharedPreferences("proxy_direct", 0);
        // Both buttons share one handler, so the permission check and picker behave the same from
        // the hint and from the list.
        btnTakeDocPhoto.setOnClickListener(this::onTakeDocPhotoClick);
        btnTakeDocPhoto.setVisibility(View.GONE);
        btnChoiceFileDemo.setOnClickListener(this::onTakeDocPhotoClick);
        txtDescription1.setVisibility(View.VISIBLE);
        txtDescription2.setVisibility(View.VISIBLE);
        txtDescription3.setVisibility(View.VISIBLE);
        txtDescription4.setVisibility(View.VISIBLE);
        txtDescription5.setVisibility(View.VISIBLE);
        txtHeadDescription.setVisibility(View.VISIBLE);

        // The adapter lists local files in the vote folder and shows each file's size; its count
        // drives setComponentVisibility right away.
        adapter = new FileArrayAdapter(getContext(), ProxyVoteDocumentFragment.voteProxyPath, FileArrayAdapter.Source.LOCAL_FILE, FileArrayAdapter.MetaData.Size);
        lstDocument.setAdapter(adapter);
        setComponentVisibility(adapter.getCount());

        // A tap on a row action opens a confirmation dialog first; nothing changes unless the user
        // agrees.
        adapter.setOnImageActionClickListener(new FileArrayAdapter.OnFileActionClickListener<LocalFileItem>() {
            @Override
            public void onActionClick(FileItem.Action action, LocalFileItem item) {
                DeleteVoteDocumentKYCDialog dialog = new DeleteVoteDocumentKYCDialog(getContext());
                dialog.setOnAgreeButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the Delete action is acted on; any other action closes the dialog
                        // with no effect. After deleting, the list is reloaded so the count, and
                        // with it the host button, stay correct.
                        if (action == FileItem.Action.Delete) {
                            item.action();
                            adapter.refreshAdapter();
                            adapter.notifyDataSetChanged();

                            setComponentVisibility(adapter.getCount());
                        }
                    }
                });
                dialog.show();

            }
        });
        if (fragmentView == null)
            Utility.deleteAllFile(ProxyVoteDocumentFragment.voteProxyPath);
    }


    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH and EN are handled; any other language value leaves the current texts as they
        // are.
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            txtDescription1.setText("- " + getContext().getString(R.string.shareholder_copy_th));
            txtDescription2.setText("- " + getContext().getString(R.string.proxy_copy_th));
            txtDescription3.setText("- " + getContext().getString(R.string.proxy_document_th));
            txtDescription4.setText("- " + getContext().getString(R.string.vote_document_th));
            txtDescription5.setText("- " + getContext().getString(R.string.document_others_th));
            txtHeadDescription.setText(R.string.attach_doc_th);

            btnTakeDocPhoto.setText("เพิ่มรูปเอกสาร");
            btnChoiceFileDemo.setText("เพิ่มรูปเอกสาร");
        } else if (language == Language.Languages.EN) {
            txtHead.setText(txtHeadEN);
            txtDescription1.setText("- " + getContext().getString(R.string.shareholder_copy_en));
            txtDescription2.setText("- " + getContext().getString(R.string.proxy_copy_en));
            txtDescription3.setText("- " + getContext().getString(R.string.proxy_document_en));
            txtDescription4.setText("- " + getContext().getString(R.string.vote_document_en));
            txtDescription5.setText("- " + getContext().getString(R.string.document_others_en));
            txtHeadDescription.setText(R.string.attach_doc_en);

            btnTakeDocPhoto.setText("Take Document");
            btnChoiceFileDemo.setText("Take Document");
        }
    }

    @Override
    public void onResult(Intent intent, FilePickerDialog.FileType fileType) {
        // The loading dialog stays up until the asynchronous save finishes; every path below,
        // success, null result or exception, closes it.
        DialogUtil.showLoading(requireContext());

        // The picked content is saved into voteProxyDir by CommonAction.saveVoteFile, which
        // returns a future instead of blocking the UI thread.
        CompletableFuture<Uri> cf = CommonAction.saveVoteFile(requireContext(),
                intent.getData(),
                voteProxyDir,
                fileType,
                false);
        // The future's callback may run off the main thread, so all view and toast work is posted
        // with runOnUiThread.
        cf.thenAccept(uri -> {
            requireActivity().runOnUiThread(() -> {
                // A null uri skips the refresh and only closes the loading dialog.
                if (uri != null) {
                    // An encrypted PDF gets a warning toast in the current language, and the list
                    // is not refreshed on this path.
                    if (FilePickerDialog.isPdfEncrypted(requireContext(), uri)) {
                        boolean isTH = Language.currentLanguage == Language.Languages.TH;
                        Toast.makeText(requireContext(), isTH ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                    } else {
                        adapter.refreshAdapter();
                        adapter.notifyDataSetChanged();
                        setComponentVisibility(adapter.getCount());
                    }
                }
                DialogUtil.closeLoading();
            });
        }).exceptionally(ex -> {
            // On failure the loading dialog is closed and a localized error toast is shown;
            // returning null completes the recovery stage, which has a Void result.
            requireActivity().runOnUiThread(() -> {
                DialogUtil.closeLoading();
                boolean isTH = Language.currentLanguage == Language.Languages.TH;
                Toast.makeText(requireContext(), isTH ? "ไม่สามารถเพิ่มเอกสารได้" : "Unable to add the document", Toast.LENGTH_LONG).show();
            });
            return null;
        });
    }

    /**
     * If the permission is already granted the picker opens at once. Otherwise, below Android 13
     * (TIRAMISU) the first entry of REQUEST_PERMISSION is requested, and from 13 on the second
     * entry.
     */
    private void onTakeDocPhotoClick(View view) {
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION))
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
        else
            mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        setLanguage(language);
    }

    @Override
    public boolean onFinish(View frontView, Bundle arg) {
        // The map is replaced on every call, so files deleted since the last finish do not linger.
        ProxyVoteDocumentFragment.imageMap = new HashMap<>();
        // index_file.json in the vote folder is read as a JSON array of file names, each resolved
        // against the same folder.
        String jsonString = Utility.getStringFromFile(new File(ProxyVoteDocumentFragment.voteProxyPath, "index_file.json"));
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonString);
            int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                String fileName = jsonArray.getString(i);
                // keys are numbered from 1
                ProxyVoteDocumentFragment.imageMap.put("proxy_direct_" + (i + 1), new File(ProxyVoteDocumentFragment.voteProxyPath, fileName).getAbsolutePath());
            }
        } catch (JSONException e) {
            // On a JSON error the map keeps any entries added before the failure; the step still
            // completes through super.onFinish.
            e.printStackTrace();
        }

        return super.onFinish(frontView, arg);
    }
}
