/*
 * Callback contract that a CustomHorizontalScrollView uses to report scroll position changes and
 * its measured size.
 */
package com.renlator.ui;

public abstract class ScrollViewListener {

    public abstract void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    
    public abstract void onMeasured(CustomHorizontalScrollView scrollView, int w, int h);
    
}
