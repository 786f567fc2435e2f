// Part of the stand-in for the iPOS app (see IposPayService): the service's binder.
package com.brinofen.ipos2;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import payment.service.IPayCallback;
import payment.service.IPayService;

public class IposPayBinder extends IPayService.Stub {

	private final List<IPayCallback> callbacks = new ArrayList<IPayCallback>();

	@Override
	public synchronized void registerCallback(IPayCallback callback) throws RemoteException {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	@Override
	public synchronized void unregisterCallback(IPayCallback callback) throws RemoteException {
		callbacks.remove(callback);
	}

	@Override
	public String pay(String orderInfo) throws RemoteException {
		List<IPayCallback> current;
		synchronized (this) {
			current = new ArrayList<IPayCallback>(callbacks);
		}
		for (IPayCallback callback : current) {
			callback.onPayStart();
		}
		return IposPayService.answer(orderInfo);
	}
}
