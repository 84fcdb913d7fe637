/*
 * Worker thread that prepares a Looper, creates the worker handler on it for the controller, then
 * counts down the optional latch so a waiting caller posts only once the handler exists.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public final class FaceRecThread extends Thread {
	final FaceRecController host;
	boolean collecting;
	File faceFile1;
	File faceFile2;
	private CountDownLatch readyLatch;
	
	public FaceRecThread(FaceRecController host, CountDownLatch l) {
		this.host=host;
		collecting=false;
		readyLatch=l;
	}

	@Override
	public final void run() {
		Looper.prepare();
		host.handler=new FaceRecWorkerHandler(this);
		if (readyLatch!=null){
			readyLatch.countDown();
		}
		Looper.loop();
	}
}
