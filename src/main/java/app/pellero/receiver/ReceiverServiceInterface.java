/*
 * A Binder interface with one call, sendBundle, that delivers a Bundle to a receiver service and
 * returns an int. asInterface returns the local implementation when the binder lives in the same
 * process. Otherwise it wraps the binder in ReceiverProxy, which marshals the call into a Parcel
 * and sends it as transaction 1.
 */
package app.pellero.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverServiceInterface extends IInterface{
	static abstract class ReceiverStub extends Binder implements ReceiverServiceInterface{
		/**
		 * 错误码：0
		 */
		 public static final int NO_ERROR;

		 static {
			 NO_ERROR = 0;
		 }

	    /**
	     * 把IBinder转换成ReceiverServiceInterface，如果在同一个进程，返回本地的，否则返回远程的代理。
	     */
	    public static ReceiverServiceInterface asInterface(IBinder b){
	        // queryLocalInterface gives a non-null result only for a same-process Binder
	        // registered under this descriptor, and the instanceof check guards the cast.
	        IInterface localInterface = b.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
	        if(localInterface != null && localInterface instanceof ReceiverServiceInterface){
	        	// 如果是在同一个进程，返回本地的
	            return (ReceiverServiceInterface) localInterface;
	        }
	        //否则返回远程的代理
	        return new ReceiverProxy(b);
	    }
	    
	    public static final class ReceiverProxy implements ReceiverServiceInterface{
	        public final IBinder remote;
	        
	        public ReceiverProxy(IBinder remote){
	        	this.remote = remote;
	        }

	        @Override
	        public IBinder asBinder(){
	            return remote;
	        }

	        @Override
	        public int sendBundle(Bundle bundle) throws RemoteException{
	            // Both parcels come from the pool and are recycled in finally, even when transact
	            // or readException throws.
	            Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            int result;
	            try{
	                // The layout must match the service side: the interface token, then 1 to mark
	                // that a Bundle follows, then the Bundle itself.
	                data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
	                data.writeInt(1);
	                bundle.writeToParcel(data, 0);
	                
	                boolean status = remote.transact(1, data, reply, 0);
	                
	                if(!status){
	                    result = NO_ERROR;
	                }
	                
	                // Rethrows any exception the remote side wrote into the reply, before the int
	                // result is read.
	                reply.readException();
	                result = reply.readInt();
	                return result;
	            }finally{
	                reply.recycle();
	                data.recycle();
	            }
	        }
	    }
	}
	 
	/**
	 * Returns the int the service writes back after handling the bundle.
	 */
	int sendBundle(Bundle bundle) throws RemoteException;
}
