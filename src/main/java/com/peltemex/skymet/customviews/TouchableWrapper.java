/*
 * Reports the start and end of every touch in this frame to an OnTouchListener, then dispatches
 * the event normally.
 */
package com.peltemex.skymet.customviews;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

    public interface OnTouchListener {
        void onTouch();

        void onRelease();
    }

    private OnTouchListener onTouchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Because this runs in dispatchTouchEvent, down and up are seen even when a child consumes
        // the touch, and the event is never swallowed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchListener != null)
                    onTouchListener.onTouch();
                break;

            case MotionEvent.ACTION_UP:
                if (onTouchListener != null)
                    onTouchListener.onRelease();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setTouchListener(OnTouchListener listener) {
        this.onTouchListener = listener;
    }
}
