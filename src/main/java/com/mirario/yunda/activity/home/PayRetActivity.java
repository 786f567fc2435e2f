/*
 * Looks up and shows the result of a payment. onCreate reads the user id, reference number and
 * bill number from the launching intent. If the intent or the user id is missing, it shows a toast
 * and finishes; otherwise it binds the views and requests the charge detail straight away.
 * requestPayResult posts the user id, a fixed bill type and one reference to the charge-detail
 * endpoint while a cancellable loading dialog is shown, and ChargeDetailCallback handles the
 * reply. The back and refresh buttons use separate listener classes that each receive this
 * activity.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayRetActivity extends BaseActivity {
	private View backButton;
  private View rightButton;
  View loadFailView, detailLayout;
	TextView statusText, nameText, amountText, typeText, createDateText, refNoText, otherText;

	private String gid;// 已登录的用户id
	private String refNo;//交易号
	private String billNo;//账单号
	
	LoadingDialog loadingDialog;
	/**
	 * Cleared at the start of every request; the cancel listener attached to the dialog is given
	 * this activity.
	 */
	boolean requestCancelled = false;
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_payresult);
      loadIntentData();
  }
  
  private void loadIntentData(){
    //业务结果查询
	  Intent intent = getIntent();
	  // With no intent the activity shows a toast and finishes, and its views are never bound.
	  if (intent == null ){
	    Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
	    this.finish();
	  }  else {
		  gid = intent.getStringExtra("");
	    refNo = intent.getStringExtra("refno");
	    billNo = intent.getStringExtra("billno");
	    // Only gid is required here; refNo and billNo are not checked at this point.
	    if (StringUtils.isEmpty(gid)){
	  	    Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
	  	    this.finish();
	  	  } else {
	  	    bindViews();
	  	  }
	    }
	  
  }
  
  private void bindViews(){
     backButton = findViewById(R.id.back_btn);
     backButton.setOnClickListener(new PayRetBackListener(this));

     rightButton = findViewById(R.id.right_btn);
     rightButton.setOnClickListener(new PayRetRefreshListener(this));
     loadFailView = findViewById(R.id.loadfail_txt);
     detailLayout = findViewById(R.id.detail_lay);

     statusText = (TextView) this.findViewById(R.id.payret_status);
     nameText = (TextView) this.findViewById(R.id.pay_name);
     amountText = (TextView) this.findViewById(R.id.pay_amount);
     typeText = (TextView) this.findViewById(R.id.pay_type);
     createDateText = (TextView) this.findViewById(R.id.pay_createdate);
     refNoText = (TextView) this.findViewById(R.id.pay_refno);
     otherText = (TextView) this.findViewById(R.id.pay_other);
     // The request starts from bindViews, so the fail view and detail layout used by the
     // no-network branch already exist.
     requestPayResult();
  }
  
  /**
   * Also the entry point for a refresh, so it resets requestCancelled and reuses the dialog.
   */
  final void requestPayResult() {
    requestCancelled = false;
    // With no network, the fail view replaces the detail layout and a message dialog is shown; no
    // request is sent.
    if (!StringUtils.isNetworkAvailable(this)) {
      loadFailView.setVisibility(View.VISIBLE);
      detailLayout.setVisibility(View.GONE);
      showSimpleMessageDialog("网络无法连接");
    } else {
      // The dialog is created only once and reused on later requests.
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(this, "正在加载...", true);
        loadingDialog.setOnCancelListener(new PayRetCancelListener(this));
       }
       loadingDialog.show();

       if (networkHandler == null ) {
         networkHandler = NetworkHandlerFactory.getInstance();
       }
       
       List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
       nameValuePairs.add(new BasicNameValuePair("gid", gid));
       nameValuePairs.add(new BasicNameValuePair("billtype", "epay"));
       // billNo takes priority, and refNo is used only when billNo is empty; both go under the key
       // "refno". For example, with billNo "B9" and refNo "R1", the request sends refno=B9.
       if (!StringUtils.isEmpty(billNo)) {
         nameValuePairs.add(new BasicNameValuePair("refno", billNo));
       } else {
    	   nameValuePairs.add(new BasicNameValuePair("refno", refNo));
       }
     
       String url  = AppConfig.serverUrl + "/charge/term/qcquerychargedetail";
       // The callback is given this activity so it can fill in the status and detail views.
       networkHandler.request(url, nameValuePairs, 30, new ChargeDetailCallback(this));

    }


  }
	
}
