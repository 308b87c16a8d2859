/*
 * Client side of a Binder call to a remote service that takes a request Bundle and returns a reply
 * Bundle. Proxy wraps the remote IBinder and requestReferrer marshals the call by hand into a
 * Parcel: interface token, presence marker, bundle. It then sends the call and unmarshals the
 * reply.
 */
package app.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReferrerService extends IInterface {
    Bundle requestReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ReferrerService {
        public static final int DEFAULT_CODE = 0;

        public static final class Proxy implements ReferrerService {
            /**
             * Binder that every call goes through; asBinder hands back this same object.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public android.os.Bundle requestReferrer(android.os.Bundle request) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    // Writes a presence marker of 1 before the bundle; request must be non-null,
                    // since writeToParcel is then called on it and a null request throws
                    // NullPointerException.
                    _data.writeInt(1);
                    request.writeToParcel(_data, 0);
                    // Flags 0 make this a blocking two-way call that waits for the reply Parcel.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // Must run before any other read, because the reply begins with an exception
                    // header; a remote failure is rethrown here.
                    _reply.readException();
                    // A nonzero marker means a Bundle follows; 0 gives a null result.
                    if ((0 != _reply.readInt())) {
                        _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
