package com.peltemex.skymet.activity;

import android.app.ActionBar;
import android.graphics.Point;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base for the app's screens: on top of BaseFragmentActivity's orientation lock and
 * PreferenceManager, it offers the title bar (the platform action bar), the progress view and the
 * popup size used on tablets. It sets no content view, so subclasses may still request window
 * features after super.onCreate.
 */
public class BaseActivity extends BaseFragmentActivity {

    /**
     * Assigned by subclasses that have a progress view; the progress helpers do nothing until then.
     */
    protected RelativeLayout progressContainer;

    /**
     * Shows the title bar with the given title; showBack adds the back arrow, which closes the
     * screen.
     */
    protected void initToolbar(int titleId, boolean showBack) {
        initToolbar(showBack);
        setToolbarTitle(getString(titleId));
    }

    protected void initToolbar(boolean showBack) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    protected void setToolbarTitle(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow of the title bar closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * function to show loading progress
     */
    protected void showProgress() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * function to dismiss loading progress
     */
    protected void dismissProgress() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Width of a popup screen on tablets: 65% of the display width, truncated.
     */
    public int getDialogScreenWidth() {
        return (int) (getDisplaySize().x * 0.65);
    }

    /**
     * Height of a popup screen on tablets: 80% of the display height, truncated.
     */
    public int getDialogScreenHeight() {
        return (int) (getDisplaySize().y * 0.8);
    }

    private Point getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
