package com.zenralix.privacy.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the app-lock service: LockServiceStub is its stub, AppLockServiceProxy its
 * proxy and LockServiceImpl its implementation. The comment of each method gives its transaction code.
 */
public interface IAppLockService extends IInterface {
	/** 1: lock mode 0..5 */
	void setLockMode(int mode) throws RemoteException;

	/** 2 */
	int getLockedAppCount() throws RemoteException;

	/** 3 */
	void setAppLocked(String packageName, boolean locked) throws RemoteException;

	/** 4 */
	void onUnlockSucceeded() throws RemoteException;

	/** 5 */
	void onUnlockCancelled() throws RemoteException;

	/** 6: writes config.json (lock list, lock mode, enabled flag) */
	void hideLauncherIcon() throws RemoteException;

	/** 7 */
	List getLockedApps() throws RemoteException;

	/** 8: stops the service when the lock is disabled */
	void resetPatternState() throws RemoteException;

	/** 9 */
	void setEnabled(boolean enabled) throws RemoteException;

	/** 10: re-shows the lock screen while an unlock is awaited */
	void clearLockedApps() throws RemoteException;

	/** 11: a user_click statistic */
	void reportUserClick(int clickType) throws RemoteException;
}
