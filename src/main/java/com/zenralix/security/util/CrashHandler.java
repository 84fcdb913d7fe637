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
	public final void uncaughtException(Thread paramThread,
			Throwable paramThrowable) {
		try {
			StringWriter localStringWriter = new StringWriter();
			paramThrowable.printStackTrace(new PrintWriter(localStringWriter));
			this.preferences.edit()
					.putString("last_error_report", localStringWriter.toString())
					.commit();
		} finally {
			this.defaultHandler.uncaughtException(paramThread, paramThrowable);
		}
	}
}
