package com.peltemex.skymet.animations;

import android.view.View;

/**
 * Moves a view down. Type 1, the time slider container: its bottom margin goes from 0 to
 * AnimationValues.horizontalSliderHeight, so the slider drops out of view. Type 0, the
 * flight-level reader: its top margin goes from 0 to AnimationValues.verticalSliderHeight, beside
 * the middle of the altitude slider.
 */
public class AnimTopToBottom extends MarginAnimation {

    private final int type;

    public AnimTopToBottom(View view, int type) {
        super(view, type == 1 ? BOTTOM : TOP);
        this.type = type;
    }

    @Override
    int getStartMargin() {
        return 0;
    }

    @Override
    int getEndMargin() {
        return type == 1 ? AnimationValues.horizontalSliderHeight : AnimationValues.verticalSliderHeight;
    }
}
