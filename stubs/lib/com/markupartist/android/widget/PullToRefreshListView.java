// Stand-in for the PullToRefreshListView library widget, in the form this app uses
// (OnRefreshListener.onRefresh(boolean)): a ListView whose header says "Pull down to refresh";
// pulling the list down from its top and letting go starts a refresh. Small replacement written from
// the app's calls; not the real library.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        /** fromScrolling is true when the user pulled the list down to refresh. */
        void onRefresh(boolean fromScrolling);
    }

    private static final String PULL_TEXT = "Pull down to refresh";

    private final TextView header;
    /** How far, in pixels, the list must be pulled down to refresh. */
    private final float pullDistance;
    private OnRefreshListener onRefreshListener;
    private CharSequence lastUpdated;
    private boolean refreshing;
    /** NaN while no pull is being followed. */
    private float pullStartY = Float.NaN;
    private boolean pulledFarEnough;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pullDistance = 80 * density;
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        header.setPadding(padding, padding, padding, padding);
        header.setText(PULL_TEXT);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Ends the refresh; the header goes back to its pull text. */
    public void onRefreshComplete() {
        refreshing = false;
        showHeaderText();
    }

    /** Ends the refresh and shows when the data was last updated. */
    public void onRefreshComplete(CharSequence lastUpdated) {
        this.lastUpdated = lastUpdated;
        onRefreshComplete();
    }

    private void showHeaderText() {
        if (lastUpdated != null && lastUpdated.length() > 0)
            header.setText(PULL_TEXT + "\nLast updated: " + lastUpdated);
        else
            header.setText(PULL_TEXT);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulledFarEnough = false;
                pullStartY = !refreshing && isAtTop() ? event.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!Float.isNaN(pullStartY)) {
                    boolean far = isAtTop() && event.getY() - pullStartY > pullDistance;
                    if (far != pulledFarEnough) {
                        pulledFarEnough = far;
                        if (far)
                            header.setText("Release to refresh");
                        else
                            showHeaderText();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulledFarEnough) {
                    pulledFarEnough = false;
                    refreshing = true;
                    header.setText("Loading...");
                    if (onRefreshListener != null)
                        onRefreshListener.onRefresh(true);
                }
                pullStartY = Float.NaN;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pulledFarEnough)
                    showHeaderText();
                pulledFarEnough = false;
                pullStartY = Float.NaN;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
