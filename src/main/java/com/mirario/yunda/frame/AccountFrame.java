/*
 * Shows the account tab. It reads the current user's cached fields (name, id, bank and school card
 * counts, remote version) from a MapKeyStore, fills the views with them, and opens a detail
 * activity for each tapped row. onCreateView must run loadAccountData before bindViews, because
 * bindViews shows the header image and calls refreshViews, which reads those fields and ends by
 * asking the server for fresh account info. A static updateHandler and each request's
 * AccountFrameCallback both wrap this fragment. onResume reloads everything when
 * AppConfig.defaultGid no longer matches the stored gid; otherwise it refetches at most once every
 * 30 seconds.
 */
package com.mirario.yunda.frame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import net.NetworkHandlerFactory;
import util.AppConfig;
import app.util.FileUtils;
import util.StringUtils;

import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.AboutActivity;
import com.mirario.yunda.activity.account.AccountSecurity;
import com.mirario.yunda.activity.account.AmountActivity;
import com.mirario.yunda.activity.account.BindBankCardActivity;
import com.mirario.yunda.activity.account.IdPhotoActivity;
import com.mirario.yunda.activity.account.MessageMngActivity;
import com.mirario.yunda.activity.account.MyBankCardActivity;
import com.mirario.yunda.activity.account.SchoolCardActivity;
import com.mirario.yunda.activity.account.UserInforActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AccountFrame extends Fragment implements View.OnClickListener {

	/**
	 * Static, so one Handler is reachable from anywhere in the app; each onCreateView replaces it
	 * with one that wraps the newest fragment.
	 */
	public static Handler updateHandler;
	private Context context;
	private View rootView;
	private View aboutLayout;
	private View securityLayout;
	TextView usernameView;
	TextView balanceView;
	private TextView useridView;

	private View userInfoLayout;
	private NetworkHandlerFactory httpClient;
	String username;
	String accountInfo;
	String spareText;
	private String gid;
	private String userId;
	private View bankCardLayout;
	private View schoolCardLayout;
	TextView bankCardsView;
	TextView schoolCardsView;
	View bankCardHint;
	private View amountLayout;
	View accountHintView;
	String bankCardCount;
	String schoolCardCount;
	private View msgSetLayout;
	private String appVersion;
	private View newVersionHint;
	String bankCardFlag;

	private View idCardLayout;
	private File headerFile;
	private ImageView headerView;

	/**
	 * Key-value store holding the current user's cached fields; onResume fetches it again when the
	 * user's gid changes.
	 */
	MapKeyStore accountManager;


	/**
	 * Set true when an account request is sent; while it is true, fetchAccountInfo sends nothing.
	 */
	boolean requesting = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_account, container, false);
		context = rootView.getContext();
		accountManager = MapKeyStore.getInstance(context);
		// When no store exists yet, the default gid is loaded from the user database into
		// AppConfig and the lookup is tried again. If it still fails, the login screen is opened
		// with need_finish_to_back set.
		if (accountManager == null) {
			UserDatabaseHelper databaseHelper = new UserDatabaseHelper(context);
			AppConfig.defaultGid = databaseHelper.getDefaultGid();// 获取默认用户GID
			accountManager = MapKeyStore.getInstance(context);
			if (accountManager == null) {
				Intent iLogin = new Intent(context, LoginActivity.class);
				iLogin.putExtra("need_finish_to_back", true);
				startActivity(iLogin);
			}
		}
		httpClient = NetworkHandlerFactory.getInstance();
		// Fields must be loaded before bindViews, which displays them.
		loadAccountData();
		createHandler();
		bindViews();
		return rootView;

	}

	private void loadAccountData() {
		// Each value is read as text and checked with StringUtils.isEmpty before it is shown or
		// parsed.
		username = accountManager.getValue(DataKeys.UserInfoKey.username.toString());
		userId = accountManager.getValue(DataKeys.UserInfoKey.userid.toString());
		gid = accountManager.getValue(DataKeys.UserInfoKey.gid.toString());
		bankCardCount = accountManager.getValue(DataKeys.UserInfoKey.bankcardcnt.toString());
		bankCardFlag = accountManager.getValue(DataKeys.UserInfoKey.bankcardflag.toString());
		schoolCardCount = accountManager.getValue(DataKeys.UserInfoKey.schoolcardcnt.toString());
		remoteVersion = accountManager.getValue(DataKeys.CacheKey.remoteVersion.toString());
		// The header image is looked up per user, e.g. gid 2015001 gives 2015001_header.jpg.
		headerFile = FileUtils.getImageFile(gid + "_header.jpg");
	}

	/**
	 * 处理Handler
	 */
	private void createHandler() {
		updateHandler = new AccountFrameHandler(this);

	}

	private void bindViews() {
		aboutLayout = rootView.findViewById(R.id.about_lay);
		aboutLayout.setOnClickListener(this);
		securityLayout = rootView.findViewById(R.id.account_security_lay);
		securityLayout.setOnClickListener(this);
		usernameView = (TextView) rootView.findViewById(R.id.account_username);
		useridView = (TextView) rootView.findViewById(R.id.account_userid);
		balanceView = (TextView) rootView.findViewById(R.id.account_balance);
		balanceView.setText(null);// 清空账户余额
		bankCardsView = (TextView) rootView.findViewById(R.id.account_bankcards);
		schoolCardsView = (TextView) rootView.findViewById(R.id.account_schoolcards);
		userInfoLayout = rootView.findViewById(R.id.account_userinfor);
		userInfoLayout.setOnClickListener(this);
		bankCardLayout = rootView.findViewById(R.id.account_bankcard_lay);
		bankCardLayout.setOnClickListener(this);
		bankCardHint = rootView.findViewById(R.id.bankcard_hint);
		schoolCardLayout = rootView.findViewById(R.id.account_schoolcard_lay);
		schoolCardLayout.setOnClickListener(this);
		amountLayout = rootView.findViewById(R.id.account_amount_lay);
		amountLayout.setOnClickListener(this);
		accountHintView = rootView.findViewById(R.id.account_hint);
		msgSetLayout = rootView.findViewById(R.id.account_msg_set);
		msgSetLayout.setOnClickListener(this);
		newVersionHint = rootView.findViewById(R.id.new_version_hint);
		// Hidden until refreshViews finds a newer remote version.
		newVersionHint.setVisibility(View.INVISIBLE);
		idCardLayout = rootView.findViewById(R.id.account_idcard_lay);
		idCardLayout.setOnClickListener(this);
		headerView = (ImageView) rootView.findViewById(R.id.header_img);
		// If the file is missing, the layout's default image stays.
		if (headerFile != null && headerFile.exists()) {
			headerView.setImageURI(Uri.fromFile(headerFile));
		}
		loadVersionName();
		refreshViews();
	}

	/**
	 * Reads this package's versionName; on failure appVersion stays null, which makes both update
	 * checks skip.
	 */
	public void loadVersionName() {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshViews() {
		
		if (StringUtils.isEmpty(username)) {
			usernameView.setText(null);
		} else {
			usernameView.setText(username);
		}

		if (StringUtils.isEmpty(userId)) {
			useridView.setText(null);
		} else {
			useridView.setText(userId);
		}

		// Both the count and the flag are needed; if either is empty, the card text is cleared and
		// the activation hint is hidden.
		if (StringUtils.isEmpty(bankCardCount) || StringUtils.isEmpty(bankCardFlag)) {
			bankCardsView.setText(null);
			bankCardHint.setVisibility(View.GONE);
		} else {
			// Flag "1" or a count of zero shows the count in black, e.g. flag "1" with count "3"
			// gives "3张". Any other flag with a non-zero count, e.g. flag "0" with count "2",
			// shows the grey activation prompt and the hint. bankCardCount must be numeric text
			// here, or Integer.valueOf throws NumberFormatException.
			if (bankCardFlag.equals("1") || Integer.valueOf(bankCardCount) == 0) {
				bankCardsView.setTextColor(0xFF000000);
				bankCardsView.setText(bankCardCount + "张");
				bankCardHint.setVisibility(View.GONE);
			} else {
				bankCardsView.setTextColor(0xFFA2A2A2);
				bankCardsView.setText("前去激活");
				bankCardHint.setVisibility(View.VISIBLE);
			}
		}

		if (StringUtils.isEmpty(schoolCardCount)) {
			schoolCardsView.setText(null);
		} else {
			schoolCardsView.setText(schoolCardCount + "张");
		}

		/*
		 * 检查升级 *****************
		 */
		if (!StringUtils.isEmpty(appVersion) && !StringUtils.isEmpty(remoteVersion)) {
			// A negative compareVersions result means the app version sorts below the cached
			// remote version. This path only ever shows the hint; it never hides it.
			if (StringUtils.compareVersions(appVersion, remoteVersion) < 0) {
				newVersionHint.setVisibility(View.VISIBLE);
			}
		}
		// Every refresh of the views also requests fresh account info, subject to the guards in
		// fetchAccountInfo.
		fetchAccountInfo();// 查询账户信息
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();// 启动页面的intent
		if (view == aboutLayout) {
			intent.setClass(context, AboutActivity.class);
			startActivity(intent);
		} else if (view == securityLayout) {
			intent.setClass(context, AccountSecurity.class);
			startActivity(intent);
		} else if (view == userInfoLayout) {
			intent.setClass(context, UserInforActivity.class);
			startActivity(intent);
		} else if (view == bankCardLayout) {
			// Opens the activation page when the flag is empty, or when the flag is not "1" and
			// the count is a non-zero number, e.g. flag "0" with count "2". Flag "1", or flag "0"
			// with a count of "0" or empty, opens the card list instead. This matches the grey
			// prompt that refreshViews shows.
			if (StringUtils.isEmpty(bankCardFlag) || (!bankCardFlag.equals("1") && !StringUtils.isEmpty(bankCardCount) && Integer.valueOf(bankCardCount) != 0)) {
				intent = new Intent(context, BindBankCardActivity.class);// 进入自助激活页面
				intent.putExtra("gid", gid);
				intent.putExtra("bankcardflag", bankCardFlag);
				startActivity(intent);
			} else {
				Intent iMine = new Intent(context, MyBankCardActivity.class);
				iMine.putExtra("", gid);
				iMine.putExtra("paytype", "1");
				iMine.putExtra("noneedback", true);
				startActivity(iMine);
			}
		} else if (view == schoolCardLayout) {
			intent = new Intent(context, SchoolCardActivity.class);
			startActivity(intent);
		} else if (view == amountLayout) {
			intent = new Intent(context, AmountActivity.class);
			startActivity(intent);
		} else if (view == msgSetLayout) {
			intent = new Intent(context, MessageMngActivity.class);
			startActivity(intent);
		} else if (view == idCardLayout) {
			intent = new Intent(context, IdPhotoActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Start time of the last sent request, in ms; onResume waits more than 30 seconds after it
	 * before fetching again on its own.
	 */
	private long lastFetchTime = 0;

	/**
	 * 查询账户信息
	 */
	final void fetchAccountInfo() {
		// Sends only when no request is pending, the network is up, and both userId and gid are
		// present. Otherwise it returns silently and lastFetchTime stays unchanged.
		if (!requesting && StringUtils.isNetworkAvailable(context) && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(gid)) {
			requesting = true;
			lastFetchTime = System.currentTimeMillis();
			List<BasicNameValuePair> pairlist = new ArrayList<BasicNameValuePair>();
			pairlist.add(new BasicNameValuePair("gid", gid));
			pairlist.add(new BasicNameValuePair("userid", userId));
			// The reply goes to an AccountFrameCallback that holds this fragment.
			httpClient.request(AppConfig.serverUrl + "/account/getaccountinfo", pairlist, 15, new AccountFrameCallback(this));
		}
	}

	/**
	 * Shows the notice, clears the stored device token and opens the login screen with
	 * need_finish_to_back set.
	 */
	protected void showExpiredLogin() {
		Toast.makeText(context, "用户认证已过期，请重新登录", Toast.LENGTH_SHORT).show();
		Intent iLogin = new Intent(context, LoginActivity.class);
		iLogin.putExtra("need_finish_to_back", true);
		accountManager.putValue(DataKeys.CacheKey.deviceToken.toString(), null);// 清除token
		startActivity(iLogin);
	}

	/**
	 * Latest version string cached in the store; onResume reads it again so that a value written
	 * in the meantime is seen.
	 */
	private String remoteVersion;

	@Override
	public void onResume() {
		super.onResume();
		// gid must be non-null here. When the default user has changed, the store is fetched again
		// with the true flag, the visible text is cleared, and fields and views are reloaded,
		// which also starts a fetch.
		if (!gid.equals(AppConfig.defaultGid)) {// 如果更换了学号刷新数据
			accountManager = MapKeyStore.getInstance(context, true);// 重新创建校园卡信息（gid不同）
			gid = accountManager.getValue(DataKeys.UserInfoKey.gid.toString());// 刷新gid
			balanceView.setText(null);
			usernameView.setText(null);
			bankCardsView.setText(null);
			loadAccountData();// 刷新界面信息
			refreshViews();
		} else if (System.currentTimeMillis() - lastFetchTime > 30 * 1000) {
			fetchAccountInfo();
		}
		// Card fields are read again on every resume so that values written while another screen
		// was open are picked up. Only the hint follows them here, not the bankCardsView text.
		bankCardFlag = accountManager.getValue(DataKeys.UserInfoKey.bankcardflag.toString());
		bankCardCount = accountManager.getValue(DataKeys.UserInfoKey.bankcardcnt.toString());
		if (!StringUtils.isEmpty(bankCardFlag)) {
			// Unlike refreshViews, an empty count here also hides the hint.
			if (bankCardFlag.equals("1") || StringUtils.isEmpty(bankCardCount) || Integer.valueOf(bankCardCount) == 0) {
				bankCardHint.setVisibility(View.GONE);
			} else {
				bankCardHint.setVisibility(View.VISIBLE);
			}
		}

		/*
		 * 检查升级 ********************************************************************
		 */
		remoteVersion = accountManager.getValue(DataKeys.CacheKey.remoteVersion.toString());// 这里需要刷新
		// Unlike refreshViews, this check also hides the hint when the versions are equal or
		// either one is unknown.
		if (!StringUtils.isEmpty(appVersion) && !StringUtils.isEmpty(remoteVersion)) {
			if (StringUtils.compareVersions(appVersion, remoteVersion) < 0) {
				newVersionHint.setVisibility(View.VISIBLE);
			} else {
				newVersionHint.setVisibility(View.GONE);
			}
		} else {
			newVersionHint.setVisibility(View.GONE);
		}

		// 加载头像
		headerFile = FileUtils.getImageFile(gid + "_header.jpg");
		// Falls back to the bundled ic_head image, so a previous user's photo is not left on
		// screen after a switch.
		if (headerFile != null && headerFile.exists()) {
			headerView.setImageURI(Uri.fromFile(headerFile));
		} else {
			headerView.setImageResource(R.drawable.ic_head);
		}
	}
}
