/*
 * Lets the user attach proxy or voting documents during the proxy step, keeping them as files in
 * an app-private directory and listing them with a confirm-to-delete action. onCreate prepares
 * that directory, the file picker and a permission launcher. onCreateView inflates the view once
 * and empties the directory, and initialComponent wires the buttons and list adapter. onResult
 * copies a picked file in the background, then refreshes the list. setComponentVisibility switches
 * between the empty upload prompt and the list, and enables the ProxyStep activity's button only
 * when at least one file is listed; onFinish turns the directory's index_file.json into the static
 * imageMap.
 */
package com.quaberen.agmegm.Mainagm.proxy.step;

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

public class ProxyVoteDocumentFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {
    private final String voteDocumentName = "เอกสารลงคะแนน";
    public static final String updateProxyDir = "updateProxyDir/";
    /**
     * Rebuilt from scratch on each onFinish: keys proxy_director_1, proxy_director_2 and so on,
     * each mapped to the absolute path of a listed file.
     */
    public static HashMap<String, String> imageMap;
    /**
     * Absolute path, with a trailing slash, of the same directory as kycProxyDirectDir; the
     * adapter, onCreateView and onFinish all work from this string.
     */
    public String updateProxyPath = "";
    private View fragmentView;
    private ListView lstDocument;
    private FileArrayAdapter adapter;
    private SharedPreferences updateProxySharedPreferences;
    private File kycProxyDirectDir;
    private Button btnChoiceFile;
    private TextView txtTitlePage;
    private LinearLayout ll_proxy_upload;
    private Button btnChoiceFileDemo;
    private TextView txtDescription;
    private final String txtTitlePageTH = "เอกสารมอบฉันทะ หรือ เอกสารลงคะแนน";
    private final String txtTitlePageEN = "Proxy document or voting document";
    private final String btnChoiceFileTH = "เพิ่มรูปเอกสาร";
    private final String btnChoiceFileEN = "Take Document";

    private FilePickerDialog filePickerDialog;
    private ActivityResultLauncher<String> mPermissionResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // File.mkdir creates only one level, so the files directory has to exist before the
        // updateProxyDir subdirectory can be made inside it.
        File rootDirFile = requireActivity().getFilesDir();
        if (!rootDirFile.exists())
            rootDirFile.mkdir();

        kycProxyDirectDir = new File(rootDirFile, updateProxyDir);
        if (!kycProxyDirectDir.exists())
            kycProxyDirectDir.mkdir();

        Utility.fixedScreenZoom(this);
        updateProxySharedPreferences = requireContext().getSharedPreferences("proxy_direct_update", 0);
        updateProxyPath = requireContext().getFilesDir().getAbsolutePath() + "/" + updateProxyDir;

        // This fragment is passed to the builder and implements OnFileResultListener, so a pick
        // arrives in onResult; picture, camera and document sources are all enabled.
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("general_capture")
                .build();

        // AndroidX requires the launcher to be registered before the fragment is started, which is
        // why it is done here rather than in the click handler; a denial shows the English message
        // whatever the current language.
        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result)
                        filePickerDialog.show(getChildFragmentManager(), "dialog");
                    else
                        Toast.makeText(requireContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView reuses it and the directory is
        // emptied only on the first inflation; initialComponent still runs every time and replaces
        // the adapter.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_vote_document, container, false);
            btnChoiceFile = fragmentView.findViewById(R.id.btnChoiceFile);
            lstDocument = fragmentView.findViewById(R.id.lstDocument);
            txtTitlePage = fragmentView.findViewById(R.id.txtTitlePage);
            txtDescription = fragmentView.findViewById(R.id.txtDescription);
            ll_proxy_upload = fragmentView.findViewById(R.id.ll_proxy_upload);
            btnChoiceFileDemo = fragmentView.findViewById(R.id.btnChoiceFileDemo);
            Utility.deleteAllFile(updateProxyPath);
        }
        initialComponent();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created in initialComponent, which runs from onCreateView before onStart,
        // and it is re-read from disk here so files added or removed while the fragment was
        // stopped are reflected.
        adapter.refreshAdapter();
        adapter.notifyDataSetChanged();
        setComponentVisibility(adapter.getCount());
    }

    /**
     * For example, a count of 0 disables the activity button, shows the upload panel and hides the
     * list and add button; a count of 2 does the reverse.
     */
    private void setComponentVisibility(int adapterCount){
        if (adapterCount > 0) {
            ((ProxyStep)requireActivity()).enableButton();
            ll_proxy_upload.setVisibility(View.GONE);
            btnChoiceFile.setVisibility(View.VISIBLE);
            lstDocument.setVisibility(View.VISIBLE);
        } else {
            ((ProxyStep)requireActivity()).disableButton();
            ll_proxy_upload.setVisibility(View.VISIBLE);
            btnChoiceFile.setVisibility(View.GONE);
            lstDocument.setVisibility(View.GONE);
        }
    }

    private void initialComponent() {
        //upload file
        btnChoiceFile.setOnClickListener(this::onChooseFileClick);
        btnChoiceFileDemo.setOnClickListener(this::onChooseFileClick);
        // Color.parseColor throws IllegalArgumentException if GlobalData.color_theme is not a
        // valid color string.
        btnChoiceFileDemo.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnChoiceFile.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));


        lstDocument.setBackground(null);
        // The adapter lists local files from updateProxyPath and shows each one's size.
        adapter = new FileArrayAdapter(getContext(), updateProxyPath, FileArrayAdapter.Source.LOCAL_FILE, FileArrayAdapter.MetaData.Size);
        // set action click
        adapter.setOnImageActionClickListener((FileArrayAdapter.OnFileActionClickListener<LocalFileItem>) (action, item) -> {
            DeleteVoteDocumentMainDialog dialog = new DeleteVoteDocumentMainDialog(requireContext());
                dialog.setOnAgreeButtonClickListener(view -> {
                    if (action == FileItem.Action.Delete) {
                        item.action();
                        adapter.refreshAdapter();
                        adapter.notifyDataSetChanged();
                        setComponentVisibility(adapter.getCount());
                    }
                });
            dialog.show();
        });
        lstDocument.setAdapter(adapter);
        setComponentVisibility(adapter.getCount());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are reapplied on every resume, so a language change made while this screen was
        // hidden is picked up.
        setLanguage(Language.currentLanguage);
    }

    @Override
    public void setLanguage(Language.Languages languages) {
        // Any language other than TH falls through to the English texts.
        if (languages == Language.Languages.TH) {
            txtTitlePage.setText("เอกสารมอบฉันทะ หรือ เอกสารลงคะแนน");
            btnChoiceFile.setText("เพิ่มรูปเอกสาร");
            btnChoiceFileDemo.setText("เพิ่มรูปเอกสาร");
        } else {
            txtTitlePage.setText("Proxy document or voting document");
            btnChoiceFile.setText("Take Document");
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

    /**
     * @param data The response data to handle the result.
     * @param type The kind of file that was picked.
     */
    @Override
    public void onResult(Intent data, FilePickerDialog.FileType type) {
        DialogUtil.showLoading(requireContext());
        Uri uri = data.getData();

        // saveVoteFile copies the picked Uri into kycProxyDirectDir and completes its future with
        // the saved file's Uri, or with null.
        CommonAction.saveVoteFile(requireContext(), uri, kycProxyDirectDir, type, false).thenAccept(fileUri -> {
            // Future callbacks can run off the main thread, so all view and Toast work is posted
            // to the UI thread.
            requireActivity().runOnUiThread(() -> {
                // On a null result nothing is refreshed; only the loading dialog is closed.
                if (fileUri != null) {
                    // An encrypted PDF gets only a language-specific warning; the list is not
                    // refreshed in that branch.
                    if (FilePickerDialog.isPdfEncrypted(requireContext(), fileUri)) {
                        boolean isThai = Language.currentLanguage == Language.Languages.TH;
                        int message = isThai ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en;
                        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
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
                DialogUtil.closeLoading();
                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                Toast.makeText(requireContext(), isThai ? "ไม่สามารถเพิ่มเอกสารได้" : "Unable to add the document", Toast.LENGTH_LONG).show();
            });
            return null;
        });
    }

    @Override
    public boolean onFinish(View view, Bundle bundle) {
        //imageMap
        File directoryProxyDir = new File(updateProxyPath);
        // For example, an index of ["a.jpg","b.pdf"] yields proxy_director_1 → <dir>/a.jpg and
        // proxy_director_2 → <dir>/b.pdf, with keys numbered from 1 in array order.
        File indexFile = new File(directoryProxyDir, "index_file.json");
        String jsonIndexFile;
        try {
            // The map is replaced before parsing, so on a JSONException it stays empty or holds
            // only the entries read before the failure; the step still finishes either way.
            imageMap = new HashMap<>();
            jsonIndexFile = Utility.getStringFromFile(indexFile);
            JSONArray ja = new JSONArray(jsonIndexFile);
            for (int i = 0; i < ja.length(); i++) {
                String imageName = ja.getString(i);
                imageMap.put("proxy_director_" + (i + 1), new File(directoryProxyDir, imageName).getAbsolutePath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onFinish(view, bundle);
    }

    @Override
    public void onLanguageChange(Language.Languages languages) {
        setLanguage(languages);
    }

    // handle on choose file click
    private void onChooseFileClick(View view) {
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION))
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        else {
            // The requested permission depends on the API level: the first REQUEST_PERMISSION
            // entry below Android 13 (TIRAMISU), the second from 13 on; the launcher callback
            // opens the picker once permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                // below Android 13
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            else
                // Android 13 or above
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
        }
    }

    /**
     * @description สำหรับลบไฟล์ทั้งหมดใน folder files/updateProxyDir
     */
    @Override
    public void onDeleteFile() {
        // Clears every file in the directory; the null check covers a call made before onCreate
        // has set the field.
        if (kycProxyDirectDir != null)
            Utility.deleteAllFile(kycProxyDirectDir.getAbsolutePath());
    }
}
