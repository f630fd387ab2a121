package com.peltemex.skymet.customviews;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A {@link ScrollView} that allows for a listener to be added to detect when the content of this view has scrolled.
 */
public class ObservableScrollView extends ScrollView {
    String TAG = ObservableScrollView.class.getName();
    /**
     * Setting the default range for the slider
     */
    float max = 1.0f, min = 0.0f;
    int mPosition = 0;
    /**
     * Settle time is amount of time for define current postion
     */
    private static final int SETTLE_TIME = 500;
    Activity activity;

    public ObservableScrollView(Context context) {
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
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = computeVerticalScrollRange() - getHeight();
        // Example: min 0, max 100, range 1000, t 330 gives 67, which setPosition turns into 65.
        int position = (int) (max - (((float) t / (float) range) * (max - min)));
        setPosition(position);
    }

    /**
     * handling fling
     */
    @Override
    public void fling(int velocity) {
        // Cuts fling velocity to a sixth, so a flick travels a shorter distance.
        super.fling(velocity / 6);
    }

    /**
     * Handling touch slider
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Touch down cancels any pending settle timer, and touch up arms a new one. The event
        // still goes to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchSlider();
                unsettleSlider();
                break;
            case MotionEvent.ACTION_UP:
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

        post(new Runnable() {
            public void run() {
                int newPosition = position;
                if (position < min || position > max)
                    newPosition = (int) ((max + min) / 2);
                // Inverse of onScrollChanged: y = (1 - (position - min) / (max - min)) * range.
                // Example: min 0, max 100, position 65, range 1000 gives y 350.
                int y = (int) ((1.0f - ((float) (newPosition - min) / (max - min))) * (computeVerticalScrollRange() - getHeight()));
                smoothScrollTo(0, y);
                setPosition(newPosition);

            }
        });
    }

    private void setPosition(int position) {
        position = within(position, (int) min + 10, (int) max - 10);// keep 10 away from each end
        // Rounding comes after clamping. With min 0 and max 100, a value of 93 gives 90 and 12
        // gives 10.
        position = calculateExactValue(position);
        if (mPosition != position) {
            mPosition = position;
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onPositionChangeUpdate(mPosition);
            }
        }
    }

    // rounds to the nearest multiple of 5
    private int calculateExactValue(int value) {
        // A remainder of 3 or 4 rounds up and 0 to 2 rounds down, so 13 gives 15 and 12 gives 10.
        // Negative input has a negative remainder and moves up: -8 gives -5.
        int remainder = value % 5;
        if (remainder >= 3)
            return value + (5 - remainder);
        else
            return value - remainder;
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
     * Fires 500 ms after release and reports onScrollChanged only if the value differs from the
     * one at touch down. The activity must be set before the first release.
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
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int position = mPosition;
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
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private int within(int position, int min, int max) {
        int temp = position;
        if (temp < min) temp = min;
        if (temp > max) temp = max;
        return temp;
    }
}
