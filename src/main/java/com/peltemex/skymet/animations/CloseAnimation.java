package com.peltemex.skymet.animations;

import android.view.View;

/**
 * Slides a menu row back to the right edge: its right margin goes from 0 to
 * AnimationValues.marginRight, so only the row's icon shows.
 */
public class CloseAnimation extends MarginAnimation {

    public CloseAnimation() {
        super(null, RIGHT);
    }

    /**
     * The row to move; must be set before the animation starts.
     */
    public void setView(View view) {
        this.view = view;
    }

    @Override
    int getStartMargin() {
        return 0;
    }

    @Override
    int getEndMargin() {
        return AnimationValues.marginRight;
    }
}
