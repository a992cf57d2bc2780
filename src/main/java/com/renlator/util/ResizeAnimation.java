/*
 * The start height is taken at construction, so the view should already be laid out, or it counts
 * as 0. Each frame sets the height to start plus the signed change times interpolated time. For
 * example, 100 shrinking by 40 gives 80 at 0.5.
 */
package com.renlator.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (down) or shrinks a view's height by the given height.
 */
public class ResizeAnimation extends Animation {

	private final View view;
	private final int startHeight;
	private final int change;

	public ResizeAnimation(View view, int height, boolean down) {
		this.view = view;
		this.startHeight = view.getHeight();
		this.change = down ? height : -height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The clamp keeps the height from going negative, where -1 and -2 mean MATCH_PARENT and
		// WRAP_CONTENT. Shrinking 30 by 50 stops at 0.
		view.getLayoutParams().height = Math.max(0,
				(int) (startHeight + change * interpolatedTime));
		view.requestLayout();
	}
}
