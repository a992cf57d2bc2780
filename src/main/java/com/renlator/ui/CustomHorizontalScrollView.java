/*
 * Extends the horizontal scroll view so that each scroll change and each measure pass is passed on
 * to one listener, if one is set.
 */
package com.renlator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that hands its scroll changes and measured size to a
 * ScrollViewListener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Null until setScrollViewListener is called, and both overrides skip forwarding while it is
	 * null.
	 */
	private ScrollViewListener scrollViewListener;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forwarded after super.onMeasure, so the measured width and height are already final.
		if (scrollViewListener != null) {
			scrollViewListener.onMeasured(this, getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
