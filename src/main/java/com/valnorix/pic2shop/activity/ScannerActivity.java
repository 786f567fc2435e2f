package com.valnorix.pic2shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.ScanToPayActivity;
import com.mirario.yunda.bean.RetCodeMsgBean;
import com.mirario.yunda.view.LoadingDialog;
import com.valnorix.VSBarcodeReader;
import com.valnorix.pic2shop.view.ScannerLiveViewLiner;

import http.HttpResponse2;

import net.NetworkHandlerFactory;
import net.ResponseCallback;

import util.AppConfig;
import util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScannerActivity extends BaseActivity implements ScannerLiveViewLiner.Listener {

    /**
     * Volume applied to both the left and right channels of the beep player in initBeepSound.
     */
    private static final float BEEP_VOLUME = 0.90f;

    private ScannerLiveViewLiner scannerLiveView;
    /**
     * Set again on every onResume from the ringer mode, and checked both when building the beep
     * player and when playing it.
     */
    private boolean playBeep;
    /**
     * Built lazily and only once; it stays null when the beep is off at build time or the sound
     * could not be loaded.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer mBeepMediaPlayer;

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the barcode reader library before its threshold is set and before the layout
        // inflates the live view that scans.
        VSBarcodeReader.VSinit();

        VSBarcodeReader.setBlurryAcceptanceThresholdWithAF(0);

        setContentView(R.layout.activity_scanner_new);
        // The layout must hold a ScannerLiveViewLiner under this id, or the cast throws at
        // startup.
        scannerLiveView = (ScannerLiveViewLiner) findViewById(R.id.scanner_live_view);

        initOther();
    }

    /**
     * Prepares what processResult relies on later: the scan-line animation, a loading dialog whose
     * cancel closes the scanner, and the network handler.
     */
    private void initOther() {
        ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // The x position stays at 0 while y moves from the top of the parent to 0.9 of its height,
        // so the line sweeps over most of the scan window.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);// 操作View动画
        mAnimation.setDuration(1500);
        // A count of -1 repeats forever, and REVERSE makes each pass run back the other way, so
        // one full down-and-up cycle takes 3000 ms.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);


        progressDialog = new LoadingDialog(this, "正在加载...", false, false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                ScannerActivity.this.finish();
            }
        });

        // Created here ahead of time; processResult still recreates it if it is null when a code
        // arrives.
        networkHandler = NetworkHandlerFactory.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is resumed before its camera starts; onPause undoes these two steps in the
        // reverse order.
        scannerLiveView.onResume();
        scannerLiveView.startCamera();

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off until
        // the next resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Does nothing when the beep is off or a player already exists, so repeated resumes do not
        // build a second player.
        initBeepSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerLiveView.stopCamera();
        scannerLiveView.onPause();

        // The activity finishes whenever it leaves the foreground, so the scanner never comes back
        // to a paused state and a new scan needs a new launch.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBeepMediaPlayer != null) {
            mBeepMediaPlayer.release();
            mBeepMediaPlayer = null;
        }
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The beep sits in a raw resource, so the player reads a byte range of the app package
            // through this descriptor.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed right after setDataSource has taken the range, before
                // prepare.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves no player, so playBeepSoundAndVibrate stays silent; the
                // next onResume tries to load it again.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // Only starts the prepared beep; nothing in this method vibrates.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCodeScanned(String symbology, String result) {
        // The beep plays before the result is checked, so even a rejected code makes a sound.
        playBeepSoundAndVibrate();
        processResult(result);
    }

    @Override
    public void onCameraIssue() {
        showSimpleMessageDialog("无法获取相机服务，请重试");
    }

    private void processResult(String result) {
        // An empty scan opens a dialog whose button closes the scanner.
        if(StringUtils.isEmpty(result)) {
            showMsgDialogWithCallback("请扫描指定的二维码");
            return;
        } else {
            String url;
            int pos = result.indexOf("http");
            if(pos >= 0 && TextUtils.equals(Uri.parse(result.substring(pos)).getHost(), Uri.parse(AppConfig.serverUrl).getHost())) {
                url = result.substring(pos);
            } else {
                showMsgDialogWithCallback("请扫描指定的二维码，" + result);
                return;
            }

            // This fallback dialog is built cancelable, unlike the one from initOther, and
            // cancelling it also closes the scanner.
            if(progressDialog == null) {
                progressDialog = new LoadingDialog(this, "正在加载...", true, false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        ScannerActivity.this.finish();
                    }
                });
            }
            if(networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }
            progressDialog.show();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The only form parameter sent is gid; everything else comes from the scanned URL.
            nameValuePairs.add(new BasicNameValuePair("gid", gid));

            networkHandler.request(url, nameValuePairs, 60, new ResponseCallback<HttpResponse2>() {
                @Override
                public void callback(HttpResponse2 httpResponse ) {
                    // Responses that arrive after the activity has started finishing are ignored,
                    // so no dialog is shown over a closing screen.
                    if(!isFinishing()){
                        if (httpResponse.getStatusCode() == 200) {//success
                            String result = httpResponse.getBody();
                            if (StringUtils.isEmpty(result)) {
                                progressDialog.dismiss();
                                showMsgDialogWithCallback("加载失败了");
                            } else {
                                try {//对返回的结果进行处理
                                    // Malformed JSON throws here and ends up in the catch below,
                                    // which shows the generic failure dialog.
                                    RetCodeMsgBean retData = new Gson().fromJson(result, RetCodeMsgBean.class);
                                    if (retData != null) {
                                        // A retcode of "0" means success, and a bill number must
                                        // also be present before moving on to payment.
                                        if ("0".equals(retData.getRetcode())) {
                                            if (!StringUtils.isEmpty(retData.getBillno())) {
                                                progressDialog.dismiss();

                                                Bundle bundle = new Bundle();
                                                bundle.putString("billno", retData.getBillno());//订单号
                                                // The amount is divided by 100 (1234 becomes 12.34),
                                                // passed through StringUtils.formatMoney, and parsed
                                                // back into a double.
                                                bundle.putDouble("amount", Double.valueOf(StringUtils.formatMoney(retData.getAmount() / 100d)));//金额
                                                // A fee that is null or zero leaves the key out of
                                                // the bundle entirely, rather than storing 0.
                                                if(retData.getManagefee() != null && retData.getManagefee() != 0) {
                                                    bundle.putDouble("managefee", Double.valueOf(StringUtils.formatMoney(retData.getManagefee() / 100d)));//管理费
                                                }
                                                bundle.putString("shopname", retData.getShopname());//商户名称
                                                bundle.putString("", gid);

                                                // Opens the payment screen and closes this one; the
                                                // return skips the dismiss further down, because the
                                                // dialog is already closed.
                                                switchTo(ScanToPayActivity.class, bundle);
                                                ScannerActivity.this.finish();
                                                return;
                                            } else {
                                                showMsgDialogWithCallback("加载失败了");
                                            }
                                        } else {
                                            showMsgDialogWithCallback(retData.getRetmsg());
                                        }
                                    } else {
                                        showMsgDialogWithCallback("加载失败了");
                                    }
                                    // Reached after any of the three error dialogs in this branch,
                                    // to close the loading dialog.
                                    progressDialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();

                                    showMsgDialogWithCallback("加载失败了");
                                }
                            }
                        } else if (httpResponse.getStatusCode() == 401) {//401. need to login
                            // A 401 status sends the user to the login screen instead of showing
                            // an error.
                            progressDialog.dismiss();
                            switchToLogin();
                        } else if (httpResponse.getStatusCode() == 0) {
                            // A status of 0 is treated as a timed-out request, with its own
                            // message.
                            progressDialog.dismiss();
                            showMsgDialogWithCallback("加载失败了，请求超时，请稍后再试！");
                        } else {
                            progressDialog.dismiss();
                            showMsgDialogWithCallback("加载失败了");
                        }
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button closes the scanner, so each error path
     * shown with it ends the activity.
     */
    final void showMsgDialogWithCallback(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScannerActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .setMessage(msg)
                .show();
    }
}
