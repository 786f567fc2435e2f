// Stand-in for the AIDL interface payment.service.IPayService of the iPOS (com.brinofen.ipos2) pay
// service, which the vendored com.brinofen.b2c.api.core.ServicePayClient binds (its .aidl can't be
// had). Written as plain Java in the shape the aidl tool generates: the interface, Stub (a Binder whose
// asInterface returns the local object via queryLocalInterface, else a Proxy over transact) and Proxy.
package payment.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares a binder interface with three calls in the layout the aidl tool generates.
 * Stub.asInterface returns a same-process object found by queryLocalInterface, or else wraps the
 * binder in a Proxy. The Proxy writes the token and arguments to a Parcel, transacts, rethrows
 * remote exceptions via readException and recycles both parcels. Stub.onTransact checks the token
 * and dispatches to the implementation.
 */
public interface IPayService extends IInterface {

	public static abstract class Stub extends Binder implements IPayService {

		private static final String DESCRIPTOR = "payment.service.IPayService";

		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPayService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPayService) {
				return (IPayService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerCallback:
				data.enforceInterface(DESCRIPTOR);
				this.registerCallback(IPayCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterCallback:
				data.enforceInterface(DESCRIPTOR);
				this.unregisterCallback(IPayCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_pay:
				data.enforceInterface(DESCRIPTOR);
				String result = this.pay(data.readString());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPayService {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void registerCallback(IPayCallback callback) throws RemoteException {
				call(TRANSACTION_registerCallback, callback);
			}

			@Override
			public void unregisterCallback(IPayCallback callback) throws RemoteException {
				call(TRANSACTION_unregisterCallback, callback);
			}

			private void call(int code, IPayCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String pay(String orderInfo) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(orderInfo);
					remote.transact(TRANSACTION_pay, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	public void registerCallback(IPayCallback callback) throws RemoteException;

	public void unregisterCallback(IPayCallback callback) throws RemoteException;

	/**
	 * Pays the order and returns the service's result text.
	 */
	public String pay(String orderInfo) throws RemoteException;
}
