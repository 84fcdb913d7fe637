/*
 * Exposes a NumberPicker to accessibility services as a host node (-1) with up to three virtual
 * children. Child 3 is the strip above the top selection divider showing the previous value, 2 is
 * the input text, and 1 is the strip below the bottom divider showing the next value.
 * createAccessibilityNodeInfo builds each node, performAction turns focus, click and scroll
 * actions into picker calls and events, and findAccessibilityNodeInfosByText searches the
 * children's texts. focusedVirtualId records which id holds accessibility focus and decides
 * whether a node offers the focus or the clear-focus action.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NumberPickerNodeProvider extends AccessibilityNodeProvider
{
	final NumberPicker picker;
	/**
	 * A scratch rect reused by every node build, so each node must take its bounds before the rect
	 * is changed again.
	 */
	private final Rect nodeBounds = new Rect();
	private final int[] locationOnScreen = new int[2];
	/**
	 * Integer.MIN_VALUE means no id holds accessibility focus.
	 */
	private int focusedVirtualId = Integer.MIN_VALUE;

	NumberPickerNodeProvider(NumberPicker picker)
	{
		super();
		this.picker = picker;
	}

	/**
	 * Builds a clickable Button-class node for a strip. Bounds arrive in picker coordinates and
	 * are shifted by the picker's screen position to give the screen bounds. Exactly one of the
	 * focus actions 64 and 128 is added, depending on whether this id holds focus, and click (16)
	 * is added only while the picker is enabled.
	 */
	private AccessibilityNodeInfo createButtonInfo(int virtualViewId, String text, int left, int top, int right, int bottom)
	{
		AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
		info.setClassName(Button.class.getName());
		info.setPackageName(this.picker.getContext().getPackageName());
		info.setSource(this.picker, virtualViewId);
		info.setParent(this.picker);
		info.setText(text);
		info.setClickable(true);
		info.setLongClickable(true);
		info.setEnabled(this.picker.isEnabled());
		Rect bounds = this.nodeBounds;
		bounds.set(left, top, right, bottom);
		info.setBoundsInParent(bounds);
		int[] location = this.locationOnScreen;
		this.picker.getLocationOnScreen(location);
		// Example: bounds (0, 120, 200, 180) with the picker at screen (40, 300) become (40, 420,
		// 240, 480).
		bounds.offset(location[0], location[1]);
		info.setBoundsInScreen(bounds);
		if (this.focusedVirtualId != virtualViewId) {
			info.addAction(64);
		}
		if (this.focusedVirtualId == virtualViewId) {
			info.addAction(128);
		}
		if (this.picker.isEnabled()) {
			info.addAction(16);
		}
		return info;
	}

	/**
	 * Sends nothing while the system accessibility manager is off; otherwise the event names the
	 * strip as its source and carries its text.
	 */
	private void sendButtonEvent(int virtualViewId, int eventType, String text)
	{
		if (((AccessibilityManager) this.picker.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
			AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
			event.setClassName(Button.class.getName());
			event.setPackageName(this.picker.getContext().getPackageName());
			event.getText().add(text);
			event.setEnabled(this.picker.isEnabled());
			event.setSource(this.picker, virtualViewId);
			this.picker.requestSendAccessibilityEvent(this.picker, event);
		}
	}

	/**
	 * searched is already lower case, and each id adds at most one node when its current text
	 * contains it. For example, "1" matches the next text "12" and adds node 1; a null or empty
	 * text adds nothing.
	 */
	private void addNodesMatchingText(String searched, int virtualViewId, List<AccessibilityNodeInfo> outNodes)
	{
		switch (virtualViewId) {
			case 1:
				String nextText = this.getNextText();
				if (!TextUtils.isEmpty(nextText) && (nextText.toString().toLowerCase().contains(searched))) {
					outNodes.add(this.createAccessibilityNodeInfo(1));
					return;
				}
				break;
			case 2:
				Editable text = this.picker.inputText.getText();
				if (!TextUtils.isEmpty(text) && (text.toString().toLowerCase().contains(searched))) {
					outNodes.add(this.createAccessibilityNodeInfo(2));
					return;
				}
				Editable textAgain = this.picker.inputText.getText();
				if (!TextUtils.isEmpty(textAgain) && (textAgain.toString().toLowerCase().contains(searched))) {
					outNodes.add(this.createAccessibilityNodeInfo(2));
					return;
				}
				break;
			case 3:
				String previousText = this.getPreviousText();
				if (!TextUtils.isEmpty(previousText) && (previousText.toString().toLowerCase().contains(searched))) {
					outNodes.add(this.createAccessibilityNodeInfo(3));
					return;
				}
				break;
		}
	}

	/**
	 * True when wrapping or when the value is above minValue; this check decides whether child 3,
	 * the previous-value strip, exists.
	 */
	private boolean canIncrement()
	{
		boolean result;
		if (!this.picker.getWrapSelectorWheel() && (this.picker.getValue() <= this.picker.getMinValue())) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * True when wrapping or when the value is below maxValue; this check decides whether child 1,
	 * the next-value strip, exists.
	 */
	private boolean canDecrement()
	{
		boolean result;
		if (!this.picker.getWrapSelectorWheel() && (this.picker.getValue() >= this.picker.getMaxValue())) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Returns null when value-1 falls below minValue; with wrapping on, the index first passes
	 * through getWrappedSelectorIndex. Displayed values are indexed from minValue: with min 1,
	 * values {"A","B","C"} and value 2, the index is 1 and the text is "A".
	 */
	private String getPreviousText()
	{
		String text = null;
		int index = this.picker.value - 1;
		if (this.picker.wrapSelectorWheel) {
			index = this.picker.getWrappedSelectorIndex(index);
		}
		if (index >= this.picker.minValue) {
			if (this.picker.displayedValues == null) {
				text = this.picker.formatNumber(index);
			} else {
				text = this.picker.displayedValues[index - this.picker.minValue];
			}
		}
		return text;
	}

	/**
	 * Works like getPreviousText, but for value+1, and returns null above maxValue.
	 */
	private String getNextText()
	{
		String text = null;
		int index = this.picker.value + 1;
		if (this.picker.wrapSelectorWheel) {
			index = this.picker.getWrappedSelectorIndex(index);
		}
		if (index <= this.picker.maxValue) {
			if (this.picker.displayedValues == null) {
				text = this.picker.formatNumber(index);
			} else {
				text = this.picker.displayedValues[index - this.picker.minValue];
			}
		}
		return text;
	}

	/**
	 * Strip events are sent only while that strip is a child of the host, using the same
	 * canDecrement and canIncrement checks. The input-text event is filled in by inputText itself,
	 * and other ids send nothing.
	 */
	public final void sendEventForVirtualView(int virtualViewId, int eventType)
	{
		switch (virtualViewId) {
			case 1:
				if (this.canDecrement()) {
					this.sendButtonEvent(virtualViewId, eventType, this.getNextText());
					return;
				}
				break;
			case 2:
				if (((AccessibilityManager) this.picker.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
					AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
					this.picker.inputText.onInitializeAccessibilityEvent(event);
					this.picker.inputText.onPopulateAccessibilityEvent(event);
					event.setSource(this.picker, 2);
					this.picker.requestSendAccessibilityEvent(this.picker, event);
					return;
				}
				break;
			case 3:
				if (this.canIncrement()) {
					this.sendButtonEvent(virtualViewId, eventType, this.getPreviousText());
					return;
				}
				break;
		}
	}

	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
	{
		AccessibilityNodeInfo info;
		switch (virtualViewId) {
			// The host bounds are the picker's size placed at its scroll offset, which is the
			// visible area in the picker's own coordinates.
			case -1:
				Rect hostBounds = this.nodeBounds;
				hostBounds.set(this.picker.getScrollX(), this.picker.getScrollY(),
						this.picker.getScrollX() + (this.picker.getRight() - this.picker.getLeft()),
						this.picker.getScrollY() + (this.picker.getBottom() - this.picker.getTop()));
				info = AccessibilityNodeInfo.obtain();
				info.setClassName(NumberPicker.class.getName());
				info.setPackageName(this.picker.getContext().getPackageName());
				info.setSource(this.picker);
				// Children are added top to bottom, and a strip is left out when there is no
				// previous or next value.
				if (this.canIncrement()) {
					info.addChild(this.picker, 3);
				}
				info.addChild(this.picker, 2);
				if (this.canDecrement()) {
					info.addChild(this.picker, 1);
				}
				info.setParent((View) this.picker.getParentForAccessibility());
				info.setEnabled(this.picker.isEnabled());
				info.setScrollable(true);
				// As for the strips, the bounds in the picker are set before the shared rect is moved
				// to the screen.
				info.setBoundsInParent(hostBounds);
				int[] hostLocation = this.locationOnScreen;
				this.picker.getLocationOnScreen(hostLocation);
				hostBounds.offset(hostLocation[0], hostLocation[1]);
				info.setBoundsInScreen(hostBounds);
				if (this.focusedVirtualId != -1) {
					info.addAction(64);
				}
				if (this.focusedVirtualId == -1) {
					info.addAction(128);
				}
				// Scroll forward (4096) is offered when wrapping or below maxValue, and scroll
				// backward (8192) when wrapping or above minValue, matching the checks in
				// performAction.
				if (this.picker.isEnabled()) {
					if (this.picker.getWrapSelectorWheel()) {
						info.addAction(4096);
					} else {
						if (this.picker.getValue() < this.picker.getMaxValue()) {
							info.addAction(4096);
						}
					}
					if (this.picker.getWrapSelectorWheel()) {
						info.addAction(8192);
					} else {
						if (this.picker.getValue() > this.picker.getMinValue()) {
							info.addAction(8192);
						}
					}
				}
				break;
			case 1:
				int left = this.picker.getScrollX();
				// The next-value strip starts one divider height above
				// bottomSelectionDividerBottom and reaches the picker's bottom edge.
				int top = this.picker.bottomSelectionDividerBottom - this.picker.selectionDividerHeight;
				int scrollX = this.picker.getScrollX();
				int width = this.picker.getRight() - this.picker.getLeft();
				int scrollY = this.picker.getScrollY();
				int height = this.picker.getBottom() - this.picker.getTop();
				info = this.createButtonInfo(1, this.getNextText(), left, top, (scrollX + width), (scrollY + height));
				break;
			case 2:
				// The input-text node starts from inputText's own node, then gets the picker as
				// its source under id 2, plus the focus actions.
				info = this.picker.inputText.createAccessibilityNodeInfo();
				info.setSource(this.picker, 2);
				if (this.focusedVirtualId != 2) {
					info.addAction(64);
				}
				if (this.focusedVirtualId == 2) {
					info.addAction(128);
				}
				break;
			case 3:
				String previousText = this.getPreviousText();
				int buttonLeft = this.picker.getScrollX();
				int buttonTop = this.picker.getScrollY();
				int buttonScrollX = this.picker.getScrollX();
				int buttonWidth = this.picker.getRight() - this.picker.getLeft();
				int buttonRight = (buttonWidth + buttonScrollX);
				int dividerTop = this.picker.topSelectionDividerTop;
				int dividerHeight = this.picker.selectionDividerHeight;
				// The previous-value strip runs from the top edge down to the bottom of the top
				// divider.
				int buttonBottom = (dividerTop + dividerHeight);
				info = this.createButtonInfo(3, previousText, buttonLeft, buttonTop, buttonRight, buttonBottom);
				break;
			default:
				info = super.createAccessibilityNodeInfo(virtualViewId);
				break;
		}
		return info;
	}

	@Override
	public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String searched, int virtualViewId)
	{
		List<AccessibilityNodeInfo> result = null;
		// An empty query returns an empty list rather than null.
		if (TextUtils.isEmpty(searched)) {
			result = Collections.emptyList();
		} else {
			String searchedLowerCase = searched.toLowerCase();
			result = new ArrayList<AccessibilityNodeInfo>();
			switch (virtualViewId) {
				// The host searches its children top to bottom, so matches come back in screen
				// order.
				case -1:
					this.addNodesMatchingText(searchedLowerCase, 3, result);
					this.addNodesMatchingText(searchedLowerCase, 2, result);
					this.addNodesMatchingText(searchedLowerCase, 1, result);
					return result;
				case 1:
				case 2:
				case 3:
					this.addNodesMatchingText(searchedLowerCase, virtualViewId, result);
					return result;
				default:
					result = super.findAccessibilityNodeInfosByText(searched, virtualViewId);
					break;
			}
		}
		return result;
	}

	@Override
	public final boolean performAction(int virtualViewId, int action, Bundle arguments)
	{
		// An action that no branch below handles leaves handled false, so the caller sees it
		// refused; asking for focus on an id that already holds it is refused the same way.
		boolean handled = false;
		switch (virtualViewId) {
			case -1:
				switch (action) {
						case 64:
							if (this.focusedVirtualId != virtualViewId) {
								this.focusedVirtualId = virtualViewId;
								// Focus on the host is passed to the picker's own accessibility
								// action handling rather than sent as a provider event.
								this.picker.performAccessibilityAction(64, null);
								return true;
							}
							break;
						case 128:
							if (this.focusedVirtualId == virtualViewId) {
								this.focusedVirtualId = Integer.MIN_VALUE;
								this.picker.performAccessibilityAction(128, null);
								return true;
							}
							break;
						// Scroll actions succeed under the same conditions that
						// createAccessibilityNodeInfo uses to offer them.
						case 4096:
							if (this.picker.isEnabled()) {
								if (this.picker.getWrapSelectorWheel()) {
									NumberPicker.access$1500(this.picker, true);
									return true;
								} else {
									if (this.picker.getValue() < this.picker.getMaxValue()) {
										NumberPicker.access$1500(this.picker, true);
										return true;
									}
								}
							}
							break;
						case 8192:
							if (this.picker.isEnabled()) {
								if (this.picker.getWrapSelectorWheel()) {
									NumberPicker.access$1500(this.picker, false);
									return true;
								} else {
									if (this.picker.getValue() > this.picker.getMinValue()) {
										NumberPicker.access$1500(this.picker, false);
										return true;
									}
								}
							}
							break;
						default:
							handled = super.performAction(virtualViewId, action, arguments);
							break;
				}
				break;
			case 1:
				switch (action) {
						case 16:
							if (this.picker.isEnabled()) {
								// A click on the next-value strip calls access$1500 with true and
								// then reports a click event (type 1).
								NumberPicker.access$1500(this.picker, true);
								this.sendEventForVirtualView(virtualViewId, 1);
								return true;
							}
							break;
						case 64:
							if (this.focusedVirtualId != virtualViewId) {
								this.focusedVirtualId = virtualViewId;
								// 32768 and 65536 are the event types for accessibility focus
								// gained and cleared.
								this.sendEventForVirtualView(virtualViewId, 32768);
								this.picker.invalidate(0, this.picker.bottomSelectionDividerBottom, this.picker.getRight(), this.picker.getBottom());
								return true;
							}
							break;
						case 128:
							if (this.focusedVirtualId == virtualViewId) {
								this.focusedVirtualId = Integer.MIN_VALUE;
								this.sendEventForVirtualView(virtualViewId, 65536);
								this.picker.invalidate(0, this.picker.bottomSelectionDividerBottom, this.picker.getRight(), this.picker.getBottom());
								return true;
							}
							break;
				}
				break;
			case 2:
				switch (action) {
						case 1:
							// Input focus (1) is requested only when inputText is not already
							// focused, and the result of the request is returned.
							if (this.picker.isEnabled() && !this.picker.inputText.isFocused()) {
								handled = this.picker.inputText.requestFocus();
							}
							break;
						case 2:
							if (this.picker.isEnabled() && this.picker.inputText.isFocused()) {
								this.picker.inputText.clearFocus();
								return true;
							}
							break;
						case 16:
							if (this.picker.isEnabled()) {
								// A click on the input text opens the soft keyboard through the
								// picker.
								this.picker.showSoftInput();
								return true;
							}
							break;
						case 64:
							if (this.focusedVirtualId != virtualViewId) {
								this.focusedVirtualId = virtualViewId;
								this.sendEventForVirtualView(virtualViewId, 32768);
								this.picker.inputText.invalidate();
								return true;
							}
							break;
						case 128:
							if (this.focusedVirtualId == virtualViewId) {
								this.focusedVirtualId = Integer.MIN_VALUE;
								this.sendEventForVirtualView(virtualViewId, 65536);
								this.picker.inputText.invalidate();
								return true;
							}
							break;
						default:
							// Any other action on the input text is handed to inputText itself.
							handled = this.picker.inputText.performAccessibilityAction(action, arguments);
							break;
				}
				break;
			case 3:
				switch (action) {
						case 16:
							if (this.picker.isEnabled()) {
								// In this case virtualViewId is 3, so handled becomes false and
								// access$1500 gets false; the branch still returns true.
								if (virtualViewId != 1) {
									handled = false;
								} else {
									handled = true;
								}
								NumberPicker.access$1500(this.picker, handled);
								this.sendEventForVirtualView(virtualViewId, 1);
								return true;
							}
							break;
						case 64:
							if (this.focusedVirtualId != virtualViewId) {
								this.focusedVirtualId = virtualViewId;
								this.sendEventForVirtualView(virtualViewId, 32768);
								this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.topSelectionDividerTop);
								return true;
							}
							break;
						case 128:
							if (this.focusedVirtualId == virtualViewId) {
								this.focusedVirtualId = Integer.MIN_VALUE;
								this.sendEventForVirtualView(virtualViewId, 65536);
								this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.topSelectionDividerTop);
								return true;
							}
							break;
				}
				break;
			default:
				// Unknown ids fall back to the base provider.
				handled = super.performAction(virtualViewId, action, arguments);
				break;
		}
		return handled;
	}
}
