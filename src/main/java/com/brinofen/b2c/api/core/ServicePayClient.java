/*
 * Pays through a remote service in the companion app. pay shows progress, binds by interface name
 * within the companion package, then runs PayRequestRunnable on a new thread that waits for the
 * connection. The lock, service reference and callback are shared with PayServiceConnection and
 * PayRequestRunnable.
 */
package com.brinofen.b2c.api.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import payment.service.IPayCallback;
import payment.service.IPayService;
import payment.util.PayConstants;

/**
 * 通过远程服务支付的类
 */
public class ServicePayClient extends BasePayClient {

    /**
     * Monitor shared by the connection callback and the request thread; service is set and waited
     * for while holding it.
     */
    Integer lock = 0;

    private boolean bound;
    IPayService service = null;

    private ServiceConnection connection;
    // 回调函数实例
    IPayCallback callback;

    public ServicePayClient(Context context) {
        super(context);
        this.connection = new PayServiceConnection(this);
        // Registered with the service by PayRequestRunnable and unregistered in unbind.
        this.callback = new PayCallback(this);
        tag = ServicePayClient.class.getName();
    }

    /**
     * 客户端支付接口
     * 
     * @param strOrderId 服务端订单号
     * @param requestCode 请求码
     * @param handler 页面的handler
     */
    public void pay(String strOrderId, final int requestCode, final Handler handler) {

        sendMessage(401, new String[] { "", "正在发送支付请求,请稍侯..." });

        // When bindService returns false, the dialog is closed and no request thread starts.
        if (!bind()) {
            sendMessage(402);
            return;
        }

        // 开启线程实现实时调用回调接口
        new Thread(new PayRequestRunnable(this, strOrderId, requestCode, handler)).start();
    }

    /**
     * 绑定远程服务
     */
    public boolean bind() {
        // The interface name is the action, and setPackage restricts the intent to the companion
        // package, as Android 5 and later require for binding to services.
        Intent intent = new Intent(IPayService.class.getName());
        intent.setPackage(PayConstants.APP_PACKAGE);
        boolean connecting = this.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        bound = true;
        return connecting;
    }

    /**
     * 注销远程服务
     */
    public void unbind() {

        // Returns at once when not bound. Otherwise it unregisters the callback before unbinding,
        // so the service stops calling back.
        if (!this.bound)
            return;
        try {
            if (service != null) {
                try {
                    service.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            getContext().unbindService(connection);
            bound = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        unbind();
    }

    @Override
    protected String getTag() {
        return tag;
    }

}
