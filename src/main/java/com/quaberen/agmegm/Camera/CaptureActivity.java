/*
 * Hosts a ZXing barcode scanner inside a custom layout with localized title, hint and cancel
 * texts. onCreate inflates the layout through initializeContent, sets the texts for
 * Language.currentLanguage and then hands the scanner view to a CaptureManager. The manager reads
 * its settings from the launching intent and starts decoding. Each lifecycle, state-saving and
 * permission callback is forwarded to that manager so that it can run the camera and deliver the
 * scan result.
 */
package com.quaberen.agmegm.Camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

public class CaptureActivity extends Activity implements SetupLanguage {
    /**
     * Created in onCreate; the lifecycle callbacks below assume it is already set.
     */
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private TextView txtTitle;
    private TextView txtRecommend;
    private TextView txtCancel;
    /**
     * Thai and English texts for the title, the hint and the cancel label, chosen in setLanguage.
     */
    private final String txtTitleTH = "แสกนบาร์โค้ดเพื่อล็อกอิน";
    private final String txtTitleEN = "Scan the barcode to login";
    private final String txtRecommendTH = "วางตำแหน่งบาร์โค้ดให้อยู่ในกรอบสี่เหลี่ยม";
    private final String txtRecommendEN = "Position the barcode within the square";
    private final String txtCancelTH = "ยกเลิก";
    private final String txtCancelEN = "Cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcodeScannerView = initializeContent();

        txtTitle = findViewById(R.id.txtTitle);
        txtRecommend = findViewById(R.id.txtRecommend);
        txtCancel = findViewById(R.id.txtCancel);
        // Cancel only finishes the activity; no result is set here.
        txtCancel.setOnClickListener(v -> finish());

        // Must come after the three text views are found, because setLanguage writes to them
        // directly.
        setLanguage(Language.currentLanguage);

        capture = new CaptureManager(this, barcodeScannerView);
        // Settings come from the launching intent, and saved state is restored before decode
        // starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    /**
     * Overriding this method changes both the inflated layout and the scanner view that
     * CaptureManager drives.
     */
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.zxing_capture);
        return findViewById(R.id.zxing_barcode_scanner2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the manager only, without calling super.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view handles a key first; only keys it does not consume reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void setLanguage(Language.Languages language) {
        // Any language other than TH falls back to English.
        if(language == Language.Languages.TH)
        {
            txtTitle.setText(txtTitleTH);
            txtRecommend.setText(txtRecommendTH);
            txtCancel.setText(txtCancelTH);

        }
        else
        {
            txtTitle.setText(txtTitleEN);
            txtRecommend.setText(txtRecommendEN);
            txtCancel.setText(txtCancelEN);
        }
    }
}
