/*
 * Loader base class whose subclasses override loadList to build a list in the background. It
 * caches the last list, replays it on start, and reloads only when content changed or nothing is
 * cached.
 */
package com.zenralix.security.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public class ListLoader extends AsyncTaskLoader {
	List result;
	private int loadCount;

	public ListLoader(Context context) {
		super(context);
		this.loadCount = 0;
	}

	private void deliverList(List list) {
		isReset();
		this.result = list;
		// Results that arrive while the loader is stopped are cached but passed on only once it
		// has started.
		if (isStarted())
			super.deliverResult(list);
	}

	public List loadList() {
		return null;
	}

	@Override
	public void deliverResult(Object data) {
		deliverList((List) data);
	}

	@Override
	public Object loadInBackground() {
		return loadList();
	}

	@Override
	protected void onAbandon() {
		super.onAbandon();
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (this.result != null) {
			this.result = null;
		}
	}

	@Override
	protected void onStartLoading() {
		if (this.result != null)
			deliverList(this.result);
		// takeContentChanged returns and clears the pending change flag, so one change triggers
		// one reload.
		if ((takeContentChanged()) || (this.result == null))
			forceLoad();
		this.loadCount += 1;
	}
}
