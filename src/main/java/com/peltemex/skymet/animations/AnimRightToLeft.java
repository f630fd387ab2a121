package com.peltemex.skymet.animations;

import android.view.View;

/**
 * Moves a view out past the left edge: its left margin goes from 0 to its hidden value. Type 0,
 * the altitude slider, is hidden by AnimationValues.marginLeftValues; type 1, the altitude icon,
 * by its own width.
 */
public class AnimRightToLeft extends MarginAnimation {

    private final int type;

    public AnimRightToLeft(View view, int type) {
        super(view, LEFT);
        this.type = type;
    }

    @Override
    int getStartMargin() {
        return 0;
    }

    @Override
    int getEndMargin() {
        return type == 1 ? -view.getWidth() : AnimationValues.marginLeftValues;
    }
}
