/*
 * Lets the user top up electricity for one dorm room. loadData first settles which room to use,
 * taking it from the intent extras or from the JSON cached under CacheKey.cachedRoom. If neither
 * gives a room, it sends the user to EleBillActivity and finishes. Only once a room is known are
 * the views built, the room shown and the remaining-balance query sent. The next button calls
 * recharge, which posts an order-init request whose callback receives this activity. goToPay opens
 * PayTheBillActivity and saves the current room as the cache for the next launch, while both
 * request paths share the single loadingDialog and the two flags.
 */
package com.mirario.yunda.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.EleCacheBean;
import com.mirario.yunda.view.LoadingDialog;
import app.db.DataKeys.CacheKey;
import app.db.DataKeys.UserInfoKey;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用电购电功能
 */
public class EleBillRechargeActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn, cleanBtn, billRoomLinear;
	View nextBtn;
	private TextView roomTxt;
	TextView restFeeTxt;
	EditText rechargeTxt;
	private View notOntimeTxt;

	private NetworkHandlerFactory networkClient;

	/**
	 * The room this screen works on; every request reads its area, building, room and meter ids,
	 * and showRoomInfo reads it at once, so it must be set before initViews runs.
	 */
	private EleCacheBean cachedRoom;
	private Intent intent;
	/**
	 * Key-value store holding the user gid and the cached room JSON.
	 */
	private MapKeyStore cacheDao;
	private String userGid;
	Gson gson;
	LoadingDialog loadingDialog;
	
	/**
	 * isQueryingRoom is set when the balance query is sent; while it is true, queryRoomInfo only
	 * re-shows the dialog instead of sending again.
	 */
	boolean isQueryingRoom = false, isRecharging = false;
	private View changeRoomLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elebillrecharge);
		// Looked up before loadData because restoreCachedRoom makes it visible and clickable; the
		// intent path never does, so a room passed in extras gets no change-room bar here.
		changeRoomLay = findViewById(R.id.ele_changeroom_lay);//顶部切换寝室的组件
		//加载相关的数据信息
		loadData();
	}

	private void loadData() {
		networkClient = NetworkHandlerFactory.getInstance();//得到一个网络连接对象
		gson = new Gson();
		// The store is created lazily so a value already set on the field is kept.
		if(cacheDao == null)
			cacheDao = MapKeyStore.getInstance(this);
		//得到用户的gid的值
		userGid = cacheDao.getValue(UserInfoKey.gid.toString());
		intent = getIntent();
		if(intent != null){
			String elcsysid = intent.getStringExtra("elcsysid");//获得电表编号的值
			String areaId = intent.getStringExtra("areaId");
			String buildId = intent.getStringExtra("buildId");
			String roomId = intent.getStringExtra("roomId");
			// The outer check does not include buildId, so an intent with an empty build id still
			// builds the bean, and the inner check below then sends the user back to the room
			// picker.
			if(!StringUtils.isEmpty(elcsysid) && !StringUtils.isEmpty(areaId)
					&& !StringUtils.isEmpty(roomId) && !StringUtils.isEmpty(roomId)){
				String choosedSchoolArea = intent.getStringExtra("choosedSchoolArea");
				String choosedArea = intent.getStringExtra("choosedArea");
				String choosedBuild = intent.getStringExtra("choosedBuild");
				String choosedFloor = intent.getStringExtra("choosedFloor");
				String choosedRoom = intent.getStringExtra("choosedRoom");
				cachedRoom = new EleCacheBean(areaId, buildId, roomId, choosedSchoolArea
						, choosedArea, choosedBuild, choosedFloor, choosedRoom, elcsysid);
				if(StringUtils.isEmpty(areaId) || StringUtils.isEmpty(buildId)
						|| StringUtils.isEmpty(roomId) || StringUtils.isEmpty(elcsysid)){
					switchTo(EleBillActivity.class);
					finish();
					return;
				}
			}else{
				//从缓存中获取寝室的信息
				if(!restoreCachedRoom())
					return;
			}
		}else{
			//从缓存中恢复信息
			if(!restoreCachedRoom())
				return;
		}
		initViews();
		//显示寝室的信息
		showRoomInfo();
		//查询房间信息
		queryRoomInfo();
	}

	/***
	 * 从缓存中获取之前用户所选择的寝室信息
	 * 公寓校区 楼号  楼层
	 */
	private boolean restoreCachedRoom() {
		// Returns true only when the cached JSON is non-empty and parses to a non-null bean; a
		// missing value, a null parse result or a parse exception each lead to EleBillActivity and
		// finish.
		String cacheRoomJson = cacheDao.getValue(CacheKey.cachedRoom.toString());
		boolean flag = true;
		if(!StringUtils.isEmpty(cacheRoomJson)){
			try {
				cachedRoom = gson.fromJson(cacheRoomJson, EleCacheBean.class);
				if(cachedRoom == null){
					switchTo(EleBillActivity.class);
					finish();
					flag = false;
				} else {
					//显示更改寝室
					changeRoomLay.setVisibility(View.VISIBLE);
					// Only a room restored from cache can be changed here; the click goes to
					// onClick, which opens EleBillActivity.
					changeRoomLay.setOnClickListener(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				switchTo(EleBillActivity.class);
				finish();
				flag = false;
			}
		}else{
			switchTo(EleBillActivity.class);
			finish();
			flag = false;
		}
		return flag;
	}

	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		nextBtn = findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);

		nextBtn.setSelected(true);
		// Starts disabled, so nothing is submitted before an amount is typed; the watcher attached
		// below is given this activity, whose nextBtn field is package-visible.
		nextBtn.setEnabled(false);
		cleanBtn = findViewById(R.id.clean_btn);
		cleanBtn.setOnClickListener(this);
		billRoomLinear = findViewById(R.id.bill_room_linear);
		billRoomLinear.setOnClickListener(this);
		roomTxt = (TextView) findViewById(R.id.room_txt);
		restFeeTxt = (TextView) findViewById(R.id.restfee_txt);
		notOntimeTxt = findViewById(R.id.not_ontime_txt);
		notOntimeTxt.setOnClickListener(this);
		rechargeTxt = (EditText) findViewById(R.id.recharge_txt);
		rechargeTxt.addTextChangedListener(new RechargeAmountWatcher(this));
	}
	
	private void showRoomInfo() {
		// The same toString text is sent as roomname when recharging.
		roomTxt.setText(cachedRoom.toString());//显示寝室的信息
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){ //点击返回
			finish();
		} else if(v == cleanBtn){
			// The clean button re-runs the balance query rather than clearing any field.
			queryRoomInfo(); //查询房间信息
		} else if(v == nextBtn){ //缴电
			recharge();
		} else if(v == billRoomLinear){
			//点击寝室信息时不做处理
		} else if(v == changeRoomLay) {
			//切换寝室
			switchTo(EleBillActivity.class); //点击切换寝室
		} else if(v == notOntimeTxt){ //显示非实时更新的文字
			showSimpleMessageDialog("剩余电量查询非实时更新，" +
					"如果您已经缴纳电费，查询发现剩余电量没有改变，请您耐心等待，或查询账单信息。");
		}
		
	}
	
	private void recharge() { //缴电
		// If any id or the amount is empty, the method returns without a request or a message.
		if(cachedRoom != null && !StringUtils.isEmpty(cachedRoom.getElcsysid()) //电表代码
				&& !StringUtils.isEmpty(cachedRoom.getAreaId()) && !StringUtils.isEmpty(cachedRoom.getBuildId()) 
				&& !StringUtils.isEmpty(cachedRoom.getRoomId()) && !StringUtils.isEmpty(rechargeTxt.getText().toString())){
			isRecharging = false;
			if(loadingDialog == null){
				
				// One dialog is shared with queryRoomInfo, and the cancel listener is set only on
				// creation, so whichever method builds it first decides what cancelling does;
				// normally that is queryRoomInfo, called from loadData.
				loadingDialog = LoadingDialog.newInstance(this, "", true);
				loadingDialog.setOnCancelListener(new RechargeCancelListener(this));
			}
			loadingDialog.setLoadingText("");
			loadingDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("areaId", cachedRoom.getAreaId()));
			params.add(new BasicNameValuePair("buildId", cachedRoom.getBuildId()));
			params.add(new BasicNameValuePair("roomId", cachedRoom.getRoomId()));
			params.add(new BasicNameValuePair("", userGid));
			// The amount is sent as typed; goToPay later parses the same field text, so it must
			// still hold a number when goToPay runs.
			params.add(new BasicNameValuePair("amount", rechargeTxt.getText().toString()));
			params.add(new BasicNameValuePair("roomname", cachedRoom.toString()));
			params.add(new BasicNameValuePair("elcsysid", cachedRoom.getElcsysid()));
			networkClient.sendRequest(AppConfig.serverUrl + "/elecfee/buyelectrityinit",//生成订单
					params, 15, new BillInitCallback(this));
		}
	}
	
	/**
	 * The amount is parsed before the field is cleared; swapping these two steps would make
	 * Double.parseDouble fail on the now empty text. Saving the room afterwards makes it the
	 * default the next time the screen opens without extras.
	 */
	final void goToPay(String billno) {
		Intent intent = new Intent(this, PayTheBillActivity.class);
		intent.putExtra("", userGid);
		intent.putExtra("amount", Double.parseDouble(rechargeTxt.getText().toString()));
		intent.putExtra("billno", billno);
		startActivity(intent);
		
		rechargeTxt.setText(null);
		cacheDao.putValue(CacheKey.cachedRoom.toString(), gson.toJson(cachedRoom));
	}

	/**
	 * 加载查询到的房间信息
	 */
	private void queryRoomInfo() {
		// A query already in flight only re-shows the dialog; with no network, a message is shown
		// and nothing is sent; otherwise all four room ids must be present.
		if(isQueryingRoom && !loadingDialog.isShowing()){
			loadingDialog.show();
		} else if(!StringUtils.isNetworkAvailable(this)){
			showSimpleMessageDialog("网络无法连接！");
			return;
		} else if(cachedRoom != null && !StringUtils.isEmpty(cachedRoom.getAreaId())
				&& !StringUtils.isEmpty(cachedRoom.getElcsysid()) && !StringUtils.isEmpty(cachedRoom.getBuildId())
				&& !StringUtils.isEmpty(cachedRoom.getRoomId())){
			isRecharging = false;
			if(loadingDialog == null){
				loadingDialog = LoadingDialog.newInstance(this, "", true);
				loadingDialog.setOnCancelListener(new RechargeDialogCancelListener(this));
			}//给出动画提示
			loadingDialog.setLoadingText("");
			loadingDialog.show();
			//组装请求的URL数据，数据格式
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("areaId", cachedRoom.getAreaId()));
			params.add(new BasicNameValuePair("buildId", cachedRoom.getBuildId()));
			params.add(new BasicNameValuePair("roomId", cachedRoom.getRoomId()));
			params.add(new BasicNameValuePair("elcsysid", cachedRoom.getElcsysid()));//电表代码
			// Set only after the dialog is shown and the params are built; while it is true, a
			// repeat call sends no second request.
			isQueryingRoom = true;//有正在查询剩余电量的信息
			networkClient.sendRequest(AppConfig.serverUrl + "/elecfee/queryroominfo", //获得剩余电量
					params, 15, new ElecQueryCallback(this));
		}
	}

}
