/*
 * Lets the user attach proxy or voting documents and keeps them as files in a private app
 * directory. onCreate sets the static voteProxyPath and creates the directory chain. The add
 * buttons go through a permission check to FilePickerDialog, and onResult saves the picked file
 * there through CommonAction.saveVoteFile. FileArrayAdapter lists that same directory. onStart,
 * each delete and each successful add refresh it and call setComponentVisibility, which also
 * enables or disables the parent ProxyDirect's button. onFinish turns the directory's
 * index_file.json into the static imageMap.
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

import org.json.JSONArray;
import org.json.JSONException;

public class ProxyVoteDocumentFragment extends FragmentAGM implements SetupLanguage, FilePickerDialog.OnFileResultListener {
    private final String voteDocumentName = "เอกสารลงคะแนน";
    private final int fileCount = 0;
    private ActivityResultLauncher<String> mPermissionResult;
    private View fragmentView;
    private TextView txtHead;
    private Button btnChoiceFileDemo, btnTakeDocPhoto;
    private ListView lstDocument;
    private ProxyDirect parentActivity;
    private SharedPreferences sharedPreferences;
    private FileArrayAdapter adapter;

    private FilePickerDialog filePickerDialog;
    private ConstraintLayout backgroundHint3;
    private File voteProxyDir;
    /**
     * Static, so it is shared by all instances and holds the path set by the most recent onCreate;
     * the adapter and onFinish both read it.
     */
    public static String voteProxyPath;
    /**
     * Rebuilt from scratch on each onFinish; it maps proxy_direct_N keys to absolute file paths.
     */
    public static HashMap<String, String> imageMap;
    public final static String voteDir = "voteProxy/";


    private final String txtHeadTH = "เอกสารมอบฉันทะ หรือ เอกสารลงคะแนน";
    private final String txtHeadEN = "Proxy document or voting document";
    private final String txtDescriptionTH = "เอกสารลงคะแนนแต่ละวาระ";
    private final String txtDescriptionEN = "Proxy Form A. or B. Only for voting agenda";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // Built as a string rather than taken from voteProxyDir; both name the same directory
        // because each joins filesDir, kycProxyDirect and voteDir.
        voteProxyPath = requireContext().getFilesDir().getAbsolutePath() + "/kycProxyDirect/" + voteDir;

        // The picker offers picture, camera and document sources; this fragment implements
        // OnFileResultListener, whose onResult receives the chosen file.
        filePickerDialog = new FilePickerDialog.Builder(this)
                .setEnableTypeChoice(FilePickerDialog.FileType.PICTURE, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.CAMERA, true)
                .setEnableTypeChoice(FilePickerDialog.FileType.DOCUMENT, true)
                .setCameraUseCase("general_capture")
                .build();

        // mkdir creates only one level, so each parent must exist before its child; this is why
        // the three checks run in this order.
        File filesDir = requireActivity().getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        File proxyVerifyDir = new File(filesDir, "kycProxyDirect");
        if (!proxyVerifyDir.exists()) {
            proxyVerifyDir.mkdir();
        }
        voteProxyDir = new File(proxyVerifyDir, voteDir);
        if (!voteProxyDir.exists()) {
            voteProxyDir.mkdir();
        }

        // Registered in onCreate because AndroidX launchers must be registered before the fragment
        // starts; a grant opens the picker directly, and a denial only shows a toast.
        mPermissionResult = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result) {
                        filePickerDialog.show(getChildFragmentManager(), "dialog");
                    } else {
                        Toast.makeText(getContext(), R.string.permission_denied_en, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are inflated and looked up once and reused when the view is recreated, but
        // initialComponent and setLanguage still run every time, rebuilding the adapter and
        // listeners.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy_vote_document2, container, false);
            lstDocument = fragmentView.findViewById(R.id.lstDocument);
            txtHead = fragmentView.findViewById(R.id.txtHead);
            // The view with id btnChoiceFile; it and btnChoiceFileDemo both start onTakeDocPhoto,
            // but this one shows only while documents exist.
            btnTakeDocPhoto = fragmentView.findViewById(R.id.btnChoiceFile);
            backgroundHint3 = fragmentView.findViewById(R.id.backgroundHint3);
            btnChoiceFileDemo = fragmentView.findViewById(R.id.btnChoiceFileDemo);
            parentActivity = (ProxyDirect) getActivity();
        }
        initialComponent();
        setLanguage(Language.currentLanguage);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the directory so files added or removed while the fragment was stopped are shown
        // before visibility is set.
        adapter.refreshAdapter();
        adapter.notifyDataSetChanged();
        setComponentVisibility(adapter.getCount());
    }

    /**
     * value is the number of listed files: any positive count enables the parent's button and
     * shows the list, while zero disables it and shows the hint instead.
     */
    private void setComponentVisibility(int value) {
        if (value > 0) {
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
        sharedPreferences = requireContext().getSharedPreferences("proxy_direct", Context.MODE_PRIVATE);

        btnTakeDocPhoto.setOnClickListener(this::onTakeDocPhoto);

        btnTakeDocPhoto.setVisibility(View.GONE);
        btnChoiceFileDemo.setOnClickListener(this::onTakeDocPhoto);

        // The adapter reads files straight from voteProxyPath, so onCreate must have set that path
        // before this runs.
        adapter = new FileArrayAdapter(requireContext(), voteProxyPath, FileArrayAdapter.Source.LOCAL_FILE, FileArrayAdapter.MetaData.Size);
        lstDocument.setAdapter(adapter);
        setComponentVisibility(adapter.getCount());
        // Every item action opens the confirmation dialog, but agreeing only acts on a Delete
        // action; item.action() carries it out, then the list and visibility are refreshed.
        adapter.setOnImageActionClickListener((FileArrayAdapter.OnFileActionClickListener<LocalFileItem>) (action, item) -> {
            DeleteVoteDocumentKYCDialog deleteDialog = new DeleteVoteDocumentKYCDialog(requireContext());
            deleteDialog.setOnAgreeButtonClickListener(view -> {
                if (action == FileItem.Action.Delete) {
                    item.action();
                    adapter.refreshAdapter();
                    adapter.notifyDataSetChanged();
                    setComponentVisibility(adapter.getCount());
                }
            });
            deleteDialog.show();
        });
        if (fragmentView == null) {
            Utility.deleteAllFile(voteProxyPath);
        }
    }

    @Override
    public void setLanguage(Language.Languages language) {
        if (language == Language.Languages.TH) {
            txtHead.setText(txtHeadTH);
            btnTakeDocPhoto.setText("เพิ่มรูปเอกสาร");
            btnChoiceFileDemo.setText("เพิ่มรูปเอกสาร");
        } else if (language == Language.Languages.EN) {
            txtHead.setText(txtHeadEN);
            btnTakeDocPhoto.setText("Take Document");
            btnChoiceFileDemo.setText("Take Document");
        }
    }

    @Override
    public void onResult(Intent data, FilePickerDialog.FileType fileType) {
        // Saving runs asynchronously, so UI work is posted back with runOnUiThread; the loading
        // dialog is closed on both the success and the failure path.
        DialogUtil.showLoading(requireContext());
        Uri uri = data.getData();
        CommonAction.saveVoteFile(requireContext(), uri, voteProxyDir, fileType, false)
                .thenAccept(saveFileUri -> requireActivity().runOnUiThread(() -> {
                    // A null result means nothing was saved: no message is shown and the list
                    // stays as it was.
                    if (saveFileUri != null) {
                        // A saved file that FilePickerDialog reports as an encrypted PDF only
                        // produces a warning, and the list is not refreshed in that case.
                        if (FilePickerDialog.isPdfEncrypted(requireContext(), saveFileUri)) {
                            boolean isThaiLabel = Language.currentLanguage == Language.Languages.TH;

                            Toast.makeText(requireContext(), isThaiLabel ? R.string.dialog_uploadfile_encrypted_th : R.string.dialog_uploadfile_encrypted_en, Toast.LENGTH_LONG).show();
                        } else {
                            adapter.refreshAdapter();
                            adapter.notifyDataSetChanged();
                            setComponentVisibility(adapter.getCount());
                        }
                    }
                    DialogUtil.closeLoading();
                }))
                .exceptionally(ex -> {
                    requireActivity().runOnUiThread(() -> {
                        DialogUtil.closeLoading();
                        boolean isThaiLabel = Language.currentLanguage == Language.Languages.TH;
                        Toast.makeText(requireContext(), isThaiLabel ? "ไม่สามารถเพิ่มเอกสารได้" : "Unable to add the document", Toast.LENGTH_LONG).show();
                    });
                    return null;
                });

    }

    private void onTakeDocPhoto(View view) {
        if (Utility.permissionGranted(getActivity(), FilePickerDialog.REQUEST_PERMISSION)) {
            filePickerDialog.show(getChildFragmentManager(), "dialog");
        } else {
            // Below Android 13 (TIRAMISU) the first entry of REQUEST_PERMISSION is requested, and
            // from 13 on the second; only one permission is asked for either way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[0]);
            } else {
                mPermissionResult.launch(FilePickerDialog.REQUEST_PERMISSION[1]);
            }
        }
    }

    @Override
    public void onLanguageChange(Language.Languages language) {
        super.onLanguageChange(language);
        setLanguage(language);
    }

    @Override
    public boolean onFinish(View currentActiveView, Bundle data) {
        // The new map is made before parsing, so an unreadable or malformed index leaves it empty
        // rather than holding earlier entries; the step still finishes through super.onFinish.
        imageMap = new HashMap<>();

        File indexFile = new File(voteProxyPath, "index_file.json");
        String jsonString = Utility.getStringFromFile(indexFile);
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // keys are numbered from 1
            for (int i = 0; i < jsonArray.length(); i++) {
                // Example: an index ["a.jpg","b.pdf"] gives proxy_direct_1 for voteProxyPath/a.jpg
                // and proxy_direct_2 for voteProxyPath/b.pdf.
                String filename = jsonArray.getString(i);
                imageMap.put("proxy_direct_" + (i + 1), new File(voteProxyPath, filename).getAbsolutePath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onFinish(currentActiveView, data);
    }
}
