// Stand-in for the AIDL callback interface payment.service.IPayCallback of the iPOS (com.brinofen.ipos2)
// pay service (its .aidl can't be had). The service calls onPayStart() once it has taken the order and
// shows its own pay screen, so the client can close its waiting dialog. Written as plain Java in the
// shape the aidl tool generates (interface, Stub with asInterface via queryLocalInterface, Proxy).
package payment.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayCallback extends IInterface {

	public static abstract class Stub extends Binder implements IPayCallback {

		private static final String DESCRIPTOR = "payment.service.IPayCallback";

		static final int TRANSACTION_onPayStart = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPayCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPayCallback) {
				return (IPayCallback) iin;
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
			case TRANSACTION_onPayStart:
				data.enforceInterface(DESCRIPTOR);
				this.onPayStart();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPayCallback {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onPayStart() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_onPayStart, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	public void onPayStart() throws RemoteException;
}
