/*
 * Builds a centred TextView from the owner's context, styles it with the bar text colour and the
 * item background, and registers the item itself as the view's click handler. A tap therefore
 * reaches onClick, and from there the one stored listener. Subclasses change the view directly
 * through the package-visible view field.
 */
package com.zenralix.security.ui.widgets;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenralix.privacy.R;

/**
 * An icon or a text in the bar. A click calls the listener with the item. The setters return the
 * item, so calls chain.
 */
public class ActionBarItem implements View.OnClickListener {
	final BottomBarView owner;
	final TextView view;
	private ActionBarItemListener listener;

	ActionBarItem(BottomBarView owner) {
		this.owner = owner;
		this.view = new TextView(owner.getContext());
		this.view.setGravity(Gravity.CENTER);
		this.view.setTextColor(owner.getContext().getResources().getColor(R.color.widgets_bar_text));
		this.view.setBackgroundResource(R.drawable.widgets_item_background);
		// Registering this object, not the listener, lets the listener be set or replaced later
		// without touching the view.
		this.view.setOnClickListener(this);
	}

	public final ActionBarItem setIcon(int drawableRes) {
		this.view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		return this;
	}

	public final ActionBarItem setText(int stringRes) {
		this.view.setText(stringRes);
		return this;
	}

	public final ActionBarItem setListener(ActionBarItemListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Both aliases, like setListener, replace the single stored listener: the last call wins, and
	 * null turns clicks off.
	 */
	public final ActionBarItem setOnClickListener(ActionBarItemListener listener) { return setListener(listener); }

	public final ActionBarItem setOnItemClickListener(ActionBarItemListener listener) { return setListener(listener); }

	public void onClick(View v) {
		if (this.listener != null)
			this.listener.onActionClick(this);
	}
}
