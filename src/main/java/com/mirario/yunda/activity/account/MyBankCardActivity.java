/*
 * Shows the bank cards for one account and payment route, fetched from the server's bankcard list
 * endpoint into rechargeTypes and shown through a BankCardAdapter. The account id and pay type
 * come from the launching Intent, and the screen finishes without them. The loading dialog is
 * cancelable. BankCardCancelListener and BankCardQueryResponseCallback are both given this
 * activity. The activity adds itself to ActivityTracker on create and removes itself on destroy.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.RechargeActivity;
import com.mirario.yunda.adapter.BankCardAdapter;
import com.mirario.yunda.domain.RechargeType;
import com.mirario.yunda.view.LoadingDialog;

import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn, addBtn;
    private TextView appNameTxt;

    /**
     * This list is the adapter's data. It is created in readIntent, so readIntent must run before
     * initViews.
     */
    List<RechargeType> rechargeTypes;
    //列表控件
    private ListView listView;
    //适配器
    BankCardAdapter adapter;
    //加载提示
    LoadingDialog loadingDialog;
    //当前是否在加载
    boolean requestCancelled;
    //账户id
    private String accountId;
    //支付类型
    private String payType;
    //输入的已存在卡号
    String checkedCard;

    //部分情况不需要返回操作（充值）
    private boolean noNeedBack;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_type);
        // This pairs with the ActivityTracker.remove call in onDestroy.
        ActivityTracker.add(this);

        readIntent();
        initViews();

    }

    private void readIntent(){
        Intent intent = getIntent();
        accountId=intent.getStringExtra("");
        payType=intent.getStringExtra("paytype");
        if(StringUtils.isEmpty(accountId)|| StringUtils.isEmpty(payType)){
            finish();
            return;
        }

        checkedCard=intent.getStringExtra("checkedcard");

        noNeedBack=intent.getBooleanExtra("noneedback", false);

        // The list starts empty. The adapter receives this same list object in initViews.
        rechargeTypes = new ArrayList<RechargeType>(); //初始化

    }


    private void initViews(){
        backBtn=findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        appNameTxt=(TextView)findViewById(R.id.main_app_name);
        adapter = new BankCardAdapter(this, rechargeTypes);

        //列表控件
        listView = (ListView) findViewById(R.id.listview);
        //添加卡项
        addBtn = View.inflate(this,
                R.layout.add_recharge_type, null).findViewById(R.id.item_add);
        addBtn.setOnClickListener(this);

        listView.setAdapter(adapter);

        // When noNeedBack is set, only the title text changes here.
        if(noNeedBack){
            appNameTxt.setText("");
        }

        loadBankCards();

    }


    @Override
    public void onClick(View view) {
        // Back returns result code 3 with an Intent that names RechargeActivity, then closes.
        Intent intent = new Intent(this, RechargeActivity.class);
        if(view==backBtn){
            setResult(3, intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
    }


    private void loadBankCards(){
        // Without a network, the screen shows a toast and closes instead of an empty list.
        if (!StringUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络无法连接", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The flag is cleared before each request. The cancel listener attached below receives
        // this activity.
        requestCancelled=false;
        if(loadingDialog == null){
            // The dialog and its cancel listener are created once and reused on every load.
            loadingDialog = LoadingDialog.create(this, "", true);
            loadingDialog.setOnCancelListener(new BankCardCancelListener(this));
        }
        loadingDialog.setMessage("");
        loadingDialog.show();

        if(networkHandler == null){
            networkHandler = NetworkHandlerFactory.create();
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("", accountId));
        params.add(new BasicNameValuePair("payroute", payType + ""));
        networkHandler.send(AppConfig.serverUrl + "/charge/bankcard/list", params, 15,
                new BankCardQueryResponseCallback(this));
    }//loadBankCards()



}
