/*
 * Turns the horizontal scroll offset into an integer position between min and max and reports it
 * to a CustomSlider.OnScrollChangedListener. onPositionChangeUpdate fires as the content moves.
 * onScrollChanged fires once, SETTLE_TIME milliseconds after a finger lifts, and only if the
 * position differs from the one recorded at touch down. A Timer thread waits out that delay and
 * then hands the check to the activity's UI thread. scrollTo does the reverse, turning a position
 * into a scroll offset.
 */
package com.peltemex.skymet.customviews;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A {@link HorizontalScrollView} that allows for a listener to be added to detect when the content of this view has scrolled.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    String TAG = ObservableHorizontalScrollView.class.getName();
    /**
     * Setting the default range for the slider
     */
    float max = 1.0f, min = 0.0f;
    /**
     * Holds the latest position derived from the scroll offset or set by scrollTo. The settle
     * check compares it with mLastPosition.
     */
    int mPosition = 0;
    /**
     * Settle time is amount of time for define current postion
     */
    private static final int SETTLE_TIME = 500;
    /**
     * The settle task posts its result through this activity, so setOnScrollChangedListener must
     * have been called before a touch ends.
     */
    Activity activity;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    private CustomSlider.OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Sets a {@link CustomSlider.OnScrollChangedListener} to listen for when this view's content has
     * scrolled.
     *
     * @param onScrollChangedListener The listener.
     */
    public void setOnScrollChangedListener(Activity activity, CustomSlider.OnScrollChangedListener onScrollChangedListener) {
        this.activity = activity;
        mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {


        super.onScrollChanged(x, y, oldx, oldy);
        // The range is the furthest the content can scroll, the content width minus the visible
        // width.
        int range = computeHorizontalScrollRange() - getWidth();

        // This simplifies to min + (x / range) * (max - min), truncated. With min 0, max 100,
        // range 1000 and x 500, that is 0.5 * 100, which gives 50.
        mPosition = (int) (max - ((max - min) - (((float) x / (float) range) * (max - min))));

        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onPositionChangeUpdate(mPosition);
        }
    }

    /**
     * handling fling
     */
    @Override
    public void fling(int velocity) {
        // Dividing the velocity by 6 makes flings travel less far; a velocity of 1200 flings as
        // 200.
        super.fling(velocity / 6);
    }

    /**
     * Handling touch slider
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // A new touch records the starting position and cancels any pending settle report, so
            // only the final release reports.
            case MotionEvent.ACTION_DOWN:
                touchSlider();
                unsettleSlider();
                break;
            case MotionEvent.ACTION_UP:
                // Each release restarts the settle delay, so quick repeated drags produce a single
                // report.
                releaseSlider();
                runSettleSlider();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Set max and min
     */

    public void setMaxMin(float max, float min) {
        this.max = max;
        this.min = min;
    }

    /**
     * Scroll to position
     */
    public void scrollTo(final int position) {

        // Posting defers the work to the view's message queue, so the scroll range is measured
        // when it runs rather than at call time.
        post(new Runnable() {
            public void run() {
                int newPosition = position;
                // A position outside min..max falls back to min.
                if (position < min || position > max)
                    newPosition = (int) (min);
                // This inverts onScrollChanged: with min 0, max 100, position 50 and range 1000,
                // (100 - 50) / 100 is 0.5, and 1 - 0.5 times 1000 gives x 500.
                int x = (int) ((1.0f - ((max - (float) newPosition) / (max - min))) * (computeHorizontalScrollRange() - getWidth()));
                smoothScrollTo(x, 0);
                setPosition(newPosition);

            }
        });
    }

    /**
     * Clamps to the integer bounds and notifies only when the value actually changes.
     */
    private void setPosition(int position) {
        int temp = within(position, (int) min, (int) max);
        if (mPosition != temp) {
            mPosition = temp;
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onPositionChangeUpdate(mPosition);
            }
        }
    }


    // ---------------------------------------------------------------------------------------------
    // Touch and Settle Slider

    /**
     * Set to true when the slider is ignored after touch down is called
     */
    private boolean mSliderTouched = false;
    private boolean mSliderSettled = false;
    private Timer mTimer;
    private int mLastPosition;

    private synchronized void releaseSlider() {
        if (mSliderTouched == true) {
            mSliderTouched = false;
        }
    }

    /**
     * Records where this touch began; the settle task reports only if the position has moved from
     * here.
     */
    private void touchSlider() {
        updateLastPosition();

        if (mSliderTouched == false) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }
            mSliderTouched = true;
        }
    }


    public void unsettleSlider() {
        if (mSliderSettled) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }

            mSliderSettled = false;
        }
    }

    private void updateLastPosition() {
        mLastPosition = mPosition;
    }

    /**
     * Cancelling the old Timer ends its thread, and a fresh one is created for each release.
     */
    private void runSettleSlider() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The Timer runs on its own thread, so the comparison and the callback are moved
                // onto the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int position = mPosition;
                        // A drag that ends where it started produces no onScrollChanged call.
                        if (position != mLastPosition) {
                            if (mOnScrollChangedListener != null) {
                                mOnScrollChangedListener.onScrollChanged(position);
                            }
                        }
                    }
                });
            }
        }, SETTLE_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending settle report from running after the view leaves the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Clamps position into min..max; within(120, 0, 100) returns 100 and within(-5, 0, 100)
     * returns 0.
     */
    private int within(int position, int min, int max) {
        int temp = position;
        if (temp < min) temp = min;
        if (temp > max) temp = max;
        return temp;
    }


}
