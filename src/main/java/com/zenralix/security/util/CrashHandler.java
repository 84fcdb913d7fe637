/*
 * Uncaught-exception handler that saves the stack trace text to the default preferences under
 * last_error_report, where ErrorReporter reads and clears it, and then passes the exception on to
 * the handler it wraps.
 */
package com.zenralix.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private SharedPreferences preferences;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler,
			Context context) {
		this.defaultHandler = defaultHandler;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
	}

	@Override
	public final void uncaughtException(Thread thread,
			Throwable ex) {
		try {
			StringWriter stackTrace = new StringWriter();
			ex.printStackTrace(new PrintWriter(stackTrace));
			// commit writes synchronously, so the trace is stored before the wrapped handler runs.
			this.preferences.edit()
					.putString("last_error_report", stackTrace.toString())
					.commit();
		} finally {
			// Placed in finally so the wrapped handler still runs when saving the trace throws.
			this.defaultHandler.uncaughtException(thread, ex);
		}
	}
}
