package com.zenralix.privacy.service.task;

import com.zenralix.privacy.service.filedb.FileEntry;

/**
 * Listener that ignores every callback, for tasks whose progress nobody watches.
 */
final class NoOpTaskListener implements OperationListener{

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFileStart(FileEntry entry) {
	}

	@Override
	public final void onFileFinished(FileEntry entry, int paramInt) {
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFinish() {
	}

}
