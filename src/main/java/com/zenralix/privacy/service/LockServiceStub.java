/*
 * Server-side binder stub that turns IAppLockService transaction codes into calls on the abstract
 * interface methods. It writes an empty reply, or a result, after each call. asInterface gives
 * callers in the same process this object directly and wraps a remote binder in
 * AppLockServiceProxy. Codes 1 to 11 and their argument order must match what the proxy writes.
 */
package com.zenralix.privacy.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class LockServiceStub extends Binder implements IAppLockService {
	public LockServiceStub() {
		// Registering the descriptor lets queryLocalInterface return this object in the same
		// process.
		attachInterface(this, "com.zenralix.privacy.service.IAppLockService");
	}

	/**
	 * A null binder gives null, a local stub is used directly, and anything else is wrapped in a
	 * proxy.
	 */
	public static IAppLockService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj
				.queryLocalInterface("com.zenralix.privacy.service.IAppLockService");
		if ((iin != null) && ((iin instanceof IAppLockService))) {
			return (IAppLockService) iin;
		}
		return new AppLockServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the standard descriptor query.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.zenralix.privacy.service.IAppLockService");
			return true;
		case 1:
			// Each call checks the interface token before it reads arguments. A mismatch throws
			// SecurityException.
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			setLockMode(data.readInt());
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			int _result = getLockedAppCount();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		case 3:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			// The package string is read before the int flag, and any nonzero int means locked.
			setAppLocked(data.readString(), data.readInt() != 0);
			reply.writeNoException();
			return true;
		case 4:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			onUnlockSucceeded();
			reply.writeNoException();
			return true;
		case 5:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			onUnlockCancelled();
			reply.writeNoException();
			return true;
		case 6:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			hideLauncherIcon();
			reply.writeNoException();
			return true;
		case 7:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			List _result2 = getLockedApps();
			reply.writeNoException();
			// Sends the locked package names back as a string list.
			reply.writeStringList(_result2);
			return true;
		case 8:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			resetPatternState();
			reply.writeNoException();
			return true;
		case 9:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			// Any nonzero int enables locking.
			setEnabled(data.readInt() != 0);
			reply.writeNoException();
			return true;
		case 10:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			clearLockedApps();
			reply.writeNoException();
			return true;
		case 11:
			data.enforceInterface("com.zenralix.privacy.service.IAppLockService");
			reportUserClick(data.readInt());
			reply.writeNoException();
			return true;
		}
		// Unknown codes fall through to the default Binder handling.
		return super.onTransact(code, data, reply, flags);
	}
}
