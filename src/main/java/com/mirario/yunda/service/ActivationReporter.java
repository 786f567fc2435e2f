/*
 * Collects the user's gid and uid with device identifiers, screen size, OS release and model into
 * a UserActivateLogBean. It serialises the bean with Gson and posts it, with uid and sign, as form
 * parameters to AppConfig.serverUrl. The two entry points build the same payload and differ only
 * in the path and reply handler: the activation report goes to /login/useractivate and is answered
 * in ActivateResponseCallback, and the quit report goes to /report/quit and is answered in
 * QuitResponseCallback. Neither method returns the server's answer to its caller.
 */
package com.mirario.yunda.service;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.mirario.yunda.GlobalData;
import com.mirario.yunda.bean.UserActivateLogBean;
import com.mirario.yunda.domain.LocalUserInfor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import net.NetworkHandlerFactory;
import util.AppConfig;
import util.DeviceIdProvider;

import util.StringUtils;

/**
 * 用户激活数据上报服务
 * 
 */
public class ActivationReporter {
	/**
	 * 上报用户激活数据
	 */
	@SuppressWarnings("deprecation")
	public static void reportUserActivation(Context context,GlobalData globalData,LocalUserInfor user){
		// A null context skips the whole report silently, but globalData and user must be non-null
		// because both are dereferenced below without checks.
		if(context != null){
			String imei = DeviceIdProvider.getImei(context);
			String imsi = DeviceIdProvider.getImsi(context);
			String mac = DeviceIdProvider.getMac(context);
			Integer screenwidth=DeviceIdProvider.getScreenWidth(context);
			Integer screenhigh=DeviceIdProvider.getScreenHeight(context);
			
			String sign="";
			
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// The bean carries the device snapshot. It is later embedded as one JSON string rather
			// than as separate form fields.
			UserActivateLogBean data=new UserActivateLogBean();
			data.setAccGid(user.getGid());
			data.setAccUid(user.getUid());
			// Byte.valueOf parses the text "1", so gesturetype is always the byte value 1 for this
			// report.
			data.setGesturetype(Byte.valueOf("1"));
			data.setImei(imei);
			data.setImsi(imsi);
			data.setLoginwthpwd("without");
			data.setMac(mac);
			data.setScreenwidth(screenwidth);
			data.setScreenhigh(screenhigh);
			data.setOsversion(Build.VERSION.RELEASE);
			data.setProductid("Android-container");
			data.setTerminalname(Build.MODEL);
			data.setUseragent(Build.MODEL);
			// The location is copied only when globalData holds a value; otherwise setLoc is never
			// called and the bean keeps its default.
			if(globalData.globalValue!=null)
			{
				data.setLoc(globalData.globalValue);
			}
			else if(globalData.globalValue!=null)
			{
				data.setLoc(globalData.globalValue);
			}
			
			
			Gson gson=new Gson();
			
			
			params.add(new BasicNameValuePair("", user.getGid()));
			params.add(new BasicNameValuePair("uid", user.getUid()));
			params.add(new BasicNameValuePair("", new DeviceIdProvider(context).getDeviceId().toString()));
			// The whole bean travels as a single Gson JSON string under the requestData key, so
			// adding a bean field changes this value without touching the parameter list.
			params.add(new BasicNameValuePair("requestData", gson.toJson(data)));
			params.add(new BasicNameValuePair("sign", sign));
			
			// The reply is handed to ActivateResponseCallback instead of being returned here, so
			// this method gives the caller no success or failure signal.
			NetworkHandlerFactory.getInstance().post(AppConfig.serverUrl + "/login/useractivate",
					params, 30, new ActivateResponseCallback());
		}
		
	}
	
	/**
	 * 退出时提交参数
	 */
	public static void reportQuit(Context context,GlobalData globalData,LocalUserInfor user)
	{
		
		// Same preconditions as reportUserActivation: a null context skips the report, and
		// globalData and user are dereferenced without checks.
		if(context != null){
			String imei = DeviceIdProvider.getImei(context);
			String imsi = DeviceIdProvider.getImsi(context);
			String mac = DeviceIdProvider.getMac(context);
			Integer screenwidth=DeviceIdProvider.getScreenWidth(context);
			Integer screenhigh=DeviceIdProvider.getScreenHeight(context);
			
			String sign="";
			
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// The bean is filled field for field like the activation payload, including
			// gesturetype 1 and loginwthpwd "without", so both endpoints receive the same shape.
			UserActivateLogBean data=new UserActivateLogBean();
			data.setAccGid(user.getGid());
			data.setAccUid(user.getUid());
			data.setGesturetype(Byte.valueOf("1"));
			data.setImei(imei);
			data.setImsi(imsi);
			data.setLoginwthpwd("without");
			data.setMac(mac);
			data.setScreenwidth(screenwidth);
			data.setScreenhigh(screenhigh);
			data.setOsversion(Build.VERSION.RELEASE);
			data.setProductid("Android-container");
			data.setTerminalname(Build.MODEL);
			data.setUseragent(Build.MODEL);
			if(globalData.globalValue!=null)
			{
				data.setLoc(globalData.globalValue);
			}
			else if(globalData.globalValue!=null)
			{
				data.setLoc(globalData.globalValue);
			}
			
			
			Gson gson=new Gson();
			
			
			params.add(new BasicNameValuePair("", user.getGid()));
			params.add(new BasicNameValuePair("uid", user.getUid()));
			params.add(new BasicNameValuePair("", new DeviceIdProvider(context).getDeviceId().toString()));
			params.add(new BasicNameValuePair("requestData", gson.toJson(data)));
			params.add(new BasicNameValuePair("sign", sign));
			
			// Only the path and callback differ from the activation report. A change to the
			// payload in one method has to be copied to the other to keep the two reports alike.
			NetworkHandlerFactory.getInstance().post(AppConfig.serverUrl + "/report/quit",
					params, 30, new QuitResponseCallback());
		}
	}
}
