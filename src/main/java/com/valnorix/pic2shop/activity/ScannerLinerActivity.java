/*
 * Shows a fullscreen, landscape-locked scanner view that reports each decoded string in a simple
 * message dialog, or "fail" when the camera cannot be used. It has no network or payment step, and
 * it finishes itself on any pause.
 */
package com.valnorix.pic2shop.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.valnorix.VSBarcodeReader;
import com.valnorix.pic2shop.view.ScannerLiveViewLiner;

public class ScannerLinerActivity extends BaseActivity implements ScannerLiveViewLiner.Listener {

    private ScannerLiveViewLiner scannerLiveView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VSBarcodeReader.VSinit();

        VSBarcodeReader.setBlurryAcceptanceThresholdWithAF(0);

        // The theme, the fullscreen flag and the orientation are all set before setContentView, so
        // the layout is inflated with them in effect.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_scanner_liner);
        scannerLiveView = (ScannerLiveViewLiner) findViewById(R.id.scanner_live_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike ScannerActivity, this class never calls startCamera or stopCamera; only the
        // view's onResume and onPause are forwarded.
        scannerLiveView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerLiveView.onPause();
        // The isFinishing check skips a second finish call when the pause was itself caused by
        // finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCodeScanned(String symbology, String result) {
        showSimpleMessageDialog(result);
    }

    @Override
    public void onCameraIssue() {
        showSimpleMessageDialog("fail");
    }
}
