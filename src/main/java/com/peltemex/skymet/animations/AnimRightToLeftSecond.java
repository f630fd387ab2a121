package com.peltemex.skymet.animations;

import android.view.View;

/**
 * The visibility and ceiling icons sit side by side in their menu row, visibility first; the first
 * one is the icon left showing when the row is closed. Brings the visibility icon back to the front:
 * its left margin goes from AnimationValues.marginMaxLeftVisibility to 0.
 */
public class AnimRightToLeftSecond extends MarginAnimation {

    /**
     * @param type 0 for the visibility and ceiling icons, the only views this moves
     */
    public AnimRightToLeftSecond(View view, int type) {
        super(view, LEFT);
    }

    @Override
    int getStartMargin() {
        return AnimationValues.marginMaxLeftVisibility;
    }

    @Override
    int getEndMargin() {
        return 0;
    }
}
