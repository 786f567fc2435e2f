/*
 * Lists the water bills for a location passed in through the intent extras pid, levelnum and room,
 * and starts payment for a tapped bill. Bills are requested again on every resume, and the reply
 * is handled by WaterFeesQueryCallback. A tapped item reaches payBill through
 * WaterFeesItemListener, which sends a pay-init request whose reply goes to PayOrderCallback.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.WaterFeeAdapter;
import com.mirario.yunda.bean.WaterFeeBean;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import util.AppConfig;
import util.StringUtils;

public class WaterFeesActivity extends BaseActivity
    implements OnClickListener {

  private View backButton, noNetworkView, noPayText, rightButton;
  private String locationId, roomName;
  private String levelNum;
  private ListView billList;
  List<WaterFeeBean> bills;
  WaterFeeAdapter billAdapter;
  Gson gson;
  private TextView roomText;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_waterfees);
    gson = new Gson();
    readIntent();
    initViews();
  }

  private void readIntent() {
    Intent intent = getIntent();
    locationId = intent.getStringExtra("pid");
    levelNum = intent.getStringExtra("levelnum");
    roomName = intent.getStringExtra("room");
    // Missing extras only show a message; the activity still opens, and later requests send the
    // missing values.
    if(StringUtils.isEmpty(locationId) ||
        StringUtils.isEmpty(levelNum) || StringUtils.isEmpty(roomName)){
      showSimpleMessageDialog("参数信息错误");
    }
  }
  
  private void initViews(){
    backButton = findViewById(R.id.back_btn);
    backButton.setOnClickListener(this);
    billList = (ListView) findViewById(R.id.pay_listview);
    bills = new ArrayList<>();
    billAdapter = new WaterFeeAdapter(this, bills);
    billList.setAdapter(billAdapter);
    noNetworkView = findViewById(R.id.no_network_view);
    noPayText = findViewById(R.id.no_pay_txt);
    rightButton = findViewById(R.id.right_btn);
    rightButton.setOnClickListener(this);
    billAdapter.setItemClickListener(new WaterFeesItemListener(this));
    roomText = (TextView) findViewById(R.id.room);
    roomText.setText(roomName);
  }
  
  @Override
  protected void onResume() {
    // Loading in onResume refreshes the list each time the user returns to this screen, e.g. after
    // a payment.
    loadBills();
    super.onResume();
  }

  @Override
  public void onClick(View view) {
    if(view == backButton){
      finish();
    } else if(view == rightButton){
      showSimpleMessageDialog("水费缴费非实时到账，"
          + "如果您确定已经缴纳过相关账单的水费，"
          + "请稍后查询您的账单");
    }
    
  }
  
  private void loadBills() {
    if(!StringUtils.isNetworkAvailable(this)){
      noNetworkView.setVisibility(View.VISIBLE);
      return;
    }
    // progressDialog is created here on first use; payBill calls it without a null check, so it
    // depends on a load having run first.
    if(progressDialog == null){
      progressDialog = new LoadingDialog(this, "正在加载...", false);
    }
    progressDialog.show();
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("gid", gid));
    params.add(new BasicNameValuePair("locationid", locationId));
    params.add(new BasicNameValuePair("levelnum", levelNum));
    networkHandler.request(AppConfig.serverUrl + "/lifebill/thirdparty/querybills",
        params, 30, new WaterFeesQueryCallback(this));
  }
  
  final void payBill(WaterFeeBean bill){
    if(bill == null){
      return;
    }
    if(!StringUtils.isNetworkAvailable(this)){
      showSimpleMessageDialog("网络为开启");
      return;
    }
    // An empty or negative amount is rejected; zero passes, e.g. "0.00".
    if(StringUtils.isEmpty(bill.getAmount())){
      showSimpleMessageDialog("金额有误");
      return;
    }
    double amount = Double.parseDouble(bill.getAmount());
    if(amount < 0){
      showSimpleMessageDialog("金额有误");
      return;
    }
    if(!progressDialog.isShowing()){
      progressDialog.show();
    }
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("gid", gid));
    params.add(new BasicNameValuePair("billid", bill.getBillid()));
    // The tapped bill is passed to the callback along with the activity, so the reply can be
    // matched to that bill.
    networkHandler.request(AppConfig.serverUrl + "/lifebill/paylifebillinit", params, 30,
        new PayOrderCallback(this, bill));
  }
}
