/*
 * Implements every OperationListener callback with an empty body. TaskDispatcher uses it when it
 * queues a restore that has no progress listener.
 */
package com.zenralix.privacy.service.task;

import com.zenralix.privacy.service.filedb.FileEntry;

final class NoOpTaskListener implements OperationListener{

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFileDone(FileEntry entry) {
	}

	@Override
	public final void onFileProgress(FileEntry entry, int progress) {
	}

	@Override
	public final void onFileFailed() {
	}

	@Override
	public final void onFinish() {
	}

}
