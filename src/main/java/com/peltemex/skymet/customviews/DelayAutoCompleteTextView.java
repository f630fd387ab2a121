package com.peltemex.skymet.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static String TAG = DelayAutoCompleteTextView.class.getName();

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;

    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A zero or negative delay makes filtering run on the next message loop pass.
     */
    public void setAutoCompleteDelay(int autoCompleteDelay) {
        mAutoCompleteDelay = autoCompleteDelay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Debounce: each keystroke cancels the pending filter request, so typing "abc" quickly
        // triggers one filtering, 750 ms after the last key.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);

        // keyCode is not stored in the message, so the handler passes arg1, which is 0.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calls the superclass directly; calling the override here would only queue the
            // message again.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching a field that already has text and suggestions reopens the suggestion list.
        if (getAdapter() != null
                && getAdapter().getCount() > 0
                && event.getAction() == MotionEvent.ACTION_DOWN
                && getText().length() > 0
                ) {
            showDropDown();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
