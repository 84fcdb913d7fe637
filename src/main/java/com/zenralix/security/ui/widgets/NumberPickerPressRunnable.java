/*
 * Drives the pressed look and the action of the picker's two virtual buttons through the picker's
 * message queue. postTapPress sets state 1, which after the tap timeout sets that button's pressed
 * flag and redraws it. postPress sets state 2, which runs at once and calls that button's action.
 * Both cancel any earlier press first, so only one press is pending at a time. Button 1 is drawn
 * below the bottom divider and button 2 above the top divider.
 */
package com.zenralix.security.ui.widgets;

import android.view.ViewConfiguration;

final class NumberPickerPressRunnable implements Runnable
{
	private int pressedButton;
	private int pressState;
	final NumberPicker picker;
	private final int incrementButton;
	private final int decrementButton;

	NumberPickerPressRunnable(NumberPicker picker)
	{
		super();
		this.picker = picker;
		incrementButton = 1;
		decrementButton = 2;
	}

	/**
	 * Clears the state and any pending runs, and redraws only the regions whose pressed flag was
	 * set.
	 */
	public final void cancel()
	{
		pressState = 0;
		pressedButton = 0;
		picker.removeCallbacks(this);
		if (picker.incrementVirtualButtonPressed) {
			picker.incrementVirtualButtonPressed = false;
			picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
		}
		if (picker.decrementVirtualButtonPressed) {
			picker.decrementVirtualButtonPressed = false;
			picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
		}
	}

	public final void postTapPress(int button)
	{
		this.cancel();
		pressState = 1;
		pressedButton = button;
		picker.postDelayed(this, ViewConfiguration.getTapTimeout());
	}

	public final void postPress(int button)
	{
		this.cancel();
		pressState = 2;
		pressedButton = button;
		picker.post(this);
	}

	@Override
	public final void run()
	{
		switch (pressState) {
			case 1:
				switch (pressedButton) {
						case 1:
							picker.incrementVirtualButtonPressed = true;
							picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
							break;
						case 2:
							picker.decrementVirtualButtonPressed = true;
							picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
							break;
						default:
							break;
				}
				break;
			case 2:
				switch (pressedButton) {
						case 1:
							// While the pressed flag is false, the run posts itself again after
							// the pressed-state duration; the action is still called on this run.
							if (!picker.incrementVirtualButtonPressed) {
								picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
							}
							NumberPicker.access$2800(picker);
							picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
							break;
						case 2:
							if (!picker.decrementVirtualButtonPressed) {
								picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
							}
							NumberPicker.access$2900(picker);
							picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
							break;
						default:
							break;
				}
				break;
			default:
				break;
		}
	}
}
