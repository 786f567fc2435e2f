/*
 * Shows the details of one bill and lets the user go on to pay it. onCreate reads the fee number
 * and reference number from the launching intent and the user id from the key-value store. It
 * stops early if the login check fails or the ids it needs are empty; otherwise it binds the
 * views. Every onResume sends a bill-detail request with a cancellable loading dialog, and
 * PayBillDetailCallback gets the response. Tapping the next-step row passes the reference number,
 * user id and parsed amount to PayTheBillActivity.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import app.db.DataKeys;
import app.db.MapKeyStore;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayBillActivity extends BaseActivity implements View.OnClickListener{
	View backButton;
	View rightButton, nextStepLayout,majorLayout;
	
	private String feeNo ;//缴费生成的交易号
	private String gid ;//已登录的用户id
	String refNo;//交易号
	
	//界面显示数据
	TextView amountText;//账单金额值
	TextView subjectText;//用于显示缴费项目名称
	TextView majorText;
	TextView expireDateText;//账单到期日期值
	TextView statusText;//缴费状态文字
	String amount;//账单金额
	/**
	 * Created on the first request and reused for every later one, so repeated resumes do not
	 * stack new dialogs.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Set to true just before finish() when the intent data cannot be used, and cleared at the
	 * start of each detail request.
	 */
	boolean closing;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bill);
        ActivityTracker.add(this);
        loadIntentData();
    }
    
    private void loadIntentData(){
    	 {
 	        Intent intent = getIntent();
 	        feeNo = intent.getStringExtra("feeno");//缴费生成的交易号，不一定有的
 	        refNo = intent.getStringExtra("refno");//交易号
 	        
 	        //你的用户id
 	        if ( keyValueMapDao == null ) {
 	          keyValueMapDao = MapKeyStore.getInstance(this);
 	        }
      		gid =  keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
      		
 	        // This runs after gid is read. If the check fails, the method returns without binding
 	        // views and without calling finish().
 	        if ( !checkLogin() ) {
 	        	//用户没有登录
 	          return;
 	        }
 	        
 	        if ( StringUtils.isEmpty(gid) ) {
	          Toast.makeText(this, "程序似乎混乱了，等会儿再试试吧！", Toast.LENGTH_SHORT).show();
 	  		  PayBillActivity.this.closing = true;
	          finish();
	          return;
	        }
 	        
 	        // One id is enough, because the detail request sends each id that is non-empty; only
 	        // having neither one is fatal.
 	        if ( StringUtils.isEmpty(refNo) && StringUtils.isEmpty(feeNo)){
   	          Toast.makeText(this, "程序似乎混乱了，等会儿再试试吧！", Toast.LENGTH_SHORT).show();
 	  		  PayBillActivity.this.closing = true;
   	          finish();
   	          return;
 	        }
 	        
 	        // Views are bound only after every check has passed.
 	        bindViews();
 	     }
    }
    
    private void bindViews(){
       backButton = findViewById(R.id.back_btn);
       backButton.setOnClickListener(this);
       
       rightButton = findViewById(R.id.right_btn);
       rightButton.setVisibility(View.GONE);
       amountText = (TextView) this.findViewById(R.id.bill_amount);
       subjectText = (TextView) this.findViewById(R.id.bill_subject);
       majorText = (TextView) this.findViewById(R.id.bill_major);
       expireDateText = (TextView) this.findViewById(R.id.bill_expiredate);
       statusText =(TextView) this.findViewById(R.id.bill_status);
       nextStepLayout = this.findViewById(R.id.next_step_lay);
       nextStepLayout.setVisibility(View.GONE);
       rightButton.setOnClickListener(this);
       nextStepLayout.setOnClickListener(this);
       majorLayout = this.findViewById(R.id.marjor_lay);
    }
    
    @Override
    public void onClick(View v) {
      if ( v == backButton){
    	 finish();
      } else if ( v == rightButton ){
    	 this.showSimpleMessageDialog("账单可能没有及时到账，如果您确认已经付款，您可以稍后查询账单状态。");
      } else if ( v == nextStepLayout ){
    	  //检查账单是否可以支付
   		  if (StringUtils.isEmpty(amount)) {
   		    //账单金额为空
   		    return;
   		  }
   		    
  		  // Throws NumberFormatException if amount holds non-numeric text. For example, "12.50"
  		  // becomes 12.5, a negative value returns without doing anything, and 0 is allowed
  		  // through.
  		  double feeAmount = Double.parseDouble(amount);
  		  if (feeAmount < 0) {
  		     //账单金额小于0
  			 return;
  		  }

  			//跳转到支付界面
		 Intent intent = new Intent(this, PayTheBillActivity.class);
		 intent.putExtra("billno", refNo);
		 intent.putExtra("", gid);
		 // Sent as a double extra, not as the original string.
		 intent.putExtra("amount", feeAmount);
		 startActivity(intent);

      }
    }
    
    
    /**
     * 请求账单详情
     */
    private void requestBillDetail(){
      // With no network the screen closes at once and no request is sent.
      if ( !StringUtils.isNetworkAvailable(PayBillActivity.this) ) {
        Toast.makeText(PayBillActivity.this, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        finish();
      } else {
        closing = false;
        if ( loadingDialog == null ) {
	      loadingDialog = new LoadingDialog(PayBillActivity.this, "正在加载...", true);
	      loadingDialog.setOnCancelListener(new PayBillCancelListener(this));
        }
        loadingDialog.show();

        // The network handler, like the dialog, is fetched once and then reused on later resumes.
        if ( networkHandler == null ) {
          networkHandler = NetworkHandlerFactory.getInstance();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("gid", gid));
        // feeno and billno are added only when non-empty, and refNo goes out under the key
        // "billno". For example, with only refNo "R1" set, the parameters are gid and billno=R1.
        if (!StringUtils.isEmpty(feeNo)) {
          nameValuePairs.add(new BasicNameValuePair("feeno", feeNo));
        }
        
        
        if (!StringUtils.isEmpty(refNo)) {
          nameValuePairs.add(new BasicNameValuePair("billno", refNo));
        }
        String url = AppConfig.serverUrl + "/pay/billdetail";
        // The callback is given this activity so it can deliver the result back to this screen.
        networkHandler.request(url, nameValuePairs, 30, new PayBillDetailCallback(this));
      }
    }
    
    
    
    @Override
    protected void onResume() {
       // Runs before super.onResume and on every resume, so coming back from the payment screen
       // reloads the bill.
       requestBillDetail();
       super.onResume();
    }
    
    
    
}
