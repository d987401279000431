/*
 * Lets the user attach proxy documents as local files for one step of the proxy flow, then passes
 * their paths on when the step finishes. onCreate prepares the storage folder, the picker dialog
 * and the permission launcher, and onCreateView with initialComponent binds the views and builds a
 * FileArrayAdapter over that folder. Adding a file goes from a button to a permission check, then
 * the picker, onResult, an async save and a list refresh, while deleting goes through a confirm
 * dialog. After each change setComponentVisibility toggles the empty-state panel and the host
 * ProxyStep's button, and onFinish turns the folder's index file into
 * ProxyVoteDocumentFragment.imageMap.
 */
package com.quaberen.agmegm.Mainagm.proxy.step;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quaberen.agmegm.Dialog.DeleteVoteDocumentMainDialog;
import com.quaberen.agmegm.Dialog.FilePickerDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.FileArrayAdapter;
import com.quaberen.agmegm.classes.FileItem;
import com.quaberen.agmegm.classes.FragmentAGM;
import com.quaberen.agmegm.classes.LocalFileItem;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class AllDocFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {

    private View fragmentView;
    private Button btnChoiceFile;
    private Button btnChoiceFileDemo;
    private ListView lstDocument;

    private TextView txtTitlePage;
    private TextView txtDescription1;
    private TextView txtDescription2;
    private TextView txtDescription3;
    private TextView txtDescription4;
    private TextView txtDescription5;
    private TextView txtHeadDescription;
    private LinearLayout ll_proxy_upload;

    private FileArrayAdapter adapter;
    private SharedPreferences updateProxySharedPreferences;
    private FilePickerDialog filePickerDialog;
    private ActivityResultLauncher<String> mPermissionResult;
    private final String voteDocumentName = "เอกสารลงคะแนน";
    /**
     * Absolute path of the document folder as a string, set in onCreate; it names the same
     * directory as kycProxyDirectDir and is read by the adapter, onFinish and onDeleteFile.
     */
    public String updateProxyPath = "";

    private final String txtTitlePageTH = "เอกสารมอบฉันทะ";
    private final String txtTitlePageEN = "Proxy document";
    private final String btnChoiceFileTH = "เพิ่มรูปเอกสาร";
    private final String btnChoiceFileEN = "Take Document";

    private File kycProxyDirectDir;
    /**
     * Relative name of the document folder under the app's internal files directory; both
     * kycProxyDirectDir and updateProxyPath are built from it.
     */
    public static final String updateProxyDir = "updateProxyDir/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Files are kept in app-private internal storage; mkdir only creates the last level, which
        // is enough because the files directory is checked first.
        File rootDir = requireActivity().getFilesDir();

        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        //updateProxyDir
        kycProxyDirectDir = new File(rootDir, updateProxyDir);
        if (!kycProxyDirectDir.exists()) {
            kycProxyDirectDir.mkdir();
        }

        Utility.fixedScreenZoom(this);

        updateProxySharedPreferences = requireContext().getSharedPreferences("proxy_direct_update", Context.MODE_PRIVATE);
        // Same directory as kycProxyDirectDir, kept as a string because the adapter and the
        // Utility helpers take paths.
        updateProxyPath = requireContext().getFilesDir().getAbsolutePath() + "/" + updateProxyDir;

        // Built once per fragment instance; it offers gallery pictures, camera capture and
        // documents, and reports back through onResult because this fragment is its listener.
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE,true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA,true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT,true)
                .setCameraUseCase("general_capture")
                .build();

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started; on grant it opens the picker right away so the user need not tap
        // again, and on denial it only shows a toast.
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if (result) {
                filePickerDialog.show(getChildFragmentManager(), "dialog");
            } else {
                Toast.makeText(requireContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached across view recreation, so widgets are looked up and the folder is
        // wiped only on first inflation; later calls reuse the view and keep files already added.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_vote_document, container, false);
            btnChoiceFile = fragmentView.findViewById(R.id.btnChoiceFile);
            lstDocument = fragmentView.findViewById(R.id.lstDocument);
            txtTitlePage = fragmentView.findViewById(R.id.txtTitlePage);
            txtDescription1 = fragmentView.findViewById(R.id.txtDescription1);
            txtDescription2 = fragmentView.findViewById(R.id.txtDescription2);
            txtDescription3 = fragmentView.findViewById(R.id.txtDescription3);
            txtDescription4 = fragmentView.findViewById(R.id.txtDescription4);
            txtDescription5 = fragmentView.findViewById(R.id.txtDescription5);
            txtHeadDescription = fragmentView.findViewById(R.id.txtHeadDescription);

            ll_proxy_upload = fragmentView.findViewById(R.id.ll_proxy_upload);
            btnChoiceFileDemo = fragmentView.findViewById(R.id.btnChoiceFileDemo);

            // Starts each new fragment instance with an empty document folder, so leftovers from
            // an earlier run appear neither in the list nor in onFinish.
            Utility.deleteAllFile(updateProxyPath);
        }

        // Runs on every view creation, rebinding listeners and creating a fresh adapter even when
        // the cached view is reused.
        initialComponent();

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the adapter so files saved while the fragment was stopped show up, then matches
        // the panels and the host's button to the count.
        adapter.refreshAdapter();
        adapter.notifyDataSetChanged();
        setComponentVisibility(adapter.getCount());
    }

    /**
     * The host activity must be a ProxyStep, or the cast throws ClassCastException. With at least
     * one file the step can continue and the list and add button show; with none, the host's
     * button is disabled and only the empty-state upload panel shows.
     */
    private void setComponentVisibility(int count) {
        if (count > 0) {
            ((ProxyStep) requireActivity()).enableButton();
            ll_proxy_upload.setVisibility(View.GONE);
            btnChoiceFile.setVisibility(View.VISIBLE);
            lstDocument.setVisibility(View.VISIBLE);
        } else {
            ((ProxyStep) requireActivity()).disableButton();
            ll_proxy_upload.setVisibility(View.VISIBLE);
            btnChoiceFile.setVisibility(View.GONE);
            lstDocument.setVisibility(View.GONE);
        }
    }

    private void initialComponent() {
        btnChoiceFile.setOnClickListener(this::onChooseFileClick);
        btnChoiceFileDemo.setOnClickListener(this::onChooseFileClick);

        // GlobalData.color_theme must be a colour string that Color.parseColor accepts, such as
        // "#1E88E5", or an IllegalArgumentException is thrown here.
        btnChoiceFileDemo.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnChoiceFile.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));

        lstDocument.setBackground(null);

        txtDescription1.setVisibility(View.VISIBLE);
        txtDescription2.setVisibility(View.VISIBLE);
        txtDescription3.setVisibility(View.VISIBLE);
        txtDescription4.setVisibility(View.VISIBLE);
        txtDescription5.setVisibility(View.VISIBLE);
        txtHeadDescription.setVisibility(View.VISIBLE);

        // Lists local files from updateProxyPath with their size as metadata; onStart and each add
        // or delete call refreshAdapter before reading getCount.
        adapter = new FileArrayAdapter(getContext(), updateProxyPath, FileArrayAdapter.Source.LOCAL_FILE, FileArrayAdapter.MetaData.Size);

        // Any row action first opens a confirmation dialog; when the user agrees, only a Delete
        // action is carried out and other actions are ignored.
        adapter.setOnImageActionClickListener((FileArrayAdapter.OnFileActionClickListener<LocalFileItem>) (action, item) -> {
            DeleteVoteDocumentMainDialog deleteVoteDocumentMainDialog = new DeleteVoteDocumentMainDialog(requireContext());

            deleteVoteDocumentMainDialog.setOnAgreeButtonClickListener(v -> {

                if(action == FileItem.Action.Delete) {

                    // Hands the action to the item itself; the refresh that follows makes the
                    // count passed to setComponentVisibility current.
                    item.action();

                    adapter.refreshAdapter();
                    adapter.notifyDataSetChanged();

                    setComponentVisibility(adapter.getCount());
                }
            });

            deleteVoteDocumentMainDialog.show();


        });

        lstDocument.setAdapter(adapter);

        setComponentVisibility(adapter.getCount());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so that a language switched on another screen shows when the
        // user returns.
        setLanguage(Language.currentLanguage);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setLanguage(Language.Languages language) {
        // Any language other than TH falls back to the English texts.
        if (language == Language.Languages.TH) {
            txtTitlePage.setText(txtTitlePageTH);
            txtHeadDescription.setText(R.string.attach_doc_th);
            // Each requirement line gets a "- " prefix so the five lines read as a bullet list.
            txtDescription1.setText("- " + requireContext().getString(R.string.shareholder_copy_th));
            txtDescription2.setText("- " + requireContext().getString(R.string.proxy_copy_th));
            txtDescription3.setText("- " + requireContext().getString(R.string.proxy_document_th));
            txtDescription4.setText("- " + requireContext().getString(R.string.vote_document_th));
            txtDescription5.setText("- " + requireContext().getString(R.string.document_others_th));
            btnChoiceFile.setText(btnChoiceFileTH);
            btnChoiceFileDemo.setText("เพิ่มรูปเอกสาร");

        } else {
            txtTitlePage.setText(txtTitlePageEN);
            txtHeadDescription.setText(R.string.attach_doc_en);
            txtDescription1.setText("- " + requireContext().getString(R.string.shareholder_copy_en));
            txtDescription2.setText("- " + requireContext().getString(R.string.proxy_copy_en));
            txtDescription3.setText("- " + requireContext().getString(R.string.proxy_document_en));
            txtDescription4.setText("- " + requireContext().getString(R.string.vote_document_en));
            txtDescription5.setText("- " + requireContext().getString(R.string.document_others_en));
            btnChoiceFile.setText(btnChoiceFileEN);
            btnChoiceFileDemo.setText("Take Document");

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResult(Intent intent, FilePickerDialog.FileType fileType)  {
        // The loading dialog must be closed on every path; both the success callback and the
        // exceptionally branch end with closeLoading.
        DialogUtil.showLoading(requireContext());

        Uri uri = intent.getData();

        // saveVoteFile stores the picked content in the document folder asynchronously and returns
        // a future; its callbacks may run off the main thread, so all UI work is posted with
        // runOnUiThread.
        CommonAction.saveVoteFile(requireContext(),uri,kycProxyDirectDir,fileType,false).thenAccept(saveFile -> {
            requireActivity().runOnUiThread(() -> {

                // A null result means nothing was saved: the list is not refreshed and only the
                // loading dialog closes.
                if(saveFile != null) {
                    // An encrypted PDF gets a warning toast instead of a list refresh.
                    if(FilePickerDialog.isPdfEncrypted(requireContext(), saveFile)) {
                        boolean isThai = Language.currentLanguage == Language.Languages.TH;

                        Toast.makeText(
                                requireContext(),
                                isThai ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en,
                                Toast.LENGTH_LONG
                        ).show();
                    } else {
                        adapter.refreshAdapter();
                        adapter.notifyDataSetChanged();

                        setComponentVisibility(adapter.getCount());
                    }
                }

                DialogUtil.closeLoading();
            });

        }).exceptionally(throwable -> {
            requireActivity().runOnUiThread(() -> {

                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                Toast.makeText(
                        requireContext(),
                        isThai ? "ไม่สามารถเพิ่มเอกสารได้" : "Unable to add the document",
                        Toast.LENGTH_LONG
                ).show();

                // ปิดการแสดง Progress หรือ Loading
                DialogUtil.closeLoading();
            });
            // Returning null completes the recovered future with no value, ending the chain after
            // the error toast.
            return null;
        });
    }

    /**
     * Rebuilds ProxyVoteDocumentFragment.imageMap from index_file.json, a JSON array of file names
     * in the folder, keyed by 1-based position: ["a.jpg","b.pdf"] gives proxy_director_1 →
     * .../updateProxyDir/a.jpg and proxy_director_2 → .../updateProxyDir/b.pdf. The map is
     * replaced before parsing, so after a JSONException it stays empty or partly filled, the error
     * is only logged, and super.onFinish still runs.
     */
    @Override
    public boolean onFinish(View v, Bundle data) {

        File updateProxyDirectoryFile = new File(updateProxyPath);
        File indexFile = new File(updateProxyDirectoryFile,"index_file.json");

        //post data index
        try {

            ProxyVoteDocumentFragment.imageMap = new HashMap<>();

            String jsonArrayText = Utility.getStringFromFile(indexFile);
            JSONArray imgIndexList = new JSONArray(jsonArrayText);
            for (int i = 0; i < imgIndexList.length(); i++) {
                String filename = imgIndexList.getString(i);
                ProxyVoteDocumentFragment.imageMap.put("proxy_director_" + (i+1), new File(updateProxyDirectoryFile,filename).getAbsolutePath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.onFinish(v, data);

    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        // Updates this fragment's texts before passing the change on to the base class.
        setLanguage(language);
        super.onLanguageChange(language);
    }

    /**
     * Opens the picker at once when REQUEST_PERMISSION is already granted; otherwise it requests
     * one entry of it, index 0 below Android 13 (TIRAMISU) and index 1 from Android 13 on, and the
     * launcher from onCreate opens the picker if that request is granted.
     */
    private void onChooseFileClick(View view) {
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }

    /**
     * Clears the document folder; both paths name the same directory, and the null check covers a
     * call made before onCreate has set the File.
     */
    @Override
    public void onDeleteFile() {
        Utility.deleteAllFile(updateProxyPath);
        if (kycProxyDirectDir != null) {
            Utility.deleteAllFile(kycProxyDirectDir.getAbsolutePath());
        }
    }
}
