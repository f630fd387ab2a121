package com.peltemex.skymet.animations;

/**
 * Slides a menu row back to the right edge: its right margin goes from 0 to
 * AnimationValues.marginRight, so only the row's icon shows.
 */
public class CloseAnimation extends MarginAnimation {

    public CloseAnimation() {
        super(null, RIGHT);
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
