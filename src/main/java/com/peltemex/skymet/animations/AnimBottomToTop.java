package com.peltemex.skymet.animations;

import android.view.View;

/**
 * Moves a view up. Type 1, the time slider container: its bottom margin goes from
 * AnimationValues.horizontalSliderHeight to 0, so the slider rises into view. Type 0, the
 * flight-level reader: its top margin goes from AnimationValues.verticalSliderHeight back to 0.
 */
public class AnimBottomToTop extends MarginAnimation {

    private final int type;

    public AnimBottomToTop(View view, int type) {
        super(view, type == 1 ? BOTTOM : TOP);
        this.type = type;
    }

    @Override
    int getStartMargin() {
        return type == 1 ? AnimationValues.horizontalSliderHeight : AnimationValues.verticalSliderHeight;
    }

    @Override
    int getEndMargin() {
        return 0;
    }
}
