/*
 * Lays out three panels side by side: the main view fills the width, and the left and right views,
 * each 60% of that width, sit just off either edge. A horizontal swipe longer than a third of a
 * side panel's width animates this layout's scroll by one panel width through a Scroller.
 * computeScroll advances that animation frame by frame and, once it ends, updates currentPage.
 * isLocked blocks new moves while an animation runs. All three setters must be called before
 * layout, because onLayout positions each view.
 */
package com.renlator.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MyScrollLeftRightView extends LinearLayout{
    
    private View mLeftView;
    private View mMainView;
    private View mRightView;
    private int mWidth;
    private int mHeight;
    private float mDownX;
    private Scroller mScroller;
    /**
     * Fraction of the width each side panel takes; it is also the scroll distance per move and,
     * divided by three, the swipe threshold.
     */
    private float mMeasureWidth = 0.6f;
    
    private static int LEFT_PAGE = 0;
    private static int CENTER_PAGE = 1;
    private static int RIGHT_PAGE = 2;
    
    private boolean isLocked = false;
    private boolean isToLeft = false;
    private int currentPage = CENTER_PAGE;
    
    public MyScrollLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With mWidth 1000 the left view spans x -600 to 0 and the right view spans 1000 to 1600,
        // so each shows only once the layout is scrolled.
        mLeftView.layout(-(int)(mWidth * mMeasureWidth), 0, 0, mHeight);
        mMainView.layout(0, 0, mWidth, mHeight);
        mRightView.layout(mWidth, 0, mWidth + (int)(mWidth*mMeasureWidth), mHeight);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
    
    public void setLeftView(View view){
        mLeftView = view;
        addView(mLeftView);
    }
    
    public void setMainView(View view){
        mMainView = view;
        addView(mMainView);
    }
    
    public void setRightView(View view){
        mRightView = view;
        addView(mRightView);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:{
            mDownX = x;
            break;
        }case MotionEvent.ACTION_UP:{
            int dis = (int)(x - mDownX);
            // Example: mWidth 900 gives a side width of 540 and a threshold of 180, so a 200-pixel
            // swipe moves and a 150-pixel one does not. A rightward drag (positive dis) reveals
            // the left panel.
            if(Math.abs(dis) > mWidth*mMeasureWidth/3){
                if(dis > 0){
                    toRightMove();
                }else{
                    toLeftMove();
                }
            }
            break;
        }
        
        }

        // Returning true for every action keeps the rest of the gesture, including ACTION_UP,
        // coming to this view.
        return true;
    }
    
    @Override
    public void computeScroll() {
        super.computeScroll();
        if(mScroller.computeScrollOffset()){
            isLocked = true;
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }else if(isLocked){
            if(currentPage == CENTER_PAGE){
                if(isToLeft){
                    currentPage = RIGHT_PAGE;
                }else{
                    currentPage = LEFT_PAGE;
                }
            }else{
                currentPage = CENTER_PAGE;
            }
            isLocked = false;
        }
    }
    
    public void toRightMove(){
        if(currentPage == LEFT_PAGE || isLocked){
            return;
        }
        int dx = (int)(mWidth*mMeasureWidth);
        // A negative dx scrolls the content right to reveal the left panel; invalidate leads to
        // computeScroll, which runs the animation.
        mScroller.startScroll(getScrollX(), 0, -dx, 0, 500);
        invalidate();
        // Recorded so computeScroll can choose the new page when the animation ends.
        isToLeft = false;
    }
    
    public void toLeftMove(){
        if(currentPage == RIGHT_PAGE || isLocked){
            return;
        }
        System.out.println("ok");
        int dx = (int)(mWidth*mMeasureWidth);
        // A positive dx scrolls the content left, revealing the right panel.
        mScroller.startScroll(getScrollX(), 0, dx, 0, 500);
        invalidate();
        isToLeft = true;
    }
}
