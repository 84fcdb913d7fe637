/*
 * Face-recognition keyguard panel that seals the text-entry hooks as no-ops with a zero action
 * label, so its work runs through a FaceRecController that prepareRecognizer or enableFaceUnlock
 * creates lazily. Whichever of those two runs first fixes the ready listener given to the
 * controller. enableFaceUnlock then starts training and commits the enable flag to the default
 * preferences.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class KeyguardViewFacerec
extends AbsKeyguardView {
	Activity activity;
	FaceRecController recognizer;
	boolean active;
	SharedPreferences prefs;
	
	protected abstract void onRecognitionFailed();
	protected abstract void onRecognitionError();
	protected abstract void onUnlocked();
	
	@Override
	public final void onEnabledChanged(boolean enabled) {
	}

	@Override
	public final int getActionLabel() {
		return 0;
	}
	@Override
	public final void submitSecret(String answer, int type) { }
	@Override
	public final void submitSecretWithQuestion(String answer, String question, int type) { }


	public KeyguardViewFacerec(Activity activity) {
		super(activity);
		this.activity = activity;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.active = false;
	}

	@Override
	public void invalidate() {
		
	}
	
	@Override
	public final void hideKeyboard() {
		super.hideKeyboard();
		// This dereferences recognizer, so prepareRecognizer or enableFaceUnlock must have run
		// before this call when active is false.
		if (!active) {
			this.recognizer.updateView();
		}
	}

	protected final void prepareRecognizer() {
		// The controller is created once; later calls keep the existing controller and its
		// listener.
		if (this.recognizer == null) {
			this.recognizer = new FaceRecController(this.activity, new RecognizeOnReadyListener(this));
		}
	}
	
	protected final void enableFaceUnlock() {
		if (this.recognizer == null) {
			this.recognizer = new FaceRecController(this.activity, new IgnoreReadyListener(this));
		}
		// Training starts on every call, even when the recognizer was already created by
		// prepareRecognizer with a different listener.
		this.recognizer.start(new TrainingResultListener(this));
		// Persists the enabled flag synchronously, after training has been started.
		this.prefs.edit ().putBoolean("privacy_enable_facerecognition", true).commit();
	}
	
	protected abstract void startRecognition();
}
