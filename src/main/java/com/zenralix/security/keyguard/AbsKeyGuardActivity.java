/*
 * Keyguard activity built on the lockout base. It hosts an action bar, creates a keyguard view for
 * a credential type and checks the secrets the user enters. There are three setup paths:
 * initTraining prepares a view for setting a credential of a given type code, tryRestoreCredential
 * loads the stored credential and builds an unlock view, and showImportUnlock builds a view from
 * the file DB's lock so imported files can be unlocked. unlockWithSecret sets keepAlive on success
 * and reports failures to onUnlockFailed. In onStop, keepAlive still false makes the subclass
 * close the keyguard. NFC tag intents reach NfcTagReceiver as broadcasts while the activity is
 * resumed, and through handleBroadcast.
 */
package com.zenralix.security.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.provider.PasswordSyncUtils;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.ui.base.ActivityTracker;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.privacy.ui.nfc.NFCActivity;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.keyguard.keyguardviews.AbsKeyguardView;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.ActionBarIndicator;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsKeyGuardActivity extends AbsForceCrackActivity {
	UnlockSource unlockSource;
	/**
	 * Starts at -1 and is set only in initTraining, from the stored credential's type code.
	 */
	int credentialState;
	AbsKeyguardView keyguardView;
	List<KeyguardCredential> credentials;
	ActionBarIndicator actionIndicator;
	/**
	 * Set by a successful unlock; while false, onStop closes the keyguard.
	 */
	boolean keepAlive;
	long accountId;
	KeyguardCredential credential;
	private BroadcastReceiver receiver;
	protected ActionBarHost actionBar;
	/**
	 * Set by onBackPressed so that onStop does not hide the keyboard a second time.
	 */
	private boolean backPressed;

	public AbsKeyGuardActivity() {
		credentialState = -1;
		credentials = new ArrayList();
		keepAlive = false;
		// The receiver is created once, so onResume and onPause register and unregister the same
		// instance.
		receiver = new NfcTagReceiver(this);
	}

	final void saveCredential(KeyguardCredential toSave) {
		// Only account 1 is written; for any other id nothing is saved and onCredentialSaved is
		// not called.
		if (accountId == 1L) {
			PasswordSyncUtils.writePassword(this,
					toSave.toContentValues());
			onCredentialSaved();
		}
	}

	void updateActionIndicator() {
		// A label greater than 0 means the view supplies a label for the indicator; otherwise the
		// indicator is hidden.
		if (keyguardView.getActionLabel() > 0) {
			actionIndicator
					.setLabel(keyguardView.getActionLabel());
			actionBar.showIndicator();
		} else {
			actionBar.hideIndicator();
		}
	}

	// Checks a pattern or password against the stored salted MD5 of each account, or on an import
	// against the file DB's lock, whose stored value then unlocks the imported files.
	final boolean unlockWithSecret(String secret, boolean pattern) {
		if (unlockSource == UnlockSource.UNLOCK_FILE_IMPORT) {
			KeyguardCredential imported = FileIndexDao.loadKeyguardConfig();
			String stored = pattern ? imported.getPattern() : imported.getPassword();
			// Both checks must pass: the secret must match the stored hash, and that stored value
			// must then unlock the app lock manager.
			keepAlive = Md5Util.verifyEither(stored, secret)
					&& AppLockManager.getInstance().unlockWithKey(stored);
			if (keepAlive) {
				startActivity(new Intent(this, MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		} else {
			for (KeyguardCredential cred : credentials) {
				// Checks credentials in list order and takes the first match. With an empty list
				// nothing matches and the attempt counts as a failure.
				if (Md5Util.verifyEither(pattern ? cred.getPattern() : cred.getPassword(), secret)) {
					keepAlive = true;
					onCredentialSelected(cred);
					break;
				}
			}
		}
		if (!keepAlive) {
			// Each wrong secret counts toward the lockout in the base class.
			onUnlockFailed();
		}
		return keepAlive;
	}

	public abstract void closeKeyguard();
	public abstract void onCredentialSelected(KeyguardCredential selected);
	public abstract void onCredentialSaved();
	/**
	 * Type codes 1 to 4 map to pattern, password, question/answer and face; any other code gives
	 * NONE, which creates no view.
	 */
	protected final void initTraining(int typeCode, long accountId,
			boolean updateType) {
		CredentialType credentialType = CredentialType.NONE;
		if (typeCode == 1)
			credentialType = CredentialType.PATTERN;
		else if (typeCode == 2)
			credentialType = CredentialType.PASSWD;
		else if (typeCode == 3)
			credentialType = CredentialType.QA;
		else if (typeCode == 4)
			credentialType = CredentialType.FACEREC;
		this.accountId = accountId;
		credential = CredentialQuery.queryById(this.accountId);
		if (credential == null) {
			credential = new KeyguardCredential();
		}
		// When the stored code is 0, the state is derived from the stored type: PATTERN gives 1,
		// PASSWD gives 2, and other types leave it at 0.
		credentialState = credential.getTypeCode();
		if (this.credentialState == 0) {
			CredentialType credentialType2 = credential.getType();
			if (credentialType2 == CredentialType.PATTERN) {
				credentialState = 1;
			} else if (credentialType2 == CredentialType.PASSWD) {
				credentialState = 2;
			}
		}
		// Runs after credentialState is taken, so the state reflects the type stored before this
		// change.
		if (updateType) {
			credential.setType(credentialType);
		}
		switch (credentialType) {
		case PASSWD:
			keyguardView = new PasswordKeyguardView(this, this, true);
			break;
		case PATTERN:
			keyguardView = new PatternKeyguardView(this, this, true, false, 3);
			break;
		case QA:
			keyguardView = new ActivityQaKeyguardView(this, this, null);
			break;
		case FACEREC:
			keyguardView = new FaceKeyguardView(this, this);
			break;
		default:
			break;
		}
		// If no view has been created, there is nothing to show and the subclass closes the
		// keyguard.
		if (keyguardView == null) {
			closeKeyguard();
		} else {
			keyguardView.reset();
			if (keyguardView.getActionLabel() > 0) {
				actionIndicator.setLabel(keyguardView.getActionLabel());
				actionBar.showIndicator();
			} else {
				actionBar.hideIndicator();
			}
		}
	}

	@Override
	protected final void disableInput() {
		keyguardView.onEnabledChanged(false);
	}

	@Override
	protected final void enableInput() {
		actionBar.hideMessage();
		keyguardView.onEnabledChanged(true);
	}

	@Override
	protected final void handleBroadcast(Context context, Intent intent) {
		receiver.onReceive(context, intent);
	}

	public void onBackPressed() {
		super.onBackPressed();
		try {
			// Any exception from hiding the keyboard is ignored, so a back press cannot fail here.
			keyguardView.hideKeyboard();
		} catch (Exception e) {
		}
		backPressed = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version on purpose: the override below places content inside
		// actionBar, which does not exist yet at this point.
		super.setContentView(R.layout.widget_action_bar);
		actionBar = new ActionBarHost(this);
		try {
			actionBar.setTitle(R.string.app_name);
			actionBar.showTitle();
		} catch (Exception e) {
		}
		actionIndicator = actionBar.createIndicator();
		actionBar.addIndicator(actionIndicator);
		actionIndicator.setOnClickListener(new IndicatorClickListener(this));
		// Launcher is the default source; showImportUnlock or setUnlockSource can change it
		// afterwards.
		unlockSource = UnlockSource.UNLOCK_LAUNCHER;
		// Clears any tag broadcast still held as sticky, so an earlier scan is not delivered again
		// when the receiver is registered.
		removeStickyBroadcast(new Intent(
				"com.zenralix.privacy.action_nfc_tag_discovered"));
	}

	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	protected void onResume() {
		super.onResume();
		// Senders must hold NFCActivity.TAG_PERMISSION for their broadcast to reach the receiver.
		registerReceiver(receiver, new IntentFilter(
				"com.zenralix.privacy.action_nfc_tag_discovered"), NFCActivity.TAG_PERMISSION, null);
	}

	protected void onStart() {
		super.onStart();
		ActivityTracker.onActivityStarted(this);
	}

	protected void onStop() {
		super.onStop();
		ActivityTracker.onActivityStopped(this);
		// Skipped after a back press, because onBackPressed has already hidden the keyboard.
		if (!backPressed) {
			keyguardView.hideKeyboard();
		}
		if (!keepAlive) {
			closeKeyguard();
		}
	}

	public void setContentView(View view) {
		// Subclass content goes into the action bar host and fills it in both directions; this
		// needs actionBar, so call it only after onCreate.
		actionBar.setContent(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final void setUnlockSource(UnlockSource source) {
		unlockSource = source;
	}

	protected final void showImportUnlock() {
		// If the file DB has no lock config, a toast is shown and the activity finishes.
		unlockSource = UnlockSource.UNLOCK_FILE_IMPORT;
		KeyguardCredential credential = FileIndexDao.loadKeyguardConfig();
		if (credential == null) {
			Toast.makeText(this, R.string.private_import_file_failed, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			ArrayList<String> categoryList = new ArrayList();
			if (credential.getLockLevel() > 0) {
				categoryList.add(getString(R.string.Keyguard_Pattern));
				this.keyguardView = new PatternKeyguardView(this, this, false, false,
						credential.getLockLevel());
			}
			if (credential.hasPassword()) {
				categoryList.add(getString(R.string.Keyguard_Pin));
				// Order matters: when both exist, the password view replaces the pattern view. The
				// question/answer view is used only when neither exists, although all available
				// kinds are listed. Example: lock level 2 plus a password lists pattern and PIN
				// and shows the password view.
				this.keyguardView = new PasswordKeyguardView(this, this, false);
			}
			if (credential.hasQuestionAnswer()) {
				categoryList.add(getString(R.string.Keyguard_QA));
				if (this.keyguardView == null) {
					this.keyguardView = new ActivityQaKeyguardView(this, this, credential.getQuestion());
				}
			}
			ActionBarItem actionItem = actionBar.createActionItem();
			actionItem.setIcon(R.drawable.ic_forgotten);
			actionItem.setOnClickListener(new ImportForgottenListener(this, categoryList, credential));
			actionBar.addActionItem(actionItem);
			keyguardView.showHint();
			updateActionIndicator();
		}
	}

	@Override
	protected final void showResidueTime(int time) {
		actionBar.setMessage(getString(R.string.Keyguard_Fail_Residue_Time,
				new Object[] { String.valueOf(time) }));
		if (!actionBar.isMessageShown()) {
			actionBar.showMessage();
		}
	}

	protected final boolean tryRestoreCredential() {
		// When no credential was chosen, the first one stored is used; if none are stored, the
		// method returns false.
		if (credential == null) {
			credentials = CredentialQuery.queryAll();
			if (credentials.size() > 0) {
				credential = credentials.get(0);
			}
			if (credential == null) {
				return false;
			}
		}
		boolean isLastCredential = credential.hasQuestionAnswer();
		// The forgotten-password item appears only for a credential with a question/answer, and
		// only when at most one credential is stored; with two or more it is never shown.
		if ((this.credentials != null) && (this.credentials.size() > 1)) {
			isLastCredential = false;
		}
		actionBar.clearActionItems();
		if (isLastCredential) {
			ActionBarItem forgottenPasswordItem = actionBar.createActionItem();
			actionBar.addActionItem(forgottenPasswordItem);
			forgottenPasswordItem.setIcon(R.drawable.ic_forgotten);
			forgottenPasswordItem.setOnClickListener(new ForgottenPasswordListener(this));
		}
		CredentialType credentialType = credential.getType();
		switch (credentialType) {
		case PASSWD:
			keyguardView = new PasswordKeyguardView(this, this, false);
			break;
		case PATTERN:
			keyguardView = new PatternKeyguardView(this, this, false, true,
					credential.getLockLevel());
			break;
		case QA:
			keyguardView = new ActivityQaKeyguardView(this, this,
					credential.getQuestion());
			break;
		case FACEREC:
			keyguardView = new FaceKeyguardView(this, this);
			break;
		default:
			// A type with no matching view, such as NONE, leaves the old view in place and returns
			// false.
			return false;
		}
		keyguardView.showHint();
		updateActionIndicator();
		return true;
	}
}
