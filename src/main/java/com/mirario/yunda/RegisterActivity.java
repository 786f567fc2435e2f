/*
 * Registration screen that sends the user's details together with this device's id to the chosen
 * school's server. On creation it fills the phone field from the telephony service and posts the
 * school code to a lookup service. Tapping the school row loads the school list on first use and
 * opens a single-choice picker. The picker's choice sets the school code and the shared server
 * URL. Helper listener classes write straight into the package-visible fields here, and
 * queryCancelled lets them drop responses after the user cancels the loading dialog.
 */
package com.mirario.yunda;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.bean.SchoolBean;
import com.mirario.yunda.view.LoadingDialog;

import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.DeviceIdProvider;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Built on first use and reused for every later picker.
	 */
	private AlertDialog.Builder schoolDialogBuilder;
	TextView schoolNameText;
	private View schoolView;
	private View signInButton;
	private View backButton;
	private EditText userIdEdit;
	private EditText usernameEdit;
	private EditText idNoEdit;
	private EditText phoneEdit;
	private DeviceIdProvider deviceInfo;

	View loginForm;
	View progressView;

	/**
	 * -1 means no school chosen yet. It is passed to the picker as the checked row, so no row is
	 * checked until a choice is made.
	 */
	int selectedIndex = -1;
	/**
	 * submitRegister refuses to send while this or the shared server URL is empty. The picker sets
	 * both.
	 */
	String schoolCode = "";

	/**
	 * Reset to false before each query and set to true by a cancel listener. SchoolQueryCallback2
	 * skips its response while it is true.
	 */
	boolean queryCancelled = false;

	/**
	 * Created by whichever query runs first. The cancel listener attached at that moment stays for
	 * all later queries.
	 */
	LoadingDialog progressDialog;

	/**
	 * schoolNames[i] is the name of schoolList.get(i). SchoolQueryCallback2 fills both together,
	 * so a picker position indexes either one.
	 */
	String[] schoolNames;
	MapKeyStore keyStore;
	List<SchoolBean> schoolList;
	SchoolBean selectedSchool;
	String selectedSchoolName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		ActivityTracker.register(this);

		keyStore = MapKeyStore.getInstance(this);
		deviceInfo = new DeviceIdProvider(this);

		schoolView = findViewById(R.id.school);
		schoolView.setOnClickListener(this);
		schoolNameText = (TextView) findViewById(R.id.school_name);
		userIdEdit = (EditText) findViewById(R.id.stuempno);
		usernameEdit = (EditText) findViewById(R.id.username);
		idNoEdit = (EditText) findViewById(R.id.idno);
		phoneEdit = (EditText) findViewById(R.id.phone);
		// 获取手机号
		PhoneInfo info = getPhoneInfo();
		if (info != null) {
			phoneEdit.setText(info.getPhoneNumber());
		}

		loginForm = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_progress);

		signInButton = findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(this);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		schoolCode = "";

		loadSchoolInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityTracker.unregister(this);
	}

	private void loadSchoolInfo() {
		querySchoolByCode();
	}

	/**
	 * The action-bar home item and the back key both open the login screen and close this one.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			startActivityAndFinish(LoginActivity.class);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private PhoneInfo getPhoneInfo() {
		return new PhoneInfo(this);
	}

	/**
	 * peekDecorView returns null while the window has no decor yet, and then there is no keyboard
	 * to hide.
	 */
	private void hideKeyboard() {
		View v = getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	/**
	 * Without a network only a message is shown and nothing is sent. Otherwise it clears the
	 * cancel flag, shows the shared loading dialog and posts the school code, with the answer
	 * going to RegisterSchoolCallback.
	 */
	private void querySchoolByCode() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showMessage("网络无法连接，请稍后再试！");
		} else {
			queryCancelled = false;
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
				progressDialog.setOnCancelListener(new RegisterDialogCancelListener(this));
			}
			progressDialog.setMessage("");
			progressDialog.show();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("schoolcode", schoolCode));

			NetworkHandlerFactory.getInstance().post("https://app.campus.example/epay/services/common/getschoolbycode", params, 20, new RegisterSchoolCallback(this));
		}
	}
	/**
	 * Clears old field errors, then checks the fields in order. It stops at the first failure,
	 * puts an error on that field and moves focus to it. The phone field is not checked. Example:
	 * with a school chosen, a user id, a name and id number "12345", the fourth check fails
	 * because the length is 5, not 6.
	 */
	public void submitRegister() {

		userIdEdit.setError(null);
		usernameEdit.setError(null);
		idNoEdit.setError(null);

		String stuempno = userIdEdit.getText().toString();
		String username = usernameEdit.getText().toString();
		String idno = idNoEdit.getText().toString();
		String phone = phoneEdit.getText().toString();

		// The school must be picked before any field is checked, because the request is posted to
		// the server URL that the picker sets.
		if (StringUtils.isEmpty(schoolCode) || StringUtils.isEmpty(AppConfig.serverUrl)) {
			// no school selected yet
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(stuempno)) {
			userIdEdit.setError(getString(R.string.registUserNoError));
			userIdEdit.requestFocus();
		} else if (StringUtils.isEmpty(username)) {
			usernameEdit.setError(getString(R.string.registUserNameError));
			usernameEdit.requestFocus();
		} else if (StringUtils.isEmpty(idno) || idno.length() != 6) {
			idNoEdit.setError(getString(R.string.registUserIdCardError));
			idNoEdit.requestFocus();
		} else {
			showProgress(true);

			String uid = deviceInfo.getDeviceId().toString();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("school", schoolCode));
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("userid", stuempno));
			nameValuePairs.add(new BasicNameValuePair("uid", uid));
			nameValuePairs.add(new BasicNameValuePair("phone", phone));
			nameValuePairs.add(new BasicNameValuePair("", idno));
			nameValuePairs.add(new BasicNameValuePair("platform", "android"));
			nameValuePairs.add(new BasicNameValuePair("timestamp", StringUtils.getTimestamp()));

			hideKeyboard();
			// Posts to the server URL taken from the chosen school. The entered values are also
			// handed to the response handler.
			NetworkHandlerFactory.getInstance().post(AppConfig.serverUrl + "/bindservice", nameValuePairs, 15, new RegisterResponseHandler(this, stuempno, username, idno, phone));
		}

	}

	/**
	 * Back opens the login screen instead of only closing this one. The menu key is consumed and
	 * does nothing else here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			startActivityAndFinish(LoginActivity.class);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void startActivityAndFinish(Class<?> targetClass) {
		Intent intent = new Intent(this, targetClass);
		this.startActivity(intent);
		finish();
	}

	/**
	 * On newer versions each view gets its target visibility at once, then fades its alpha over
	 * the platform's short animation time. ProgressAnimatorListener applies the spinner's
	 * visibility again when its fade ends.
	 */
	@TargetApi(13)
	public void showProgress(final boolean show) {

		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
			loginForm.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new RegisterAnimationEndListener(this, show));

			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new ProgressAnimatorListener(this, show));

		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
	/**
	 * On the first tap the school row fetches the list, and the callback opens the picker once the
	 * list arrives. Later taps open the picker from the names already loaded.
	 */
	@Override
	public void onClick(View v) {
		if (v == schoolView) {
			if (schoolNames == null || schoolNames.length == 0) {
				querySchoolList(true);
			} else {
				showSchoolPicker();
			}
		} else if (v == signInButton) {
			submitRegister();
		} else if (v == backButton) {
			finish();
		}
	}

	/**
	 * Untitled alert whose single button only closes it.
	 */
	protected void showMessage(String errorMessage) {
		new AlertDialog.Builder(this).setTitle(null).setNegativeButton("", null).setMessage(errorMessage).show();
	}

	/**
	 * Same network guard and dialog handling as querySchoolByCode, but it posts no parameters. It
	 * passes showPicker on to SchoolQueryCallback2, which fills schoolList and schoolNames.
	 */
	private void querySchoolList(boolean showPicker) {
		if (!StringUtils.isNetworkAvailable(this)) {
			showMessage("网络无法连接，请稍后再试！");
		} else {
			queryCancelled = false;
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
				progressDialog.setOnCancelListener(new QueryCancelListener(this));
			}
			progressDialog.setMessage("");
			progressDialog.show();
			NetworkHandlerFactory.getInstance().post("https://app.campus.example/epay/services/common/queryschool", null, 20, new SchoolQueryCallback2(this, showPicker));
		}
	}

	/**
	 * The builder is reused, but the items and the checked row are set again on each call, so the
	 * picker shows the current list and the last choice. Nothing opens while no names are loaded.
	 */
	final void showSchoolPicker() {
		if (schoolDialogBuilder == null) {
			schoolDialogBuilder = new AlertDialog.Builder(this).setTitle("").setNegativeButton("", null);
		}
		if (schoolNames != null && schoolNames.length != 0) {
			schoolDialogBuilder.setSingleChoiceItems(schoolNames, selectedIndex, new SchoolChoiceListener2(this));
			schoolDialogBuilder.show();
		}
	}

}
