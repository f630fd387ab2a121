package com.peltemex.skymet.animations;

import android.view.View;

/**
 * Brings a view in from the left edge: its left margin goes from its hidden value to 0. Type 0,
 * the altitude slider, is hidden by AnimationValues.marginLeftValues; type 1, the altitude icon,
 * by its own width.
 */
public class AnimLeftToRight extends MarginAnimation {

    private final int type;

    public AnimLeftToRight(View view, int type) {
        super(view, LEFT);
        this.type = type;
    }

    @Override
    int getStartMargin() {
        return type == 1 ? -view.getWidth() : AnimationValues.marginLeftValues;
    }

    @Override
    int getEndMargin() {
        return 0;
    }
}
