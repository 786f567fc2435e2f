/*
 * Shows the signed-in user's profile from cached key-value data, then asks the server for fresh
 * data. onCreate reads the cache, binds the views, fills them, and sends a request with gid and
 * userid whose reply goes to AccountInfoCallback. The package-visible text views, value fields and
 * isDestroyed flag can be reached by same-package code such as that callback. onResume reloads the
 * header photo each time the screen returns. The email and header rows open their own screens.
 */
package com.mirario.yunda.activity.account;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import app.util.FileUtils;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的信息
 *
 */
public class UserInforActivity extends BaseActivity implements View.OnClickListener {
	/** 布局等 */
	private View schoolLayout, emailLayout, headerPhotoLayout;

	private ImageView headerImage;

	/** 头部图片文件 */
	private File headerFile;

	private TextView userIdText;

	TextView nameText;

	/** 校区 */
	private TextView schoolText;

	/** 性别 */
	TextView sexText;

	/** 学生所在学院 */
	TextView collegeText;

	/** 学生所在专业 */
	TextView professionalText;

	/** 班级 */
	TextView classText;

	/** 手机号码 */
	TextView mobileText;

	/** 邮箱 */
	TextView emailText;

	private String userId;

	/** 用户的名字 */
	String userName;

	/** 用户的gid */
	private String userGid;

	/** 返回按钮等 */
	private View backButton;

	/** 用户的学校 */
	private String school;

	/** 用户的性别 */
	String sex;

	/** 学生所在学院 */
	String college;

	/** 学生所在专业 */
	String professional;

	/** 班级 */
	String schoolClass;

	/** 联系电话 */
	String phone;

	/** 电子邮箱 */
	String email;

	/** 销毁 */
	boolean isDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfor);
		loadPreferences();
		bindViews();
		fillFields();
		// 加载个人信息
		fetchPersonInfo();
	}

	/** 找到必要的数据 */
	private void loadPreferences() {
		// keyValueMapDao is inherited and created here only if still null, since every value below
		// is read from it.
		if (keyValueMapDao == null) {
			keyValueMapDao = MapKeyStore.getInstance(this);
		}
		// 用户的gid
		userGid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
		userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.userid.toString());
		// 名字
		userName = keyValueMapDao.getValue(DataKeys.UserInfoKey.username.toString());

		// Profile fields use UserProfileField keys, while id, name, phone and school use
		// UserInfoKey. fillFields skips any value that comes back empty.
		sex = keyValueMapDao.getValue(DataKeys.UserProfileField.sex.toString());
		college = keyValueMapDao.getValue(DataKeys.UserProfileField.schoolcollege.toString());
		professional = keyValueMapDao.getValue(DataKeys.UserProfileField.schoolprofessional.toString());
		schoolClass = keyValueMapDao.getValue(DataKeys.UserProfileField.schoolclass.toString());

		phone = keyValueMapDao.getValue(DataKeys.UserInfoKey.phone.toString());
		email = keyValueMapDao.getValue(DataKeys.UserProfileField.email.toString());
		school = keyValueMapDao.getValue(DataKeys.UserInfoKey.school.toString());

		// This name has no gid prefix, unlike the one built in onResume. Because onResume runs
		// after onCreate, its image choice is the one that stays on screen.
		headerFile = FileUtils.getImageFile("_header.jpg");
	}
	
	/** 找到必要的组件 */
	private void bindViews() {
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		userIdText = (TextView) findViewById(R.id.userinfor_userid);
		nameText = (TextView) findViewById(R.id.userinfor_name);
		schoolText = (TextView) findViewById(R.id.userinfor_school);
		sexText = (TextView) findViewById(R.id.userinfor_sex);
		collegeText = (TextView) findViewById(R.id.userinfor_college);
		professionalText = (TextView) findViewById(R.id.userinfor_professional);
		classText = (TextView) findViewById(R.id.userinfor_class);
		mobileText = (TextView) findViewById(R.id.userinfor_mobile);
		emailText = (TextView) findViewById(R.id.userinfor_email);

		schoolLayout = findViewById(R.id.userinfor_school_lay);

		emailLayout = findViewById(R.id.userinfor_email_lay);
		emailLayout.setOnClickListener(this);

		headerPhotoLayout = findViewById(R.id.header_photo_lay);
		headerPhotoLayout.setOnClickListener(this);

		headerImage = (ImageView) findViewById(R.id.header_img);

		// When the file is missing, the layout's own image remains.
		if (headerFile != null && headerFile.exists()) {
			headerImage.setImageURI(Uri.fromFile(headerFile));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume: gid "abc" gives "abc_header.jpg", so a file written while
		// another screen was open shows on return. With no file, the default ic_head is shown.
		headerFile = FileUtils.getImageFile(userGid + "_header.jpg");

		if (headerFile != null && headerFile.exists()) {
			headerImage.setImageURI(Uri.fromFile(headerFile));
		} else {
			headerImage.setImageResource(R.drawable.ic_head);
		}
	}

	
	/** 初级化数据-填充 */
	private void fillFields() {
		// Each view is set only for a non-empty value, so empty cache entries keep the layout's
		// default text.
		if (!StringUtils.isEmpty(userName)) {
			nameText.setText(userName);
		}
		if (!StringUtils.isEmpty(userId)) {
			userIdText.setText(userId);
		}
		if (!StringUtils.isEmpty(sex)) {
			sexText.setText(sex);
		}
		if (!StringUtils.isEmpty(college)) {
			collegeText.setText(college);
		}
		if (!StringUtils.isEmpty(professional)) {
			professionalText.setText(professional);
		}
		if (!StringUtils.isEmpty(schoolClass)) {
			classText.setText(schoolClass);
		}
		if (!StringUtils.isEmpty(phone)) {
			mobileText.setText(phone);
		}
		if (!StringUtils.isEmpty(email)) {
			emailText.setText(email);
		}

		// School is the only field whose row is hidden when empty, instead of keeping default
		// text.
		if (!StringUtils.isEmpty(school)) {
			schoolText.setText(school);
		} else {
			schoolLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == emailLayout) {
			switchTo(EmailMngActivity.class);
		} else if (v == headerPhotoLayout) {
			switchTo(HeaderPhotoActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy. It is package-visible, so code in this package can test it
		// before touching views once the screen is gone.
		isDestroyed = true;
	}

	/**
	 * 获取个人信息
	 * 
	 */
	private void fetchPersonInfo() {
		// Each guard returns silently and leaves the cached values on screen: with no network, no
		// gid or no userid, no request is made.
		if (!StringUtils.isNetworkAvailable(this)) {
			return;
		}
		if (StringUtils.isEmpty(userGid)) {
			return;
		}
		if (StringUtils.isEmpty(userId)) {
			return;
		}
		if (networkHandler == null) {
			// networkHandler is inherited; it is created only if absent and then shared.
			networkHandler = NetworkHandlerFactory.getHandler();
		}
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("gid", userGid));
		paramList.add(new BasicNameValuePair("userid", userId));
		networkHandler.request(AppConfig.serverUrl
				+ "/account/getpersoninfo", paramList, 15,
				new AccountInfoCallback(this));
	}
}
