package com.peltemex.skymet.animations;

/**
 * Slides a menu row out from the right edge: its right margin goes from
 * AnimationValues.marginRight to 0, so the whole row shows.
 */
public class OpenAnimation extends MarginAnimation {

    public OpenAnimation() {
        super(null, RIGHT);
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
