/*
 * Screen that enrolls an NFC tag as the unlock key, or offers to disable one that is already
 * enabled. Tag IDs arrive as the app's permission-guarded broadcast, which TagDiscoveredReceiver
 * passes to onTagIntent and on into trainFlow; onNewIntent feeds the same path from a tag extra.
 * While the screen is up, the static trainingActive flag makes NFCActivity broadcast every tag
 * instead of unlocking. Foreground dispatch and the receiver are turned on in onResume and off in
 * onPause, so those calls must stay paired.
 */
package com.zenralix.privacy.ui.nfc;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.base.ActionBarActivity;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.security.ui.widgets.ActionBarButton;
import com.zenralix.security.ui.widgets.ActionBarHost;

public class NFCTrainActivity extends ActionBarActivity {
	private boolean firstTrain = false;
	/**
	 * Read by NFCActivity; cleared on back, on stop and by TrainStepHandler once enrollment
	 * succeeds.
	 */
	public static boolean trainingActive = false;
	ImageView secondStepIcon;
	ImageView finalStepIcon;
	TextView tipsText;
	private ActionBarHost actionBar;
	ActionBarButton bottomButton;
	NfcTrainFlow trainFlow;
	private IntentFilter tagFilter;
	private BroadcastReceiver tagReceiver = new TagDiscoveredReceiver(this);
	NfcAdapter nfcAdapter;
	PendingIntent pendingIntent;
	IntentFilter[] techFilters;
	String[][] techLists;

	final void onTagIntent(Intent intent) {
		if (intent != null && TextUtils.equals(intent.getAction(), "com.zenralix.privacy.action_nfc_tag_discovered")) {
			String id = intent.getStringExtra("extra_nfc_Tag_id");
			trainFlow.onInput(id);
		}
	}

	@Override
	public void onBackPressed() {
		trainingActive = false;
		// When the screen was opened with the first_train extra set, leaving it also launches the
		// main screen as a new task.
		if (firstTrain) {
			startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nfc_layout);
		firstTrain = getIntent().getBooleanExtra("first_train", false);
		secondStepIcon = (ImageView) findViewById(R.id.nfc_second_step);
		finalStepIcon = (ImageView) findViewById(R.id.nfc_final_step);
		tipsText = (TextView) findViewById(R.id.nfc_notifications);

		actionBar = getActionBarWidget();
		bottomButton = actionBar.createButton();
		bottomButton.setOnClickListener(new CancelClickListener(this));
		bottomButton.setText(R.string.private_cancel);
		actionBar.addButton(bottomButton);
		actionBar.refresh();
		// The flow loads the stored row once here; its store is the instance DisableClickListener
		// later changes and saves.
		trainFlow = new TrainStepHandler(this, this);
		// Drops any sticky copy of the tag broadcast so an old ID is not replayed to the receiver
		// when it registers.
		removeStickyBroadcast(new Intent("com.zenralix.privacy.action_nfc_tag_discovered"));

		tagFilter = new IntentFilter();
		tagFilter.addAction("com.zenralix.privacy.action_nfc_tag_discovered");
		trainingActive = true;
		// With unlock already enabled, the flow is locked so taps are ignored, the step views are
		// hidden and the button becomes Disable.
		if (trainFlow.store.isEnabled()) {
			trainFlow.lock();
			findViewById(R.id.nfc_step).setVisibility(View.GONE);
			tipsText.setText(R.string.private_nfc_disable_tips);
			bottomButton.setText(R.string.private_disable);
			bottomButton.setOnClickListener(new DisableClickListener(this));
		}
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			// Foreground dispatch hands tags to NFCActivity through a single-top pending intent;
			// because trainingActive is set, that activity broadcasts the ID back here.
			Intent intent = new Intent(this, NFCActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			// Each tech list holds one technology, so a tag that exposes any one of these five
			// matches.
			techFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED), new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
			techLists = new String[][] { new String[] { NfcA.class.getName() }, new String[] { NfcB.class.getName() }, new String[] { NfcF.class.getName() },
					new String[] { NfcV.class.getName() }, new String[] { IsoDep.class.getName() } };
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tagFromIntent != null) {
			String hexId = NFCActivity.bytesToHex(tagFromIntent.getId());
			onTagIntent(new Intent("com.zenralix.privacy.action_nfc_tag_discovered").putExtra("extra_nfc_Tag_id", hexId));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
		unregisterReceiver(tagReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, techFilters, techLists);
		}
		// Only senders holding TAG_PERMISSION can reach this receiver.
		registerReceiver(tagReceiver, new IntentFilter("com.zenralix.privacy.action_nfc_tag_discovered"), NFCActivity.TAG_PERMISSION, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Moving to the background ends training and closes the screen, so a later visit creates a
		// fresh flow that starts at step one.
		trainingActive = false;
		finish();
	}
}
