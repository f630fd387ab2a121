package com.peltemex.skymet.animations;

import android.view.View;

/**
 * Slides a menu row out from the right edge: its right margin goes from
 * AnimationValues.marginRight to 0, so the whole row shows.
 */
public class OpenAnimation extends MarginAnimation {

    public OpenAnimation() {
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
        return AnimationValues.marginRight;
    }

    @Override
    int getEndMargin() {
        return 0;
    }
}
