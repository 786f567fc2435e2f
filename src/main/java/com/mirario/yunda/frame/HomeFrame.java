/*
 * Shows the home tab: a grid of service tiles, each opening its own activity when tapped, plus a
 * top banner. bindViews wires every tile to onClick, shows a locally stored top image, and then
 * asks the server for school pictures, passing a HomeFrameCallback that holds this fragment to
 * receive the reply. handleExpiredLogin clears the stored device token and sends the user to the
 * login screen.
 */
package com.mirario.yunda.frame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import app.util.FileUtils;

import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.AmountActivity;
import com.mirario.yunda.activity.account.IdPhotoActivity;
import com.mirario.yunda.activity.home.EleBillRechargeActivity;
import com.mirario.yunda.activity.home.LostCardActivity;
import com.mirario.yunda.activity.home.NetBillActivity;
import com.mirario.yunda.activity.home.PayActivity;
import com.mirario.yunda.activity.home.PhoneCardActivity;
import com.mirario.yunda.activity.home.PickupCardActivity;
import com.valnorix.pic2shop.activity.ScannerActivity;
import com.mirario.yunda.activity.home.QRCodeActivity;
import com.mirario.yunda.activity.home.RechargeActivity;
import com.mirario.yunda.activity.home.SubsidyActivity;
import com.mirario.yunda.activity.home.WaterFeeActivity;
import com.valnorix.pic2shop.activity.ScannerActivity;

import java.io.File;

public class HomeFrame extends Fragment implements View.OnClickListener {

	private Context context;
	private View rootView;
	private View qrScanLayout;
	private View cameraLayout;
	private View netBillLayout;
	private View eleBillLayout;
	private View pickupLayout;
	private View lostCardLayout;
	private View rechargeLayout;
	private View payLayout;
	private View idCardLayout;
	private View balanceLayout;
	private View attendanceLayout;
	private View subsidyLayout;
	private View waterFeeLayout;
	private View phoneCardLayout;

	private ImageView topLogo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_home_ver6, container, false);
		// The context comes from the inflated view; bindViews and later clicks use it.
		context = rootView.getContext();
		bindViews();
		return rootView;

	}

	private void bindViews() {
		qrScanLayout = rootView.findViewById(R.id.saoma_lay);
		qrScanLayout.setOnClickListener(this);
		cameraLayout = rootView.findViewById(R.id.camera_lay);
		cameraLayout.setOnClickListener(this);
		netBillLayout = rootView.findViewById(R.id.netbill_linear);
		netBillLayout.setOnClickListener(this);
		eleBillLayout = rootView.findViewById(R.id.elebill_linear);
		eleBillLayout.setOnClickListener(this);
		pickupLayout = rootView.findViewById(R.id.pickupcard);
		pickupLayout.setOnClickListener(this);
		lostCardLayout = rootView.findViewById(R.id.lost_card_lay);
		lostCardLayout.setOnClickListener(this);

		rechargeLayout = rootView.findViewById(R.id.recharge_lineay);
		rechargeLayout.setOnClickListener(this);
		payLayout = rootView.findViewById(R.id.pay_lay);
		payLayout.setOnClickListener(this);

		idCardLayout = rootView.findViewById(R.id.account_idcard_lay);
		idCardLayout.setOnClickListener(this);

		balanceLayout = rootView.findViewById(R.id.account_balance_lay);
		balanceLayout.setOnClickListener(this);
		attendanceLayout = rootView.findViewById(R.id.attendance_lay);// 签到验证
		attendanceLayout.setOnClickListener(this);
		subsidyLayout = rootView.findViewById(R.id.subsidy_lay);
		subsidyLayout.setOnClickListener(this);

		// The top logo is not clickable; it only shows the banner image.
		topLogo = (ImageView) rootView.findViewById(R.id.top_logo);

		waterFeeLayout = rootView.findViewById(R.id.waterfee_linear);

		waterFeeLayout.setOnClickListener(this);

		phoneCardLayout = rootView.findViewById(R.id.phone_card_lay);
		phoneCardLayout.setOnClickListener(this);

		loadTopImage();
		loadSchoolPictures();
	}

	File topImageFile;

	/**
	 * Shows top_img.png from the app's image folder if it exists; otherwise the logo set in the
	 * layout stays.
	 */
	final void loadTopImage() {
		topImageFile = FileUtils.getImageFile("top_img.png");// 加载本地图片
		if (topImageFile != null && topImageFile.exists()) {
			topLogo.setImageURI(Uri.fromFile(topImageFile));
		}
	}

	@Override
	public void onClick(View view) {

		// The first branches share this one Intent and only set its target class for each tile;
		// the later branches build their own Intents.
		Intent intent = new Intent();
		if (view == qrScanLayout) {
			intent.setClass(context, QRCodeActivity.class);
			context.startActivity(intent);
		} else if (view == cameraLayout) {
			// Both the camera tile and the attendance tile open ScannerActivity, with no extras to
			// tell them apart.
			intent.setClass(context, ScannerActivity.class);
			context.startActivity(intent);
		} else if (view == netBillLayout) {
			intent.setClass(context, NetBillActivity.class);
			context.startActivity(intent);
		} else if (view == eleBillLayout) {
			intent.setClass(context, EleBillRechargeActivity.class);
			context.startActivity(intent);
		} else if (view == pickupLayout) {
			intent.setClass(context, PickupCardActivity.class);
			context.startActivity(intent);
		} else if (view == lostCardLayout) {
			intent.setClass(context, LostCardActivity.class);
			context.startActivity(intent);
		} else if (view == rechargeLayout) {
			intent.setClass(context, RechargeActivity.class);
			context.startActivity(intent);
		} else if (view == payLayout) {
			intent.setClass(context, PayActivity.class);
			context.startActivity(intent);
		} else if (view == idCardLayout) {
			// From here on, activities are started through the fragment rather than through the
			// context.
			intent = new Intent(context, IdPhotoActivity.class);
			startActivity(intent);
		} else if (view == balanceLayout) {
			intent = new Intent(context, AmountActivity.class);
			startActivity(intent);
		} else if (view == attendanceLayout) {
			Intent dIntent = new Intent(context, ScannerActivity.class);
			startActivity(dIntent);
		} else if (view == subsidyLayout) {
			Intent dIntent = new Intent(context, SubsidyActivity.class);
			startActivity(dIntent);
		} else if (view == waterFeeLayout) {
			Intent wIntent = new Intent(context, WaterFeeActivity.class);
			startActivity(wIntent);
		} else if (view == phoneCardLayout) {
			Intent pIntent = new Intent(context, PhoneCardActivity.class);
			startActivity(pIntent);
		}
	}

	/**
	 * Sends the query with no parameters; the reply goes to a HomeFrameCallback that holds this
	 * fragment.
	 */
	private void loadSchoolPictures() {
		NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/oauth2/queryschoolpictures", null, 15,
				new HomeFrameCallback(this));
	}

	/**
	 * This fragment keeps no store field, so it asks MapKeyStore for one with the true flag before
	 * it clears the token. It then opens the login screen with need_finish_to_back set.
	 */
	protected void handleExpiredLogin() {
		Toast.makeText(context, "用户认证已过期，请重新登录", Toast.LENGTH_SHORT).show();
		Intent iLogin = new Intent(context, LoginActivity.class);
		iLogin.putExtra("need_finish_to_back", true);
		MapKeyStore.getInstance(context, true).putValue(DataKeys.CacheKey.deviceToken.toString(), null);// 清除token
		startActivity(iLogin);
	}

}
