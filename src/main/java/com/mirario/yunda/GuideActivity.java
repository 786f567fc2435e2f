/*
 * Onboarding screen. It first requests storage permissions on Android 6.0 and later, then fills a
 * ViewPager with one full-screen ImageView per entry in guideImageIds, decoded through
 * StringUtils.readBitmap. onPageSelected turns the view at index 3 into the enter button the first
 * time that page is selected. onClick then records the guide and moves on to login. Back presses
 * follow the same two-presses-within-two-seconds exit rule as the lock screen.
 */
package com.mirario.yunda;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.db.UserDatabaseHelper;
import com.mirario.yunda.adapter.GuideAdapter;
import util.ActivityTracker;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide pages; tapping the fourth page marks the guide as shown and opens login.
 */

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * The array order sets the page order. The literal 3 in onPageSelected expects exactly four
     * images.
     */
    private static final int[] guideImageIds = {
            R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4
    };

    private ViewPager guidePager;
    private List<View> pageViews;
    private GuideAdapter guideAdapter;
    private View enterButton;

    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        requestPermissions();
        setContentView(R.layout.activity_guide);
        guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
        pageViews = new ArrayList<View>();
        // One LayoutParams object is shared by all image views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(StringUtils.readBitmap(this, guideImageIds[i]));
            // FIT_XY stretches each image to the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
        }
        guideAdapter = new GuideAdapter(pageViews);
        guidePager.setAdapter(guideAdapter);
        guidePager.setOnPageChangeListener(this);
    }

    /**
     * The request is asynchronous, so the layout is built without waiting for the user's answer.
     * On versions before M nothing is requested.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 123;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
        }
    }

    /**
     * Finishing the guide here keeps it out of the back stack behind the target screen.
     */
    private void startAndFinish(Class<?> target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        currentPage = arg0;

        // The null check attaches the listener only once. A user who never swipes to the last page
        // never gets a click target.
        if (enterButton == null && arg0 == 3) {
            enterButton = pageViews.get(arg0);
            enterButton.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private long lastBackPressedTime = 0;

    //返回键处理入口
    public void handleBackPress(){
        // Elapsed time over 2000 ms, or a first press, shows the toast; a second press within that
        // time exits every tracked activity.
        if(System.currentTimeMillis() - lastBackPressedTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            ActivityTracker.exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        // The tracker entry is removed before the framework teardown.
        ActivityTracker.removeActivity(this);
        super.onDestroy();
    }

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the last page's image are ignored.
        if (v == enterButton) {
            UserDatabaseHelper ukDao = new UserDatabaseHelper(this);
            ukDao.markShowed();
            startAndFinish(LoginActivity.class);
        }
    }
}
