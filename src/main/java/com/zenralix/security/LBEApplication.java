/*
 * Sets up each process of the app. Every process first asks the activity manager, through a raw
 * binder transaction, to mark it foreground. It then reads the version name and the channel info,
 * and installs a crash handler when error reports are on. After that the work splits by process.
 * The main process, whose name equals the package name, loads the shared prefs, starts and binds
 * the lock service, initialises the lock manager and records first-run data. Any other process
 * starts the stats collector, migrates keyguard passwords and registers observers. The static
 * helpers work through the shared instance and prefs, and prefs is assigned only in the main
 * process.
 */
package com.zenralix.security;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.zenralix.privacy.service.AppLockService;
import com.zenralix.privacy.service.IAppLockService;
import com.zenralix.privacy.service.observer.ConfigurationReceiver;
import com.zenralix.privacy.service.provider.KeyguardSyncObserver;
import com.zenralix.privacy.service.provider.KeyguardUris;
import com.zenralix.privacy.service.provider.PasswordSyncUtils;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.security.message.ReportUtils;
import com.zenralix.security.message.StatsCollector;
import com.zenralix.security.reflect.Reflect;
import com.zenralix.security.reflect.ServiceManagerProxy;
import com.zenralix.security.util.CrashHandler;
import com.zenralix.security.util.ErrorReporter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;

import org.json.JSONObject;

public class LBEApplication extends Application {

	/**
	 * Keeps "UNKNOWN" when the package lookup in onCreate fails or gives no version name.
	 */
	public static String versionName = "UNKNOWN";
	/**
	 * Replaced by the BUILD key of channel.ini when that file parses.
	 */
	public static String buildType = "BETA";
	public static String channel = "A1";
	/**
	 * Both flags are set only in the one launch that runs the first-run block of onCreate.
	 */
	public static boolean firstInstall = false;
	public static boolean versionChanged = false;
	/**
	 * Default shared prefs, assigned only when onCreate runs in the main process, so helpers that
	 * use it need that to have happened.
	 */
	static SharedPreferences prefs;
	
	/* 内部参数 */
	private static boolean firstRun;

	private static LBEApplication instance;
	/**
	 * Null until LockServiceConnection receives the bound service.
	 */
	IAppLockService appLockService = null;
	private boolean notMainProcess;
	private ServiceConnection serviceConnection = new LockServiceConnection(this);
	
	/**
	 * Held in a field so the binder sent to the activity manager stays reachable for the life of
	 * the application.
	 */
	private IBinder processToken;
	/**
	 * Read by reflection from a hidden constant; Reflect returns -1 when it is absent, and
	 * onCreate then skips the foreground transaction.
	 */
	private final static int setForegroundTransactionCode = Reflect.getStaticIntField("android.app.IActivityManager", "SET_PROCESS_FOREGROUND_TRANSACTION");

	/*
	 * 非主进程通过广播上报，主进程直接交给加锁服务
	 */
	public static void setLockType(int type) {
		// Any exception, including a null service before binding completes, is swallowed, so that
		// click is dropped silently.
		try {
			if (instance.notMainProcess) {
				ReportUtils.sendUserClickBroadcast(instance, type);
			} else
				instance.appLockService.reportUserClick(type);
		} catch (Exception e) {

		}
	}

	/* 第一次运行 */
	public static boolean isFirstRun() {
		return firstRun;
	}

	/**
	 * commit writes synchronously, so the flag is stored before this returns.
	 */
	public static void clearFirstRun() {
		firstRun = false;
		prefs.edit().putBoolean("privacy_first_run", firstRun).commit();
	}

	public static LBEApplication getInstance() {
		return instance;
	}

	/**
	 * Clears the retry count and the delay start in a single commit.
	 */
	public static void resetPatternState() {		
		Editor editor = prefs.edit();
		editor.putInt("pattern_retried", 0);
		editor.putLong("delay_from", 0);
		editor.commit();		
	}

	public static void broadcastHideLock() {
		// 通知监听器隐藏当前锁
		Intent intent = new Intent();
		intent.setAction("hide_lock");
		instance.sendBroadcast(intent);
	}

	/**
	 * Sets instance before anything else, so the static helpers work even when the process check
	 * finds nothing.
	 */
	private void checkMainProcess() {
		instance = this;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		// With no process list, or no entry for this pid, notMainProcess keeps its default false
		// and the process is treated as the main one.
		if (processInfos == null)
			return;

		RunningAppProcessInfo currentProcessInfo = null;
		for (RunningAppProcessInfo processInfo : processInfos) {
			if (processInfo.pid == Process.myPid()) {
				currentProcessInfo = processInfo;
				break;
			}
		}

		if (currentProcessInfo != null) {
			// A process whose name has a suffix, such as "<package>:remote", counts as non-main.
			if (!currentProcessInfo.processName.equals(this.getPackageName())) {
				notMainProcess = true;
			} else {
				notMainProcess = false;
			}
		}
	}

	/**
	 * 启用隐私保护加锁服务
	 */
	public final void toggleAppLock(boolean isServiceStart) {
		if (isServiceStart) {
			startService(new Intent(this, AppLockService.class));
		} else {
			stopService(new Intent(this, AppLockService.class));
		}
	}

	/**
	 * 获取隐私保护加锁服务
	 */
	public final IAppLockService getAppLockService() {
		return appLockService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set as foreground process
		if (setForegroundTransactionCode >= 0) {
			// The parcel carries the interface token, the token binder, this pid and 1; both
			// parcels are recycled in finally whatever happens.
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				processToken = new Binder();
				IBinder activityManager = ServiceManagerProxy.getInstance().getService(Context.ACTIVITY_SERVICE);
				data.writeInterfaceToken("android.app.IActivityManager");
				data.writeStrongBinder(processToken);
				data.writeInt(Process.myPid());
				data.writeInt(1);
				activityManager.transact(setForegroundTransactionCode, data, reply, 0);
				// Rethrows a failure reported by the remote side; the empty catch drops it and
				// startup goes on.
				reply.readException();
			} catch (Exception e) {
			} finally {
				data.recycle();
				reply.recycle();
			}
		}

		// 版本号
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (info != null && info.versionName != null)
				versionName = info.versionName;
		} catch (Exception e) {

		}
		// 渠道号
		try {
			// Only the first line is read, and it must be a JSON object; if CHANNEL parses but
			// BUILD is missing, channel changes while buildType stays "BETA".
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("channel.ini"), "UTF-8"));
			try {
				JSONObject channelInfo = new JSONObject(reader.readLine());
				channel = channelInfo.getString("CHANNEL");
				buildType = channelInfo.getString("BUILD");
			} finally {
				reader.close();
			}
		} catch (Exception e) {

		}

		// Defaults to true when the preference was never set.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("send_error_report", true)) {
			// 错误报告
			ErrorReporter.reportLastError(this);
			UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
			// The previous default handler is passed in, so it is kept in the chain rather than
			// lost.
			UncaughtExceptionHandler exceptionHandler = new CrashHandler(currentHandler, this);
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		}

		checkMainProcess();

		/* 检测主进程 */
		if (!notMainProcess) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The service is started only when locking is enabled, but it is always bound, and
			// BIND_AUTO_CREATE creates it for the binding.
			if (prefs.getBoolean("privacy_lock_enable", false))
				toggleAppLock(true);
			/* 加锁服务 */
			Intent intent = new Intent(this, AppLockService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			/* init the app lock manager */
			AppLockManager.init(instance);
			// Runs only while firstruntime is 0, so the version check below happens once and
			// versionChanged can be true in that launch only.
			if (prefs.getLong("firstruntime", 0) == 0) {
				/* 第一次启动 ,写入当前时间和版本号 */

				Editor editor = prefs.edit();
				// Stores milliseconds since UTC midnight, for example 3600000 at 01:00 UTC; a
				// value of exactly 0 would let this block run again on the next start.
				editor.putLong("firstruntime", System.currentTimeMillis() % DateUtils.DAY_IN_MILLIS);
				String ver = prefs.getString("app_ver", null);
				if (null == ver) {
					firstInstall = true;
				}
				// On a first install ver is null and equals fails, so versionChanged is also set.
				if (!versionName.equals(ver)) {
					versionChanged = true;
					editor.putString("app_ver", versionName);
				}
				editor.commit();
			}
			// Stays true until clearFirstRun stores false.
			firstRun = prefs.getBoolean("privacy_first_run", true);

		} /* 检测非主进程 */else {
			// Creating the collector blocks until its worker thread has built its handler.
			StatsCollector.getInstance();
			// 迁移锁屏密码
			PasswordSyncUtils.migrateKeyguardPasswords(this);
			try {
				// Observer callbacks run on the main looper; a registration failure is ignored.
				getContentResolver().registerContentObserver(KeyguardUris.ppKeyguardUri, true, new KeyguardSyncObserver(this, new Handler(Looper.getMainLooper())));
			} catch (Exception e) {

			}

			// 监听配置变化
			ConfigurationReceiver.register(this);
		}

	}

}
