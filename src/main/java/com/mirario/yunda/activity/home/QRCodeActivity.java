/*
 * Shows a payment code as a QR code and a Code 128 barcode at full screen brightness. onCreate
 * saves the current brightness, raises it, measures the screen, binds views and checks that a
 * stored gid, school code and secret key exist, otherwise finishing. generateCode asks
 * PaymentCodeProvider for a code, accepts only an 18-character result, draws the QR image and a
 * barcode above the grouped digits, and then posts refreshRunnable to run after REFRESH_DELAY_MS.
 * Tapping the bottom hint regenerates early, at most once per 3 seconds. Back and onDestroy drop
 * the pending refresh, and onDestroy restores the saved brightness.
 */
package com.mirario.yunda.activity.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.domain.LocalUserInfor;

import app.db.DataKeys;
import app.db.MapKeyStore;
import scancode.PaymentCodeProvider;
import model.ApiResponse;
import scancode.PaymentCodeProvider;
import util.ActivityTracker;
import app.util.QrCodeUtils;
import util.ScreenUtils;
import util.StringUtils;

/**
 * 二维码界面（最大屏幕亮度）
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 60 000 ms, one minute between automatic refreshes.
	 */
	private static final int REFRESH_DELAY_MS = 1000 * 60;
	/**
	 * Static, so the last code is held at class level and shared by every instance of this screen.
	 */
	private static String currentCode = null;

	/**
	 * Created during field initialisation, so it posts to the thread that builds the activity, the
	 * main thread.
	 */
	private Handler handler = new Handler();
	private PaymentCodeProvider qrCodeService;
	/**
	 * Saved before brightness is raised. It stays 0 if reading it throws, and then onDestroy
	 * restores nothing.
	 */
	private int originalBrightness;
	private ImageView qrCodeSmallImage;
	/**
	 * Placeholder sizes, replaced by the real display metrics in onCreate before any drawing.
	 */
	private int screenWidth = 500, screenHeight = 300;
	private View backButton;
	private ImageView qrCodeImage;
	private TextView codeText;
    private View hintBottomView;
    private Runnable refreshRunnable = new QRCodeRefresher(this);
    private LocalUserInfor localUser;
    /**
     * Zero until the first full draw, so the first tap on the hint always passes the 3-second
     * check.
     */
    private long lastRefreshTime = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Runs before the layout is set. Any exception is swallowed, so the code screen still
        // opens at normal brightness.
        this.adjustBrightness();

        setContentView(R.layout.activity_qrcode);
        ActivityTracker.register(this); // 加入到Activity栈

		// 简易获取屏幕尺寸
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// 业务类初始化
		qrCodeService = new PaymentCodeProvider();
		// 保存屏幕尺寸
		screenWidth = displaysMetrics.widthPixels;
		screenHeight = displaysMetrics.heightPixels;

		// 初始化布局视图
		this.initViews();
		// 生产二维码
		this.generateCode();
	}

    /**
     * 调整屏幕亮度和模式
     */
    private void adjustBrightness() {
        try {
            originalBrightness = ScreenUtils.getBrightness(this);
            // Both branches end at brightness 255; the automatic-mode branch calls
            // setAutoBrightness first.
            if (ScreenUtils.isAutoBrightness(getContentResolver())) {
                ScreenUtils.setAutoBrightness(this);
                ScreenUtils.setBrightness(this, 255);
            } else {
                ScreenUtils.setBrightness(this, 255);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
		backButton = findViewById(R.id.qrcode_back_btn);
        backButton.setOnClickListener(this);

		qrCodeImage = (ImageView) findViewById(R.id.qr_code_img);
		codeText = (TextView) this.findViewById(R.id.qr_code_one_txt);
		// Text size uses the full screen size; the 20-pixel reduction applies only to later code
		// sizing.
		codeText.setTextSize(this.calcTextSize(screenWidth, screenHeight));
        // Example: a 1080×1920 screen leaves screenHeight at 1900 for the code sizes.
        screenHeight -= 20;

        hintBottomView = findViewById(R.id.qr_hint_bottom);
        hintBottomView.setOnClickListener(this);

        // 判断本地用户信息
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        // 检查必要信息
        localUser = keyValueMapDao.getUserBase();
        // finish() does not stop onCreate, so generateCode still runs next; its own checks then
        // return early.
        if (localUser == null || StringUtils.isEmpty(localUser.getGid())) {
            Toast.makeText(this, this.getText(R.string.qrcodeUserinfoError), Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            localUser.setSchoolcode(keyValueMapDao.getValue(DataKeys.UserInfoKey.schoolcode.toString()));
            localUser.setSecretkey(keyValueMapDao.getValue(DataKeys.UserInfoKey.secretkey.toString()));
            if (StringUtils.isEmpty(localUser.getSchoolcode())) {
                Toast.makeText(this, this.getText(R.string.qrcodeUserinfoError), Toast.LENGTH_LONG).show();
                this.finish();
            } else if (StringUtils.isEmpty(localUser.getSecretkey())) {
                Toast.makeText(this, this.getText(R.string.qrcodeUserinfoError), Toast.LENGTH_LONG).show();
                this.finish();
            }
        }
	}

    /**
     * 生产二维码，初始化生产时、然后每隔 {@code REFRESH_DELAY_MS} 毫秒刷新一次
     */
    final void generateCode() {
        // Repeats the validation because finish() in initViews does not stop onCreate, and
        // refreshes also come through here.
        if (localUser == null) {
            this.finish();
            return;
        } else if (StringUtils.isEmpty(localUser.getGid())) {
            this.finish();
            return;
        } else if (StringUtils.isEmpty(localUser.getSchoolcode())) {
            this.finish();
            return;
        } else if (StringUtils.isEmpty(localUser.getSecretkey())) {
            this.finish();
            return;
        }

        // Returns an ApiResponse whose data carries the code text; a null response or empty data
        // ends the screen.
        ApiResponse response = qrCodeService.createScanCode(localUser.getSchoolcode(),
                localUser.getGid(), localUser.getSecretkey());
        if (response == null || StringUtils.isEmpty(response.getData())) {
            Toast.makeText(this, this.getText(R.string.qrcodeError), Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        currentCode = response.getData();

        // A code that is not 18 characters shows an error, leaves the previous images in place and
        // retries after one minute.
        if (currentCode.length() != 18) {
            Toast.makeText(this, this.getText(R.string.qrcodeError), Toast.LENGTH_LONG).show();
            this.handler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
            return;
        }
        // 生成二维码
        Bitmap qrCodeResource = null;
        // Example: portrait 1080×1900 gives a 720-pixel QR code, and landscape 1920×1060 gives
        // 1060*2/3 = 706.
        int matchSize = screenWidth * 2 / 3;
        try {
            if (screenWidth > screenHeight) {
                matchSize = screenHeight * 2 / 3;
            }
            qrCodeResource = QrCodeUtils.createQrBitmap(currentCode, matchSize);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        if (qrCodeResource != null) {
            qrCodeImage.setImageBitmap(qrCodeResource);
        }
        // 生成小的短码
        qrCodeResource = null;
        // Barcode width is two thirds of the screen width. The height is two thirds of the screen
        // height, cut to half the width when taller: 1080×1900 gives 720 wide and 1266, cut to 360
        // high.
        matchSize = screenWidth * 2 / 3;
        int matchHeight = screenHeight * 2 / 3;
        try {
            if (matchHeight > matchSize) {
                matchHeight = matchSize / 2;
            }
            qrCodeResource = QrCodeUtils.createCode128Bitmap(currentCode, matchSize, matchHeight);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        if (qrCodeResource != null) {
            // 显示到 TextView控件上
            BitmapDrawable bitmapDrawable =
                    new BitmapDrawable(this.getResources(), qrCodeResource);
            // setCompoundDrawables draws nothing unless bounds are set, so the bitmap size is used
            // as the bounds.
            bitmapDrawable.setBounds(0, 0,
                    qrCodeResource.getWidth(), qrCodeResource.getHeight());
            // 0 left 1 top 2 right 3 bottom
            codeText.setCompoundDrawables(null, bitmapDrawable, null, null);
            // Groups the 18 characters as 4, 4, 4 and 6, e.g. "123456789012345678" becomes "1234
            // 5678 9012 345678".
            String showCode = currentCode.substring(0, 4) + " "
                    + currentCode.substring(4, 8) + " "
                    + currentCode.substring(8, 12) + " "
                    + currentCode.substring(12);
            codeText.setText(showCode);
        }
        // Updated only after a full draw; the error branches above leave the throttle time
        // unchanged.
        lastRefreshTime = System.currentTimeMillis();
        // Each successful run posts exactly one refresh. Callers that regenerate early remove the
        // pending one first, so refreshes do not pile up.
        this.handler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        codeText.getWidth();
    }

	/** 返回按钮 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int itemId = item.getItemId();
        // The action bar home item closes the screen like the back button.
        if (itemId == android.R.id.home) {
            this.finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
	}

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Removing the pending refresh first stops a queued one from regenerating after
            // finish.
            this.handler.removeCallbacks(refreshRunnable);
            this.finish();
        } else if (v == hintBottomView) {
            // Example: a tap 2500 ms after the last draw is refused with a toast, while one at
            // 3500 ms regenerates.
            if (System.currentTimeMillis() - lastRefreshTime > 3000) {
                // Drops the queued refresh, because generateCode posts a new one.
                this.handler.removeCallbacks(refreshRunnable);
                this.generateCode();
            } else {
                Toast.makeText(this, "请不要在3秒钟之内重复刷新!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 根据屏幕尺寸计算文本大小
     */
    private float calcTextSize(int screenWidth, int screenHeight) {
        // Uses the larger side: 1920 gives 4.5*1920/320 = 27. 1000 gives about 14.06, which is
        // raised to the minimum of 16.
        int screenSize = (screenWidth > screenHeight) ? screenWidth : screenHeight;
        float size = (float) 4.5 * screenSize / 320;
        if (size < 16) {
            size = 16;
        }
        return size;
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.unregister(this);
        // Without this, a queued refresh could run after the activity is destroyed.
        this.handler.removeCallbacks(refreshRunnable);
        try {
            // Restores only a positive saved value; errors are ignored so destruction always
            // finishes.
            if (originalBrightness > 0) {
                ScreenUtils.setBrightness(this, originalBrightness);
            }
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

}
