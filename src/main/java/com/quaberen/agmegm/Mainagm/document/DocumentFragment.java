/*
 * Shows the list of meeting documents for the company, meeting and account ids read from the "AGM"
 * shared preferences. onCreateView builds the view once, wires an adapter over a list, and sets up
 * a refresh listener that refills that list from WebService.getListDocument. onResume runs that
 * refresh on every resume, so the list reloads each time the screen comes back into view. Tapping
 * a row opens OpenDocument with the document link. The download action goes to DownloadService;
 * below Android 11 it first asks for write-storage permission, keeping the pending item in
 * downloadItem until the permission callback runs.
 */
package com.quaberen.agmegm.Mainagm.document;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.FileArrayAdapter;
import com.quaberen.agmegm.classes.Document;
import com.quaberen.agmegm.classes.FileItem;
import com.quaberen.agmegm.classes.MainFragment;
import com.quaberen.agmegm.service.DownloadService;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DocumentFragment extends MainFragment implements FileArrayAdapter.OnFileItemClickListener, SetupLanguage {

    private View fragmentView;
    private ListView lstDocument;
    private FileArrayAdapter adapter;
    private TextView txtRemark;
    private String meeting_id;
    private String account_id;
    private String company_id;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private ActivityResultLauncher<String> writeStoragePermission;
    private SwipeRefreshLayout refreshLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Item whose download waits on the permission result; set just before the request is launched
     * and read by the grant callback.
     */
    private FileItem downloadItem = null;
    private Analytics analytics;

    public DocumentFragment() {
        ordinalNumber = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);

        //Dynamic Permission
        writeStoragePermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            // The launcher is registered in onCreate because activity-result launchers must be
            // registered before the fragment starts; on grant it downloads the item remembered
            // when the request was launched.
            if (isGranted) {
                DownloadService.download(getContext(), downloadItem.getUrl(), downloadItem.getFilename());
            } else {
                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                Toast.makeText(getContext(), isThai ? R.string.download_permission_th : R.string.download_permission_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused, so the adapter, list and listeners
        // survive view recreation, and the preferences are not read again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.agm_document_fragment, container, false);

            txtRemark = fragmentView.findViewById(R.id.txtRemark);

            refreshLayout = fragmentView.findViewById(R.id.refreshView);

            // Missing ids fall back to empty strings, which are still passed to the web service
            // and link builder.
            sharedPreferences = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            company_id = sharedPreferences.getString("company_id", "");
            meeting_id = sharedPreferences.getString("meeting_id", "");
            account_id = sharedPreferences.getString("account_id", "");
            lstDocument = fragmentView.findViewById(R.id.lstDocument);
            // This list is shared by the adapter and the refresh callback; the callback clears and
            // refills it in place, so the adapter sees new rows after notifyDataSetChanged.
            List<FileItem> arrItem = new ArrayList<>();
            adapter = new FileArrayAdapter(getContext(), arrItem, FileArrayAdapter.Source.URL_FILE, FileArrayAdapter.MetaData.DateTime);
            adapter.setOnItemClickListener(this);
            lstDocument.setAdapter(adapter);

            // Actions run only when the network check passes and the action is Download; anything
            // else is ignored.
            adapter.setOnFileActionClickListener((FileArrayAdapter.OnFileActionClickListener<FileItem>) (action, item) -> {
                if (NetworkChangeReceiver.checkNetwork()) {
                    if (action == FileItem.Action.Download) {
                        // Below API 30 (R) a missing WRITE_EXTERNAL_STORAGE grant stores the item,
                        // launches the request and returns, so the download happens in the
                        // permission callback instead; on API 30 and up it downloads directly.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                            if (!Utility.permissionGranted(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                downloadItem = item;
                                writeStoragePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                return;
                            }

                        DownloadService.download(getContext(), item.getUrl(), item.getFilename());
                    }
                }
            });

            // Used both by the swipe gesture and by onResume; it turns the spinner on itself so
            // both paths show progress.
            refreshListener = () -> {
                refreshLayout.setRefreshing(true);
                WebService.getListDocument(company_id, meeting_id, account_id, new WebService.OnResultListener(result -> {
                    Document[] arrDocument = (Document[]) result;

                    arrItem.clear();
                    for (Document document : arrDocument) {
                        // Each row's link is built from the meeting id plus the document's id and
                        // extension.
                        String url = CommonAction.getDocumentLink(meeting_id, document.doc_id, document.doc_extension);
                        arrItem.add(new FileItem(getContext(), document, url, FileItem.Action.Download));
                    }

                    // With no documents the remark is shown in the theme colour and the list is
                    // hidden; the remark text is set only in this branch.
                    if (arrDocument.length > 0) {
                        txtRemark.setVisibility(View.INVISIBLE);
                        lstDocument.setVisibility(View.VISIBLE);
                    } else {
                        txtRemark.setVisibility(View.VISIBLE);
                        txtRemark.setTextColor(Color.parseColor(GlobalData.color_theme));
                        lstDocument.setVisibility(View.INVISIBLE);
                        setLanguage(Language.currentLanguage);
                    }

                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }, error -> {
                    // On error the loading dialog is closed and the spinner stopped; only a
                    // SessionException also opens TakeOverDialog with the account and meeting ids.
                    DialogUtil.closeLoading();
                    refreshLayout.setRefreshing(false);

                    if (error instanceof SessionException) {
                        new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                    }
                }));
            };

            refreshLayout.setOnRefreshListener(refreshListener);
        }
        return fragmentView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host activity must be Main, since its analytics field is read through a cast.
        analytics = ((Main) requireActivity()).analytics;
        analytics.logMenuEvent(this,"DOCUMENT");

        // Refreshing on every resume reloads the list after returning from OpenDocument.
        refreshListener.onRefresh();
    }

    @Override
    public void onClick(FileItem item) {
        if (NetworkChangeReceiver.checkNetwork()) {
            Intent intent = new Intent(getContext(), OpenDocument.class);
            // The link is rebuilt from the item's file id and extension, and not taken from the
            // URL the item was created with.
            String fileURL = CommonAction.getDocumentLink(meeting_id, item.getFileId(), item.getFileExtension());
            intent.putExtra(OpenDocument.URL, fileURL);
            intent.putExtra(OpenDocument.FILE_NAME, item.getFilename());
            startActivity(intent);
        }
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Any language other than TH gets the English text.
        if (language == Language.Languages.TH) {
            txtRemark.setText("ไม่มีเอกสารการประชุม");
        } else {
            txtRemark.setText("no meeting documents");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
