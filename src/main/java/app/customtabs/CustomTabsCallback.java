/*
 * Implements both sides of a Binder callback channel under the
 * "android.support.customtabs.ICustomTabsCallback" descriptor. On the receiving side,
 * Stub.onTransact unpacks each call's arguments and hands them to itself cast as a
 * ClientCallbackStub, so every concrete Stub must be a ClientCallbackStub. Navigation, string and
 * URI events are posted to that object's handler only when its callback is set. Message-channel
 * and extra-callback calls are invoked directly. One extra-result call runs the callback
 * synchronously before replying. On the sending side, Proxy turns the two interface methods into
 * transactions on a remote IBinder, using the same argument order the Stub reads back.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.browser.ClientCallbackStub;
import app.browser.IntBundleTask;
import app.browser.StringBundleTask;
import app.browser.UriResultTask;
import app.core.ActionFactory;

/**
 * Each method may throw RemoteException when the call crosses processes through a Proxy.
 */
public interface CustomTabsCallback extends IInterface {

    void onMessageChannelReady(Bundle extras) throws RemoteException;

    void sendExtraCallback(Bundle extras, String commandName) throws RemoteException;

    // Binder Stub 实现
    public static abstract class Stub extends Binder implements CustomTabsCallback {

        public static final int DEFAULT_FLAGS = 0;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process (no parceling), and otherwise a Proxy that forwards calls.
         */
        public static CustomTabsCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsCallback");
            if (iinterface != null && (iinterface instanceof CustomTabsCallback))
                return (CustomTabsCallback) iinterface;
            else
                return new Proxy(binder);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the system's descriptor query by writing the interface name into the
                // reply.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 1: {
                    // The token must be the first thing read; it checks the descriptor the Proxy
                    // wrote with writeInterfaceToken before any argument is consumed.
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int navCode = data.readInt();
                    Bundle b = null;
                    // A nonzero int marker means a Bundle follows and zero means null; the writer
                    // must emit the marker in the same position.
                    if (data.readInt() != 0)
                        b = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    // The cast throws ClassCastException if this Stub is not a ClientCallbackStub.
                    ClientCallbackStub stub = (ClientCallbackStub) this;
                    if (stub.callback != null) {
                        // Posting moves the work off the binder thread onto the handler's thread;
                        // with no callback the event is dropped, but the reply is still written so
                        // the caller does not see an error.
                        stub.handler.post(new IntBundleTask(stub, navCode, b));
                    }
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 2: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String action = data.readString();
                    Bundle b = null;
                    if (data.readInt() != 0)
                        b = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    ClientCallbackStub stub = (ClientCallbackStub) this;
                    if (stub.callback != null) {
                        stub.handler.post(new StringBundleTask(stub, action, b));
                    }
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 3: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    Bundle b = null;
                    if (data.readInt() != 0)
                        b = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    ((ClientCallbackStub)this).onMessageChannelReady(b);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 4: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // The command name is read before the Bundle, matching the order
                    // Proxy.sendExtraCallback writes them.
                    String commandName = data.readString();
                    Bundle b = null;
                    if (data.readInt() != 0)
                        b = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    ((ClientCallbackStub)this).sendExtraCallback(b, commandName);
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 5: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int id = data.readInt();
                    Uri uri = null;
                    if (data.readInt() != 0)
                        uri = (Uri)Uri.CREATOR.createFromParcel(data);
                    // The boolean travels as an int, where any nonzero value means true, and sits
                    // between the optional Uri and the optional Bundle.
                    boolean flag = data.readInt() != 0;
                    Bundle b = null;
                    if (data.readInt() != 0)
                        b = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    ClientCallbackStub stub = (ClientCallbackStub) this;
                    if (stub.callback != null) {
                        stub.handler.post(new UriResultTask(stub, id, uri, flag, b));
                    }
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 6: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String commandName = data.readString();
                    Bundle b = null;
                    if (data.readInt() != 0)
                        b = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    ActionFactory callback = ((ClientCallbackStub)this).callback;
                    if (callback != null) {
                        // Unlike the posted events, this runs synchronously on the binder thread,
                        // so it finishes before the reply is written.
                        callback.onExtraResult(b, commandName);
                    }
                    reply.writeNoException();
                    // 结果 Bundle 始终为空
                    reply.writeInt(0);
                    return true;
                }
            }
            // Unrecognised codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static final class Proxy implements CustomTabsCallback {

            /**
             * Binder of the remote implementation; every call is sent through its transact.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void sendExtraCallback(Bundle bundle, String commandName)
                    throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block,
                // even when readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    // Name first, then the Bundle marker and body, mirroring what case
                    // FIRST_CALL_TRANSACTION + 4 reads.
                    data.writeString(commandName);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 5 equals FIRST_CALL_TRANSACTION + 4, because FIRST_CALL_TRANSACTION is
                    // 1.
                    if (!remote.transact(5, data, reply, 0)) {
                        int unused = Stub.DEFAULT_FLAGS;
                    }
                    // Rethrows, in this process, any exception the remote side recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onMessageChannelReady(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4 equals FIRST_CALL_TRANSACTION + 3, so the receiving Stub routes it to
                    // onMessageChannelReady.
                    if (!remote.transact(4, data, reply, 0)) {
                        int unused = Stub.DEFAULT_FLAGS;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
