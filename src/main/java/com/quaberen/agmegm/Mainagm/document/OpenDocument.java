/*
 * Full-screen viewer for one PDF, named by the URL and FILE_NAME intent extras. onCreate records
 * Crashlytics pages, applies the theme colour, opens the URL through OpenStream behind a loading
 * dialog, and feeds the stream to PDFView when the network is up. The shared top bar is adapted:
 * the language button is removed, the back button finishes the activity, and the btnLogout button
 * becomes a download button. Download sends the same URL and filename to DownloadService, asking
 * for write permission first below Android 11.
 */
package com.quaberen.agmegm.Mainagm.document;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.DownloadService;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.NetworkChangeReceiver;
import com.quaberen.agmegm.utility.Utility;

import java.io.IOException;

public class OpenDocument extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys that DocumentFragment uses when starting this activity.
     */
    public static final String URL = "url";
    public static final String FILE_NAME = "filename";
    private String fileURL;
    private PDFView pdfView;
    private BroadcastReceiver onComplete;
    private View background;
    private String filename;
    private ActivityResultLauncher<String> writeStoragePermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);

        Crashlytics.setCurrentPage(this);
        // The previous_page extra is optional; when it is absent, an empty page name is recorded.
        String preClassName = getIntent().getStringExtra("previous_page");
        if (preClassName != null)
            Crashlytics.setPreviousPage(preClassName);
        else
            Crashlytics.setPreviousPage("");


        setContentView(R.layout.activity_agm_document);

        background = findViewById(R.id.background);
        background.setBackgroundColor(Color.parseColor(GlobalData.color_theme_sub));
        GlobalData.mContext = this;

        fileURL = getIntent().getStringExtra(URL);
        filename = getIntent().getStringExtra(FILE_NAME);

        pdfView = findViewById(R.id.pdfView);
        // The stream is opened off the main thread. The loading dialog shown below is closed in
        // this listener once the stream task finishes.
        OpenStream openStream = new OpenStream();
        openStream.setOnOpenStreamListener(inputStream -> {
            // If the network has dropped, the stream is not shown but closed when non-null.
            if (NetworkChangeReceiver.checkNetwork()) {
                pdfView.fromStream(inputStream).enableSwipe(true).spacing(15).load();
            } else if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            DialogUtil.closeLoading();
        });

        // The dialog is shown before execute, and the listener closes it later on the main thread.
        DialogUtil.showLoading(this);
        openStream.execute(fileURL);

        setTobBar();

        //Dynamic Permission
        writeStoragePermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            // Registered in onCreate because launchers must exist before the activity starts; on
            // grant it downloads this activity's file.
            if (isGranted) {
                DownloadService.download(getBaseContext(), fileURL, filename);
            } else {
                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                Toast.makeText(getBaseContext(), isThai ? R.string.download_permission_th : R.string.download_permission_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalData.afterMainActivity = this;
    }

    private void setTobBar() {
        ImageButton btnLanguage = findViewById(R.id.btnLanguage);
        ViewGroup parent = (ViewGroup) btnLanguage.getParent();
        // The language button is taken out of its parent so that it does not appear on this
        // screen.
        parent.removeView(btnLanguage);

        ImageButton btnBack = findViewById(R.id.btnArrowBack);
        btnBack.setImageResource(R.drawable.ic_icon_back_black);
        btnBack.setOnClickListener(this);

        // The btnLogout view from the shared top bar is reused as the download button, and onClick
        // matches on that id.
        ImageButton btnDownload = findViewById(R.id.btnLogout);
        btnDownload.setImageResource(R.drawable.ic_download);
        btnDownload.setOnClickListener(this);


        TextView txtHead = findViewById(R.id.txtHead);
        txtHead.setMaxLines(1);
        txtHead.setSingleLine(true);
        txtHead.setEllipsize(TextUtils.TruncateAt.END);

        txtHead.setText(filename);
        txtHead.setTextColor(getColor(R.color.black));
        txtHead.requestLayout();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The title width is capped at the screen width minus 300 pixels, for example 780 px on a
        // 1080 px screen, with the end ellipsised.
        txtHead.setMaxWidth(metrics.widthPixels - 300);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnArrowBack) {
            finish();
        } else if (id == R.id.btnLogout) {

            // Below API 30 a missing grant launches the request and returns, and the callback
            // downloads; no pending state is needed because fileURL and filename are fields.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                if (!Utility.permissionGranted(getBaseContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    writeStoragePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }

            DownloadService.download(getBaseContext(), fileURL, filename);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
