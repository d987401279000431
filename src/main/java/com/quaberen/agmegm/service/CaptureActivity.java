/*
 * Hosts a barcode scanner screen built on the ZXing embedded CaptureManager. The manager reads its
 * settings from the launching Intent, decodes a single result and receives each lifecycle call
 * that this Activity forwards. Over the scanner, a help notice appears on start and hides itself
 * after five seconds. The help and close buttons, and a tap on the notice, toggle it and the two
 * buttons, so that exactly one of help or close is visible.
 */
package com.quaberen.agmegm.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quaberen.agmegm.R;

public class CaptureActivity extends Activity {

    private Button helpButton;
    private RelativeLayout notice;

    private Button close;
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initializeContent sets the layout, so it must run before the help, notice and close
        // views are looked up.
        barcodeScannerView = initializeContent();

        helpButton = findViewById(R.id.help);
        notice = findViewById(R.id.notice);
        close = findViewById(R.id.close);
        close.setVisibility(View.GONE);

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notice.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notice.setVisibility(View.GONE);
                helpButton.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            }
        });
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(notice.getVisibility() == View.VISIBLE){
                    notice.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Asks the manager for a single scan result.
        capture.decode();

        // Clicking help from code shows the notice as soon as the screen opens.
        helpButton.performClick();

        //delay 5sec
        final int time = 5000;

        final Handler handler = new Handler();

        // The close button is clicked on the main thread after 5000 ms. If the user has already
        // closed the notice, this sets the same states again and has no visible effect.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                close.performClick();
            }
        }, time);
    }

    /**
     * Override to use a different layout.
     *
     * @return the DecoratedBarcodeView
     */
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.zxing_capture);
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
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
        // Forwarded so the manager can act on the camera permission answer.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the Activity handles it only when the scanner
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
