/*
 * Shows the proxy-voting documents the user has attached, lets the user add more through a file
 * picker after a runtime permission check, and lets the user delete them after confirmation. Files
 * are saved under the app's files directory, whose path is also published in
 * ProxyVoteDocumentFragment.voteProxyPath, and FileArrayAdapter lists that directory. After every
 * change the adapter is refreshed and setComponentVisibility switches between the list and an
 * empty-state hint, enabling or disabling the parent ProxyDirect's button. On finish, the
 * directory's index_file.json is read into ProxyVoteDocumentFragment.imageMap, and labels follow
 * Language.currentLanguage in Thai or English.
 */
package com.quaberen.agmegm.proxydirect;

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
import java.util.concurrent.CompletableFuture;

import org.json.JSONArray;
import org.json.JSONException;

public class AllDocFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {
    private SharedPreferences sharedPreferences;
    private View fragmentView;
    private FileArrayAdapter adapter;
    private FilePickerDialog filePickerDialog;
    private ProxyDirect parentActivity;
    /**
     * Subdirectory name with a trailing slash, used both to build voteProxyDir from File objects
     * and to build the static path string, so both name the same directory.
     */
    public static final String voteDir = "voteProxy/";
    private File voteProxyDir;
    /**
     * Requests a single permission; on grant its callback opens the picker directly, so the user
     * does not need to tap again.
     */
    private ActivityResultLauncher<String> mPermissionResult;
    private final String voteDocumentName = "เอกสารลงคะแนน";
    private ListView lstDocument;
    private ConstraintLayout backgroundHint3;
    private Button btnTakeDocPhoto, btnChoiceFileDemo;
    private TextView txtHead, txtDescription1, txtDescription2, txtDescription3, txtDescription4, txtDescription5, txtHeadDescription;
    /**
     * Threshold for setComponentVisibility: with 0, a single document is enough to show the list
     * and enable the parent's button.
     */
    private final int fileCount = 0;
    private final String txtHeadTH = "เอกสารมอบฉันทะ";
    private final String txtHeadEN = "Proxy document";

    private final String txtDescriptionTH = "เอกสารลงคะแนนแต่ละวาระ";
    private final String txtDescriptionEN = "Proxy Form A. or B. Only for voting agenda";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);

        // Static so other fragments reading it see the same directory; it must be set before
        // initialComponent builds the adapter from it, which holds because onCreate runs before
        // onCreateView.
        ProxyVoteDocumentFragment.voteProxyPath = requireContext().getFilesDir().getAbsolutePath() + "/kycProxyDirect/" + voteDir;
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("general_capture")
                .build();

        // mkdir creates only one level, so each parent is checked and created in order from the
        // files directory down; reversing these steps would leave the vote directory uncreated.
        File appDir = requireActivity().getFilesDir();

        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File kycProxyDir = new File(appDir, "kycProxyDirect");

        if (!kycProxyDir.exists()) {
            kycProxyDir.mkdir();
        }

        voteProxyDir = new File(kycProxyDir, voteDir);

        if (!voteProxyDir.exists()) {
            voteProxyDir.mkdir();
        }

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started.
        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result) {
                        filePickerDialog.show(getChildFragmentManager(), "dialog");
                    } else {
                        Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept across onCreateView calls, so the lookups run only
        // the first time, while initialComponent and setLanguage run on every call.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_vote_document2, container, false);
            lstDocument = fragmentView.findViewById(R.id.lstDocument);
            txtHead = fragmentView.findViewById(R.id.txtHead);
            txtDescription1 = fragmentView.findViewById(R.id.txtDescription1);
            txtDescription2 = fragmentView.findViewById(R.id.txtDescription2);
            txtDescription3 = fragmentView.findViewById(R.id.txtDescription3);
            txtDescription4 = fragmentView.findViewById(R.id.txtDescription4);
            txtDescription5 = fragmentView.findViewById(R.id.txtDescription5);
            txtHeadDescription = fragmentView.findViewById(R.id.txtHeadDescription);
            btnTakeDocPhoto = fragmentView.findViewById(R.id.btnChoiceFile);
            backgroundHint3 = fragmentView.findViewById(R.id.backgroundHint3);
            btnChoiceFileDemo = fragmentView.findViewById(R.id.btnChoiceFileDemo);

            // The host activity must be a ProxyDirect; any other non-null host makes this cast
            // throw ClassCastException.
            parentActivity = (ProxyDirect) getActivity();

        }

        initialComponent();

        setLanguage(Language.currentLanguage);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rescans the directory because files may have changed while the fragment was stopped, for
        // example after the picker returned; adapter is non-null here since onCreateView runs
        // before onStart.
        adapter.refreshAdapter();
        adapter.notifyDataSetChanged();
        setComponentVisibility(adapter.getCount());

    }

    /**
     * Example: 2 documents gives 2 > 0, so the parent button is enabled, the hint is hidden and
     * the list and add button are shown; 0 documents disables the button and shows the hint
     * instead.
     */
    private void setComponentVisibility(int countDoc) {
        if (countDoc > fileCount) {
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

    /**
     * Rebuilds the adapter and its listeners each time the view is created, so the list reflects
     * the directory contents at that moment.
     */
    private void initialComponent() {

        sharedPreferences = requireContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);

        // The list-mode button and the empty-state button both lead to the same permission check
        // and picker.
        btnTakeDocPhoto.setOnClickListener(this::onTakePhoto);
        // Hidden by default; setComponentVisibility below shows it again when documents exist.
        btnTakeDocPhoto.setVisibility(View.GONE);
        btnChoiceFileDemo.setOnClickListener(this::onTakePhoto);
        txtDescription1.setVisibility(View.VISIBLE);
        txtDescription2.setVisibility(View.VISIBLE);
        txtDescription3.setVisibility(View.VISIBLE);
        txtDescription4.setVisibility(View.VISIBLE);
        txtDescription5.setVisibility(View.VISIBLE);
        txtHeadDescription.setVisibility(View.VISIBLE);

        adapter = new FileArrayAdapter(requireContext(), ProxyVoteDocumentFragment.voteProxyPath, FileArrayAdapter.Source.LOCAL_FILE, FileArrayAdapter.MetaData.Size);
        lstDocument.setAdapter(adapter);

        setComponentVisibility(adapter.getCount());

        // Every row action opens a confirmation dialog, but only a Delete action runs
        // item.action() on agree and then refreshes the list and visibility; other actions change
        // nothing.
        adapter.setOnImageActionClickListener((FileArrayAdapter.OnFileActionClickListener<LocalFileItem>) (action, item) -> {
            DeleteVoteDocumentKYCDialog deleteConfirmDialog = new DeleteVoteDocumentKYCDialog(requireContext());
            deleteConfirmDialog.setOnAgreeButtonClickListener((view) -> {
                if (action == FileItem.Action.Delete) {
                    item.action();
                    adapter.refreshAdapter();
                    adapter.notifyDataSetChanged();

                    setComponentVisibility(adapter.getCount());

                }
            });
            deleteConfirmDialog.show();
        });

        if (fragmentView == null) Utility.deleteAllFile(ProxyVoteDocumentFragment.voteProxyPath);

    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Only TH and EN are handled; any other value leaves the current texts unchanged.
        boolean th = language == Language.Languages.TH;
        if (th) {
            txtHead.setText(txtHeadTH);
            txtDescription1.setText("- " + requireContext().getString(R.string.shareholder_copy_th));
            txtDescription2.setText("- " + requireContext().getString(R.string.proxy_copy_th));
            txtDescription3.setText("- " + requireContext().getString(R.string.proxy_document_th));
            txtDescription4.setText("- " + requireContext().getString(R.string.vote_document_th));
            txtDescription5.setText("- " + requireContext().getString(R.string.document_others_th));
            txtHeadDescription.setText(R.string.attach_doc_th);

            btnTakeDocPhoto.setText("เพิ่มรูปเอกสาร");
            btnChoiceFileDemo.setText("เพิ่มรูปเอกสาร");


        } else if (language == Language.Languages.EN) {
            txtHead.setText(txtHeadEN);
            txtDescription1.setText("- " + requireContext().getString(R.string.shareholder_copy_en));
            txtDescription2.setText("- " + requireContext().getString(R.string.proxy_copy_en));
            txtDescription3.setText("- " + requireContext().getString(R.string.proxy_document_en));
            txtDescription4.setText("- " + requireContext().getString(R.string.vote_document_en));
            txtDescription5.setText("- " + requireContext().getString(R.string.document_others_en));
            txtHeadDescription.setText(R.string.attach_doc_en);

            btnTakeDocPhoto.setText("Take Document");
            btnChoiceFileDemo.setText("Take Document");
        }
    }

    /**
     * If the permission is already held the picker opens at once; otherwise the launcher asks for
     * entry 0 of REQUEST_PERMISSION below Android 13 (TIRAMISU) and entry 1 from Android 13 on.
     */
    private void onTakePhoto(View v) {
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
        else
            mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
    }

    @Override
    public void onResult(Intent data, FilePickerDialog.FileType type) {

        // The loading dialog is closed in both the success and failure branches below.
        DialogUtil.showLoading(requireContext());

        Uri uri = data.getData();

        // Saves asynchronously into voteProxyDir; the future may complete off the main thread, so
        // all UI work below is posted with runOnUiThread.
        CompletableFuture<Uri> saveImageFuture = CommonAction.saveVoteFile(requireContext(), uri, voteProxyDir, type, false);

        saveImageFuture.thenAccept(saveUri -> {
                    requireActivity().runOnUiThread(() -> {
                        // A null Uri leaves the list untouched and only closes the loading dialog.
                        if (saveUri != null) {
                            // An encrypted PDF shows a warning and the list is not refreshed.
                            if (FilePickerDialog.isPdfEncrypted(requireContext(), saveUri)) {
                                boolean th = Language.currentLanguage == Language.Languages.TH;
                                Toast.makeText(requireContext(), th ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                            } else {
                                adapter.refreshAdapter();
                                adapter.notifyDataSetChanged();
                                setComponentVisibility(adapter.getCount());
                            }
                        }
                        DialogUtil.closeLoading();
                    });
                })
                .exceptionally(throwable -> {
                    requireActivity().runOnUiThread(() -> {
                        DialogUtil.closeLoading();
                        boolean th = Language.currentLanguage == Language.Languages.TH;
                        Toast.makeText(requireContext(), th ? "ไม่สามารถเพิ่มเอกสารได้" : "Unable to add the document", Toast.LENGTH_LONG).show();
                    });
                    return null;
                });

    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        super.onLanguageChange(language);
        // Reapplies texts from the global Language.currentLanguage rather than from the argument.
        setLanguage(Language.currentLanguage);
    }

    @Override
    public boolean onFinish(View view, Bundle data) {
        // Replaces the shared map so entries from an earlier finish do not remain.
        ProxyVoteDocumentFragment.imageMap = new HashMap<>();

        File file = new File(ProxyVoteDocumentFragment.voteProxyPath, "index_file.json");
        String content = Utility.getStringFromFile(file);

        try {
            JSONArray arrayDocument = new JSONArray(content);
            // Keys are numbered from 1 by array position; for example, [a.jpg, b.pdf] gives
            // proxy_direct_1 mapped to voteProxyPath/a.jpg and proxy_direct_2 mapped to
            // voteProxyPath/b.pdf as absolute paths.
            for (int i = 0; i < arrayDocument.length(); i++) {
                String documentRef = arrayDocument.getString(i);
                ProxyVoteDocumentFragment.imageMap.put("proxy_direct_" + (i + 1), new File(ProxyVoteDocumentFragment.voteProxyPath, documentRef).getAbsolutePath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parent's onFinish result decides the return value.
        return super.onFinish(view, data);
    }

}
