/*
 * Client-side Binder proxy for the app lock service. Every method follows the same steps: it
 * obtains a request and a reply Parcel, writes the interface token and then any arguments, calls
 * transact with a fixed code and flag 0, reads back a remote exception, reads the result if there
 * is one, and recycles both parcels. The code numbers and the order in which arguments are written
 * form the contract with the receiving side. A wrong code calls a different service method.
 */
package com.zenralix.privacy.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class AppLockServiceProxy implements IAppLockService
{
    /**
     * The only state in the proxy. Every transaction goes through this binder, and asBinder hands
     * it back out.
     */
    private IBinder remote;
    
    AppLockServiceProxy(IBinder remote) { 
    	this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final int getLockedAppCount() throws RemoteException {
        // Both parcels are recycled in finally, so they go back to the pool even when transact or
        // readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            // Flag 0 makes this a blocking two-way call, so the reply parcel is filled before
            // transact returns.
            remote.transact(2, _data, _reply, 0);
            // readException must come before reading the result, because the reply starts with the
            // exception header. If the service failed, it rethrows here and readInt is never
            // reached.
            _reply.readException();
            return _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setLockMode(int mode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            // Arguments are written after the token in the order the service reads them, so they
            // cannot be reordered on one side alone.
            _data.writeInt(mode);
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setAppLocked(String packageName, boolean locked) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            _data.writeString(packageName);
            // The boolean travels as an int: 1 for true, 0 for false.
            _data.writeInt(locked ? 1 : 0);
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            _data.writeInt(enabled ? 1 : 0);
            // Code 9, which does not follow from where the method sits in the class.
            remote.transact(9, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onUnlockSucceeded() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    @Override
    public final void onUnlockCancelled() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

	@Override
	public final void resetPatternState() throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            // Transaction codes do not follow the method order. Reset is 8 and hide is 6, so check
            // each code against the service before reordering.
            remote.transact(8, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }	
	}

	@Override
	public final void hideLauncherIcon() throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}
	
	@Override
	public final List getLockedApps() throws RemoteException
	{
		 Parcel _data = Parcel.obtain();
	     Parcel _reply = Parcel.obtain();
	     try {
	     	_data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
	     	remote.transact(7, _data, _reply, 0);
	     	_reply.readException();
	        // Builds a new list of strings from the reply. The raw List return type carries String
	        // elements only.
	        return  _reply.createStringArrayList();
	     } finally {
	     	_reply.recycle();
	     	_data.recycle();
	     }
	}
	
	@Override
	public final void clearLockedApps() throws RemoteException
	{
		 Parcel _data = Parcel.obtain();
	     Parcel _reply = Parcel.obtain();
	     try {
	    	 _data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
	    	 // Code 10, with no arguments after the token.
	    	 remote.transact(10, _data, _reply, 0);
	    	 _reply.readException();
	     } finally {
	    	 _reply.recycle();
	    	 _data.recycle();
	     }
	}
	
	@Override
	public final void reportUserClick(int clickType) throws RemoteException 
	{
		Parcel _data = Parcel.obtain();
    	Parcel _reply = Parcel.obtain();
    	try {
    		_data.writeInterfaceToken("com.zenralix.privacy.service.IAppLockService");
    		_data.writeInt(clickType);
    		// Code 11. clickType is passed through as written, with no range check on this side.
    		remote.transact(11, _data, _reply, 0);
    		_reply.readException();
    	} finally {
    		_reply.recycle();
    		_data.recycle();
    	}
	}
}
