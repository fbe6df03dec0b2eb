/*
 * Lets the user drag a FrameLayout's top child sideways with a ViewDragHelper, held between zero
 * and minus the width of the bottom child, and snaps it to either end. Touches go straight to the
 * helper, whose callback records the position in surfaceLeft. open and close move the surface by
 * animation or at once. onLayout reapplies surfaceLeft after FrameLayout places the children, so
 * the offset survives relayout. The listener hears only when the resting state changes between
 * Open and Close.
 */
package com.android.btgame.view.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose surface (its last child) swipes left to show the action under it (its first child,
 * laid out at the right edge). Released past half the action's width, or flung left, it opens;
 * otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    // Left edge of the surface: 0 when closed, minus the action's width when open.
    private int surfaceLeft;
    /**
     * The target state, set on release and by open or close. onLayout rebuilds surfaceLeft from it
     * while no drag or settle is running.
     */
    private boolean opened;
    /**
     * The last state reported to the listener, used to skip repeats and Middle.
     */
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be grabbed, so the action underneath stays in place.
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragRange();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between minus the range and 0. With a 120px action, a drag to -150
                // stops at -120 and a drag right to 30 stops at 0.
                return Math.max(-getDragRange(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Once a drag starts, a scrolling parent such as a list cannot take over the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward fling closes. With no velocity the
                // position decides: for range 120, -70 opens since -70 < -60, while -50 closes.
                opened = xvel < 0 || (xvel == 0 && surfaceLeft < -getDragRange() / 2);
                dragHelper.settleCapturedViewAt(opened ? -getDragRange() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Status is reported only after settling ends, so a drag that returns to where
                    // it started reports nothing.
                    dispatchStatus();
                }
            }
        });
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public Status getOpenStatus() {
        if (surfaceLeft == 0) {
            return Status.Close;
        }
        // Middle is any position strictly between the ends. With a range of 0, a surfaceLeft of 0
        // reports Close.
        return surfaceLeft == -getDragRange() ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth) {
        moveTo(true, smooth);
    }

    public void close(boolean smooth) {
        moveTo(false, smooth);
    }

    private void moveTo(boolean open, boolean smooth) {
        // opened is set even when there is no surface, so a later layout still applies it.
        opened = open;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int target = open ? -getDragRange() : 0;
        // smoothSlideViewTo returns false when the surface is already at the target, and the jump
        // branch then still reports the status.
        if (smooth && dragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            // offsetLeftAndRight moves the surface by a delta, so the current left is subtracted
            // to land exactly on the target.
            surface.offsetLeftAndRight(target - surface.getLeft());
            surfaceLeft = target;
            dispatchStatus();
        }
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status != Status.Middle && status != lastStatus) {
            lastStatus = status;
            if (swipeListener != null) {
                if (status == Status.Open) {
                    swipeListener.onOpen(this);
                } else {
                    swipeListener.onClose(this);
                }
            }
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getDragRange() {
        // With a single child there is no action, the range is 0 and the surface cannot move.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout has just put the surface back at its unshifted position. While idle, the
        // offset is rebuilt from opened and lastStatus is synced without telling the listener.
        // During a drag or settle the live surfaceLeft is kept.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            surfaceLeft = opened ? -getDragRange() : 0;
            lastStatus = getOpenStatus();
        }
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(surfaceLeft);
        }
    }

    @Override
    public void computeScroll() {
        // This advances the settle animation one frame at a time and asks for another frame until
        // the helper reports it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Every event is consumed, so the helper receives the whole gesture through to the final
        // up event.
        return true;
    }
}
