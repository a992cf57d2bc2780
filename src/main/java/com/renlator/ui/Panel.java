/*
 * Tracks an open flag alongside the view's visibility, starting from the visibility read after
 * inflation. setOpen stores the flag, optionally starts a 500 ms fade, and then sets the view to
 * VISIBLE or GONE.
 */
package com.renlator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * A panel that is shown when open and hidden when closed.
 */
public class Panel extends LinearLayout {

	private static final int ANIMATION_DURATION = 500;

	private boolean open;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		open = getVisibility() == View.VISIBLE;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open, boolean animate) {
		this.open = open;
		if (animate) {
			AlphaAnimation fade = open ? new AlphaAnimation(0f, 1f)
					: new AlphaAnimation(1f, 0f);
			fade.setDuration(ANIMATION_DURATION);
			startAnimation(fade);
		}
		// Visibility changes at once, whether or not a fade was started, so isOpen agrees with it
		// as soon as the call returns.
		setVisibility(open ? View.VISIBLE : View.GONE);
	}
}
