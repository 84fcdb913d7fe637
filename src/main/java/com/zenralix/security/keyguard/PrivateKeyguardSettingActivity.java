/*
 * Settings screen for the private keyguard. It shows which unlock credential is active and the
 * options kept in default shared preferences, and sends every row click through onClick. Pattern,
 * password and qa rows do not change anything here; they open the unlock activity with extra_from
 * 5 and a type so the current credential is confirmed first, while face recognition opens the
 * train activity directly. Simple options flip a preference and repaint at once. onResume re-reads
 * all state, so changes made in other screens appear on return.
 */
package com.zenralix.security.keyguard;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.observer.ConfigurationReceiver;
import com.zenralix.privacy.ui.LauncherActivity;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.base.ActionBarActivity;
import com.zenralix.privacy.ui.nfc.NFCTrainActivity;
import com.zenralix.privacy.ui.nfc.NfcPasswordStore;
import com.zenralix.privacy.utility.FaceRecUtils;
import com.zenralix.privacy.utility.NfcUtils;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;
import com.zenralix.security.ui.widgets.GridViewEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivateKeyguardSettingActivity extends ActionBarActivity implements
		View.OnClickListener {
	CheckBox patternCheckBox;
	CheckBox passwordCheckBox;
	CheckBox facerecCheckBox;
	LinearLayout errorLockLayout;
	LinearLayout fileDecryptLayout;
	LinearLayout hideSelfLayout;
	LinearLayout shortcutLayout;
	CheckBox fileLockCheckBox;
	CheckBox nfcCheckBox;

	TextView fileDecryptText ;
	TextView hideSelfText;

	/**
	 * Default shared preferences, shared by name with the listeners and runnables that receive
	 * this activity.
	 */
	SharedPreferences prefs;
	LinearLayout vibrateLayout;
	CheckBox vibrateCheckBox;
    CheckBox stealthCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An account ID of 0 sends the user to the unlock screen; finish() only schedules closing,
		// so the rest of onCreate still runs.
		if (UserSession.getAccountId() == 0) {
			startActivity(new Intent(this, PrivateKeyguardUnlockActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.keyguard_setting);
		patternCheckBox = (CheckBox) findViewById(R.id.pattern);
		passwordCheckBox = (CheckBox) findViewById(R.id.password);
		this.facerecCheckBox = (CheckBox) findViewById(R.id.facerec);
		this.errorLockLayout = (LinearLayout) findViewById(R.id.private_error_lock);
		this.fileDecryptLayout = (LinearLayout) findViewById(R.id.private_file_decrypt_type);
		this.hideSelfLayout = (LinearLayout) findViewById(R.id.private_hide_self_icon);
		this.shortcutLayout = (LinearLayout) findViewById(R.id.private_selfdef_shorcut);
		
		fileDecryptText= (TextView)findViewById(R.id.private_file_decrypt_text);
		hideSelfText = (TextView)findViewById(R.id.private_hide_self_text);
		fileLockCheckBox = (CheckBox) findViewById(R.id.private_file_setting);
		this.vibrateLayout = (LinearLayout) findViewById(R.id.private_use_vibrate);
		this.vibrateCheckBox = (CheckBox)findViewById(R.id.private_vibarate_checkbox);
        this.stealthCheckBox = (CheckBox)findViewById(R.id.private_stealth_checkbox);
		findViewById(R.id.qa).setOnClickListener(this);
		nfcCheckBox = (CheckBox) findViewById(R.id.nfc);
		nfcCheckBox.setOnClickListener(this);

		this.patternCheckBox.setOnClickListener(this);
		this.passwordCheckBox.setOnClickListener(this);
		this.facerecCheckBox.setOnClickListener(this);
		this.errorLockLayout.setOnClickListener(this);
		this.fileDecryptLayout.setOnClickListener(this);
		this.hideSelfLayout.setOnClickListener(this);
		this.shortcutLayout.setOnClickListener(this);
		this.vibrateLayout.setOnClickListener(this);

        findViewById(R.id.private_use_stealth).setOnClickListener(this);

		// Read once here; null or empty means no subscriber, which switches the hide-icon row to
		// its fixed default code.
		TelephonyManager telephonyManager = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
		subscriberId = telephonyManager.getSubscriberId();

		new IconLoadThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView crackTextView = (TextView) errorLockLayout
				.findViewById(R.id.keyguard_crack_textview);
        // Defaults 3 and 15 match the first entries of the choice arrays used in the
        // crack-settings dialog.
        int inputTimes = prefs.getInt("keyguard_input_error_time", 3);
        int waitTime = prefs.getInt("keyguard_forbid_input_time", 15);
		crackTextView.setText(getString(R.string.Keyguard_Forbidden_Input, inputTimes, waitTime));
		List<KeyguardCredential> credentials = CredentialQuery.queryAll();
		// Only the first queried credential decides which of the three check boxes is ticked; all
		// three are cleared first so a stale tick never remains.
		KeyguardCredential credential = credentials.get(0);
		patternCheckBox.setChecked(false);
		passwordCheckBox.setChecked(false);
		facerecCheckBox.setChecked(false);
		if (credential.getType() == CredentialType.PATTERN) {
			patternCheckBox.setChecked(true);
		} else if (credential.getType() == CredentialType.PASSWD) {
			passwordCheckBox.setChecked(true);
		}else if(credential.getType()==CredentialType.FACEREC){
			facerecCheckBox.setChecked(true);
		}
		// With face recognition active, the saved fallback choice also ticks pattern (1) or
		// password (2); any other value adds nothing.
		if(facerecCheckBox.isChecked()){
			switch(prefs.getInt("privacy_save_active_keyguard", -1)){
				case 1:patternCheckBox.setChecked(true);break;
				case 2:passwordCheckBox.setChecked(true);break;
			}
		}
        vibrateCheckBox.setChecked(prefs.getBoolean("vibratte_enable", false));
        stealthCheckBox.setChecked(prefs.getBoolean("pattern_stealth_enable", false));
		// The NFC box mirrors the stored NFC password state only on devices with NFC; otherwise it
		// is always shown unchecked.
		if (NfcUtils.isNfcSupported(this)) {
			NfcPasswordStore store = new NfcPasswordStore(this);
			nfcCheckBox.setChecked(store.isEnabled());
		}else {
			nfcCheckBox.setChecked(false);
		}
		refreshFileLockState();
		refreshHideSelfState();
		// With more than one credential the qa row stops taking clicks and shows a different
		// summary.
		if (credentials.size() > 1) {
			findViewById(R.id.qa).setClickable(false);
			((TextView)findViewById(R.id.qa_summary)).setText(R.string.private_setting_qasummary);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.facerec: {

		    	// Face recognition is refused at once when unsupported, and the box is unticked
		    	// again because the click has already toggled it.
		    	if (!FaceRecUtils.isFaceRecSupported()) {
                    facerecCheckBox.setChecked(false);
                    Toast.makeText(this, R.string.Privacy_lock_Settings_FacedetectEnableSummary,
		                        Toast.LENGTH_SHORT).show();
		            return;
				}
				Intent faceRecIntent = new Intent(this,
						PrivateKeyguardTrainActivity.class);
				// Type 4 with active true asks the train activity to set up a face credential for
				// the current account; extra_from 0 makes its save and close paths just finish.
				faceRecIntent.putExtra("extra_type", 4);
				faceRecIntent.putExtra("extra_account",
						UserSession.getAccountId());
				faceRecIntent.putExtra("extra_active",true);
				faceRecIntent.putExtra("extra_from",0);
				startActivity(faceRecIntent);

				return;
			}

			case R.id.pattern: {
				// Pattern, password and qa rows differ only in extra_type 1, 2 or 3; the unlock
				// activity confirms first and then starts training of that type.
				Intent intent = new Intent(this,
						PrivateKeyguardUnlockActivity.class)
						.putExtra("extra_from", 5)
						.putExtra("extra_type", 1);
				startActivity(intent);
				return;
			}
			case R.id.password: {

				Intent intent = new Intent(this,
						PrivateKeyguardUnlockActivity.class)
						.putExtra("extra_from", 5)
						.putExtra("extra_type", 2);
				startActivity(intent);
				return;
			}
			case R.id.qa: {
				Intent intent = new Intent(this,
						PrivateKeyguardUnlockActivity.class)
						.putExtra("extra_from", 5)
						.putExtra("extra_type", 3);
				startActivity(intent);
				return;
			}
			case R.id.private_error_lock: {
				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
				// Both arrays must stay sorted ascending because Arrays.binarySearch maps a stored
				// value to a seek-bar position: 5 attempts gives progress 2, and 60 seconds gives
				// progress 2.
				final int[] inputTimeArr = {3, 4, 5, 6, 7, 8, 10};
				final int[] waitTimeArr = {15, 30, 60, 120, 240, 300, 400, 500, 600};
				View settingsView = LayoutInflater.from(this).inflate(R.layout.keyguard_error_setting, null);
                final TextView inputErrorTv = (TextView)settingsView.findViewById(R.id.keyguard_error_inputtimes_tv);
                final TextView waitTimeTv = (TextView)settingsView.findViewById(R.id.keyguard_wait_time_tv);
                SeekBar inputErrorSeek = (SeekBar)settingsView.findViewById(R.id.keyguard_error_inputtimes);
                // These listeners update the labels while dragging; values are only written when
                // OK runs ForbidInputSaveListener, so Cancel leaves the preferences as they were.
                inputErrorSeek.setOnSeekBarChangeListener(new InputErrorSeekListener(this, inputErrorTv, inputTimeArr));
                SeekBar waitTimeSeek = (SeekBar)settingsView.findViewById(R.id.keyguard_wait_time);
                waitTimeSeek.setOnSeekBarChangeListener(new WaitTimeSeekListener(this, waitTimeTv, waitTimeArr));
                int inputTimes = prefs.getInt("keyguard_input_error_time", 3);
                int waitTime = prefs.getInt("keyguard_forbid_input_time", 15);
                inputErrorSeek.setProgress(Arrays.binarySearch(inputTimeArr, inputTimes));
                waitTimeSeek.setProgress(Arrays.binarySearch(waitTimeArr, waitTime));
                inputErrorTv.setText(getString(R.string.Keyguard_Error_Inputtimes) + inputTimes);
                waitTimeTv.setText(getString(R.string.Keyguard_Wait_Time) + waitTime);
                dialogBuilder
                    .setTitle(R.string.Keyguard_Crack_Setting)
                    .setPositiveButton(R.string.private_ok, new ForbidInputSaveListener(this, inputTimeArr, inputErrorSeek, waitTimeArr, waitTimeSeek))
                    .setNegativeButton(R.string.private_cancel, null);
                dialogBuilder
                    .setView(settingsView)
                    .create().show();
			    return;
			}
			case R.id.private_file_decrypt_type: {
				// Flips between full and fast file locking, then repaints the label and check box
				// from the stored value.
				if (prefs.getBoolean("privacy_filelock_full",
						false)) {
					prefs.edit()
							.putBoolean("privacy_filelock_full",
									false).commit();
				} else {
						prefs.edit()
						.putBoolean("privacy_filelock_full",
								true).commit();
				}
				refreshFileLockState();
				return;
			}
			case R.id.private_hide_self_icon: {
				boolean isHided = prefs.getBoolean("pref_hideself", false);
				// Hiding asks for a dial code first; unhiding toggles straight away without a
				// dialog.
				if (!isHided) {
					View dialcommentview = getLayoutInflater().inflate(R.layout.dialcomment,null);
					EditText phonenumberText = (EditText) dialcommentview.findViewById(R.id.number);
					
					// Without a subscriber ID the field holds a fixed code and cannot be focused
					// or edited; otherwise it starts from the saved code (default "###") and
					// accepts at most four phone-pad characters.
					if(subscriberId==null||subscriberId.length()==0){
						phonenumberText.setText("*#*#999#*#*");
						phonenumberText.setCursorVisible(false);
						phonenumberText.setFocusable(false);
						phonenumberText.setFocusableInTouchMode(false);
					}else{
						phonenumberText.setText(prefs.getString("DialEnter", "###"));
						phonenumberText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4) });
						phonenumberText.setInputType(InputType.TYPE_CLASS_PHONE);
					}
					
					
					new AlertDialogBuilder(this)
					.setTitle(R.string.Pref_Main_HideIcon)
					.setView(dialcommentview)
					.setPositiveButton(android.R.string.ok,
							new DialNumberClickListener(this,dialcommentview))
					.setNegativeButton(R.string.private_cancel, null).create()
					.show();
				} else {
					FaceRecUtils.toggleHideSelf(this);
					refreshHideSelfState();
				}
				return;
			}
			case R.id.private_selfdef_shorcut: {
				View createshortcutview = getLayoutInflater().inflate(R.layout.createshortcut, null);
				final TextView textViewSetting= (TextView)createshortcutview.findViewById(R.id.name);
				iconGrid =(GridViewEx) createshortcutview.findViewById(R.id.icons);
				// The adapter is created on the first open and reused by later dialogs, while the
				// grid view is new each time and is re-bound to it.
				if(shortcutAdapter==null){
					shortcutAdapter = new ShortcutAdapter(this);
				}
				iconGrid.setAdapter(shortcutAdapter);
				iconGrid.setOnItemClickListener(shortcutAdapter);
				
				new AlertDialogBuilder(this)
				.setView(createshortcutview)
				.setTitle(R.string.app_name)
				.setNoPadding()
				.setPositiveButton(android.R.string.ok,new ShortcutCreateListener(this, textViewSetting))
				.setNegativeButton(android.R.string.cancel,
						new CancelClickListener(this)
				).create()
				.show();
				// Hiding the keyboard after show keeps the name field from raising it as the
				// dialog opens.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(textViewSetting.getWindowToken(),0);
				
				return;
			}
			case R.id.private_use_vibrate: {
				// The check box is set from the flipped value rather than reread, and
				// broadcastConfiguration is called after the commit so it sees the new value.
				boolean vibrateUsed = prefs.getBoolean("vibratte_enable", false);
				prefs.edit().putBoolean("vibratte_enable", !vibrateUsed).commit();
				vibrateCheckBox.setChecked(!vibrateUsed);
                ConfigurationReceiver.broadcastConfiguration(this);
				return;
			}
            case R.id.private_use_stealth: {
                // Same flip, commit and broadcast order as the vibrate row, for the pattern
                // stealth option.
                boolean stealthUsed = prefs.getBoolean("pattern_stealth_enable", false);
                prefs.edit().putBoolean("pattern_stealth_enable", !stealthUsed).commit();
                stealthCheckBox.setChecked(!stealthUsed);
                ConfigurationReceiver.broadcastConfiguration(this);
                return;
            }
			case R.id.nfc: {
				if (!NfcUtils.isNfcSupported(this)) {
					nfcCheckBox.setChecked(false);
					Toast.makeText(this, R.string.private_nfc_unsupportable,
							Toast.LENGTH_SHORT).show();
				}else {
					// When the NFC adapter is off, the code broadcasts a request to grant this
					// package WRITE_SECURE_SETTINGS and posts NfcTrainRunnable after 500 ms. The
					// vibrate box only supplies a view to post on.
					if (!NfcAdapter.getDefaultAdapter(this).isEnabled()) {
						sendBroadcast(new Intent(
								"com.zenralix.security.intent.permissiongrant")
								.putExtra("pkgname", getPackageName())
								.putExtra("permissionname",
										"android.permission.WRITE_SECURE_SETTINGS"));
						
						vibrateCheckBox.postDelayed(new NfcTrainRunnable(this), 500);
						return;
					}
					// The NFC box state is not changed here; onResume resets it from
					// NfcPasswordStore when the user returns.
					Intent intent1 = new Intent();
					intent1.setClass(this, NFCTrainActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent1);
				}
				break;
			}

		}
	}

	/**
	 * Lazily created on the first shortcut dialog and kept for later ones.
	 */
	ShortcutAdapter shortcutAdapter;
	List shortcutItems = new ArrayList<>();
	private GridViewEx iconGrid;
    /**
     * SIM subscriber ID from onCreate; also read by DialNumberClickListener.
     */
    String subscriberId;

	/**
	 * Derives "pref_hideself" from the launcher activity's enabled setting: only
	 * COMPONENT_ENABLED_STATE_DISABLED counts as hidden, and DEFAULT, ENABLED or any other state
	 * count as shown. The label then shows the default code when there is no subscriber ID, the
	 * saved "DialEnter" code otherwise, or the not-hidden text.
	 */
	final void refreshHideSelfState() {
		ComponentName component = new ComponentName(getPackageName(),
				LauncherActivity.class.getName());
		int state = getPackageManager().getComponentEnabledSetting(component);
		switch (state) {
		case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
			prefs.edit().putBoolean("pref_hideself", true).commit();
			break;
		case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
		default:
			prefs.edit().putBoolean("pref_hideself", false).commit();
			break;
		}
		
		if(prefs.getBoolean("pref_hideself", false)){
			String dialenter = prefs.getString("DialEnter", "###");
			
			if(subscriberId == null ||subscriberId.length() == 0){
				hideSelfText.setText(R.string.Dial_Default);
			}else{
				hideSelfText.setText(getString(R.string.Dial_UserSet,dialenter));
			}
			
		}else {
			hideSelfText.setText(R.string.Dial_Not_Hide);
		}
		
	}

	/**
	 * Keeps the label and the otherwise passive check box in step with "privacy_filelock_full";
	 * called after each toggle and on resume.
	 */
	private void refreshFileLockState() {
		if (prefs.getBoolean("privacy_filelock_full", false)) {
			fileDecryptText.setText(R.string.Privacy_lock_Fulllock);
			fileLockCheckBox.setChecked(true);
		} else {
			fileDecryptText.setText(R.string.Privacy_lock_Fastlock);
			fileLockCheckBox.setChecked(false);
		}
	}

}
